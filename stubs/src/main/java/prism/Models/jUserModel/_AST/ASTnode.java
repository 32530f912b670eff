/* Stand-in for the prism IR library: the base of every syntax node. */
package prism.Models.jUserModel._AST;

import java.util.ArrayList;
import java.util.List;

import prism.Models.jUserModel._Application.IRObject;

public abstract class ASTnode extends IRObject {
	private ASTnode parent;
	/** The children in source order, null where one is absent. */
	protected Object[] k;

	protected ASTnode(Object... kids) {
		k = kids;
		for (Object o : kids)
			if (o instanceof ASTnode)
				((ASTnode) o).parent = this;
	}

	public ASTnode parent() {
		return parent;
	}

	public List<IRObject> children() {
		ArrayList<IRObject> l = new ArrayList<IRObject>();
		for (Object o : k)
			if (o != null)
				l.add((IRObject) o);
		return l;
	}
}
