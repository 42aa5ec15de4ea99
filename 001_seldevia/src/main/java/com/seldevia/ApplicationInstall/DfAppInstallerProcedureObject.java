/*
 * Installs one dm_procedure object from an export node into the repository. The object goes in
 * either through the application's object references or directly by folder path. verifyObject must
 * run first. It resolves m_path, m_acl and m_ownerName, finds any object of that name at the path,
 * and sets m_object_new, m_actualObjID and, when another session holds a lock, m_verification.
 * install then does one of three things. It creates the object, or checks out the existing one,
 * rewrites it with insertObjectData and checks it in or saves it. If the engine already installed
 * the node in this run, it relinks the earlier object. m_dfProcedureObj is the working object
 * shared by every step, and it is set by createNewObject, checkout or install.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Procedure;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;

public class DfAppInstallerProcedureObject extends  DfAppInstallerObject
{
    public IDfSysObject  m_dfProcedureObj  = null;
    /**
     * Source of the name, type, files, linked folders and upgrade option; only the node-taking
     * constructor sets it, through loadFromExternalApp.
     */
    public DpsExportNode_Procedure m_theNode;
    /**
     * Applied with mark() in insertObjectData when non-null.
     */
    public String        m_symbolicLabel = null;
    private boolean 	m_objectIsContainedInFolder = false;
    /**
     * Folder resolved by verifyObject, used both as lookup folder and link target; link may
     * replace it with SYSTEM_TEMP.
     */
    private	String		m_path = null;
    public String		m_acl;
    public String		m_ownerName;
    /**
     * Fallback folder that link uses on a first install when the target folder does not exist yet.
     */
    public static final String	SYSTEM_TEMP = "/Temp";
    /**
     * True when install(appRef) found no earlier installer node for m_theNode; link reads it to
     * choose between the temp folder and skipping the link.
     */
    private	boolean		m_bFirstInstall = false;


    public void init()
    {
        // Objects start as not new; verifyObject or createNewObject sets the flag to true.
        m_type = "dm_procedure";
        m_object_new = false;
    }

    public DfAppInstallerProcedureObject(String name, DpsExportNode_Procedure theNode,
                            IDfSession srcSession, IDfApplication theApp)
        throws DfException
    {
        init();
        this.m_name = name;
        m_dfApp = theApp;
        m_context = srcSession;

        loadFromExternalApp(theNode);
    }

    public void setObjectIsContainedInFolder(boolean flag)
    {
        m_objectIsContainedInFolder = flag;
    }

    
    public DfAppInstallerProcedureObject(String name, IDfId objectId,
                         IDfSession srcSession, IDfApplication theApp)
        throws DfException
    {
        init();
        this.m_name = name;
        m_dfApp = theApp;
        m_context = srcSession;

        this.m_actualObjID = objectId;

        loadFromDocbase();
    }

    public String getImplicitVersionLabel() throws DfException
    {
        return m_dfProcedureObj.getImplicitVersionLabel();
    }

    public void setSymbolicVersionLabel(String symLabel)
        throws DfException
    {
        // A null label is ignored, so an earlier label stays in effect.
        if (symLabel != null)
        {
            m_symbolicLabel = symLabel;
        }
    }

    public void checkin(IDfAppRef appRef)
        throws DfException, DfApplicationStateException
    {
        // Only existing objects are checked in; a new one from createNewObject was never checked
        // out.
        if (!isObjectNew())
        {
            if (appRef != null)
            {
                // Checking in creates a new version with a new id, so the reference is pointed at
                // that id before the reference itself is checked in.
                m_actualObjID = m_dfProcedureObj.checkin(false, null);
                appRef.setApplicationObjectId(m_actualObjID);
                        
                IDfId newAppRefId = appRef.checkin(false, "");
                // The checked-in reference is itself a new version, so it is fetched by its new id
                // and re-added to the application only if the node belongs to the doc app.
                IDfAppRef newAppRef = (IDfAppRef) m_context.getObject(newAppRefId);
                                                                                                                                                                           
                if (isObjectInDocApp(m_theNode))
                   m_dfApp.addObjectReference(newAppRef);
            }
        }
    }

    // Checks in the procedure found by path, without an application reference
    public void checkin() throws DfException,
                                            DfApplicationStateException
    {
		IDfSysObject sysObject = (IDfSysObject)getObjectByTypeAndPath(
									"dm_procedure", m_path,	m_name);

		// When nothing exists at m_path under m_name this does nothing and m_actualObjID keeps its
		// old value.
		if (sysObject != null)
			m_actualObjID = sysObject.checkin(false, null);
    }

    public void saveAsSameVersion(IDfAppRef appRef)
        throws DfException, DfApplicationStateException
    {
        // Saves only after a checkout through this instance, since the checkout methods set
        // m_isCheckedOut; save keeps the version number, unlike checkin.
        if (!isObjectNew() &&
            m_isCheckedOut)
        {
            m_dfProcedureObj.save();
            if (appRef != null)
                appRef.save();
        }
    }

    public void checkout(IDfAppRef appRef)
        throws DfException
    {
        if (appRef != null)
        {
            // Check out the reference and the object it points to
            appRef.checkout();
            m_isCheckedOut = true;

            // The reference holds the id of the procedure, which is then loaded and locked too.
            IDfId actualObjId = appRef.getApplicationObjectId();
            actualObjId.getId();

            m_dfProcedureObj = (IDfSysObject) m_context.getObject(actualObjId);
            m_dfProcedureObj.checkout();

            m_actualObjID = actualObjId;
        }
    }

    // Checks out the procedure found by path, without an application reference
    public void checkout() throws DfException
    {
		IDfSysObject sysObj = (IDfSysObject)getObjectByTypeAndPath(
										"dm_procedure", m_path, m_name);

		// If no object is found, m_isCheckedOut stays false, so a following saveAsSameVersion does
		// nothing.
		if (sysObj != null)
		{
			sysObj.getObjectId();
			sysObj.checkout();
			m_dfProcedureObj = sysObj;
			m_isCheckedOut = true;
		}
    }

    public void cancelCheckout(IDfAppRef appRef)
        throws DfException
    {
        // The reference is released before the procedure; both must have been checked out.
        appRef.cancelCheckout();
        m_dfProcedureObj.cancelCheckout();

        m_isCheckedOut = false;
    }

    public IDfAppRef checkObjectExistsInApp()
        throws DfException
    {
        IDfAppRef appRef = null;
        m_dfApp.getApplicationName();
        m_dfApp.getObjectId().getId();
                                                                                                                                                                                      
        // Scans the application's procedure references, loading each target and comparing its name
        // exactly with m_name; the first match wins, and with no match null is returned and
        // m_object_new is left unchanged.
        IDfAppRefEnumeration appRefs = m_dfApp.elements(IDfApplication.TYPE_PROCEDURE);
                                                                                                                                                                                      
        wh_findapp:
        while (appRefs.hasMoreElements())
        {
            IDfAppRef theRef = appRefs.nextElement();
                                                                                                                                                                                      
            IDfId docId = theRef.getApplicationObjectId();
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

    public IDfAppRef verifyObject(String path, String acl, String ownerName)
        throws DfException, DfApplicationStateException
    {
        IDfAppRef appRef = null;
        // A null or empty path falls back to the application's own folder path.
        if (path == null  ||
            path.equals(""))
        {
            m_path = m_dfApp.getApplicationPath();
        }
        else
        {
            m_path = path;
        }
        m_acl = acl;
        m_ownerName = ownerName;

        if (m_name != null)
        {
            // Check if the object already exists in the repository
            m_dfApp.getFolderId();
			IDfSysObject objExists = (IDfSysObject)getObjectByTypeAndPath(
								m_theNode.getType(), m_path,	m_name);

            if (objExists != null)
            {
                IDfId idActual = objExists.getObjectId();
				m_actualObjID = idActual;
                // Shows whether the existing object is already tracked by the application.
                appRef = m_dfApp.getObjectReferenceById(idActual);

                if (appRef == null)
                {
                    IDfId docId = objExists.getObjectId();
                    m_dfProcedureObj = (IDfSysObject) m_context.getObject(docId);

                    m_actualObjID = docId;
                    // With no reference, any checkout of the object flags it, as no lock owner is
                    // checked here.
                    if (m_dfProcedureObj.isCheckedOut())
                    {
                        m_isCheckedOut = true;
                        m_lockOwner = "not us";
                        m_verification = -2;
                    }
                }
                else if (appRef.isCheckedOut() &&
                         !appRef.ownLock())
                {
                    m_isCheckedOut = true;
                    m_lockOwner = "not us";
                    m_verification = -2;
                }
            }
            else
            {
                // Nothing of this type and name under m_path, so install will create it; with a
                // null m_name the flag stays as init left it.
                m_object_new = true;
            }
        }
        return appRef;
    }

    public void install(IDfAppRef appRef)
        throws DfException, DfApplicationStateException, DfDocAppException
    {
		IDfId idActual = null;

		// A non-null id means this node was already installed earlier in the run, so the object is
		// only relinked into m_path and saved instead of created again.
		idActual        = theEngine.getSetOfPreviouslyVisitedNodes()
								.getDfInstallerNode_searchByDpsExportNode(m_theNode);

		if (idActual == null)
		{
			m_bFirstInstall = true;
        	// Only unflagged objects proceed; a value of -2 set by verifyObject skips the install.
        	if (m_verification == 0)
			{
				if (isObjectNew())
				{
					createNewObject();
					m_dfProcedureObj.save();

					if (isObjectInDocApp(m_theNode))
						m_dfApp.addObjectById(getObjectId());
					m_verification = -4;
				}
				else
				{
					// With the ignore option the content is left untouched but the object is still
					// added to the application; with a null appRef nothing is rewritten and
					// m_verification stays 0.
					if (m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
					{
						if (appRef != null)
						{
							checkout(appRef);
							insertObjectData();

							if (m_theNode.getUpgradeOption() == IDfApplication.UPGOPTION_VERSION)
								checkin(appRef);
							else
								saveAsSameVersion(appRef);
							m_verification = -4;
						}
					}
					if (isObjectInDocApp(m_theNode))
						m_dfApp.addObjectById(m_actualObjID);
				}
			}

		}
		else
		{
			m_bFirstInstall = false;
			m_actualObjID = idActual;
			m_dfProcedureObj = (IDfSysObject) m_context.getObject(m_actualObjID);

			m_object_new = false;
			// link does nothing if an object of this name already exists under m_path.
			link(m_path);
			m_dfProcedureObj.save();
		}
	}

    // Installs by folder path, without an application reference
	public void install()
		throws DfException, DfApplicationStateException, DfDocAppException
	{
        if (m_verification == 0)
		{
			// With two or more linked folders the first is the primary one; with 0 or 1, m_path is
			// primary. Example: folders "/A" and "/B" with m_path "/A" create the object in "/A"
			// and then link it into "/B".
			int		iVerPolLength = m_theNode.getNumberOfFoldersLinked();
			String	sFolderPathLinked;

			//	The first folder path is the 0-index path.
			if (iVerPolLength > 1)
				sFolderPathLinked = m_theNode.getFolderPathLinkedAtIndex(0);
			else
				sFolderPathLinked = m_path;
				
			if (isObjectNew())
			{
				// The object is created only when m_path is the primary folder; otherwise the loop
				// only links an object already found at m_path.
				if (m_path.equals(sFolderPathLinked))
				{
					createNewObject();
					m_dfProcedureObj.save();
				}
				
				for (int iterate = 1; iterate < iVerPolLength; iterate++)
				{
					// Secondary folders that do not exist in the repository are skipped.
					if (m_context.getFolderByPath(m_theNode.getFolderPathLinkedAtIndex(iterate)) != null)
					{
						//	This is a secondary folder path.
						//	Link the object found under m_path into it.
						IDfSysObject sysObj = (IDfSysObject)getObjectByTypeAndPath("dm_procedure", m_path, m_name);
						if (sysObj != null)
						{
							IDfId idActual = sysObj.getObjectId();
		
							m_dfProcedureObj = (IDfSysObject) m_context.getObject(idActual);
							m_actualObjID = idActual;
		
							String sFolderPath = m_theNode.getFolderPathLinkedAtIndex(iterate) + "/" + m_name;
							IDfSysObject sObj = (IDfSysObject) 
													m_context.getObjectByPath(sFolderPath);

							// Links only when nothing of that name already sits in the secondary
							// folder, so the object is not linked twice.
							if (sObj == null)
							{
								m_dfProcedureObj.link(m_theNode.getFolderPathLinkedAtIndex(iterate));
								m_dfProcedureObj.save();
							}
						}
		
					}
				}

				// Set whether or not an object was created or linked.
				m_verification = -4;
			}
			else
			{
				// checkout sets m_isCheckedOut only if the object is found, and
				// saveAsSameVersion(null) then saves just the procedure.
				checkout();
				insertObjectData();

		        if (m_theNode.getUpgradeOption() == IDfApplication.UPGOPTION_VERSION)
					checkin();
		        else
					saveAsSameVersion(null);
				m_verification = -4;
			}
		}
	}

    public void createNewObject()
        throws DfException, DfDocAppException
    {
        IDfSysObject dbSysObj = (IDfSysObject)m_context.newObject("dm_procedure");
        m_actualObjID = dbSysObj.getObjectId();
        m_actualObjID.getId();
        m_dfProcedureObj = dbSysObj;

        // Set before insertObjectData so that it links the new object into m_path.
        m_object_new = true;

        insertObjectData();
    }

    public void insertObjectData()
        throws DfException, DfDocAppException
    {
        // The base class fills the data common to all installer objects before the
        // procedure-specific attributes.
        super.insertObjectData(m_dfProcedureObj, m_theNode);
        loadCommonAttributes(m_theNode, m_dfProcedureObj);
                                                                                                                                                           
        m_dfProcedureObj.setObjectName(m_theNode.getObjectName());
                                                                                                                                                           
        if (m_symbolicLabel != null)
            m_dfProcedureObj.mark(m_symbolicLabel);

        m_dfProcedureObj.setBoolean("user_runnable", m_theNode.getUserRunnable());
		int 				numberOfFiles = m_theNode.getNumberOfFiles();

        // Handle assignment of owner and acl
        assignOwner(m_dfProcedureObj, m_ownerName);
        applyPermissions(m_dfProcedureObj, m_acl);

		// Only new objects are linked; existing ones keep their folders.
		if (m_object_new)
			link(m_path);

		// Each file name is resolved against the engine's archive folder and stored as content
		// page iterate; example: two files give pages 0 and 1, and a missing file leaves its page
		// unset.
		for (int iterate = 0; iterate < numberOfFiles; iterate++)
		{
			String fileName = m_theNode.getNameOfFileAtIndex(iterate);
			File archivePath = theEngine.getDocAppArchivePath();
			File contentFile = new File(archivePath, fileName);

			if (contentFile.exists())
			{
				m_dfProcedureObj.setFileEx(
					contentFile.getPath(), 
					m_theNode.getContentType(),
					iterate, 
					null);
			}
		}
    }

    private void loadFromDocbase()
        throws DfException
    {
		;
	}

    private void loadFromExternalApp(DpsExportNode_Procedure theNode)
    {
        m_theNode = theNode;
    }

    public void applyPermissions(String acl)
            throws DfDocAppException, DfException
    {
        // If permissions are not provided, don't assign anything;
        // null means default
        if (acl != null  &&
            !acl.equals(""))
        {
            // Single quotes in the name are doubled for the query, so a'b becomes 'a''b'.
            IDfACL docAcl = (IDfACL)
                m_context.getObjectByQualification("dm_acl where object_name = '" + acl.replace("'", "''") + "'");

            if (docAcl == null)
            {
                throw new DfDocAppException(
                  4263, acl, "", "");
            }
            else if (docAcl.getDomain().equals("dm_dbo")  ||
                docAcl.getDomain().equals(m_context.getDocbaseOwnerName()))
            {
                m_dfProcedureObj.setACLName(acl);
                m_dfProcedureObj.setACLDomain("dm_dbo");
            }
            else if (docAcl.getDomain().equals(m_context.getLoginUserName()))
            {
                m_dfProcedureObj.setACLName(acl);
                m_dfProcedureObj.setACLDomain(m_context.getLoginUserName());
            }
            else
            {
                throw new DfDocAppException(
                    4262, acl, m_context.getLoginUserName(), "");
            }
        }
    }

	protected void link(String sPath)
		throws DfException, DfDocAppException
	{
		boolean	bProceed = true;

		// Does nothing when an object of the node's type and name is already under m_path.
		IDfSysObject objExists = (IDfSysObject)getObjectByTypeAndPath(
									m_theNode.getType(), m_path,	m_name);

		if (objExists == null)
		{
			// A missing target folder is handed to the engine with setObjectToBeLinked. On a first
			// install the object goes to SYSTEM_TEMP for now; otherwise no link is made.
			if (m_context.getFolderByPath(sPath) == null)
			{
				theEngine.setObjectToBeLinked(m_dfProcedureObj, sPath);
				if (m_bFirstInstall)
					m_path = SYSTEM_TEMP;
				else
					bProceed = false;
			}				

			if (bProceed)
			{
				try
				{
					// The link target is m_path, which the callers shown pass as sPath unless it
					// was swapped for SYSTEM_TEMP.
					m_dfProcedureObj.link(m_path);
				}
				catch (DfException dfe)
				{
					// Link failures are rethrown as error 4270 with the path and object name.
					throw new DfDocAppException(
								4270,
								m_path, m_dfProcedureObj.getObjectName(), "");
				}
			}			
		}
	}

    protected  boolean  isObjectInDocApp(DpsExportNode theNode)
    {
            // Casts the node, so any node that is not a procedure node raises ClassCastException.
            return (((DpsExportNode_Procedure)theNode).isObjectInDocApp());
    }
}
