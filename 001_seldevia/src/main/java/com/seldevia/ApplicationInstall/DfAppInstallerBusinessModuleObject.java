package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_BusinessModule;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;

/**
 * Installs one business module node from the archive as a repository object, creating it when new
 * or checking out, updating and checking in a new version when it already exists.
 */
public class DfAppInstallerBusinessModuleObject extends DfAppInstallerObject
{
	//instance variables
	public IDfSysObject					m_dfBusinessObj   = null;	/* the actual docbase object */
	public DpsExportNode_BusinessModule	m_theNode;					/* the corresponding node in the apt file */

	//methods
	//constructor
	public DfAppInstallerBusinessModuleObject( String name, 
											   DpsExportNode_BusinessModule importNode,  
											   IDfSession context, 
											   IDfApplication dfApp )
	{
		//initial
		init();
		//setup
		m_name    = name;
		m_dfApp	  = dfApp;
		m_context = context;
		//setup from nodes
		loadFromExternalApp( importNode );
	}
	
	public void init()
	{
		// The object is created as this type, which verifyObject also uses to look existing
		// modules up.
		m_type     = "dm_java";
	}
	
	public void checkin(IDfAppRef appRef) 
	throws DfException, DfApplicationStateException
	{
		// Nothing is checked in for a new object; install saves new objects directly.
		if (!isObjectNew())
		{
			if(appRef != null)
			{
				//remove object from receiving application
				m_dfApp.removeObjectReference(appRef);
				//checkin this object
				m_actualObjID = m_dfBusinessObj.checkin(false,"");
				//update the application reference
				appRef.setApplicationObjectId(m_actualObjID);
				//checkin the reference
				IDfId    appRefID =   appRef.checkin(false,"");
				//re-get this object from receiving docbase
				IDfAppRef newRef = (IDfAppRef)m_context.getObject(appRefID);
				//and add to receiving application
				m_dfApp.addObjectReference(newRef);
			}
		}
	}

	//checkout
	public void checkout(IDfAppRef appRef) 
	throws DfException
	{
		//do we already have one
		if(appRef != null)
		{
			//lock app Node
			appRef.checkout();
			// Set before the object checkout so the state records the reference lock even if the
			// object checkout throws.
			m_isCheckedOut = true;
			//get the actual object id
			IDfId actualObjID = appRef.getApplicationObjectId();
			//checkout the actual object		
			m_dfBusinessObj = (IDfSysObject)m_context.getObject(actualObjID);
			m_dfBusinessObj.checkout();
			m_actualObjID = actualObjID;
		}
	}

	//cancel check out
	public void cancelCheckout( IDfAppRef appRef) 
	throws DfException
	{
		appRef.cancelCheckout();
		if( m_dfBusinessObj != null && m_dfBusinessObj.isCheckedOut()
			&& m_dfBusinessObj.getLockOwner().equals(m_context.getLoginUserName()) )
		{
			m_dfBusinessObj.cancelCheckout();
		}
		m_isCheckedOut = false;
	}
	
	//checkObjectExistsInApp
	public IDfAppRef checkObjectExistsInApp() 
	throws DfException
	{
		String theName = "";
		//setup
		IDfAppRef appRef = null;

		//get the application's entries of this kind
		IDfAppRefEnumeration ie = m_dfApp.elements( IDfApplication.TYPE_BUSINESS_MODULE );
		//		walk through each app ref till we find this object
		while (ie.hasMoreElements())
		{
			//get ref attr 
			IDfAppRef tmpAppRef = ie.nextElement();
			//get actual object id
			IDfId objID = tmpAppRef.getApplicationObjectId();
			//get actual object
			IDfSysObject actualObj = (IDfSysObject)m_context.getObject(objID);
			//get the name
			theName = actualObj.getObjectName();
			//is a match?
			if( !theName.equals(m_name) ) continue;
			//found it
			appRef = tmpAppRef;
			// Only a name match clears the new flag; if nothing matches, the flag is left as it
			// was and null is returned.
			m_object_new = false;
			break;
		}

		return appRef;
	}

	public IDfAppRef verifyObject()
	throws DfException, DfApplicationStateException
	{
		//setup
		IDfAppRef  appRef = null;
		if( m_name != null )
		{
			//create query
			String queryStr = "dm_java where (object_name='"+DfAppUtils.insertEscapeChar(m_name, '\'')+"')";
			// The name is escaped for single quotes, so a name like O'Brien becomes a valid string
			// literal in the qualification.
			IDfSysObject tmpObj = (IDfSysObject)m_context.getObjectByQualification(queryStr);
			//does object exist in target
			if( tmpObj != null )
			{
				//get the appRef in receiving docbase
				appRef = m_dfApp.getObjectReferenceById(tmpObj.getObjectId());
				//exists in both docbase and target
				if( appRef != null )
				{
					//is it currently checked out & we did not do it
					if( appRef.isCheckedOut() && !appRef.ownLock() )
					{
						//object already checked out
						//-is by someone else
						m_isCheckedOut = true;
						m_lockOwner    = "not us";
						// Negative codes block install, which only proceeds while m_verification
						// is 0; -2 marks a lock held by another user.
						m_verification = -2;
					}
				}
				//not in receiving docbase
				else
				{
					// The object exists in the repository but not in this application.
					m_verification = -1;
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

	public void install( IDfAppRef appRef ) 
	throws DfException, DfApplicationStateException
	{
		//if verified ok then proceed
		if( m_verification == 0 )
		{
			//create new object
			if(isObjectNew())
			{
				//create object
				createNewObject();
				//save object
				m_dfBusinessObj.save();
				// Marks the object as installed, so a second install call does nothing.
				m_verification = -4;
			}
			//upgrade object
			else
			{
				// Without a reference an existing object is left untouched and the verification
				// code stays 0.
				if( (appRef != null) )
				{
					//checkout object
					checkout( appRef );
					//update object
					insertObjectData();
					//check piece back in
					checkin( appRef );
					m_verification = -4;
				}
			}
		}
	}

	public void createNewObject() throws DfException
	{
		//create object
		IDfSysObject tmpObj = (IDfSysObject)m_context.newObject(m_type);
		//save reference
		m_actualObjID  = tmpObj.getObjectId();
		m_dfBusinessObj = tmpObj;
		m_object_new = true;
		//update attrs
		insertObjectData();
	}

	//insert the objects data
	public void insertObjectData() 
	throws DfException
	{
		//call parent to update generic object nodes	
		super.insertObjectData( m_dfBusinessObj, m_theNode );
		//source information
		loadCommonAttributes( m_theNode, m_dfBusinessObj );
		// establish folder link for new objects
		if( m_object_new )
		{
			//get folder path from receiving docbase
			String theFolderPath = m_dfApp.getApplicationPath();
			// establish folder link based on saved path
			m_dfBusinessObj.link(theFolderPath);
		}

		//BUSINESS MODULE TYPE ATTRS  
		m_dfBusinessObj.setString("full_name", m_theNode.getFullName());
		m_dfBusinessObj.setString("assoc_type",m_theNode.getAssocType());
		m_dfBusinessObj.setInt   ("a_checksum",m_theNode.getChecksum());

		//get files
		String theBM_File = m_theNode.getFilename();
		// A module node with no file name gets only its attributes; its content is left unchanged.
		if( theBM_File != null )
		{
			//complete absolute path to file
			File documentPath = theEngine.getDocAppArchivePath();
			File fullPath = new File( documentPath, theBM_File );
			//crude (but good enough) check for file exist
			if( fullPath.exists() )
			{
				//set content type before the file
				m_dfBusinessObj.setContentType(m_theNode.getContentType());
				//setfile
				m_dfBusinessObj.setFile( fullPath.getPath() );
			}
		}
	}

	//load from specified application
	private void loadFromExternalApp( DpsExportNode_BusinessModule importNode )
	{
		m_theNode = importNode;
	}
}
