package com.seldevia.bpm;

import com.seldevia.fc.common.DfException;

/**
 * Signals that the runtime model of an activity or of one of its timers cannot be loaded.
 */
public class ModelNotFoundException extends DfException {
	/**
	 * Extends DfException, so callers that already handle repository errors also catch this one.
	 */
	public ModelNotFoundException(String message) {
		super(message);
	}
}
