/*
 * Installs a dm_format object from an export node, creating it when no format of that name exists
 * or rewriting the attributes of the existing one. The caller builds it, then calls verifyObject
 * to find the format and, for nodes that belong to the application, its reference. The caller then
 * passes that reference to install. install works through insertObjectData, and for an existing
 * format with a reference it checks the reference out and back in. Work happens only while
 * m_verification is 0.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_Format;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfFormat;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

public class DfAppInstallerFormatObject extends DfAppInstallerObject
{
	/**
	 * These private fields hide the inherited fields of the same name, so the methods here read
	 * the values set by this constructor.
	 */
	private String m_name = null;
	private DpsExportNode_Format m_formatNode = null;
	
	private String m_type = null;	
	private IDfFormat m_formatObject = null;

	public DfAppInstallerFormatObject(String name, DpsExportNode_Format formatNode,
			IDfSession ctx, IDfApplication dfApp) throws DfException
	{
		m_name = name;
		m_dfApp = dfApp;
		m_context = ctx;
		m_formatNode = formatNode;
		m_type = DM_FORMAT;
		m_object_new = false;
	}
	
	public static final String DM_FORMAT = "dm_format";

	/**
	 * Locks only the application reference; the format object itself is not checked out, and
	 * checkin saves it directly.
	 */
	public void checkout(IDfAppRef objRef) throws DfException
	{
		if (objRef != null)
		{
			objRef.checkout();
			m_isCheckedOut = true;
		}
	}
	/**
	 * Replaces the application's reference. The old reference is removed, the format is saved, and
	 * the reference is pointed at the format's id and checked in. The checked-in reference is
	 * added back only if the node belongs to the application.
	 */
	public void checkin(IDfAppRef objRef) throws DfException, DfApplicationStateException
	{
		if (objRef != null)
		{
			//Remove the reference of the checked out version
			//from the application.
			m_dfApp.removeObjectReference(objRef);
			
			m_formatObject.save();
			objRef.setApplicationObjectId(m_actualObjID);
			IDfId checkinObjectRefId = objRef.checkin(false, "");
			
			//Add the reference of the checked in version.
			IDfAppRef newRef = (IDfAppRef)m_context.getObject(checkinObjectRefId);

			if( isObjectInDocApp(m_formatNode) ) 
				m_dfApp.addObjectReference(newRef);
		}
	}

	/**
	 * Scans every reference of the application for one whose application object id equals
	 * m_actualObjID, returning null when none matches. verifyObject sets m_actualObjID before
	 * calling this.
	 */
	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		IDfAppRefEnumeration refEnum = m_dfApp.elements(IDfApplication.TYPE_ALL);
		IDfAppRef retRef = null;
		while (refEnum.hasMoreElements())
		{			
			IDfAppRef nextRef = refEnum.nextElement();
			
			IDfId objID = nextRef.getApplicationObjectId();
			
			if (objID.equals(m_actualObjID))
			{				
				retRef = nextRef;
				break;
			}
		}
		
		return retRef;
	}
	
	/**
	 * Looks the format up by name. A found format is recorded, and if another user holds its
	 * reference locked, m_verification becomes nonzero so install skips it. If no format is found,
	 * the object is marked new. The reference is sought only for nodes in the application, so
	 * other nodes get null.
	 */
	public IDfAppRef verifyObject()
						throws DfException
	{
		IDfAppRef objRef = null;
		IDfFormat oldFormatObject = null;

		if (m_name != null)
		{
			StringBuffer theQuery = new StringBuffer(512);
			theQuery.append("dm_format");
			theQuery.append(" where name = '");			
			theQuery.append(DfUtil.escapeQuotedString(m_name));
			theQuery.append("'");
			
			oldFormatObject = (IDfFormat)m_context.getObjectByQualification(
													theQuery.toString());
			
			if (oldFormatObject != null)
			{
				m_formatObject = oldFormatObject;
				
				m_actualObjID = m_formatObject.getObjectId();
				
				m_object_new = false;
	
				if( isObjectInDocApp(m_formatNode) ) 
					objRef = checkObjectExistsInApp();
				
				if (objRef != null)
				{
					if (objRef.isCheckedOut())
					{
						if( ! objRef.ownLock() )
						{
							m_isCheckedOut = true;
							m_lockOwner = "not us";
							m_verification = -2;
						}
					}
				}
            }
			else
			{
				m_object_new = true;
			}
        }

		return objRef;
	}
	
	public void install(IDfAppRef objRef)
				throws DfException, DfApplicationStateException, DfDocAppException
	{
		if (m_verification == 0)
		{
			if (isObjectNew())
			{			
				createNewObject();
				m_formatObject.save();
				if( isObjectInDocApp(m_formatNode) ) 
					m_dfApp.addObjectById(getObjectId());
				
				m_verification = -4;
			}
			else
			{
				// An existing format is rewritten unless its upgrade option is ignore. With a
				// reference, it goes through checkout, refill and checkin; without one, it is
				// reloaded by id, refilled and saved.
				if( m_formatNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE )
				{
					if (objRef != null)
					{
						checkout(objRef);
						insertObjectData();
						checkin(objRef);
						
						m_verification = -4;	
					}
					else
					{
						m_formatObject = (IDfFormat)m_context.getObject(m_actualObjID);
						
						insertObjectData();
						
						m_formatObject.save();
					}
				}
				//////////////////////////////////////////////
				if( isObjectInDocApp(m_formatNode) ) 
					m_dfApp.addObjectById(getObjectId());
			}
		}
	}
	//The createNewObject method calls the
	//insertObjectData() method.  Therefore, we do not have to
	//call the insertObjectData() method from the main
	//install() method.
	public void createNewObject()
						throws DfException, DfDocAppException
	{
		// The new format is not saved here; install saves it after this returns.
		m_formatObject = (IDfFormat)m_context.newObject(m_type);
		
		m_actualObjID = m_formatObject.getObjectId();		
		
		insertObjectData();
	}

	/**
	 * The name is written only for a new format, since an existing one was found by that very
	 * name.
	 */
	public void insertObjectData()
				throws DfException, DfDocAppException
	{	
		//************************************************************
		// Load the basic properties of the format
		//************************************************************
		if( isObjectNew() )
			m_formatObject.setString("name", m_name);
		m_formatObject.setString("description", m_formatNode.getDescription());
		m_formatObject.setString("com_class_id", m_formatNode.getCOMClassId());
		m_formatObject.setString("dos_extension", m_formatNode.getDosExtension());
		m_formatObject.setInt("icon_index",m_formatNode.getIconIndex());
		m_formatObject.setBoolean("is_hidden",m_formatNode.isHidden());
		m_formatObject.setString("mac_creator", m_formatNode.getMacCreator());
		m_formatObject.setString("mac_type", m_formatNode.getMacType());
		m_formatObject.setString("mime_type", m_formatNode.getMIMEType());
		m_formatObject.setString("win31_app", m_formatNode.getWin31App());
		//*************************************************************
		
		
		// logic for "can_index", "topic_filter" and "topic_format":
		// if can_index is set, use the topic format if one is given and
		// exists on the server, otherwise set the topic filter.
		if (m_formatNode.canIndex())
		{
			// A topic format name is used only if a format of that name exists; then can_index,
			// the name and the found id are all set. A name that matches no format leaves those
			// attributes unchanged. Without a name, can_index is set together with the node's
			// topic filter.
			String theTopicFormatName = m_formatNode.getTopicFormatName();			
			if (theTopicFormatName != null)
			{
				//look up the given topic format on the server
				StringBuffer theQuery = new StringBuffer(512);
				theQuery.append("dm_format");
				theQuery.append(" where name = '");
				theQuery.append(DfUtil.escapeQuotedString(m_formatNode.getTopicFormatName()));
				theQuery.append("'");
				
				IDfId topicFormatId = m_context.getIdByQualification(theQuery.toString());
				if (topicFormatId != null && !topicFormatId.isNull())
				{
					m_formatObject.setBoolean("can_index",true);
					m_formatObject.setString("topic_format_name",m_formatNode.getTopicFormatName());
					m_formatObject.setId("topic_format", topicFormatId);
				}
			}
			else
			{
				m_formatObject.setBoolean("can_index",true);
				m_formatObject.setString("topic_filter",m_formatNode.getTopicFilter());
			}				
		}
		
		// Rich media attributes and the default storage are written only when the format type has
		// richmedia_enabled, and the storage id is set only if a dm_store with the given name
		// exists.
		if (m_formatObject.hasAttr("richmedia_enabled"))
		{
			m_formatObject.setBoolean("richmedia_enabled",m_formatNode.getRichMediaEnabled());		
			m_formatObject.setString("asset_class",m_formatNode.getAssetClass());
			m_formatObject.setString("filename_modifier",m_formatNode.getFileNameModifier());
			
			String theDefaultStorageName = m_formatNode.getDefaultStorage();
			if (theDefaultStorageName != null)
			{
				StringBuffer theQuery = new StringBuffer(512);
				theQuery.append("dm_store");
				theQuery.append(" where name = '");
				theQuery.append(DfUtil.escapeQuotedString(theDefaultStorageName));
				theQuery.append("'");
				
				IDfId defaultStorageId = m_context.getIdByQualification(theQuery.toString());
				if (defaultStorageId != null && !defaultStorageId.isNull())
				{
					m_formatObject.setId("default_storage", defaultStorageId);
				}			
			}					
		}
		
		// format_class is cleared and then refilled, so it ends up equal to the node's list; a
		// count of 0 leaves it empty.
		if (m_formatObject.hasAttr("format_class"))
		{
			m_formatObject.removeAll("format_class");
			int theFormatClassCount = m_formatNode.getFormatClassCount();
			
			for (int i = 0; i < theFormatClassCount; i++)
			{
				m_formatObject.appendString("format_class", m_formatNode.getFormatClassAtIndex(i));
			}
		}
		
	}
	
}
