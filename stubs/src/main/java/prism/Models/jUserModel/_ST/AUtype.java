/* Stand-in for the prism IR library: a struct or union tag; its opened scope, the members, is null while incomplete. */
package prism.Models.jUserModel._ST;

import prism.Models.jUserModel._Application.IRProcessor;

public abstract class AUtype extends Datatype {
	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
