/* Stand-in for the prism IR library: a basic type; its name is the spelled type. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Primtype extends Datatype {
	public Primtype(String name) {
		uname = name;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
