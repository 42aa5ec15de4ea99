/*
 * Holds the declared variable types and package types of a process, and checks runtime variables
 * and packages against those declarations. Each lookup scans its list by exact name and throws,
 * rather than returning null, when nothing matches. The two checks build on these lookups. A
 * package must exist by name and carry the same documentum type. A variable must exist by name,
 * match in kind (primitive or structured), and then match in primitive class or in structured-type
 * comparison. The constructor keeps the lists it is given rather than copying them.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.exceptions.InvalidPackageException;
import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.fc.common.DfException;

import java.util.List;

public class ProcessDataModel {

	private List<ProcessVariableType> processVariableTypes;
	private List<PackageType> packageTypes;

	public ProcessDataModel(List<ProcessVariableType> processVariableTypes,
			List<PackageType> packageTypes) {
		this.processVariableTypes = processVariableTypes;
		this.packageTypes = packageTypes;
	}

	public List<ProcessVariableType> getProcessVariableTypes() {
		return processVariableTypes;
	}

	public List<PackageType> getPackageTypes() {
		return packageTypes;
	}

	public PackageType getPackageType(String packageName)
			throws InvalidPackageException {
		// The scan runs in list order, so if two entries share a name, the first one is returned.
		for (PackageType packageType : packageTypes) {
			if (packageType.getName().equals(packageName)) {
				return packageType;
			}
		}
		// no package found with the given name

		throw new InvalidPackageException("No package with package name '"
				+ packageName + "' is found");
	}

	public PackageType getPackageType(String packageName,
                                      String documentumType)
			throws InvalidPackageException {
		PackageType packageType = getPackageType(packageName);
		// The type is compared with equals, so an exact match is required; the message reports
		// both the requested type and the declared type.
		if (!packageType.getDocumentumType().equals(documentumType)) {
			throw new InvalidPackageException(
					"No Package with Package name '" + packageName
							+ "' and type " + documentumType
							+ " is found. This package in the process has type "
							+ packageType.getDocumentumType() + ". ");
		}
		return packageType;
	}

	public ProcessVariableType getProcessVariableType(String pvName)
			throws InvalidProcessVariableException {
		// Same pattern as the package lookup: the first entry in list order wins, and a miss
		// throws instead of returning null.
		for (ProcessVariableType pvType : processVariableTypes) {
			if (pvType.getName().equals(pvName)) {
				return pvType;
			}
		}
		// no process variable found

		throw new InvalidProcessVariableException(
				"No Process variable with name '" + pvName + "' is found");
	}

	public void checkIfProcessVariableValid(ProcessVariable processVariable)
			throws InvalidProcessVariableException {
		// The name is resolved first, so an undeclared variable fails here before any type
		// comparison.
		ProcessVariableType referenceProcessVariable = getProcessVariableType(processVariable.getName());
		// Check their types
		if (referenceProcessVariable.isPrimitiveType() && processVariable.isPrimitiveType() || (!referenceProcessVariable.isPrimitiveType() && !processVariable.isPrimitiveType())) {

			// Both are primitive types
			if (referenceProcessVariable.isPrimitiveType()) {
				IDfPrimitiveType referencePrimType = referenceProcessVariable.getPrimitiveType();
				IDfPrimitiveType comparedPrimType = processVariable.getPrimitiveType();
				// Primitive types match only when their runtime classes are identical, so an
				// instance of a subclass of the declared class is rejected.
				if (referencePrimType.getClass() != comparedPrimType.getClass()) {
					throw new InvalidProcessVariableException("Process variable with name "
							+ processVariable.getName() + " is not of expected primitive type " + referencePrimType);
				}
			} else {
				// both are SDT
				IDfStructuredDataType referenceSDTType = referenceProcessVariable.getStructuredDataType();
				IDfStructuredDataType comparedSDTType = processVariable.getStructuredDataType();
				// Structured types are matched through the declared type's compare method, with
				// the runtime variable's type passed as the argument.
				if (!referenceSDTType.compare(comparedSDTType)) {
					throw new InvalidProcessVariableException("Process variable with name "
							+ processVariable.getName() + " is not of expected Structured data type " + referenceSDTType);
				}
			}
		} else {
			// Reached when exactly one side is primitive. The message names the declared variable,
			// not the expected type.
			throw new InvalidProcessVariableException("Process variable with name "
					+ processVariable.getName()
					+ " is not of expected type of " + referenceProcessVariable.getName());
		}
	}


	public void checkIfPackageValid(ProcessPackage processPackage)
			throws InvalidPackageException {
		try {
			String packageName = processPackage.getPackageName();
			String documentumType = processPackage.getPackageType();
			getPackageType(packageName, documentumType);
		} catch (DfException e) {
			// Only a DfException from reading the name or type is wrapped here. An
			// InvalidPackageException from the lookup passes through unchanged.
			throw new InvalidPackageException("Exception while getting package name/package type" + e);
		}
	}

}
