/* Stand-in for the prism IR library: a variable, parameter, member or enumerator. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._Application.IRProcessor;

public class Variable extends Symbol_ST {
	public Datatype type;
	public Expr init;
	/** The bit-field width, -1 when this is no bit-field. */
	public int width = -1;

	public Datatype GetHas_typeDatatype() {
		return type;
	}

	public Expr GetInit_exprExpr() {
		return init;
	}

	public boolean IsBitField() {
		return width >= 0;
	}

	public int GetMinsize() {
		return width;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
