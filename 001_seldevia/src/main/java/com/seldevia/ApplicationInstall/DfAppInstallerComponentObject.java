package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_Component;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.util.Vector;

//represents installer Component object
public class DfAppInstallerComponentObject extends DfAppInstallerObject
{
	//instance variables
	public IDfSysObject					m_dfCompObj   = null;		/* the actual docbase object */
	public DpsExportNode_Component		m_theNode;					/* the corresponding node in the apt file */

	/**
	 * The folder the component is looked up in and linked to; verifyObject(String, String, String)
	 * falls back to the application path when none is given.
	 */
	public String	  m_path;
	public String	  m_acl;
	public String	  m_ownerName;

	//methods
	//constructor
	public DfAppInstallerComponentObject( String name, 
										  DpsExportNode_Component importNode,  
										  IDfSession context, 
										  IDfApplication dfApp )
	throws DfException	
	{
		//initial
		init();
		//setup
		m_name    = name;
		m_dfApp	  = dfApp;
		m_context = context;
		//setup from external nodes
		loadFromExternalApp(importNode);
	}

	//special constructor to allow loading directly from a local docbase
	public DfAppInstallerComponentObject( String name,
	                                      IDfId docbaseObjectID,
										  IDfSession context, 
										  IDfApplication dfApp,
										  IDfSession jdbcSession)
	throws DfException
	{
		//initial
		init();
		//setup
		m_name          = name;
		m_dfApp	        = dfApp;
		m_context       = context;
		m_actualObjID   = docbaseObjectID;

		loadFromDocbase(jdbcSession);
	}

	public void init()
	{
		m_type     = "dm_component";
		m_object_new = false;
	}

	/**
	 * Only top-level components are re-added to the application; dependent components remain
	 * reachable through their parent.
	 */
	public void checkin( IDfAppRef appRef) 
	throws DfException, DfApplicationStateException
	{
		String apphname = m_dfCompObj.getObjectName();
		String actualname = m_actualObjID.getId();

		if (!isObjectNew())
		{
			if(appRef != null)
			{
				//checkin this object
				m_actualObjID = m_dfCompObj.checkin(false,"");
				//update the application reference
				appRef.setApplicationObjectId(m_actualObjID);
				//checkin the reference
				IDfId tmpId =   appRef.checkin(false,"");
				//re-get this object from receiving docbase
				IDfAppRef newRef = (IDfAppRef)m_context.getObject(tmpId);

				//if this is a top component - ie. not a child of another component, then add to receiving app
				if (isObjectInDocApp(m_theNode))
				{
					m_dfApp.addObjectReference(newRef);
				}
			}
		}
	}
	
	/**
	 * Saves the checked-out object in place with no new version, for upgrade options other than 3.
	 */
	public void saveAsSameVersion( IDfAppRef appRef)
	throws DfException
	{
		//do we have one
		if (isObjectNew() ==false)
		{
			if (m_isCheckedOut== true )
			{
				//save without checking in
				m_dfCompObj.save();
				if(appRef != null)
				{
					appRef.save();
				}
			}
		}
	}

	//checkout
	public void checkout( IDfAppRef appRef) 
	throws DfException
	{
		//do we already have one
		if(appRef != null)
		{
			//lock app Node
			appRef.checkout();
			m_isCheckedOut = true;
			//get the actual object id
			IDfId tmpid = appRef.getApplicationObjectId();
			String actualname = tmpid.getId();
			//checkout the actual object		
			m_dfCompObj = (IDfSysObject)m_context.getObject(tmpid);
			m_dfCompObj.checkout();
			m_actualObjID = tmpid;
		}
	}

	//cancel check out
	public void cancelCheckout( IDfAppRef appRef) 
	throws DfException
	{
		if (m_dfCompObj != null && m_dfCompObj.isCheckedOut())
		{
			m_dfCompObj.cancelCheckout();
		}
		appRef.cancelCheckout();
		m_isCheckedOut = false;
	}
	
	//checkObjectExistsInApp
	public IDfAppRef checkObjectExistsInApp() 
	throws DfException
	{
		String theName = "";
		//setup
		IDfAppRef appRef = null;
		String apphname = m_dfApp.getApplicationName();
		IDfId docbaseID = m_dfApp.getObjectId();
		String docbasenam = docbaseID.getId();

		//get the application's entries of this kind
		IDfAppRefEnumeration ie = m_dfApp.elements( IDfApplication.TYPE_COMPONENT );
		//		walk through each app ref till we find this object
		while (ie.hasMoreElements())
		{
			//get ref attr 
			IDfAppRef tmpAppRef = ie.nextElement();
			//get actual object id
			IDfId objID = tmpAppRef.getApplicationObjectId();
			//save last actual id
			m_actualObjID = objID;
			String actualname = objID.getId();
			//get actual object
			IDfSysObject actualObj = (IDfSysObject)m_context.getObject(objID);
			//get the name
			theName = actualObj.getObjectName();
			//is a match?
			if( !theName.equals(m_name) ) continue;
			//found it
			appRef = tmpAppRef;
			m_object_new = false;
			break;
		}
		
		return appRef;
	}

	//verify object
	public IDfAppRef verifyObject(String thePath, String theACL, String theOwner)
	throws DfException, DfApplicationStateException
	{
		//override the path with something more specific if provided to this method
		if((thePath != null) && (!thePath.equals("")))
		{
			//apply it
			m_path = thePath;
		}
		//otherwise use the application path
		else
		{
			m_path = m_dfApp.getApplicationPath();
		}

		m_acl    = theACL;
		m_ownerName = theOwner;

		//call version with no parameters
		return verifyObject();
	}

	public IDfAppRef verifyObject()
	throws DfException, DfApplicationStateException
	{
		IDfAppRef  appRef = null;
		//
		if( m_name != null )
		{
			m_dfApp.getFolderId();
			//look up the latest object of this type, name and path
			IDfSysObject tmpObj = (IDfSysObject)getLatestObjectByTypeAndPath( m_theNode.getType(), m_path, m_name );
			//does object exist in target
			if( tmpObj != null )
			{
				//save last actual id
				m_actualObjID = tmpObj.getObjectId();
				//get the appRef in receiving docbase
				appRef = m_dfApp.getObjectReferenceById( tmpObj.getObjectId() );
				//exists in both docbase and target
				if( appRef == null )
				{
					// An existing object that has no reference in this application is handled as
					// new, so a fresh object is created.
					m_object_new = true;
				}
				else
				{
					//is it currently checked out & we did not do it
					if( appRef.isCheckedOut() && !appRef.ownLock() )
					{
						//object is taken
						m_isCheckedOut = true;
						m_lockOwner    = "not us";
						m_verification = -2;
					}
				}
			}
			else
			{
				//object does not even exist in receiving docbase
				m_object_new = true;
			}
		}
		
		return appRef;
	}

	public void install( IDfAppRef appRef) 
	throws DfException, DfApplicationStateException, DfDocAppException
	{
		//if verified ok then proceed
		if( m_verification == 0 )
		{
			//new object - create
			if(isObjectNew())
			{
				//create object
				createNewObject();
				//save in docbase
				m_dfCompObj.save();
				//add object to the receiving application as a child
				if( isObjectInDocApp( m_theNode ) )
				{
					m_dfApp.addObjectById(getObjectId());
				}
				m_verification = -4;
		}
			//upgrade object
			else
			{
				// Upgrade option 2 skips updating the existing object; 3 checks in a new version,
				// and any other value saves in place.
				if(m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE )
				{
					if( (appRef != null) )
					{
						//get the actual object id
						IDfId tmpid = appRef.getApplicationObjectId();
						//get the actual object		
						m_dfCompObj = (IDfSysObject)m_context.getObject(tmpid);
						m_actualObjID = tmpid;

						String nodeVersionStr = m_theNode.getComponentVersion();
						String nodeCompId = m_theNode.getComClassId();
						String prevVersionStr = m_dfCompObj.getString("component_version");
						String prevcomClassId = m_dfCompObj.getString("com_class_id");
						//checkout object
						checkout( appRef );

						//update object
						insertObjectData();
						
						if(m_theNode.getUpgradeOption()== IDfApplication.UPGOPTION_VERSION )
						{
							//check piece back in
							checkin( appRef );
						}
						else
						{
							//save without creating a new version
							saveAsSameVersion(appRef);
						}
						m_verification = -4;
					}
				}
                // if this is a top component of an app, add it to the DocApp
				if( isObjectInDocApp( m_theNode ) )
				{
					// Runs even when the update was skipped, so an existing top component is
					// attached to the application.
					m_dfApp.addObjectById(m_actualObjID);
				}
			}
		}
	}

	public void createNewObject() 
	throws DfException, DfDocAppException, DfApplicationStateException
	{
		//create object
		IDfSysObject tmpObj = (IDfSysObject)m_context.newObject(m_type);
		//save reference
		m_actualObjID  = tmpObj.getObjectId();
		String actualid = m_actualObjID.getId();
		m_dfCompObj = tmpObj;
		m_object_new = true;
		//update attrs
		insertObjectData();
	}

	//insert the objects data
	public void insertObjectData() 
	throws DfException, DfDocAppException, DfApplicationStateException
	{					
		//call parent to update generic object nodes	
		super.insertObjectData( m_dfCompObj, m_theNode );
		//source information
		loadCommonAttributes( m_theNode, m_dfCompObj );
		// establish folder link for new objects
		if( m_object_new )
		{
			//link
			link( m_dfCompObj, m_path );
		}

		//permissions
		assignOwner( m_dfCompObj, m_ownerName );
		//acl
		applyPermissions( m_dfCompObj, m_acl );

		//component specific attrs
		m_dfCompObj.setObjectName(m_theNode.getName());

		//attrs
		m_dfCompObj.setInt   ("build_technology",m_theNode.getBuildTechnology());
		m_dfCompObj.setString("component_version",m_theNode.getComponentVersion());
		m_dfCompObj.setString("com_class_id",m_theNode.getComClassId());
		m_dfCompObj.setString("uniq_cont_ticket",m_theNode.getUniqueContentTicket());

		//get files
		int numberFiles = m_theNode.getNumberOfFiles();
		// The loop index is used as the content page number, so file i goes to page i.
		for(int i=0;i<numberFiles;i++)
		{
			String indexFile = m_theNode.getNameOfFileAtIndex(i);

			//complete absolute path to file
			File documentPath = theEngine.getDocAppArchivePath();
			File fullPath = new File( documentPath, indexFile );

			//crude (but good enough) check for file exist
			if( fullPath.exists() )
			{
				//setfile
				m_dfCompObj.setFileEx( fullPath.getPath(), m_theNode.getContentType(), i, null);
			}
		}

		//get labels and set array
		if(m_dfCompObj.hasAttr("r_component_label"))
		{
			String[] labelArray = m_theNode.getComponentLabel();
			// Labels are cleared first so the object carries exactly the node's labels, none when
			// the array is null or empty.
			m_dfCompObj.removeAll("r_component_label");
			if(labelArray != null)
			{
				if (labelArray.length > 0)
				{
					for(int x= 0;x<labelArray.length;x++)
					{
						m_dfCompObj.appendString("r_component_label",labelArray[x]);
					}
				}
			}
		}

		//remove the existing dependent components; the ones from the APT file are appended below
		removeDependentNodes();

		//get dependent components and update/create appropriately
		int numberChildren = m_theNode.getNumberOfChildren();		//determine number of dependents

		if(numberChildren > 0)
		{
			for(int x= 0;x<numberChildren;x++)
			{
				m_theNode.getDependentCompAtIndex(x);

				//increase the indent level
				theEngine.increaseIndentLevel();

				//create/get each child comp that we know about already from the apt file
				IDfId tmpObjID   = theEngine.createObjectUsingNode( m_theNode.getDependentCompAtIndex(x) );

				//decrease the indent level
				theEngine.decreaseIndentLevel();

				if (tmpObjID != null)
				{
					//append to the object
					m_dfCompObj.appendPart( tmpObjID, null, true, false, 0);
				}
			}
		}
	}

	/**
	 * Detaches every current child part of this component; query errors are swallowed, so failed
	 * lookups remove fewer parts without failing the install.
	 */
	private void removeDependentNodes()
	throws DfException
	{
		//get current components children
		IDfQuery query = this.getDfClientX().getQuery();
		query.setDQL("SELECT r_object_id,r_object_type" +
					 " FROM dm_sysobject" +
					 " in document " +
					 "id ('"+ m_dfCompObj.getObjectId().toString()+"')");
		
		IDfCollection idCollection = null; 
		Vector  idsToSelect  =  new  Vector(); 
		
		try   
		{ 
			idCollection  =  query.execute(m_context,  1); 
			//	save all objects but myself into the list
			while  (idCollection.next()) 
			{ 
				//get  object's data		 
				IDfId  objId = idCollection.getId("r_object_id"); 		 
				// The virtual document query also returns the root itself, which must not be
				// removed as its own part.
				if (objId.compareTo(m_dfCompObj.getObjectId()) != 0)
					idsToSelect.addElement(objId);
			}  
			
		}   
		catch(DfException e){}  
		finally  
		{ 
			// Closing in finally releases the collection even when iteration throws.
			if  (idCollection  !=  null) idCollection.close();  
		} 	
		
		//remove each child's containment from this component
		for(int x=0;x<idsToSelect.size();x++)
		{
        	query = this.getDfClientX().getQuery();
        	//form query
    				IDfId searchId = (IDfId)idsToSelect.elementAt(x);
    		query.setDQL("SELECT r_object_id" +
    					 " FROM dmr_containment " +
						 "WHERE parent_id = '"+ m_dfCompObj.getObjectId().toString()+"' and "+
						 "component_id = '"+ searchId.toString()+"'");
			
			idCollection = null; 
			try   
			{ 
				idCollection  =  query.execute(m_context,  1); 
				//	remove each matching containment
				while  (idCollection.next()) 
				{ 
					//get  object's data		 
					IDfId  objId = idCollection.getId("r_object_id"); 		 
					m_dfCompObj.removePart(objId,0.0,false);
				}  
				
			}   
			catch(DfException e){}  
			finally  
			{ 
				if  (idCollection  !=  null) idCollection.close();  
			} 	
		}
	}

	//load from specified application
	private void loadFromExternalApp( DpsExportNode_Component importNode )
	{
		//save node reference
		m_theNode = importNode;
	}

	//load from docbase
	private void loadFromDocbase( IDfSession jdbcSession )
	throws DfException
	{
	}

	/**
	 * Searches all versions but keeps only the latest, optionally restricted to one folder; type,
	 * name and path are all escaped for single quotes.
	 */
	private IDfPersistentObject getLatestObjectByTypeAndPath( String type, String path, String name )
	throws DfException
	{
		// Build query string to identify the installed object by type and name
		String stringToSearch = DfAppUtils.insertEscapeChar(type+"(all)", '\'') + " WHERE object_name = '"+DfAppUtils.insertEscapeChar(name, '\'')+"'";
 		// Add the latest flag to make sure we have the latest version of the Component 
		stringToSearch += " and i_latest_flag = true";
		// Restrict to the folder path if one is given
		if( (path != null) && (!path.equals("")) )
		{
			stringToSearch += " and folder('"+DfAppUtils.insertEscapeChar(path, '\'')+"')";
		}

		
		return m_context.getObjectByQualification(stringToSearch);
	}
}
