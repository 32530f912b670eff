/* Stand-in for the prism IR library: a scope and the symbols declared in it. */
package prism.Models.jUserModel._ST;

import java.util.ArrayList;

import prism.Models.jUserModel._Application.IRObject;
import prism.Models.jUserModel._Application.IRProcessor;
import prism.tcsjlib.CollWithPos;

public class Scope extends IRObject {
	/** Set after construction for a Block, which needs its scope first. */
	public IRObject opener;
	public ArrayList<Symbol_ST> members = new ArrayList<Symbol_ST>();

	/** opener is a CompUnit, Block, Function_ST, AUtype or Enumtype. */
	public Scope(IRObject opener) {
		this.opener = opener;
	}

	public IRObject openedBy() {
		return opener;
	}

	/** The members of the given kind, in the order they were declared. */
	public CollWithPos entities(int kind) {
		ArrayList<Symbol_ST> found = new ArrayList<Symbol_ST>();
		for (Symbol_ST s : members)
			if (s.isKind(kind))
				found.add(s);
		return new CollWithPos(found);
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
