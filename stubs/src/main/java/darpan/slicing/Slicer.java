/* Stand-in for the darpan slicer: a flow-insensitive backward slice computed from the IR. */
package darpan.slicing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import prism.Models.jUserModel._AST.ASTnode;
import prism.Models.jUserModel._AST.Binary;
import prism.Models.jUserModel._AST.Break;
import prism.Models.jUserModel._AST.Continue;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._AST.Ident_AST;
import prism.Models.jUserModel._AST.Jump;
import prism.Models.jUserModel._AST.Returnstmt;
import prism.Models.jUserModel._AST.Statement;
import prism.Models.jUserModel._AST.Symbol_AST;
import prism.Models.jUserModel._AST.Unary;
import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._Application.IRObject;
import prism.Models.jUserModel._ST.Function_ST;
import prism.Models.jUserModel._ST.Symbol_ST;
import prism.tcsjlib.Tuple;

public class Slicer {
	private ArrayList<Statement> stmts = new ArrayList<Statement>();
	/** Per statement: the tuples its own expressions read and write, and the functions they name. */
	private HashMap<Statement, prism.tcsjlib.HashSet> reads = new HashMap<Statement, prism.tcsjlib.HashSet>();
	private HashMap<Statement, prism.tcsjlib.HashSet> writes = new HashMap<Statement, prism.tcsjlib.HashSet>();
	private HashMap<Statement, HashSet<Function_ST>> calls = new HashMap<Statement, HashSet<Function_ST>>();
	private HashSet<Symbol_ST> addressTaken = new HashSet<Symbol_ST>();
	private HashSet<Symbol_ST> relevant = new HashSet<Symbol_ST>();
	private HashSet<IRObject> marked = new HashSet<IRObject>();
	private LinkedList<Statement> work = new LinkedList<Statement>();

	public static Set<StmtInSlice> slice(Application app, Set<Tuple> seedPoints) {
		Slicer s = new Slicer();
		Enumeration cus = app.GetHas_compunits().Enumerate();
		while (cus.hasMoreElements())
			s.collect((IRObject) cus.nextElement(), null);
		for (Tuple sp : seedPoints) {
			ASTnode node = (ASTnode) sp.AtIndex(2);
			while (!(node instanceof Statement))
				node = node.parent();
			s.mark(node);
			s.relevant.add(((Symbol_ST) sp.AtIndex(1)).resolvedDefinition());
		}
		s.run();
		Set<StmtInSlice> slice = new HashSet<StmtInSlice>();
		for (IRObject o : s.marked)
			slice.add(new StmtInSlice(o, 0, true));
		return slice;
	}

	/**
	 * Records every statement under o with what its own expressions read and write, and the
	 * functions they name; owner is the statement o belongs to.
	 */
	private void collect(IRObject o, Statement owner) {
		if (o instanceof Unary && ((Unary) o).GetOperator() == '&') {
			Expr e = ((Unary) o).GetOperandExpr();
			while (e instanceof Binary && "[.".indexOf(((Binary) e).GetOperator()) >= 0)
				e = ((Binary) e).GetLhs_exprExpr();
			if (e instanceof Ident_AST)
				addressTaken.add(((Ident_AST) e).symbol().resolvedDefinition());
		}
		if (o instanceof Ident_AST && ((Ident_AST) o).symbol() instanceof Function_ST)
			calls.get(owner).add((Function_ST) ((Ident_AST) o).symbol().resolvedDefinition());
		if (o instanceof Statement) {
			Statement s = owner = (Statement) o;
			prism.tcsjlib.HashSet r = new prism.tcsjlib.HashSet(), w = new prism.tcsjlib.HashSet();
			for (IRObject e : s.children())
				if (e instanceof Expr)
					((Expr) e).RvalTup(true, r, w);
			if (s instanceof Symbol_AST && ((Symbol_AST) s).symbol().GetInit_exprExpr() != null) {
				Tuple t = new Tuple(2);
				t.SetAt(s, 0);
				t.SetAt(((Symbol_AST) s).symbol(), 1);
				w.add(t);
			}
			stmts.add(s);
			reads.put(s, r);
			writes.put(s, w);
			calls.put(s, new HashSet<Function_ST>());
		}
		for (IRObject k : o.children())
			collect(k, owner);
	}

	private void mark(IRObject o) {
		if (o != null && marked.add(o) && o instanceof Statement)
			work.add((Statement) o);
	}

	/** Marks to a fixpoint: what marked statements need, then the statements writing relevant variables. */
	private void run() {
		while (!work.isEmpty()) {
			while (!work.isEmpty())
				process(work.removeFirst());
			for (Statement s : stmts)
				if (!marked.contains(s) && writesRelevant(s))
					mark(s);
		}
	}

	private void process(Statement s) {
		for (ASTnode p = s; !(p instanceof Function_AST) && p.parent() != null;) {
			p = p.parent();
			mark(p);
		}
		for (Object t : reads.get(s)) {
			relevant.add(variable((Tuple) t));
			marked.add(variable((Tuple) t));
		}
		for (Object t : writes.get(s))
			if (variable((Tuple) t) != null)
				marked.add(variable((Tuple) t));
		for (Function_ST f : calls.get(s)) {
			marked.add(f);
			mark(f.body());
		}
		if (s instanceof Function_AST) {
			Function_ST fn = (Function_ST) ((Function_AST) s).fn_ST().resolvedDefinition();
			marked.add(fn);
			for (Statement c : stmts)
				if (calls.get(c).contains(fn) || (c instanceof Returnstmt || c instanceof Break
				    || c instanceof Continue || c instanceof Jump) && functionOf(c) == s)
					mark(c);
		}
	}

	private boolean writesRelevant(Statement s) {
		for (Object t : writes.get(s)) {
			Symbol_ST v = variable((Tuple) t);
			if (v == null ? !Collections.disjoint(addressTaken, relevant) : relevant.contains(v))
				return true;
		}
		return false;
	}

	private static Symbol_ST variable(Tuple t) {
		Symbol_ST v = (Symbol_ST) t.AtIndex(1);
		return v == null ? null : v.resolvedDefinition();
	}

	private static ASTnode functionOf(ASTnode n) {
		while (n != null && !(n instanceof Function_AST))
			n = n.parent();
		return n;
	}
}
