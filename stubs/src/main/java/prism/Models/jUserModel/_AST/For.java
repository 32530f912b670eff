/* Stand-in for the prism IR library: a for loop; each of its three expressions may be null. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class For extends Statement {
	public For(Expr e1, Expr e2, Expr e3, Statement body) {
		super(e1, e2, e3, body);
	}

	public Expr GetFor_expr1Expr() {
		return (Expr) k[0];
	}

	public Expr GetFor_expr2Expr() {
		return (Expr) k[1];
	}

	public Expr GetFor_expr3Expr() {
		return (Expr) k[2];
	}

	public Statement GetHas_stmtStatement() {
		return (Statement) k[3];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
