/* Stand-in for the prism IR library: an enum tag; its opened scope holds the enumerators. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Enumtype extends Datatype {
	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
