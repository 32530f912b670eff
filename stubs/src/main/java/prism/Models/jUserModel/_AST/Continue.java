/* Stand-in for the prism IR library: a continue statement. */
package prism.Models.jUserModel._AST;

import prism.Models.jUserModel._Application.IRProcessor;

public class Continue extends Statement {
	public Object processIRObject(IRProcessor p) {
		return p.processIRObject(this);
	}
}
