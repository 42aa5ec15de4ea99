package com.seldevia.bpm.model.dao;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.ModelInitializer;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;

/**
 * Interface that provides various methods to deal with Multi-pass persistence of
 * Activity Template object
 * 
 * 
 */
public interface MultiPassActivityTemplateModelDAO {

	/**
	 * This is resolved once, when the interface is first initialised. If the initializer throws or
	 * returns null, every caller of INSTANCE sees that result for the life of the class loader.
	 */
	public static final MultiPassActivityTemplateModelDAO INSTANCE = ModelInitializer.initMultiPassActivityTemplateModelDAO();

	/**
	 * Creates activity template in repository database Not all entity specific
	 * instances are created in repository database at this stage. They are
	 * created using
	 * {@link #updateDependentObjects(IDfSession, IDfActivityEx, ActivityTemplate)}
	 * 
	 * @param session
	 *            Repository session used to create object in database
	 * @param template
	 *            Activity template to persist during creation
	 * @param location
	 *            Repository location in which to create template
	 * @return Instance of Activity template object
	 * @throws ActivityTemplateModelDAOException
	 */
	public abstract IDfActivityEx create(IDfSession session, ActivityTemplate template, String location) throws ActivityTemplateModelDAOException;

	/**
	 * Creates entity specific objects of Activity template object in repository
	 * database
	 * 
	 * @param session
	 *            Repository session used to create in database
	 * @param ea
	 *            Activity template on which dependent objects are created
	 * @param template
	 *            Template containing dependent entity information to persist
	 * @exception ActivityTemplateModelDAOException
	 */
	public abstract void updateDependentObjects(IDfSession session, IDfActivityEx ea, ActivityTemplate template) throws ActivityTemplateModelDAOException;

	/**
	 * Finds Activity Template object in repository and returns its ID if found
	 * else null
	 * 
	 * @param session
	 *            Repository session to find template in database
	 * @param templateName
	 *            Name of Activity Template object
	 * @param location
	 *            Location in which search to be made
	 * @return OID of activity template object else null
	 * @throws ActivityTemplateModelDAOException
	 */
	public abstract IDfId find(IDfSession session, String templateName, String location) throws ActivityTemplateModelDAOException;

	/**
	 * Reads Activity template instance in memory from repository database.
	 * Instance of {@link IDfActivityEx} object is translated to single tree
	 * model
	 * 
	 * @param session
	 *            Repository session to read Activity template from database
	 * @param templateName
	 *            activity template object name to read from repository database
	 * @param location
	 *            location in repository
	 * @return Instance of Activity template containing all information as
	 *         present in repository so far
	 * @throws ActivityTemplateModelDAOException
	 */
	public abstract ActivityTemplate read(IDfSession session, String templateName, String location) throws ActivityTemplateModelDAOException;

	/**
	 * Reads from repository database using activity template identified by
	 * {@link IDfActivityEx} OID.
	 * 
	 * @param session
	 *            Repository session to use to read from database
	 * @param ea
	 *            activity template OID to read
	 * @return instance of {@link ActivityTemplate}
	 * @throws ActivityTemplateModelDAOException
	 */
	public abstract ActivityTemplate read(IDfSession session, IDfActivityEx ea) throws ActivityTemplateModelDAOException;

	/**
	 * Overwrites activity template in memory to database. Not all entity
	 * specific objects are overwritten in database at this stage for those use
	 * special interface method
	 * {@link #updateDependentObjects(IDfSession, IDfActivityEx, ActivityTemplate)}
	 * 
	 * @param session
	 *            Repository session to use to overwrite activity template
	 * @param ea
	 *            OID of activity template object
	 * @param template
	 *            in memory activity template instance
	 * @throws ActivityTemplateModelDAOException
	 */
	public abstract void update(IDfSession session, IDfActivityEx ea, ActivityTemplate template) throws ActivityTemplateModelDAOException;

	/**
	 * Deletes Activity template from repository database
	 * 
	 * @param session
	 *            Repository session to use
	 * @param ea
	 *            Activity template OID to delete from repository
	 * @throws ActivityTemplateModelDAOException
	 */
	void delete(IDfSession session, IDfActivityEx ea) throws ActivityTemplateModelDAOException;

	/**
	 * Validates activity template object
	 * 
	 * @param session
	 *            IDfSession to use to store activity template
	 * @param ea
	 *            Activity template object ID to validate
	 * @throws ActivityTemplateModelDAOException
	 */
	void validate(IDfSession session, IDfId ea) throws ActivityTemplateModelDAOException;

	/**
	 * Installs activity template object into database
	 * 
	 * @param session
	 *            IDfSession to use to store activity template
	 * @param ea
	 *            Activity template object ID to install
	 * @throws ActivityTemplateModelDAOException
	 */
	void install(IDfSession session, IDfId ea) throws ActivityTemplateModelDAOException;

	/**
	 * Un-install activity template object in database
	 * 
	 * @param session
	 *            IDfSession to use to store activity template
	 * @param ea
	 *            Activity template object ID to unintstall
	 * @throws ActivityTemplateModelDAOException
	 */
	void uninstall(IDfSession session, IDfId ea) throws ActivityTemplateModelDAOException;

	/**
	 * Set state of activity template object to Draft
	 * 
	 * @param session
	 *            IDfSession to use to store activity template
	 * @param ea
	 *            Activity template object ID to set to Draft
	 * @throws ActivityTemplateModelDAOException
	 */
	public void setToDraft(IDfSession session, IDfId ea) throws ActivityTemplateModelDAOException;

}
