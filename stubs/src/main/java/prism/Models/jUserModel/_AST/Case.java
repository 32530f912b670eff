/* Stand-in for the prism IR library: a case label and the statement it labels. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Case extends Statement {
	public Case(Expr e, Statement stmt) {
		super(e, stmt);
	}

	public Expr caseExpr() {
		return (Expr) k[0];
	}

	public Statement GetHas_stmtStatement() {
		return (Statement) k[1];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
