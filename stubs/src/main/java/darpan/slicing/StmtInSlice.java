/* Stand-in for the darpan slicing library: an entry of a slice, equal to another by all its fields. */
package darpan.slicing;

import java.util.Objects;

import prism.Models.jUserModel._Application.IRObject;

public class StmtInSlice {
	private IRObject stmt;
	private int type;
	private boolean concreteCond;

	public StmtInSlice(IRObject stmt, int type, boolean concreteCond) {
		this.stmt = stmt;
		this.type = type;
		this.concreteCond = concreteCond;
	}

	public void setStmt(IRObject stmt) {
		this.stmt = stmt;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setConcreteCond(boolean concreteCond) {
		this.concreteCond = concreteCond;
	}

	public boolean equals(Object o) {
		if (!(o instanceof StmtInSlice))
			return false;
		StmtInSlice s = (StmtInSlice) o;
		return s.stmt == stmt && s.type == type && s.concreteCond == concreteCond;
	}

	public int hashCode() {
		return Objects.hash(System.identityHashCode(stmt), type, concreteCond);
	}
}
