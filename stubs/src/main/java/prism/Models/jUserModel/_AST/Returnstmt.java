/* Stand-in for the prism IR library: a return statement, its expression null when absent. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Returnstmt extends Statement {
	public Returnstmt(Expr e) {
		super(e);
	}

	public Expr GetReturn_exprExpr() {
		return (Expr) k[0];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
