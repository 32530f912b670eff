/*
 * Turns the IR of a C compilation unit back into C source by double dispatch: each IR node's
 * processIRObject calls back the overload here for its own class, and the returned StringBuffers
 * are joined bottom-up. A CompUnit prints its file scope first, then each declaration and function
 * body. Blocks print their own scope before their statements, statements recurse into expressions,
 * and every declaration goes through declare, which builds the C declarator from the outer type
 * layer inward. The annotator's hooks append markers into the buffer being built, so a hook called
 * before a construct's text and one called after it wrap that text. lineNo is the one state shared
 * across the walk; it counts newline() calls in the order they are evaluated, which is not always
 * the order the breaks stand in the text, since a compound statement prints a statement before
 * appending the break that precedes it.
 */
package obravio;

import java.util.Enumeration;

import prism.Models.jUserModel._AST.Assignstmt;
import prism.Models.jUserModel._AST.Binary;
import prism.Models.jUserModel._AST.Block;
import prism.Models.jUserModel._AST.Break;
import prism.Models.jUserModel._AST.Call;
import prism.Models.jUserModel._AST.Case;
import prism.Models.jUserModel._AST.Compstmt;
import prism.Models.jUserModel._AST.Const_AST;
import prism.Models.jUserModel._AST.Continue;
import prism.Models.jUserModel._AST.Default;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._AST.Exprstmt;
import prism.Models.jUserModel._AST.For;
import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._AST.Ident_AST;
import prism.Models.jUserModel._AST.Ifthen;
import prism.Models.jUserModel._AST.Initlist;
import prism.Models.jUserModel._AST.Jump;
import prism.Models.jUserModel._AST.Lstmt;
import prism.Models.jUserModel._AST.Mswitch;
import prism.Models.jUserModel._AST.Returnstmt;
import prism.Models.jUserModel._AST.Statement;
import prism.Models.jUserModel._AST.Symbol_AST;
import prism.Models.jUserModel._AST.Ternary;
import prism.Models.jUserModel._AST.Unary;
import prism.Models.jUserModel._AST.While;
import prism.Models.jUserModel._Application.CompUnit;
import prism.Models.jUserModel._Application.IRObject;
import prism.Models.jUserModel._Application.IRProcessor;
import prism.Models.jUserModel._ST.AUtype;
import prism.Models.jUserModel._ST.Arraytype;
import prism.Models.jUserModel._ST.Datatype;
import prism.Models.jUserModel._ST.Enumtype;
import prism.Models.jUserModel._ST.Function_ST;
import prism.Models.jUserModel._ST.Functype;
import prism.Models.jUserModel._ST.Label_ST;
import prism.Models.jUserModel._ST.Primtype;
import prism.Models.jUserModel._ST.PtrTo;
import prism.Models.jUserModel._ST.Scope;
import prism.Models.jUserModel._ST.Typedef;
import prism.Models.jUserModel._ST.Uniontype;
import prism.Models.jUserModel._ST.Variable;
import prism.tcsjlib.CollWithPos;

/**
 * Writes the IR back as C. Every processIRObject returns the text of its object as a
 * StringBuffer; a datatype gives its text as in a cast, e.g. "int (*)(char)".
 */
public class IRObravio implements IRProcessor {

	/** Lines written so far. */
	int lineNo;
	/**
	 * Obravio sets this field on each unparser it creates before printing; every hook only appends
	 * to the buffer it is given.
	 */
	Annotator annotator = new AnnotatorWrapper();

	/**
	 * A line break, counted in lineNo.
	 */
	public String newline() {
		// A break written any other way is not counted, so lineNo would fall behind the text.
		lineNo++;
		return "\n";
	}

	/**
	 * The file scope, then the top-level declarations and function definitions in source order.
	 */
	public StringBuffer processIRObject(CompUnit cu) {
		// The scope text comes first so forward declarations, type definitions and prototypes
		// precede every declaration and body that uses them; the scope's buffer is then extended
		// in place and returned.
		StringBuffer sbuff = (StringBuffer) cu.GetOpens_scope_STScope().processIRObject(this);
		Enumeration itr = cu.allDecls().Enumerate();
		while (itr.hasMoreElements()) {
			StringBuffer decl = (StringBuffer) ((IRObject) itr.nextElement()).processIRObject(this);
			// A declaration whose text is empty adds neither text nor a blank line.
			if (decl.length() > 0)
				sbuff.append(decl).append(newline());
		}
		return sbuff;
	}

	/**
	 * Forward declarations of the scope's structs and unions, the definitions of its types in
	 * dependence order, then prototypes of its functions.
	 */
	public StringBuffer processIRObject(Scope sc) {
		StringBuffer sbuff = new StringBuffer();
		// Every entity given for 215 is cast to AUtype. One marked 'D' gets no forward declaration
		// because its whole definition is printed where it is used. A forward declaration such as
		// "struct Q;" lets definitions and prototypes written earlier name pointers to Q before
		// Q's body appears.
		Enumeration itr = sc.entities(215).Enumerate();
		while (itr.hasMoreElements()) {
			AUtype au = (AUtype) itr.nextElement();
			if (au.GetAltered() != 'D')
				sbuff.append(keyword(au) + au.GetUname() + ";" + newline());
		}
		DependenceList list = new DependenceList();
		list.addAll(sc.entities(7));
		for (Datatype dt : list) {
			StringBuffer def = new StringBuffer();
			// Each datatype gets the definition maker for its class; any other class leaves def
			// empty.
			if (dt instanceof Typedef)
				def = getDefinitionTypedef((Typedef) dt);
			else if (dt instanceof Enumtype)
				def = getDefinitionEnumType((Enumtype) dt);
			else if (dt instanceof AUtype)
				def = getDefinitionAUType((AUtype) dt);
			// Empty definitions, from 'D' or incomplete types, are skipped so no lone ";" line is
			// written.
			if (def.length() > 0)
				sbuff.append(def + ";" + newline());
		}
		itr = sc.entities(20).Enumerate();
		while (itr.hasMoreElements()) {
			Function_ST fst = (Function_ST) itr.nextElement();
			// Prototypes come after all type definitions so the types they name are already
			// declared; functions marked 'D' are left out.
			if (fst.GetAltered() != 'D')
				sbuff.append(fst.processIRObject(this) + ";" + newline());
		}
		return sbuff;
	}

	/**
	 * "typedef" and the declaration of the typedef's name with its actual type.
	 */
	public StringBuffer getDefinitionTypedef(Typedef td) {
		// declare puts the typedef name where a variable's name would go, so derived types nest
		// right. For a pointer to a function from char to int named F, the trace runs from PtrTo
		// to "(*F)", then the function type to "(*F)(char)", then int to "typedef int (*F)(char)".
		return new StringBuffer("typedef " + declare(td.actualType(), td.GetUname()));
	}

	/**
	 * "enum E {A, B = 2}"; empty for an anonymous enum defined where it is used.
	 */
	public StringBuffer getDefinitionEnumType(Enumtype et) {
		// A 'D' enum is printed inline by processIRObject(Enumtype), so its definition here is
		// empty and the scope loop skips it.
		if (et.GetAltered() == 'D')
			return new StringBuffer();
		String name = et.GetUname();
		// An unnamed enum gets no extra space after "enum".
		return new StringBuffer("enum " + (name.length() > 0 ? name + " " : "") + enumerators(et));
	}

	/**
	 * The struct or union with its members, one a line; empty for an incomplete type or an
	 * anonymous one defined where it is used.
	 */
	public StringBuffer getDefinitionAUType(AUtype au) {
		StringBuffer sbuff = new StringBuffer();
		// Without an opened scope there is no member list, so only the forward declaration written
		// by processIRObject(Scope) stands for the type.
		if (au.GetAltered() == 'D' || au.openedScope() == null)
			return sbuff;
		sbuff.append(keyword(au) + au.GetUname() + " {" + newline());
		// Each member is printed with its initializer through processIRObject(Variable), so a
		// bit-field comes out as "int x:3;" on its own line.
		Enumeration itr = au.openedScope().entities(370).Enumerate();
		while (itr.hasMoreElements())
			sbuff.append(((Variable) itr.nextElement()).processIRObject(this) + ";" + newline());
		return sbuff.append("}");
	}

	public StringBuffer processIRObject(Primtype pt) {
		return new StringBuffer(pt.GetUname());
	}

	public StringBuffer processIRObject(Typedef td) {
		return new StringBuffer(td.GetUname());
	}

	/**
	 * "struct S", or the whole definition for an anonymous one: "struct {int a; int b;}".
	 */
	public StringBuffer processIRObject(AUtype au) {
		// A named type prints only keyword and name, because its definition is written by the
		// scope. A 'D' type has no definition there, so its members are joined with "; " and the
		// last one ends with ";}".
		if (au.GetAltered() != 'D')
			return new StringBuffer(keyword(au) + au.GetUname());
		return new StringBuffer(keyword(au) + "{" + join(au.openedScope().entities(370), "; ") + ";}");
	}

	/**
	 * "enum E", or the whole definition for an anonymous one: "enum {A, B = 2}".
	 */
	public StringBuffer processIRObject(Enumtype et) {
		// The same split as for structs: the enumerator list only for 'D', otherwise the name
		// after "enum ".
		return new StringBuffer("enum " + (et.GetAltered() == 'D' ? enumerators(et) : et.GetUname()));
	}

	/**
	 * Derived types print as abstract declarators through declare with an empty name, as a cast
	 * needs; a pointer to int traces to "*" and then "int *".
	 */
	public StringBuffer processIRObject(PtrTo pt) {
		return new StringBuffer(declare(pt, ""));
	}

	public StringBuffer processIRObject(Arraytype at) {
		return new StringBuffer(declare(at, ""));
	}

	public StringBuffer processIRObject(Functype ft) {
		return new StringBuffer(declare(ft, ""));
	}

	/**
	 * The declaration of var without its initializer, e.g. "static int (*f)(char)" or "int x:3".
	 */
	public StringBuffer processIRObjectWithOutInit(Variable var) {
		// Storage 'E' gives "extern ", 'S' or 's' gives "static ", and any other value gives
		// nothing.
		char st = var.GetStorage_spec();
		// A variable marked 'D' prints as its type alone, with no name.
		String name = var.GetAltered() == 'D' ? "" : var.GetUname();
		// The bit-field width is the variable's minsize, e.g. minsize 3 on x of type int gives
		// "int x:3".
		return new StringBuffer((st == 'E' ? "extern " : st == 'S' || st == 's' ? "static " : "")
				+ declare(var.GetHas_typeDatatype(), name) + (var.IsBitField() ? ":" + var.GetMinsize() : ""));
	}

	/**
	 * The declaration of var with its initializer; an enumerator as "A" or "A = 2".
	 */
	public StringBuffer processIRObject(Variable var) {
		Expr init = var.GetInit_exprExpr();
		// Storage 'K' prints the bare name with no type or storage class. Both branches then take
		// the same " = " initializer, so an enumerator B with value 2 reads "B = 2".
		StringBuffer sbuff = var.GetStorage_spec() == 'K' ? new StringBuffer(var.GetUname())
				: this.processIRObjectWithOutInit(var);
		if (init != null)
			sbuff.append(" = ").append(init.processIRObject(this));
		return sbuff;
	}

	/**
	 * The declarator of a function, e.g. "int (*f(int x))(char)".
	 */
	public StringBuffer processIRObject(Function_ST fst) {
		// Parameters come from the opened scope when there is one, giving named parameters, else
		// from the function type's formal parameter types.
		Functype ft = fst.GetHas_typeDatatype();
		Scope sc = fst.openedScope();
		// The name and parameter list form the declarator handed to the return type, so a function
		// returning a function pointer nests. With a return type that is a pointer to a function
		// from char to int and the declarator "f(int x)", the trace gives "(*f(int x))", then
		// "(*f(int x))(char)", then "int (*f(int x))(char)".
		return new StringBuffer((fst.GetStorage_spec() == 'S' ? "static " : "") + declare(ft.GetBase_typeDatatype(),
				fst.GetUname() + params(ft, sc == null ? ft.GetFormal_par_type() : sc.entities(370))));
	}

	public StringBuffer processIRObject(Function_AST fast) {
		StringBuffer sbuff = new StringBuffer();
		Function_ST fst = fast.GetOf_function_STFunction_ST();
		// The hooks wrap the definition in order: the pre hook before the declarator,
		// endOfFuncDeclarator right after it, and the post hook after the body, which starts on
		// the next line.
		annotator.assert_pre_nfuncDef(fast, sbuff);
		sbuff.append(fst.processIRObject(this));
		annotator.assert_endOfFuncDeclarator(fst, sbuff);
		sbuff.append(newline()).append(fast.GetHas_stmtStatement().processIRObject(this));
		annotator.assert_post_nfuncDef(fast, sbuff);
		return sbuff;
	}

	public StringBuffer processIRObject(Label_ST label) {
		return new StringBuffer(label.GetUname());
	}

	/**
	 * The statements one a line, empty ones left out.
	 */
	public StringBuffer processIRObject(Compstmt compst) {
		StringBuffer sbuff = new StringBuffer();
		// prev is the last statement that printed text, so empty statements add no break and do
		// not split a run of declarations.
		Statement prev = null;
		Enumeration itr = compst.allStmts().Enumerate();
		while (itr.hasMoreElements()) {
			Statement stmt = (Statement) itr.nextElement();
			StringBuffer text = (StringBuffer) stmt.processIRObject(this);
			if (text.length() == 0)
				continue;
			// A run of Symbol_AST declarations is one declaration list: the pre hook comes before
			// the first, the in hook before each later one, and the post hook once after the last.
			// For declarations d1, d2 and a statement s, the calls run pre(d1), in_nstmtlist,
			// in(d2), post(d2), in_nstmtlist, then post_nstmtlist at the end.
			boolean decl = stmt instanceof Symbol_AST;
			if (prev != null) {
				if (!decl && prev instanceof Symbol_AST)
					annotator.assert_post_ndeclstatlist(prev, sbuff);
				annotator.assert_in_nstmtlist(compst, sbuff);
				// The break goes before each statement after the first, so the list text ends
				// without one.
				sbuff.append(newline());
			}
			if (decl && prev instanceof Symbol_AST)
				annotator.assert_in_ndeclstatlist(stmt, sbuff);
			else if (decl)
				annotator.assert_pre_ndeclstatlist(stmt, sbuff);
			sbuff.append(text);
			prev = stmt;
		}
		// A list ending in declarations gets its post hook here; the statement-list post hook runs
		// only if something was printed.
		if (prev instanceof Symbol_AST)
			annotator.assert_post_ndeclstatlist(prev, sbuff);
		if (prev != null)
			annotator.assert_post_nstmtlist(compst, sbuff);
		return sbuff;
	}

	public StringBuffer processIRObject(Block blk) {
		// The block's scope prints its local types and prototypes before the statements. The break
		// before "}" is always added, as the statement text ends without one.
		StringBuffer sbuff = new StringBuffer("{" + newline());
		sbuff.append(blk.GetOpens_scope_STScope().processIRObject(this));
		sbuff.append(blk.GetHas_stmtStatement().processIRObject(this));
		return sbuff.append(newline() + "}");
	}

	public StringBuffer processIRObject(Exprstmt exprstmt) {
		StringBuffer sbuff = new StringBuffer();
		// The hook receives the expression, not the statement, and lands before the expression
		// text.
		annotator.assert_Estmt(exprstmt.expr(), sbuff);
		return sbuff.append(exprstmt.expr().processIRObject(this) + ";");
	}

	public StringBuffer processIRObject(Assignstmt asSt) {
		return new StringBuffer(asSt.GetLhs_exprExpr().processIRObject(this) + " = "
				+ asSt.GetRhs_exprExpr().processIRObject(this) + ";");
	}

	public StringBuffer processIRObject(Ifthen ifthen) {
		StringBuffer sbuff = new StringBuffer();
		Statement elseStmt = ifthen.GetElse_stmtStatement();
		annotator.assert_pre_if(ifthen, sbuff);
		// The then-statement starts on the next line; braces appear only when it is a Block.
		sbuff.append("if(" + ifthen.GetCond_exprExpr().processIRObject(this) + ")" + newline()
				+ ifthen.GetThen_stmtStatement().processIRObject(this));
		if (elseStmt != null) {
			sbuff.append(newline() + "else" + newline() + elseStmt.processIRObject(this));
			// An else that is itself an if gets post_else_if for the outer if, besides the post_if
			// called for every if.
			if (elseStmt instanceof Ifthen)
				annotator.assert_post_else_if(ifthen, sbuff);
		}
		annotator.assert_post_if(ifthen, sbuff);
		return sbuff;
	}

	public StringBuffer processIRObject(While wst) {
		StringBuffer sbuff = new StringBuffer();
		// A do-while ends with ");" while a plain while ends at its body; each kind has its own
		// pair of hooks.
		if (wst.isDoWhile()) {
			annotator.assert_pre_ndowhilestmt(wst, sbuff);
			sbuff.append("do" + newline() + wst.GetHas_stmtStatement().processIRObject(this) + newline()
					+ "while(" + wst.GetCond_exprExpr().processIRObject(this) + ");");
			annotator.assert_post_ndowhilestmt(wst, sbuff);
		}
		else {
			annotator.assert_pre_while(wst, sbuff);
			sbuff.append("while(" + wst.GetCond_exprExpr().processIRObject(this) + ")" + newline()
					+ wst.GetHas_stmtStatement().processIRObject(this));
			annotator.assert_post_while(wst, sbuff);
		}
		return sbuff;
	}

	public StringBuffer processIRObject(For forst) {
		StringBuffer sbuff = new StringBuffer();
		annotator.assert_pre_for(forst, sbuff);
		// Missing clauses print empty through text(), so a for with none reads "for( ;  ; )".
		sbuff.append("for(" + text(forst.GetFor_expr1Expr()) + " ; ");
		// These two hooks wrap only the condition clause.
		annotator.assert_pre_for_condition(forst, sbuff);
		sbuff.append(text(forst.GetFor_expr2Expr()));
		annotator.assert_post_for_condition(forst, sbuff);
		sbuff.append(" ; " + text(forst.GetFor_expr3Expr()) + ")" + newline()
				+ forst.GetHas_stmtStatement().processIRObject(this));
		annotator.assert_post_for(forst, sbuff);
		return sbuff;
	}

	public StringBuffer processIRObject(Mswitch switchSt) {
		StringBuffer sbuff = new StringBuffer();
		annotator.assert_pre_switch(switchSt, sbuff);
		// Only the first element of the switch expression collection is printed.
		sbuff.append("switch(" + ((Expr) switchSt.GetSwitch_expr().getAt(0)).processIRObject(this) + ")"
				+ newline() + switchSt.GetHas_stmtStatement().processIRObject(this));
		annotator.assert_post_switch(switchSt, sbuff);
		return sbuff;
	}

	public StringBuffer processIRObject(Case caseSt) {
		// The case label ends with ": " and a break, so its statement begins on the next line.
		return new StringBuffer("case " + caseSt.caseExpr().processIRObject(this) + ": " + newline()
				+ caseSt.GetHas_stmtStatement().processIRObject(this));
	}

	public StringBuffer processIRObject(Default defaultSt) {
		return new StringBuffer("default: " + newline() + defaultSt.GetHas_stmtStatement().processIRObject(this));
	}

	public StringBuffer processIRObject(Lstmt lstmt) {
		// Label and statement stay on one line, split by " : ".
		return new StringBuffer(lstmt.GetTo_label_STLabel_ST().processIRObject(this) + " : "
				+ lstmt.GetHas_stmtStatement().processIRObject(this));
	}

	public StringBuffer processIRObject(Jump jump) {
		return new StringBuffer("goto " + jump.GetTo_exprExpr().processIRObject(this) + ";");
	}

	public StringBuffer processIRObject(Returnstmt ret) {
		Expr ex = ret.GetReturn_exprExpr();
		// A return without an expression gives "return;".
		return new StringBuffer(ex == null ? "return;" : "return " + ex.processIRObject(this) + ";");
	}

	public StringBuffer processIRObject(Break breakSt) {
		return new StringBuffer("break;");
	}

	public StringBuffer processIRObject(Continue continueSt) {
		return new StringBuffer("continue;");
	}

	/**
	 * The declaration of the symbol and ";", nothing when the declaration prints empty.
	 */
	public StringBuffer processIRObject(Symbol_AST sast) {
		// An empty declaration stays empty, without ";", so processIRObject(Compstmt) drops it.
		StringBuffer sbuff = (StringBuffer) sast.symbol().processIRObject(this);
		return sbuff.length() == 0 ? sbuff : sbuff.append(";");
	}

	public StringBuffer processIRObject(Binary bin) {
		char op = bin.GetOperator();
		StringBuffer sbuff = new StringBuffer();
		// Both operands are printed before any hook for bin runs, so an annotator sees the hooks
		// of nested expressions first; their markers are already inside lhs and rhs.
		Object lhs = bin.GetLhs_exprExpr().processIRObject(this);
		Object rhs = bin.GetRhs_exprExpr().processIRObject(this);
		// Subscripts, the '.' and 'p' operators and the comma get no hooks, and only the comma has
		// a space (after it). Every other operator is spaced and wrapped by the hooks that hook()
		// picks, e.g. "a + 1".
		if (op == '[')
			sbuff.append(lhs + "[" + rhs + "]");
		else if (op == '.' || op == 'p')
			sbuff.append(lhs + Expr.opText(op) + rhs);
		else if (op == ',')
			sbuff.append(lhs + ", " + rhs);
		else {
			hook(bin, sbuff, true);
			sbuff.append(lhs + " " + Expr.opText(op) + " " + rhs);
			hook(bin, sbuff, false);
		}
		// Parentheses come only from the IR's isParenth mark, since no precedence is computed
		// here, and they enclose any markers the hooks added.
		return parenth(bin, sbuff);
	}

	/**
	 * Prefix and postfix operators, "(type)e", "sizeof e" and "sizeof(type)".
	 */
	public StringBuffer processIRObject(Unary un) {
		char op = un.GetOperator();
		Expr ex = un.GetOperandExpr();
		StringBuffer sbuff = new StringBuffer();
		// 'C' prints a cast as "(type)e"; 'S' prints sizeof of the type when there is no operand,
		// else of the operand.
		if (op == 'C')
			sbuff.append("(" + un.GetHas_typeDatatype().processIRObject(this) + ")" + ex.processIRObject(this));
		else if (op == 'S')
			sbuff.append(ex == null ? "sizeof(" + un.GetHas_typeDatatype().processIRObject(this) + ")"
					: "sizeof " + ex.processIRObject(this));
		else {
			String opText = Expr.opText(op), operand = ex.processIRObject(this).toString();
			char last = opText.charAt(opText.length() - 1);
			// keeps "- -x" and "- --x" apart from "--x"
			if ((last == '-' || last == '+') && operand.indexOf(last) == 0)
				opText += " ";
			// '!' shares the logical hooks used for 'A' and 'O' in hook(). The same three-way
			// choice follows the text, so pre and post hooks always pair.
			if (op == '!')
				annotator.assert_pre_logicalExpr(un, sbuff);
			else if (un.isPostfix())
				annotator.assert_pre_postUnExpr(un, sbuff);
			else
				annotator.assert_pre_preUnExpr(un, sbuff);
			sbuff.append(un.isPostfix() ? operand + opText : opText + operand);
			if (op == '!')
				annotator.assert_post_logicalExpr(un, sbuff);
			else if (un.isPostfix())
				annotator.assert_post_postUnExpr(un, sbuff);
			else
				annotator.assert_post_preUnExpr(un, sbuff);
		}
		return parenth(un, sbuff);
	}

	public StringBuffer processIRObject(Ternary ter) {
		StringBuffer sbuff = new StringBuffer();
		// The markers sit inside the parentheses parenth adds, as with binary expressions and
		// calls.
		annotator.assert_startTernary(ter, sbuff);
		sbuff.append(ter.GetCond_exprExpr().processIRObject(this) + " ? " + ter.GetThen_exprExpr().processIRObject(this)
				+ " : " + ter.GetElse_exprExpr().processIRObject(this));
		annotator.assert_endTernary(ter, sbuff);
		return parenth(ter, sbuff);
	}

	public StringBuffer processIRObject(Call call) {
		StringBuffer sbuff = new StringBuffer();
		// The pre hook lands before the callee, the in hook right after "(", and the post hook
		// after ")".
		annotator.assert_pre_nfunccall(call, sbuff);
		sbuff.append(call.GetLI_nameExpr().processIRObject(this) + "(");
		annotator.assert_in_nfunccall(call, sbuff);
		sbuff.append(join(call.GetArgs(), ", ") + ")");
		annotator.assert_post_nfunccall(call, sbuff);
		return parenth(call, sbuff);
	}

	public StringBuffer processIRObject(Ident_AST id) {
		return parenth(id, new StringBuffer(id.GetUname()));
	}

	public StringBuffer processIRObject(Const_AST cons) {
		return parenth(cons, new StringBuffer(cons.GetUname()));
	}

	public StringBuffer processIRObject(Initlist init) {
		// Elements join with ", " inside braces; an empty list gives "{}".
		return parenth(init, new StringBuffer("{" + join(init.GetArgs(), ", ") + "}"));
	}

	/**
	 * The declaration of a dt around the declarator decl: "int (*f)(char)" for int (*)(char) and
	 * "f", "int [10]" for int [10] and "".
	 */
	private String declare(Datatype dt, String decl) {
		// Each derived layer wraps the declarator and recurses into its base type, so the
		// outermost type layer ends up innermost in the text. A pointer to an array or function
		// needs "(*decl)" because [] and () bind tighter than *: a pointer to an array of 10 int
		// named p gives "(*p)", then "(*p)[10]", then "int (*p)[10]".
		if (dt instanceof PtrTo) {
			Datatype base = ((PtrTo) dt).GetBase_typeDatatype();
			return declare(base, base instanceof Arraytype || base instanceof Functype ? "(*" + decl + ")" : "*" + decl);
		}
		if (dt instanceof Arraytype) {
			Expr dim = ((Arraytype) dt).GetDim();
			// A missing dimension prints "[]" through text().
			return declare(((Arraytype) dt).GetBase_typeDatatype(), decl + "[" + text(dim) + "]");
		}
		if (dt instanceof Functype)
			return declare(((Functype) dt).GetBase_typeDatatype(), decl + params((Functype) dt, ((Functype) dt).GetFormal_par_type()));
		// The base type prints through the IR, so a named struct or typedef prints its name. The
		// space comes only with a non-empty declarator, so a cast type has no trailing one.
		return dt.processIRObject(this) + (decl.length() > 0 ? " " + decl : "");
	}

	/**
	 * The parameter list of ft: the parameters are Variables, printed without initializer, or
	 * Datatypes.
	 */
	private String params(Functype ft, CollWithPos pars) {
		StringBuffer sbuff = new StringBuffer("(");
		Enumeration itr = pars.Enumerate();
		while (itr.hasMoreElements()) {
			IRObject par = (IRObject) itr.nextElement();
			// Variables print without initializer; other parameters print as type text.
			sbuff.append(par instanceof Variable ? processIRObjectWithOutInit((Variable) par) : par.processIRObject(this));
			if (itr.hasMoreElements())
				sbuff.append(", ");
		}
		// An empty list prints "(void)" unless the type is marked noProto, which keeps "()".
		if (pars.nElems() == 0 && !ft.noProto)
			sbuff.append("void");
		// A varargs type adds ", ..." after the last parameter, e.g. "(char *fmt, ...)".
		if (ft.varargs)
			sbuff.append(", ...");
		return sbuff.append(")").toString();
	}

	/**
	 * The texts of the objects in coll separated by sep.
	 */
	private StringBuffer join(CollWithPos coll, String sep) {
		StringBuffer sbuff = new StringBuffer();
		Enumeration itr = coll.Enumerate();
		while (itr.hasMoreElements()) {
			sbuff.append(((IRObject) itr.nextElement()).processIRObject(this));
			// The separator goes only between elements; an empty collection gives an empty buffer.
			if (itr.hasMoreElements())
				sbuff.append(sep);
		}
		return sbuff;
	}

	private String enumerators(Enumtype et) {
		return "{" + join(et.openedScope().entities(370), ", ") + "}";
	}

	/**
	 * The trailing space lets callers append the name or "{" directly.
	 */
	private static String keyword(AUtype au) {
		return au instanceof Uniontype ? "union " : "struct ";
	}

	/**
	 * The text of ex, empty for none.
	 */
	private Object text(Expr ex) {
		// Null gives empty text, so missing for-clauses and array dimensions print nothing.
		return ex == null ? "" : ex.processIRObject(this);
	}

	/**
	 * Inserting at 0 wraps everything already in the buffer, markers included.
	 */
	private static StringBuffer parenth(Expr ex, StringBuffer sbuff) {
		return ex.isParenth() ? sbuff.insert(0, "(").append(")") : sbuff;
	}

	/**
	 * Calls the pre (or post) hook of the annotator that fits the operator of bin.
	 */
	private void hook(Binary bin, StringBuffer sbuff, boolean pre) {
		// Groups are tested in this order, so an operator in more than one group gets the hooks of
		// the first.
		char op = bin.GetOperator();
		if (op == 'A' || op == 'O') {
			if (pre)
				annotator.assert_pre_logicalExpr(bin, sbuff);
			else
				annotator.assert_post_logicalExpr(bin, sbuff);
		}
		else if ("ENLG<>".indexOf(op) >= 0) {
			if (pre)
				annotator.assert_pre_cmpExpr(bin, sbuff);
			else
				annotator.assert_post_cmpExpr(bin, sbuff);
		}
		else if (op == '=' || Expr.COMPOUND.indexOf(op) >= 0) {
			if (pre)
				annotator.assert_pre_assignExpr(bin, sbuff);
			else
				annotator.assert_post_assignExpr(bin, sbuff);
		}
		else if (pre)
			annotator.assert_pre_binExpr(bin, sbuff);
		else
			annotator.assert_post_binExpr(bin, sbuff);
	}
}
