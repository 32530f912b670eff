/* Stand-in for the prism IR library: a union tag. */
package prism.Models.jUserModel._ST;

public class Uniontype extends AUtype {
}
