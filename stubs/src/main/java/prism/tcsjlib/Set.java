/* Stand-in for the prism IR library: a set enumerated in insertion order. */
package prism.tcsjlib;

import java.util.Enumeration;

public interface Set {
	public Enumeration Enumerate();
}
