/* Stand-in for the prism IR library: one C file: its file scope and top-level declarations. */
package prism.Models.jUserModel._Application;

import java.util.ArrayList;
import java.util.List;

import prism.Models.jUserModel._ST.Scope;
import prism.tcsjlib.CollWithPos;

public class CompUnit extends IRObject {
	public Scope scope;
	/** Symbol_AST and Function_AST in source order. */
	public ArrayList<IRObject> decls = new ArrayList<IRObject>();

	public Scope GetOpens_scope_STScope() {
		return scope;
	}

	public CollWithPos allDecls() {
		return new CollWithPos(decls);
	}

	public List<IRObject> children() {
		return decls;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
