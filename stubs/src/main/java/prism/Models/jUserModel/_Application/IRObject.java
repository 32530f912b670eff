/* Stand-in for the prism IR library: the base of every IR object. */
package prism.Models.jUserModel._Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prism.Models.jUserModel._AST.Call;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._AST.Lstmt;
import prism.Models.jUserModel._ST.AUtype;
import prism.Models.jUserModel._ST.Datatype;
import prism.Models.jUserModel._ST.Function_ST;
import prism.Models.jUserModel._ST.Symbol_ST;
import prism.tcsjlib.CollWithPos;

public abstract class IRObject {
	/** First line, last line minus first line, and file id, as the front end recorded them. */
	public int sline, lcount;
	public long fname;
	/** 'D' for an entity the front end made up, else ' '. */
	public char altered = ' ';
	public String uname = "";

	public int GetSLine() {
		return sline;
	}

	public int GetLCount() {
		return lcount;
	}

	public long GetFName() {
		return fname;
	}

	public char GetAltered() {
		return altered;
	}

	public String GetUname() {
		return uname;
	}

	/** The direct children, in source order. */
	public List<IRObject> children() {
		return Collections.emptyList();
	}

	/** The objects of the given kind in preorder, this object included when it matches. */
	public CollWithPos entities(int kind) {
		ArrayList<IRObject> found = new ArrayList<IRObject>();
		collect(kind, found);
		return new CollWithPos(found);
	}

	private void collect(int kind, List<IRObject> found) {
		if (isKind(kind))
			found.add(this);
		for (IRObject o : children())
			o.collect(kind, found);
	}

	public boolean isKind(int kind) {
		switch (kind) {
		case 7: return this instanceof Datatype;
		case 20: return this instanceof Function_ST;
		case 77: return this instanceof Expr;
		case 83: return this instanceof Call;
		case 215: return this instanceof AUtype;
		case 262: return this instanceof Function_AST;
		case 368: return this instanceof Lstmt;
		case 370: return this instanceof Symbol_ST;
		}
		return false;
	}

	public abstract Object processIRObject(IRProcessor p);
}
