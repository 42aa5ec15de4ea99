/*
 * Wraps the shared ProcessModelDAO singleton so a process model can be written in separate passes:
 * create stores the process object alone, and updateDependentObjects or update write its dependent
 * objects. Before delegating, those three methods ask DocbaseTransactionUtils whether the session
 * is inside a transaction and refuse with ProcessModelDAOException if not. A TransactionException
 * raised by that check is wrapped with the model's name and storage id. Lookups, reads, check-out,
 * check-in, deletion, validation, installation and drafting delegate with no transaction check.
 */
package com.seldevia.bpm.model.dao.impl;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.dao.MultiPassProcessModelDAO;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.RunningWorkflowState;
import com.seldevia.bpm.model.dao.VersionScheme;
import com.seldevia.bpm.model.utils.DocbaseTransactionUtils;
import com.seldevia.bpm.model.utils.TransactionException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

/**
 * Process model DAO that delegates to {@link ProcessModelDAO}. Creating a
 * process, updating it and updating its dependent objects are only allowed
 * while a docbase transaction is active on the session.
 */
public class MultiPassProcessModelDAOImpl implements MultiPassProcessModelDAO {

	/**
	 * Every method forwards to this one ProcessModelDAO.INSTANCE; the class keeps no other state.
	 */
	ProcessModelDAO dao = ProcessModelDAO.INSTANCE;

	/**
	 * Creates the process object without updating its dependent objects.
	 * Requires an active transaction.
	 */
	public IDfProcessEx create(IDfSession session,
			com.seldevia.bpm.model.process.Process processModel, String location)
			throws ProcessModelDAOException {
		try {
			// A session with no transaction fails with this plain message and no cause; only a
			// TransactionException from the check itself reaches the catch below.
			if (!DocbaseTransactionUtils.isTransacted(session)) {
				throw new ProcessModelDAOException(
						"Operation not allowed while transaction is not active");
			}
		} catch (TransactionException e) {
			// The create error carries the location as well as the name and storage id, unlike the
			// update errors; the storage id is wrapped in a DfId for the exception.
			throw new ProcessModelDAOException(
					"Error while creating the process", e,
					processModel.getName(), location, new DfId(
							processModel.getStorageId()));
		}
		// Only the process object is written here, so its dependent objects need a separate call
		// such as updateDependentObjects.
		return dao.createNewProcessWithoutUpdate(session, processModel, location);
	}

	public void updateDependentObjects(IDfSession session,
			IDfProcessEx dfProcess, com.seldevia.bpm.model.process.Process processModel) throws ProcessModelDAOException {
		// A fresh context is built for each call, before the transaction check, so nothing carries
		// over from earlier passes.
		ModelContext context = new ModelContext();
		try {
			if (!DocbaseTransactionUtils.isTransacted(session)) {
				throw new ProcessModelDAOException(
						"Operation not allowed while transaction is not active");
			}
		} catch (TransactionException e) {
			throw new ProcessModelDAOException(
					"Error while updating the process", e,
					processModel.getName(), new DfId(
							processModel.getStorageId()));
		}
		dao.updateDependentObjects(context, session, dfProcess, processModel);
	}

	public IDfId find(IDfSession session, String processName, String location)
			throws ProcessModelDAOException {
		// Lookups and reads delegate directly and need no active transaction.
		return dao.find(session, processName, location);
	}

	public com.seldevia.bpm.model.process.Process read(IDfSession session, String processName,
			String location, boolean isProcessEngineInstalled)
			throws ProcessModelDAOException {
		return dao.read(session, processName, location,
				isProcessEngineInstalled);
	}

	public com.seldevia.bpm.model.process.Process read(IDfSession session,
			IDfProcessEx dfProcess, boolean isProcessengineInstalled)
			throws ProcessModelDAOException {
		return dao.read(session, dfProcess, isProcessengineInstalled);
	}

	public void update(IDfSession session, IDfProcessEx dfProcess,
			com.seldevia.bpm.model.process.Process processModel,
			boolean isProcessengineRequired) throws ProcessModelDAOException {
		ModelContext context = new ModelContext();
		try {
			if (!DocbaseTransactionUtils.isTransacted(session)) {
				throw new ProcessModelDAOException(
						"Operation not allowed while transaction is not active");
			}
		} catch (TransactionException e) {
			throw new ProcessModelDAOException(
					"Error while updating the process", e,
					processModel.getName(), new DfId(
							processModel.getStorageId()));
		}
		// Unlike updateDependentObjects, this pass also rewrites the process object itself and
		// hands on the engine flag.
		dao.updateProcessAndDependentObjects(context, session, dfProcess,
				processModel, isProcessengineRequired);
	}

	public void delete(IDfSession session, IDfProcessEx dfProcess)
			throws ProcessModelDAOException {
		// Deletion, check-out and cancelling a check-out are direct delegations, so any
		// ProcessModelDAOException here comes from the delegate.
		dao.delete(session, dfProcess);
	}

	public void checkout(IDfProcessEx dfProcess)
			throws ProcessModelDAOException {
		dao.checkout(dfProcess);
	}

	public void cancelCheckout(IDfSession session, IDfId processId)
			throws ProcessModelDAOException {
		dao.cancelCheckout(session, processId);

	}

	public IDfProcessEx checkin(IDfSession session, IDfProcessEx process,
			com.seldevia.bpm.model.process.Process processModel,
            VersionScheme versionScheme) throws ProcessModelDAOException {
		// Check-in creates its dependent objects under a new context but, unlike create and the
		// updates, does not check for an active transaction.
		ModelContext context = new ModelContext();
		return dao.checkinProcessAndCreateDependentObjects(context, session, process, processModel, versionScheme);
	}

	public void validate(IDfSession session, IDfId objectId)
			throws ProcessModelDAOException {
		dao.validate(session, objectId);
	}

	public void uninstall(IDfSession session, IDfId processId)
			throws ProcessModelDAOException {
		dao.uninstall(session, processId);
	}

	public void install(IDfSession session, IDfId processId)
			throws ProcessModelDAOException {
		// This overload defaults the workflow state to RunningWorkflowState.RESUME; the
		// three-argument overload lets the caller choose another state.
		dao.install(session, processId, RunningWorkflowState.RESUME);
	}

	@Override
	public void install(IDfSession session, IDfId processId, RunningWorkflowState workflowState) throws ProcessModelDAOException {
		dao.install(session, processId, workflowState);
	}

	public void setToDraft(IDfSession session, IDfId objectId)
			throws ProcessModelDAOException {
		// Moving to draft maps to the delegate's draft method with the same object id.
		dao.draft(session, objectId);
	}

}
