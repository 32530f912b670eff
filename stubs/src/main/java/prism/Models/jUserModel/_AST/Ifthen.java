/* Stand-in for the prism IR library: an if statement, the else branch null when absent. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Ifthen extends Statement {
	public Ifthen(Expr cond, Statement then, Statement els) {
		super(cond, then, els);
	}

	public Expr GetCond_exprExpr() {
		return (Expr) k[0];
	}

	public Statement GetThen_stmtStatement() {
		return (Statement) k[1];
	}

	public Statement GetElse_stmtStatement() {
		return (Statement) k[2];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
