/* Stand-in for the prism IR library: a default label and the statement it labels. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Default extends Statement {
	public Default(Statement stmt) {
		super(stmt);
	}

	public Statement GetHas_stmtStatement() {
		return (Statement) k[0];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
