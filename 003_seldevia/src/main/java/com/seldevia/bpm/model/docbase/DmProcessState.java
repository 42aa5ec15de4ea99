package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.RunningWorkflowState;
import com.seldevia.bpm.model.utils.DocbaseTransactionUtils;
import com.seldevia.bpm.model.utils.TransactionException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

/**
 * This class handles the saving of the process definition's state.
 */
public enum DmProcessState {

	/**
	 * Singleton instance
	 */
	instance;

	/**
	 * Sets the state of a given process and activities to a given state
	 * @param session
	 * @param processId
	 * @param requiredState
	 * @throws ProcessModelDAOException
	 */
	public void setState(IDfSession session, IDfId processId, DefinitionState requiredState) throws ProcessModelDAOException {
		setState(session, processId, requiredState, RunningWorkflowState.RESUME);
	}
	
	/**
	 * Sets the state of a given process and activities to a given state
	 * @param session
	 * @param processId
	 * @param requiredState
	 * @param runningWorkflowsState - For activated processes and processes to be activated needs to be resumed/stopped
	 * @throws ProcessModelDAOException
	 */
	public void setState(IDfSession session, IDfId processId, DefinitionState requiredState, RunningWorkflowState runningWorkflowsState) throws ProcessModelDAOException {
		boolean newTxCreated = false;
		try {
			// newTxCreated tells whether this call opened the transaction, so commit and rollback
			// act only on a transaction it owns and an outer one is left to its caller.
			newTxCreated = DocbaseTransactionUtils.beginTrans(session);

			IDfProcessEx dfProcessEx = (IDfProcessEx)session.getObject(processId);
			setStateInternal(session, requiredState, dfProcessEx, runningWorkflowsState);
			
			DocbaseTransactionUtils.commitTrans(session, newTxCreated);
		}catch(Throwable t) {
			DfLogger.error(this, "An error changing activity state of {0} to:{1} ", new String[]{processId.getId(), requiredState.toString()}, t);
			throw new ProcessModelDAOException("An error changing activity state to: " + requiredState, t, null, null, processId);
		}finally {
			try {
				// Runs on every exit; after a successful commit it is expected to find nothing
				// left to roll back.
				DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
			} catch (TransactionException e) {
				throw new ProcessModelDAOException("Error while rolling back transaction", e, null, processId);
			}
		}	
	}
	
	/**
	 * Sets the state for a given process to a given state
	 * It also sets the state of the activities of the process based whether 
	 * or when it is being invalidated, installed or uninstalled.
	 * 
	 * @param session Documentum session
	 * @param requiredState - DRAFT, VALIDATED, INSTALLED
	 * @param dfProcessEx Documentum process object
	 * @param workflowState - whether running workflows are resumed on install
	 * @throws DfException
	 */
	private void setStateInternal(IDfSession session, DefinitionState requiredState, IDfProcessEx dfProcessEx, RunningWorkflowState workflowState) throws DfException  {
		DefinitionState currState = DefinitionState.get(dfProcessEx.getDefinitionState());
		// Transitions not listed, including asking for the current state, do nothing. The default
		// branch names requiredState though it was reached through currState.
		switch (currState) {
		case DRAFT:
			if (requiredState == DefinitionState.VALIDATED) {
				validate(dfProcessEx);		
			} else if (requiredState == DefinitionState.INSTALLED) {
				// validate before installing
				validate(dfProcessEx);
				install(dfProcessEx, workflowState);
			}
			break;
		case VALIDATED:
			//Invalidate
			if (requiredState == DefinitionState.DRAFT) {
				invalidate(session, dfProcessEx);
			} else if (requiredState == DefinitionState.INSTALLED) {
				install(dfProcessEx, workflowState);
			}
			break;
		case INSTALLED:
			//uninstall
			if (requiredState == DefinitionState.DRAFT) {				
				//uninstall dfProcess and activities
				uninstall(session, dfProcessEx);		
				//invalidate dfProcess and activities
				invalidate(session, dfProcessEx);
			}else if (requiredState == DefinitionState.VALIDATED) {
				//uninstall dfProcess and activities
				uninstall(session, dfProcessEx);
			}
			break;
		default:
			throw new IllegalArgumentException("Unsupported definition state: " + requiredState);
		}
	}

	/**
	 * Uninstall the process and activities
	 * @param session Documentum session
	 * @param dfProcessEx Documentum process object
	 * @throws DfException
	 */
	private void uninstall(IDfSession session, IDfProcessEx dfProcessEx) throws DfException {
		dfProcessEx.uninstall();

		//uninstall activities
		for (int i = 0; i < dfProcessEx.getActivityCount(); i++) {
			IDfId actId = dfProcessEx.getActivityDefId(i);
			IDfActivityEx actObj = (IDfActivityEx)session.getObject(actId);
			actObj.uninstall();
		}
	}

	/**
	 * Invalidates the process and activities
	 * @param session Documentum session
	 * @param dfProcessEx Documentum process object
	 * @throws DfException
	 */
	private void invalidate(IDfSession session, IDfProcessEx dfProcessEx) throws DfException {
		dfProcessEx.invalidate();

		//invalidate activities
		for(int i = 0; i < dfProcessEx.getActivityCount(); i++) {
			IDfId actId = dfProcessEx.getActivityDefId(i);
			IDfActivityEx actObj = (IDfActivityEx)session.getObject(actId);
			actObj.invalidate();				
		}
	}

	/**
	 * Installs the process 
	 * @param dfProcessEx Documentum process object
	 * @param workflowState - Resumes workflows if RESUME else stops them
	 * @throws DfException
	 */
	private void install(IDfProcessEx dfProcessEx, RunningWorkflowState workflowState) throws DfException {
		// The first argument is always true; the second resumes running workflows only for RESUME,
		// and any other state stops them.
		dfProcessEx.install(true, workflowState == RunningWorkflowState.RESUME ? true : false);
	}

	/**
	 * Validates the process and the activities
	 * @param dfProcessEx Documentum process object
	 * @throws DfException
	 */
	private void validate(IDfProcessEx dfProcessEx) throws DfException {
		//validate dfProcess and activities
		dfProcessEx.validateProcessAndActivities();
	}

	/**
	 * These public helpers go through the transactional setState with running workflows resumed.
	 */
	public void validate(IDfSession session, IDfId processId) throws ProcessModelDAOException {
		setState(session, processId, DefinitionState.VALIDATED);
	}

	public void install(IDfSession session, IDfId processId) throws ProcessModelDAOException {
		setState(session, processId, DefinitionState.INSTALLED);
	}

	public void setToDraft(IDfSession session, IDfId processId) throws ProcessModelDAOException {
		setState(session, processId, DefinitionState.DRAFT);
	}
}
