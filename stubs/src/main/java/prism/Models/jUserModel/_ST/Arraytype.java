/* Stand-in for the prism IR library: an array type, its dimension null when not given. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._Application.IRProcessor;

public class Arraytype extends Datatype {
	private Datatype base;
	private Expr dim;

	public Arraytype(Datatype base, Expr dim) {
		this.base = base;
		this.dim = dim;
	}

	public Datatype GetBase_typeDatatype() {
		return base;
	}

	public Expr GetDim() {
		return dim;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
