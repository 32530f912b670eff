/* Stand-in for the prism IR library: a statement list. */
package prism.Models.jUserModel._AST;

import java.util.List;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.tcsjlib.CollWithPos;

public class Compstmt extends Statement {
	public Compstmt(List<Statement> stmts) {
		super(stmts.toArray());
	}

	public CollWithPos allStmts() {
		return new CollWithPos(children());
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
