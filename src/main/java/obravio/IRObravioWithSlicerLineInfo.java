/*
 * Unparses the prism IR of a program back to C text, keeping only what a slice retains, by
 * overriding the processIRObject visitor methods of IRObravio. Each overload asks isInSlice
 * whether its node is in sliceSet. A node outside the slice prints nothing, an empty statement
 * ';', or only the labelled statements it contains, so goto targets still exist. getLineInfo
 * prefixes output with '//file N "name"' markers and uses shared fields that remember the last
 * marker, so a new one appears only when the file changes or generated and source lines drift
 * apart. Labels also get '#line' directives and entries in labelLineMapFile.txt.
 */
package obravio;

import darpan.slicing.StmtInSlice;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;

import prism.Models.jUserModel._AST.ASTnode;
import prism.Models.jUserModel._AST.Assignstmt;
import prism.Models.jUserModel._AST.Block;
import prism.Models.jUserModel._AST.Break;
import prism.Models.jUserModel._AST.Call;
import prism.Models.jUserModel._AST.Case;
import prism.Models.jUserModel._AST.Compstmt;
import prism.Models.jUserModel._AST.Continue;
import prism.Models.jUserModel._AST.Default;
import prism.Models.jUserModel._AST.Expr;
import prism.Models.jUserModel._AST.Exprstmt;
import prism.Models.jUserModel._AST.For;
import prism.Models.jUserModel._AST.Function_AST;
import prism.Models.jUserModel._AST.Ident_AST;
import prism.Models.jUserModel._AST.Ifthen;
import prism.Models.jUserModel._AST.Jump;
import prism.Models.jUserModel._AST.Lstmt;
import prism.Models.jUserModel._AST.Mswitch;
import prism.Models.jUserModel._AST.Returnstmt;
import prism.Models.jUserModel._AST.Statement;
import prism.Models.jUserModel._AST.Symbol_AST;
import prism.Models.jUserModel._AST.While;
import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._Application.Filedef;
import prism.Models.jUserModel._Application.IRObject;
import prism.Models.jUserModel._ST.AUtype;
import prism.Models.jUserModel._ST.Datatype;
import prism.Models.jUserModel._ST.Enumtype;
import prism.Models.jUserModel._ST.Function_ST;
import prism.Models.jUserModel._ST.Label_ST;
import prism.Models.jUserModel._ST.PtrTo;
import prism.Models.jUserModel._ST.Scope;
import prism.Models.jUserModel._ST.Structtype;
import prism.Models.jUserModel._ST.Typedef;
import prism.Models.jUserModel._ST.Uniontype;
import prism.Models.jUserModel._ST.Variable;
import prism.globals.Globals;
import prism.tcsjlib.CollWithPos;
import prism.tcsjlib.Tuple;

public class IRObravioWithSlicerLineInfo extends IRObravio {

	/**
	 * Holds StmtInSlice entries probed by isStmtInSlice; when null, isInSlice keeps every node and
	 * getLineInfo prints nothing.
	 */
	Set sliceSet;
	/**
	 * When false, any node that is not an ASTnode counts as in the slice without a lookup, and
	 * Function_AST keeps out-of-slice static functions as empty definitions.
	 */
	boolean slice_decls;
	
	// for printing line number information
	int lastHashLineInSource;
	/**
	 * Together with lastHashLineInSource and lastFile, records where the last '//file' marker was
	 * emitted; getLineInfo compares against these to decide whether a new marker is needed.
	 */
	int lastHashLineInGenerated;
	long lastFile;
	HashMap<Long, String> fileNameMap;		// map from file ids to file names
	/**
	 * Pairs of file name (index 0, a String) and line (index 1, an Integer) at which source assert
	 * calls are kept by processIRObject(Call).
	 */
	Set<Tuple> currFileNLine;	
	/**
	 * Set only by the five-argument constructor; the other constructors leave it and uimp_ass
	 * null.
	 */
	Tuple exprStmtTup;
	Set uimp_ass;
	/**
	 * Switch for getLineInfo output; initData sets it to true.
	 */
	boolean wantPrintLineInfo;
	
	
    /**
     * Slices statements only (slice_decls false) and leaves currFileNLine, exprStmtTup and
     * uimp_ass null.
     */
    public IRObravioWithSlicerLineInfo(Set sliceSet) {
    	this.sliceSet = sliceSet;
    	slice_decls = false;
    	initData();    	
    }
    
    public IRObravioWithSlicerLineInfo(Set sliceSet, Set<Tuple> pFileNLine, 
    		boolean sl_d, Tuple etup, Set ass) {
    	this.sliceSet = sliceSet;
    	currFileNLine = pFileNLine;
    	exprStmtTup = etup;
    	slice_decls = sl_d;
    	uimp_ass = ass;
    	initData();
    }
    
    /**
     * Same as the five-argument form but leaves exprStmtTup and uimp_ass null.
     */
    public IRObravioWithSlicerLineInfo(Set sliceSet, Set<Tuple> pFileNLine, boolean sl_d) {
    	this.sliceSet = sliceSet;
    	currFileNLine = pFileNLine;
    	slice_decls = sl_d;    	
    	initData();    	
    }    
    
    /**
     * Resets marker state and rebuilds fileNameMap from every Filedef of the global Application,
     * mapping file id to name. lastFile starts at -1, so the first getLineInfo call for any other
     * file id emits a marker. Each constructor calls it after setting the slice fields.
     */
    public void initData() {
    	wantPrintLineInfo = true; 
    	lastHashLineInSource = 0;
        lastHashLineInGenerated = 0;
        lastFile = -1; 
        fileNameMap = new HashMap<Long, String> ();
        Application app = Globals.getApplication();
		CollWithPos filedefs = app.GetHas_files();
		Enumeration<Filedef> itr = filedefs.Enumerate();
		while(itr.hasMoreElements()) 
		{
			Filedef fd = itr.nextElement();
			fileNameMap.put(fd.GetFName(), fd.GetUname());			
		}
    }
    
    /**
     * Returns empty text for a compound statement outside the slice. Otherwise it joins the
     * statements, adding a newline after a statement only when that statement produced text and
     * more follow, so a dropped statement adds no separator.
     */
    public StringBuffer processIRObject(Compstmt compst) {
        StringBuffer sbuff = new StringBuffer();
        
        if (!isInSlice(compst))
        	return sbuff;
        
        CollWithPos stmts = compst.allStmts();
        Enumeration stmtEnum = stmts.Enumerate();
        while (stmtEnum.hasMoreElements()) {
            StringBuffer stmt = (StringBuffer) ((Statement) stmtEnum.
                                                nextElement()).
                processIRObject(this);
            sbuff.append(stmt);            
            if (stmtEnum.hasMoreElements() && stmt.length() > 0)
                sbuff.append(newline());
        }
        return sbuff;
    }

    
    /**
     * Emits a scope's declarations in three groups: forward declarations of aggregate types, then
     * datatype definitions, then function prototypes. A null scope gives empty text.
     */
    public StringBuffer processIRObject(Scope sc) {
        StringBuffer sbuff = new StringBuffer();
        if (sc == null)
            return sbuff;
        CollWithPos datatypes = sc.entities(7);
        CollWithPos autypes = sc.entities(215);
        Enumeration<AUtype> autypesItr = autypes.Enumerate();
        while (autypesItr.hasMoreElements()) {
            AUtype autype = autypesItr.nextElement();
            // Types altered to 'D' are skipped. The rest get a forward declaration such as 'struct
            // node;' so later definitions can refer to them.
            if (autype.GetAltered() == 'D')
                continue;
            if (autype instanceof Structtype)
                sbuff.append("struct ");
            else if (autype instanceof Uniontype)
                sbuff.append("union ");
            sbuff.append(autype.GetUname() + ";" + newline());
        }
        
        // Definitions follow the iteration order of DependenceList rather than scope order. Each
        // one gets a line marker even when the type is outside the slice.
        DependenceList list = new DependenceList();
        list.addAll(datatypes);
        //enumtypes, autypes and typedefs
        for (Datatype dt : list) {
            StringBuffer def = new StringBuffer();
            if (dt instanceof Typedef)
                def = getDefinitionTypedef((Typedef) dt);
            else if (dt instanceof Enumtype)
                def = getDefinitionEnumType((Enumtype) dt);
            else if (dt instanceof AUtype)
                def = getDefinitionAUType((AUtype) dt);
            // A definition that prints as empty text gets neither a marker nor a semicolon.
            if (def.length() != 0) {
            	sbuff.append(getLineInfo(dt, true).toString() + def + ";" + newline());
            } 
        }
        // function declarations
        CollWithPos functDecl = sc.entities(20);
        Enumeration functDeclItr = functDecl.Enumerate();
        while (functDeclItr.hasMoreElements()) {
            Function_ST func = (Function_ST) functDeclItr.nextElement();
            // Functions altered to 'D' produce no prototype.
            if (func.GetAltered() == 'D')
                continue;
            StringBuffer funcStr = (StringBuffer) func.processIRObject(this);
            // functions outside the slice unparse to nothing and are skipped
            if(funcStr.length()>0) {
            	sbuff.append(getLineInfo(func, true));
                sbuff.append(funcStr);                
                sbuff.append(";" + newline());
            }	
        }// end of while
        return sbuff;
    }
    
    
    /**
     * Outside the slice the statement prints nothing at all, because getLineInfo with false also
     * returns empty text for it.
     */
    public StringBuffer processIRObject(Assignstmt asSt) {
    	StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(asSt, false));
    	if(isInSlice(asSt)) {    		
    		Expr lEx = asSt.GetLhs_exprExpr();
    		Expr rEx = asSt.GetRhs_exprExpr();
    		sbuff.append(lEx.processIRObject(this) + " = " + rEx.processIRObject(this));
    		
    	}
    	
    	return sbuff;
    }


    public StringBuffer processIRObject(Ifthen ifthen) {
        StringBuffer sbuff = new StringBuffer();
        sbuff.append(getLineInfo(ifthen, false));
        
        Statement thenStmt = ifthen.GetThen_stmtStatement();
        Statement elseStmt = ifthen.GetElse_stmtStatement();
        // These flags are true when the node is outside the slice; a null else branch counts as
        // outside.
        boolean ifthenSliced = !isInSlice(ifthen);
        boolean thenSliced = !isInSlice(thenStmt);
        boolean elseSliced = !isInSlice(elseStmt);
        // When the whole if is dropped, only labelled statements from both branches are printed,
        // so gotos into either branch still find their label. The marker built above is discarded
        // by the reassignment.
        if (ifthenSliced) {
        	sbuff = getLstmsIfSliced(thenStmt);
            if(elseSliced  && hasLstmts(elseStmt))
        		sbuff.append(newline());                    	
        	sbuff.append(getLstmsIfSliced(elseStmt));
        	return sbuff;        	
        }        

        StringBuffer cond = (StringBuffer) ifthen.GetCond_exprExpr().processIRObject(this);
        StringBuffer thenStmtStr = null;
        StringBuffer elseStmtStr = null;

        sbuff.append("if(" + cond + ")" + newline());

        // A dropped branch becomes the empty statement ';' so the if stays well formed.
        if(thenSliced == true)
        	thenStmtStr = new StringBuffer(";");
        else
        	thenStmtStr = (StringBuffer) thenStmt.processIRObject(this);
        sbuff.append(thenStmtStr);    
        
        if (elseStmt != null) {            
        	sbuff.append(newline() + "else" + newline());        	
        	if(isInSlice(elseStmt))
        		elseStmtStr = (StringBuffer) elseStmt.processIRObject(this);
        	else	
        		elseStmtStr = new StringBuffer(";");        	
        	sbuff.append(elseStmtStr);    	
        }
        //add lstmts 
        if( (thenSliced  && thenStmt.entities(368).nElems() != 0) || 
        	(elseSliced  && hasLstmts(elseStmt)) ) {
        	sbuff.append(newline());
        	sbuff.append(getLstmsIfSliced(thenStmt));               
        	sbuff.append(getLstmsIfSliced(elseStmt));               
        }
    
        return sbuff;
    }    

    public StringBuffer processIRObject(Call callEx) {
        StringBuffer sbuff = new StringBuffer();
        Expr funcNameExpr = callEx.GetLI_nameExpr();
        // Calls through anything other than a plain identifier are left to the superclass.
        if(!(funcNameExpr instanceof Ident_AST))
        	return super.processIRObject(callEx);
        Ident_AST idSt = (Ident_AST) funcNameExpr;
        String fName = idSt.GetUname();
        // ATG__CPROVER_assume is printed as __CPROVER_assume applied to its first argument only,
        // and keeps the call's outer parentheses. Example: a parenthesised call with first
        // argument x gives '(__CPROVER_assume(x))'.
        if(fName.equals("ATG__CPROVER_assume")) {
        	if(callEx.isParenth())
        		sbuff.append("(");        	
        	sbuff.append("__CPROVER_assume");
        	sbuff.append("("+callEx.firstParam().processIRObject(this) + ")");
        	if(callEx.isParenth())
        		sbuff.append(")");
        	return sbuff;
        }
        else if(fName.equals("assert")) {
        	// an assert from the source: keep it only if its file and line are
        	// among the requested ones, otherwise print 1
        	boolean found = false;
        	for(Tuple tp: currFileNLine) {
        		String currSliceFile = (String) tp.AtIndex(0);        		
        		int currSliceLine = (Integer) tp.AtIndex(1);
        		int thisSrcLineNo = callEx.GetSLine();
        		long thisSourceFile = callEx.GetFName();
                fName = fileNameMap.get(thisSourceFile);
        		if(fName.compareToIgnoreCase(currSliceFile) == 0 && thisSrcLineNo == currSliceLine) {
        			found = true;
        			break;
        		}
        	}
        	if(found)
        		return super.processIRObject(callEx);
        	else	
        		return new StringBuffer("1");
        }
        else
        	return super.processIRObject(callEx);
    }    
        

    /**
     * A block outside the slice prints only its labelled statements. Otherwise braces enclose the
     * declarations of the scope the block opens, followed by its statement.
     */
    public StringBuffer processIRObject(Block blk) {
    	StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(blk, false));    	
	
        if (!isInSlice(blk)) {
        	sbuff = getLstmsIfSliced(blk);	
            return sbuff;
        }
        sbuff.append("{" + newline());	
        Scope sc = blk.GetOpens_scope_STScope();
        sbuff.append((StringBuffer) sc.processIRObject(this));
        sbuff.append((StringBuffer)blk.GetHas_stmtStatement().processIRObject(this));
        sbuff.append(newline() + "}");
        return sbuff;
    }


    
    /**
     * The marker and the expression with its ';' both appear only when the statement is in the
     * slice.
     */
    public StringBuffer processIRObject(Exprstmt exprstmt) {
        StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(exprstmt, false));        
    	
        if(isInSlice(exprstmt))
        	sbuff.append((exprstmt.expr().processIRObject(this)) + ";");        
        return sbuff;
    }
    
    
    /**
     * A label is always printed, with a marker even when the statement is outside the slice, so
     * goto targets stay defined. If the label or its statement is dropped, the label gets an empty
     * statement, e.g. 'L1 :  ;'.
     */
    public StringBuffer processIRObject(Lstmt lstmt) {
        StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(lstmt, true));        
    	
    	
        Label_ST labelSt = lstmt.GetTo_label_STLabel_ST();        
        if (isInSlice(lstmt) && isInSlice(lstmt.GetHas_stmtStatement())) {
            sbuff.append(labelSt.processIRObject(this) + " : " + lstmt.GetHas_stmtStatement().processIRObject(this));
        }
        else {
            sbuff.append(labelSt.processIRObject(this) + " :  ;" );
        }

        return sbuff;
    }    
    
    public StringBuffer processIRObject(Continue continueSt) {
    	StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(continueSt, false));
        if (isInSlice(continueSt)) {
            sbuff.append("continue;");
        }
        return sbuff;
    }

    /**
     * Prints 'goto' followed by the unparsed target expression; prints nothing when outside the
     * slice.
     */
    public StringBuffer processIRObject(Jump jump) {
    	StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(jump, false));
        if (isInSlice(jump)) {
            sbuff.append("goto "+jump.GetTo_exprExpr().processIRObject(this)+";");
        }
    	return sbuff;
    }

    
    /**
     * A return always prints its marker and keyword. Outside the slice, or with no expression, it
     * gives 'return ;', so control flow out of the function is kept.
     */
    public StringBuffer processIRObject(Returnstmt ret) {
        StringBuffer sbuff = new StringBuffer();
        StringBuffer expr = new StringBuffer();
        sbuff.append(getLineInfo(ret, true));
        if (isInSlice(ret)){        
        	if(ret.GetReturn_exprExpr() != null)
        		expr = (StringBuffer) ret.GetReturn_exprExpr().processIRObject(this);        	
        }        
        sbuff.append("return "+expr+";");
        return sbuff;
    }

        public StringBuffer processIRObject(Break breakSt) {
        	StringBuffer sbuff = new StringBuffer();
        	sbuff.append(getLineInfo(breakSt, false));            
            if (isInSlice(breakSt)) {
                sbuff.append("break;");
            }
            return sbuff;
        }

    
    /**
     * A loop outside the slice prints only the labels in its body. A missing init, condition or
     * increment prints as empty text, e.g. 'for( ; i<n ; )'.
     */
    public StringBuffer processIRObject(For forst) {
        StringBuffer sbuff = new StringBuffer();
        sbuff.append(getLineInfo(forst, false));
        StringBuffer init = new StringBuffer();
        StringBuffer cond = new StringBuffer();
        StringBuffer inc = new StringBuffer();

        if (!isInSlice(forst)) {
            return getLstmsIfSliced(forst.GetHas_stmtStatement());
        }
        
        if (forst.GetFor_expr1Expr() != null)
            init = (StringBuffer) forst.GetFor_expr1Expr().processIRObject(this);
        if (forst.GetFor_expr2Expr() != null)
            cond = (StringBuffer) forst.GetFor_expr2Expr().processIRObject(this);
        if (forst.GetFor_expr3Expr() != null)
            inc = (StringBuffer) forst.GetFor_expr3Expr().processIRObject(this);

        StringBuffer stmt = null;
        sbuff.append("for(" + init + " ; " + cond + " ; " + inc + ")" + newline());
        if (isInSlice(forst.GetHas_stmtStatement())) {
            stmt = (StringBuffer) forst.GetHas_stmtStatement().processIRObject(this);
            sbuff.append(stmt);
        }
        else {
            sbuff.append(";");
            if(hasLstmts(forst.GetHas_stmtStatement())) {            
            	sbuff.append(newline());
            	sbuff.append(getLstmsIfSliced(forst.GetHas_stmtStatement()));            
            }
        }
        return sbuff;
    }

    
    public StringBuffer processIRObject(While wst) {
        StringBuffer sbuff = new StringBuffer();
        sbuff.append(getLineInfo(wst, false));
        
        if (!isInSlice(wst)) {
            return getLstmsIfSliced(wst.GetHas_stmtStatement());
        }
         
        StringBuffer stmtStr = null;
        StringBuffer cond = (StringBuffer) wst.GetCond_exprExpr().processIRObject(this);
        Statement stmt = wst.GetHas_stmtStatement();

            // The condition is unparsed once up front and used by both the do-while and the while
            // forms.
            if (wst.isDoWhile()) {
                sbuff.append("do" + newline());
                if (isInSlice(stmt)) {
                    stmtStr = (StringBuffer) stmt.processIRObject(this);
                }
                else {
                	stmtStr = new StringBuffer(";");
                	// do takes one statement before while, so the labels go in braces
                	if(hasLstmts(stmt)) {
                		stmtStr = new StringBuffer("{" + newline());
                		stmtStr.append(getLstmsIfSliced(stmt) + newline() + "}");
                	}
                }
                sbuff.append(stmtStr+newline()+"while("+cond+");");
            }
            else {
                sbuff.append("while(" + cond + ")" + newline());
                if (isInSlice(stmt)) {
                    stmtStr = (StringBuffer) stmt.processIRObject(this);
                }
                else {                
                	stmtStr = new StringBuffer(";");	
                	if(hasLstmts(stmt)) {
                		sbuff.append(newline());
                		sbuff.append(getLstmsIfSliced(stmt));
                	}
                }
                sbuff.append(stmtStr);
            }
        return sbuff;
    }    
    
    

    public StringBuffer processIRObject(Mswitch switchSt) {

        StringBuffer sbuff = new StringBuffer();
        Statement stmt = switchSt.GetHas_stmtStatement();
        sbuff.append(getLineInfo(switchSt, false));
        
        if (!isInSlice(switchSt)) {
            return getLstmsIfSliced(stmt);
        }
        
        // Only the first element of the switch expression collection is printed.
        Expr exp = (Expr) (switchSt.GetSwitch_expr()).getAt(0);
        StringBuffer expStr = (StringBuffer) exp.processIRObject(this);

        sbuff.append("switch(" + expStr + ")" + newline());        
        if (isInSlice(stmt)) {
            sbuff.append((StringBuffer) stmt.processIRObject(this));
        }
        else {
            sbuff.append(";");            
            if(hasLstmts(stmt)) {
            	sbuff.append(newline());
            	sbuff.append(getLstmsIfSliced(stmt));
            }
        }
        return sbuff;
    }

    
    /**
     * The case expression is always printed. A dropped statement is replaced by its labels, or by
     * ';' if it has none. The header ends with a literal '\n' instead of newline().
     */
    public StringBuffer processIRObject(Case caseSt) {
    	StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(caseSt, true));    	
        StringBuffer expr = (StringBuffer) caseSt.caseExpr().processIRObject(this);
        StringBuffer stmtStr = null;
        Statement stmt = caseSt.GetHas_stmtStatement();
        
        if (isInSlice(stmt)) {            
            stmtStr = (StringBuffer) stmt.processIRObject(this);            
        }
        else if(hasLstmts(stmt)) {
        	stmtStr = new StringBuffer(newline());
        	stmtStr.append(getLstmsIfSliced(stmt));
        }            
        else {
            stmtStr = new StringBuffer();
            stmtStr.append(";");
        }
        sbuff.append("case " + expr + ": \n" + stmtStr);
    	return sbuff;
    }
    

    /**
     * Follows the same pattern as Case, minus an expression: the body, its labels, or ';'.
     */
    public StringBuffer processIRObject(Default defaultSt) {
    	StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(defaultSt, true));        
        StringBuffer stmtStr = null;
        Statement stmt = defaultSt.GetHas_stmtStatement();
        
        if (isInSlice(stmt)) {            
            stmtStr = (StringBuffer) stmt.processIRObject(this);            
        }
        else if(hasLstmts(stmt)) {
        	stmtStr = new StringBuffer(newline());
        	stmtStr.append(getLstmsIfSliced(stmt));
        }            
        else {
            stmtStr = new StringBuffer();
            stmtStr.append(";");
        }

        sbuff.append("default: " + stmtStr);
    	return sbuff;
    }
    

    /**
     * A symbol gets a marker even when outside the slice, then the superclass text.
     */
    public StringBuffer processIRObject(Symbol_AST sast) {
        StringBuffer sbuff = new StringBuffer();
        sbuff.append(getLineInfo(sast, true));
        sbuff.append(super.processIRObject(sast));
    	return sbuff;
    }


    /**
     * Outside the slice, only static functions (storage 'S' or 's') produce output, and only when
     * slice_decls is false: the prototype from processIRObject(Function_ST) followed by '{ }'.
     * Inside the slice the prototype is followed by the body.
     */
    public StringBuffer processIRObject(Function_AST fast) {
    	StringBuffer sbuff = new StringBuffer();
    	sbuff.append(getLineInfo(fast, false));        
    	
        Function_ST fst = fast.GetOf_function_STFunction_ST();
        if (!isInSlice(fast)) {
            // static functions outside the slice keep an empty body
            if (!slice_decls && 
            	(fst.GetStorage_spec() == 'S' ||
                fst.GetStorage_spec() == 's')) {
                sbuff.append(fst.processIRObject(this));
                sbuff.append ("{ }");
            }
            
            return sbuff;		
        }
        sbuff.append(fst.processIRObject(this));
        sbuff.append(newline() + (fast.GetHas_stmtStatement()).processIRObject(this));
        return sbuff;		
    }        
    
    /**
     * Builds a declaration without an initializer. For pointer-to-array and function-pointer types
     * the name goes between "*" and ")", e.g. "int (*)(char)" with name f becomes "int
     * (*f)(char)". For plain arrays it goes before the first "["; otherwise it follows a space. A
     * struct or union body printed inline is passed over. A variable altered to 'D' gets no name.
     */
    public StringBuffer processIRObjectWithOutInit(Variable var) {        
        StringBuffer sbuff = new StringBuffer();
        StringBuffer decl = null;
        Datatype dt = var.GetHas_typeDatatype();
        StringBuffer type = (StringBuffer) dt.processIRObject(this);
        String name = "";
        if (var.GetAltered() != 'D')
            name = var.GetUname();
        // Searches start after the last '}' so a '[' or '*)' inside an inline struct or union body
        // is not taken as the insertion point. When there is no '}', lastIndexOf gives -1 and the
        // search starts at 0.
        int from = type.lastIndexOf("}") + 1;
        if (IRUtils.referencesArray(dt)){
        	
            // For a PtrTo the name goes just after the '*' of the first '*)'. Otherwise it goes
            // before the first '[', e.g. 'int [10]' with name a becomes 'int a[10]'.
            if (dt instanceof PtrTo)
                decl = type.insert(type.indexOf("*)", from) + 1, name);
            else
                decl = type.insert(type.indexOf("[", from), name);
        } 
        else if (IRUtils.referencesFunctype(dt)) {
            decl = type.insert(type.indexOf("*)", from) + 1, name);
        } 
        else {
            decl = new StringBuffer(type + " " + name);
        }
        // Storage 'E' prints extern, and both 'S' and 's' print static; any other code adds no
        // prefix.
        switch (var.GetStorage_spec()) {
            case 'E': sbuff.append("extern ");
                break;
            case 'S': sbuff.append("static ");
                break;
            case 's': sbuff.append("static ");
                break;
        }
        sbuff.append(decl);
        // A bit field is followed by ':' and its minimum size, e.g. 'int f:3'.
        if (var.IsBitField())
            sbuff.append(":" + var.GetMinsize());
        return sbuff;
    }

        
    /**
     * Storage classes other than G, E, S and s: names in a scope opened by a Datatype are always
     * printed, and other names only when their resolved definition is in the slice. For G, E, S
     * and s, output likewise depends on the resolved definition. A dropped variable gives empty
     * text.
     */
    public StringBuffer processIRObject(Variable var) {
        Variable def_var = null;
        StringBuffer  sbuff = null;
        char stClass = var.GetStorage_spec();
        if ((stClass != 'G') && (stClass != 'E')
                       && (stClass != 'S') && (stClass != 's')) {
            sbuff = new StringBuffer("");
            Scope sc = var.scope();
            if(sc!= null && sc.openedBy() != null && sc.openedBy() instanceof Datatype) {
            	sbuff = super.processIRObject(var);            	  
            }
            else {            
            	def_var = (Variable)var.resolvedDefinition();
            
            	if (!isInSlice(def_var))
            		return sbuff;
            	sbuff = super.processIRObject(var);
            }
            return sbuff;
        }
        else {
        	def_var = (Variable)var.resolvedDefinition();
            if (isInSlice(def_var)) {
            	sbuff = super.processIRObject(var);
            	return sbuff;
            }
            sbuff = new StringBuffer("");
            return sbuff;
        }
    }

    /**
     * Members of a scope opened by a Datatype are always printed. Other functions print only when
     * their resolved definition is in the slice, otherwise empty text.
     */
    public StringBuffer processIRObject(Function_ST fst) {
        StringBuffer  sbuff =  new StringBuffer();
        Scope sc = fst.scope();
        if(sc!= null && sc.openedBy() != null && sc.openedBy() instanceof Datatype) {
        	sbuff = super.processIRObject(fst);
        	return sbuff;
        }
        	
        Function_ST funcDef = (Function_ST)fst.resolvedDefinition();
        if (!isInSlice(funcDef)) {
        		
            return sbuff;
        }
        sbuff = super.processIRObject(fst);
        return sbuff;
    }
    
    

    //For the line information
    public boolean getWantPrintLineInfo() {
        return wantPrintLineInfo;
    }

    /**
     * Turning this off makes every later getLineInfo call return empty text; getHashLine is not
     * affected.
     */
    public void setWantPrintLineInfo(boolean wantPrintLineInfo) {
        this.wantPrintLineInfo = wantPrintLineInfo;
    }
    
    
    /**
     * Returns empty text for a null statement or one in the slice, since that statement is printed
     * whole elsewhere. Otherwise it joins the labelled statements it contains with newlines,
     * unparsing each through processIRObject(Lstmt).
     */
    private StringBuffer getLstmsIfSliced(Statement stmt) {
    	StringBuffer sbuff = new StringBuffer(); 
    	if(stmt == null)
    		return sbuff;
    	if(isInSlice(stmt)) 
    		return sbuff;    	
    	CollWithPos lstmts = stmt.entities(368);
    	Enumeration itr = lstmts.Enumerate();
    	while(itr.hasMoreElements()) {
    		Lstmt lstmt = (Lstmt) itr.nextElement();
    		sbuff.append((StringBuffer)lstmt.processIRObject(this));
    		if(itr.hasMoreElements())
    			sbuff.append(newline());
    	}
    	return sbuff;    	    	    
    }
        
    /**
     * False for null; true when the statement contains at least one labelled statement.
     */
    private boolean hasLstmts(Statement stmt) {
    	if(stmt == null)
    		return false;
    	if(stmt.entities(368).nElems() > 0)
    		return true;
    	else
    		return false;
    }
    
/**
 * A single probe is shared by every instance. The lookups below overwrite its statement, type and
 * condition flag before each contains call, so its contents only mean something during one such
 * check.
 */
private static StmtInSlice sis = new StmtInSlice(null,0, true);
    
    // checks the statement against every slice entry type it may have been recorded with
    private boolean isStmtInSlice(IRObject stmt) {
    	if(stmt == null)
    		return false;
    	// Probe order: type 0 with condition true, type 0 with false, then types 2 and 1, both
    	// still with false. The first hit returns true.
    	sis.setStmt(stmt);
    	sis.setType(0);
    	sis.setConcreteCond(true);
    	boolean res = sliceSet.contains(sis);
    	if(res)   	{
    		return true;
    	}
		    	
    	sis.setConcreteCond(false);
    	res = sliceSet.contains(sis);	    	
    	if(res)
    		return true;
    	else {
    		sis.setType(2);
    		res = sliceSet.contains(sis);
    		if(res)
    			return true;
    		else {
    			sis.setType(1);
        		res = sliceSet.contains(sis);
        		if(res)
        			return true;
        		else
        			return false;
    		}
    	}    	    
    }

    /**
     * Null is never in the slice, and with no sliceSet everything is. When slice_decls is false,
     * any non-ASTnode is kept without a lookup.
     */
    private boolean isInSlice(IRObject stmt) {
        if(stmt == null)
        	return false;
        if(sliceSet == null)
        	return true;
        if(!(stmt instanceof ASTnode) &&
        		slice_decls == false)
        	return true;
        
        return isStmtInSlice(stmt);
    }
    


    /**
     * Unlike isInSlice, a null sliceSet gives false here, and only type 0 entries count, with
     * either condition flag.
     */
    private boolean isInPrimarySlice(IRObject stmt) {
        if(stmt == null)
        	return false;
        if(sliceSet == null)
        	return false;		
        
        sis.setStmt(stmt);
    	sis.setType(0);
    	sis.setConcreteCond(true);
    	boolean res = sliceSet.contains(sis);
    	if(res)   	{
    		return true;
    	}
		else{
			sis.setConcreteCond(false);
	    	res = sliceSet.contains(sis);	    	
			if(res)
				return true;
			else
				return false;
		}
    }

    // returns true if stmt is in the slice but not in its primary part
    private boolean isNonDet(IRObject stmt) {
    	if(stmt == null)
    		return false;
    	if(sliceSet == null)
    		return false;
    	if(!(stmt instanceof ASTnode) && slice_decls == false) 
    		return false;
    	
    	// first compute if the node has been sliced
    	boolean res = isStmtInSlice(stmt);
    	if(!res)
    		return false;
    	// second compute if the node is in primary slice
    	sis.setStmt(stmt);
    	sis.setType(0);
    	sis.setConcreteCond(true);
    	res = sliceSet.contains(sis);
    	if(res)
    		return false;    	
    	return true;
    }
	
    
    /**
     * Gives empty text when there is no slice, no node, or markers are switched off. When
     * printEvenIfSliced is false, it also gives empty text for nodes outside the slice.
     */
    StringBuffer getLineInfo(IRObject irOb, boolean printEvenIfSliced) {
        StringBuffer sbuff = new StringBuffer();
        if(sliceSet == null || irOb == null)
        	return sbuff;        
        
        if(!printEvenIfSliced) {
	        if (!isInSlice(irOb))
	        	return sbuff;
        }
        
        if (!wantPrintLineInfo)
        	return sbuff;
        
         int currentSourceLineNo = irOb.GetSLine();
        long currentSourceFile = irOb.GetFName();
        	  
             if(lastFile!=currentSourceFile ||
                     (lineNo - lastHashLineInGenerated) != (currentSourceLineNo - lastHashLineInSource)) {
            	 sbuff.append("//file ");
            	 sbuff.append(currentSourceLineNo);
                 sbuff.append("   " + "\"");                  
                 sbuff.append(fileNameMap.get(currentSourceFile));
                 sbuff.append("\"\n");
                 lastHashLineInGenerated = lineNo;
                 lastHashLineInSource = currentSourceLineNo;
                 lastFile = currentSourceFile;//to make sure comparison is against same files
                    
             }
        return sbuff;

    }
      

    /**
     * Each label is preceded by a #line directive from getHashLine. It is also recorded in the map
     * file with its source line and the name of its compilation unit, once for every time it is
     * unparsed.
     */
    public StringBuffer processIRObject(Label_ST labelST) {
      StringBuffer sbuff = getHashLine(labelST);
      
      StringBuffer lbl = new StringBuffer(labelST.GetUname());
      sbuff.append(lbl);
      addToLabel_LineMapFile(lbl, labelST.GetSLine(), labelST.getCU().GetUname()); 
      return sbuff;
    }
    	  
    // appends a "label::file:line" entry to labelLineMapFile.txt in the output directory
    public static void addToLabel_LineMapFile(StringBuffer label, int lineNo, String fileName) {
    	String labelLineMapFile = Obravio.getCurrentInstance().getOutputDir().getAbsolutePath()+File.separator+"labelLineMapFile.txt";      
    	// The file is opened in append mode for each call and closed after one line. Any exception
    	// is reported on standard error and otherwise ignored, so unparsing continues.
    	try {
            FileWriter labelloopFileWr = new FileWriter(labelLineMapFile, true);
            BufferedWriter out = new BufferedWriter(labelloopFileWr);
            out.write(label +"::" + fileName + ":"+ lineNo+"\n");
            out.close();
        } catch (Exception e) {
        	System.err.println("Error: " + e.getMessage());
        }
    }
    
    
    /**
     * Unlike getLineInfo, always emits a directive on a fresh line, with no state or slice check.
     * Backslashes in the file name are doubled for the C string literal, e.g. dir\a.c becomes
     * dir\\a.c.
     */
    public StringBuffer getHashLine(IRObject irOb){
    	StringBuffer sbuff = new StringBuffer();
        
        int currentSourceLineNo = irOb.GetSLine();
        long currentSourceFile = irOb.GetFName();
        
        sbuff.append("\n#line ");
        sbuff.append(currentSourceLineNo);
        sbuff.append("   "+ "\"");                  
        sbuff.append((fileNameMap.get(currentSourceFile)).replaceAll("\\\\", "\\\\\\\\"));
        sbuff.append("\"\n");
        return sbuff;

    }
}
