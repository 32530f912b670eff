/* Stand-in for the prism IR library: a binary operator, also index ('['), '.', '->' ('p') and comma. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.Datatype;
import prism.Models.jUserModel._ST.PtrTo;
import prism.Models.jUserModel._ST.Typedef;
import prism.Models.jUserModel._ST.Variable;
import prism.tcsjlib.HashSet;

public class Binary extends Expr {
	private char op;

	public Binary(char op, Expr lhs, Expr rhs) {
		super(lhs, rhs);
		this.op = op;
	}

	public char GetOperator() {
		return op;
	}

	public Expr GetLhs_exprExpr() {
		return (Expr) k[0];
	}

	public Expr GetRhs_exprExpr() {
		return (Expr) k[1];
	}

	public HashSet RvalTup(boolean read, HashSet reads, HashSet writes) {
		Expr l = GetLhs_exprExpr(), r = GetRhs_exprExpr();
		if (op == '=' || COMPOUND.indexOf(op) >= 0) {
			l.RvalTup(false, reads, writes);
			if (op != '=')
				l.RvalTup(true, reads, writes);
		}
		else if (op == '.' || op == 'p') {
			l.RvalTup(read || op == 'p', reads, writes);
			if (!read && op == 'p')
				writes.add(Ident_AST.tuple(this, null));
			return reads;
		}
		else if (op == '[' && !read) {
			boolean ptr = pointer(l);
			l.RvalTup(ptr, reads, writes);
			if (ptr)
				writes.add(Ident_AST.tuple(this, null));
		}
		else
			l.RvalTup(true, reads, writes);
		return r.RvalTup(true, reads, writes);
	}

	/** Whether e names a pointer variable (typedefs resolved). */
	private static boolean pointer(Expr e) {
		if (!(e instanceof Ident_AST) || !(((Ident_AST) e).symbol() instanceof Variable))
			return false;
		Datatype dt = ((Variable) ((Ident_AST) e).symbol()).GetHas_typeDatatype();
		while (dt instanceof Typedef)
			dt = ((Typedef) dt).actualType();
		return dt instanceof PtrTo;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
