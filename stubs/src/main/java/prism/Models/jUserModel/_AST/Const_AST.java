/* Stand-in for the prism IR library: a literal, its text as uname. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Const_AST extends Expr {
	public Const_AST(String text) {
		uname = text;
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
