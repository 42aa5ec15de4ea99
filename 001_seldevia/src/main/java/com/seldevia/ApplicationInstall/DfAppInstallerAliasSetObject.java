package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_AliasSet;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfAliasSet;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;
import java.util.Vector;

public class DfAppInstallerAliasSetObject extends DfAppInstallerObject 
{
	public IDfAliasSet			m_dfAliasObj = null;
	public DpsExportNode_AliasSet m_theNode;
	private int				m_currentIndex;   // index of the node alias currently being inserted
	// Aliases keyed by name, holding the values to apply when the alias set is installed
	private HashMap m_resolveAlias = new HashMap();
	
	class AliasObject {
		private String name = null;
		private int category = 0;
		private String description = null;
		private int userCategory = 0;
		private String value = null;
		
		AliasObject(String name, int category, String description, int userCategory, String value)
		{
			this.name = name;
			this.category = category;
			this.description = description;
			this.userCategory = userCategory;
			this.value = value;
		}
		
		public String getName() { return name; }
		public int getCategory() { return category; }
		public String getDescription() { return description; }
		public int getUserCategory() { return userCategory; }
		public String getValue() { return value;}
	}

	/*
	 * Initializes the object type and the new-object flag
	 */
	@Override
	public void init()
	{	
		m_type = "dm_alias_set";
		m_object_new = false;
	}
	// Constructor
	public DfAppInstallerAliasSetObject(String name, DpsExportNode_AliasSet theNode,
			IDfSession session, IDfApplication docApp) throws DfException {	
		// Call the init routine to initialize member variables
		init();
		this.m_name = name;
		this.m_dfApp = docApp;
		this.m_context = session;		
		this.loadFromExternalApp(theNode);
	}
	public void checkin(IDfAppRef theApp) throws DfException, DfApplicationStateException 
	{
		IDfId tempId;
		
		String tempObjName = m_dfAliasObj.getObjectName();
		
		tempId = m_actualObjID;
		String tempObjId = tempId.getId();

		// Only existing objects go through reference replacement; a new object is saved in install
		// and added by id instead.
		if (!this.isObjectNew())
		{
			if (theApp != null)
			{
				// The old reference is removed before checkin because checkin yields a new app
				// reference id, which is then re-added only if the node belongs to this
				// application.
				m_dfApp.removeObjectReference(theApp);
				m_dfAliasObj.save();
				theApp.setApplicationObjectId(m_actualObjID);
				tempId = theApp.checkin(false, "");
				IDfAppRef newObj = (IDfAppRef) m_context.getObject(tempId);
				if (isObjectInDocApp(m_theNode))
					m_dfApp.addObjectReference(newObj);
			}
		}		
	}


	public void checkout(IDfAppRef theApp) throws DfException
	{

		// declare local variable to hold internal object Id
		IDfId tempId;
				
		if (theApp != null) 
		{
			theApp.checkout();
			m_isCheckedOut = true;
			tempId = theApp.getApplicationObjectId();
			String tempObjId = tempId.getId();
			m_dfAliasObj = (IDfAliasSet)m_context.getObject(tempId);
			m_actualObjID = tempId;			
		}
	}
	public void cancelCheckout(IDfAppRef theApp) throws DfException
	{
		theApp.cancelCheckout();
		m_isCheckedOut = false;
	}
	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		IDfAppRef foundObj = null;

		String tempAppName;
		tempAppName = m_dfApp.getApplicationName();
		IDfId tempAppId = m_dfApp.getObjectId();
		String tempAppObjId = tempAppId.getId();
		// Scans the application's references of kind 4 for an alias set whose name matches m_name;
		// the first match wins and becomes the object to update.
		IDfAppRefEnumeration en = m_dfApp.elements(IDfApplication.TYPE_ALIAS_SET);
		while(en.hasMoreElements())
		{
			IDfAppRef tempAppRef = en.nextElement();
			
			IDfId tempId = tempAppRef.getApplicationObjectId();
			String tempObjId = tempId.getId();
			IDfAliasSet tempObj = (IDfAliasSet)m_context.getObject(tempId);
			String tempObjName = tempObj.getObjectName();
			if (tempObjName.equals(m_name)) {
				foundObj = tempAppRef;
				m_dfAliasObj = (IDfAliasSet)m_context.getObject(tempId);
				m_actualObjID = tempId;
				m_object_new = false;
				break;
			}
		}
		return foundObj;
	}

	public IDfAppRef verifyObject() throws DfException
	{
		IDfAppRef theApp = null;
		if (m_name != null) 
		{
			
			IDfAliasSet myObj = (IDfAliasSet)m_context.getObjectByQualification(m_type +
				" where (object_name='" + m_name.replace("'", "''") + "')");
			if (myObj != null) 
			{
				m_actualObjID = myObj.getObjectId();
				
				// See if the object is in the current document application
				theApp = this.checkObjectExistsInApp();
				if (theApp == null) 
				{
					
					m_dfAliasObj = myObj;
					m_actualObjID = myObj.getObjectId();
					
					m_object_new = false;
				} 
				else if (theApp.isCheckedOut() && (theApp.ownLock() != true))
				{
					m_isCheckedOut = true;
					m_lockOwner = "not us";
					m_verification = -2;
				}
			} 
			else 
			{
				
				m_object_new = true;
			}
		}
		return theApp;
	}
	public void install(IDfAppRef theApp)
		throws DfException, DfApplicationStateException, DfDocAppException
	{
		// If we believe we can process this doc app object, then let's do it...
		if (m_verification == 0) 
		{
			if (this.isObjectNew()) 
			{
				// create the object in the target
				this.createNewObject();
				// Only for alias sets outside the current document application: policies that
				// reference the aliases are uninstalled before the set is saved.
				if (!isObjectInDocApp(m_theNode))
					theEngine.unInstallPolicyReferencedByAliases(this.m_actualObjID);
				// Persist the new object
				m_dfAliasObj.save();
				if (isObjectInDocApp(m_theNode)) 
				{
					m_dfApp.addObjectById(this.getObjectId());
				}
				// -4 marks the object as processed, so a second install call does nothing.
				m_verification = -4;
			} 
			else 
			{
				if (!isObjectInDocApp(m_theNode))
					theEngine.unInstallPolicyReferencedByAliases(this.m_actualObjID);
				// Upgrade option 2 skips updating the existing alias set's data; it may still be
				// added to the application below.
				if (m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
				{
					if (theApp != null) 
					{	
						// Checkout loads the alias set and its id from the app reference, so
						// insertObjectData and checkin operate on the referenced object.
						this.checkout(theApp);
						
						this.insertObjectData();
						
						this.checkin(theApp);
						m_verification = -4;

					} else {
						// Get the object out of the target so we can update it
						m_dfAliasObj = (IDfAliasSet)m_context.getObject(this.m_actualObjID);
						this.insertObjectData();
						
						// Persist the object
						m_dfAliasObj.save();						
					}
				}
				// Check to see if this instance is part of the current doc app
				// and add it to the doc app as needed.
				// Attempt to add the object as a reference to this document application
				if (isObjectInDocApp(m_theNode)) 
				{
					m_dfApp.addObjectById(this.getObjectId());
				}
			}
		}
	}
	public void createNewObject() throws DfException, DfDocAppException
	{
		IDfId tempId;
		String tempId2;
		
		// Need to create new instance of the node in the target
		IDfAliasSet newObj = (IDfAliasSet)m_context.newObject(m_type);
		
		// get the Id of the newly created doc app object
		tempId = newObj.getObjectId();
		tempId2 = tempId.getId();
		
		m_actualObjID = tempId;
		m_dfAliasObj = newObj;
		m_object_new = true;	
		
		// Call insertObjectData...which will update the new object
		// with all information from the external doc app object
		insertObjectData();		
	}


	public void insertObjectData() throws DfException, DfDocAppException
	{
		m_dfAliasObj.setObjectName(m_theNode.getObjectName());
		m_dfAliasObj.setOwnerName(m_context.getLoginUserName());
		m_dfAliasObj.setObjectDescription(m_theNode.getObjectDescription());
		int maxIndex = m_theNode.getNumberOfAliasName();
		for (int i = 0; i < maxIndex ; i++)
		{	
			// Recorded so setAliasValues can read the node's user category for this entry.
			m_currentIndex = i;
			// if user category is less than zero
			if (m_theNode.getAliasUserCategoryAtIndex(i) < 0)
			{
				String aliasName = m_theNode.getAliasNameAtIndex(i);
				// Only aliases already recorded by resolveAliasValues, directly or via the engine,
				// can be applied here; if the name is absent the alias is skipped and left as it
				// is on the object.
				AliasObject anAlias = (AliasObject)m_resolveAlias.get(aliasName);
				if (anAlias != null)
				{
					setAliasValues(aliasName, anAlias.getCategory(), anAlias.getDescription(),
							anAlias.getUserCategory(), anAlias.getValue());	
				}
				// Otherwise the alias is not set
			}
			else // otherwise store the values that came with the node
			{
				setAliasValues(m_theNode.getAliasNameAtIndex(i), m_theNode.getAliasCategoryAtIndex(i),
					m_theNode.getAliasDescriptionAtIndex(i), m_theNode.getAliasUserCategoryAtIndex(i),
					m_theNode.getAliasValueAtIndex(i)); 			
			}
		}
	}
	
	/*
	 * Aliases with a negative user category are resolved through the engine;
	 * all others are recorded with the values they came with
	 */
	public void resolveAliasValues() throws DfException, DfDocAppException
	{	
		int maxIndex = m_theNode.getNumberOfAliasName();
		for (int i = 0; i < maxIndex ; i++)
		{	
			// if userCategory is less than zero
			if (m_theNode.getAliasUserCategoryAtIndex(i) < 0)
			{
				theEngine.resolveAlias(m_theNode.getAliasNameAtIndex(i),
					m_theNode.getAliasCategoryAtIndex(i), m_theNode.getAliasDescriptionAtIndex(i),
					m_theNode.getAliasUserCategoryAtIndex(i), m_theNode.getAliasValueAtIndex(i), this);
			} 
			else	// otherwise it came like this... so just stick it in a collection
			{
				setAliasValuesInObject(m_theNode.getAliasNameAtIndex(i), m_theNode.getAliasCategoryAtIndex(i),
					m_theNode.getAliasDescriptionAtIndex(i), m_theNode.getAliasUserCategoryAtIndex(i), m_theNode.getAliasValueAtIndex(i));
			}
		}
	}
	// Returns the recorded value of the named alias, or null if it is unknown
	
	public String getAliasResolvedValue(String theAliasName)
	{
		String tempValue = null;
		// retrieve the object if exists
		if (m_resolveAlias.containsKey(theAliasName))
			// pull out the value 
			tempValue = ((AliasObject)m_resolveAlias.get(theAliasName)).getValue();
		
		return tempValue;
	}
	
	// Records an alias and its values in the table; path aliases are
	// also registered with the engine as paths to be created
	
	public void setAliasValuesInObject(String aliasName, int aliasCategory, String aliasDescription,
		int userCategory, String aliasValue)
	{
		// if it's a path categorically then add it to the paths to be created
		if (aliasCategory == 4 ||
				aliasCategory == 5)
				theEngine.setAliasPathToBeCreated(aliasValue);		
		
		// A later entry with the same alias name replaces the earlier one.
		m_resolveAlias.put(aliasName , new AliasObject(aliasName, aliasCategory,
				aliasDescription, userCategory, aliasValue));
	}
	

	// Sets the given alias values on the alias set object, updating or appending the alias
	
	public void setAliasValues(String aliasName, int aliasCategory, String aliasDescription,
		int userCategory, String aliasValue) throws DfException
	{		
		int index = m_dfAliasObj.findAliasIndex(aliasName);
		if (index != -1) {
			// Found the alias in the alias set object, update its values;
			// the user category always comes from the node
			m_dfAliasObj.setAliasName(index, aliasName);
			m_dfAliasObj.setAliasCategory(index, aliasCategory);
			m_dfAliasObj.setAliasDescription(index, aliasDescription);
			m_dfAliasObj.setAliasUserCategory(index, 
				m_theNode.getAliasUserCategoryAtIndex(this.m_currentIndex));
			m_dfAliasObj.setAliasValue(index, aliasValue);
		}
		else
		{
			// These are brand new aliases that we dont have currently
			// so lets add them.
			m_dfAliasObj.appendAlias(aliasName, aliasValue, aliasCategory, 
				m_theNode.getAliasUserCategoryAtIndex(this.m_currentIndex), aliasDescription);
		}
	}
	
	private void loadFromExternalApp(DpsExportNode_AliasSet theNode) throws DfException
	{
		m_theNode = theNode;
	}

	
	
	/*
	 * Creates any missing cabinets and folders along the path.
	 * Returns true if the resulting folder has the given path, false otherwise
	 * or if the path is null or empty.
	 */
	private boolean createPathIfNotExists(String path) throws DfException
	{
		if (path == null || path.equals(""))
			return false;
		
		String tmpPath = path;
		IDfFolder pathObj = m_context.getFolderByPath(path);
		Vector nonExistFolders = new Vector();
		
		// if the path doesn't exist yet .....
		while (pathObj == null && path != null) 
		{
			// split the path into the parent and child
			String childPath = null;
			String parentPath = null;
			int length = path.lastIndexOf('/');
			if (length > 0)
			{
				parentPath = path.substring(0, length);
				childPath = path.substring(length + 1);
			}
			// No parent means the top-level name is itself missing; the leading slash is stripped
			// and it must be created as a cabinet.
			if (parentPath == null || parentPath.equals(""))
			{
				nonExistFolders.addElement(path.substring(1));
				path = null;
			}
			else
			{
				// save the childPath
				nonExistFolders.addElement(childPath);
				
				// now lookup the parentpath
				pathObj = m_context.getFolderByPath(parentPath);
				
				// use the parent as the next target
				path = parentPath;
			}
		}
		
		// the last element in the vector is the topmost missing folder;
		// go from the last element to the first element, and create
		// the required cabs and folders
		IDfFolder folder = null;
		IDfSysObject cabinet;
		for (int count = nonExistFolders.size() - 1; count >= 0; count--)
		{
			// A null pathObj here means nothing along the path existed, so the first item created
			// is a cabinet and the rest are folders linked beneath it.
			if (pathObj == null)
			{
				cabinet = (IDfSysObject) m_context.newObject("dm_cabinet");
				cabinet.setString("object_name", (String) nonExistFolders.elementAt(count));
				cabinet.save();
				pathObj = (IDfFolder)cabinet;
			}
			else
			{
				folder = (IDfFolder) m_context.newObject("dm_folder");
				folder.setString("object_name", (String) nonExistFolders.elementAt(count));
				folder.link(pathObj.getFolderPath(0));
				folder.save();
				pathObj = folder;
			}
		}
		
		// If the path already existed the loop creates nothing and this just compares the existing
		// folder's first path.
		if (pathObj.getFolderPath(0).equals(tmpPath)) 
			return true;
		else
			return false;
	}
	DpsExportNode_AliasSet getNode()
	{
		return m_theNode;
	}

}
