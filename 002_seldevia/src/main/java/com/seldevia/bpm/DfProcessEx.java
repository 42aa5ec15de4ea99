package com.seldevia.bpm;

import com.seldevia.bpm.sdt.DfStructuredDataTypeDAOFactory;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAOEx;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.bpm.utils.PrimitiveTypeUtils;
import com.seldevia.bpm.utils.ProcessDataUtils;
import com.seldevia.fc.client.DfProcess;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.distributed.replica.ReplicaMethodBehavior;
import com.seldevia.fc.client.distributed.replica.ReplicaRedirectPolicy;
import com.seldevia.fc.client.impl.typeddata.ValueLengthException;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.impl.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * introduces the following properties as the elements of the process data:
 * 
 * <ul>
 * <li>sd_element_name
 * <li>sd_element_type
 * <li>sd_element_acl
 * <li>sd_element_parent_id
 * <li>sd_element_options
 * <li>sd_element_default_value
 * </ul>
 * 
 */
public class DfProcessEx extends DfProcess implements IDfProcessEx {

	/** attribute name */
	private static final String VARIABLE_NAME = "sd_element_name";
	/** attribute name */
	private static final String VARIABLE_TYPE = "sd_element_type";
	/** attribute name */
	private static final String VARIABLE_ACL = "sd_element_acl";
	/** attribute name */
	private static final String VARIABLE_DEFAULT_ACL = "sd_element_default_acl";
	/** attribute name */
	private static final String VARIABLE_PARENT_OBJID = "sd_element_parent_id";
	/** attribute name */
	private static final String VARIABLE_OPTIONS = "sd_element_options";
	/** attribute name */
	private static final String VARIABLE_DEFAULT_VALUE = "sd_element_default_value";

	/** attribute name */
	private static final String CALENDAR_ID = "calendar_id";

	/** constant used as relation name */
	private static final String PARAMETER_FORM_RELATION_NAME = "dm_process_parameter_form";

	/** attribute name */
	private static final String PARAMETER_NAME = "parameter_name";

	/** attribute name */
	private static final String PARAMETER_ID = "parameter_id";

	/** attribute name */
	private static final String ACT_GROUP_NAME = "act_group_name";

	/** attribute name */
	private static final String ACT_GROUP_ID = "act_group_id";

	/** attribute name */
	private static final String TARGET_NAMESPACE_URI = "target_namespace_uri";

	/** Map of <String, CorrelationSetImpl> */
	private Map<String, CorrelationSetImpl> nameToCorrSetMap;

	/** correlation sets has been modified */
	private boolean corrSetModified = false;

	/** Map of <parameter-name, IDfProcessParameterMetaData> */
	private Map<String, IDfProcessParameterMetaData> updatedParameterNameToMetaDataMap;

	/** Map of <parameter-name, IDfId> */
	private Map<String, IDfId> removedParameterNameToIdMap;

	/**
	 * constructor.
	 */
	public DfProcessEx() {
		// The pending parameter maps start empty. They are filled by the parameter methods and
		// emptied by save and refresh.
		nameToCorrSetMap = new HashMap<String, CorrelationSetImpl>();
		updatedParameterNameToMetaDataMap = new Hashtable<String, IDfProcessParameterMetaData>();
		removedParameterNameToIdMap = new Hashtable<String, IDfId>();
	}

	/**
	 * @see com.seldevia.fc.client.DfPersistentObject#init()
	 */
	@Override
	protected void init() throws DfException {
		super.init();
		loadCorrSetsIfSupportedByServer();
	}

	/**
	 * Correlation sets exist only for a saved process, so a new one starts with an empty map.
	 */
	private void loadCorrSetsIfSupportedByServer() throws DfException {
		// only valid if it is a saved Process
		if (!isNew() && Configuration.isServerSupportsPDM(getSession())) {
			loadCorrelationSets();
		}
	}

	/**
	 * @see com.seldevia.fc.client.DfPersistentObject#onDataRefresh()
	 */
	@Override
	public void onDataRefresh() throws DfException {
		super.onDataRefresh();

		// Any failure while reloading is swallowed, so refresh never throws from this part.
		// Pending parameter additions, changes and removals are discarded because they were never
		// saved. If reloading throws, the two maps are not cleared either.
		try {
			// remove local updated modification set, reload saved data
			loadCorrSetsIfSupportedByServer();
			updatedParameterNameToMetaDataMap.clear();
			removedParameterNameToIdMap.clear();
		} catch (Throwable e) {
			// ignore
		}
	}

	/**
	 * saves the changes of this object.
	 *
	 * <p>
	 * Aside from what the superclass does, it:
	 * <ul>
	 * <li>recreates the correlation set objects if they were modified
	 * <li>creates, updates and destroys process parameter objects
	 * <li>syncs the contained objects with the process
	 * </ul>
	 *
	 */
	@Override
	protected synchronized void doSave(boolean force, String dependencyId,
			Object[] checkinActions) throws DfException {
		// This save owns the transaction only when none was active on entry. In that case it
		// commits on success and aborts on any failure; when a caller's transaction is already
		// active, commit and rollback are left to that caller.
		IDfSession s = getSession();
		boolean txBegan = false;
		if (!s.isTransactionActive()) { // if true, don't manage transaction
			txBegan = true;
			s.beginTrans(); // begin a transaction
		}
		try {
			if (Configuration.isServerSupportsPDM(getSession())) {
				// delete the saved correlation sets
				if (!isNew() && corrSetModified) {
					// The saved correlation set objects are deleted before the in-memory ones are
					// written, so the repository ends up with exactly the sets in the map. A new
					// process has none saved yet, so only creation runs.
					deleteCorrelationSets();
				}
				// handle correlation sets changes
				if (corrSetModified) {
					createCorrelationSetsObjs();
				}
			}

			// handle parameter changes
			if (Configuration.isServerSupportsProcessParameter(getSession())) {
				// Parameter objects are created or updated before the superclass save, so newly
				// assigned parameter ids are written with the process itself.
				updateParameters();
			}

			// handle the superclass
			super.doSave(force, dependencyId, checkinActions);
			// The flag is cleared only after the superclass save succeeds. A failed save leaves it
			// set, and the next save rewrites the sets again.
			corrSetModified = false;

			// Runs after the process is saved, so contained objects pick up the process's saved
			// folders, owner and ACL.
			syncContainedObjects();

			if (txBegan) {
				s.commitTrans();
			}
		} finally {
			// Reached on both success and failure. After a successful commit no transaction is
			// active, so the abort runs only when something threw in a transaction this method
			// began.
			if (s.isTransactionActive()) {
				if (txBegan) {
					s.abortTrans();
				}
			}
		}
	}

	/**
	 * destroy the object
	 *
	 * <p>
	 * Aside from what the superclass does, it removes the following data:
	 * <ul>
	 * <li>process parameter objects
	 * <li>activity groups
	 * </ul>
	 *
	 */
	@Override
	protected void doDestroy(boolean deep, Object[] checkinActions)
			throws DfException {
		IDfSession s = getSession();

		// need to be included in a transaction
		boolean txBegan = false;
		if (!s.isTransactionActive()) {
			txBegan = true;
			s.beginTrans();
		}
		try {
			if (Configuration.isServerSupportsProcessParameter(getSession())) {
				// Parameter objects are deleted first, by a query on process_id, inside the same
				// transaction as the process itself.
				destroyParameters();
			}
			ProcessDataUtils.getRepeatingIds(this, VARIABLE_PARENT_OBJID);
			// Activity group ids are read from this object before it is destroyed, so the groups
			// can still be destroyed afterwards.
			IDfId[] activityGroups = ProcessDataUtils.getRepeatingIds(this,
					ACT_GROUP_ID);
			// invoke parent's doDestroy()
			super.doDestroy(deep, checkinActions);

			if (Configuration.isServerSupportsSubProcess(getSession())) {
				destroyActivities(activityGroups);
			}
			if (txBegan) {
				s.commitTrans();
			}
		} finally {
			if (s.isTransactionActive()) {
				if (txBegan) {
					s.abortTrans();
				}
			}
		}
	}

	/**
	 * checkin the object
	 */
	@Override
	@ReplicaMethodBehavior(value = ReplicaRedirectPolicy.SPECIAL, runtimeTest = "true")
	protected synchronized IDfId doCheckin(boolean checkInFlag,
			String description, String versionNumberInputOption,
			String option, String extendedAttr, String branch,
			Object[] checkinActions) throws DfException {
		IDfId objId = DfId.DF_NULLID;
		IDfSession s = getSession();
		boolean txBegan = false;
		if (!s.isTransactionActive()) {
			txBegan = true;
			s.beginTrans();
		}
		try {
			objId = super.doCheckin(checkInFlag, description,
					versionNumberInputOption, option, extendedAttr, branch,
					checkinActions);
			// The checked-in version is a separate object and is adjusted first; then this
			// process's contained objects are brought in line with its folders, owner and ACL.
			updateNewObjectInternal(objId);
			syncContainedObjects();
			if (txBegan) {
				s.commitTrans();
			}
		} finally {
			if (s.isTransactionActive()) {
				if (txBegan) {
					s.abortTrans();
				}
			}
		}
		return objId;
	}

	/**
	 * copy the object
	 */
	@Override
	@ReplicaMethodBehavior(value = ReplicaRedirectPolicy.SPECIAL, runtimeTest = "isGlobalChange()", preDoLocalExtraLogic = "{$1=false;}")
	protected IDfId doSaveAsNew(boolean destroySrcDocbase,
			boolean saveIntermediateVersions, Object[] checkinArguments)
			throws DfException {
		IDfId objId = DfId.DF_NULLID;
		IDfSession s = getSession();
		boolean txBegan = false;
		if (!s.isTransactionActive()) {
			txBegan = true;
			s.beginTrans();
		}
		try {
			objId = super.doSaveAsNew(destroySrcDocbase,
					saveIntermediateVersions, checkinArguments);
			updateNewObjectInternal(objId);
			syncContainedObjects();
			if (txBegan) {
				s.commitTrans();
			}
		} finally {
			if (s.isTransactionActive()) {
				if (txBegan) {
					s.abortTrans();
				}
			}
		}
		return objId;
	}

	/**
	 * Prepares the object created by checkin or save-as-new. Variable parent ids are blanked so
	 * the new process does not share this process's parent objects. Its parameter list is rebuilt
	 * by name, so each parameter gets a null id and pending metadata on the copy instead of
	 * pointing at this process's parameter objects.
	 */
	private void updateNewObjectInternal(IDfId objId) throws DfException {
		IDfSession s = getSession();
		IDfProcessEx newProcess = (IDfProcessEx) s.getObject(objId);

		if (Configuration.isServerSupportsPDM(s)) {
			int parentIdCount = newProcess
					.getValueCount(VARIABLE_PARENT_OBJID);
			// not copy parents
			for (int i = 0; i < parentIdCount; i++) {
				newProcess.setRepeatingId(VARIABLE_PARENT_OBJID, i,
						DfId.DF_NULLID);
			}
		}
		if (Configuration.isServerSupportsProcessParameter(s)) {
			newProcess.removeAll(PARAMETER_NAME);
			newProcess.removeAll(PARAMETER_ID);
			// The count and names come from this process, not the new one. getParameterMetaData
			// returns a pending change when there is one, otherwise the data of the saved
			// parameter object.
			int parameterCount = getValueCount(PARAMETER_NAME);
			for (int i = 0; i < parameterCount; i++) {
				String parameterName = getRepeatingString(PARAMETER_NAME, i);
				IDfProcessParameterMetaData metaData = getParameterMetaData(parameterName);
				newProcess.addParameter(parameterName,
						metaData.getDescription(), metaData.getPrimitiveType(),
						metaData.getValue());
			}
		}
		// Saving the new process persists the cleared parent ids and the re-added parameters.
		newProcess.save();
	}

	/**
	 * indicate that the correlation set has been modified
	 */
	public void setCorrelationSetModified() {
		corrSetModified = true;
	}

	/**
	 * delete all the correlation sets objects that belong to this process.
	 *
	 * @throws DfException
	 */
	private void deleteCorrelationSets() throws DfException {
		StringBuffer statementBuff = new StringBuffer();
		statementBuff
				.append("delete dmc_process_correlation_set objects where relation_name='dmc_process_correlation_set' and parent_id=");
		statementBuff.append("'");
		statementBuff.append(getObjectId().toString());
		statementBuff.append("'");

		String statement = statementBuff.toString();

		IDfCollection resultColl = null;
		try {
			// The collection is closed even if the delete fails, and errors from closing are
			// ignored.
			resultColl = executeQuery(statement);
		} finally {
			if (resultColl != null) {
				try {
					resultColl.close();
				} catch (Throwable t) {
					// ignore
				}
			}
		}
	}

	/**
	 * create objects that hold all the correlation sets.
	 *
	 * @throws DfException
	 */
	private void createCorrelationSetsObjs() throws DfException {
		for (CorrelationSetImpl corrSet : nameToCorrSetMap.values()) {
			createCorrelationSetObject(corrSet);
		}
	}

	/**
	 * get the correlation sets associated with this process, and stored in a
	 * map.
	 *
	 * @throws DfException
	 */
	private void loadCorrelationSets() throws DfException {
		nameToCorrSetMap.clear();

		StringBuffer statementBuff = new StringBuffer();
		statementBuff
				.append("select r_object_id from dmc_process_correlation_set where relation_name='dmc_process_correlation_set' and parent_id=");
		statementBuff.append("'");
		statementBuff.append(getObjectId().toString());
		statementBuff.append("'");

		String statement = statementBuff.toString();

		IDfCollection resultColl = null;
		try {
			resultColl = executeQuery(statement);

			while (resultColl.next()) {
				IDfId corrSetId = resultColl.getId("r_object_id");
				// Null ids are skipped instead of failing the whole load.
				if (corrSetId == null || corrSetId.isNull()) {
					continue;
				}

				IDfRelation corrSetRel = (IDfRelation) getSession().getObject(
						corrSetId);

				// The set's name is held in the relation's description.
				String corrSetName = corrSetRel.getDescription();
				// Both arrays are filled by one loop bounded by the alias count.
				// createCorrelationSetObject always appends one alias and one attribute per
				// member, so both counts match for sets written by this class.
				String aliases[] = new String[corrSetRel
						.getValueCount("correlation_set_alias")];
				String attrs[] = new String[corrSetRel
						.getValueCount("correlation_set_attr")];

				for (int i = 0; i < aliases.length; i++) {
					aliases[i] = corrSetRel.getRepeatingString(
							"correlation_set_alias", i);
					attrs[i] = corrSetRel.getRepeatingString(
							"correlation_set_attr", i);
				}

				CorrelationSetImpl corrSet = new CorrelationSetImpl(
						corrSetName, this, aliases, attrs);
				nameToCorrSetMap.put(corrSet.getName(), corrSet);
			}
		} finally {
			if (resultColl != null) {
				try {
					resultColl.close();
				} catch (Throwable t) {
					// ignore
				}
			}
		}
	}

	/**
	 * create an correlation set object which relate to this process.
	 *
	 * @param corrSet
	 *            the correlation set that need to be created
	 * @throws DfException
	 */
	private void createCorrelationSetObject(CorrelationSet corrSet)
			throws DfException {
		IDfRelation corrSetRel = (IDfRelation) getSession().newObject(
				"dmc_process_correlation_set");
		corrSetRel.setRelationName("dmc_process_correlation_set");
		corrSetRel.setParentId(getObjectId());
		corrSetRel.setDescription(corrSet.getName());

		for (String corrSetAttr : corrSet.getMembers()) {
			String aliasName = null;
			String attrName = null;
			// A member splits at its first dot: "order.id" gives alias "order" and attribute "id",
			// and "a.b.c" gives "a" and "b.c". With no dot, or a dot at position 0, the whole
			// member is the alias, and a null attribute is appended to keep both lists aligned.
			int index = corrSetAttr.indexOf('.');
			if (index > 0) {
				aliasName = corrSetAttr.substring(0, index);
				attrName = corrSetAttr.substring(index + 1);
			} else {
				aliasName = corrSetAttr;
			}

			corrSetRel.appendString("correlation_set_alias", aliasName);
			corrSetRel.appendString("correlation_set_attr", attrName);
		}

		corrSetRel.save();
	}

	private IDfCollection executeQuery(String statement) throws DfException {
		IDfQuery query = new DfQuery();
		query.setDQL(statement);
		// DF_EXEC_QUERY is used for both the select and the delete statements built in this class.
		return query.execute(getSession(), IDfQuery.DF_EXEC_QUERY);
	}

	/**
	 * deploy the process into the repository
	 *
	 */
	@Override
	public void install(boolean installNestedActs, boolean force)
			throws DfException {
		IDfSession s = getSession();

		boolean txBegan = false;
		if (!s.isTransactionActive()) { // if true, don't manage transaction
			txBegan = true;
			s.beginTrans();
		}
		try {
			if (Configuration.isServerSupportsPDM(getSession())) {
				// Variable parents are created before the superclass install.
				// createParentObjectsForVariables saves the process, and that save joins this
				// transaction.
				createParentObjectsForVariables();
			}

			if (installNestedActs) {
				installActivities();
			}

			// Nested activities are installed here when requested, so the superclass is always
			// told not to install them again.
			super.install(false, force);
			if (txBegan) {
				s.commitTrans();
			}
		} finally {
			if (s.isTransactionActive()) {
				if (txBegan) {
					s.abortTrans();
				}
			}
		}
	}

	private void installActivities() throws DfException {
		IDfSession s = getSession();

		int size = getActivityCount();
		for (int i = 0; i < size; i++) {
			IDfActivityEx activity = (IDfActivityEx) s
					.getObject(getActivityDefId(i));
			// install activities that are not installed yet
			if (activity.getInt("r_definition_state") != 2) {
				activity.install();
			}
		}
	}

	/**
	 * Returns the object serving as the common parents for the process
	 * variables.
	 *
	 * @param variableName
	 *            name of the process variable
	 * @return the parent for the variable, null if the variable has no parent.
	 * @throws ProcessVariableNotFoundException
	 *             if not found
	 * @throws DfException
	 *             error
	 */
	public IDfId getParentObjectId(String variableName) throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		int index = getVariableIndex(variableName);
		return getRepeatingId(VARIABLE_PARENT_OBJID, index);
	}

	public CorrelationSet createCorrelationSet(String name) {
		// Names are unique, and a duplicate is rejected before the map changes. Creating a set
		// marks the sets modified, so the next save replaces all saved sets.
		if (nameToCorrSetMap.containsKey(name)) {
			throw new IllegalArgumentException(
					"Correlation Set with name " + name + " already exists");
		}

		CorrelationSetImpl corrSet = new CorrelationSetImpl(name, this);
		nameToCorrSetMap.put(name, corrSet);
		setCorrelationSetModified();
		return corrSet;
	}

	public CorrelationSet getCorrelationSet(String corrSetId) {
		if (!nameToCorrSetMap.containsKey(corrSetId)) {
			throw new IllegalArgumentException("Correlation Set with name "
					+ corrSetId + " doesn't exist");
		}
		return nameToCorrSetMap.get(corrSetId);
	}

	public void removeCorrelationSet(String name) {
		if (!nameToCorrSetMap.containsKey(name)) {
			throw new IllegalArgumentException(
					"Correlation Set with name " + name + " doesn't exist");
		}

		// The removal reaches the repository only at the next save, which deletes and rewrites all
		// sets.
		nameToCorrSetMap.remove(name);
		setCorrelationSetModified();
	}

	public String[] getCorrelationSetNames() {
		List<String> nameList = new ArrayList<String>();
		nameList.addAll(nameToCorrSetMap.keySet());
		// Returns a copy whose order follows the map and is not defined.
		return nameList.toArray(new String[nameList.size()]);
	}

	/**
	 * create parent objects for all the process variables. The parent objects
	 * contains special ACL that all variables share.
	 */
	private void createParentObjectsForVariables() throws DfException {
		// Parent objects are only created when the lightweight sysobject option is on. Otherwise
		// the method returns without saving the process.
		if (!Configuration.isUseLightWeightSysObject()) {
			return;
		}

		int count = getValueCount(VARIABLE_NAME);
		for (int i = 0; i < count; i++) {
			String variableName = getRepeatingString(VARIABLE_NAME, i);
			String parentObjName = "Shared Parent for process variable "
					+ variableName;

			// get the ACL of the variables
			IDfACL varAcl = getACLForProcessVariable(i);
			// get the parent's ACL
			IDfSysObject parent = getVariableParentObject(i);
			IDfACL parentAcl = (parent != null) ? parent.getACL() : null;

			// A variable keeps its current parent only when the parent's ACL and the variable's
			// ACL are the same object reference and not both null. In every other case, including
			// a variable with no parent yet, a new parent is created.
			if (!(parentAcl == null && varAcl == null)
					&& (parentAcl == varAcl)) {
				// parent is valid and with valid ACL, O.K.
				continue;
			}

			// ACL of variables changed, create new parent
			IDfSysObject sslDummyParent = (IDfSysObject) getSession()
					.newObject("dmc_wfsd_element_parent");

			// If the descriptive name is too long for object_name, the bare variable name is used
			// instead.
			try {
				sslDummyParent.setString("object_name", parentObjName);
			} catch (ValueLengthException e) {
				// set the variable name as the parent object's name
				sslDummyParent.setString("object_name", variableName);
			}

			// With neither a variable ACL nor a default ACL, the new parent keeps the ACL it
			// received when created.
			if (varAcl != null) {
				sslDummyParent.setACL(varAcl);
			}
			// The parent is linked into every folder the process is linked to.
			linkObjectToProcessFolders(sslDummyParent);
			sslDummyParent.save();
			// set this ID as parent ID
			setRepeatingId(VARIABLE_PARENT_OBJID, i,
					sslDummyParent.getObjectId());
		}

		// must save this process to reflect this change
		this.save();
	}

	/**
	 * link the specified dummy object into the process's folders.
	 *
	 * @param object
	 *            object needed to be linked
	 * @return boolean true if the object was linked to at least one folder
	 * @throws DfException
	 */
	private boolean linkObjectToProcessFolders(IDfSysObject object)
			throws DfException {
		// Only folders the object is not yet linked to are linked. The result is true if at least
		// one link was added, which tells the caller a save is needed.
		boolean linkSuccess = false;
		int inUseFoldersCnt = getFolderIdCount();
		for (int i = 0; i < inUseFoldersCnt; i++) {
			IDfId folderId = getFolderId(i);
			String folderIdStr = folderId.getId();
			if (object.findId("i_folder_id", folderId) < 0) {
				object.link(folderIdStr);
				linkSuccess = true;
			}
		}

		return linkSuccess;
	}

	/**
	 * returns the object which serves as the parent of the specified variable.
	 *
	 * @param variableIndex
	 *            index of the variable
	 * @return the parent object, null if none
	 * @throws DfException
	 *             error reported from the server
	 */
	private IDfSysObject getVariableParentObject(int variableIndex)
			throws DfException {
		IDfId parentId = getRepeatingId(VARIABLE_PARENT_OBJID, variableIndex);
		return (parentId != null && !parentId.isNull()) ? (IDfSysObject) getSession()
				.getObject(parentId)
				: null;
	}

	/**
	 * returns the ACL object to be used for the specified process variable.
	 *
	 * @param variableIndex
	 *            index of the process variable
	 * @return the ACL object to be used
	 * @throws DfException
	 *             error reported from the server
	 */
	private IDfACL getACLForProcessVariable(int variableIndex) throws DfException {
		// A null id at this index means the variable has no ACL of its own.
		IDfId aclId = getRepeatingId(VARIABLE_ACL, variableIndex);
		IDfACL acl = getACLObject(aclId);

		if (acl == null) { // not use own ACL, then get default ACL of the process
			acl = getACLObject(getId(VARIABLE_DEFAULT_ACL));
		}
		return acl;
	}

	// -----------------------------------------------------
	// Methods for making the operations on local variables
	// using the API. __BEGIN__
	// -----------------------------------------------------

	// -------------
	// Add Variables
	// -------------

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#addVariable(String,
	 *      IDfStructuredDataType)
	 */
	public void addVariable(String name, IDfStructuredDataType type)
			throws ProcessVariableExistsException, DfException {
		Configuration.checkIfPDMSupported(getSession());
		// call the internal method
		addVariableInternal(name, type.getName(), null, null);
	}

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#addVariable(String,
	 *      IDfStructuredDataType, IDfACL)
	 */
	public void addVariable(String name, IDfStructuredDataType type, IDfACL acl)
			throws ProcessVariableExistsException, DfException {
		Configuration.checkIfPDMSupported(getSession());
		// call the internal method
		addVariableInternal(name, type.getName(), null, acl);
	}

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#addVariable(String,
	 *      IDfPrimitiveType)
	 */
	public void addVariable(String name, IDfPrimitiveType type)
			throws ProcessVariableExistsException, DfException {
		Configuration.checkIfPDMSupported(getSession());
		addVariable(name, type, null);
	}

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#addVariable(String,
	 *      IDfPrimitiveType, Object)
	 */
	public void addVariable(String name, IDfPrimitiveType type,
			Object defaultValue) throws ProcessVariableExistsException,
			DfException {
		Configuration.checkIfPDMSupported(getSession());

		// call the internal method
		addVariableInternal(name, type.getName(), defaultValue, null);
	}

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#addVariable(String,
	 *      IDfPrimitiveType, Object, IDfACL)
	 */
	public void addVariable(String name, IDfPrimitiveType type,
			Object defaultValue, IDfACL acl)
			throws ProcessVariableExistsException, DfException {
		Configuration.checkIfPDMSupported(getSession());

		// call the internal method
		addVariableInternal(name, type.getName(), defaultValue, acl);
	}

	// -------------
	// Get Variables
	// -------------

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#getVariableMetaData(String)
	 */
	public IDfProcessVariableMetaData getVariableMetaData(String variableName)
			throws ProcessVariableNotFoundException, DfException {
		Configuration.checkIfPDMSupported(getSession());
		// get index of the variable
		int index = getVariableIndex(variableName);

		// get the type id
		IDfId typeObjId = getRepeatingId(VARIABLE_TYPE, index);
		IDfPersistentObject infoObj = getSession().getObject(typeObjId);
		if (infoObj == null) {
			throw new DfException(
					"Internal Error: SDT Definition Object {0} does not exist",
					new String[] { typeObjId.toString() });
		}

		// Get the SDT name
		String sdtName = infoObj.getString("sdt_name");
		// A name that maps to a primitive type is treated as primitive; any other name is looked
		// up as a structured data type.
		IDfPrimitiveType primType = IDfPrimitiveType.getTypeFromName(sdtName);

		// check the type
		if (primType != null) {
			// handle primitive type
			// get the default value
			String defValue = getRepeatingString(VARIABLE_DEFAULT_VALUE, index);
			Object defaultValue = null;
			// Empty or null text means no default was given, so the metadata gets a null default.
			if (defValue != null && !"".equals(defValue)) {
				// convert the string default value into object
				defaultValue = PrimitiveTypeUtils.getPrimitiveValue(primType,
						defValue);
			}

			// create ProcessVariableMetaData object
			return new DfProcessVariableMetaData(variableName, primType,
					defaultValue);
		} else {
			// handle structured type
			IDfStructuredDataType structuredType = getStructuredDataType(
					sdtName, null);
			// create ProcessVariableMetaData object
			return new DfProcessVariableMetaData(variableName, structuredType);
		}
	}

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#getVariableNames()
	 */
	public String[] getVariableNames() throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		// get variable count
		int count = getValueCount(VARIABLE_NAME);

		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			// set the name of each variable
			names[i] = getRepeatingString(VARIABLE_NAME, i);
		}

		return names;
	}

	// ----------------
	// Remove Variables
	// ----------------

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#removeVariable(String)
	 */
	public void removeVariable(String variableName) throws DfException,
			ProcessVariableNotFoundException {
		Configuration.checkIfPDMSupported(getSession());
		// get index of the variable
		int index = getVariableIndex(variableName);

		// remove the variable
		remove(VARIABLE_NAME, index);
		// All six per-variable lists lose the same index, so they stay aligned. The process-wide
		// default ACL is not touched.
		remove(VARIABLE_TYPE, index);
		remove(VARIABLE_ACL, index);
		remove(VARIABLE_PARENT_OBJID, index);
		remove(VARIABLE_OPTIONS, index);
		remove(VARIABLE_DEFAULT_VALUE, index);
	}

	// -----------------
	// Get/Set ACLs
	// -----------------
	/**
	 * get the default ACL for the process variables.
	 *
	 * @return the default ACL of the process variables if one is assigned,
	 *         otherwise null is returned.
	 * @throws DfException
	 *             error reported from the server
	 */
	public IDfACL getDefaultProcessVariableACL() throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		return getACLObject(getId(VARIABLE_DEFAULT_ACL));
	}

	/**
	 * set the default ACL to be used for all process variables if they don't
	 * have their own ACLs assigned.
	 *
	 * @param defAcl
	 *            the default ACL to be assigned, null to reset the default.
	 * @throws DfException
	 *             error reported from the server
	 */
	public void setDefaultProcessVariablesACL(IDfACL defAcl) throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		// A null ACL stores the null id. Variables without their own ACL then have no ACL from
		// either source.
		setId(VARIABLE_DEFAULT_ACL, (defAcl == null) ? DfId.DF_NULLID : defAcl
				.getObjectId());
	}

	/**
	 * get the ACL specifically assigned to the specified process variable.
	 *
	 * @param varName
	 *            variable name
	 * @return ACL of the variable if its own ACL is assigned, otherwise null
	 * @throws ProcessVariableNotFoundException
	 *             if not found
	 * @throws DfException
	 *             error reported from the server
	 */
	public IDfACL getProcessVariablesACL(String varName) throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		int index = getVariableIndex(varName);
		IDfId aclId = getRepeatingId(VARIABLE_ACL, index);
		return getACLObject(aclId);
	}

	/**
	 * set the ACL to be used for the specified variable. If not or null given,
	 * it removes the ACL specification.
	 *
	 * @param varName
	 *            process variable to update
	 * @param acl
	 *            the ACL to apply, null to reset
	 * @throws ProcessVariableNotFoundException
	 *             if not found
	 * @throws DfException
	 *             error reported from the server
	 */
	public void setProcessVariableACL(String varName, IDfACL acl)
			throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		int index = getVariableIndex(varName);
		// A null ACL stores the null id, after which getACLForProcessVariable falls back to the
		// default ACL.
		setRepeatingId(VARIABLE_ACL, index, (acl == null) ? DfId.DF_NULLID : acl
				.getObjectId());
	}

	/**
	 * get all the form ids used by this process as task forms
	 */
	public IDfList getFormIds() throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		IDfList formIdList = new DfList();

		IDfQuery query = new DfQuery();

		String dql = "select child_id"
				+ " from dm_relation"
				+ " where relation_name = 'dm_process_form'"
				+ " and parent_id = '" + getObjectId().getId() + "'";

		query.setDQL(dql);

		IDfCollection collection = null;
		try {
			// Read-only query for the process's dm_process_form relations. The collection is
			// closed even when iteration fails.
			collection = query.execute(getSession(), IDfQuery.DF_READ_QUERY);
			while (collection.next()) {
				formIdList.appendId(collection.getId("child_id"));
			}
		} finally {
			if (collection != null) {
				collection.close();
			}
		}

		return formIdList;
	}

	/**
	 * set the calendar id related with this process.
	 *
	 * @param calendarId
	 *            the calendar id
	 * @throws DfException
	 *             error reported from the server
	 */
	public void setCalendar(IDfId calendarId) throws DfException {
		setId(CALENDAR_ID, calendarId);
	}

	/**
	 * remove the calendar related with this process.
	 *
	 * @throws DfException
	 *             error reported from the server
	 */
	public void removeCalendar() throws DfException {
		setCalendar(DfId.DF_NULLID);
	}

	/**
	 * get the calendar id related with this process.
	 *
	 * @return id of the calendar
	 * @throws DfException
	 *             error reported from the server
	 */
	public IDfId getCalendar() throws DfException {
		return getId(CALENDAR_ID);
	}

	/**
	 * service method, return the index of particular name.
	 *
	 * @param name
	 * @throws ProcessVariableNotFoundException
	 * @throws DfException
	 */
	private int getVariableIndex(String name)
			throws ProcessVariableNotFoundException, DfException {
		// findString returns a negative index when the name is absent, which becomes a not-found
		// exception.
		int index = findString(VARIABLE_NAME, name);
		// If not found, throw ProcessVariableNotFoundException
		if (index < 0) {
			throw new ProcessVariableNotFoundException(getObjectName(), name);
		}
		return index;
	}

	/**
	 * get the structured data type object based on its name, or on its id if
	 * no name is given.
	 *
	 * @param name
	 *            name of the structured data type.
	 * @param id
	 *            id of the type
	 */
	private IDfStructuredDataType getStructuredDataType(String name, String id)
			throws DfException {
		try {
			IDfStructuredDataType structuredDataType = null;
			IDfStructuredDataTypeDAOEx serverDAO = DfStructuredDataTypeDAOFactory
					.getDocbaseDAO();
			if (name != null) {
				// A name takes precedence; the id is used only when the name is null. Errors other
				// than DfException are wrapped in one.
				structuredDataType = serverDAO.lookupStructuredDataType(
						getSession(), name);
			} else {
				structuredDataType = serverDAO.lookupStructuredDataTypeById(
						getSession(), id);
			}
			return structuredDataType;
		} catch (Exception ex) {
			if (ex instanceof DfException) {
				throw (DfException) ex;
			} else {
				throw new DfException(ex);
			}
		}
	}

	/**
	 * Add a primitive/custom typed variable to this process. A default value
	 * may be specified for the process variable. If a value is not specified,
	 * then an empty default value is stored.
	 *
	 * @param varName
	 *            variable name
	 * @param typeName
	 *            SDT name of the type
	 * @param defValue
	 *            the default value of the variable
	 * @param acl
	 *            ACL to be set
	 * @throws ProcessVariableExistsException
	 *             if the variable already exists
	 * @throws DfException
	 *             error reported from the server
	 */
	private void addVariableInternal(String varName, String typeName,
			Object defValue, IDfACL acl) throws ProcessVariableExistsException,
			DfException {
		// check if it exists, exception would be thrown if it does
		checkVariableExists(varName);

		// check if the type exists
		IDfPersistentObject infoObj = getSession()
				.getObjectByQualification(
						"dmc_wfsd_type_info where sdt_name = '"
								+ String.valueOf(typeName).replace("'", "''")
								+ "'");
		// An unknown type fails here before anything is appended, so a failed add leaves the
		// variable lists unchanged. Single quotes in the name were doubled to keep it one DQL
		// string literal, and a null name is looked up as the text "null".
		if (infoObj == null) {
			throw new DfException("Type {0} is not defined in the docbase ",
					new String[] { typeName });
		}

		// Every per-variable repeating attribute is written at the same index, which keeps the six
		// lists aligned; removeVariable and the index lookups depend on this.
		int currCnt = getValueCount(VARIABLE_NAME);

		// append at the next index
		setRepeatingString(VARIABLE_NAME, currCnt, varName);
		setRepeatingId(VARIABLE_TYPE, currCnt, infoObj.getObjectId());
		setRepeatingId(VARIABLE_ACL, currCnt,
				(acl != null) ? acl.getObjectId() : DfId.DF_NULLID);
		setRepeatingId(VARIABLE_PARENT_OBJID, currCnt, DfId.DF_NULLID);
		setRepeatingInt(VARIABLE_OPTIONS, currCnt, 0);

		// set the default value
		setDefaultValue(defValue, currCnt);
	}

	/**
	 * set the default value of the specified variable. The value is converted
	 * to a string to be held.
	 *
	 * @param defValue
	 *            the object value of the variable
	 * @param currCnt
	 *            index of the variable
	 * @throws DfException
	 *             error reported from the server
	 */
	private void setDefaultValue(Object defValue, int currCnt)
			throws DfException {
		// A null default is stored as an empty string, which getVariableMetaData reads back as no
		// default.
		if (defValue != null) {
			// store the value as string
			setRepeatingString(VARIABLE_DEFAULT_VALUE, currCnt,
					(String) PrimitiveTypeUtils.getPrimitiveValue(
							IDfPrimitiveType.STRING, defValue));
		} else {
			// no default value, set to empty string
			setRepeatingString(VARIABLE_DEFAULT_VALUE, currCnt, "");
		}
	}

	/**
	 * check whether the specified variable exists. If it does, then exception
	 * is thrown.
	 *
	 * @param varName
	 *            variable name to check
	 * @throws ProcessVariableExistsException
	 *             if the specified variable already exists
	 * @throws DfException
	 *             error reported from the server
	 */
	private void checkVariableExists(String varName)
			throws ProcessVariableExistsException, DfException {
		// check if the variable already exist
		int index = findString(VARIABLE_NAME, varName);

		if (index >= 0) {
			throw new ProcessVariableExistsException();

		}
	}

	/**
	 * get an ACL object for the given object ID.
	 *
	 * @param aclId
	 * @return IDfACL of the ID, null if the ID is null or empty
	 * @throws DfException
	 *             error reported from the server
	 */
	private IDfACL getACLObject(IDfId aclId) throws DfException {
		// A null reference, empty text or a null id all mean no ACL is assigned, and null is
		// returned without fetching.
		if (aclId == null || "".equals(aclId.toString()) || aclId.isNull()) {
			return null;
		}

		IDfSession s = getObjectSession();
		return (IDfACL) s.getObject(aclId);
	}

	// -----------------------------------------------------
	// Methods for making the operations on local variables
	// using the API. __END__
	// -----------------------------------------------------

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#getParameterNames()
	 */
	public String[] getParameterNames() throws DfException {
		// return empty array if not supported by server
		if (!Configuration.isServerSupportsProcessParameter(getSession())) {
			// Without server support this returns an empty array instead of throwing.
			return new String[0];
		}

		int count = getValueCount(PARAMETER_NAME);
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = getRepeatingString(PARAMETER_NAME, i);
		}

		return names;
	}

	/**
	 * @see com.seldevia.bpm.IDfProcessEx#addParameter(String, String,
	 *      com.seldevia.bpm.sdt.IDfPrimitiveType, Object)
	 *
	 */
	public void addParameter(String name, String description,
			IDfPrimitiveType type, Object value) throws DfException {
		Configuration.checkIfProcessParameterSupported(getSession());
		if (StringUtil.isEmptyOrNull(name)) {
			throw new IllegalArgumentException(
					"name of the parameter can not be null");
		} else if (type == null) {
			throw new IllegalArgumentException(
					"type of the parameter can not be null");
		} else if (value == null) {
			// use the default value if value is not specified
			value = type.getDefaultValue();
		}

		// Arguments are validated before the duplicate check, so an empty name or a null type
		// fails with IllegalArgumentException even if the name already exists.
		checkParameterExists(name);
		appendString(PARAMETER_NAME, name);
		// The null id marks the parameter as unsaved; updateParameters creates its object on the
		// next save.
		appendId(PARAMETER_ID, DfId.DF_NULLID);

		// store parameter in the map which will be used on save
		DfProcessParameterMetaData metaData = new DfProcessParameterMetaData(
				name, description, type, value);
		updatedParameterNameToMetaDataMap.put(name, metaData);
	}

	/**
	 * @see com.seldevia.bpm.IDfProcessEx#removeParameter(String)
	 *
	 */
	public void removeParameter(String name) throws DfException {
		Configuration.checkIfProcessParameterSupported(getSession());
		int index = getParameterIndex(name);
		IDfId paramId = getRepeatingId(PARAMETER_ID, index);

		// Name and id are removed at the same index, so the two parallel lists stay aligned.
		remove(PARAMETER_NAME, index);
		remove(PARAMETER_ID, index);

		// the parameter is being updated, then also remove it from the map
		if (updatedParameterNameToMetaDataMap.containsKey(name)) {
			updatedParameterNameToMetaDataMap.remove(name);
		}

		// save removed parameter Id
		if (!paramId.isNull()) {
			removedParameterNameToIdMap.put(name, paramId);
		}
	}

	/**
	 * @see com.seldevia.bpm.IDfProcessEx#getParameterMetaData(String)
	 *
	 */
	public IDfProcessParameterMetaData getParameterMetaData(String parameterName)
			throws DfException {
		Configuration.checkIfProcessParameterSupported(getSession());
		// A pending change takes precedence over the stored parameter object. A parameter with a
		// null saved id and no pending entry makes getParameterObject throw.
		if (updatedParameterNameToMetaDataMap.containsKey(parameterName)) {
			// return the updated data in case we already updated it
			return updatedParameterNameToMetaDataMap.get(parameterName);
		} else {
			return ProcessParameterUtils
					.getPrimitiveProcessParameterMetaData(getParameterObject(parameterName));
		}
	}

	/**
	 * @see com.seldevia.bpm.IDfProcessEx#getPrimitiveParameterValue(java.lang.String)
	 *
	 */
	public Object getPrimitiveParameterValue(String parameterName)
			throws DfException {
		Configuration.checkIfProcessParameterSupported(getSession());

		IDfProcessParameterMetaData metaData = getParameterMetaData(parameterName);
		return metaData.getValue();
	}

	/**
	 * @see com.seldevia.bpm.IDfProcessEx#setPrimitiveParameterValue(String,
	 *      Object)
	 *
	 */
	public void setPrimitiveParameterValue(String parameterName, Object newValue)
			throws DfException {
		Configuration.checkIfProcessParameterSupported(getSession());

		IDfProcessParameterMetaData metaData = getParameterMetaData(parameterName);
		// The metadata is replaced, not changed: the new value is stored with the old name,
		// description and type, and is only written on save.
		DfProcessParameterMetaData newMetaData = new DfProcessParameterMetaData(
				metaData.getName(), metaData.getDescription(),
				metaData.getPrimitiveType(), newValue);

		// store in the map which will be used in save
		updatedParameterNameToMetaDataMap.put(parameterName, newMetaData);
	}

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#setParameterDescription(String,
	 *      String)
	 */
	public void setParameterDescription(String parameterName, String newValue)
			throws DfException {
		Configuration.checkIfProcessParameterSupported(getSession());
		IDfProcessParameterMetaData metaData = getParameterMetaData(parameterName);

		// As with the value, the description change stays pending until the next save.
		DfProcessParameterMetaData newMetaData = new DfProcessParameterMetaData(
				metaData.getName(), newValue, metaData.getPrimitiveType(),
				metaData.getValue());
		updatedParameterNameToMetaDataMap.put(parameterName, newMetaData);
	}

	/**
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#printParameters()
	 */
	public void printParameters() throws DfException {
		Configuration.checkIfProcessParameterSupported(getSession());
		int count = getValueCount(PARAMETER_NAME);
		for (int i = 0; i < count; i++) {
			String parameterName = getRepeatingString(PARAMETER_NAME, i);
			IDfProcessParameterMetaData metaData = getParameterMetaData(parameterName);
			if (metaData == null) {
				System.out
						.println("Failed to retrieve information of parameter "
								+ parameterName);
			} else {
				System.out.println(getParameterMetaData(parameterName)
						.toString());
			}
		}
	}

	/**
	 * returns the saved object of the specified parameter.
	 *
	 * @param parameterName
	 *            name of the parameter
	 * @return the parameter object
	 * @throws DfException
	 *             if the parameter object does not exist
	 */
	private IDfPersistentObject getParameterObject(String parameterName)
			throws DfException {
		IDfPersistentObject parameterObject = null;
		int index = getParameterIndex(parameterName);
		IDfId parameterObjectId = getRepeatingId(PARAMETER_ID, index);
		if (!parameterObjectId.isNull()) {
			parameterObject = getSession().getObject(parameterObjectId);
		}

		// Thrown both when the saved id is null and when the object cannot be fetched.
		if (parameterObject == null) {
			throw new DfException(
					"Internal Error: Parameter Object {0} does not exist",
					new String[] { parameterName });
		}
		return parameterObject;
	}

	/**
	 * deletes all the parameter objects of this process.
	 *
	 * @throws DfException
	 */
	private void destroyParameters() throws DfException {
		IDfId processId = getObjectId();

		String statement = "delete dmc_process_parameter objects"
				+ " where process_id = '" + processId.getId() + "'";

		IDfCollection resultColl = null;
		try {
			resultColl = executeQuery(statement);
		} finally {
			try {
				if (resultColl != null) {
					resultColl.close();
				}
			} catch (Throwable t) {
				// ignore
			}
		}
	}

	/**
	 * saves the pending parameter changes and destroys removed parameters.
	 *
	 * @throws DfException
	 */
	private void updateParameters() throws DfException {
		// update parameters
		for (Map.Entry<String, IDfProcessParameterMetaData> entry : updatedParameterNameToMetaDataMap
				.entrySet()) {
			String parameterName = entry.getKey();
			IDfProcessParameterMetaData metaData = entry.getValue();

			int index = getParameterIndex(parameterName);
			IDfId paramId = getRepeatingId(PARAMETER_ID, index);
			IDfSysObject parameterDefObj;

			// A null id marks a parameter added since the last save. A new parameter object is
			// created, linked into the process folders, and its id is written back at the same
			// index. Otherwise the existing object is updated, and a missing object is skipped.
			if (paramId.isNull()) {
				parameterDefObj = ProcessParameterUtils
						.createNewPrimitiveProcessParameter(getSession(),
								metaData, getObjectId());
				linkObjectToProcessFolders(parameterDefObj);
				setRepeatingId(PARAMETER_ID, index, parameterDefObj
						.getObjectId());
			} else {
				parameterDefObj = (IDfSysObject) getSession()
						.getObject(paramId);
				if (parameterDefObj != null) {
					ProcessParameterUtils.updatePrimitiveProcessParameter(
							parameterDefObj, metaData);
				}
			}
			if (parameterDefObj != null) {
				parameterDefObj.save();
			}
		}
		// Pending updates are cleared only after every one was applied, so an exception leaves
		// them for the next save.
		updatedParameterNameToMetaDataMap.clear();

		// delete parameters
		for (IDfId removedParamId : removedParameterNameToIdMap.values()) {
			if (!removedParamId.isNull()) {
				getSession().getObject(removedParamId).destroy();
			}
		}
		removedParameterNameToIdMap.clear();
	}

	/**
	 * sync the process data to its contained objects, including activity and
	 * parameter
	 *
	 * @throws DfException
	 */
	private void syncContainedObjects() throws DfException {
		syncObjectsWithProcess("r_act_def_id");

		if (Configuration.isServerSupportsSubProcess(getSession())) {
			syncObjectsWithProcess(ACT_GROUP_ID);
		}
		if (Configuration.isServerSupportsProcessParameter(getSession())) {
			syncObjectsWithProcess(PARAMETER_ID);
		}
	}

	/**
	 * sync data of the contained objects which is identified by the specified
	 * attribute of the process.
	 *
	 * @param objIdAttr
	 *            name of the process attribute that hold object id.
	 * @throws DfException
	 */
	private void syncObjectsWithProcess(String objIdAttr) throws DfException {
		int objCount = getValueCount(objIdAttr);
		for (int i = 0; i < objCount; i++) {
			IDfId objId = getRepeatingId(objIdAttr, i);
			if (objId.isNull()) {
				continue;
			}

			IDfSysObject obj = (IDfSysObject) getSession().getObject(objId);

			boolean folderUpdated = syncObjectWithProcessOfFolder(obj);

			boolean ownerUpdated = syncObjectWithProcessOfOwnerName(obj);

			boolean aclUpdated = syncObjectWithProcessOfAcl(obj);

			// The object is saved only when its folders, owner or ACL changed; null ids in the
			// list are skipped.
			if (folderUpdated || ownerUpdated || aclUpdated) {
				obj.save();
			}
		}
	}

	/**
	 * sync object's folders with the process's folders.
	 *
	 * @param obj
	 * @return boolean true if the folder data of this object is updated
	 * @throws DfException
	 */
	private boolean syncObjectWithProcessOfFolder(IDfSysObject obj)
			throws DfException {
		boolean obj_updated = false;

		// link the object to process's folders.
		obj_updated |= linkObjectToProcessFolders(obj);

		// unlink object from the folder where process isn't linked
		int inUseObjFoldersCnt = obj.getFolderIdCount();
		// An object in no folder has nothing to unlink.
		if (inUseObjFoldersCnt == 0) {
			return obj_updated;
		}

		// The folder ids are copied into an array before any unlink. Unlinking shrinks the
		// object's folder list, which would shift the indices a live loop reads from.
		IDfId[] inUseObjFolders = new IDfId[inUseObjFoldersCnt];
		for (int i = 0; i < inUseObjFoldersCnt; i++) {
			inUseObjFolders[i] = obj.getFolderId(i);
		}

		for (IDfId folderId : inUseObjFolders) {
			String folderIdStr = folderId.getId();
			// Any folder the process is not linked to is removed from the object, so the object
			// ends with exactly the process's folders.
			if (findId("i_folder_id", folderId) < 0) {
				obj.unlink(folderIdStr);
				obj_updated = true;
			}
		}

		return obj_updated;
	}

	/**
	 * sync object's owner name with the process's owner name.
	 *
	 * @param obj
	 * @return boolean true if the owner name of this object is updated
	 * @throws DfException
	 */
	private boolean syncObjectWithProcessOfOwnerName(IDfSysObject obj)
			throws DfException {
		boolean updateObjFolderDesc = false;

		// the object's owner name should be same with that of the process
		if (!obj.getOwnerName().equals(getOwnerName())) {
			obj.setOwnerName(getOwnerName());
			updateObjFolderDesc = true;
		}

		return updateObjFolderDesc;
	}

	/**
	 * sync object's acl with the process's acl.
	 *
	 * @param obj
	 * @return boolean true if the acl of this object is updated
	 * @throws DfException
	 */
	private boolean syncObjectWithProcessOfAcl(IDfSysObject obj)
			throws DfException {
		boolean updateObjACL = false;

		// The ACL is matched by domain and name, each copied separately when it differs.
		if (!obj.getACLDomain().equals(getACLDomain())) {
			obj.setACLDomain(getACLDomain());
			updateObjACL = true;
		}

		if (!obj.getACLName().equals(getACLName())) {
			obj.setACLName(getACLName());
			updateObjACL = true;
		}

		return updateObjACL;
	}

	/**
	 * Returns the index of the specified parameter.
	 *
	 * @param parameterName
	 *            name of the parameter
	 * @return index of the parameter if found
	 * @throws ProcessParameterNotFoundException
	 *             if not found
	 * @throws DfException
	 *             error reported from the server
	 */
	private int getParameterIndex(String parameterName)
			throws ProcessParameterNotFoundException, DfException {
		int index = findString(PARAMETER_NAME, parameterName);
		// If not found, throw ProcessParameterNotFoundException
		if (index < 0) {
			throw new ProcessParameterNotFoundException(getObjectName(),
					parameterName);
		}
		return index;
	}

	/**
	 * check whether a parameter exists. If it does, then an exception is
	 * thrown.
	 *
	 * @param parameterName
	 *            name to check
	 * @throws ProcessParameterExistsException
	 *             if the parameter already exists
	 * @throws DfException
	 *             error reported from the server
	 */
	private void checkParameterExists(String parameterName)
			throws ProcessParameterExistsException, DfException {
		int index = findString(PARAMETER_NAME, parameterName);

		// parameter found, when adding new one, exception should be thrown
		if (index >= 0) {
			throw new ProcessParameterExistsException(getObjectName(),
					parameterName);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#getParameterFormId()
	 */
	public IDfId getParameterFormId() throws DfException {
		// Without server support, or without a relation, the null id is returned.
		if (!Configuration.isServerSupportsProcessParameter(getSession())) {
			return DfId.DF_NULLID;
		}

		IDfRelation rel = getParameterFormRelation();

		if (rel == null) {
			return DfId.DF_NULLID;
		}

		return rel.getChildId();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#setParameterFormId(com.seldevia.fc.common.IDfId)
	 */
	public void setParameterFormId(IDfId formId) throws DfException {
		Configuration.checkIfProcessParameterSupported(getSession());

		IDfRelation rel = getParameterFormRelation();
		// A null form, or the null id, removes the link by destroying the existing relation.
		// Otherwise the existing relation is reused, or a new one is created, and pointed at the
		// given form.
		if (formId == null || formId.isNull()) {
			if (rel != null) {
				rel.destroy();
			}
		} else {
			if (rel == null) {
				rel = (IDfRelation) getSession().newObject("dm_relation");
			}

			rel.setRelationName(PARAMETER_FORM_RELATION_NAME);
			rel.setParentId(getObjectId());
			rel.setChildId(formId);
			rel.save();
		}
	}

	/**
	 * Returns null when no parameter-form relation exists, which callers treat as having no form.
	 */
	private IDfRelation getParameterFormRelation() throws DfException {
		// check if the relation exists
		return (IDfRelation) getSession().getObjectByQualification(
				"dm_relation where relation_name = '"
						+ PARAMETER_FORM_RELATION_NAME + "' and parent_id = '"
						+ getObjectId().getId() + "'");
	}

	public void destroyAbortedWorkflows() throws DfException {
		IDfId abortedWorkflowIds[] = ProcessDataUtils.getWorkflowInstances(
				getObjectId(), getSession(), "r_runtime_state = 4");

		for (IDfId workflowId : abortedWorkflowIds) {
			// Null ids in the result are skipped.
			if (!(workflowId == null || workflowId.isNull())) {
				getSession().getObject(workflowId).destroy();
			}
		}
	}

	public boolean hasAbortedWorkflow() throws DfException {
		IDfId abortedWorkflowIds[] = ProcessDataUtils.getWorkflowInstances(
				getObjectId(), getSession(), "r_runtime_state = 4");
		return abortedWorkflowIds.length != 0;
	}

	/**
	 * destroy the parent objects of the process variables.
	 *
	 * @param processVarParentIds the id list of parent objects
	 * @throws DfException
	 */
	private void destroyProcessVariableParents(IDfId[] processVarParentIds)
			throws DfException {
		for (IDfId processVarParentId : processVarParentIds) {
			if (!(processVarParentId == null || processVarParentId.isNull())) {
				((IDfSysObject) getSession().getObject(processVarParentId))
						.destroy();
			}
		}
	}

	/**
	 * destroy all the included activities.
	 *
	 * @param activityIds the array of activities.
	 * @throws DfException
	 */
	private void destroyActivities(IDfId[] activityIds) throws DfException {
		for (IDfId activityId : activityIds) {
			if (!(activityId == null || activityId.isNull())) {
				((IDfActivityEx) getSession().getObject(activityId)).destroy();
			}
		}
	}

	/**
	 * Add activity to this process. If the server supports sub processes,
	 * activity groups are stored in act_group_name/act_group_id; other
	 * activities are added by the superclass.
	 */
	@Override
	public void addActivity(String activityName, IDfId activityDefId,
			String activityType, int priority) throws DfException {
		if (!Configuration.isServerSupportsSubProcess(getSession())) {
			super.addActivity(activityName, activityDefId, activityType, priority);
			return;
		}

		// These checks apply only when sub processes are supported; the other path hands
		// everything to the superclass.
		if (StringUtil.isEmptyOrNull(activityName)) {
			throw new IllegalArgumentException("activity name is null or empty");
		}
		if (activityDefId == null || activityDefId.isNull()) {
			throw new IllegalArgumentException("activity id is null or null id");
		}

		IDfActivityEx activity = (IDfActivityEx) getSession().getObject(activityDefId);
		// Activity groups are kept in the act_group_name and act_group_id lists, aligned by index;
		// other activities go to the superclass.
		if (activity.isActivityGroup()) {
			appendString(ACT_GROUP_NAME, activityName);
			appendId(ACT_GROUP_ID, activityDefId);
		} else {
			super.addActivity(activityName, activityDefId, activityType, priority);
		}
	}

	/**
	 * removes an activity by its name. If an activity group has the given
	 * name, it is removed from the activity groups, otherwise the superclass
	 * removes the activity.
	 *
	 * @param activityId
	 * @throws DfException
	 */
	@Override
	public void removeActivity(String activityId) throws DfException {
		if (!Configuration.isServerSupportsSubProcess(getSession())) {
			super.removeActivity(activityId);
			return;
		}
		// Group names are checked first, so when a group and an activity share a name, the group
		// is removed.
		int index = findString(ACT_GROUP_NAME, activityId);
		if (index >= 0) {
			remove(ACT_GROUP_NAME, index);
			remove(ACT_GROUP_ID, index);
		} else {
			// Default action
			super.removeActivity(activityId);
		}
	}

	/**
	 * Get activity group id by name
	 *
	 * @throws DfException
	 */
	public IDfId getActGroupIdByName(String groupName) throws DfException {
		Configuration.checkIfSubProcessSupported(getSession());

		if (StringUtil.isEmptyOrNull(groupName)) {
			throw new IllegalArgumentException(
					"activity group name is null or empty");
		}

		int index = findString(ACT_GROUP_NAME, groupName);
		// A missing group is reported as IllegalArgumentException, not as a not-found exception.
		if (index == -1) {
			throw new IllegalArgumentException("activity group '" + groupName
					+ "' does not exist");
		}
		return getRepeatingId(ACT_GROUP_ID, index);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#setTargetNamespaceURI(java.lang.String)
	 */
	public void setTargetNamespaceURI(String targetURI) throws DfException {
		setString(TARGET_NAMESPACE_URI, targetURI);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.seldevia.bpm.IDfProcessEx#getTargetNamespaceURI()
	 */
	public String getTargetNamespaceURI() throws DfException {
		return getString(TARGET_NAMESPACE_URI);
	}
}
