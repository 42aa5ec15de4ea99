/*
 * Installs a structured data type definition (a dmc_wfsd_type_info object) during an application
 * install, unless one with the same element type name already exists. install() looks the object
 * up by element_type_name. When there is none, it creates the object, links it into a folder under
 * the fixed structured data type root (creating the folder if needed), copies scalar and repeating
 * values from the export node, and installs the linked XML schema and XML config subtypes through
 * installSysObjectSubType. That helper uses the engine's set of visited nodes so each subtype is
 * installed once. Both branches then remove the application's references to types the node lists
 * as implicitly archived.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DpsExportNode_SDTTypeInfo;
import com.seldevia.ApplicationManager.DpsExportNode_SysObjectSubtype;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Hashtable;

public class DfAppInstallerSDTObject extends DfAppInstallerObject
{
	// Static Members
	// DmcWFSDTypeInfo Attributes
	private static String SDT_NAME = "sdt_name";

	private static String OBJECT_NAME = "object_name";

	private static String ELEMENT_TYPE_NAME = "element_type_name";

	private static String TYPE_DESCRIPTION = "type_description";

	private static String XML_SCHEMA_ID = "xml_schema_id";

	private static String XML_CONFIG_ID = "xml_config_id";

	private static String ATTR_DISPLAY_NAME = "attr_display_name";

	private static String ATTR_SDT_NAME = "attr_sdt_name";

	private static String ATTR_ELEMENT_TYPE_NAME = "attr_element_type_name";

	private static String ATTR_TYPE = "attr_type";

	private static String ATTR_DESCRIPTION = "attr_description";

	private static String ATTR_IS_REPEATING = "attr_is_repeating";

	private static String ATTR_IS_REPORTABLE = "attr_is_reportable";

	private static String ATTR_IS_SEARCHABLE = "attr_is_searchable";

	private static String ATTR_DEFAULT_VALUE = "attr_default_value";

	private static String REPORT_TYPE_NAME = "report_type_name";

	private static String TARGET_NAMESPACE_URI = "target_namespace_uri";

	/**
	 * Root folder for structured data types. A node folder path outside it is replaced by it,
	 * schema and config subtypes are verified against it, and it is the root passed when applying
	 * the ACL to created folders.
	 */
	private static String STRUCTURED_DATA_TYPE_FOLDER_PATH = "/System/Workflow/Structured Data Type";
	
	/**
	 * ACL name applied to a newly created type info object and passed on for created folders and
	 * subtypes.
	 */
	private static String BPM_USER_DEFAULT_ACL = "BPM User Default ACL";

	/**
	 * Export node that supplies every value written to the new object.
	 */
	private DpsExportNode_SDTTypeInfo m_theNode;

	public DfAppInstallerSDTObject(String objectName,
			DpsExportNode_SDTTypeInfo theNode, IDfSession context,
			IDfApplication app)
	{
		// init() runs first so that m_type and m_object_new hold this installer's defaults before
		// the remaining fields are assigned.
		init();
		m_name = objectName;
		m_dfApp = app;
		m_context = context;
		m_theNode = theNode;
	}

	public void init()
	{
		m_type = "dmc_wfsd_type_info";
		m_object_new = false;
	}

	// ////////////////////////////////////////////////////
	// Installation Methods
	// ////////////////////////////////////////////////////

	public IDfPersistentObject install() throws DfException
	{

		IDfId objId;
		IDfSysObject sdt;
		IDfSysObject sdtTemp;
		String tmpPath = STRUCTURED_DATA_TYPE_FOLDER_PATH;
		String ACLname = BPM_USER_DEFAULT_ACL;
		String ACLdomain = null;
		String sdtName = m_theNode.getSdt_name();

		// Status code 4241 announces which type info object is being processed, before the
		// existence check.
		theEngine.disseminateStatus(4241, "dmc_wfsd_type_info: " + sdtName);

		sdtTemp = null;
		// Existing objects are matched on element_type_name, not sdt_name. Quotes are doubled, so
		// a value such as O'Neil is queried as O''Neil.
		String dql = "dmc_wfsd_type_info where element_type_name = '"
				+ escapeDqlLiteral(m_theNode.getElement_type_name()) + "'";
		objId = m_context.getIdByQualification(dql);
		// A null or null-valued id means no match, so a new object is built. Otherwise the
		// existing object is reused untouched.
		if ((objId == null) || objId.isNull())
		{
			sdt = (IDfSysObject) m_context.newObject("dmc_wfsd_type_info");

			tmpPath = m_theNode.getFolderPath();

			// For example, "/System/Workflow/Structured Data Type/Orders" is kept, while
			// "/Temp/Orders" falls back to the root folder.
			if (!tmpPath.startsWith(STRUCTURED_DATA_TYPE_FOLDER_PATH))
			{
				tmpPath = STRUCTURED_DATA_TYPE_FOLDER_PATH;
			}

			// The folder must exist before link(tmpPath) below. The boolean result is ignored
			// here.
			createSDTFolderIfNotExist(tmpPath, ACLname);

			// Removes any folder links the new object carries, walking from the last index down so
			// that each unlink leaves the lower indices unchanged.
			for (int i = sdt.getFolderIdCount() - 1; i >= 0; i--)
			{
				sdt.unlink(sdt.getFolderId(i).getId());
			}

			// apply new attributes
			sdt.link(tmpPath);
			sdt.setString(SDT_NAME, m_theNode.getSdt_name());
			sdt.setString(OBJECT_NAME, m_theNode.getObject_name());
			sdt.setString(ELEMENT_TYPE_NAME, m_theNode.getElement_type_name());
			sdt.setString(TYPE_DESCRIPTION, m_theNode.getType_description());
			applyPermissions(sdt, ACLname);

			// Each subtype is installed or reused, and its id is written to xml_schema_id or
			// xml_config_id. Subtypes are checked against the root folder, not tmpPath.
			installSysObjectSubType(sdt, m_theNode.getXmlSchema(),
					XML_SCHEMA_ID, STRUCTURED_DATA_TYPE_FOLDER_PATH, ACLname,
					ACLdomain, "dm_xfm_schema: ");

			installSysObjectSubType(sdt, m_theNode.getXmlConfig(),
					XML_CONFIG_ID, STRUCTURED_DATA_TYPE_FOLDER_PATH, ACLname,
					ACLdomain, "dm_xml_config: ");

			// Repeating attributes are filled from the node's lists through the shared utility;
			// integer-valued ones use setRepeatingIntValues.
			DfAppInstallerUtilities.setRepeatingStringValues(sdt,
					ATTR_DISPLAY_NAME, m_theNode.getAttr_display_name());
			DfAppInstallerUtilities.setRepeatingStringValues(sdt,
					ATTR_SDT_NAME, m_theNode.getAttr_sdt_name());
			DfAppInstallerUtilities.setRepeatingStringValues(sdt,
					ATTR_ELEMENT_TYPE_NAME, m_theNode
							.getAttr_element_type_name());
			DfAppInstallerUtilities.setRepeatingIntValues(sdt, ATTR_TYPE, m_theNode
					.getAttr_type());
			DfAppInstallerUtilities.setRepeatingIntValues(sdt,
					ATTR_IS_REPEATING, m_theNode.getAttr_is_repeating());
			DfAppInstallerUtilities.setRepeatingIntValues(sdt,
					ATTR_IS_REPORTABLE, m_theNode.getAttr_is_reportable());
			DfAppInstallerUtilities.setRepeatingIntValues(sdt,
					ATTR_IS_SEARCHABLE, m_theNode.getAttr_is_searchable());
			DfAppInstallerUtilities.setRepeatingStringValues(sdt,
					ATTR_DESCRIPTION, m_theNode.getAttr_description());
			DfAppInstallerUtilities.setRepeatingStringValues(sdt,
					ATTR_DEFAULT_VALUE, m_theNode.getAttr_default_value());
			sdt.setString(REPORT_TYPE_NAME, m_theNode.getReport_type_name());
			sdt.setString(TARGET_NAMESPACE_URI, m_theNode
					.getTarget_namespace_uri());
			// One save persists the links, ACL, subtype ids and all attributes together.
			sdt.save();
		}
		else
		{
			// An existing object is loaded and returned as is. Status 4309 reports that it was
			// skipped.
			sdt = (IDfSysObject) m_context.getObject(objId);
			// log skipping the object
			String msg = DpsUtilities.getDocAppBundleString(4309, sdtName);
			theEngine.disseminateStatus(msg);
		}

		// remove unwanted implicitly archived Object Type Names
		Hashtable unwantedSourceObjectTypeNames = m_theNode
				.getImplicitlyArchivedObjectTypeNames();
		if (unwantedSourceObjectTypeNames != null
				&& unwantedSourceObjectTypeNames.size() > 0)
		{
			IDfAppRefEnumeration appRefId = m_dfApp
					.elements(IDfApplication.TYPE_TYPE);
			while (appRefId.hasMoreElements())
			{
				IDfAppRef appRef = appRefId.nextElement();
				IDfId remoteObjId = appRef.getApplicationObjectId();
				IDfType remoteType = (IDfType) m_context
						.getObject(remoteObjId);
				if (unwantedSourceObjectTypeNames.containsKey(remoteType
						.getName()))
				{
					m_dfApp.removeObjectReference(appRef);
				}
			}
		}

		// Returns either the freshly saved object or the pre-existing one.
		return sdt;
	}

	/**
	 * A null subType leaves the attribute unset. An unvisited subtype gets its own installer that
	 * shares this engine, is forced to overwrite, is verified and installed, and then has its id
	 * recorded, so a later type info that shares the same schema reuses that id instead of
	 * reinstalling.
	 */
	private void installSysObjectSubType(IDfPersistentObject sdt,
			DpsExportNode_SysObjectSubtype subType, String attributeName,
			String folderName, String ACLname, String ACLdomain,
			String statusMessage) throws DfException
	{
		if (subType != null)
		{
			if (theEngine.getSetOfPreviouslyVisitedNodes()
					.getDfInstallerNode_searchByDpsExportNode(subType) == null)
			{
				String objName = subType.getObjectName();
				DfAppInstallerSysObjectSubtype installer = new DfAppInstallerSysObjectSubtype(
						subType.getObjectName(), subType, m_context,
						m_dfApp);
				installer.theEngine = theEngine;
				theEngine
						.disseminateStatus(4241, statusMessage + objName);

				subType.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
				installer.install(installer.verifyObject(folderName, ACLname,
						ACLdomain));
				// add to the set of previous visited Nodes
				theEngine.getSetOfPreviouslyVisitedNodes()
						.addToSetOfPreviouslyVisitedNodes(installer
								.getObjectId(), subType);
			}
			// The id is read back from the visited set on both paths, so it is the recorded one
			// whether the subtype was installed just now or earlier.
			sdt.setId(attributeName, theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(subType));
		}
	}


	/**
	 * check folder presence on the repository
	 * if not exists - try to create 
	 * applying the ACL, in case if objects will be installed there
	 * @param sdtPath - SDT path
	 * @param sdtAclName - SDT ACL name
	 * @return true if folder exists
	 * @throws DfException
	 */
	private boolean createSDTFolderIfNotExist(String sdtPath, String sdtAclName) throws DfException {
		// Returns false for an empty path, for a path without any "/", or when the ACL cannot be
		// applied. The ACL is applied only when createPathIfNotExists returns false, and only for
		// a folder that getFolderByPath did not find.
		if(!sdtPath.equals(""))
		{
			if (sdtPath.lastIndexOf("/") < 0)
			{
				return false;
			}
	
			if (m_context.getFolderByPath(sdtPath) == null)
			{
				if(!theEngine.createPathIfNotExists(sdtPath))
				{
					if(!DfAppInstallerUtilities.applyACLToFolders(sdtAclName, sdtPath, STRUCTURED_DATA_TYPE_FOLDER_PATH))
					{
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	// doubles single quotes so the value stays inside a DQL string literal
	private static String escapeDqlLiteral(String value)
	{
		// Only single quotes are altered, and a null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
}
