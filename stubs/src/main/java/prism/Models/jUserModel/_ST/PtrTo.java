/* Stand-in for the prism IR library: a pointer type. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._Application.IRProcessor;

public class PtrTo extends Datatype {
	private Datatype base;

	public PtrTo(Datatype base) {
		this.base = base;
	}

	public Datatype GetBase_typeDatatype() {
		return base;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
