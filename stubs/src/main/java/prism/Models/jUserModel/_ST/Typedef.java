/* Stand-in for the prism IR library: a typedef name. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Typedef extends Datatype {
	public Datatype actual;

	public Datatype actualType() {
		return actual;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
