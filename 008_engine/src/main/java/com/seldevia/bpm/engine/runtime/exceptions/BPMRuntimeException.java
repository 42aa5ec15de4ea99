package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * Generic BPMRuntimeException.
 * 
 *
 */
public class BPMRuntimeException extends RuntimeException {

	/**
	 * Constructor taking text message as a parameter.
	 * @param message
	 * 		  Message that gives more details about the reason caused
	 * 		  for throwing this exception. 
	 */
	public BPMRuntimeException(String message) {
		// Unchecked; no cause is attached.
		super(message);
	}
	
	/**
	 * Constructor taking cause for this exception
	 * as a parameter.
	 * @param cause
	 * 		  Details for exception cause.
	 */
	public BPMRuntimeException(Throwable cause) {
		// The message defaults to the cause's toString(), or null when the cause is null.
		super(cause);
	}


}
