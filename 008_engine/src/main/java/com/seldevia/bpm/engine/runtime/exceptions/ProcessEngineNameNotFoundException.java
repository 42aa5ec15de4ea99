package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * Thrown when the Process Engine Name set up on repository is a different one
 * 
 */
public class ProcessEngineNameNotFoundException extends 
		ProcessEngineInitializationException {

}
