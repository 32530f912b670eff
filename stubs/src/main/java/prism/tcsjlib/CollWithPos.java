/* Stand-in for the prism IR library: an ordered, read-only collection. */
package prism.tcsjlib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

public class CollWithPos {
	private ArrayList<Object> elems;

	public CollWithPos(Collection<?> c) {
		elems = new ArrayList<Object>(c);
	}

	public Enumeration Enumerate() {
		return Collections.enumeration(elems);
	}

	public int nElems() {
		return elems.size();
	}

	public Object getAt(int i) {
		return elems.get(i);
	}
}
