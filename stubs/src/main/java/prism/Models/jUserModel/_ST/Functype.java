/* Stand-in for the prism IR library: a function type. */
package prism.Models.jUserModel._ST;

import java.util.List;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.tcsjlib.CollWithPos;

public class Functype extends Datatype {
	private Datatype base;
	private CollWithPos params;
	/** Declared with "...", or with "()" and so without a prototype. */
	public boolean varargs, noProto;

	public Functype(Datatype base, List<Datatype> params) {
		this.base = base;
		this.params = new CollWithPos(params);
	}

	public Datatype GetBase_typeDatatype() {
		return base;
	}

	public CollWithPos GetFormal_par_type() {
		return params;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
