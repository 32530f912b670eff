/* Stand-in for the prism IR library: a braced initializer. */
package prism.Models.jUserModel._AST;

import java.util.List;

import prism.Models.jUserModel._Application.IRProcessor;
import prism.tcsjlib.CollWithPos;

public class Initlist extends Expr {
	public Initlist(List<Expr> elems) {
		super(elems.toArray());
	}

	public CollWithPos GetArgs() {
		return new CollWithPos(children());
	}

	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
