/* Stand-in for the prism IR library: the base of every symbol. */
package prism.Models.jUserModel._ST;

import prism.NElib.NamedEntity;

public abstract class Symbol_ST extends NamedEntity {
	public Scope scope;
	/** The declaration that defines this symbol; this symbol when none is known. */
	public Symbol_ST definition = this;
	public char storage;
	public Scope opened;

	public Scope scope() {
		return scope;
	}

	public Symbol_ST resolvedDefinition() {
		return definition;
	}

	/** 'G', 'E', 'S', 's', 'A', 'P', 'M' or 'K'. */
	public char GetStorage_spec() {
		return storage;
	}

	/** The scope this symbol opens, or null. */
	public Scope openedScope() {
		return opened;
	}
}
