/*
 * Checked exception that keeps, besides its message, the implementation class name the caller
 * gives, readable through getImplClassName.
 */
package com.seldevia.bpm.engine.model.exceptions;

public class NotAWorkflowMethodException extends Exception {
	
	private String implClassName;

	public NotAWorkflowMethodException(String message, String implClassName) {
		super(message);
		this.implClassName = implClassName;
	}

	public String getImplClassName() {
		return implClassName;
	}
}
