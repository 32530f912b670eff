/* Stand-in for the prism IR library: a switch statement. */
package prism.Models.jUserModel._AST;

import java.util.Collections;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.tcsjlib.CollWithPos;

public class Mswitch extends Statement {
	public Mswitch(Expr e, Statement body) {
		super(e, body);
	}

	public CollWithPos GetSwitch_expr() {
		return new CollWithPos(Collections.singletonList(k[0]));
	}

	public Statement GetHas_stmtStatement() {
		return (Statement) k[1];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
