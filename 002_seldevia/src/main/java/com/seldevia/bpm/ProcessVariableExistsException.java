package com.seldevia.bpm;

import com.seldevia.fc.common.DfException;

/**
 * Signals a pre-existing process variable
 */
public class ProcessVariableExistsException extends DfException {
}
