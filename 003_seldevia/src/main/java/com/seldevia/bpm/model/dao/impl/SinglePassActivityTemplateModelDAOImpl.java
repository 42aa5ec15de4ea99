/*
 * Wraps the shared ActivityTemplateModelDAO singleton so that create, update, delete, link and
 * unlink each run between DocbaseTransactionUtils.beginTrans and commitTrans. The read, validate,
 * install, uninstall, setToDraft, findAllTemplateIds and refreshModelWithStorageInfo calls pass
 * straight through with no transaction handling here. Each transactional method keeps the flag
 * returned by beginTrans and gives that same flag to commitTrans and, in a finally block, to
 * handleRollbackIfReqd, so the rollback helper runs on every exit path. Only TransactionException
 * is caught and rewrapped as ActivityTemplateModelDAOException, carrying whatever name, location
 * or id is at hand; other exceptions pass through unchanged once the finally block has run.
 */
package com.seldevia.bpm.model.dao.impl;

import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.dao.ActivityTemplateModelDAOException;
import com.seldevia.bpm.model.dao.SinglePassActivityTemplateModelDAO;
import com.seldevia.bpm.model.utils.DocbaseTransactionUtils;
import com.seldevia.bpm.model.utils.TransactionException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

/**
 * Implementation of the SinglePassActivityTemplateModelDAO interface that delegates to ActivityTemplateModelDAO,
 * running modifying operations inside a docbase transaction.
 */
public class SinglePassActivityTemplateModelDAOImpl implements SinglePassActivityTemplateModelDAO {
    /**
     * Every instance points at the same INSTANCE singleton, and this reference is the only field,
     * so the wrapper keeps no per-call state between methods.
     */
    ActivityTemplateModelDAO dao = ActivityTemplateModelDAO.INSTANCE;

    public IDfId create(IDfSession session, ActivityTemplate activityTemplateModel,
            String location) throws ActivityTemplateModelDAOException {
        // Starts false so that if beginTrans itself throws, the finally block hands false to the
        // rollback helper.
        boolean newTxCreated = false;
        // Starts as DF_NULLID so an exception raised before the create call returns still carries
        // the null id rather than a Java null.
        IDfId newActivityTemplateId = DfId.DF_NULLID;
        try {
            try {
                newTxCreated = DocbaseTransactionUtils.beginTrans(session);

                // A fresh ModelContext is built for each create call and is not kept after it
                // returns.
                ModelContext context = new ModelContext();
                newActivityTemplateId =
                        dao.createNewActivityTemplateInSinglePass(session,
                                activityTemplateModel, location, context);

                // Commit comes before the return, so the new id is handed back only after
                // commitTrans has completed without throwing.
                DocbaseTransactionUtils.commitTrans(session, newTxCreated);

                return newActivityTemplateId;
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while creating a activityTemplate ",
                        te, activityTemplateModel.getName(), location, newActivityTemplateId);
            }
        }
        finally {
            try {
                // Runs after a successful commit as well as after a failure, always with the flag
                // from beginTrans; an exception thrown from here takes the place of any exception
                // already propagating.
                DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while rolling back transaction",
                        te, activityTemplateModel.getName(), location, newActivityTemplateId);
            }

        }
    }

    /**
     * Read-only, so it skips the transaction wrapper and delegates directly.
     */
    public ActivityTemplate read(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException {
        return dao.read(session, activityTemplateId);
    }

    public void update(IDfSession session, ActivityTemplate activityTemplateModel) throws ActivityTemplateModelDAOException {
        boolean newTxCreated = false;
        try {
            try {
                newTxCreated = DocbaseTransactionUtils.beginTrans(session);

                // The target object id is built from the model's storage id, so the model must
                // already carry the id of a stored object; both error paths rebuild the same id
                // for the exception.
                dao.updateSinglePass(session, new DfId(activityTemplateModel.getStorageId()), activityTemplateModel);

                DocbaseTransactionUtils.commitTrans(session, newTxCreated);
            }
            catch (TransactionException te) {
                // Update has no folder location, so null fills that slot of the exception.
                throw new ActivityTemplateModelDAOException("Error while updating a activityTemplate ", te,
                        activityTemplateModel.getName(), null, new DfId(activityTemplateModel.getStorageId()));
            }
        }
        finally {
            try {
                DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while rolling back transaction",  te,
                        activityTemplateModel.getName(), null, new DfId(activityTemplateModel.getStorageId()));
            }
        }
    }

    /**
     * Delete, unlink and link report no template name; their exceptions carry null and the id
     * only.
     */
    public void delete(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException {
        boolean newTxCreated = false;
        try {
            try {
                newTxCreated = DocbaseTransactionUtils.beginTrans(session);

                dao.delete(session, activityTemplateId);

                DocbaseTransactionUtils.commitTrans(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while deleting a activityTemplate ", te,
                        null, activityTemplateId);
            }
        }
        finally {
            try {
                DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while rolling back transaction", te,
                        null, activityTemplateId);
            }
        }
    }

    /**
     * Same transaction pattern as delete, with folderPath passed through to the DAO unchanged.
     */
    public void unlink(IDfSession session, IDfId activityTemplateId, String folderPath) throws ActivityTemplateModelDAOException {
        boolean newTxCreated = false;
        try {
            try {
                newTxCreated = DocbaseTransactionUtils.beginTrans(session);

                dao.unlink(session, activityTemplateId, folderPath);

                DocbaseTransactionUtils.commitTrans(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while Unlinking activityTemplate ", te,
                        null, activityTemplateId);
            }
        }
        finally {
            try {
                DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while rolling back transaction", te,
                        null, activityTemplateId);
            }
        }
    }

    /**
     * Mirrors unlink with the same folderPath handling, so both can be changed together.
     */
    public void link(IDfSession session, IDfId activityTemplateId, String folderPath) throws ActivityTemplateModelDAOException {
        boolean newTxCreated = false;
        try {
            try {
                newTxCreated = DocbaseTransactionUtils.beginTrans(session);

                dao.link(session, activityTemplateId, folderPath);

                DocbaseTransactionUtils.commitTrans(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while linking activityTemplate ", te,
                        null, activityTemplateId);
            }
        }
        finally {
            try {
                DocbaseTransactionUtils.handleRollbackIfReqd(session, newTxCreated);
            }
            catch (TransactionException te) {
                throw new ActivityTemplateModelDAOException("Error while rolling back transaction", te,
                        null, activityTemplateId);
            }
        }
    }

    /**
     * validate, uninstall, install and setToDraft open no transaction here, so any transaction
     * they need is left to the DAO or the caller.
     */
    public void validate(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException {
        dao.validate(session, activityTemplateId);
    }

    public void uninstall(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException {
        dao.uninstall(session, activityTemplateId);
    }

    public void install(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException {
        dao.install(session, activityTemplateId);
    }

    public void setToDraft(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException {
        dao.setToDraft(session, activityTemplateId);
    }

    public IDfId[] findAllTemplateIds(IDfSession session) throws ActivityTemplateModelDAOException {
        return dao.findAllTemplateIds(session);
    }

    /**
     * Passes the model and id through so the DAO can fill the model in from stored data; no
     * transaction is opened.
     */
    public void refreshModelWithStorageInfo(IDfSession session, ActivityTemplate activityTemplateModel, IDfId activityTemplateId) throws ActivityTemplateModelDAOException {
        dao.refreshModelWithStorageInfo(session, activityTemplateModel, activityTemplateId);
    }
}
