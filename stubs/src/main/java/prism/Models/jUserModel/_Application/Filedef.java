/* Stand-in for the prism IR library: a source file named in the line markers. */
package prism.Models.jUserModel._Application;

public class Filedef {
	private String uname;
	private long id;

	public Filedef(String uname, long id) {
		this.uname = uname;
		this.id = id;
	}

	public String GetUname() {
		return uname;
	}

	public long GetFName() {
		return id;
	}
}
