/* Stand-in for the prism IR library: the application last read by Project. */
package prism.globals;

import prism.Models.jUserModel._Application.Application;

public class Globals {
	static Application application;

	public static Application getApplication() {
		return application;
	}
}
