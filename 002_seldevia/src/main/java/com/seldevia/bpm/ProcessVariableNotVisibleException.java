package com.seldevia.bpm;

import com.seldevia.fc.common.DfException;

/**
 * Signals a process variable that is not visible
 */
public class ProcessVariableNotVisibleException extends DfException {
}
