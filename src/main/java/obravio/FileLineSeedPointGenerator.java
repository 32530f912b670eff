/*
 * Maps file-and-line slice requests to seed points. The constructor stores the request groups, and
 * getSeedPoints makes one empty result set per group, then passes itself as the CUActionClient to
 * IRIterators.AppCUIterator. doAction adds seeds to a group's set for each top-level expression
 * whose line span covers a requested line in a matching file. getSeedPointsForExpr switches to an
 * enclosing comma expression when the expression calls a body-less function named assert. doAction
 * depends on getSeedPoints having run first, since spsList is null until then.
 */
package obravio;

import darpan.impactanal.IRSupport;
import darpan.slicing.SeedPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import prism.Models.jUserModel._AST.ASTnode;
import prism.Models.jUserModel._AST.Binary;
import prism.Models.jUserModel._AST.Call;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._Application.CompUnit;
import prism.Models.jUserModel._Application.Filedef;
import prism.Models.jUserModel._ST.Function_ST;
import prism.NElib.NamedEntity;
import prism.driver.CUActionClient;
import prism.driver.IRIterators;
import prism.tcsjlib.CollWithPos;
import prism.tcsjlib.Tuple;

public class FileLineSeedPointGenerator implements SeedPointsGenerator,
		CUActionClient {

	/**
	 * These are the request groups: each tuple holds a file name at index 0 and an Integer line at
	 * index 1.
	 */
	private ArrayList<Set<Tuple>> list;
	private HashMap<Long, String> fileNameMap;
	/**
	 * The results are index-aligned with list, and this field stays null until getSeedPoints runs.
	 */
	private ArrayList<Set<Tuple>> spsList = null;

	public FileLineSeedPointGenerator(Application app,
			ArrayList<Set<Tuple>> sliceFileInfoList) {
		list = sliceFileInfoList;
		fileNameMap = new HashMap<Long, String>();
		CollWithPos filedefs = app.GetHas_files();
		for (Enumeration<Filedef> itr = filedefs.Enumerate(); itr
				.hasMoreElements();) {
			Filedef fd = itr.nextElement();
			String fileName = fd.GetUname();
			// Both separator kinds are replaced with the platform one, so the stored path uses
			// File.separator throughout.
			fileName = IRUtils.replaceStr(fileName, "\\", File.separator);
			fileName = IRUtils.replaceStr(fileName, "/", File.separator);
			fileNameMap.put(fd.GetFName(), fileName);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see obravio.SeedPointsGenerator#getSeedPoints(prism.Models.jUserModel._Application.Application)
	 */
	public ArrayList<Set<Tuple>> getSeedPoints(Application app) {
		// The list is created fresh on each call, so results from an earlier run are discarded,
		// and one set per group keeps its indices aligned with list.
		spsList = new ArrayList<Set<Tuple>>();
		for (Set tupSet : list) {
			Set<Tuple> locSpSet = new HashSet<Tuple>();
			spsList.add(locSpSet);
		}
		IRIterators.AppCUIterator(app, this);
		return spsList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see prism.driver.CUActionClient#doAction(prism.Models.jUserModel._Application.CompUnit)
	 */
	public boolean doAction(CompUnit cu) {
		CollWithPos funcs = cu.entities(262);
		for (int j = 0, m = funcs.nElems(); j < m; j++) {
			Function_AST f = (Function_AST) funcs.getAt(j);
			Function_ST fn = f.fn_ST();
			Enumeration exprsItr = f.entities(77).Enumerate();
			while (exprsItr.hasMoreElements()) {
				Expr expr = (Expr) exprsItr.nextElement();
				// Only whole expressions are matched; subexpressions are skipped so one statement
				// is not seeded once for each nested part.
				if (expr.parent() instanceof Expr) {
					// need to avoid parts of expression.
					continue;
				}
				// groupIndex follows the position of tupSet in list, which is what makes
				// spsList.get(groupIndex) reach the matching result set.
				int groupIndex = 0;
				for (Set tupSet : list) {
					for (Tuple tp : (Set<Tuple>) tupSet) {
						String currSliceFile = (String) tp.AtIndex(0);
						int currSliceLine = ((Integer) tp.AtIndex(1))
								.intValue();
						int thisSrcStLineNo = expr.GetSLine();
						int thisSrcSpLineNo = thisSrcStLineNo
								+ expr.GetLCount();
						String fileName = expr.fileName();
						// TODO: verify whether we need to use uname instead.
						if (fileName != null
								&& fileName.compareToIgnoreCase(currSliceFile) == 0
								&& currSliceLine >= thisSrcStLineNo
								&& currSliceLine <= thisSrcSpLineNo) {
							// we know this is the first expression we want to
							// instrument.
							Set<Tuple> locSpSet = spsList.get(groupIndex); // FIXME
																			// Assumption
							getSeedPointsForExpr(locSpSet, expr, fn);
							// The break leaves only the inner tuple loop, so an expression matches
							// a group at most once, and the remaining groups are still checked.
							break;
						}
					}
					// The index advances after every group, whether or not it matched.
					groupIndex = groupIndex + 1;
				}
			}

		}

		return true;
	}

	private void getSeedPointsForExpr(Set locSps, Expr expr, Function_ST fn) {
		// A call whose target has no body and is named assert replaces expr with the outermost
		// comma expression around it, if there is one. When several such calls exist, the last one
		// found wins.
		CollWithPos calls = expr.entities(83);
		int i;
		for (i = 0; i < calls.nElems(); i++) {
			Call call = (Call) calls.getAt(i);
			Function_ST cfnst = call.corresFnST();
			if (cfnst == null)
				continue;
			else if (cfnst.body() == null) {
				// stub function.
				String cfname = cfnst.GetUname();
				if (cfname != null
						&& cfname.equals("assert")) {
					Expr assertExp = getExprContainingAssert(call);
					if (assertExp != null) {
						// only if we have found the Expr containing assert
						// call.
						expr = assertExp;
					}
				}
			}
		}
		// Seeds come from all rvalue tuples of the chosen expression, with the variable at index 1
		// and the node at index 0.
		Set<Tuple> tuples = IRSupport.allRvalTups(fn, expr, true);
		for (Tuple tup : tuples) {
			SeedPoint sp = new SeedPoint(fn, (NamedEntity) tup.AtIndex(1),
					(ASTnode) tup.AtIndex(0));
			locSps.add(sp);
		}
	}

	/**
	 * Returns the outermost node of the unbroken chain of ',' Binary parents above the call, or
	 * null when the call's direct parent is not a comma expression.
	 */
	private Expr getExprContainingAssert(Call call) {
		Expr expr = null;
		ASTnode par = call.parent();
		while (par instanceof Binary && ((Binary) par).GetOperator() == ',') {
			expr = (Expr) par;
			par = par.parent();
		}

		return expr;
	}
}
