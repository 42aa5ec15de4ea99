/*
 * Checked exception with a message and an optional cause; callers must catch or declare it.
 */
package com.seldevia.bpm.engine.model.exceptions;

public class InvalidProcessVariableException extends Exception {

	public InvalidProcessVariableException(String message) 
	{
		super(message);
	}
	
	public InvalidProcessVariableException(String message, Throwable cause) 
	{
		super(message, cause);
	}	
}
