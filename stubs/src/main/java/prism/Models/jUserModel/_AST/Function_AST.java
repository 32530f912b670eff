/* Stand-in for the prism IR library: a function definition. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.Function_ST;

public class Function_AST extends Statement {
	private Function_ST fn;

	public Function_AST(Function_ST fn, Block body) {
		super(body);
		this.fn = fn;
	}

	public Function_ST GetOf_function_STFunction_ST() {
		return fn;
	}

	public Function_ST fn_ST() {
		return fn;
	}

	public Statement GetHas_stmtStatement() {
		return (Statement) k[0];
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
