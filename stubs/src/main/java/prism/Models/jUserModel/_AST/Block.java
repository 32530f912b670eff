/* Stand-in for the prism IR library: a braced block with its scope. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.Scope;

public class Block extends Statement {
	private Scope scope;

	public Block(Scope scope, Compstmt stmts) {
		super(stmts);
		this.scope = scope;
	}

	public Scope GetOpens_scope_STScope() {
		return scope;
	}

	public Statement GetHas_stmtStatement() {
		return (Statement) k[0];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
