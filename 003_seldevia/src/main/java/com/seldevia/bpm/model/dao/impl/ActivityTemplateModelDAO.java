package com.seldevia.bpm.model.dao.impl;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.dao.ActivityTemplateModelDAOException;
import com.seldevia.bpm.model.docbase.DmActivityHandler;
import com.seldevia.bpm.model.docbase.DmActivityTemplateHandler;
import com.seldevia.bpm.model.docbase.DmActivityTemplateState;
import com.seldevia.bpm.model.utils.EMFUtils;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Enum singleton holding no per-call state: each operation builds its own clone, context or query,
 * so one INSTANCE serves every caller.
 */
public enum ActivityTemplateModelDAO
{
	INSTANCE;
	
	/**
	 * Doubled single quotes are MessageFormat's escape for a literal quote, so the output wraps
	 * both arguments in single quotes as DQL string literals. Arguments must already have their
	 * own quotes escaped.
	 */
	private static final Format findActivityQuery = new MessageFormat("dm_activity where FOLDER(''{0}'') and object_name=''{1}''");
	
    private static final String SYSTEM_WORKFLOW_ACTIVITY_TEMPLATES = "/System/Workflow/Activity Templates";
    
	/**
	 * API to create the activity template in a single pass
	 * 
	 * @return the object id of the created activity template
	 * @throws ActivityTemplateModelDAOException
	 */
	public IDfId createNewActivityTemplateInSinglePass(IDfSession session, ActivityTemplate activityTemplate, String location, ModelContext context) throws ActivityTemplateModelDAOException	
	{
		// The caller's model is never changed: everything after the copy works on the clone, which
		// is why the storage id cleared here does not reach the original.
		try
		{
			// make a clone of the model to avoid any changes to the original model
			ActivityTemplate activityTemplateClone = (ActivityTemplate) EcoreUtil.copy((EObject) activityTemplate);
			// reset the storage id
			ModelUtils.clearStorageId(activityTemplateClone);	
			// creates the activity template object
			IDfActivityEx dfActivity = createInternal(context, session, activityTemplateClone, location);
			// update other objects and the activity template
			updateInternal(context, session, dfActivity, activityTemplateClone);			
			// The id of the new object is returned, while the clone carrying any stored state is
			// dropped.
			return dfActivity.getObjectId(); 
		}
		catch(Throwable t) 
		{
			// Any failure, including one already wrapped by createInternal, is wrapped again with
			// the name and location. No object id is passed, as creation may not have got that
			// far.
			throw new ActivityTemplateModelDAOException("Error occured while creating process", t, activityTemplate.getName(),
					location, null);
		}
	}
	
	/**
	 * Internal API to be used during create
	 * 
	 * @param context
	 * @param session
	 * @param activityTemplateModel
	 * @param location
	 * @throws ActivityTemplateModelDAOException
	 */
	private IDfActivityEx createInternal(ModelContext context, IDfSession session, ActivityTemplate activityTemplateModel, String location) throws ActivityTemplateModelDAOException
	{
		// creates an empty activity template
		try
		{
	        // The object is created with name and location only; its contents come later from
	        // updateInternal, or never for createNewActivityTemplateWithoutUpdate.
	        IDfActivityEx dfProcess = DmActivityHandler.instance.createNewActivityTemplate(session, activityTemplateModel.getName(),location);
	        // update dependent objects from the model 
	        updateDependentObjects(context, session, dfProcess, activityTemplateModel);
	        return dfProcess;
        }
		catch(Throwable throwable) 
		{
			throw new ActivityTemplateModelDAOException("Error occured while creating process", throwable, activityTemplateModel.getName(), location, null);
        }
	}
	
	
	/**
	 * Creates the activity template but does not update it from the model
	 * 
	 * @param session
	 * @param activityTemplate
	 * @param location
	 * @return
	 * @throws ActivityTemplateModelDAOException
	 */
	public IDfActivityEx createNewActivityTemplateWithoutUpdate(IDfSession session, ActivityTemplate activityTemplate, String location) throws ActivityTemplateModelDAOException	
	{
		// A fresh context for this call alone; nothing keeps it after the call returns.
		ModelContext context = new ModelContext();
		// make a clone of the model to avoid any changes to the original model
		ActivityTemplate activityTemplateClone = (ActivityTemplate) EcoreUtil.copy((EObject) activityTemplate);
		// reset the storage id
		ModelUtils.clearStorageId(activityTemplateClone);					
		return createInternal(context, session, activityTemplateClone, location);		
	}
	
	/**
	 * Updates the dependent objects; currently does nothing for activity templates.
	 * 
	 * @param context
	 * @param session
	 * @param dfActivity
	 * @param activityTemplate
	 * @throws ActivityTemplateModelDAOException
	 */
	public void updateDependentObjects(ModelContext context, IDfSession session, IDfActivityEx dfActivity, ActivityTemplate activityTemplate) throws ActivityTemplateModelDAOException
	{
		// Deliberate no-op kept so the single-pass and multi-pass flows call the same step;
		// callers must not rely on it writing anything.
		return;
	}
	
	/**
	 * Finds the activity template in the Docbase.
	 * 
	 * @param session
	 * @param activityName
	 * @param location
	 * @return the object id, or the null id if not found
	 * @throws ActivityTemplateModelDAOException
	 */
	public IDfId find(IDfSession session, String activityName, String location) throws ActivityTemplateModelDAOException
	{
		IDfId processId = null;
		IDfCollection coll = null;
		try
		{
			// The where clause matches on folder and name only, so if several objects match, only
			// the first row returned is used.
			String query = "select r_object_id from " + getWhereClause(activityName, location);
			coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY); 
			if (coll.next())
			{
				processId = coll.getId("r_object_id");				
			}
			else
			{
				// A miss gives the null id rather than null or an exception, so callers test with
				// isNull and never a null check.
				processId = DfId.DF_NULLID;	
			}
			return processId;
		}
		catch (Throwable throwable)
		{
			throw new ActivityTemplateModelDAOException("Error occured while finding activity template from Docbase", throwable, activityName, location, null);
		}
		finally
		{
			if (coll != null)
			{
				try
				{
					// A failure to close is swallowed so it cannot replace the result or the
					// original error.
					coll.close();
				}
				catch (DfException ignore)
				{
				}
			}
		}
	}	
	
	private static String getWhereClause(String activityName, String location)
	{
		// Location fills FOLDER() and the name fills object_name; escaping keeps a quote inside
		// either value from ending the DQL literal early.
		return findActivityQuery.format(new Object[]{DfUtil.escapeQuotedString(location), DfUtil.escapeQuotedString(activityName)});
	}
	
	/**
	 * Finds and returns all the activity templates in the System defined path /System/Workflow/Activity Templates
	 * 
	 * @param session
	 * @return
	 * @throws ActivityTemplateModelDAOException
	 */
	public IDfId[] findAllTemplateIds(IDfSession session) throws ActivityTemplateModelDAOException
	{
		// DESCEND takes in subfolders of the system templates folder as well. The path is a
		// constant, so it is not escaped here.
		String query = "select r_object_id from " + "dm_activity" + 
			" where " + "FOLDER('" + SYSTEM_WORKFLOW_ACTIVITY_TEMPLATES + "', DESCEND)";
			
		IDfCollection coll = null;
		
		List<IDfId> templateIDs = new ArrayList<IDfId>();	
		
		try
		{
			coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
			while (coll.next())
			{
				templateIDs.add(coll.getId("r_object_id"));				
			}
		}
		catch (Throwable t)
		{
			DfLogger.error(this, "An error occured while finding all activity templates", new String[] {}, t);
			throw new ActivityTemplateModelDAOException("An error occured while finding all activity templates", t, SYSTEM_WORKFLOW_ACTIVITY_TEMPLATES);
		}
		finally
		{
			if (coll != null)
			{
				try
				{
					coll.close();
				}
				catch (DfException ignore)
				{
				}
			}
		}		
		// An empty folder yields an empty array, never null.
		return templateIDs.toArray(new IDfId[templateIDs.size()]);
	}	
	
	/**
	 * processId starts as null so a failure before the object is found reports no id.
	 */
	public ActivityTemplate read(IDfSession session, String activityTemplateName, String location) throws ActivityTemplateModelDAOException
	{
		IDfId processId = null;
		try
		{
			// getObjectByQualification yields null when nothing matches, so a missing template
			// surfaces here as a NullPointerException wrapped into the DAO exception.
			IDfActivityEx dfActivity = findActivityTemplateObject(session, activityTemplateName, location);
			processId = dfActivity.getObjectId();
			return read(session, dfActivity);
		}
		catch (Throwable throwable)
		{
			throw new ActivityTemplateModelDAOException("Error occured while reading activity template from Docbase", throwable, activityTemplateName, 
					location, processId);
		}
	}
	
	public ActivityTemplate read(IDfSession session, IDfId activityId) throws ActivityTemplateModelDAOException
	{
		try
		{
			// A wrong object type shows up as ClassCastException, which is not caught here and so
			// is not wrapped.
			return read(session, (IDfActivityEx) session.getObject(activityId));
		}
		catch (DfException e)
		{
			throw new ActivityTemplateModelDAOException("Error occured while reading activity template from docbase", e, null, activityId);
		}
	}
	
	public ActivityTemplate read(IDfSession session, IDfActivityEx dfActivity) throws ActivityTemplateModelDAOException
	{
		String processName = null;
		IDfId processId = null;
		try
		{
			processId = dfActivity.getObjectId();
			processName = dfActivity.getObjectName();
			ActivityTemplate activityTemplateModel = readInternal(session, dfActivity);
			// log the activity template model
			printModel(activityTemplateModel);
			return activityTemplateModel;
		}
		catch (Throwable throwable)
		{
			throw new ActivityTemplateModelDAOException("Error occured while reading activity template from Docbase", throwable, processName, processId);
		}
	}	
	
	
	/**
	 * Updates the activity template object and the dependent objects
	 * 
	 * @param context
	 * @param session
	 * @param dfActivity
	 * @param activityTemplateModel
	 * @throws ActivityTemplateModelDAOException
	 */
	public void updateActivityTemplateAndDependentObjects(ModelContext context, IDfSession session, IDfActivityEx dfActivity, ActivityTemplate activityTemplateModel) throws ActivityTemplateModelDAOException
	{
		// Starts as the null id so the exception has a value even if getObjectId fails.
		IDfId activityId = DfId.DF_NULLID;
		try
		{
			activityId = dfActivity.getObjectId();
			updateInternal(context, session, dfActivity, activityTemplateModel);			
		}
		catch (Throwable throwable)
		{
			throw new ActivityTemplateModelDAOException("Error occured while updating activity template in Docbase", throwable, activityTemplateModel.getName(), activityId);
		}
	}
	
	/**
	 * Internal API to be used while updating an activity template
	 * 
	 * @param context
	 * @param session
	 * @param dfActivityTemplate
	 * @param templateModel
	 * @throws ActivityTemplateModelDAOException
	 */
	private void updateInternal(ModelContext context, IDfSession session, IDfActivityEx dfActivityTemplate, ActivityTemplate templateModel) throws ActivityTemplateModelDAOException
	{
		// log the model that will be saved to docbase
		printModel(templateModel);
		// update the activity template from the model
		DmActivityTemplateHandler.instance.saveActivityTemplate(session, dfActivityTemplate, templateModel, true);
	}
	
	private ActivityTemplate readInternal(IDfSession session, IDfActivityEx dfActivity) throws ActivityTemplateModelDAOException
	{
		// This context is never passed to any call, so clearing it has no effect on the result.
		ModelContext context = new ModelContext();
		
		// The loaded model's storage ids are reset and then rebuilt from dfActivity, so they
		// always point at the object just read.
		ActivityTemplate templateModel = DmActivityTemplateHandler.instance.loadActivityTemplate(session, dfActivity);
		
		// reset storage information in the model and update with new storage id information
		ModelUtils.clearStorageId(templateModel);
		ModelUtils.updateStorageId(dfActivity, templateModel);
		// clear the context: removes the references that are kept
		context.clear();
		
		return templateModel;
	}
	
	/**
	 * Refreshes the model with the storage information of the activity template with the given id
	 * 
	 * @param session
	 * @param activityTemplateModel
	 * @param activityTemplateId
	 * @throws ActivityTemplateModelDAOException
	 */
	public void refreshModelWithStorageInfo(IDfSession session, ActivityTemplate activityTemplateModel, IDfId activityTemplateId) throws ActivityTemplateModelDAOException
	{
		try
		{
			IDfActivityEx dfActivityTemplate = (IDfActivityEx) session.getObject(activityTemplateId);
			refreshModelWithStorageInfo(activityTemplateModel, dfActivityTemplate);
			// log the refreshed model
			printModel(activityTemplateModel);
		}
		catch (Throwable t)
		{
			throw new ActivityTemplateModelDAOException("Error occurred while updating storage info for model for activity template", t, 
					activityTemplateModel.getName(), activityTemplateId);
		}		
	}
	
	/**
	 * API to update the activity template in a single pass. First puts the template in Draft state and then updates
	 * the docbase objects
	 * 
	 * @param session
	 * @param activityTemplateId
	 * @param activityTemplateModel
	 * @throws ActivityTemplateModelDAOException
	 */
	public void updateSinglePass(IDfSession session, IDfId activityTemplateId, ActivityTemplate activityTemplateModel) throws ActivityTemplateModelDAOException
	{
		try
		{
			// context will maintain open object references
			ModelContext context = new ModelContext();
			// get docbase activity template for update
			IDfActivityEx dfActivity = (IDfActivityEx) session.getObject(activityTemplateId);
			// set the state to Draft before updating
			DmActivityTemplateState.instance.setToDraft(session, activityTemplateId);
			
			// update all the dependent objects
			updateDependentObjects(context, session, dfActivity, activityTemplateModel);
			// update the activity template object using the model
			updateInternal(context, session, dfActivity, activityTemplateModel);		
		}
		catch (Throwable throwable)
		{
			// The literal " + " pieces appear in the message text around the name.
			throw new ActivityTemplateModelDAOException("Error occured while updating process + " + activityTemplateModel.getName() + " + in Docbase", 
					throwable, activityTemplateModel.getName(), activityTemplateId);
		}
	}
	
	public void delete(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException
	{
		try
		{
			// get activity template from id
			IDfActivityEx dfActivity = (IDfActivityEx) session.getObject(activityTemplateId);
			// delete activity template object
			delete(dfActivity);			
		}
		catch(DfException e)
		{
			throw new ActivityTemplateModelDAOException("Error occured while deleting activity template from docbase", e, null, activityTemplateId);
		}
	}	
	
	public void link(IDfSession session, IDfId activityTemplateId, String folderPath) throws ActivityTemplateModelDAOException
	{
		String processName = null;
		IDfId activityId = DfId.DF_NULLID;
		
		try
		{
			// get activity template from id
			IDfActivityEx dfActivity = (IDfActivityEx) session.getObject(activityTemplateId);
			activityId = dfActivity.getObjectId();
			processName = dfActivity.getObjectName();			
			// link to folder 
			dfActivity.link(folderPath);
			// save
			dfActivity.save();
		}
		catch(DfException e)
		{
			throw new ActivityTemplateModelDAOException("Error occured while linking activity template from docbase", e, processName, activityId);
		}		
	}	
	
	public void unlink(IDfSession session, IDfId activityTemplateId, String folderPath) throws ActivityTemplateModelDAOException
	{
		String processName = null;
		IDfId activityId = DfId.DF_NULLID;
		
		try
		{
			// get activity template from id
			IDfActivityEx dfActivity = (IDfActivityEx) session.getObject(activityTemplateId);
			activityId = dfActivity.getObjectId();
			processName = dfActivity.getObjectName();			
			// unlink from folder 
			dfActivity.unlink(folderPath);
			// save
			dfActivity.save();
		}
		catch(DfException e)
		{
			throw new ActivityTemplateModelDAOException("Error occured while unlinking activity template from docbase", e, processName, activityId);
		}		
	}	
	
	public void delete(IDfActivityEx dfActivity) throws ActivityTemplateModelDAOException
	{
		String processName = null;
		IDfId activityId = DfId.DF_NULLID;
		
		try
		{
			// keep id and name for error reporting
			activityId = dfActivity.getObjectId();
			processName = dfActivity.getObjectName();			
			// destroy activity template object
			dfActivity.destroy();
		}
		catch(DfException e)
		{
			throw new ActivityTemplateModelDAOException("Error occured while deleting activity template from docbase", e, processName, activityId);
		}		
	}
	
	public void validate(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException
	{
		DmActivityTemplateState.instance.validate(session, activityTemplateId);		
	}	

	public void install(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException
	{
		DmActivityTemplateState.instance.install(session, activityTemplateId);		
	}
	
	/**
	 * Calls validate, not an uninstall step, on the state handler.
	 */
	public void uninstall(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException
	{
		DmActivityTemplateState.instance.validate(session, activityTemplateId);		
	}
	
	public void setToDraft(IDfSession session, IDfId activityTemplateId) throws ActivityTemplateModelDAOException
	{
		DmActivityTemplateState.instance.setToDraft(session, activityTemplateId);		
	}	
	
	private void printModel(ActivityTemplate activityTemplate)
	{
		try
		{
			// The model is serialized to XML only when debug is on; a null model is reported as a
			// warning only at debug level.
			if (DfLogger.isDebugEnabled(this))
			{
				if (activityTemplate != null)
				{
					// log the activity template model
					String str = EMFUtils.getModelXMLAsString(activityTemplate);
					DfLogger.debug(this, str, null, null);		
				}
				else
				{
					DfLogger.warn(this, "Model is null", null, null);
				}
			}
		}
		catch(Throwable t)
		{
			// Any error while logging is recorded and swallowed so logging can never break the
			// calling operation.
			DfLogger.error(this, "Error serializing the model", null, t);
		}		
	}	
	
	
	// Private methods
	private static IDfActivityEx findActivityTemplateObject(IDfSession session, String activityTemplateName, 
			String activityTemplateLocation) throws DfException
	{
		return (IDfActivityEx) session.getObjectByQualification(getWhereClause(activityTemplateName, activityTemplateLocation));
	}
	
	/**
	 * Refreshes the model with storage information
	 * 
	 * @param activityTemplateModel
	 * @param dfActivityTemplate
	 * @throws DfException
	 * @throws ActivityTemplateModelDAOException 
	 */
	private void refreshModelWithStorageInfo(ActivityTemplate activityTemplateModel, IDfActivityEx dfActivityTemplate) throws DfException, ActivityTemplateModelDAOException
	{
		// for the activity template object
		ModelUtils.clearStorageId(activityTemplateModel);
		ModelUtils.updateStorageId(dfActivityTemplate, activityTemplateModel);
		// update definition state
		((ActivityTemplateImpl) activityTemplateModel).setDefinitionState(DefinitionState.get(Integer.parseInt(dfActivityTemplate.getDefinitionState())));
	}	
}
