/*
 * Groups a process's variables, packages and parameters as lists, maps each package to its
 * characteristics, and offers id lookups for each kind plus one across all data items.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import java.util.List;
import java.util.Map;

public interface ProcessData extends EObject {
	List<Variable> getVariables();
	List<Package> getPackages();
	List<ProcessParameter> getParameters();
	Map<Package,PackageCharacteristics> getPackageCharacteristics();
	Package getPackage(String id);
	ProcessParameter getParameter(String id);
	Variable getVariable(String id);
	ProcessDataItem getProcessDataItem(String id);
}
