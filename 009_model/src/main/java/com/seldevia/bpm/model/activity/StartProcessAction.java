package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.common.ExternalReference;

/**
 * Timer action that starts a process.
 */
public interface StartProcessAction extends EventAction {
	/**
	 * The process to start is held by external reference.
	 */
	ExternalReference getProcess();
	void setProcess(ExternalReference value);
}
