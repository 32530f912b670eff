/* Stand-in for the prism IR library: a conditional expression. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Ternary extends Expr {
	public Ternary(Expr cond, Expr then, Expr els) {
		super(cond, then, els);
	}

	public Expr GetCond_exprExpr() {
		return (Expr) k[0];
	}

	public Expr GetThen_exprExpr() {
		return (Expr) k[1];
	}

	public Expr GetElse_exprExpr() {
		return (Expr) k[2];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
