/* Stand-in for the prism IR library: the declaration of one variable; its initializer is its child. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.Variable;

public class Symbol_AST extends Statement {
	private Variable var;

	public Symbol_AST(Variable var) {
		super(var.GetInit_exprExpr());
		this.var = var;
	}

	public Variable symbol() {
		return var;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
