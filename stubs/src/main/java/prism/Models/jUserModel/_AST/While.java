/* Stand-in for the prism IR library: a while or do-while loop. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class While extends Statement {
	private boolean doWhile;

	public While(Expr cond, Statement body, boolean doWhile) {
		super(doWhile ? new Object[] { body, cond } : new Object[] { cond, body });
		this.doWhile = doWhile;
	}

	public Expr GetCond_exprExpr() {
		return (Expr) k[doWhile ? 1 : 0];
	}

	public Statement GetHas_stmtStatement() {
		return (Statement) k[doWhile ? 0 : 1];
	}

	public boolean isDoWhile() {
		return doWhile;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
