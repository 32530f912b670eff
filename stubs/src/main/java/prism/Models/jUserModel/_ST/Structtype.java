/* Stand-in for the prism IR library: a struct tag. */
package prism.Models.jUserModel._ST;

public class Structtype extends AUtype {
}
