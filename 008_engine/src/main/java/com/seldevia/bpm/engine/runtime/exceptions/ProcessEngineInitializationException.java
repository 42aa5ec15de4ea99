package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * This is the base class for all process engine initialization exceptions
 *
 */
public class ProcessEngineInitializationException extends Exception {

	/**
	 * Base type, so callers can catch every initialization failure with one handler.
	 */
	public ProcessEngineInitializationException() {
		super();
	}

	/**
	 * message constructor
	 * @param message
	 */
	public ProcessEngineInitializationException(String message) {
		super(message);
	}
	
}
