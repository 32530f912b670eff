package obravio;

import java.util.LinkedList;

import prism.Models.jUserModel._ST.Arraytype;
import prism.Models.jUserModel._ST.Datatype;
import prism.Models.jUserModel._ST.Functype;
import prism.Models.jUserModel._ST.PtrTo;
import prism.Models.jUserModel._ST.Typedef;

/**
 * Helpers on datatypes and strings.
 */
public class IRUtils {

	private IRUtils() {
	}

	/**
	 * The type under the pointer and array layers of dt, e.g. int for int *[4].
	 */
	public static Datatype getBaseType(Datatype dt) {
		while (dt instanceof PtrTo || dt instanceof Arraytype)
			dt = inner(dt);
		return dt;
	}

	/**
	 * The type under the pointer, array and typedef layers of dt.
	 */
	public static Datatype getBaseTypeDefRemoved(Datatype dt) {
		for (dt = getBaseType(dt); dt instanceof Typedef; dt = getBaseType(dt))
			dt = ((Typedef) dt).actualType();
		return dt;
	}

	/**
	 * Whether dt, its typedefs resolved, is a pointer.
	 */
	public static boolean isPointerToDatatype(Datatype dt) {
		while (dt instanceof Typedef)
			dt = ((Typedef) dt).actualType();
		return dt instanceof PtrTo;
	}

	/**
	 * The function type reached from dt through pointers and arrays (not typedefs), if any. Its
	 * return and parameter types are left to the caller.
	 */
	public static LinkedList<Datatype> getShallowFuncTypes(Datatype dt) {
		LinkedList<Datatype> funcTypes = new LinkedList<Datatype>();
		dt = getBaseType(dt);
		if (dt instanceof Functype)
			funcTypes.add(dt);
		return funcTypes;
	}

	/**
	 * Whether the text of dt has an array part, as "int [10]", "int (*)[10]" or "int (*[4])(void)";
	 * a typedef name has none.
	 */
	public static boolean referencesArray(Datatype dt) {
		return holds(dt, Arraytype.class);
	}

	/**
	 * Whether dt is written as a function pointer, as "int (*)(char)"; a typedef name is not.
	 */
	public static boolean referencesFunctype(Datatype dt) {
		return holds(dt, Functype.class);
	}

	/**
	 * s with every occurrence of from replaced by to, no regular expressions involved.
	 */
	public static String replaceStr(String s, String from, String to) {
		return s.replace(from, to);
	}

	/**
	 * Whether a layer of dt (pointer, array, function type, down to the first other type) is a c.
	 */
	private static boolean holds(Datatype dt, Class c) {
		for (; dt != null; dt = inner(dt))
			if (c.isInstance(dt))
				return true;
		return false;
	}

	/**
	 * The type under the pointer, array or function type dt, else null.
	 */
	private static Datatype inner(Datatype dt) {
		if (dt instanceof PtrTo)
			return ((PtrTo) dt).GetBase_typeDatatype();
		if (dt instanceof Arraytype)
			return ((Arraytype) dt).GetBase_typeDatatype();
		return dt instanceof Functype ? ((Functype) dt).GetBase_typeDatatype() : null;
	}
}
