/*
 * Installs a smart list (dm_smart_list) into an application. verifyObject() looks for a smart list
 * with the same name in the application's folder and checks the application's smart list
 * references. From this it decides whether the object is new or an update, and sets verification
 * to -2 when the reference is checked out but the lock is not ours. install() then either creates,
 * saves and registers a new object, or checks out the reference and the object, rewrites the data
 * and checks both in, re-registering the reference. The id-based constructor leaves m_theNode
 * unset because loadFromDocbase has no body.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_Smartlist;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;

public class DfAppInstallerSmartlistObject extends DfAppInstallerObject
{

	/**
	 * Repository object being written. It is set by createNewObject or by checkout and read by
	 * insertObjectData, checkin and cancelCheckout.
	 */
	public IDfSysObject m_dfSmartlistObj = null;

	public DpsExportNode_Smartlist m_theNode;

	public void init()
	{
		m_type = "dm_smart_list";
		m_object_new = false;
	}

	public DfAppInstallerSmartlistObject(String objectName,
			DpsExportNode_Smartlist theNode, IDfSession context,
			IDfApplication app) throws DfException
	{
		init();
		m_name = objectName;
		m_dfApp = app;
		m_context = context;
		loadFromExternalApp(theNode);
	}

	public DfAppInstallerSmartlistObject(String objectName, IDfId objectId,
			IDfSession context, IDfApplication app) throws DfException
	{
		init();
		m_name = objectName;
		m_dfApp = app;
		m_context = context;
		m_actualObjID = objectId;
		loadFromDocbase();
	}

	/**
	 * Acts only on an existing object with a reference. The old reference is removed first, the
	 * check-in returns the new version's id, and the reference is pointed at it, checked in
	 * itself, reloaded and added back.
	 */
	public void checkin(IDfAppRef appRef) throws DfException,
			DfApplicationStateException
	{
		if (!isObjectNew() && appRef != null)
		{
			m_dfApp.removeObjectReference(appRef);
			m_actualObjID = m_dfSmartlistObj.checkin(false, null);

			appRef.setApplicationObjectId(m_actualObjID);

			IDfId appRefId = appRef.checkin(false, "");
			appRef = (IDfAppRef) m_context.getObject(appRefId);
			m_dfApp.addObjectReference(appRef);
		}
	}

	public void checkout(IDfAppRef appRef) throws DfException
	{

		if (appRef != null)
		{
			// Both the reference and the smart list it points to are checked out. cancelCheckout
			// undoes both and clears the flag.
			appRef.checkout();
			m_isCheckedOut = true;

			IDfId remoteObjId = appRef.getApplicationObjectId();
			String remoteObjIdStr = remoteObjId.getId();
			m_dfSmartlistObj = (IDfSysObject) m_context.getObject(remoteObjId);
			// Check out the smartlist object too
			m_dfSmartlistObj.checkout();
			m_actualObjID = remoteObjId;
		}
	}

	public void cancelCheckout(IDfAppRef appRef) throws DfException
	{
		appRef.cancelCheckout();
		m_dfSmartlistObj.cancelCheckout();
		m_isCheckedOut = false;
	}

	/**
	 * Linear scan of the application's smart list references comparing object names with m_name.
	 * It returns the first match, or null if none matches, and marks the object as not new on a
	 * match.
	 */
	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		String appName = m_dfApp.getApplicationName();
		IDfId appId = m_dfApp.getObjectId();
		String appIdStr = appId.getId();
		IDfAppRefEnumeration appRefId = m_dfApp
				.elements(IDfApplication.TYPE_SMARTLIST);
		IDfAppRef theAppRef = null;
		while (appRefId.hasMoreElements())
		{
			IDfAppRef appRef = appRefId.nextElement();
			IDfId remoteObjId = appRef.getApplicationObjectId();
			String remoteObjIdStr = remoteObjId.getId();
			IDfSysObject remoteSysObj = (IDfSysObject) m_context
					.getObject(remoteObjId);
			String remoteSysObjName = remoteSysObj.getObjectName();
			if (remoteSysObjName.equals(m_name))
			{
				theAppRef = appRef;
				m_object_new = false;
				break;
			}
		}
		return theAppRef;
	}

	public IDfAppRef verifyObject() throws DfException
	{
		String cabinetId;
		IDfPersistentObject object;
		IDfAppRef theAppRef = null;

		if (m_name != null)
		{
			// The query is limited to objects whose folder ids include the application's folder,
			// matched by name with quotes doubled.
			cabinetId = m_dfApp.getFolderId().getId();

			String dql = "dm_smart_list where (any i_folder_id = '" + cabinetId
					+ "') and " + "(" + "object_name = " + "'" + escapeDqlLiteral(m_name) + "'"
					+ ")";
			object = m_context.getObjectByQualification(dql);
			if (object != null) 
			{
				theAppRef = checkObjectExistsInApp();
				// An object found in the folder but lacking an application reference is treated as
				// new.
				if (theAppRef == null)
				{ 
					// new object in application
					m_object_new = true;
				}
				else if (theAppRef.isCheckedOut())
				{
					
					// When we hold the lock ourselves, verification stays unchanged and the update
					// proceeds.
					if (!theAppRef.ownLock())
					{
						m_isCheckedOut = true;
						m_lockOwner = "not us";
						m_verification = -2;
					}
				}
			}
			else
			{
				m_object_new = true;
			}
		}

		return theAppRef;
	}

	public void install(IDfAppRef remoteAppRef) throws DfException,
			DfApplicationStateException
	{
		// Only a verification of 0 installs anything, so a -2 from verifyObject skips both
		// branches.
		if (m_verification == 0)
		{
			if (isObjectNew())
			{
				createNewObject();
				m_dfSmartlistObj.save();

				// Add to application
				m_dfApp.addObjectById(getObjectId());
			}
			else
			{
				if (remoteAppRef != null)
				{
					checkout(remoteAppRef);
					insertObjectData();
					checkin(remoteAppRef);
					// After an update, verification becomes -4, so a repeated install() on this
					// instance does nothing.
					m_verification = -4;
				}
			}
		}
	}

	public void createNewObject() throws DfException
	{
		IDfSysObject smartListObj;

		smartListObj = (IDfSysObject) m_context.newObject("dm_smart_list");
		// The id is taken from the still-unsaved object; install() saves it afterwards.
		m_actualObjID = smartListObj.getObjectId();
		String initId = m_actualObjID.getId();
		m_dfSmartlistObj = smartListObj;
		m_object_new = true;
		insertObjectData();
	}

	public void insertObjectData() throws DfException
	{
		// populate the installer object's object and the Java object
		// that represents the installer object
		super.insertObjectData(m_dfSmartlistObj, m_theNode);

		super.loadCommonAttributes(m_theNode, m_dfSmartlistObj);
		m_dfSmartlistObj.setObjectName(m_theNode.getObjectName());

		// Only new objects are linked to the application path. A link failure is reported as
		// status rather than thrown, so install() still saves the object.
		if (m_object_new)
		{
			String path = m_dfApp.getApplicationPath();
			try
			{
				m_dfSmartlistObj.link(path);
			}
			catch (DfException e)
			{
				String errMsg = e.toString();
				theEngine.disseminateStatus(errMsg);
			}
		}

		// The content file is resolved against the archive directory. If the file is absent, the
		// content type and content are left unchanged.
		String externalFileName = m_theNode.getFileName();
		File fil = theEngine.getDocAppArchivePath();
		File f = new File(fil, externalFileName);
		if (f.exists())
		{
			m_dfSmartlistObj.setContentType(m_theNode.getContentType());
			m_dfSmartlistObj.setFile(f.getPath());
		}
	}

	private void loadFromExternalApp(DpsExportNode_Smartlist theNode)
	{
		m_theNode = theNode;
	}

	private void loadFromDocbase() throws DfException
	{
	}

	// doubles single quotes so the value stays inside a DQL string literal
	private static String escapeDqlLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
}
