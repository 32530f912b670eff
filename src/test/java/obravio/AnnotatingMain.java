/*
 * Sets an annotator on the shared Obravio instance and then runs the normal command line, so every
 * unparser Obravio creates prints with these hooks. Each override appends a short C comment marker
 * where its hook is called, letting CliTest find them in the output; hooks not overridden keep
 * AnnotatorWrapper's behaviour.
 */
package obravio;

import prism.Models.jUserModel._AST.Binary;
import prism.Models.jUserModel._AST.Call;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._AST.Ifthen;
import prism.Models.jUserModel._ST.Function_ST;

/** A library caller: sets an Annotator that marks a few constructs, then runs the command line. */
public class AnnotatingMain extends AnnotatorWrapper {
	public static void main(String[] args) {
		// The annotator must be set before the command line runs, as Obravio copies it onto each
		// unparser when it writes.
		Obravio.getCurrentInstance().setAnnotator(new AnnotatingMain());
		ObravioInterface.main(args);
	}

	public void assert_pre_if(Ifthen ifthen, StringBuffer sbuff) {
		sbuff.append("/*<if*/");
	}

	public void assert_pre_logicalExpr(Expr ex, StringBuffer sbuff) {
		sbuff.append("/*<log*/");
	}

	public void assert_pre_cmpExpr(Binary ex, StringBuffer sbuff) {
		sbuff.append("/*<cmp*/");
	}

	public void assert_post_cmpExpr(Binary ex, StringBuffer sbuff) {
		sbuff.append("/*cmp>*/");
	}

	public void assert_pre_assignExpr(Binary ex, StringBuffer sbuff) {
		sbuff.append("/*<=*/");
	}

	public void assert_pre_binExpr(Binary ex, StringBuffer sbuff) {
		sbuff.append("/*<bin*/");
	}

	public void assert_post_binExpr(Binary ex, StringBuffer sbuff) {
		sbuff.append("/*bin>*/");
	}

	public void assert_in_nfunccall(Call call, StringBuffer sbuff) {
		sbuff.append("/*(*/");
	}

	public void assert_post_nfunccall(Call call, StringBuffer sbuff) {
		sbuff.append("/*call>*/");
	}

	public void assert_pre_nfuncDef(Function_AST fAST, StringBuffer sbuff) {
		sbuff.append("/*<fn*/");
	}

	public void assert_endOfFuncDeclarator(Function_ST fst, StringBuffer sbuff) {
		sbuff.append("/*decl*/");
	}
}
