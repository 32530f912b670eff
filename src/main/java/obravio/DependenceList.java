/*
 * Builds an ordering of Datatypes in which each type comes after the types it depends on.
 * DependencyFinder discovers the dependencies, and the recursion inserts those first. The added
 * set stops repeats and cycles, and the linked list holds the order that iteration returns.
 */
package obravio;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import prism.Models.jUserModel._ST.Datatype;
import prism.Models.jUserModel._ST.Primtype;
import prism.tcsjlib.CollWithPos;

public class DependenceList implements Iterable<Datatype> {
	
	private LinkedList<Datatype> defList;
	private HashSet<Datatype> added;
	public DependenceList(){
		defList = new LinkedList<Datatype>();
		added = new HashSet<Datatype>();
	}
	
	public boolean add(Datatype dtype, Set<Datatype> dependsOn){
		// Primitive types are never listed, and a type already seen returns false without changes.
		if(dtype instanceof Primtype || added.contains(dtype)){
			return false;
		}
		// The type is marked before the recursion, so a cycle back to dtype stops here instead of
		// recursing without end.
		added.add(dtype);

		for (Datatype d : dependsOn) {
			if(d instanceof Primtype || added.contains(d)){
				continue;
			}
			Set<Datatype> dDependsOn = DependencyFinder.datatypeDependsOn(d);
			add(d, dDependsOn); //recursively add d and all those it depends on.
		}
		// The type is inserted just after the last dependency already in the list, and indexOf
		// gives -1 for absent ones. With dependencies at positions 2 and 5 the type goes to 6;
		// with none present it goes to 0.
		int maxIndex = -1;
		for (Datatype d : dependsOn) {
			int index = defList.indexOf(d);
			if ( maxIndex < index) {
				maxIndex = index;
			}
		}

		if(maxIndex <= defList.size()){
			defList.add(maxIndex + 1, dtype);
		}
		else{
			defList.addLast(dtype);
		}
		return true;
	}
	
	public void addAll(Collection<Datatype> coll){
		for (Datatype d : coll) {
			if(d instanceof Primtype || added.contains(d)){
				continue;
			}
			Set<Datatype> dep = DependencyFinder.datatypeDependsOn(d);
			add(d, dep); //recursively add d and all those it depends on.
		}
	}
	
	/**
	 * This works like the Collection form but over a CollWithPos, whose elements must all be
	 * Datatype or the cast fails.
	 */
	public void addAll(CollWithPos coll) {
		Enumeration itr = coll.Enumerate();
		while(itr.hasMoreElements()) {
			Datatype d = (Datatype)itr.nextElement();
			if(d instanceof Primtype || added.contains(d)){
				continue;
			}
			Set<Datatype> dep = DependencyFinder.datatypeDependsOn(d);
			add(d, dep); //recursively add d and all those it depends on.
		}
	}

	public Iterator<Datatype> iterator() {
		return defList.iterator();
	}
}
