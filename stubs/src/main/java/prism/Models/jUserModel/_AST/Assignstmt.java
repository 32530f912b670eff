/* Stand-in for the prism IR library: an assignment statement (the front end makes none). */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Assignstmt extends Statement {
	public Assignstmt(Expr lhs, Expr rhs) {
		super(lhs, rhs);
	}

	public Expr GetLhs_exprExpr() {
		return (Expr) k[0];
	}

	public Expr GetRhs_exprExpr() {
		return (Expr) k[1];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
