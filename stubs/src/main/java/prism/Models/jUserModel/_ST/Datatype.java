/* Stand-in for the prism IR library: the base of every type. */
package prism.Models.jUserModel._ST;

public abstract class Datatype extends Symbol_ST {
}
