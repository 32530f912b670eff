/* Stand-in for the prism IR library: the base of every statement. */
package prism.Models.jUserModel._AST;

public abstract class Statement extends ASTnode {
	protected Statement(Object... kids) {
		super(kids);
	}
}
