/*
 * Moves an activity template between the DRAFT, VALIDATED and INSTALLED definition states inside a
 * repository transaction. setState begins a transaction through DocbaseTransactionUtils, loads the
 * object by id, applies the repository calls needed to reach the target state and commits. Its
 * finally block asks for a rollback where one is required. The three public shortcuts each call
 * setState with a fixed target.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.dao.ActivityTemplateModelDAOException;
import com.seldevia.bpm.model.utils.DocbaseTransactionUtils;
import com.seldevia.bpm.model.utils.TransactionException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

/**
 * Change Activity Template states
 */
public enum DmActivityTemplateState
{
  instance;
  
  public void setState(IDfSession session, IDfId activityTemplateId, DefinitionState requiredState) throws ActivityTemplateModelDAOException {
    // Passed to commit and rollback so they know whether beginTrans started a new transaction
    // here.
    boolean bNewTxCreated = false;
       try {
        bNewTxCreated = DocbaseTransactionUtils.beginTrans(session);
        // The object must be an activity; any other type fails the cast and is wrapped below.
        IDfActivityEx dfActivityEx = (IDfActivityEx) session.getObject(activityTemplateId);

        setStateInternal(requiredState, dfActivityEx);
        DocbaseTransactionUtils.commitTrans(session, bNewTxCreated);
     
    } catch (Throwable t) {
        // The id and target state are logged with the cause before it is wrapped.
        DfLogger.error(this, "An error changing activity state of {0} to:{1} ", new String[] {activityTemplateId.getId(),requiredState.toString()}, t);
        throw new ActivityTemplateModelDAOException("An error changing activity state to: " + requiredState, t, null, null, activityTemplateId);
    } finally{
        try {
            // If this throws, Java discards any exception from the try or catch blocks and the
            // caller sees only the rollback error.
            DocbaseTransactionUtils.handleRollbackIfReqd(session, bNewTxCreated);
        } catch (TransactionException e) {
            throw new ActivityTemplateModelDAOException("Error while rolling back transaction",e,null,activityTemplateId);
        }

    }
  }

    /**
     * Reaches the target through intermediate steps. Going up from DRAFT to INSTALLED validates
     * and then installs; going down from INSTALLED to DRAFT uninstalls and then invalidates. A
     * target equal to the current state makes no call. Example: VALIDATED to INSTALLED calls
     * install() only.
     */
    private void setStateInternal(DefinitionState requiredState,
            IDfActivityEx dfActivityEx) throws DfException
    {
        // the definition state is stored as a numeric string
        DefinitionState currState = DefinitionState.get(Integer.parseInt(dfActivityEx.getDefinitionState()));
        switch (currState)
        {
            case DRAFT:
                if (requiredState == DefinitionState.VALIDATED)
                {
                    validate(dfActivityEx);
                }
                else if (requiredState == DefinitionState.INSTALLED)
                {
                    validate(dfActivityEx);
                    install(dfActivityEx);
                }
                break;
            case VALIDATED:
                if (requiredState == DefinitionState.DRAFT)
                {
                    invalidate(dfActivityEx);
                }
                else if (requiredState == DefinitionState.INSTALLED)
                {
                    install(dfActivityEx);
                }

                break;
            case INSTALLED:
                if (requiredState == DefinitionState.DRAFT)
                {
                    uninstall(dfActivityEx);
                    invalidate(dfActivityEx);
                }
                else if (requiredState == DefinitionState.VALIDATED)
                {
                    uninstall(dfActivityEx);
                }
                break;
            // Reached only for a current state outside the three handled ones; the message reports
            // the requested state.
            default:
                throw new IllegalArgumentException(
                        "Unsupported definition state: " + requiredState);
        }
    }

    private void uninstall(IDfActivityEx dfActivityEx) throws DfException
    {
        dfActivityEx.uninstall();
    }

    private void invalidate(IDfActivityEx dfActivityEx) throws DfException
    {
        dfActivityEx.invalidate();
    }

    private void install(IDfActivityEx dfActivityEx) throws DfException
    {
        dfActivityEx.install();
    }

    private void validate(IDfActivityEx dfActivityEx) throws DfException
    {
        dfActivityEx.validate();
    }

    /**
     * Public overload taking a session and id; unlike the private validate it goes through
     * setState and its transaction handling.
     */
    public void validate(IDfSession session, IDfId activityId)
            throws ActivityTemplateModelDAOException
    {
       setState(session, activityId, DefinitionState.VALIDATED);
    }

    public void install(IDfSession session, IDfId activityId)
            throws ActivityTemplateModelDAOException
    {
        setState(session, activityId, DefinitionState.INSTALLED);
    }

    public void setToDraft(IDfSession session, IDfId activityId)
            throws ActivityTemplateModelDAOException
    {
        setState(session, activityId, DefinitionState.DRAFT);
    }
  
}
