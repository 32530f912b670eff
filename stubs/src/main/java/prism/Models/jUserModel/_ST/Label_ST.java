/* Stand-in for the prism IR library: a label. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._Application.CompUnit;
import prism.Models.jUserModel._Application.IRProcessor;

public class Label_ST extends Symbol_ST {
	public CompUnit cu;

	public CompUnit getCU() {
		return cu;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
