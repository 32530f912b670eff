/* Stand-in for the prism IR library: a function call. */
package prism.Models.jUserModel._AST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.Function_ST;
import prism.tcsjlib.CollWithPos;

public class Call extends Expr {
	public Call(Expr name, List<Expr> args) {
		super(join(name, args));
	}

	private static Object[] join(Expr name, List<Expr> args) {
		ArrayList<Object> all = new ArrayList<Object>(args);
		all.add(0, name);
		return all.toArray();
	}

	public Expr GetLI_nameExpr() {
		return (Expr) k[0];
	}

	public CollWithPos GetArgs() {
		return new CollWithPos(Arrays.asList(k).subList(1, k.length));
	}

	public Expr firstParam() {
		return (Expr) k[1];
	}

	/** The called function, or null when it is not called by name. */
	public Function_ST corresFnST() {
		Expr name = (Expr) k[0];
		if (name instanceof Ident_AST && ((Ident_AST) name).symbol() instanceof Function_ST)
			return (Function_ST) ((Ident_AST) name).symbol();
		return null;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
