/* Stand-in for the prism IR library: a goto; its target is an Ident_AST of the Label_ST. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Jump extends Statement {
	public Jump(Ident_AST target) {
		super(target);
	}

	public Expr GetTo_exprExpr() {
		return (Expr) k[0];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
