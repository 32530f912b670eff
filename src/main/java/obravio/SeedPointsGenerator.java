package obravio;

import java.util.ArrayList;
import java.util.Set;

import prism.Models.jUserModel._Application.Application;
import prism.tcsjlib.Tuple;

/**
 * Gives the seed points of the slices to make, one set per slice.
 */
public interface SeedPointsGenerator {
	public ArrayList<Set<Tuple>> getSeedPoints(Application app);
}
