/* Stand-in for the prism IR library: a labeled statement. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.Label_ST;

public class Lstmt extends Statement {
	private Label_ST label;

	public Lstmt(Label_ST label, Statement stmt) {
		super(stmt);
		this.label = label;
	}

	public Label_ST GetTo_label_STLabel_ST() {
		return label;
	}

	public Statement GetHas_stmtStatement() {
		return (Statement) k[0];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
