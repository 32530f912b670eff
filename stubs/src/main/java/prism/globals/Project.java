/* Stand-in for the prism library's project reader: parses the repositories of a prj's C files into one Application. */
package prism.globals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._ST.Function_ST;
import prism.Models.jUserModel._ST.Symbol_ST;

public class Project {
	private boolean suppressWarnings;
	private int ptrIndirectionDepth;

	/**
	 * Parses <prj's folder>/<base name>.i for every C file the prj lists (after "FILE:", up to
	 * "ENTRYPOINT:"), one CompUnit each, links their declarations and makes the Application.
	 */
	public void readProject(String prj) throws IOException {
		File dir = new File(prj).getAbsoluteFile().getParentFile();
		Application app = new Application();
		ArrayList<CParser> ps = new ArrayList<CParser>();
		for (String l : Files.readAllLines(Paths.get(prj))) {
			l = l.trim();
			if (l.equals("ENTRYPOINT:"))
				break;
			if (l.isEmpty() || l.equals("FILE:"))
				continue;
			File i = new File(dir, new File(l).getName().replaceFirst("\\.c$", "") + ".i");
			if (!i.isFile())
				throw new IOException("repository " + i + " of " + l + " not found");
			CParser p = new CParser(app, i);
			app.cus.add(p.parse(l));
			ps.add(p);
		}
		// A symbol's definition is the first 'G' one of its name, else the first one; statics
		// look only in their own CompUnit, others only at symbols that are not static.
		for (CParser p : ps)
			for (Symbol_ST s : p.linked) {
				boolean st = s.storage == 'S';
				if (st && s instanceof Function_ST)
					continue;
				Symbol_ST first = null, def = null;
				for (CParser q : ps)
					for (Symbol_ST t : q.linked)
						if (t.getClass() == s.getClass() && t.uname.equals(s.uname) && (st ? q == p : t.storage != 'S')) {
							first = first == null ? t : first;
							def = def == null && t.storage == 'G' ? t : def;
						}
				s.definition = def != null ? def : first;
			}
		Globals.application = app;
	}

	public void setSuppressWarningFlag(boolean flag) {
		suppressWarnings = flag;
	}

	public void setPtrIndirectionDepth(int depth) {
		ptrIndirectionDepth = depth;
	}
}
