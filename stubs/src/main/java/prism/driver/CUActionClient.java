/* Stand-in for the prism IR library: a client called once per compilation unit. */
package prism.driver;

import prism.Models.jUserModel._Application.CompUnit;

public interface CUActionClient {
	/** Returns false to stop the iteration. */
	public boolean doAction(CompUnit cu);
}
