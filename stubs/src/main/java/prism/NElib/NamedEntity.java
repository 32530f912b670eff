/* Stand-in for the prism IR library: the base of every named symbol. */
package prism.NElib;

import prism.Models.jUserModel._Application.IRObject;

public abstract class NamedEntity extends IRObject {
}
