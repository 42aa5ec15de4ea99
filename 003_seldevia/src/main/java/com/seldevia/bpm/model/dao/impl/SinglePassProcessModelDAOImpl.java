/*
 * Wraps the shared ProcessModelDAO singleton, running create, update and delete between
 * DocbaseTransactionUtils.beginTrans and commitTrans with handleRollbackIfReqd in a finally block,
 * all driven by the flag that beginTrans returns. Reads, validation, install, uninstall and draft
 * calls go straight to the DAO. Checkout and checkin first load the process object from the
 * session by id, cast it to IDfProcessEx, and turn a DfException from that step into
 * ProcessModelDAOException. Only TransactionException and DfException are rewrapped; other
 * exceptions reach the caller unchanged.
 */
package com.seldevia.bpm.model.dao.impl;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.RunningWorkflowState;
import com.seldevia.bpm.model.dao.SinglePassProcessModelDAO;
import com.seldevia.bpm.model.dao.VersionScheme;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.utils.DocbaseTransactionUtils;
import com.seldevia.bpm.model.utils.TransactionException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

/**
 * Implementation of the SinglePassProcessModelDAO interface that delegates to ProcessModelDAO,
 * running modifying operations inside a docbase transaction.
 */
public class SinglePassProcessModelDAOImpl implements SinglePassProcessModelDAO {

    /**
     * The single field; every instance delegates to the same INSTANCE.
     */
    ProcessModelDAO dao = ProcessModelDAO.INSTANCE;

    public IDfId create(IDfSession session, Process processModel,
            String location) throws ProcessModelDAOException {
        // False until beginTrans returns, so a failure inside beginTrans leads to a rollback call
        // with false.
        boolean newTxCreated = false;
        // Gives the exceptions a value, the null id, when creation fails before an id is returned.
        IDfId newProcessId = DfId.DF_NULLID;
        try {
            try {
                newTxCreated = DocbaseTransactionUtils.beginTrans(session);

                // Each create gets its own ModelContext, used only for this call.
                ModelContext context = new ModelContext();
                newProcessId =
                        dao.createNewProcessInSinglePass(session,
                                processModel, location, context);

                DocbaseTransactionUtils.commitTrans(session, newTxCreated);

                return newProcessId;
            }
            catch (TransactionException te) {
                throw new ProcessModelDAOException("Error while creating a process ",
                        te, processModel.getName(), location, newProcessId);
            }
        }
        finally {
            try {
                // Reached on success after commit and on every failure, with the same flag that
                // commitTrans received.
                DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ProcessModelDAOException("Error while rolling back transaction",
                        te, processModel.getName(), location, newProcessId);
            }

        }
    }

    /**
     * Looks a process up by name and location instead of by id; both read overloads bypass
     * transactions.
     */
    public Process read(IDfSession session, String processName, String location) throws ProcessModelDAOException {
        return dao.read(session, processName, location);
    }

    public Process read(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        return dao.read(session, processId);
    }

    public void refreshModelWithStorageInfo(IDfSession session, Process processModel, IDfId processId) throws ProcessModelDAOException {
        dao.refreshModelWithStorageInfo(session, processModel, processId);
    }

    public void update(IDfSession session, Process processModel) throws ProcessModelDAOException {
        boolean newTxCreated = false;
        try {
            try {
                newTxCreated = DocbaseTransactionUtils.beginTrans(session);

                // The object id is derived from the model's storage id, so the model must already
                // correspond to a stored process.
                dao.updateSinglePass(session, new DfId(processModel.getStorageId()), processModel);

                DocbaseTransactionUtils.commitTrans(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ProcessModelDAOException("Error while updating a process ", te,
                        processModel.getName(), null, new DfId(processModel.getStorageId()));
            }
        }
        finally {
            try {
                DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ProcessModelDAOException("Error while rolling back transaction",  te,
                        processModel.getName(), null, new DfId(processModel.getStorageId()));
            }
        }
    }

    public void delete(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        boolean newTxCreated = false;
        try {
            try {
                newTxCreated = DocbaseTransactionUtils.beginTrans(session);

                dao.delete(session, processId);

                DocbaseTransactionUtils.commitTrans(session, newTxCreated);
            }
            catch (TransactionException te) {
                // No process name is known here, so the exception gets null and the id.
                throw new ProcessModelDAOException("Error while deleting a process ", te,
                        null, processId);
            }
        }
        finally {
            try {
                DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ProcessModelDAOException("Error while rolling back transaction", te,
                        null, processId);
            }
        }
    }

    public void checkout(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        try {
            // getObject can throw DfException, which is wrapped below together with the process
            // id.
            dao.checkout((IDfProcessEx)session.getObject(processId));
        }
        catch (DfException e) {
            throw new ProcessModelDAOException("Error occurred while checking out process",
                    e, null, processId);
        }
    }

    public void cancelCheckout(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        // Delegates without loading the object first; only the id is passed.
        dao.cancelCheckout(session, processId);
    }

    public IDfProcessEx checkin(IDfSession session, IDfId processId, Process processModel, VersionScheme versionScheme) throws ProcessModelDAOException {
        try {
            // Checkin runs without the transaction wrapper and builds its own ModelContext for the
            // DAO call.
            ModelContext context = new ModelContext();
            // Returns the IDfProcessEx produced by the DAO's checkin.
            return dao.checkinSinglePass(context, session, (IDfProcessEx)session.getObject(processId),
                    processModel, versionScheme);
        }
        catch (DfException e) {
            throw new ProcessModelDAOException("Error occurred while checking in process",
                    e, processModel.getName(), processId);
        }
    }

    public boolean hasAbortedWorkflowInstances(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        return dao.hasAbortedWorkflowInstances(session, processId);
    }

    public void validate(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        dao.validate(session, processId);
    }

    public void uninstall(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        dao.uninstall(session, processId);
    }

    /**
     * The one-argument install always asks the DAO for RunningWorkflowState.RESUME; callers
     * wanting another state use the overload below.
     */
    public void install(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        dao.install(session, processId, RunningWorkflowState.RESUME);
    }

    public void install(IDfSession session, IDfId processId, RunningWorkflowState workflowState) throws ProcessModelDAOException {
        dao.install(session, processId, workflowState);
    }

    /**
     * The public name setToDraft maps onto the DAO's draft method.
     */
    public void setToDraft(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        dao.draft(session, processId);
    }
}
