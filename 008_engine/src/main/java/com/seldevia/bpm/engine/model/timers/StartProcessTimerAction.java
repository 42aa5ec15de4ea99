/*
 * Timer action that starts nothing. On expiry it only tells the workflow event listeners that this
 * feature is not supported.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;

import java.util.Date;

public class StartProcessTimerAction implements TimerAction {

	public void execute(TimerState timerState) {
		//------------------------------------------------------------------------
		// Sending notification that this timer action is not supported/allowed.
		//------------------------------------------------------------------------
		TimerKey key = timerState.getKey();
		// Sends the key's process, activity, workflow, workitem and timer name, plus the expiry
		// time as a Date built from epoch milliseconds. The action's class name names the
		// unsupported feature.
		WorkflowEventListeners.getInstance().sendFeatureNotSupported 
				(key.getProcessId(),
				 key.getActivityId(),
				 key.getWorkflowId(),
				 key.getWorkitemId(),
			     key.getTimerName(),
			     new Date(timerState.getExpirationTimeInMillis()),
			     "StartProcessTimerAction");
	}
}
