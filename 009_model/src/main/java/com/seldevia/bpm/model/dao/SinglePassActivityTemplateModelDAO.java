package com.seldevia.bpm.model.dao;

import com.seldevia.bpm.model.ModelInitializer;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;

/**
 * Data access interface to deal with various Single pass activity template
 * persistence aspects
 * 
 * 
 */
public interface SinglePassActivityTemplateModelDAO {

	/**
	 * This is resolved once, on first use of the interface, from ModelInitializer.
	 */
	public static final SinglePassActivityTemplateModelDAO INSTANCE = ModelInitializer.initSinglePassActivityTemplateModelDAO();

	/**
	 * Creates new activity template in repository database at specified
	 * location and returns activity template ID in database
	 * 
	 * @param session
	 *            Repository session used to create in database
	 * @param toCreate
	 *            Activity template instance to create
	 * @param location
	 *            Repository location in which to create
	 * @return IDfId of newly created activity template object in database
	 * @exception ActivityTemplateModelDAOException
	 */
	public IDfId create(IDfSession session, ActivityTemplate toCreate, String location) throws ActivityTemplateModelDAOException;

	/**
	 * Reads activity template instance in memory from repository database
	 * 
	 * @param session
	 *            Repository session used to read activity template from database
	 * @param fromRead
	 *            activity template OID to read from repository database
	 * @return Instance of Activity template containing all information as
	 *         present in repository
	 * @exception ActivityTemplateModelDAOException
	 */
	public ActivityTemplate read(IDfSession session, IDfId fromRead) throws ActivityTemplateModelDAOException;

	/**
	 * Overwrites Activity template in memory to database.
	 * 
	 * @param session
	 *            Repository session used to perform database operation
	 * @param toUpdate
	 *            activity template instance containing updated information
	 * @exception ActivityTemplateModelDAOException
	 */
	public void update(IDfSession session, ActivityTemplate toUpdate) throws ActivityTemplateModelDAOException;

	/**
	 * Deletes Activity template from repository database
	 * 
	 * @param session
	 *            Repository session used to perform database operation
	 * @param template
	 *            Activity template OID which to delete from repository database
	 * @throws ActivityTemplateModelDAOException
	 */
	public void delete(IDfSession session, IDfId template) throws ActivityTemplateModelDAOException;

	/**
	 * Un-links an activity template instance from process instance
	 * 
	 * @param session
	 *            Repository session used to perform database operation
	 * @param template
	 *            Activity template OID which to unlink with process instance
	 */
	public void unlink(IDfSession session, IDfId template, String message) throws ActivityTemplateModelDAOException;

	/**
	 * Links an activity template instance with process instance
	 * 
	 * @param session
	 *            Repository session used to perform database operation
	 * @param template
	 *            Activity template instance which to link with process instance
	 */
	public void link(IDfSession session, IDfId template, String message) throws ActivityTemplateModelDAOException;

	/**
	 * Validates activity template object
	 * 
	 * @param session
	 *            IDfSession to use to store activity template
	 * @param template
	 *            Activity template object ID to validate
	 * @throws ActivityTemplateModelDAOException
	 */
	void validate(IDfSession session, IDfId template) throws ActivityTemplateModelDAOException;

	/**
	 * Installs activity template object into database
	 * 
	 * @param session
	 *            IDfSession to use to store activity template
	 * @param template
	 *            Activity template object ID to install
	 * @throws ActivityTemplateModelDAOException
	 */
	void install(IDfSession session, IDfId template) throws ActivityTemplateModelDAOException;

	/**
	 * Un-install activity template object in database
	 * 
	 * @param session
	 *            IDfSession to use to store activity template
	 * @param template
	 *            Activity template object ID to unintstall
	 * @throws ActivityTemplateModelDAOException
	 */
	void uninstall(IDfSession session, IDfId template) throws ActivityTemplateModelDAOException;

	/**
	 * Set state of activity template object to Draft
	 * 
	 * @param session
	 *            IDfSession to use to store activity template
	 * @param template
	 *            Activity template object ID to set to Draft
	 * @throws ActivityTemplateModelDAOException
	 */
	public void setToDraft(IDfSession session, IDfId template) throws ActivityTemplateModelDAOException;

	/**
	 * Find all activity template object IDs in database
	 * 
	 * @param session
	 *            session to use for database call
	 * @return Array of IDfId found
	 * @throws ActivityTemplateModelDAOException
	 */
	public IDfId[] findAllTemplateIds(IDfSession session) throws ActivityTemplateModelDAOException;

	/**
	 * Refresh in-memory activity template model with storage specific
	 * information
	 * 
	 * @param session
	 *            Repository session
	 * @param fromPersist
	 *            activity template model
	 * @param id
	 *            of object in repository to find specific info
	 * @throws ActivityTemplateModelDAOException
	 */
	public void refreshModelWithStorageInfo(IDfSession session, ActivityTemplate fromPersist, IDfId id)
			throws ActivityTemplateModelDAOException;

}
