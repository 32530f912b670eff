/* Stand-in for the prism IR library: iteration over an application's compilation units. */
package prism.driver;

import java.util.Enumeration;

import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._Application.CompUnit;

public class IRIterators {
	/** Calls client.doAction on every CompUnit in order until one returns false. */
	public static void AppCUIterator(Application app, CUActionClient client) {
		Enumeration itr = app.GetHas_compunits().Enumerate();
		while (itr.hasMoreElements())
			if (!client.doAction((CompUnit) itr.nextElement()))
				return;
	}
}
