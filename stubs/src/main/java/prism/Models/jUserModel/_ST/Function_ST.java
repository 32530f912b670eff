/* Stand-in for the prism IR library: a function of one compilation unit; its opened scope holds the parameters. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._Application.IRProcessor;

public class Function_ST extends Symbol_ST {
	public Functype type;
	public Function_AST body;

	public Functype GetHas_typeDatatype() {
		return type;
	}

	/** The definition in this compilation unit, or null. */
	public Function_AST body() {
		return body;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
