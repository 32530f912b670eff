package obravio;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;

import prism.Models.jUserModel._ST.AUtype;
import prism.Models.jUserModel._ST.Arraytype;
import prism.Models.jUserModel._ST.Datatype;
import prism.Models.jUserModel._ST.Enumtype;
import prism.Models.jUserModel._ST.Functype;
import prism.Models.jUserModel._ST.Primtype;
import prism.Models.jUserModel._ST.Scope;
import prism.Models.jUserModel._ST.Symbol_ST;
import prism.Models.jUserModel._ST.Typedef;
import prism.Models.jUserModel._ST.Variable;
import prism.tcsjlib.CollWithPos;

public class DependencyFinder {

	
	/**
	 * Only static methods; instances are never created.
	 */
	private DependencyFinder(){
		
	}
	
	/**
	 * The Primtype, Enumtype and AUtype checks look at dt itself, while function types are scanned
	 * on the typedef's actual type. A base AUtype or enum counts when its altered status is 'D' or
	 * the typedef is of an array, whose elements must be complete.
	 */
	public static HashSet<Datatype> datatypeDependsOn(Datatype dt) {
		Datatype actual, basetype;
		if(dt instanceof Typedef){
			actual = ((Typedef)dt).actualType();
			basetype = IRUtils.getBaseType(actual);
		}
		else{
			actual = dt;
			basetype = IRUtils.getBaseType(dt);
		}
		if(dt instanceof Primtype || dt instanceof Enumtype){
			return new HashSet();
		}
		if(dt instanceof AUtype){
			return autypeDependsOn((AUtype)dt);
		}
		HashSet<Datatype> dependsOn = new HashSet<Datatype>();
		if(basetype instanceof Typedef){
			dependsOn.add(basetype);
		}
		/* the base type could be an AUtype or an enum which are part of the subset
		 * to be defined.
		 * If they have altered status D, or dt is an array of them. */
		if((basetype instanceof AUtype || basetype instanceof Enumtype)
				&& (basetype.GetAltered() == 'D' || actual instanceof Arraytype)){
			//so we add the basetype to the dependence list of dt.
			dependsOn.add(basetype);
		}
		/* need to handle function type
		 */
		LinkedList<Datatype> funcTypes = IRUtils.getShallowFuncTypes(actual);
		for (Datatype funcType : funcTypes) {
			HashSet<Datatype> deps = functypeDependsOn((Functype)funcType);
			dependsOn.addAll(deps);
		}
		return dependsOn;
	}
	
	private static HashSet<Datatype> autypeDependsOn(AUtype au){
		HashSet<Datatype> dependsOn = new HashSet<Datatype>();
		// A struct or union with no opened scope has no dependencies. Only Variable members
		// contribute; other symbols in the scope are skipped.
		Scope sc = au.openedScope();
		if(sc == null){
			return dependsOn;
		}
		CollWithPos elements = sc.entities(370);
		Enumeration<Symbol_ST> itr = elements.Enumerate(); //get the variables contained inside the struct.
		while(itr.hasMoreElements()){
			Symbol_ST sym = itr.nextElement();
			if(sym instanceof Variable){
				dependsOn.addAll(varDependsOn((Variable)sym));
			}
		}
		return dependsOn;
	}
	
	public static HashSet<Datatype> varDependsOn(Variable var){
		Datatype dt = var.GetHas_typeDatatype();
		HashSet<Datatype> dependsOn = new HashSet<Datatype>();
		Datatype basetype = IRUtils.getBaseType(dt);
		if(basetype instanceof Typedef){
			dependsOn.add(basetype);
			// The typedef itself is a dependency, and the type behind it is then checked as well.
			basetype = IRUtils.getBaseTypeDefRemoved(basetype);
		}
		// For a pointer, only function types reached through it add dependencies; the pointed-to
		// struct or union is not added.
		if(IRUtils.isPointerToDatatype(dt)){
			LinkedList<Datatype> funcTypes = IRUtils.getShallowFuncTypes(dt);
			for (Datatype funcType : funcTypes) {
				HashSet<Datatype> deps = functypeDependsOn((Functype)funcType);
				dependsOn.addAll(deps);
			}
			return dependsOn;
		}
		if(basetype instanceof AUtype){
			dependsOn.add(basetype);
		}
		return dependsOn;
	}
	
	private static HashSet<Datatype> paramRetTypeDepsOn(Datatype dt) {
		Datatype basetype = IRUtils.getBaseType(dt);
		// A parameter or return type that is itself primitive, enum, struct or union adds nothing.
		if(dt instanceof Primtype || dt instanceof Enumtype || dt instanceof AUtype){
			return new HashSet<Datatype>();
		}
		HashSet<Datatype> dependsOn = new HashSet<Datatype>();
		if(basetype instanceof Typedef){
			dependsOn.add(basetype);
		}
		/* need to handle function type
		 */
		LinkedList<Datatype> funcTypes = IRUtils.getShallowFuncTypes(dt);
		for (Datatype funcType : funcTypes) {
			HashSet<Datatype> deps = functypeDependsOn((Functype)funcType);
			dependsOn.addAll(deps);
		}
		return dependsOn;		
	}
	
	/**
	 * The union of the return type's and each formal parameter's dependencies.
	 */
	private static HashSet<Datatype> functypeDependsOn(Functype ft){
		HashSet<Datatype> dependsOn = new HashSet<Datatype>();
		Datatype retType = ft.GetBase_typeDatatype();
		dependsOn.addAll(paramRetTypeDepsOn(retType));
		CollWithPos args = ft.GetFormal_par_type();
		Enumeration itr = args.Enumerate();
		while(itr.hasMoreElements()){
			Datatype d = (Datatype)itr.nextElement();
			dependsOn.addAll(paramRetTypeDepsOn(d));
		}
		return dependsOn;
	}
}
