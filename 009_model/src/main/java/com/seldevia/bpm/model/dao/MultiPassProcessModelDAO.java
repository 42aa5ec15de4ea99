package com.seldevia.bpm.model.dao;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.ModelInitializer;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;

/**
 * Interface to deal with performing various operations for Process object
 * persistence in MultiPass mode. Implementing class must ensure to preserve
 * original Workflow persistence rules i.e. behaviour too.
 * 
 * 
 */
public interface MultiPassProcessModelDAO {

	/**
	 * This is resolved once, when the interface is first initialised, through ModelInitializer,
	 * and it is shared by all callers.
	 */
	public static final MultiPassProcessModelDAO INSTANCE = ModelInitializer.initMultiPassProcessModelDAO();

	/**
	 * Creates instance of Process model in database
	 * 
	 * @param session
	 *            IDfSession to use for creation in db
	 * @param process
	 *            model containing all properties before saving to db
	 * @param location
	 *            Repository location where to store
	 * @throws ProcessModelDAOException
	 */
	public IDfProcessEx create(IDfSession session, Process process, String location) throws ProcessModelDAOException;

	/**
	 * Updates entity specific objects in database
	 * 
	 * @param session
	 *            IDfSession to use for creation in db
	 * @param pDef
	 *            Process object on which dependent objects are updated
	 * @param process
	 *            model containing all properties before saving to db
	 * @throws ProcessModelDAOException
	 */
	public void updateDependentObjects(IDfSession session, IDfProcessEx pDef, Process process) throws ProcessModelDAOException;

	/**
	 * Finds process by process name and location in repository
	 * 
	 * @param session
	 *            IDfSession to use for finding process object
	 * @param processName
	 *            Name of process to find
	 * @param location
	 *            Repository location to search in
	 * @return Return process ID if found else null
	 * @throws ProcessModelDAOException
	 */
	public IDfId find(IDfSession session, String processName, String location) throws ProcessModelDAOException;

	/**
	 * Reads in particular version of process as in database
	 * 
	 * @param session
	 *            IDfSession to use for reading
	 * @param processName
	 *            Name of process to read
	 * @param location
	 *            Repository location to search in
	 * @param isFor3xCompatibility
	 *            Read in process as it is to support 3.x features like Escalate
	 *            etc.
	 * @return Process read from database as in memory model
	 * @throws ProcessModelDAOException
	 */
	public Process read(IDfSession session, String processName, String location, boolean isFor3xCompatibility) throws ProcessModelDAOException;

	/**
	 * Reads in process version from database
	 * 
	 * @param session
	 *            IDfSession to use for reading
	 * @param processEx
	 *            Process object Id to read from database
	 * @param isFor3xCompatibility
	 *            Read in process as it is to support 3.x features like Escalate
	 *            etc.
	 * @return Process read from database
	 * @throws ProcessModelDAOException
	 */
	public Process read(IDfSession session, IDfProcessEx processEx, boolean isFor3xCompatibility) throws ProcessModelDAOException;

	/**
	 * Updates in process in database and overwrites everything
	 * 
	 * @param session
	 *            IDfSession to use for saving
	 * @param processEx
	 *            Process ID to overwrite in database
	 * @param process
	 *            Process contains updated information
	 * @param updateRevisions
	 *            update all revisions of given version also
	 * @throws ProcessModelDAOException
	 */
	public void update(IDfSession session, IDfProcessEx processEx, Process process, boolean updateRevisions) throws ProcessModelDAOException;

	/**
	 * Deletes process from database
	 * 
	 * @param session
	 *            IDfSession to use for deleting from database
	 * @param processEx
	 *            Process ID to deleting from database
	 * @throws ProcessModelDAOException
	 */
	public void delete(IDfSession session, IDfProcessEx processEx) throws ProcessModelDAOException;

	/**
	 * This is the only state call with no session. It acts on the given processEx alone.
	 */
	public void checkout(IDfProcessEx processEx) throws ProcessModelDAOException;

	/**
	 * This takes an id while checkout takes an IDfProcessEx, so the two calls need not share an
	 * object.
	 */
	public void cancelCheckout(IDfSession session, IDfId processId) throws ProcessModelDAOException;

	/**
	 * Checks in process version in database.
	 * 
	 * @param session
	 *            IDfSession to use for checkins in database
	 * @param processEx
	 *            Process ID to checkin in database
	 * @param updatedProcess
	 *            updated processEx containing latest information
	 * @return IDfProcessEx after checkedin
	 * @throws ProcessModelDAOException
	 */
	public IDfProcessEx checkin(IDfSession session, IDfProcessEx processEx, Process updatedProcess, VersionScheme versionScheme)
			throws ProcessModelDAOException;

	/**
	 * Validates process version
	 * 
	 * @param session
	 *            IDfSession to use for validating process
	 * @param processEx
	 *            Process ID to validate
	 * @throws ProcessModelDAOException
	 */
	public void validate(IDfSession session, IDfId processEx) throws ProcessModelDAOException;

	/**
	 * UnInstalls process version in database
	 * 
	 * @param session
	 *            IDfSession to use for uninstalling process
	 * @param processEx
	 *            Process ID to uninstall
	 * @throws ProcessModelDAOException
	 */
	public void uninstall(IDfSession session, IDfId processEx) throws ProcessModelDAOException;

	/**
	 * Installs process version in database
	 * 
	 * @param session
	 *            IDfSession to use for installing process
	 * @param processEx
	 *            Process ID to install
	 * @throws ProcessModelDAOException
	 */
	public void install(IDfSession session, IDfId processEx) throws ProcessModelDAOException;

	/**
	 * Intelligent API to install process in case there are running workflow
	 * instances
	 * 
	 * @param session
	 * @param processEx
	 * @param runningWfState
	 *            either abort or resume them during installation
	 * @throws ProcessModelDAOException
	 */
	public void install(IDfSession session, IDfId processEx, RunningWorkflowState runningWfState) throws ProcessModelDAOException;

	/**
	 * Sets state of process object to Draft
	 * 
	 * @param session
	 *            IDfSession to use
	 * @param processEx
	 *            Process ID to set to draft
	 * @throws ProcessModelDAOException
	 */
	public void setToDraft(IDfSession session, IDfId processEx) throws ProcessModelDAOException;

}
