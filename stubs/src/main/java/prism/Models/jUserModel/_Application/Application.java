/* Stand-in for the prism IR library: the whole program: its files and compilation units. */
package prism.Models.jUserModel._Application;

import java.util.ArrayList;

import prism.tcsjlib.CollWithPos;

public class Application {
	public ArrayList<Filedef> files = new ArrayList<Filedef>();
	public ArrayList<CompUnit> cus = new ArrayList<CompUnit>();

	public CollWithPos GetHas_files() {
		return new CollWithPos(files);
	}

	public CollWithPos GetHas_compunits() {
		return new CollWithPos(cus);
	}
}
