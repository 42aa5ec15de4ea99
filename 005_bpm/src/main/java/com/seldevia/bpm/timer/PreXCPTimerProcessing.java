/*
 * Handles the expiry of one pre or post timer. initialize must run first: it reads the configured
 * action id and copies the expired timer into a TimerState. processTimer passes that state to the
 * configured action. If no action is configured, it sends a notification through an aspect
 * attached to an unsaved module config. createTimerAudit writes an audit trail only when
 * ProcessAuditCache reports the process as audited. isRepeatingTimer and repeatTimer push the
 * expiry forward by the last configured increment and save it.
 */
package com.seldevia.bpm.timer;

import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPersistentObjectInternal;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

public class PreXCPTimerProcessing extends XCPTimerProcessing {

	/* id of the action that should be triggered when timer expires */
	private IDfId actionConfigId;

	/* the timer as it expired, read before updateTimerObject moves the row on */
	private IDfTimerState state;

	public PreXCPTimerProcessing(SessionPool sessionPool, IDfId timerObjId,
			IDfId processId, String applicationType, ProcessAuditCache processAuditCache) throws DfException {
		super(sessionPool, timerObjId, processId, applicationType, processAuditCache);
		DfLogger.debug(this, "Constructing PreXCPTimerProcessing for processing timer {0}.", new String []{timerObjId.getId()}, null);
	}


	@Override
	protected void initialize() throws DfException {
		// Without this, processTimer would dereference null for both fields.
		actionConfigId = this.bpmTimer.getActionId();
		state = new TimerState(session, bpmTimer.getWorkflow().getObjectId(), bpmTimer.getActivity().getObjectId(),
				bpmTimer.getActivityName(), bpmTimer.getActivitySequenceNumber(), bpmTimer.getTimerName(),
				bpmTimer.getExpiryTime(), bpmTimer.getTimerType());
	}

	@Override
	protected void processTimer() throws DfException {
		IDfTimerAction action = null;
		// A null id means no action is configured. A pre timer notifies only the supervisor; any
		// other type notifies the supervisor and all performers.
		if (actionConfigId.isNull()) {
			IDfModuleConfig config = (IDfModuleConfig) session.newObject("dmc_module_config");
			if (bpmTimer.getTimerType() == Constants.PRE_TIMER) {
				DfLogger.debug(this, "Null timer action id - notifying workflow supervisor", null, null);
				config.setStringParameter("notify_list", "SUPERVISOR");
			} else {
				DfLogger.debug(this, "Null timer action id - notifying workflow supervisor and all performers", null, null);
				config.setStringParameter("notify_list", "SUPERVISOR,ALL_PERFORMERS");
			}
			// The config is never saved; revert is called on it once the action has run.
			action = (IDfTimerAction) ((IDfPersistentObjectInternal) config).
				attachAspect("com.seldevia.bpm.timer.aspect.NotificationTimerAspect");
			action.timerExpired(state);
			((IDfPersistentObject)action).revert();
		} else {
			// The configured action is loaded by id and receives the same snapshot state.
			action = (IDfTimerAction) session.getObject(this.actionConfigId);
			action.timerExpired(state);
		}
	}

	@Override
	protected void createTimerAudit() throws DfException {
		//checking if audit is turned on for the current process or process type level
		if(!this.processAuditCache.isProcessAudited(this.session, this.processId)) {
			return;
		}
		DfLogger.debug(this, "Creating audit trail for timer object [{0}] state", new String[] { this.bpmTimer.getObjectId().getId()}, null);
		IDfPersistentObject auditTrail = session.newObject("dm_audittrail");
		// Unlike the snapshot in state, these values are read live from bpmTimer when the audit is
		// written.
		auditTrail.setId("audited_obj_id", this.processId);
		if(bpmTimer.getTimerType() == Constants.PRE_TIMER) {
			auditTrail.setString("event_name", Constants.PRE_TIMER_EVENT);
		} else {
			auditTrail.setString("event_name", Constants.POST_TIMER_EVENT);
		}
		auditTrail.setString("event_source", "Workflow");

		//set seqno, activity name, index and timer name
		auditTrail.setString("string_1", Integer.toString(bpmTimer.getActivitySequenceNumber()));
		auditTrail.setString("string_2", bpmTimer.getActivityName());
		auditTrail.setString("string_3", Integer.toString(bpmTimer.getActionIndex()));
		// string_4 holds the expiry time formatted with DATE_PATTERN.
		auditTrail.setString("string_4", bpmTimer.getExpiryTime().asString(Constants.DATE_PATTERN));
		auditTrail.setString("string_5", bpmTimer.getTimerName());
		//timer related information as args
		auditTrail.setId("id_1", bpmTimer.getWorkflow().getObjectId()); //workflow Id
		// The raw action id; it may be the null id when no action is configured.
		auditTrail.setId("id_5", bpmTimer.getActionId());   // timer action
		auditTrail.setId("workflow_id", bpmTimer.getWorkflow().getObjectId()); //workflow_id
		auditTrail.save();

	}


	/**
	 * Counts the increments configured for this timer's type and returns the repeat-last flag once
	 * the action index has reached the last entry; below it this returns false.
	 */
	@Override
	protected boolean isRepeatingTimer() throws DfException {
		IDfActivity activity = this.bpmTimer.getActivity();
		int timerCount = ((bpmTimer.getTimerType() == Constants.PRE_TIMER) ? activity.getValueCount(Constants.PRE_TIMER_INCREMENT)
				: activity.getValueCount(Constants.POST_TIMER_INCREMENT));
		// For example, with 3 increments, index 2 or above returns the repeat-last flag, while
		// index 1 returns false.
		if(bpmTimer.getActionIndex() >= timerCount - 1) {
			boolean repeatLast = ((bpmTimer.getTimerType() == Constants.PRE_TIMER)
				? activity.getBoolean(Constants.PRE_TIMER_REPEAT_LAST) :
					activity.getBoolean(Constants.POST_TIMER_REPEAT_LAST));
			return repeatLast;
		}
		return false;
	}

	@Override
	protected void repeatTimer() throws DfException {
		IDfActivity activity = this.bpmTimer.getActivity();
		int timerCount = (bpmTimer.getTimerType() == Constants.PRE_TIMER) ? activity.getValueCount(Constants.PRE_TIMER_INCREMENT)
				: activity.getValueCount(Constants.POST_TIMER_INCREMENT);
		// Always uses the last increment: [10,20,30] pushes the expiry by 30 minutes, whatever the
		// action index.
		int incrementInMinutes = (bpmTimer.getTimerType() == Constants.PRE_TIMER) ? activity.getRepeatingInt(Constants.PRE_TIMER_INCREMENT, timerCount - 1)
					: activity.getRepeatingInt(Constants.POST_TIMER_INCREMENT, timerCount - 1);
		IDfTime newDueDate = calculateNewDueDate(incrementInMinutes);
		DfLogger.debug(this, "Repeat date is set as {0} for timer {1}.", new String[] { newDueDate.asString("dd/mm/yy hh:mi:ss"), this.bpmTimer.getObjectId().getId()}, null);
		bpmTimer.setTimerExpiry(newDueDate);
		// Saves right away, separately from any other updates to the timer.
		bpmTimer.save();
	}

	@Override
	protected IDfId getCalendarId() throws DfException {
		return this.bpmTimer.getCalendarId();
	}

}
