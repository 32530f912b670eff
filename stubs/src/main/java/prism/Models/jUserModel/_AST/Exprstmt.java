/* Stand-in for the prism IR library: an expression statement; ";" alone holds an empty Const_AST. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Exprstmt extends Statement {
	public Exprstmt(Expr e) {
		super(e);
	}

	public Expr expr() {
		return (Expr) k[0];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
