package obravio;

import darpan.slicing.SeedPoint;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Set;

import prism.Models.jUserModel._AST.ASTnode;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._ST.Function_ST;
import prism.NElib.NamedEntity;
import prism.tcsjlib.HashSet;
import prism.tcsjlib.Tuple;

public class ArrayAccessSeedPointGenerator implements SeedPointsGenerator {
	/* (non-Javadoc)
	 * @see obravio.SeedPointsGenerator#getSeedPoints(prism.Models.jUserModel._Application.Application)
	 */
	public ArrayList<Set<Tuple>> getSeedPoints(Application app) {
		// This returns an empty list on every call, so the caller gets no seed-point sets for any
		// application.
		return new ArrayList<Set<Tuple>>();
	}

	private void getSeedPointsForExpr(Set sps, Expr expr, Function_ST fn) {
		//compute rvals for expr.
		//Tuples are (expr, variable)
		prism.tcsjlib.Set tuples = expr.RvalTup(true, new HashSet(), new HashSet());
		Enumeration tuplesItr = tuples.Enumerate();
		while(tuplesItr.hasMoreElements()){
			Tuple tup = (Tuple)tuplesItr.nextElement();
			// The tuple holds the node at index 0 and the variable at index 1; SeedPoint takes
			// them as variable first, then node.
			SeedPoint sp = new SeedPoint(fn, (NamedEntity)tup.AtIndex(1), (ASTnode)tup.AtIndex(0));
			sps.add(sp);
		}
	}

}
