/*
 * Declares a set of void hooks, each taking one node of the parsed program model and a
 * StringBuffer into which an implementation may append text. The hooks cover declaration lists,
 * function definitions and declarators, if, while, do-while, for and switch statements, several
 * kinds of expressions, calls, statement lists and ternaries. Most constructs have a pre and post
 * pair, and a few also have an in hook, so every hook for one construct works on the same buffer.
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
 * Interface to check annotation
 */
public interface Annotator {
	/**
	 * Callbacks the obravio makes while writing code. Each one gets the node being written and
	 * the StringBuffer holding the output, and any annotation text is added through that buffer.
	 * The pre, in and post names mark a point around one construct; an implementation that opens
	 * something in a pre hook must close it in the matching post hook.
	 */
	public void assert_Estmt(Expr ex, StringBuffer sbuff);
	
	/**
	 * Declaration-list hooks take the general Statement type, unlike the control-statement hooks
	 * below, which each take their specific node class.
	 */
	public void assert_pre_ndeclstatlist(Statement st, StringBuffer sbuff);
	public void assert_in_ndeclstatlist(Statement st, StringBuffer sbuff);
	public void assert_post_ndeclstatlist(Statement st, StringBuffer sbuff);
	
	/**
	 * Function-definition hooks get the AST form, while assert_endOfFuncDeclarator at the end gets
	 * the symbol-table form Function_ST.
	 */
	public void assert_pre_nfuncDef(Function_AST fAST, StringBuffer sbuff);
	public void assert_post_nfuncDef(Function_AST fAST, StringBuffer sbuff);
	
	public void assert_pre_if(Ifthen ifthen, StringBuffer sbuff);
	public void assert_post_if(Ifthen ifthen, StringBuffer sbuff);
	
	/**
	 * Else-if has only a post hook, and it takes the same Ifthen type as the plain if hooks.
	 */
	public void assert_post_else_if(Ifthen ifthen, StringBuffer sbuff);
	
	/**
	 * Both while and do-while hooks receive a While node, so an implementation can tell the two
	 * loop forms apart only by which hook pair is called.
	 */
	public void assert_pre_while(While whileStmt, StringBuffer sbuff);
	public void assert_post_while(While whileStmt, StringBuffer sbuff);
	public void assert_pre_ndowhilestmt(While whileStmt, StringBuffer sbuff);
	public void assert_post_ndowhilestmt(While whileStmt, StringBuffer sbuff);
	
	/**
	 * The condition of a for statement has its own pre/post pair further down, which receives the
	 * same For node.
	 */
	public void assert_pre_for(For forStmt, StringBuffer sbuff);
	public void assert_post_for(For forStmt, StringBuffer sbuff);
	
	/**
	 * Logical-expression hooks take the general Expr, whereas the assignment, comparison and
	 * binary hooks take Binary, so only the latter can read operands without a cast.
	 */
	public void assert_pre_logicalExpr(Expr ex, StringBuffer sbuff);
	public void assert_post_logicalExpr(Expr ex, StringBuffer sbuff);
	
	public void assert_pre_assignExpr(Binary ex, StringBuffer sbuff);
	public void assert_post_assignExpr(Binary ex, StringBuffer sbuff);
	
	public void assert_pre_cmpExpr(Binary ex, StringBuffer sbuff);
	public void assert_post_cmpExpr(Binary ex, StringBuffer sbuff);
	
	public void assert_pre_binExpr(Binary ex, StringBuffer sbuff);
	public void assert_post_binExpr(Binary ex, StringBuffer sbuff);
	
	/**
	 * Prefix and postfix unary hooks share the Unary type, so the hook name is the only way to
	 * tell them apart.
	 */
	public void assert_pre_preUnExpr(Unary ex, StringBuffer sbuff);
	public void assert_post_preUnExpr(Unary ex, StringBuffer sbuff);
	
	public void assert_pre_postUnExpr(Unary ex, StringBuffer sbuff);
	public void assert_post_postUnExpr(Unary ex, StringBuffer sbuff);
	
	/**
	 * Calls have an in hook as well as pre and post.
	 */
	public void assert_pre_nfunccall(Call call, StringBuffer sbuff);
	public void assert_in_nfunccall(Call call, StringBuffer sbuff);
	public void assert_post_nfunccall(Call call, StringBuffer sbuff);
	
	public void assert_pre_for_condition(For forStmt, StringBuffer sbuff);
	public void assert_post_for_condition(For forStmt, StringBuffer sbuff);
	
	/**
	 * Statement-list hooks have no pre form, only in and post.
	 */
	public void assert_in_nstmtlist(Compstmt cStmt, StringBuffer sbuff);
	public void assert_post_nstmtlist(Compstmt cStmt, StringBuffer sbuff);
	
	/**
	 * Ternary hooks use start/end names instead of pre/post but receive the same Ternary node at
	 * both points.
	 */
	public void assert_startTernary(Ternary ternary, StringBuffer sbuff);
	public void assert_endTernary(Ternary ternary, StringBuffer sbuff);
	
	public void assert_pre_switch(Mswitch switchStmt, StringBuffer sbuff);
	public void assert_post_switch(Mswitch switchStmt, StringBuffer sbuff);
	
	public void assert_endOfFuncDeclarator(Function_ST fst, StringBuffer sbuff);
}
