package com.seldevia.bpm.model.dao;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.ModelInitializer;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;

/**
 * Interface to deal with performing various operations to persist process model
 * in SinglePass mode
 * 
 * 
 */
public interface SinglePassProcessModelDAO {

	/**
	 * This is resolved once, on first use of the interface, from ModelInitializer.
	 */
	public static final SinglePassProcessModelDAO INSTANCE = ModelInitializer.initSinglePassProcessDAO();

	/**
	 * Creates process instance in database
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toCreate
	 *            process instance to save in database
	 * @param location
	 *            Repository location in which to create object
	 * @return IDfId of process object after creation
	 * @exception ProcessModelDAOException
	 */
	public IDfId create(IDfSession session, Process toCreate, String location) throws ProcessModelDAOException;

	/**
	 * The process is looked up by name and location. It has no 3.x compatibility flag, unlike the
	 * multi-pass read.
	 */
	public Process read(IDfSession session, String processName, String location) throws ProcessModelDAOException;

	/**
	 * Reads process instance from database as in-memory
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param fromRead
	 *            Read process instance from database
	 * @return Instance of Process reflecting same from database
	 * @exception ProcessModelDAOException
	 */
	public Process read(IDfSession session, IDfId fromRead) throws ProcessModelDAOException;

	/**
	 * This updates fromPersist in place with storage information for id.
	 */
	public void refreshModelWithStorageInfo(IDfSession session, Process fromPersist, IDfId id) throws ProcessModelDAOException;

	/**
	 * Overwrite database instance of process with in-memory instance to save
	 * back to database
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toUpdate
	 *            Process instance containing updated information
	 * @exception ProcessModelDAOException
	 */
	public void update(IDfSession session, Process toUpdate) throws ProcessModelDAOException;

	/**
	 * Deletes process definition from database
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toDelete
	 * @throws ProcessModelDAOException
	 */
	public void delete(IDfSession session, IDfId toDelete) throws ProcessModelDAOException;

	/**
	 * Checkout process version in database
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toCheckout
	 * @throws ProcessModelDAOException
	 */
	public void checkout(IDfSession session, IDfId toCheckout) throws ProcessModelDAOException;

	/**
	 * Cancel checkout of process version in database
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toCancelCheckout
	 * @throws ProcessModelDAOException
	 */
	public void cancelCheckout(IDfSession session, IDfId toCancelCheckout) throws ProcessModelDAOException;

	/**
	 * Checkin the new version of process model after updated features are made
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toCheckin
	 * @param newProcessDef
	 * @return new checkedin process ID
	 * @throws ProcessModelDAOException
	 */
	public IDfProcessEx checkin(IDfSession session, IDfId toCheckin, Process newProcessDef, VersionScheme versionScheme)
			throws ProcessModelDAOException;

	/**
	 * Check if process really has any aborted workflow instances
	 * 
	 * @param session
	 * @param processId
	 * @return boolean
	 * @throws ProcessModelDAOException
	 */
	public boolean hasAbortedWorkflowInstances(IDfSession session, IDfId processId) throws ProcessModelDAOException;

	/**
	 * Validates process instance
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toValidate
	 *            Process instance to validate
	 * @exception ProcessModelDAOException
	 */
	public void validate(IDfSession session, IDfId toValidate) throws ProcessModelDAOException;

	/**
	 * UnInstalls process instance from database
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toUninstall
	 *            Process instance to uninstall
	 * @exception ProcessModelDAOException
	 */
	public void uninstall(IDfSession session, IDfId toUninstall) throws ProcessModelDAOException;

	/**
	 * Installs process instance in database
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toInstall
	 *            Process instance to install
	 * @exception ProcessModelDAOException
	 */
	public void install(IDfSession session, IDfId toInstall) throws ProcessModelDAOException;

	/**
	 * Intelligent API to install process in case there are running workflow
	 * instances
	 * 
	 * @param session
	 * @param toInstall
	 * @param runningWfState
	 *            either abort or resume them during installation
	 * @throws ProcessModelDAOException
	 */
	public void install(IDfSession session, IDfId toInstall, RunningWorkflowState runningWfState) throws ProcessModelDAOException;

	/**
	 * Sets state of process instance to Draft in database
	 * 
	 * @param session
	 *            session to use for database operations
	 * @param toDraft
	 *            Process instance to draft
	 * @exception ProcessModelDAOException
	 */
	public void setToDraft(IDfSession session, IDfId toDraft) throws ProcessModelDAOException;

}
