package com.seldevia.bpm.engine.model.exceptions;

/**
 * Unchecked. Raised when a package name, or a name and type pair, is not declared in the process
 * data model.
 */
public class InvalidPackageException extends RuntimeException {

	/**
	 * Carries only a message; no cause or package name is kept.
	 */
	public InvalidPackageException(String message) {
		super(message);
	}
}
