/*
 * Implements every Annotator hook with an empty body, so passing it where an Annotator is expected
 * leaves the StringBuffer unchanged. A subclass can override only the hooks it needs and inherit
 * the do-nothing behaviour for the rest.
 */
package obravio;

import prism.Models.jUserModel._AST.Binary;
import prism.Models.jUserModel._AST.Call;
import prism.Models.jUserModel._AST.Compstmt;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._AST.For;
import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._AST.Ifthen;
import prism.Models.jUserModel._AST.Mswitch;
import prism.Models.jUserModel._AST.Statement;
import prism.Models.jUserModel._AST.Ternary;
import prism.Models.jUserModel._AST.Unary;
import prism.Models.jUserModel._AST.While;
import prism.Models.jUserModel._ST.Function_ST;

/*
 * Annotator that adds no annotations
 */
public class AnnotatorWrapper implements Annotator {
	/**
	 * The expression statement is ignored and nothing is appended.
	 */
	public void assert_Estmt(Expr ex, StringBuffer sbuff) {
	}
	/**
	 * The declaration-list pre, in and post hooks are separate empty methods, so overriding one
	 * does not change the other two.
	 */
	public void assert_pre_ndeclstatlist(Statement st, StringBuffer sbuff) {
	}
	public void assert_in_ndeclstatlist(Statement st, StringBuffer sbuff) {
	}
	public void assert_post_ndeclstatlist(Statement st, StringBuffer sbuff) {
	}
	/**
	 * Overriding only the pre hook would leave any text it opens with no closing counterpart,
	 * because the post hook here appends nothing.
	 */
	public void assert_pre_nfuncDef(Function_AST fAST, StringBuffer sbuff) {
	}
	public void assert_post_nfuncDef(Function_AST fAST, StringBuffer sbuff) {
	}
	public void assert_pre_if(Ifthen ifthen, StringBuffer sbuff) {
	}
	public void assert_post_if(Ifthen ifthen, StringBuffer sbuff) {
	}
	public void assert_post_else_if(Ifthen ifthen, StringBuffer sbuff) {
	}
	/**
	 * The while and do-while hooks are separate empty methods, so a subclass must override both
	 * pairs to cover both loop forms.
	 */
	public void assert_pre_while(While whileStmt, StringBuffer sbuff) {
	}
	public void assert_post_while(While whileStmt, StringBuffer sbuff) {
	}
	public void assert_pre_ndowhilestmt(While whileStmt, StringBuffer sbuff) {
	}
	public void assert_post_ndowhilestmt(While whileStmt, StringBuffer sbuff) {
	}
	public void assert_pre_for(For forStmt, StringBuffer sbuff) {
	}
	public void assert_post_for(For forStmt, StringBuffer sbuff) {
	}
	/**
	 * The expression hooks, from logical through postfix unary, never read their node argument, so
	 * a null node causes no error here.
	 */
	public void assert_pre_logicalExpr(Expr ex, StringBuffer sbuff) {
	}
	public void assert_post_logicalExpr(Expr ex, StringBuffer sbuff) {
	}
	public void assert_pre_assignExpr(Binary ex, StringBuffer sbuff) {
	}
	public void assert_post_assignExpr(Binary ex, StringBuffer sbuff) {
	}
	public void assert_pre_cmpExpr(Binary ex, StringBuffer sbuff) {
	}
	public void assert_post_cmpExpr(Binary ex, StringBuffer sbuff) {
	}
	public void assert_pre_binExpr(Binary ex, StringBuffer sbuff) {
	}
	public void assert_post_binExpr(Binary ex, StringBuffer sbuff) {
	}
	public void assert_pre_preUnExpr(Unary ex, StringBuffer sbuff) {
	}
	public void assert_post_preUnExpr(Unary ex, StringBuffer sbuff) {
	}
	public void assert_pre_postUnExpr(Unary ex, StringBuffer sbuff) {
	}
	public void assert_post_postUnExpr(Unary ex, StringBuffer sbuff) {
	}
	/**
	 * The call hooks ignore both arguments, including a null buffer.
	 */
	public void assert_pre_nfunccall(Call call, StringBuffer sbuff) {
	}
	public void assert_in_nfunccall(Call call, StringBuffer sbuff) {
	}
	public void assert_post_nfunccall(Call call, StringBuffer sbuff) {
	}
	public void assert_pre_for_condition(For forStmt, StringBuffer sbuff) {
	}
	public void assert_post_for_condition(For forStmt, StringBuffer sbuff) {
	}
	public void assert_in_nstmtlist(Compstmt cStmt, StringBuffer sbuff) {
	}
	public void assert_post_nstmtlist(Compstmt cStmt, StringBuffer sbuff) {
	}
	/**
	 * Ternary start and end are empty too, so a subclass that appends at start also needs to
	 * override end to keep the pair matched.
	 */
	public void assert_startTernary(Ternary ternary, StringBuffer sbuff) {
	}
	public void assert_endTernary(Ternary ternary, StringBuffer sbuff) {
	}
	public void assert_pre_switch(Mswitch switchStmt, StringBuffer sbuff) {
	}
	public void assert_post_switch(Mswitch switchStmt, StringBuffer sbuff) {
	}
	/**
	 * This hook receives a symbol-table Function_ST rather than an AST node, and it likewise
	 * appends nothing.
	 */
	public void assert_endOfFuncDeclarator(Function_ST fst, StringBuffer sbuff) {
	}
}
