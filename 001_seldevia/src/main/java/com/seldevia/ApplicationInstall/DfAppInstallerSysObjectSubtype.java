package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Content;
import com.seldevia.ApplicationManager.DpsExportNode_SysObjectSubtype;
import com.seldevia.ApplicationManager.DpsSetOfAttributes;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.util.Vector;

/**
 * Installs one sysobject node: verifyObject finds any existing object, then install creates or
 * updates it. m_isCheckedOut keeps the checkout and checkin calls paired.
 */
public class DfAppInstallerSysObjectSubtype extends DfAppInstallerObject
{
  //===================================================================================
  //	Class Fields
  //===================================================================================

  public IDfSysObject 	m_dfObj = null;
  public DpsExportNode_SysObjectSubtype m_theNode;
  public String 		m_path = null;
  public String 		m_permissionName = null;
  public String                m_symbolicLabel = null;
  public String                m_ownerName = null;
  /**
   * True only on the first visit of a node in sysObjInstall; link uses it to choose between
   * staging in /Temp and deferring the link.
   */
  private boolean       m_bFirstInstall = false;

  /**
   * Staging folder used by link when the target folder does not exist yet on a first install.
   */
  public static final String SYSTEM_TEMP = "/Temp";


  public DfAppInstallerSysObjectSubtype()
  {
  }//

  //===================================================================================
  //	init
  //===================================================================================
  public void init()
  {
    m_object_new = false;
  }//

  //===================================================================================
  //	DfAppInstallerSysObjectSubtype Constructor
  //===================================================================================
  public DfAppInstallerSysObjectSubtype(String name,
                                        DpsExportNode_SysObjectSubtype theNode,
                                        IDfSession session,
                                        IDfApplication dfApp)
      throws DfException
  {
	  init();
    m_name      = name;
    m_dfApp     = dfApp;
    m_context   = session;

    loadFromExternalApp(theNode);

	  // Must follow loadFromExternalApp, because m_theNode is null until then.
	  m_type = m_theNode.getCreationType();
  }//

//////////////////////////////////////////////////////////////////////////////
  public IDfId getActualObjId()
  {
	return m_actualObjID;
  } // getActualObjId

//////////////////////////////////////////////////////////////////////////////
  public String getImplicitVersionLabel() throws DfException
  {
	// Needs m_dfObj, which is set only after verifyObject finds an object or createNewObject makes
	// one.
	return m_dfObj.getImplicitVersionLabel();
  } // getImplicitVersionLabel

//////////////////////////////////////////////////////////////////////////////
  public void setSymbolicVersionLabel(String label) throws DfException
  {
	// A null label is ignored and the previous label is kept.
	if ( label != null )
		m_symbolicLabel = label;
  } // setSymbolicVersionLabel

  //===================================================================================
  //	checkin
  //===================================================================================
  public void checkin(IDfAppRef theAppRef)
      throws DfException, DfApplicationStateException
  {
    //Only check in an existing object that is checked out

    if(!isObjectNew() && m_isCheckedOut)
    {

      if (theAppRef != null)
      {
		// The old reference is removed because checking it in below yields a new version with a
		// new id; that new version is added back.
		m_dfApp.removeObjectReference(theAppRef);

		//The object id in the application object reference may be wrong
		//because the subobject had already existed, and they stopped
		//installation at verify for that object.  We want to
		//check that object in.
		checkin();

		// m_actualObjID now holds the id returned by this object's check-in, so the reference
		// points at the new object version.
		theAppRef.setApplicationObjectId(m_actualObjID);
		IDfId id = theAppRef.checkin(false,"");

		IDfAppRef newAppRef = (IDfAppRef)m_context.getObject(id);
		m_dfApp.addObjectReference(newAppRef);

        // The data marker is reapplied to the new reference version and saved, since it was set on
        // the previous one.
        if (m_theNode.isDataObject())
        {
          insertAppRefData(newAppRef);

          newAppRef.save();
        }
      }
      else
      {
		checkin();
      }
    }
  }//

  //===================================================================================
  //	checkin
  //===================================================================================
  public void checkin()
      throws DfException, DfApplicationStateException
  {
    //Only check in an existing object that is checked out

    if(!isObjectNew() && m_isCheckedOut)
    {
      if (m_dfObj != null)
      {
		// Check-in returns the new version's id, so m_actualObjID always follows the latest
		// version.
		m_actualObjID = m_dfObj.checkin(false, m_symbolicLabel);
 		m_isCheckedOut = false;
      }
    }
  }//

  //===================================================================================
  //	saveAsSameVersion
  //===================================================================================
  public void saveAsSameVersion(IDfAppRef theAppRef)
      throws DfException, DfApplicationStateException
  {
    //Only save an existing object that is checked out

    if(!isObjectNew() && m_isCheckedOut)
    {
		m_dfObj.save();

		if (	theAppRef != null)
        theAppRef.save();
	    	}
  }//

  //===================================================================================
  //	checkout
  //===================================================================================
  public void checkout(IDfAppRef theAppRef)
      throws DfException
  {
    //get the dfObj, that is the new application object
    // this is important because we could be version controlled
    // then, the object id (application object id) can be different from
    // the actual object id

    if (theAppRef != null)
    {
      theAppRef.checkout();

		IDfId id_ = theAppRef.getApplicationObjectId();
		m_dfObj = (IDfSysObject) m_context.getObject(id_);
    }
    else
    {
		// May be null when nothing matches the type, path and name; checkout() then does nothing.
		m_dfObj = (IDfSysObject) getObjectByTypeAndPath(m_theNode.getCreationType(), m_path, m_name);
      }
	checkout();
  }//

  //===================================================================================
  //	checkout
  //===================================================================================
  public void checkout()
      throws DfException
  {
    //Only check out an existing object that is not yet checked out

    if(!isObjectNew() && !m_isCheckedOut)
    {
	if (m_dfObj != null)
			{
        // The id is recorded before checkout so checkin and the reference code have it.
        m_actualObjID = m_dfObj.getObjectId();
		m_dfObj.checkout();
		m_isCheckedOut = true;
      }
    }
  }//

  //===================================================================================
  //	cancelCheckout
  //===================================================================================
  public void cancelCheckout(IDfAppRef theAppRef)
      throws DfException
  {
    //Only cancel checkout of an existing object that is checked out

    if(!isObjectNew() && m_isCheckedOut)
    {

      // The reference's checkout is cancelled before the object's own.
      if (theAppRef != null)
		theAppRef.cancelCheckout();

	cancelCheckout();
    }
  }//

  //===================================================================================
  //	cancelCheckout
  //===================================================================================
  public void cancelCheckout()
      throws DfException
  {
    //Only cancel checkout of an existing object that is checked out

    if(!isObjectNew() && m_isCheckedOut)
    {
		if (m_dfObj != null)
		{
			m_dfObj.cancelCheckout();
	 		m_isCheckedOut = false;
	}
    }


  }//

  //===================================================================================
  //	checkObjectExistsInApp
  //===================================================================================
  public IDfAppRef checkObjectExistsInApp()
      throws DfException
  {
    IDfAppRef theAppRef = null;

	  // Check to see if DocApp object exists

     IDfAppRefEnumeration appRefEnum = getObjectEnum();

	while (appRefEnum.hasMoreElements())
      {
		IDfAppRef curr = appRefEnum.nextElement();
		IDfId id = curr.getApplicationObjectId();

		// Needs m_dfObj set. The first reference whose application object id matches wins; with no
		// match this returns null and m_object_new is unchanged.
		if(id.equals(m_dfObj.getObjectId()))
		{
	  	theAppRef = curr;
		m_object_new = false;
		break;
	}
      }
     return theAppRef;
  }//

  //===================================================================================
  //	getObjectEnum
  //===================================================================================
  protected IDfAppRefEnumeration getObjectEnum() throws DfException
  {
	// Subclasses can override this to limit which references are searched.
	return m_dfApp.elements(IDfApplication.TYPE_ALL);
  }

  //===================================================================================
  //	verifyObject
  //===================================================================================
  public IDfAppRef verifyObject(String newPath,
				String permissionName_,
				String owner_)
		    throws DfException
{
	IDfAppRef theAppRef = null;

	// Stored for later use by link, applyPermissions and assignOwner during install.
	m_path           	= newPath;
	m_permissionName 	= permissionName_;
	m_ownerName = owner_;

	if (m_name != null)
	{
		// The lookup uses type, name, language code, content type and folder. When it finds
		// nothing, it falls back to an object already created for this same node earlier in the
		// run.
		IDfSysObject obj = (IDfSysObject) getObjectByTypeAndPath(m_theNode.getCreationType(), m_path, m_name);
		if (obj == null)
		{

		  // See if we have installed this object during this installation session
		  // If so, get it from our set of visited nodes
		IDfId objectId =  theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(m_theNode);
		  if (objectId != null)
		  {
			obj = (IDfSysObject) m_context.getObject(objectId);
		  }
		}

		if (obj != null)
		{
			m_dfObj        = obj;
			m_actualObjID   = m_dfObj.getObjectId();
			m_object_new    = false;

			if (isObjectInDocApp(m_theNode))
			{
				theAppRef = checkObjectExistsInApp();
			}

			// If another user holds the lock, m_verification becomes -2 and sysObjInstall skips
			// the node. If we hold it, m_isCheckedOut stays true so no second checkout is
			// attempted.
			if (m_dfObj.isCheckedOut())
			{
				m_isCheckedOut = true;

				if (!(m_dfObj.isCheckedOutBy(m_context.getLoginUserName())))
				{
					m_lockOwner    = "not us";
					m_verification = -2;
			}
		}
	}
      else
      {
		// When m_name is null, neither branch runs and the state stays unchanged.
		m_object_new = true;
      }
    }

    return theAppRef;
}//

  //===================================================================================
  //	install
  //===================================================================================
  public void install(IDfAppRef theAppRef)
			throws DfException, DfApplicationStateException, DfDocAppException
  {
    sysObjInstall(theAppRef);
  }

  //===================================================================================
  //	sysObjInstall
  //===================================================================================
  protected void sysObjInstall(IDfAppRef theAppRef)
      throws DfException, DfApplicationStateException, DfDocAppException
  {
    //if the object is not installed and not there, create a new one

    if (m_verification == 0)
    {
      // Nodes already visited during this installation are only re-linked and saved
      if (theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(m_theNode) == null)
      {
		// Any m_verification other than 0, such as the -2 set for a lock held by someone else,
		// skips this whole method.
		m_bFirstInstall = true;

			if (isObjectNew())
		  {
			createNewObject();

			m_dfObj.save();

			theEngine.addToListOfObjectsToAttach(m_theNode);

			if (isObjectInDocApp(m_theNode))
			{
				IDfAppRef newAppRef = m_dfApp.addObjectById(getObjectId());

				if (m_theNode.isDataObject())
				{
					insertAppRefData(newAppRef);
				}

				newAppRef.save();
			}

			m_verification = -4;
		}
		else
		{
			// Upgrade option 2 never touches the object's data; the else branch below only
			// registers it with the application.
			if (m_theNode.getUpgradeOption()
			    !=  2)
			{
				if (isObjectInDocApp(m_theNode))
				{

				// An existing object with no reference gets one first, so the update path can
				// check it out through that reference.
				if (theAppRef == null)
				{
					IDfId objId = getObjectId();
					theAppRef = m_dfApp.addObjectById(objId);

					if (m_theNode.isDataObject())
						{
							insertAppRefData(theAppRef);
					}

					theAppRef.save();
				}

				//If the object should only be updated when newer than source,
				//check if the target is, in fact, newer or not
				boolean bNewer = true;

				// isSrcNewer returns false here, so without an override option 4 never updates the
				// object.
				if (m_theNode.getUpgradeOption()
				      ==  4)
				{
				  bNewer = isSrcNewer();
				}

				if (theAppRef != null && bNewer)
				{
				  checkout(theAppRef);

				  insertObjectData();

				  // Option 3 checks in a new version; every other option saves over the current
				  // version.
				  if (m_theNode.getUpgradeOption()
				      ==  3)
				  {
					checkin(theAppRef);

				  }
				  else
				  {
					saveAsSameVersion(theAppRef);
				  }

				  // When no update happened, m_verification stays 0.
				  m_verification = -4;
				}
			}
			else
			{
				//If the object should only be updated when newer than source,
				//check if the target is, in fact, newer or not
				boolean bNewer = true;

				if (m_theNode.getUpgradeOption()
					==  4)
				{
				  bNewer = isSrcNewer();
				}

				if (bNewer)
				{
				  checkout(null);

				  insertObjectData();

				  if (m_theNode.getUpgradeOption()
						==  3)
				  {
					checkin(null);

				  }
				  else
				  {
					saveAsSameVersion(null);
				  }

				  m_verification = -4;
				}
			}

			// Queued for attaching whether or not its data was updated.
			theEngine.addToListOfObjectsToAttach(m_theNode);
			}
			else
			{
			// Only register the existing object with the application
			if (isObjectInDocApp(m_theNode) && theAppRef == null)
			{
				  IDfAppRef newAppRef = m_dfApp.addObjectById(m_actualObjID);

				  if (m_theNode.isDataObject())
				  {
					  insertAppRefData(newAppRef);
				  }

				  newAppRef.save();
				}
		}
      }
}
else
		       {
	// A revisit never stages in /Temp: if the folder is missing, link queues the object instead.
	m_bFirstInstall = false;

	// Note that here we force the link anyway, because we might need to
	// re-link something that was previously unlinked (previously visited).
	link(m_path);

	// m_dfObj comes from verifyObject's lookup in the previously visited nodes.
	m_dfObj.save();
}
}
}//

	//==========================================================================
	// Subclass can override
	//==========================================================================
    protected boolean isSrcNewer() throws DfException
    {
	// Base behaviour: never newer, so upgrade option 4 makes no change.
	return false;
    }

  //===================================================================================
  //  createNewObject
  //===================================================================================
  public void createNewObject()
      throws DfException, DfDocAppException
  {
      IDfSysObject object = (IDfSysObject)m_context.newObject(m_type);

	m_actualObjID = object.getObjectId();

      m_actualObjID.getId();

      m_dfObj = object;

    // Set before insertObjectData so the shared attribute code sees a new object.
    m_object_new = true;

    insertObjectData();
  }//

  //===================================================================================
  //	insertObjectData
  //===================================================================================
  public void insertObjectData()
      throws DfException, DfDocAppException
  {
    // Common Data
      super.insertObjectData(m_dfObj, m_theNode);

    m_dfObj.setObjectName(m_theNode.getObjectName());

    // Owner, ACL and folder are set before content, so a content failure below leaves them already
    // applied in memory.
    assignOwner(m_dfObj, m_ownerName);

	  //Set permissions
	  applyPermissions(m_dfObj, m_permissionName);

	  //Link it in proper location
	link(m_path);

	  //Set subtype attributes
	setSubtypeAttributes(m_theNode.getSetOfAttributes(),
						m_dfObj);

	//Make label
	String[] optionLabels = m_theNode.getExplicitVersionLabels();
	// A null label array means no explicit labels are added.
	if ( optionLabels != null ) {
		for(int i = 0, n = optionLabels.length; i < n; ++i){
			m_dfObj.mark(optionLabels[i]);
		} // for
	}

      // On the invalid-storage error, the storage type is cleared and both content steps are
      // retried once. A second failure, or any other error, propagates.
      try {

			// Set the content of the object
          setContentFiles();

        // Set the renditions of the object
          setRenditionContent();

      } catch (DfException e) {

        // Or if this storage_type error,
        if (-1 != (e.getMessage().indexOf("DM_SYSOBJECT_E_INVALID_STORAGE"))) {

              // Display a warning message to the user that the storage type is being changed
            theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" +
                                        DpsUtilities.getDocAppBundleString(4295,
                                                                           m_dfObj.getStorageType(),
                                                                           m_dfObj.getObjectName(),
                                                                           "") +
                                        "</FONT></P>");

              // Set the storage type to ""
              m_dfObj.setStorageType("");

			// Try again to set the content
          setContentFiles();

        // Set the renditions of the object
          setRenditionContent();


          // Else storage_type is OK, so rethrow the exception
        } else {

          throw e;
        } // if (-1 != (e.getMessage().indexOf("DM_SYSOBJECT_E_INVALID_STORAGE")))
      }   // catch



    // For a WAR, referenced nodes are created first. The object is then also linked into
    // /System/Modules/SBO unless m_path already is that folder.
    if ( m_theNode.isWar() )
    {
		Vector nodes = m_theNode.getReferencedNodes();
		for ( int i=0;i<nodes.size();i++ )
      {
		DpsExportNode node = (DpsExportNode) nodes.get(i);
		 theEngine.createObjectUsingNode(node);
	}

	if (!m_path.equals("/System/Modules/SBO"))
	{
		String query =
			"dm_sysobject where r_object_id"
				+ "='" + m_dfObj.getObjectId().getId() + "'" +
			" and folder ('/System/Modules/SBO')";

		IDfId theID= m_dfObj.getSession().getIdByQualification(query);
		// The link is added only when the object is not already in that folder, so it is never
		// linked twice.
		if ((theID == null) || (theID.isNull()))
		{
			m_dfObj.link("/System/Modules/SBO");
	    }
	}
      }
  }//

  //===================================================================================
  //	loadFromExternalApp
  //===================================================================================
  private void loadFromExternalApp(DpsExportNode_SysObjectSubtype theNode)
  {
    m_theNode = theNode;
  }//

  //===================================================================================
  //	link
  //===================================================================================
  protected void link(String msPath)
      throws DfException, DfDocAppException
  {
	boolean bLinkInDocApp = true;

	 // The lookup uses m_path, not msPath. If an object with this name already sits at m_path,
	 // nothing is linked.
	 IDfSysObject obj = (IDfSysObject) getObjectByTypeAndPath(m_theNode.getCreationType(), m_path, m_name);

	if (obj != null)
	{
		return;
	}

	// A missing target folder means either staging under /Temp on a first install or deferring the
	// link on a revisit.
	IDfFolder dir = m_context.getFolderByPath(msPath);

	if (dir == null)
	{
		//make sure that this is not a bogus link exception
		String bogusPath = null;

        // m_path is overwritten here, so later lookups and links for this object use the staging
        // location.
        if(m_bFirstInstall)
        {
              // The staging location, temp.
              m_path = SYSTEM_TEMP;

              if(m_theNode.getType().equals("dm_folder"))
              {
                  String folderQuery = "dm_folder WHERE " +
                                       "object_name = " +
                                       "'" + DfAppUtils.insertEscapeChar(m_name, '\'') +
                                       "'";

                  String qualification = folderQuery + " and folder(" +
                                         "'" + DfAppUtils.insertEscapeChar(m_path, '\'') +
                                         "')";

                  IDfId theID = m_context.getIdByQualification(qualification);

                  // A folder named like this one already exists in /Temp. To avoid the clash, the
                  // folder is staged in a new subfolder named after its own id, e.g. /Temp/<object
                  // id>.
                  if ((theID != null) && (!theID.isNull()))
                  {
                          //a folder of that name already exists in temp, so create /Temp/<object id> and link the new folder there
                          IDfFolder createdFolder = (IDfFolder)m_context.newObject("dm_folder");
                          createdFolder.setObjectName(m_dfObj.getObjectId().getId());
                          createdFolder.link(SYSTEM_TEMP);
                          createdFolder.save();

                          m_path = SYSTEM_TEMP + "/" + m_dfObj.getObjectId().getId();
                          bogusPath = m_path;
                  }
              }
        }
        else
        {
              // Don't link it in the new location.  Queue this node so that
              // it can be linked later.

              bLinkInDocApp = false;
            }

            // In both cases the engine gets the intended path and any staging subfolder, so the
            // object can be relinked later.
            theEngine.setObjectToBeLinked(m_dfObj, msPath, bogusPath);
        }

	 if (bLinkInDocApp)
	 {
		   try
		   {
                    m_dfObj.link(m_path);
		  }

		  // Report the link failure
		  catch (DfException e)
              {
			// Link failures are rethrown with the object name, the path and the original message.
			throw new DfDocAppException(4270,
						    m_dfObj.getObjectName(),
						    m_path,
						    e.getMessage());
	    }
      }
  }//

  //===================================================================================
  //	applyPermissions
  //===================================================================================
  public void applyPermissions(String permissionName_)
      throws DfDocAppException, DfException
  {
    //Set permissions
    //
    if(permissionName_ != null &&
       !permissionName_.equals(""))
  {
    // The alias is resolved first, so the ACL is looked up and assigned by its real name.
    String resolvedName = m_context.resolveAlias(null, permissionName_);

     // Only the single ACL this query returns is checked, even if several share the name.
     IDfACL acl = (IDfACL)m_context.getObjectByQualification("dm_acl"
											    + " where object_name = '"
											    + DfAppUtils.insertEscapeChar(resolvedName, '\'') + "'");

    if(acl == null) //this iff the permission is not in the system
    {
      throw new DfDocAppException(4263,
				  permissionName_,
				  "",
				  "");
    }
    else //acl != null
    {
      // ACLs owned by dm_dbo or the docbase owner are assigned with domain dm_dbo. ACLs owned by
      // the login user keep that user's domain. Any other owner is rejected.
      if(acl.getDomain().equals("dm_dbo") ||
	 acl.getDomain().equals(m_context.getDocbaseOwnerName()))
      {
	m_dfObj.setACLName(resolvedName);
	m_dfObj.setACLDomain("dm_dbo");
      }
      else if(acl.getDomain().equals(m_context.getLoginUserName()))
      {
	m_dfObj.setACLName(resolvedName);
	m_dfObj.setACLDomain(m_context.getLoginUserName());
      }
      else
      {
	throw new DfDocAppException(4262,
				    resolvedName,
				    m_context.getLoginUserName(),
				    "");
      }
    }
  }
    //else (permission is null or "")
    //use default value from the docbase
}//

  //===================================================================================
  //	insertAppRefData
  //===================================================================================
  public void insertAppRefData(IDfAppRef theAppRef)
      throws DfException
  {
	// Marks the reference as a data object; callers save it afterwards.
	theAppRef.setSpecialApp("DATA");
  }//

  //===================================================================================
  //	setContentFiles
  //===================================================================================
  protected void setContentFiles()
      throws DfException
  {
	int iNumber = m_theNode.getNumberOfFiles();
	// The file index is used as the page number. Missing files are skipped, leaving that page
	// unset.
	for ( int i=0;i<iNumber;i++ )
      {
		String fileName = m_theNode.getNameOfFileAtIndex(i);
		File path = theEngine.getDocAppArchivePath();

		File file = new File(path, fileName);

		if ( file.exists())  {
			m_dfObj.setFileEx(file.getPath(), m_theNode.getContentType(), i,
								null);
		}
  }
}//

  //===================================================================================
  //	setRenditionContent
  //===================================================================================
  protected void setRenditionContent()
      throws DfException
  {
    // Loop through the content object nodes
	int number = m_theNode.getNumberOfContentObjectNodes();

    // Set the fIsPrimaryContent flag to true
    boolean fIsPrimaryContent = true;

    for (int i = 0; i < number; ++i)
    {
      // Get a content object node
	DpsExportNode_Content contentNode = (DpsExportNode_Content) m_theNode.getContentObjectNode_atThisIndex(i);

      // Get the rendition
	int renditionNum = contentNode.getRendition();

      // Get the format name
	String formatName = contentNode.getFormatName();

      // Get the file name
	String fileName = contentNode.getFileName();

      // Make the file with the index
	File path = theEngine.getDocAppArchivePath();

	File file = new File(path, fileName);

      // Does the file exist?
      if (file.exists())
      {
        // If the file exists, find out what it's page number is
	  int pageNumber = m_theNode.getPageNumberForContentNode_atThisIndex(i);

        // If this is the primary content of the object
        if (renditionNum == 0)
        {
		m_dfObj.setFileEx(file.getPath(), formatName, pageNumber, null);

		// If this is a rendition
        }
		else if (renditionNum == 2)
        {
          m_dfObj.addRenditionEx(file.getPath(), formatName, pageNumber, null, false);
        }
      }
    }
  }//

	//========================================================================
	//========================================================================
	protected IDfPersistentObject getObjectByTypeAndPath(String newType,
			String msPath, String msName) throws DfException
	{
		// Example: type dm_document, name readme, no language, no content type, path /X gives:
		// dm_document WHERE object_name = 'readme' and language_code IS NULLSTRING and
		// folder('/X').
		String query = DfAppUtils.insertEscapeChar(newType, '\'') + " WHERE "
				+ "object_name = "
				+ "'" + DfAppUtils.insertEscapeChar(msName, '\'') + "'";
		String contentType =  m_theNode.getContentType();
		String languageCode = getValueForLanguageCodeAttr();

		// Without a language code, only objects with an empty language_code match.
		if (languageCode != null && !languageCode.equals(""))
			query += (" and language_code = " + "'"
					+ DfAppUtils.insertEscapeChar(languageCode, '\'') + "'");
		else
			query += (" and language_code IS NULLSTRING");

		if (contentType != null && !contentType.equals(""))
			query += (" and a_content_type = " + "'"
					+ DfAppUtils.insertEscapeChar(contentType, '\'') + "'");

		if (msPath != null && !msPath.equals(""))
			query += ( " and folder('" +
					DfAppUtils.insertEscapeChar(msPath, '\'') + "')");

		return m_context.getObjectByQualification(query);
	}

	//========================================================================
	//========================================================================
	protected boolean isObjectInDocApp(DpsExportNode theNode) {
		// Throws ClassCastException unless the node is a DpsExportNode_SysObjectSubtype.
		return ((DpsExportNode_SysObjectSubtype)theNode).isObjectInDocApp() ;
	}

	//========================================================================
	//========================================================================
	private String getValueForLanguageCodeAttr() throws DfException
	{
		String[] languageCode = new String[1];
		DpsSetOfAttributes setOfAttrs = m_theNode.getSetOfAttributes();
		if (setOfAttrs != null)
		{
			int num = setOfAttrs.getNumOfAttributes();
			for (int i = 0; i < num; ++i)
			{
				// The first value of the first language_code attribute is used. Null means no
				// attribute set or no such attribute.
				if (setOfAttrs.getAttributeNameAtIndex(i).equals("language_code"))
				{
					languageCode = setOfAttrs.getStringAttributeDataAtIndex(i);
					return languageCode[0];
				}
			}
		}

		return null;
	}
}
