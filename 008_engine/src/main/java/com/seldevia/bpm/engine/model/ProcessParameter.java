package com.seldevia.bpm.engine.model;

/**
 * A process parameter of the process model: its name, description, primitive type and value.
 */
public class ProcessParameter {

	private String name;
	private String description;
	/**
	 * An IDfPrimitiveType; callers cast it, as they do for ProcessVariableType.
	 */
	private Object type;
	private Object value;

	/**
	 * No argument is checked; any of the four may be null. The value is not checked against the
	 * type.
	 */
	public ProcessParameter(String name, String description, Object type, Object value) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Object getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
