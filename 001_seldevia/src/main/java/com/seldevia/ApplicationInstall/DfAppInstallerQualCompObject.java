/*
 * Installs a dm_qual_comp object described by an export node into the application's folder.
 * verifyObject looks the component up by name among objects linked to the application folder. It
 * sets m_object_new and, on a lock held by another session, m_verification. install then either
 * creates the object and links it into the application path, or loads the existing one, rewrites
 * its attributes and saves it as the same version. Global components are added to the application
 * and others are removed from it. insertObjectData asks the engine to install the referenced
 * component node first and stores the resulting id.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Component;
import com.seldevia.ApplicationManager.DpsExportNode_QualifiedComponent;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.dart.IDfQualComp;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

public class DfAppInstallerQualCompObject extends  DfAppInstallerObject
{
	public IDfQualComp m_dfCompObj = null;
	public DpsExportNode_Component	the_dmComponent;
	DpsExportNode_QualifiedComponent m_theNode;
	public boolean				m_is_inherited = false;

	public void init()
	{
		m_type = "dm_qual_comp";
		// Objects start as new until verifyObject finds an existing one.
		m_object_new = true;
	}

	public DfAppInstallerQualCompObject(String name, IDfSession srcSession,
		IDfApplication theApp, DpsExportNode_QualifiedComponent theNode)
	throws DfException
	{
		init();
		m_name = name;
		m_dfApp = theApp;
		m_context = srcSession;
		m_theNode = theNode;
	}

	public void checkin(IDfAppRef appRef) throws DfException, DfApplicationStateException
	{
		m_dfCompObj.getObjectName();
		m_actualObjID.getId();

		if (!isObjectNew())
		{
			if (appRef != null)
			{
				// The new version's id replaces m_actualObjID and is written into the reference
				// before the reference is checked in; the new reference is re-added only for
				// global components.
				m_actualObjID = (DfId) m_dfCompObj.checkin(false, "");
				appRef.setApplicationObjectId(m_actualObjID);

				IDfId newAppRefId = appRef.checkin(false, "");
				IDfAppRef newAppRef = (IDfAppRef) m_context.getObject(newAppRefId);

				if (isGlobal())
					m_dfApp.addObjectReference(newAppRef);
			}
		}
	}

	public void saveAsSameVersion(IDfAppRef appRef)
		throws DfException, DfApplicationStateException
	{
		// Saves whether or not a checkout happened; install uses it on an object fetched by query
		// without checkout.
		m_dfCompObj.save();

		if (appRef != null)
			appRef.save();
	}

	public void checkout(IDfAppRef appRef) throws DfException
	{
		if (appRef != null)
		{
			// Check out the reference and the object it points to
			appRef.checkout();
			m_isCheckedOut = true;

			DfId actualObjId = (DfId) appRef.getApplicationObjectId();
			actualObjId.getId();

			m_dfCompObj = (IDfQualComp) m_context.getObject(actualObjId);
			m_dfCompObj.checkout();

			m_actualObjID = actualObjId;
		}
	}

	public void cancelCheckout(IDfAppRef appRef) throws DfException
	{
		// The component is released only if loaded and checked out, while the reference is always
		// released.
		if (m_dfCompObj != null && m_dfCompObj.isCheckedOut())
			m_dfCompObj.cancelCheckout();
		appRef.cancelCheckout();

		m_isCheckedOut = false;
	}

	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		IDfAppRef	appRef = null;

		m_dfApp.getApplicationName();
		m_dfApp.getObjectId().getId();

		// First reference whose target name equals m_name exactly wins; with no match null is
		// returned and m_object_new is unchanged.
		IDfAppRefEnumeration appRefs = m_dfApp.elements(IDfApplication.TYPE_QUAL_COMP);

		wh_findapp:
			while (appRefs.hasMoreElements())
			{
				IDfAppRef theRef = appRefs.nextElement();

				DfId docId = (DfId) theRef.getApplicationObjectId();
				docId.getId();
				IDfSysObject theObj = (IDfSysObject) m_context.getObject(docId);

				String objName = theObj.getObjectName();
				if (objName.equals(m_name))
				{
					appRef = theRef;
					m_object_new = false;
					break wh_findapp;
				}
			}

			return appRef;
	}

	public IDfAppRef verifyObject() throws DfException, DfApplicationStateException
	{
		IDfAppRef appRef = null;
		if (m_name != null)
		{
				IDfQualComp objExists = getObjectIfExists();
				if (objExists != null)
				{
					m_object_new = false;
					appRef = m_dfApp.getObjectReferenceById(objExists.getObjectId());
					// Only a lock held by another session through the reference flags the object;
					// an existing component with no reference is never flagged.
					if (appRef != null)
						if (appRef.isCheckedOut() && !appRef.ownLock())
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
		return appRef;
	}

	public void install(IDfAppRef appRef)
		throws DfException, DfApplicationStateException, DfDocAppException
	{
		if (m_verification == 0)
		{
			if (isObjectNew())
			{
				createNewObject();
				m_dfCompObj.save();
			}
			else
			{
				// Reloaded by the folder-and-name query rather than through appRef.
				m_dfCompObj = getObjectIfExists();
				m_actualObjID = (DfId) m_dfCompObj.getObjectId();
				insertObjectData();
				saveAsSameVersion(appRef);
			}

			// Global components join the application only if the node belongs to the doc app;
			// non-global ones are removed from it on every install.
			if (isGlobal())
			{
				if (isObjectInDocApp(m_theNode))
					m_dfApp.addObjectById(m_actualObjID);
			}
			else
			{
				m_dfApp.removeObject(m_dfCompObj);
			}
			m_verification = -4;
		}
	}

	public void createNewObject()
		throws DfException, DfApplicationStateException, DfDocAppException
	{
		IDfQualComp dbCompObj = (IDfQualComp)m_context.newObject(m_type);
		m_actualObjID = (DfId) dbCompObj.getObjectId();

		m_actualObjID.getId();
		m_dfCompObj = dbCompObj;
		m_object_new = true;

		// Linked into the application folder before attributes are written, which keeps it
		// findable by getObjectIfExists.
		String appParentFolderPath = m_dfApp.getApplicationPath();
		m_dfCompObj.link(appParentFolderPath);

		insertObjectData();
	}

	public void insertObjectData()
		throws DfException, DfApplicationStateException, DfDocAppException
	{
		super.insertObjectData(m_dfCompObj, m_theNode);

		m_dfCompObj.setObjectName(m_theNode.getObjectName());

		// Handle valid groups
		String[] validGroups = m_theNode.getValidGroups();
		// Earlier valid_groups are cleared first, so the node's list replaces them.
		m_dfCompObj.truncate("valid_groups", 0);
		// A null or empty list leaves valid_groups empty after the truncate.
		if ((validGroups != null)  &&
			(validGroups.length > 0))
		{
			for (int iter = 0; iter < validGroups.length; iter++)
			{
				m_dfCompObj.appendString("valid_groups", validGroups[iter]);
			}
		}

		m_dfCompObj.setString("class_name", m_theNode.getFunctionalClassName());
		m_dfCompObj.setBoolean("is_global", m_theNode.getIsGlobal());
		m_dfCompObj.setBoolean("available_offline", m_theNode.getAvailableOffline());

		// Store the object id of dm_component; lookup docbase to find or create the object

		bindToDM_Component();

		m_dfCompObj.setInt("client_capability", m_theNode.getClientCapability());
		m_dfCompObj.setString("nls_label", m_theNode.getNlsLabel());
	}

	public void setThedmComponent(DpsExportNode_Component theComponent)
	{
		this.the_dmComponent = theComponent;
	}

	public void bindToDM_Component() 
		throws DfException, DfApplicationStateException, DfDocAppException
	{
		// Get spec
		DpsExportNode node = m_theNode.getComponent();
		if (node != null)
		{
			// Find the object or create it
			theEngine.increaseIndentLevel();
			// The engine finds or creates the component object for the nested node, with the
			// indent raised around the call; a null id leaves component_obj_id unchanged.
			IDfId objId = theEngine.createObjectUsingNode(node);
			theEngine.decreaseIndentLevel();

			if (objId != null)
				m_dfCompObj.setString("component_obj_id", objId.toString());
		}
	}

	public void setIsInherited(boolean set)
	{
		m_is_inherited = set;
	}

	public boolean getIsInherited()
	{
		return m_is_inherited;
	}

	public boolean isGlobal()
	{
		return this.m_theNode.getIsGlobal();
	}

	private IDfQualComp getObjectIfExists()
		throws DfException
	{
		IDfQualComp object = null;

		// Look up the component by name in the application folder
		IDfId appFolder = m_dfApp.getFolderId();
		// Matches only components linked to the application folder with this exact name, with
		// single quotes doubled for the query.
		String	qualString = "dm_qual_comp where (any i_folder_id = '" + appFolder.getId() + "') " +
			"and (object_name = '" + (m_name == null ? null : m_name.replace("'", "''")) + "')";

		object = (IDfQualComp) m_context.getObjectByQualification(qualString);
		return object;
	}
}
