/*
 * Wraps the shared ActivityTemplateModelDAO for callers that create and then update an activity
 * template in separate steps. The write operations (create, updateDependentObjects and update)
 * first check DocbaseTransactionUtils.isTransacted and refuse to run outside an active Docbase
 * transaction. Reads, find, delete and the state changes pass straight through without that check.
 * Create only makes the Docbase object; the model's contents are saved only by a later update call
 * on that object.
 */
package com.seldevia.bpm.model.dao.impl;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.dao.ActivityTemplateModelDAOException;
import com.seldevia.bpm.model.dao.MultiPassActivityTemplateModelDAO;
import com.seldevia.bpm.model.utils.DocbaseTransactionUtils;
import com.seldevia.bpm.model.utils.TransactionException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

public class MultiPassActivityTemplateModelDAOImpl implements MultiPassActivityTemplateModelDAO
{
	
	/**
	 * Set once in the constructor to the enum constant, so every instance of this class delegates
	 * to the same DAO.
	 */
	ActivityTemplateModelDAO dao;
	
	public MultiPassActivityTemplateModelDAOImpl()
	{
		dao = ActivityTemplateModelDAO.INSTANCE;
	}	

	public IDfActivityEx create(IDfSession session, ActivityTemplate activityTemplateModel, String location) throws ActivityTemplateModelDAOException
	{

		try
		{
			// verify if the transaction is active
			if (!DocbaseTransactionUtils.isTransacted(session))
			{
				// This exception is not caught by the catch below, which handles only
				// TransactionException, so the caller receives this message as is.
				throw new ActivityTemplateModelDAOException("Operation not allowed while transaction is not active");
			}			
		}
		catch (TransactionException e)
		{
			// A TransactionException thrown by the check is rewrapped here, adding the model's
			// name, the location and the storage id for error reporting.
			throw new ActivityTemplateModelDAOException("Error while creating the activityTemplate", e, activityTemplateModel.getName(), location, 
					new DfId(activityTemplateModel.getStorageId()));
		}

		// The DAO works on a copy of the model and clears the copy's storage id, so
		// activityTemplateModel itself is left unchanged by this call.
		return dao.createNewActivityTemplateWithoutUpdate(session, activityTemplateModel, location);
	}

	public void updateDependentObjects(IDfSession session, IDfActivityEx dfActivityTemplate, ActivityTemplate activityTemplateModel) throws ActivityTemplateModelDAOException
	{
		// create the context: this will carry the info of the objects that are opened
		ModelContext context = new ModelContext();

		try
		{
			// verify if the transaction is active
			if (!DocbaseTransactionUtils.isTransacted(session))
			{
				throw new ActivityTemplateModelDAOException("Operation not allowed while transaction is not active");
			}			
		}
		catch (TransactionException e)
		{
			throw new ActivityTemplateModelDAOException("Error while updating the activityTemplate", e, activityTemplateModel.getName(), 
					new DfId(activityTemplateModel.getStorageId()));
		}

		// The DAO's updateDependentObjects returns immediately, so after the transaction check
		// this call changes nothing in the Docbase.
		dao.updateDependentObjects(context, session, dfActivityTemplate, activityTemplateModel);
	}

	public IDfId find(IDfSession session, String activityTemplateName, String location) throws ActivityTemplateModelDAOException
	{
		return dao.find(session, activityTemplateName, location);
	}

	public ActivityTemplate read(IDfSession session, String activityTemplateName, String location) throws ActivityTemplateModelDAOException
	{
		return dao.read(session, activityTemplateName, location);
	}

	public ActivityTemplate read(IDfSession session, IDfActivityEx dfActivityTemplate) throws ActivityTemplateModelDAOException
	{
		return dao.read(session, dfActivityTemplate);
	}

	public void update(IDfSession session, IDfActivityEx dfActivityTemplate, ActivityTemplate activityTemplateModel) throws ActivityTemplateModelDAOException
	{
		// create the context: this will carry the info of the objects that are opened
		ModelContext context = new ModelContext();

		try
		{
			// verify if the transaction is active
			if (!DocbaseTransactionUtils.isTransacted(session))
			{
				throw new ActivityTemplateModelDAOException("Operation not allowed while transaction is not active");
			}			
		}
		catch (TransactionException e)
		{
			throw new ActivityTemplateModelDAOException("Error while updating the activityTemplate", e, activityTemplateModel.getName(), 
					new DfId(activityTemplateModel.getStorageId()));
		}

		// Logs the model and saves it into dfActivityTemplate through DmActivityTemplateHandler.
		// Unlike the DAO's updateSinglePass, this path does not set the template to Draft first.
		dao.updateActivityTemplateAndDependentObjects(context, session, dfActivityTemplate, activityTemplateModel);
	}

	public void delete(IDfSession session, IDfActivityEx dfActivityTemplate) throws ActivityTemplateModelDAOException
	{
		// The session is not used here; the DAO destroys the given object directly and reports its
		// id and name if that fails.
		dao.delete(dfActivityTemplate);
	}
	
	public void validate(IDfSession session, IDfId objectId) throws ActivityTemplateModelDAOException
	{
		dao.validate(session, objectId);
	}

	public void uninstall(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException
	{
		dao.uninstall(session, activityTemplateId);
	}

	public void install(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException
	{
		dao.install(session, activityTemplateId);
	}

	public void setToDraft(IDfSession session, IDfId objectId) throws ActivityTemplateModelDAOException
	{
		dao.setToDraft(session, objectId);
	}
}
