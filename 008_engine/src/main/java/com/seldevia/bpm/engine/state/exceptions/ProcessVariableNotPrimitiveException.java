package com.seldevia.bpm.engine.state.exceptions;

/**
 * This exception is thrown when a non primitive variable is encountered
 */
public class ProcessVariableNotPrimitiveException extends RuntimeException {
}
