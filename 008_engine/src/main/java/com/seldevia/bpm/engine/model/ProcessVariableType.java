/*
 * Describes one declared process variable: its name, its type, an optional default value and a
 * repeating flag. The type is held as Object and is inspected with instanceof, so the primitive
 * and structured accessors return null when the kind does not match. Equality and hashing depend
 * only on name and type.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;

/**
 * This class represents ProcessVariables present in the process model. Actual ProcessVariables are stored in the ProcessData.
 */
public class ProcessVariableType {

	private String name;
	/**
	 * This field holds either an IDfPrimitiveType or an IDfStructuredDataType. If setType stores
	 * any other object, both isPrimitiveType and isStructuredDataType return false.
	 */
	private Object type;
	private Object defaultValue;
	private boolean isRepeating;

	public ProcessVariableType() {

	}

	public ProcessVariableType(String name, IDfPrimitiveType primitiveType,
			Object defaultValue) {
		this.name = name;
		this.type = primitiveType;
		this.isRepeating = false;
		this.defaultValue = defaultValue;
	}

	public ProcessVariableType(String name, IDfPrimitiveType primitiveType,
			Object defaultValue, boolean isRepeating) {
		this.name = name;
		this.type = primitiveType;
		this.isRepeating = isRepeating;
		// A repeating variable never keeps a default value; the passed value is dropped and
		// defaultValue stays null.
		if (!isRepeating) {
			this.defaultValue = defaultValue;
		}
	}

	/**
	 * A structured variable starts with no default value and is not repeating.
	 */
	public ProcessVariableType(String name, IDfStructuredDataType sdt) {
		this.name = name;
		this.type = sdt;

	}

	public String toString() {
		return this.name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		// For repeating variables the value is silently ignored, which keeps their default null.
		if (!isRepeating()) {
			this.defaultValue = defaultValue;
		}
	}

	public boolean isRepeating() {
		return isRepeating;
	}

	public boolean isPrimitiveType() {
		if (type instanceof IDfPrimitiveType) {
			return true;
		}
		return false;
	}

	public IDfPrimitiveType getPrimitiveType() {
		if (type instanceof IDfPrimitiveType) {
			return (IDfPrimitiveType) type;
		}
		return null;
	}

	public boolean isStructuredDataType() {
		if (type instanceof IDfStructuredDataType) {
			return true;
		}
		return false;
	}

	public IDfStructuredDataType getStructuredDataType() {
		if (type instanceof IDfStructuredDataType) {
			return (IDfStructuredDataType) type;
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof ProcessVariableType) {
			// defaultValue and isRepeating play no part in equality, so a repeating and a
			// non-repeating type with the same name and type compare equal.
			if (this.name.equals(((ProcessVariableType) obj).getName())
					&& this.type.equals(((ProcessVariableType) obj).getType())) {
				return true;
			}
			return false;
		}
		return false;
	}

	public int hashCode() {
		// The hash is computed as 5 + 2·name.hashCode() + 3·type.hashCode(), skipping any null
		// part; with both parts null the result is 5.
		int seed = 5;
		if (name != null) {
			seed = seed + name.hashCode() * 2;
		}
		if (type != null) {
			seed = seed + type.hashCode() * 3;
		}
		return seed;
	}

}
