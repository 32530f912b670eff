/* Stand-in for the prism IR library: a unary operator, cast or sizeof. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.Datatype;
import prism.tcsjlib.HashSet;

public class Unary extends Expr {
	private char op;
	private boolean postfix;
	private Datatype type;

	/** op is 'C' for a cast, 'S' for sizeof; operand is null for sizeof(type). */
	public Unary(char op, Expr operand, boolean postfix, Datatype type) {
		super(operand);
		this.op = op;
		this.postfix = postfix;
		this.type = type;
	}

	public char GetOperator() {
		return op;
	}

	public Expr GetOperandExpr() {
		return (Expr) k[0];
	}

	public boolean isPostfix() {
		return postfix;
	}

	/** The type of a cast or of sizeof(type), else null. */
	public Datatype GetHas_typeDatatype() {
		return type;
	}

	public HashSet RvalTup(boolean read, HashSet reads, HashSet writes) {
		Expr e = GetOperandExpr();
		if (op == 'I' || op == 'D')
			e.RvalTup(false, reads, writes);
		if (op == '*' && !read)
			writes.add(Ident_AST.tuple(this, null));
		return super.RvalTup(read, reads, writes);
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
