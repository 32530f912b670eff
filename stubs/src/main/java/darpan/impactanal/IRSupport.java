/* Stand-in for the darpan impact-analysis library: the variables an expression reads. */
package darpan.impactanal;

import java.util.Set;

import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._ST.Function_ST;
import prism.tcsjlib.HashSet;
import prism.tcsjlib.Tuple;

public class IRSupport {
	/** The (node, variable) tuples of the variables that expr reads. */
	public static Set<Tuple> allRvalTups(Function_ST fn, Expr expr, boolean rval) {
		return (Set) expr.RvalTup(rval, new HashSet(), new HashSet());
	}
}
