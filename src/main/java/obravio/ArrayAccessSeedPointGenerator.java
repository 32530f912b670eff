/*
 * Turns each '[' binary expression in every function of every compilation unit into a set of
 * slicing SeedPoints. The seeds are built from the variable reads of the expression's right
 * operand. getSeedPoints walks units, then functions, then expressions, and hands each match to
 * getSeedPointsForExpr, which fills a fresh set.
 */
package obravio;

import darpan.slicing.SeedPoint;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import prism.Models.jUserModel._AST.ASTnode;
import prism.Models.jUserModel._AST.Binary;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._Application.CompUnit;
import prism.Models.jUserModel._ST.Function_ST;
import prism.NElib.NamedEntity;
import prism.tcsjlib.HashSet;
import prism.tcsjlib.Tuple;

public class ArrayAccessSeedPointGenerator implements SeedPointsGenerator {
	/* (non-Javadoc)
	 * @see obravio.SeedPointsGenerator#getSeedPoints(prism.Models.jUserModel._Application.Application)
	 */
	public ArrayList<Set<Tuple>> getSeedPoints(Application app) {
		// One seed-point set per array access, from the variables its index expression reads.
		ArrayList<Set<Tuple>> list = new ArrayList<Set<Tuple>>();
		// The iteration order of units, functions and expressions fixes the order of the sets in
		// the returned list, one set per match.
		Enumeration cus = app.GetHas_compunits().Enumerate();
		while (cus.hasMoreElements()) {
			Enumeration funcs = ((CompUnit) cus.nextElement()).entities(262).Enumerate();
			while (funcs.hasMoreElements()) {
				Function_AST f = (Function_AST) funcs.nextElement();
				Enumeration exprs = f.entities(77).Enumerate();
				while (exprs.hasMoreElements()) {
					Expr expr = (Expr) exprs.nextElement();
					// Only the right operand of the subscript is passed on for seeding.
					if (expr instanceof Binary && ((Binary) expr).GetOperator() == '[') {
						// LinkedHashSet keeps seeds in the order they are enumerated and drops any
						// SeedPoint equal to one already added.
						Set<Tuple> sps = new LinkedHashSet<Tuple>();
						getSeedPointsForExpr(sps, ((Binary) expr).GetRhs_exprExpr(), f.fn_ST());
						list.add(sps);
					}
				}
			}
		}
		return list;
	}

	private void getSeedPointsForExpr(Set sps, Expr expr, Function_ST fn) {
		//compute rvals for expr.
		//Tuples are (expr, variable)
		prism.tcsjlib.Set tuples = expr.RvalTup(true, new HashSet(), new HashSet());
		Enumeration tuplesItr = tuples.Enumerate();
		while(tuplesItr.hasMoreElements()){
			Tuple tup = (Tuple)tuplesItr.nextElement();
			// Each tuple has the AST node at index 0 and the variable at index 1; SeedPoint takes
			// them in the reverse order, after the function.
			SeedPoint sp = new SeedPoint(fn, (NamedEntity)tup.AtIndex(1), (ASTnode)tup.AtIndex(0));
			sps.add(sp);
		}
	}

}
