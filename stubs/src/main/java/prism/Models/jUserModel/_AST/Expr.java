/* Stand-in for the prism IR library: the base of every expression. */
package prism.Models.jUserModel._AST;

import java.util.Enumeration;

import prism.Models.jUserModel._Application.Filedef;
import prism.Models.jUserModel._Application.IRObject;
import prism.globals.Globals;
import prism.tcsjlib.HashSet;

public abstract class Expr extends ASTnode {
	/** Operator codes of the multi-character operators, and their text at the same index. */
	private static final String CODES = "ENLGAOlrasmdobcxhjpIDS";
	private static final String[] TEXTS = { "==", "!=", "<=", ">=", "&&", "||", "<<", ">>", "+=",
	    "-=", "*=", "/=", "%=", "&=", "|=", "^=", "<<=", ">>=", "->", "++", "--", "sizeof" };
	/** Codes of the compound assignments. */
	public static final String COMPOUND = "asmdobcxhj";

	/** Written in parentheses in the source. */
	public boolean parenth;

	protected Expr(Object... kids) {
		super(kids);
	}

	public boolean isParenth() {
		return parenth;
	}

	public static String opText(char code) {
		int i = CODES.indexOf(code);
		return i < 0 ? String.valueOf(code) : TEXTS[i];
	}

	public static char opCode(String text) {
		for (int i = 0; i < TEXTS.length; i++)
			if (TEXTS[i].equals(text))
				return CODES.charAt(i);
		return text.charAt(0);
	}

	/** The name of the file this expression is in. */
	public String fileName() {
		Enumeration itr = Globals.getApplication().GetHas_files().Enumerate();
		while (itr.hasMoreElements()) {
			Filedef fd = (Filedef) itr.nextElement();
			if (fd.GetFName() == fname)
				return fd.GetUname();
		}
		return null;
	}

	/**
	 * Adds to reads a (node, variable) tuple for every variable this expression reads, and to
	 * writes one for every variable it writes, (node, null) for a write through a pointer. With
	 * read false this expression is the left side of an assignment. Returns reads.
	 */
	public HashSet RvalTup(boolean read, HashSet reads, HashSet writes) {
		for (IRObject o : children())
			((Expr) o).RvalTup(true, reads, writes);
		return reads;
	}
}
