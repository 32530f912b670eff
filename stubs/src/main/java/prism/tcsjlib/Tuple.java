/* Stand-in for the prism IR library: a fixed-size tuple, equal to another by its elements. */
package prism.tcsjlib;

import java.util.Arrays;

public class Tuple {
	private Object[] elems;

	public Tuple(int n) {
		elems = new Object[n];
	}

	public Object AtIndex(int i) {
		return elems[i];
	}

	public void SetAt(Object o, int i) {
		elems[i] = o;
	}

	public boolean equals(Object o) {
		return o instanceof Tuple && Arrays.equals(elems, ((Tuple) o).elems);
	}

	public int hashCode() {
		return Arrays.hashCode(elems);
	}
}
