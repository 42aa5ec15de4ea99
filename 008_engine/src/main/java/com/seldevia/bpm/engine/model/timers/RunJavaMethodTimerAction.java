/*
 * Timer action that does no work of its own. On expiry it reports to the workflow event listeners
 * that this feature is not supported, naming this action.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;

import java.util.Date;

public class RunJavaMethodTimerAction implements TimerAction {

	public void execute(TimerState timerState) {
		//------------------------------------------------------------------------
		// Sending notification that this timer action is not supported/allowed.
		//------------------------------------------------------------------------
		TimerKey key = timerState.getKey();
		// Sends every timer key field and the expiration time, turned from epoch milliseconds into
		// a Date. The action's class name is the unsupported feature.
		WorkflowEventListeners.getInstance().sendFeatureNotSupported 
				(key.getProcessId(),
				 key.getActivityId(),
				 key.getWorkflowId(),
				 key.getWorkitemId(),
			     key.getTimerName(),
			     new Date(timerState.getExpirationTimeInMillis()),
			     "RunJavaMethodTimerAction");
	}
}
