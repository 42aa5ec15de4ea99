/*
 * Installs a form template object of type dm_xfm_form from an export node. It either creates the
 * form or updates an existing form found by object name. A caller builds it, sets theEngine, and
 * calls verifyObject to find any existing form and its application reference. The caller then
 * passes that reference to install. install builds the /System/Forms folder tree, imports the
 * template folder or the related schema, default instance and XML application nodes, and links the
 * form. It then imports adaptor configurations and images through the engine. m_verification gates
 * the work: install does nothing unless it is 0, and a full run sets it nonzero.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Folder;
import com.seldevia.ApplicationManager.DpsExportNode_FormTemplate;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DfAppInstallerFormTemplateObject extends DfAppInstallerObject
{
	/**
	 * Called first by the constructor, so the object starts out as not new until verifyObject
	 * finds no form with this name.
	 */
	public void init()
	{
		m_type = "dm_xfm_form";
		m_object_new = false;
	}
	
	/**
	 * theEngine is not set here, so the caller must assign it before verifyObject or install,
	 * since both report or import through it.
	 */
	public DfAppInstallerFormTemplateObject(String name, DpsExportNode_FormTemplate theNode,
			IDfSession context, IDfApplication dfApp) throws DfException
	{
		init();
		m_name = name;
		m_dfApp = dfApp;
		m_context = context;
		loadFromExternalApp(theNode);
	}

	/**
	 * Left empty: install saves an existing form that has a reference in place through
	 * saveAsSameVersion instead of checking it in.
	 */
	public void checkin(IDfAppRef objRef) throws DfException, DfApplicationStateException
	{
	}
	/**
	 * Saves the form and then its reference without making a new version; it does nothing for a
	 * new object or a null reference.
	 */
	public void saveAsSameVersion(IDfAppRef objRef) throws DfException, DfApplicationStateException
	{
		if( !isObjectNew() && objRef != null )
		{
			m_formTemplateObj.save();
			
			objRef.save();
		}
	}
	/**
	 * Locks the application reference and the form object together so insertObjectData can change
	 * the form; cancelCheckout undoes both.
	 */
	public void checkout(IDfAppRef objRef) throws DfException
	{
		if (objRef != null)
		{
			objRef.checkout();
			m_isCheckedOut = true;
	
			//Checking out the reference locks it; the form object
			//is checked out as well.
			m_formTemplateObj.checkout();
		}
	}
	/**
	 * Reverses checkout in the same pairing; unlike checkout, it does not test objRef for null.
	 */
	public void cancelCheckout(IDfAppRef objRef) throws DfException
	{
		objRef.cancelCheckout();
		
		//Cancel the checkout of the form object as well.
		m_formTemplateObj.cancelCheckout();
		
		m_isCheckedOut = false;
	}
	
	/**
	 * Scans the application's form template references for one whose application object id equals
	 * the current form's id, and clears the new flag on a match. m_formTemplateObj must already be
	 * set, for example by verifyObject. Returns null when nothing matches.
	 */
	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		IDfAppRefEnumeration refEnum = m_dfApp.elements(IDfApplication.TYPE_FORM_TEMPLATE);
		IDfAppRef retRef = null;
		while (refEnum.hasMoreElements())
		{
			IDfAppRef nextRef = refEnum.nextElement();
			IDfId objID = nextRef.getApplicationObjectId();

			if (objID.equals(m_formTemplateObj.getObjectId()))
			{
				retRef = nextRef;
				m_object_new = false;
				break;
			}
		}
		
		return retRef;
	}
	
	/** Uses the forms ACL and the given owner, then verifies the object. */
	public IDfAppRef verifyObject(String objLocationPath, 
			String objOwnerName)
			throws DfException, DfApplicationStateException
	{
		// Stores the ACL name and owner that insertObjectData later passes to applyPermissions and
		// assignOwner; the no-argument overload leaves them as they were.
		m_acl = FORMS_ACL;
		m_ownerName = objOwnerName;
		return verifyObject();
	}	
	/**
	 * Looks the form up by object name. When found, the form becomes m_formTemplateObj, its id is
	 * recorded and its application reference is returned. When not found, the object is marked new
	 * and null is returned. With a null m_name no lookup happens and null is returned.
	 */
	public IDfAppRef verifyObject()
					throws DfException, DfApplicationStateException
	{
		/////////////////////////////////////////
		if( m_theNode.getTemplateFolderNode() != null )
		{
			// A template folder brings adaptor configurations, so the dmc_xfm_adaptor_config type
			// is checked on the server. If the type is absent, m_verification becomes nonzero,
			// which makes install return at once, and a status message goes out through the
			// engine.
			IDfId typeId = m_context.getIdByQualification("dm_type where name='dmc_xfm_adaptor_config'");
			if( typeId == null || typeId.isNull() )
			{
				m_verification = -8;
				theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
						+ DpsUtilities.getDocAppBundleString(4304,
															m_name)
						+ "</FONT></P>");
			}
		}
		/////////////////////////////////////////

		IDfAppRef retRef = null;
		IDfSysObject oldFormTemplateObj = null;
		if (m_name != null)
		{
			String qual = "dm_xfm_form where object_name='" +
							DfAppUtils.insertEscapeChar(m_name,'\'') + "'";
			oldFormTemplateObj = (IDfSysObject)m_context.getObjectByQualification(qual);
			if (oldFormTemplateObj != null)
			{
				m_formTemplateObj = oldFormTemplateObj;
				m_actualObjID = oldFormTemplateObj.getObjectId();
				m_object_new = false;

				// The reference is found by the form's id. A checkout held by another user sets
				// m_verification nonzero so install skips the form, while our own lock leaves it
				// unchanged.
				retRef = m_dfApp.getObjectReferenceById(oldFormTemplateObj.getObjectId());
				if (retRef != null)
				{
					if (retRef.isCheckedOut())
					{
						if( ! retRef.ownLock() )
						{
							m_isCheckedOut = true;
							m_lockOwner = "not us";
							m_verification = -2;
						}
					}
				}
				
				////////////////////////////////////////////////////////////////
				//If there is no template folder node, set the upgrade option
				//of the related nodes to ignore according to the import mode.
				////////////////////////////////////////////////////////////////
				if( m_theNode.getUpgradeOption() == IDfApplication.UPGOPTION_IGNORE &&
					m_theNode.getTemplateFolderNode() == null )
				{
					// In ignore mode without a template folder, the schema, default instance and
					// XML application nodes are marked to be ignored too, matching the form's own
					// option.
					setUpgradeOptionToIgnore( m_theNode.getSchemaNode() );
					setUpgradeOptionToIgnore( m_theNode.getDefaultInstanceNode() );
					setUpgradeOptionToIgnore( m_theNode.getDefaultXmlAppNode() );
				}
				////////////////////////////////////////////////////////////////
			}
			else
			{
				// No form has this name, so install will create one.
				m_object_new = true;
			}
        }

		return retRef;
	}

	/**
	 * Runs only while m_verification is 0. In order, it reuses a form this engine run already
	 * imported, makes the folders, imports the template folder, and creates or updates the form.
	 * It then makes sure the form is linked under /System/Forms/<name>, imports adaptors and
	 * images, and registers the form with the application.
	 */
	public void install(IDfAppRef objRef)
				throws DfException, DfApplicationStateException, DfDocAppException
	{			
		if( m_verification != 0 )
			return;
		////////////////////////////////////////////////////////////////
		//Check if this object was already imported. If so then return.
		////////////////////////////////////////////////////////////////
		DfSetOfPreviouslyVisitedNodes setOfNodes = theEngine.getSetOfPreviouslyVisitedNodes();
		// If the engine already installed an object from this same node, the form is reloaded from
		// that id and every later step is skipped, so a node reached twice is imported once.
		IDfId previouslyVisitedObjectId = setOfNodes.getDfInstallerNode_searchByDpsExportNode(m_theNode);
		if (previouslyVisitedObjectId != null)
		{
			m_actualObjID = previouslyVisitedObjectId;			
			m_formTemplateObj = (IDfSysObject)m_context.getObject(m_actualObjID);
			m_object_new = false;
			return;	
		}
		////////////////////////////////////////////////////////////////

		if (m_verification != 0)
			return;

		////////////////////////////////////////////////////////////////
		//Create a folder and subfolder for the root form object.
		////////////////////////////////////////////////////////////////
		String formObjectName = m_theNode.getObjectName();
		IDfId folderId;
		// Finds or creates /System/Forms and then the form's own folder beneath it; for a form
		// named Invoice the second call gives /System/Forms/Invoice, the path the form is linked
		// to below.
		folderId = createFolder( "Forms", "/System" );
		folderId = createFolder( formObjectName, "/System/Forms" );
		////////////////////////////////////////////////////////////////

		////////////////////////////////////////////////////////////////
		//Import a template folder (the name and contents may vary)
		//located underneath the form folder.
		////////////////////////////////////////////////////////////////
		DpsExportNode folder_export_node = m_theNode.getTemplateFolderNode();
		if (folder_export_node != null)
		{
			// An existing form has its adaptor and image relations destroyed before its template
			// folder is imported again.
			if( !isObjectNew() )
			{
				removeAllAdaptorRelations();
				removeAllImageRelations();
			}
			// The folder is imported only once per engine run. It is forced to overwrite, placed
			// under /System/Forms with the forms ACL, and given a list holding the form type name
			// for its install. Its id then goes into the visited set, so later nodes sharing the
			// folder skip it.
			if( setOfNodes.getDfInstallerNode_searchByDpsExportNode(folder_export_node) == null )
			{
				folder_export_node.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
				String folder_path_location = ((DpsExportNode_Folder)folder_export_node).
																getObjectName();

				DfAppInstallerFolderObject formTemplateFolder = 
											new DfAppInstallerFolderObject(folder_path_location, 
																	   (DpsExportNode_Folder)folder_export_node, 
											  						   m_context,
											  						   m_dfApp);

				// The folder installer reports and imports through the same engine as this form.
				formTemplateFolder.theEngine = theEngine;
				IDfAppRef folderRef = formTemplateFolder.verifyObject("/System/Forms", 
													 "Forms User Default ACL",
													  null);
			
				List list = new Vector();
				list.add( "dm_xfm_form" );				
				formTemplateFolder.install(folderRef, list);
				setOfNodes.addToSetOfPreviouslyVisitedNodes( 
							formTemplateFolder.getObjectId(), folder_export_node );
				/*
				 * Create an entry in the save file the current operation being done.
				 */
				formTemplateFolder.verificationReporter(folder_path_location);
			}
		}
		////////////////////////////////////////////////////////////////

		//The form is linked to its own folder under /System/Forms.
		String folderPath = "/System/Forms/" + m_theNode.getObjectName();
		// A new form is created, filled, linked to its folder and saved, then added to the
		// application if the node belongs to it.
		if (isObjectNew())
		{
			createNewObject();
			m_formTemplateObj.link(folderPath);
			m_formTemplateObj.save();
			if( isObjectInDocApp(m_theNode) )
			{
				m_dfApp.addObjectById(getObjectId());
			}

		}
		else
		{
			////////////////////////////////////////////////////////////////
			//Import or overwrite all the form contents or none depending on
			//the mode of export.
			////////////////////////////////////////////////////////////////
			if( m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE )
			{
				//////////////////////////////////////////
				//If this object is already checked out then it
				//should be checked out into our application.  Use
				//the objRef to perform important steps during checkout.
				//////////////////////////////////////////
				if (objRef != null)
				{
					// With a reference, the form and the reference are both locked, refilled and
					// saved in place through saveAsSameVersion.
					checkout(objRef);
					insertObjectData();
					saveAsSameVersion(objRef);
				}
				else
				{
					// Without a reference, the form is reloaded by its recorded id, locked,
					// refilled, saved and then added to the application by id.
					m_formTemplateObj = (IDfSysObject)m_context.getObject(m_actualObjID);
					m_formTemplateObj.checkout();

					insertObjectData();
					m_formTemplateObj.save();

					m_dfApp.addObjectById(m_actualObjID);
				}
			}
			////////////////////////////////////////////////////////////////
		}

		//Link the form to its folder if it is not linked there yet.
		int count = m_formTemplateObj.getFolderIdCount();
		IDfFolder folderObj;
		boolean found = false;
		for (int i = 0; i < count; i++)
		{
			folderId = m_formTemplateObj.getFolderId(i);
			folderObj = (IDfFolder)m_context.getObject(folderId);
			String currPath = folderObj.getFolderPath(0);
			if( folderObj != null && folderObj.getFolderPath(0).equals(folderPath))
			{
				found = true;
				break;
			}
		}
		if( !found )
		{
			m_formTemplateObj.link(folderPath);
			m_formTemplateObj.save();
		}
		
		//////////////////////////////////////////////////////////////////
		//Import the public adaptor configurations that are related to
		//this form template.
		//////////////////////////////////////////////////////////////////
		Vector publicAdaptors = m_theNode.getPublicAdaptorConfigNodes();
		// Each public adaptor configuration node is handed to the engine to create under
		// /System/Forms/Adaptors with the forms ACL; a null or empty vector skips this step.
		if( publicAdaptors != null && publicAdaptors.size() > 0 )
		{
	    	Iterator i = publicAdaptors.iterator();
			while( i.hasNext() )
			{
				theEngine.createObjectUsingNode( (DpsExportNode)i.next(), 
												 "/System/Forms/Adaptors",
												 "Forms User Default ACL",
												 null);
			}
		}
		//////////////////////////////////////////////////////////////////

		//////////////////////////////////////////////////////////////////
		//Import all the images for this form in the same folder /System/Forms/Images
		//and with the same ACL.
		//////////////////////////////////////////////////////////////////
		folderId = createFolder( "Images", "/System/Forms" );
		Vector imageNodes = m_theNode.getImageNodes();
		if( imageNodes != null && imageNodes.size() > 0 )
		{
	    	Iterator i = imageNodes.iterator();
	    	while( i.hasNext() )
			{
	    		theEngine.createObjectUsingNode( (DpsExportNode)i.next(), 
											 "/System/Forms/Images",
											 "Forms User Default ACL",
											 null);
			}
		}
		//////////////////////////////////////////////////////////////////
		
		if( isObjectInDocApp(m_theNode) )
		{
			m_dfApp.addObjectById(getObjectId());
		}

		// A nonzero value makes any later install call on this object return at once.
		m_verification = -4;
	
		return;
	}

	/**
	 * Creates an unsaved object of m_type, which init sets to dm_xfm_form, records its id and
	 * fills it; install links and saves it afterwards.
	 */
	public void createNewObject() throws DfException, DfDocAppException
	{
		IDfSysObject newFormObj = (IDfSysObject)m_context.newObject(m_type);
		m_actualObjID = newFormObj.getObjectId();
		m_formTemplateObj = newFormObj;
		m_object_new = true;

		insertObjectData();
	}
		
	/**
	 * Fills m_formTemplateObj from the node with common attributes, the node's object name, owner,
	 * ACL, subtype attributes and content files. Without a template folder, it also imports the
	 * related schema, default instance and XML application objects. install calls it only after
	 * the form is created or checked out.
	 */
	public void insertObjectData()
					throws DfException, DfDocAppException
	{
		super.insertObjectData(m_formTemplateObj,m_theNode);

		loadCommonAttributes(m_theNode, m_formTemplateObj);
		m_formTemplateObj.setObjectName( m_theNode.getObjectName() );
		assignOwner(m_formTemplateObj,m_ownerName);
		applyPermissions(m_formTemplateObj, m_acl);

		setSubtypeAttributes(m_theNode.getSetOfAttributes(), m_formTemplateObj);

		////////////////////////////////////////////////
		// Set the content files of the form object.
		////////////////////////////////////////////////
		int n = m_theNode.getNumberOfFiles();
		// Content file i is read from the archive directory and set as content page i. A missing
		// file is skipped, so with two files where only the second exists, only page 1 is set.
		for( int i = 0; i < n; i++ )
		{
			String fname = m_theNode.getNameOfFileAtIndex(i);
			File docAppArchiveDir = theEngine.getDocAppArchivePath();
	        File file = new File(docAppArchiveDir, fname);
	        if( file.exists() )
	        	m_formTemplateObj.setFileEx( file.getPath(), 
	        								 m_theNode.getContentType(),
	        								 i, null);
		}
		////////////////////////////////////////////////
		
		////////////////////////////////////////////////
		// Import the associated schema, default instance
		// and default XML application if the form is not
		// linked to a template folder node.
		////////////////////////////////////////////////
		if( m_theNode.getTemplateFolderNode() == null )
		{
			// Related objects go into the form's own folder with the forms ACL and are forced to
			// overwrite. Each import sits between an increase and a decrease of the engine's
			// indent level, so the level is back where it started afterwards.
			String folderPath 		  = "/System/Forms/" + m_theNode.getObjectName();
			String aclName    		  = "Forms User Default ACL";
			String aclDomain  		  = null;
			
			theEngine.increaseIndentLevel();
			DpsExportNode node = m_theNode.getSchemaNode();
	   		if( node != null )
	   		{
				node.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
	   			theEngine.createObjectUsingNode( node, 
											 	 folderPath, 
											 	 aclName,
											 	 aclDomain );
	   		}
	   		theEngine.decreaseIndentLevel();
	   		
			theEngine.increaseIndentLevel();
	   		node = m_theNode.getDefaultInstanceNode();
	   		if( node != null )
	   		{
				node.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
	   			theEngine.createObjectUsingNode( node, 
											 	 folderPath, 
											 	 aclName,
											 	 aclDomain );
	   		}
	   		theEngine.decreaseIndentLevel();
	   		
			theEngine.increaseIndentLevel();
	   		node = m_theNode.getDefaultXmlAppNode();
	   		if( node != null )
	   		{
				node.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
	   			theEngine.createObjectUsingNode( node, 
											 	 folderPath, 
											 	 aclName,
											 	 aclDomain );
	   		}
	   		theEngine.decreaseIndentLevel();
		}
		////////////////////////////////////////////////
	}
	
	/**
	 * Set by verifyObject when an existing form is found, by createNewObject, or by install on
	 * reuse or reload; checkout, cancelCheckout and insertObjectData use it without a null check.
	 */
	public IDfSysObject m_formTemplateObj = null;
	public DpsExportNode_FormTemplate m_theNode;
	/**
	 * These stay null unless the two-argument verifyObject runs first; insertObjectData passes
	 * them to assignOwner and applyPermissions.
	 */
	private String m_acl = null;
	private String m_ownerName = null;
	
	/**
	 * Serves as the ACL name recorded by verifyObject and as the ACL given to folders made by
	 * createFolder.
	 */
	private static final String FORMS_ACL = "Forms User Default ACL";

	private void loadFromExternalApp(DpsExportNode_FormTemplate theNode)
	{
		m_theNode = theNode;
	}

	/**
	 * Finds the form by name and reads the schema linked to it by the first dm_xfm_form_schema
	 * relation. It then destroys every dmc_xfm_adaptor_schema or dmc_xfm_adaptor_form relation
	 * whose child is the form or that schema and whose parent is an adaptor configuration. Only
	 * relation objects are destroyed; if no form has this name, it returns without change.
	 */
	private void removeAllAdaptorRelations() throws DfException
	{
		//remove all adaptor config objects from this form template object
		String qual = "dm_xfm_form where object_name='" +
        			  DfAppUtils.insertEscapeChar(m_name,'\'') + "'";
		IDfId formId = m_context.getIdByQualification(qual);
		if( formId == null || formId.isNull() )
			return;

		//////////////////////////////////////////////////////////////////
		//Locate the schema associated to this form. Some adaptor
		//configuration objects may have this object as a child.
		//////////////////////////////////////////////////////////////////
		IDfId schemaId = null;
		IDfCollection forms_relation = null;
		try
		{
			DfQuery dql_query = new DfQuery();
			dql_query.setDQL("select child_id from dm_relation " +
	                         "where relation_name='dm_xfm_form_schema' " +
	                         "and parent_id='" + formId + "'");
			forms_relation = dql_query.execute(m_context, 0);
			if (forms_relation.next())
			{
				schemaId = forms_relation.getId("child_id");
			}
		}
		finally
		{
			// Closing in finally releases the collection even when the query or the read throws.
			if( forms_relation != null )
				forms_relation.close();
		}
		//////////////////////////////////////////////////////////////////
		
		//////////////////////////////////////////////////////////////////
		//Remove the relations of adaptor config objects whose child is
		//the form template object or the schema of the form.
		//////////////////////////////////////////////////////////////////
		DfQuery dql_query = new DfQuery();
		StringBuffer buff = new StringBuffer();
		buff.append("select r.r_object_id from"          					 );
		buff.append(" dm_relation r, dmc_xfm_adaptor_config a"    			 );
		buff.append(" where (r.relation_name='dmc_xfm_adaptor_schema'"		 );
		buff.append(" or r.relation_name='dmc_xfm_adaptor_form')"			 );
		buff.append(" and (r.child_id='" + formId + "'"						 );
		// The schema clause is added only when a schema was found; otherwise the condition is just
		// that r.child_id equals the form's id.
		buff.append( ((schemaId != null) ? " or r.child_id='" + schemaId.getId() + "'" : "") );
		buff.append(")"														 );
		buff.append(" and a.r_object_id=r.parent_id"						 );
		dql_query.setDQL(buff.toString());
		IDfCollection adaptorConfigRel = dql_query.execute(m_context, 0);
		try
		{
			while (adaptorConfigRel.next())
			{
				IDfId currentRelationId = adaptorConfigRel.getId("r_object_id");
			
				if( currentRelationId != null && ! currentRelationId.isNull() )
				{
					IDfPersistentObject obj = m_context.getObject(currentRelationId);
					if( obj != null )
						obj.destroy();
				}
			}
		}
		finally
		{
			if( adaptorConfigRel != null )
				adaptorConfigRel.close();
		}
	}
	
	/**
	 * Destroys each dm_xfm_image_form relation whose child is this form and whose parent is a
	 * dm_document, leaving the images themselves. It does nothing if no form has this name.
	 */
	private void removeAllImageRelations() throws DfException
	{
		//remove all image relations from this form template object
		String qual = "dm_xfm_form where object_name='" +
        			  DfAppUtils.insertEscapeChar(m_name,'\'') + "'";
		IDfId objId = m_context.getIdByQualification(qual);
		if( objId == null || objId.isNull() )
			return;		

		DfQuery dql_query = new DfQuery();
		dql_query.setDQL("select r.r_object_id from dm_relation r, dm_document a " +
	                     "where r.relation_name='dm_xfm_image_form' " +
	                     "and r.child_id='" + objId + "' " + 
	                     "and a.r_object_id=r.parent_id");
		IDfCollection adaptorConfigRel = dql_query.execute(m_context, 0);
		try
		{
			while (adaptorConfigRel.next())
			{
				IDfId currentRelationId = adaptorConfigRel.getId("r_object_id");
			
				if( currentRelationId != null && ! currentRelationId.isNull() )
				{
					IDfPersistentObject obj = m_context.getObject(currentRelationId);
					if( obj != null )
						obj.destroy();
				}
			}
		}
		finally
		{
			if( adaptorConfigRel != null )
				adaptorConfigRel.close();
		}
	}

	/**
	 * Returns the id of the folder named folder_name directly inside parent_folder_name, creating
	 * and saving it when absent. For ("Images", "/System/Forms") the qualification is dm_folder
	 * where object_name='Images' and folder('/System/Forms'). A new folder gets the forms ACL
	 * owned by dm_dbo when that ACL exists; otherwise no ACL is set here.
	 */
	private IDfId createFolder( String folder_name,            //the name of the folder in qualification 
            					String parent_folder_name)     //the path of the location to use on link
        						throws DfException
	{
		String qual = "dm_folder where object_name='" + 
					  DfUtil.escapeQuotedString(folder_name) + 
					  "' and folder('" +
					  DfUtil.escapeQuotedString(parent_folder_name) +
					  "')";
		IDfId folderObjectId = m_context.getIdByQualification(qual);
		if( folderObjectId == null || folderObjectId.isNull() )
		{
			IDfFolder forms_folder = (IDfFolder)m_context.newObject("dm_folder");
			forms_folder.setObjectName(folder_name);
			forms_folder.link(parent_folder_name);
			IDfACL forms_acl = m_context.getACL("dm_dbo", FORMS_ACL);
			if (forms_acl != null)
				forms_folder.setACL(forms_acl);
			forms_folder.save();
			folderObjectId = forms_folder.getObjectId();
		}
		return folderObjectId;
	}

}
