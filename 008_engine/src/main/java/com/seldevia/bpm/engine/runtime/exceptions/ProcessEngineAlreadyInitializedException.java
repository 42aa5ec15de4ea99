package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * The service call expects the process engine to be uninitialized, but it has in fact
 * already been initialized.
 */
public class ProcessEngineAlreadyInitializedException extends Exception {

}
