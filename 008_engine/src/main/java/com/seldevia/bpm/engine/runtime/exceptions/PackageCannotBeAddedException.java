package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * Package cannot be added to a workitem.
 * 
 *
 */
public class PackageCannotBeAddedException extends Exception {

	/**
	 * Constructor accepting an exception message.
	 * 
	 * @param msg - Exception message.
	 */
	public PackageCannotBeAddedException(String msg) {
		// Checked exception; callers must handle or declare it.
		super(msg);
	}
	
	/**
	 * Constructor accepting an exception message and the root cause of the 
	 * exception.
	 * 
	 * @param msg - Exception message.
	 * @param e - Exception root cause.
	 */
	public PackageCannotBeAddedException(String msg, Throwable e) {
		// Keeps the root cause for chained stack traces.
		super(msg, e);
	}
}
