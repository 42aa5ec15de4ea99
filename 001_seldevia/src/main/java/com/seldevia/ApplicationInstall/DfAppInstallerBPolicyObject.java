/*
 * Installs one exported lifecycle policy into a repository session, either by creating a new
 * dm_policy or by updating the policy the application already references. The constructor takes
 * the export node. verifyObject checks that every subtype named by the node can be found, looks up
 * an existing policy by type, path and name, and records the outcome in the shared fields
 * m_object_new, m_verification and m_actualObjID. install reads those fields, so verifyObject must
 * run first. install then writes the node's data through insertObjectData, which rebuilds the
 * included types, alias sets and states, and installs each state's procedures or services through
 * the engine.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_AliasSet;
import com.seldevia.ApplicationManager.DpsExportNode_Module;
import com.seldevia.ApplicationManager.DpsExportNode_Policy;
import com.seldevia.ApplicationManager.DpsExportNode_Procedure;
import com.seldevia.ApplicationManager.DpsExportNode_Relation;
import com.seldevia.ApplicationManager.DpsExportNode_StateType;
import com.seldevia.ApplicationManager.DpsExportNode_SysObjectSubtype;
import com.seldevia.ApplicationManager.DpsExportNode_Type;
import com.seldevia.ApplicationManager.DpsPolicyState;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPolicy;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Installer for a single policy; m_thePolicyObject and the inherited status fields carry results
 * from verification into install, checkout and checkin.
 */
public class DfAppInstallerBPolicyObject extends DfAppInstallerObject
{
	/**
	 * Repository policy being written. It stays null until verifyObject finds one or
	 * createNewObject makes one, and checkout, checkin and the update branch of install replace
	 * it.
	 */
	public IDfPolicy	m_thePolicyObject = null;
	/**
	 * m_path, m_acl and m_ownerName are assigned only by the three-argument verifyObject. They
	 * feed link, applyPermissions, assignOwner and the procedure and system-action installs; after
	 * the no-argument verifyObject they keep earlier values, null at first.
	 */
	public String		m_path;
	public String		m_acl;
	public String		m_ownerName;
	
	/**
	 * Export description of the policy, set in loadFromExternalApp and read by every setup step.
	 */
	public DpsExportNode_Policy m_theNode;
		
	@Override
	public void init()
	{
		// The policy starts as not new; verifyObject or createNewObject decides otherwise.
		m_type = "dm_policy";
		m_object_new = false;
	}
		
	public DfAppInstallerBPolicyObject(String objectName, DpsExportNode_Policy theNode, IDfSession session, IDfApplication expApp) throws DfException,IOException,PropertyVetoException
	{
		super();
		init();
		// loadFromExternalApp overwrites this with theNode.getName(), so lookups use the node's
		// name rather than objectName.
		m_name = objectName;
		m_dfApp = expApp;
		m_context = session;	
		loadFromExternalApp(theNode);
	}
	
	// Verify object exists and obtain status of delta object in installed application
	public IDfAppRef verifyObject() throws DfException, DfApplicationStateException
	{
		IDfSysObject policyObj = null;
		IDfAppRef theDeltaObject = null;
	
		// With no name nothing is checked: null is returned and the flags and m_verification are
		// left unchanged.
		if (m_name != null)
		{
			// Verify that all types associated with the policy exist before allowing the policy to be installed
			int noAssociatedTypes = m_theNode.getNumberOfValidSubtypes();
			// Each subtype must exist either in the repository or in the engine's own set; the
			// first one found in neither aborts verification.
			for(int index = 0; index < noAssociatedTypes; index++)
			{
				IDfType theType = null;
				boolean typeExists = false;
				String typeName = m_theNode.getNameOfSubtype_atThisIndex(index);
				if (typeName != null)
					theType = DfAppInstallerUtilities.getTypeObject(m_context, typeName);

				// A null typeName skips the repository lookup, and the engine is then asked about
				// null.
				if (theType == null)
				{
					if (true == theEngine.doesThisTypeExist(typeName))
						typeExists = true;
				}
				else
					typeExists = true;
				if (typeExists == false)
				{
					// -5 with a null result; install proceeds only when m_verification is 0, so
					// this policy is not installed.
					m_verification = -5;
					return theDeltaObject;
				}
			}
			
			// This overload uses whatever m_path a previous call left, possibly null.
			policyObj = (IDfSysObject)getObjectByTypeAndPath(m_theNode.getType(), m_path, m_name);
		
			if (policyObj != null)
			{
				m_thePolicyObject = (IDfPolicy)policyObj;
				m_actualObjID = m_thePolicyObject.getObjectId();
				// Looks up the application's reference record for the repository object found by
				// path.
				theDeltaObject = m_dfApp.getObjectReferenceById(policyObj.getObjectId());
				
				// A policy that exists in the repository but is not referenced by the application
				// is flagged new.
				if (theDeltaObject == null)
				{
					m_object_new = true;
				}
				else if (theDeltaObject.isCheckedOut() && !theDeltaObject.ownLock())
				{
					m_isCheckedOut = true;
					m_lockOwner = "not us";
					m_verification = -2;
				}
			}
			else
				m_object_new = true;
		}
		
		return theDeltaObject;
	}
	
	
	public IDfAppRef verifyObject(String path, String ACLToUse, String rpo) throws DfException, DfApplicationStateException
	{
		IDfSysObject policyObj = null;
		IDfAppRef theDeltaObject = null;
	
		// A null or empty path falls back to the application path: path "" gives m_path =
		// m_dfApp.getApplicationPath(). Everything after the settings matches the no-argument
		// verifyObject.
		if (path == null || path.equals(""))
			m_path = m_dfApp.getApplicationPath();
		else
			m_path = path;
		m_acl = ACLToUse;
		m_ownerName = rpo;
		
		if (m_name != null)
		{
			// Verify that all types associated with the policy exist before allowing the policy to be installed
			int noAssociatedTypes = m_theNode.getNumberOfValidSubtypes();
			for(int index = 0; index < noAssociatedTypes; index++)
			{
				IDfType theType = null;
				boolean typeExists = false;
				String typeName = m_theNode.getNameOfSubtype_atThisIndex(index);
				if (typeName != null)
					theType = DfAppInstallerUtilities.getTypeObject(m_context, typeName);

				if (theType == null)
				{
					if (true == theEngine.doesThisTypeExist(typeName))
						typeExists = true;
				}
				else
					typeExists = true;
				if (typeExists == false)
				{
					m_verification = -5;
					return theDeltaObject;
				}
			}
			
			policyObj = (IDfSysObject)getObjectByTypeAndPath(m_theNode.getType(), m_path, m_name);
		
			if (policyObj != null)
			{
				m_thePolicyObject = (IDfPolicy)policyObj;
				m_actualObjID = m_thePolicyObject.getObjectId();
				theDeltaObject = m_dfApp.getObjectReferenceById(policyObj.getObjectId());
				
				if (theDeltaObject == null)
				{
					m_object_new = true;
				}
				else if (theDeltaObject.isCheckedOut() && !theDeltaObject.ownLock())
				{
					m_isCheckedOut = true;
					m_lockOwner = "not us";
					m_verification = -2;
				}
			}
			else
				m_object_new = true;
		}
		
		return theDeltaObject;
	}
	
	/**
		Install object.  If new object then create the object and then install it
		only if the node's definition state is greater than 1.  Otherwise,
		depending upon upgrade option perform specified function.  Objects associated
		with the policy will be installed automatically.
	*/
	public void install(IDfAppRef theDeltaObject) throws DfException, DfApplicationStateException,IOException,PropertyVetoException,DfDocAppException
	{
		int policy_obj_state = 0;
		
		// Only a verification result of 0 allows installation; any earlier failure or a previous
		// install leaves the repository untouched.
		if (m_verification != 0)
			return;
					
		if (isObjectNew())
		{
			// The object must exist before insertObjectData fills it, and it is saved before
			// validateAndInstallPolicy reads r_definition_state.
			createNewObject();
			insertObjectData(); 
			m_thePolicyObject.save();
			// Special processing for validated policies.  This section will
			// replace the normal install processing for the policy.
			validateAndInstallPolicy();
			// Only nodes that belong to the document application are added to it.
			if (isObjectInDocApp(m_theNode) == true)
				m_dfApp.addObjectById(m_actualObjID);
			// -4 marks the work as done, so a second install call returns at the first check.
			m_verification = -4;
		}
		else
		{
			// Updates happen only when the upgrade option is not ignore and a reference exists;
			// otherwise only the membership step below runs.
			if (m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE && theDeltaObject != null)
			{
				// With the version option, checkout and checkin come first, so the data below are
				// written onto the newly checked-in version and stored by save.
				if (m_theNode.getUpgradeOption() == IDfApplication.UPGOPTION_VERSION)
				{
					checkout(theDeltaObject);
					checkin(theDeltaObject);
				}
				else
				{
					// Other options reload the referenced policy and uninstall it only when
					// r_definition_state exceeds 1; for example state 2 is uninstalled with
					// unInstall(false), while state 1 is left as is.
					IDfId policyId = theDeltaObject.getApplicationObjectId();
					m_thePolicyObject = (IDfPolicy)m_context.getObject(policyId);
					policy_obj_state = m_thePolicyObject.getInt("r_definition_state");
					if (policy_obj_state > 1)
						m_thePolicyObject.unInstall(false);
				}
				insertObjectData(); 
				m_thePolicyObject.save();
				// Special processing for validated policies.  This section will
				// replace the normal install processing for the policy.
				validateAndInstallPolicy();
				m_verification = -4;
			}
		
			// Also runs when nothing was updated, using the m_actualObjID that verifyObject
			// recorded.
			if (isObjectInDocApp(m_theNode) == true)
				m_dfApp.addObjectById(m_actualObjID);
		}
	}
	
	/**
	 * Checks in the policy first and points the reference at the new version ID, then checks in
	 * the reference and registers that new reference version with the application.
	 */
	public void checkin(IDfAppRef theDeltaObject) throws DfException, DfApplicationStateException
	{
		// A new object has already been checked in
		if (isObjectNew() || theDeltaObject == null)
			return;
		// Check in policy object
		m_actualObjID = m_thePolicyObject.checkin(false, "");
		IDfId managerID;
		
		theDeltaObject.setApplicationObjectId(m_actualObjID);
		m_thePolicyObject = (IDfPolicy)m_context.getObject(m_actualObjID);

		// Checkin delta object
		managerID = theDeltaObject.checkin(false, "");
		IDfAppRef app_objref_obj = (IDfAppRef)m_context.getObject(managerID);
		if (isObjectInDocApp(m_theNode) == true)
			m_dfApp.addObjectReference(app_objref_obj);
	}

	/**
	 * The reference is checked out before the policy it names. m_isCheckedOut is set before the
	 * policy checkout, so it is already true if that call throws.
	 */
	public void checkout(IDfAppRef theDeltaObject) throws DfException
	{
		IDfId objectId; 
		
		if (theDeltaObject == null)   // Error condition
			return;

		theDeltaObject.checkout();
		m_isCheckedOut = true;
		// Get object ID stored in delta object
		objectId = theDeltaObject.getApplicationObjectId();
		//Checkout actual object referred to by delta object
		m_thePolicyObject = (IDfPolicy)m_context.getObject(objectId);
		m_thePolicyObject.checkout();
		m_actualObjID = objectId;
	}
	
	
	/**
	 * Assumes checkout has run: both theDeltaObject and m_thePolicyObject must be non-null.
	 */
	public void cancelCheckout(IDfAppRef theDeltaObject) throws DfException, IOException
	{
		theDeltaObject.cancelCheckout();   // Cancel delta object
		m_thePolicyObject.cancelCheckout();   // Cancel the actual object
		m_isCheckedOut = false;
	}
	
	/**
	 * Scans the application's policy references linearly and returns the first whose stored ID
	 * equals the current policy's ID. On a match it clears m_object_new; with no match it returns
	 * null and leaves the flag as is. m_thePolicyObject must be set.
	 */
	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		IDfAppRef theObject = null;
		
		IDfAppRefEnumeration theDeltaObjs = m_dfApp.elements(IDfApplication.TYPE_POLICY);
		
		while (theDeltaObjs.hasMoreElements())
		{
			IDfAppRef candidate = theDeltaObjs.nextElement();
			IDfId objectId = candidate.getApplicationObjectId();
			if (objectId.equals(m_thePolicyObject.getObjectId()))
			{
				theObject = candidate;
				m_object_new = false;
				break;
			}
		}
		return theObject;
	}
	
	// Create the policy object
	public void createNewObject() throws DfException
	{
		// The new object's ID is recorded at once so later steps and the application registration
		// can use it.
		m_thePolicyObject = (IDfPolicy)m_context.newObject("dm_policy");
		m_actualObjID = m_thePolicyObject.getObjectId();
		m_object_new = true;	
	}
		
	/**
	 * Writes every attribute from the node. Each step only runs where the server's dm_policy has
	 * the attribute, so older schemas simply skip those values.
	 */
	public void insertObjectData() throws DfException,DfApplicationStateException,DfDocAppException
	{
		Hashtable theMapofStateNameToTargetStateNo = null;
		int targetStateNo;
		
		super.insertObjectData(m_thePolicyObject, m_theNode);   // Handle attributes common to all application objects
				
		m_thePolicyObject.setObjectName(m_theNode.getName());
		m_thePolicyObject.setSubject(m_theNode.getDescription());
		
		// Only set java_methods where the server has that attribute
		boolean contextJavaMethodsFlag = m_theNode.isJavaMethods();
		if (m_thePolicyObject.hasAttr("java_methods"))
			m_thePolicyObject.setBoolean("java_methods", contextJavaMethodsFlag);
		
		// Set validation info if applicable
		if (m_thePolicyObject.hasAttr("app_validation_id"))
			setupUserValidation();
		// Set owner name
		assignOwner(m_thePolicyObject, m_ownerName);
		// Apply permissions
		applyPermissions(m_thePolicyObject, m_acl);
		// Set the cabinet to link to 
		link(m_thePolicyObject, m_path);
		// Set up the list of included types
		setupIncludedTypes();
		// Set up any required aliases
		setupAliasSets();
		// Remove all existing states (only need to remove if we are updating an object)
		theMapofStateNameToTargetStateNo = createMapofStateNametoTargetStateNo();
		removeExistingStates();
		// The state-free policy is saved before extension_type is set and before new states are
		// appended.
		m_thePolicyObject.save();

		// Set extension type before adding the states
		if (m_thePolicyObject.hasAttr("extension_type"))
			m_thePolicyObject.setString("extension_type", m_theNode.getExtensionType());

		// Set up policy states
		int noPolicyStates = m_theNode.getNumberOfPolicyStates();
		for(int index = 0; index < noPolicyStates; index++)
		{
			// appendState adds a row at index, and every repeating state value below is written at
			// that same index.
			m_thePolicyObject.appendState();
			DpsPolicyState policyState = m_theNode.getPolicyState_atThisIndex( index );
			String policy_state_name = policyState.getName();
			m_thePolicyObject.setRepeatingString("state_name", index, policy_state_name);
			
			// The map is null for new policies or when no exported state name matches an existing
			// one; then i_state_no is not set explicitly.
			if (theMapofStateNameToTargetStateNo != null)
			{
				targetStateNo = 0;
				// Matching names keep their old number. For example, with map {Draft:0, Review:2},
				// a new state Approved tests 0 (used) and then 1 (free), gets 1 and is added to
				// the map, so the next new state gets 3.
				if (theMapofStateNameToTargetStateNo.containsKey(policy_state_name))
					targetStateNo = ((Integer)theMapofStateNameToTargetStateNo.get(policy_state_name)).intValue();
				else
				{
					// Pick the lowest state number not yet in use
					while (theMapofStateNameToTargetStateNo.containsValue(new Integer(targetStateNo)))
						targetStateNo++;
					theMapofStateNameToTargetStateNo.put(policy_state_name, new Integer(targetStateNo));
				}
				m_thePolicyObject.setRepeatingInt("i_state_no", index, targetStateNo);	
			}
			
			// Called after i_state_no is written because the extension relation copies that
			// number.
			setupStateExtensionObject(index);
			
			m_thePolicyObject.setRepeatingString("state_description", index, policyState.getDescription());
			m_thePolicyObject.setRepeatingString("exception_state", index, policyState.getNameOfExceptionState());
			m_thePolicyObject.setRepeatingInt("state_class", index, policyState.getStateClass());
			m_thePolicyObject.setRepeatingBoolean("allow_attach", index, policyState.getAllowAttach());
			m_thePolicyObject.setRepeatingBoolean("allow_demote", index, policyState.getAllowDemote());
			m_thePolicyObject.setRepeatingBoolean("allow_schedule", index, policyState.getAllowSchedule());
			
			// Where the policy has a return_condition attribute, set it along with return_to_base;
			// otherwise only return_to_base is set.
			boolean currentReturnToBaseFlag = policyState.getReturnToBase();
			// return_to_base is written on both branches; return_condition is added only where
			// that attribute exists.
			if (m_thePolicyObject.hasAttr("return_condition"))
			{
				m_thePolicyObject.setRepeatingInt("return_condition", index, policyState.getReturnCondition());
				m_thePolicyObject.setRepeatingBoolean("return_to_base", index, currentReturnToBaseFlag);
			}
			else
				m_thePolicyObject.setRepeatingBoolean("return_to_base", index, currentReturnToBaseFlag);	
			
			m_thePolicyObject.setRepeatingString("_entry_criteria", index, policyState.getEntryCriteriaString());
			
			// For each state, the node's Java-method flag picks between service names and
			// procedure objects in these helpers.
			setupSystemActionForState(index);
			setupUserCriteriaForState(index);
			setupUserActionForState(index);
			setupUserPostProcForState(index);
			if (m_thePolicyObject.hasAttr("state_type"))
					setupStateType( index );
		}
	}
	
	private void loadFromExternalApp(DpsExportNode_Policy theNode)
	{
		m_name = theNode.getName();
		m_theNode = theNode;			
	}
	
	/**
	 * When a validation procedure is present, the node is queued on the engine and validate and
	 * install are skipped here. Otherwise validation runs only if the stored state is 0 and the
	 * node's state is at least 1, and install runs when the node's state exceeds 1. For example,
	 * node state 2 with stored state 0 validates and then installs, while node state 1 only
	 * validates.
	 */
	private void validateAndInstallPolicy() throws DfException
	{
		if (isValidationProcedureInstalled())
			getInstallerEngine().addToListOfPoliciesToProcess(m_theNode);
		else
		{
			// If definition state > 0 then need to validate it
			if (m_thePolicyObject.getInt("r_definition_state") == 0 && m_theNode.getDefinitionState() >= 1)
				m_thePolicyObject.validate();
			if (m_theNode.getDefinitionState() > 1)
				m_thePolicyObject.install(false);
		}
	}
	
	/**
	 * True only when the attribute app_validation_id exists and the node supplies a validation
	 * procedure.
	 */
	private boolean isValidationProcedureInstalled() throws DfException
	{
		if (m_thePolicyObject.hasAttr("app_validation_id"))
		{
			DpsExportNode_Procedure theVerifyProcedure = m_theNode.getValidationProcedure();
			if (theVerifyProcedure != null)
				return (true);
			else
				return (false);
		}
		else
			return (false);
	}
	
	// Set up the types included in the policy
	private void setupIncludedTypes() throws DfException
	{
		
		// Both repeating lists are cleared together so entry i of included_type stays paired with
		// entry i of include_subtypes.
		if (m_thePolicyObject.getValueCount("included_type") > 0)
		{
			m_thePolicyObject.removeAll("included_type");
			m_thePolicyObject.removeAll("include_subtypes");
		}
		int noAssociatedTypes = m_theNode.getNumberOfValidSubtypes();
		for(int index = 0; index < noAssociatedTypes; index++)
		{
			String typeName = m_theNode.getNameOfSubtype_atThisIndex(index);
			if (typeName != null)
			{
				IDfType theType = null;
				theType = DfAppInstallerUtilities.getTypeObject(m_context, typeName);
	
				// A missing type the engine knows about is installed on demand and then looked up
				// again. Types still absent are skipped without error, so there may be fewer
				// entries than node subtypes.
				if (theType == null)
				{
					if (true == theEngine.doesThisTypeExist(typeName))
						theEngine.installObjectTypeNeededFromPolicy(typeName);
				}
				// Double check if has been installed by now
				theType = DfAppInstallerUtilities.getTypeObject(m_context, typeName);
				if (theType != null)
				{
					boolean includeSubTypes = m_theNode.getValueOfIncludeSubTypeFlag_atThisIndex(index);
					m_thePolicyObject.appendString("included_type", typeName);
					m_thePolicyObject.appendBoolean("include_subtypes", includeSubTypes);
				}
			}
		}
	}
	
	private void setupAliasSets() throws DfException
	{
		int noAliasesAssociated = m_theNode.getNumberOfValidAliasSets();
		// Values are set at the node's index, so a null alias set or a null ID leaves that
		// position unset.
		for(int index = 0; index < noAliasesAssociated; index++)
		{
			DpsExportNode_AliasSet theAlias = m_theNode.getAliasSet_atThisIndex(index);
			if (theAlias != null)
			{
				IDfId aliasId = theEngine.createObjectUsingNode(theAlias);
				if (aliasId != null && !aliasId.isNull())
					m_thePolicyObject.setRepeatingId("alias_set_ids", index, aliasId);
			}
		}
	}
	
	// Remove all existing states
	private void removeExistingStates() throws DfException
	{
		// The count is taken before the loop and index 0 is removed each time, because every
		// removal shifts the rest down.
		int numberOfStates = m_thePolicyObject.getValueCount("state_name");
		for ( int index = 0; index < numberOfStates; index++ )
			m_thePolicyObject.removeState(0);   // Remove item at index 0
	}
	
	// Create mapping only if we are updating an existing object
	private Hashtable createMapofStateNametoTargetStateNo() throws DfException
	{
		// New policies get null. The map is created only on the first matching name, so it stays
		// null when none match.
		if (isObjectNew())
			return ((Hashtable)null);
		
		Hashtable theMap = null;
		
		int count = m_theNode.getNumberOfPolicyStates();
		for (int i = 0; i < count; i++)
		{
			DpsPolicyState policyState = m_theNode.getPolicyState_atThisIndex( i );
			String stateName = policyState.getName();
			// findString returns -1 for a state name the stored policy lacks, and such names are
			// left out of the map.
			int index = m_thePolicyObject.findString("state_name", stateName);
			int stateNo = -1;
			if (index != -1)
			{
				stateNo = m_thePolicyObject.getRepeatingInt("i_state_no", index);
				if (theMap == null)
					theMap = new Hashtable();
				theMap.put(stateName, new Integer(stateNo));
			}
		}	
		return (theMap);
	}
	
	
	/**
	 * Returns early when the server lacks extension_type. Otherwise it creates the state's
	 * extension type if any, records the policy in the engine's visited set before creating the
	 * relation, then sets the relation's state_no from i_state_no at this index and saves it.
	 */
	private void setupStateExtensionObject(int index) throws DfException
	{
		DpsPolicyState policyState = m_theNode.getPolicyState_atThisIndex( index );
		
		if (!m_thePolicyObject.hasAttr("extension_type"))
			return;
		// If the state has an extension type then create the type
		DpsExportNode_Type theExtensionType = policyState.getExtensionTypeNode();
		if (theExtensionType != null)
		{
			theEngine.createObjectUsingNode(theExtensionType);
		}
		
		// Must record in engine that we are creating a relation that corresponds to the state extension
		theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(m_thePolicyObject.getObjectId(), m_theNode);

		DpsExportNode_Relation theExtensionNode = policyState.getStateExtension();
		if (theExtensionNode != null)
		{
			IDfId extId = theEngine.createObjectUsingNode(theExtensionNode);
			IDfPersistentObject theExt = null;
			theExt = m_thePolicyObject.getSession().getObject(extId);
			if (theExt != null)
			{
				theExt.setInt("state_no", m_thePolicyObject.getRepeatingInt("i_state_no", index));
				theExt.save();	
			}
		}
	}
	
	/**
	 * A null type name writes nothing. An empty name is written as is. A non-empty name is written
	 * only when its state-type node exists, after that node is created.
	 */
	private void setupStateType( int index ) throws DfException
	{
		DpsPolicyState thePolicyState;
		String stateTypeAttrValue;
		
		thePolicyState = m_theNode.getPolicyState_atThisIndex( index );
		stateTypeAttrValue = thePolicyState.getStateApplicationTypeName();

		if (stateTypeAttrValue != null)
		{
			if (stateTypeAttrValue.length() > 0)
			{
				DpsExportNode_StateType stateAppType = thePolicyState.getStateApplicationType();
				if (stateAppType != null)
				{
					theEngine.createObjectUsingNode(stateAppType);
					m_thePolicyObject.setRepeatingString("state_type", index, stateTypeAttrValue);
				}
			}
			else
				m_thePolicyObject.setRepeatingString("state_type", index, stateTypeAttrValue);
		}
	}
	
	/**
	 * On the Java path, the service name written may be null when the state has no service.
	 * Otherwise the procedure's ID and resolved version label are stored only if one was
	 * installed.
	 */
	private void setupUserCriteriaForState(int index) throws DfException
	{
		DpsExportNode_Procedure theProcedure;
		DpsPolicyState dpsPolicyState;
		
		dpsPolicyState = m_theNode.getPolicyState_atThisIndex( index );
		
		if (true == m_theNode.isJavaMethods())
		{
			if (m_thePolicyObject.hasAttr("user_criteria_service"))
			{
				DpsExportNode_Module theService = dpsPolicyState.getUserCriteriaService();
				String serviceName = getInstalledServiceName(theService);
				m_thePolicyObject.setRepeatingString("user_criteria_service", index, serviceName);
			}
		}
		else
		{
			DfAppInstallerProcedureObject procObject = null;
			String userCriteriaLabel = null;
			theProcedure = dpsPolicyState.getUserCriteria();
			if (theProcedure != null)
			{
				userCriteriaLabel = dpsPolicyState.getUserCriteriaLabel();
				procObject = installProcedure(theProcedure, userCriteriaLabel);
			}
			if (procObject != null)
			{
				m_thePolicyObject.setRepeatingId("user_criteria_id", index, procObject.getObjectId());
				m_thePolicyObject.setRepeatingString("user_criteria_ver", index, getProcedureVersionLabel(procObject,userCriteriaLabel));
			}	
		}
	}
					
	/**
	 * On the Java path the system action is created with the policy's path, ACL and owner.
	 * Otherwise the actions procedure goes into action_object_id.
	 */
	private void setupSystemActionForState(int index) throws DfException
	{
		DpsExportNode_Procedure theProcedure;
		DpsPolicyState dpsPolicyState;
		
		dpsPolicyState = m_theNode.getPolicyState_atThisIndex( index );
		if (true == m_theNode.isJavaMethods())
		{
			if (m_thePolicyObject.hasAttr("system_actions"))
			{
				DpsExportNode_SysObjectSubtype systemAction = dpsPolicyState.systemActionState();
				IDfId sysAction = theEngine.createObjectUsingNode(systemAction, m_path, m_acl, m_ownerName);
				m_thePolicyObject.setRepeatingId("system_actions", index, sysAction);  
			}
		}
		else
		{
			DfAppInstallerProcedureObject procObject = null;
			theProcedure = dpsPolicyState.getActionsProcedure();
			if (theProcedure != null)
				procObject = installProcedure(theProcedure, null);
			if (procObject != null)
				m_thePolicyObject.setRepeatingId("action_object_id", index, procObject.getObjectId());
		}
	}
	
	/**
	 * Same pattern as the user criteria, for the state's user action.
	 */
	private void setupUserActionForState(int index) throws DfException
	{
		DpsExportNode_Procedure theProcedure;
		DpsPolicyState dpsPolicyState;
		
		dpsPolicyState = m_theNode.getPolicyState_atThisIndex( index );
		if (true == m_theNode.isJavaMethods())
		{
			if (m_thePolicyObject.hasAttr("user_action_service"))
			{
				DpsExportNode_Module theService = dpsPolicyState.getUserActionService();
				String serviceName = getInstalledServiceName(theService);
				m_thePolicyObject.setRepeatingString("user_action_service", index, serviceName);
			}
		}
		else
		{
			DfAppInstallerProcedureObject procObject = null;
			String userActionLabel = null;
			theProcedure = dpsPolicyState.getUserAction();
			if (theProcedure != null)
			{
				userActionLabel = dpsPolicyState.getUserActionLabel();
				procObject = installProcedure(theProcedure, userActionLabel);
			}
			if (procObject != null)
			{
				m_thePolicyObject.setRepeatingId("user_action_id", index, procObject.getObjectId());
				m_thePolicyObject.setRepeatingString("user_action_ver", index, getProcedureVersionLabel(procObject,userActionLabel));
			}	
		}
	}

	/**
	 * Same pattern again, for the state's post-processing procedure or service.
	 */
	private void setupUserPostProcForState(int index) throws DfException
	{
		DpsExportNode_Procedure theProcedure;
		DpsPolicyState dpsPolicyState;
		dpsPolicyState = m_theNode.getPolicyState_atThisIndex( index );
		if (true == m_theNode.isJavaMethods())
		{
			if (m_thePolicyObject.hasAttr("user_postprocessing_service"))
			{
				DpsExportNode_Module theService = dpsPolicyState.getUserPostProcService();
				String serviceName = getInstalledServiceName(theService);
				m_thePolicyObject.setRepeatingString("user_postprocessing_service", index, serviceName);
			}
		}
		else
		{
			DfAppInstallerProcedureObject procObject = null;
			String userPostProcLabel = null;
			theProcedure = dpsPolicyState.getUserPostProc();
			if (theProcedure != null)
			{
				userPostProcLabel = dpsPolicyState.getUserPostProcLabel();
				procObject = installProcedure(theProcedure,userPostProcLabel);
			}
			if (procObject != null)
			{
				m_thePolicyObject.setRepeatingId("user_postproc_id", index, procObject.getObjectId());
				m_thePolicyObject.setRepeatingString("user_postproc_ver", index, getProcedureVersionLabel(procObject,userPostProcLabel));
			}
		}	
	}
	
	/**
	 * Policy-level counterpart of the per-state setup, using single-valued attributes instead of
	 * repeating ones.
	 */
	private void setupUserValidation() throws DfException
	{
		DpsExportNode_Procedure theProcedure;
		
		if (true == m_theNode.isJavaMethods())
		{
			if (m_thePolicyObject.hasAttr("user_validation_service"))
			{
				DpsExportNode_Module theService = m_theNode.getValidationService();
				String serviceName = getInstalledServiceName(theService);
				m_thePolicyObject.setString("user_validation_service", serviceName);
			}
		}
		else
		{
			theProcedure = m_theNode.getValidationProcedure();
			DfAppInstallerProcedureObject procObject = null;
			String versionLabel = null;
			if (theProcedure != null)
			{
				versionLabel = m_theNode.getValidationProcedureVersionLabel();
				procObject = installProcedure(theProcedure,versionLabel);
			}
			if (procObject != null)
			{
				m_thePolicyObject.setId("app_validation_id", procObject.getObjectId());
				m_thePolicyObject.setString("app_validation_ver", getProcedureVersionLabel(procObject,versionLabel));
			}
		}	
	}
		
	// Installs the service module and returns the object name of the created object
	private String getInstalledServiceName(DpsExportNode_Module node) throws DfException
	{
		String serviceName = null;
		
		// A null node yields null, and that null is what the caller writes into the service
		// attribute.
		if (node != null)
		{
			IDfId serviceId = theEngine.createObjectUsingNode(node);
			IDfPersistentObject dmServiceObject = m_thePolicyObject.getSession().getObject(serviceId);
			String tempObjectName = "object_name";
			serviceName = dmServiceObject.getString(tempObjectName);
		}
		return (serviceName);
	}
	
	/**
	 * Builds a fresh procedure installer that shares this session, application and engine. It
	 * passes a symbolic label only when it is non-numeric, copies the policy's upgrade option onto
	 * the procedure node, verifies with the policy's path, ACL and owner, then installs. Returns
	 * null only for a null node.
	 */
	private DfAppInstallerProcedureObject installProcedure(DpsExportNode_Procedure node, String versionLabel) throws DfException
	{
		DfAppInstallerProcedureObject procObj = null;
		int nodeUpgradeOption;
		
		if (node != null)
		{
			// Load the attributes common to the policy
			loadCommonAttributes(m_theNode, m_thePolicyObject);
			String objectName = node.getObjectName();
			procObj = new DfAppInstallerProcedureObject(objectName, node, m_context, m_dfApp);
			theEngine.disseminateStatus(4241, "dm_procedure: " + objectName);
			procObj.theEngine = theEngine;
			
			if (versionLabel != null)
			{
				if (DfAppInstallerUtilities.isVersionLabelNumeric(versionLabel) == false)   // Check if symbolic label
					procObj.setSymbolicVersionLabel(versionLabel);	
			}	

			// Set upgrade option the same as the upgrade option of the policy
			node.setUpgradeOption(m_theNode.getUpgradeOption());
			procObj.install(procObj.verifyObject(m_path, m_acl, m_ownerName));
			
			// The installed procedure is recorded so the engine treats its node as already
			// visited.
			theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(procObj.getObjectId(), node);
		}
		return (procObj);
	}
	
	// From the passed procedure object attempt to determine the actual label it has.  This is necessary
	// because we cannot use symbolic labels that are numeric.
	private String getProcedureVersionLabel(DfAppInstallerProcedureObject procObj, String passedVersionLabel) throws DfException
	{
		String versionLabel = passedVersionLabel;
		
		// A label the utility reports as numeric is replaced by the procedure's implicit version
		// label; symbolic or null labels come back unchanged.
		if (versionLabel != null && DfAppInstallerUtilities.isVersionLabelNumeric(versionLabel))
			versionLabel = procObj.getImplicitVersionLabel();
		return (versionLabel);
	}
}
