/* Stand-in for the prism IR library: a hash set that keeps insertion order. */
package prism.tcsjlib;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;

public class HashSet extends LinkedHashSet<Object> implements Set {
	public Enumeration Enumerate() {
		return Collections.enumeration(this);
	}
}
