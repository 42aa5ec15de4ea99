package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * The service call expects the process engine to be initialized, but the process engine has
 * not been initialized properly.
 */
public class ProcessEngineNotInitializedException extends RuntimeException {

}
