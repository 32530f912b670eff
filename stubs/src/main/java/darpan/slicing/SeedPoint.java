/* Stand-in for the darpan slicing library: a seed point (function, variable, node) of a slice. */
package darpan.slicing;

import prism.Models.jUserModel._AST.ASTnode;
import prism.Models.jUserModel._ST.Function_ST;
import prism.NElib.NamedEntity;
import prism.tcsjlib.Tuple;

public class SeedPoint extends Tuple {
	public SeedPoint(Function_ST fn, NamedEntity var, ASTnode node) {
		super(3);
		SetAt(fn, 0);
		SetAt(var, 1);
		SetAt(node, 2);
	}
}
