/* Stand-in for the prism IR library: an identifier and the symbol it names. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.Symbol_ST;
import prism.Models.jUserModel._ST.Variable;
import prism.tcsjlib.HashSet;
import prism.tcsjlib.Tuple;

public class Ident_AST extends Expr {
	private Symbol_ST symbol;

	public Ident_AST(String name, Symbol_ST symbol) {
		uname = name;
		this.symbol = symbol;
	}

	/** A Variable, Function_ST, Label_ST or enumerator. */
	public Symbol_ST symbol() {
		return symbol;
	}

	public HashSet RvalTup(boolean read, HashSet reads, HashSet writes) {
		if (symbol instanceof Variable)
			(read ? reads : writes).add(tuple(this, symbol));
		return reads;
	}

	static Tuple tuple(Object node, Object var) {
		Tuple t = new Tuple(2);
		t.SetAt(node, 0);
		t.SetAt(var, 1);
		return t;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
