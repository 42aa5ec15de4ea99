package com.seldevia.bpm.sdt.docbase;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.DfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAOEx;
import com.seldevia.bpm.sdt.SDTAlreadyExistsException;
import com.seldevia.bpm.sdt.SDTAttributeAlreadyExistsException;
import com.seldevia.bpm.sdt.SDTAttributeNotFoundException;
import com.seldevia.bpm.sdt.SDTNotFoundException;
import com.seldevia.bpm.sdt.SDTStorageTypeDescription;
import com.seldevia.bpm.sdt.StructuredDataTypeDescription;
import com.seldevia.bpm.utils.cache.CacheManager;
import com.seldevia.bpm.utils.cache.ObjectCreator;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.xml.common.IDfXMLApp;

import java.io.IOException;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.xml.sax.SAXException;

/**
 * Implementation of the interface to create/read/update/delete Structured Data
 * Types, and various methods for browsing and searching of Structured Data
 * Types.
 *
 */
public class DfStructuredDataTypeDAOImplEx implements IDfStructuredDataTypeDAOEx {
	/**
	 * the default folder where Structured Data Types are stored.
	 */
	public static final String DEFAULT_SDT_FOLDER = "/System/Workflow/Structured Data Type";

	// **********************************
	// /dmc_wfsd_type_info attributes *
	// **********************************
	/**
	 * name of the DmInfo object type
	 */
	public static final String SDT_INFO_TYPENAME = "dmc_wfsd_type_info";

	/**
	 * attribute name on the DmInfo object to store the name of the parent SDT
	 */
	public static final String SDT_NAME_ATTRNAME = "sdt_name";

	/**
	 * attribute name on DmInfo object to store the display name of the SDT
	 */
	public static final String SDT_DISPLAYNAME_ATTRNAME = "object_name";

	/**
	 * attribute name on DmInfo object to store the name of the object type used
	 * for instances of the SDT
	 */
	public static final String SDT_INSTANCETYPE_ATTRNAME = "element_type_name";

	/**
	 * attribute name on DmInfo object used for the last storage attribute index
	 */
	public static final String SDT_LAST_STORAGE_ATTR_INDEX = "a_status";

	/**
	 * attribute name on DmInfo object to store the name of the object type used
	 * for reporting instances of the SDT
	 */
	public static final String SDT_REPORTINGINSTANCETYPE_ATTRNAME = "report_type_name";

	/**
	 * attribute name on DmInfo object to store the description of the SDT
	 */
	public static final String SDT_DESCRIPTION_ATTRNAME = "type_description";

	/**
	 * attribute name on DmInfo object to store the XML target namespace URI
	 */
	public static final String SDT_TARGETNAMESPACEURI_ATTRNAME = "target_namespace_uri";

	// **********************************
	// /dmc_wfsd_attr_info attributes *
	// **********************************
	/**
	 * attribute name on DmInfo object to store the name of the parent SDT
	 */
	public static final String SDTATTR_NAME_ATTRNAME = "attr_sdt_name";

	/**
	 * attribute name on DmInfo object to store the display name of an SDT
	 * attribute
	 */
	public static final String SDTATTR_DISPLAYNAME_ATTRNAME = "attr_display_name";

	/**
	 * attribute name on DmInfo object to store the description of an SDT
	 * attribute
	 */
	public static final String SDTATTR_DESCRIPTION_ATTRNAME = "attr_description";

	/**
	 * attribute name on DmInfo object to store the type of an SDT attribute
	 */
	public static final String SDTATTR_TYPE_ATTRNAME = "attr_type";

	/**
	 * attribute name on DmInfo object to store the default value of an SDT
	 * attribute
	 */
	public static final String SDTATTR_DEFAULTVALUE_ATTRNAME = "attr_default_value";

	/**
	 * attribute name on DmInfo object to set if the attribute should be
	 * reportable through the stored procedure
	 */
	public static final String SDTATTR_REPORTABLE_ATTRNAME = "attr_is_reportable";

	/**
	 * attribute name on DmInfo object to set if the attribute is searchable
	 * using the ProcessQuery APIs
	 */
	public static final String SDTATTR_SEARCHABLE_ATTRNAME = "attr_is_searchable";

	/**
	 * attribute name on DmInfo object to set if the attribute supports repeating
	 * values
	 */
	public static final String SDTATTR_REPEATING_ATTRNAME = "attr_is_repeating";

	/**
	 * attribute name on DmInfo object to store the ID of the schema object for
	 * the SDT.
	 */
	public static final String SDTATTR_XMLSCHEMAID_ATTRNAME = "xml_schema_id";

	/**
	 * attribute name on DmInfo object to store the ID of the storage mapping
	 * object for the SDT
	 */
	public static final String SDTATTR_STORAGEMAPPINGID_ATTRNAME = "xml_config_id";

	/**
	 * attribute on the DmInfo object type used to store the attribute name of
	 * an SDT instance
	 */
	public static final String SDTATTR_INSTANCETYPEATTR_ATTRNAME = "attr_element_type_name";

	// one SDT cache manager per docbase name
	private static final Map<String, CacheManager> docbaseNameToSDTCacheMgrMap = new HashMap<String, CacheManager>();

	/**
	 * format to find an SDT from the caches
	 */
	private static final Format findSDTQuery = new MessageFormat(
			"select r_object_id, r_modify_date from "
					+ SDT_INFO_TYPENAME
					+ " where {0}");

	/** Private constructor; instances are obtained through getInstance() */
	private DfStructuredDataTypeDAOImplEx() {

	}

	/**
	 * Provides an instance of this class as implementation to
	 * {@link IDfStructuredDataTypeDAOEx}.
	 *
	 * @return the instance
	 */
	public static IDfStructuredDataTypeDAOEx getInstance() {
		return new DfStructuredDataTypeDAOImplEx();
	}

	/**
	 * @inheritDoc
	 */
	public IDfStructuredDataType lookupStructuredDataType(IDfSession session,
			String name) throws DfException, IOException {
		try {
			// Checked before the cache lookup, which only asserts a non-empty name.
			if (StringUtils.isEmpty(name)) {
				throw new DfException("SDT name cannot be empty");
			}

			return lookupStructuredDataType(session, name, true);
		} catch (SDTNotFoundException e) { // rethrown as is, not wrapped
											// with a DfException
			throw e;
		} catch (DfException e) {
			throw new DfException("Error occured while looking up SDT: " + name,
					e);
		}
	}

	/**
	 * @inheritDoc
	 */
	public boolean doesStructuredDataTypeExist(IDfSession session, String name)
			throws DfException {
		IDfCollection collection = null;

		if (StringUtils.isEmpty(name)) {
			throw new IllegalArgumentException("SDT name cannot be empty");
		}

		try {
			StringBuilder q = new StringBuilder();
			q.append("select r_object_id from ").append(
					DfStructuredDataTypeDAOImplEx.SDT_INFO_TYPENAME).append(
					" where ").append(
					DfStructuredDataTypeDAOImplEx.SDT_NAME_ATTRNAME).append(
					" = '").append(escapeDqlLiteral(name)).append("'");
			collection = DocbaseUtils.executeQuery(session, q.toString(),
					IDfQuery.DF_READ_QUERY);

			// Any matching row means the name is taken; more than one row is not treated
			// differently.
			return collection.next();
		} catch (DfException e) {
			throw new DfException("Error occured while looking up SDT: " + name,
					e);
		} finally {

			if (collection != null) {
				try {
					collection.close();
				} catch (DfException e) {
				}
			}

		}

	}

	/**
	 * @inheritDoc
	 */
	public IDfStructuredDataType lookupStructuredDataTypeById(
			IDfSession session, String objId) throws DfException, IOException {
		DfStructuredDataType sdt = getSDTFromInfoObjId(session, new DfId(objId));
		if (sdt == null) {
			// getSDTFromInfoObjId already throws when nothing is found; this guards a null return.
			throw new SDTNotFoundException("", objId);
		}
		return sdt;
	}

	/**
	 * @inheritDoc
	 */
	public List<IDfStructuredDataType> findStructuredDataTypeByName(
			IDfSession session, String name) throws DfException, IOException {
		IDfCollection collection = null;
		List<IDfStructuredDataType> sdtList;
		DfStructuredDataType sdt;
		IDfId id;
		String findSDTQuery = null;

		findSDTQuery = getFindSDTQuery(name);
		try {
			collection = DocbaseUtils.executeQuery(session, findSDTQuery,
					IDfQuery.DF_READ_QUERY);
			sdtList = new ArrayList<IDfStructuredDataType>();

			while (collection.next()) {
				id = collection.getTypedObject().getId("r_object_id");
				// Loads each info object individually to read its name, then filters out primitive
				// type names.
				String sdtName = ((IDfSysObject) session.getObject(id))
						.getString("sdt_name");

				if (IDfPrimitiveType.getTypeFromName(sdtName) == null) {
					sdt = getSDTFromInfoObjId(session, id);

					if (sdt == null) {
						// Unreachable while getSDTFromInfoObjId throws on a missing SDT.
						throw new SDTNotFoundException(sdtName, "");
					}

					sdtList.add(sdt);
					}
				}

			return sdtList;
		} finally {

			if (collection != null) {
				collection.close();
			}

		}
	}

	/**
	 * @inheritDoc
	 */
	public void createNewStructuredDataType(IDfSession session,
			IDfStructuredDataType type) throws DfException, IOException,
			SAXException {
		IDfSysObject infoObj;
		IDfDocument schemaObj;
		IDfDocument configObj;
		SDTStorageTypeDescription storageTypeDesc = null;

		// The method opens its own transaction and also creates the storage type outside of one,
		// so an outer transaction is refused up front.
		if (session.isTransactionActive()) {
			throw new IllegalStateException(
					"Transaction cannot be active while creating a structured data type");
		}

		if (doesStructuredDataTypeExist(session, type.getName())) {
			throw new SDTAlreadyExistsException(type.getName());
		}

		// Create the Storage Type for the SDT Instances
		storageTypeDesc = SDTStorageTypeCreator.createSDTInstanceType(session,
				type);

		session.beginTrans();

		try {

			// Create the info object for the type
			infoObj = (IDfSysObject) session.newObject(SDT_INFO_TYPENAME);

			DAOHelper.setACL(session, infoObj);
			DAOHelper.modifySDTInfoObj(infoObj, type, storageTypeDesc);

			// Create the schema
			schemaObj = (IDfDocument) session.newObject("dm_xfm_schema");
			DAOHelper.setACL(session, schemaObj);
			DAOHelper.modifySchemaObject(schemaObj, type);

			// Create the storage mapping
			configObj = (IDfDocument) session.newObject("dm_xml_config");
			DAOHelper.setACL(session, configObj);
			DAOHelper.modifyXMLConfigObject(configObj, type,
					storageTypeDesc);

			// The info object is the only link to the schema and mapping objects, so their ids
			// must be set before any save.
			infoObj.setId(SDTATTR_XMLSCHEMAID_ATTRNAME,
					schemaObj.getObjectId());
			infoObj.setId(SDTATTR_STORAGEMAPPINGID_ATTRNAME,
					configObj.getObjectId());

			// store the objects
			configObj.save();
			schemaObj.save();
			infoObj.save();

			session.commitTrans();
		} catch (Throwable e) {

			// Drop the storage type that was created if we fail to create the
			// info object
			try {

				// The storage type is dropped only while the transaction is still active; a
				// failure after commitTrans leaves everything in place. If createSDTInstanceType
				// itself threw, no transaction exists and nothing is dropped.
				if (session.isTransactionActive()) {
					session.abortTrans();

					SDTStorageTypeCreator.dropSDTInstanceType(session,
							storageTypeDesc.getStorageTypeName(),
							storageTypeDesc.getReportingTypeName());
				}
			} catch (Throwable ex) {
				DfLogger.error(this, "Error in creating new sdt",
						new String[] {}, ex);
			}

			// Non-DfException failures, including runtime errors, are wrapped so callers see only
			// DfException.
			if (e instanceof DfException) {
				throw (DfException) e;
			} else {
				throw new DfException(e);
			}
		}
	}

	/**
	 * @inheritDoc
	 */
	public void saveStructuredDataType(IDfSession session,
			IDfStructuredDataType type) throws DfException, IOException,
			SAXException {
		SDTStorageTypeDescription storageTypeDesc;

		// Storage types are changed first, outside updateSDT's transaction; a failure in updateSDT
		// does not roll those changes back.
		storageTypeDesc = modifySDTStorageType(session, type);
		updateSDT(session, type, storageTypeDesc);
	}

	/**
	 * @inheritDoc
	 */
	public void mergeStructuredDataType(IDfSession session,
			IDfStructuredDataType type) throws DfException, IOException,
			SAXException {
		SDTStorageTypeDescription storageTypeDesc;

		storageTypeDesc = mergeSDTStorageType(session, type);
		// The merged SDT is built from the stored one with the new attributes folded in, so
		// updateSDT writes the union of old and new attributes.
		updateSDT(session, getMergedSDTType(session, type), storageTypeDesc);
	}

	/**
	 * @inheritDoc
	 */
	public void deleteStructuredDataType(IDfSession session, String name,
			boolean force) throws DfException, IOException {
		IDfPersistentObject infoObj;
		SDTStorageTypeDescription storageTypeDesc;
		String storageTypeName;
		String reportingTypeName;
		SDTEditPolicyImpl editPolicy = new SDTEditPolicyImpl(session);

		if (!editPolicy.canDeleteSDT(name)) // delete not allowed based on
											// security policy
		{
			DfLogger
					.error(
							this,
							"The current edit policy does not allow deleting Structured Data Type {0} cannot be deleted",
							new String[] { name }, null);
			throw new DfException("Structured Data Type " + name
					+ " cannot be deleted");
		}

		infoObj = DAOHelper.lookupSDTInfoObjByName(name, session);
		storageTypeDesc = DAOHelper.getSDTStorageTypeDesc(infoObj);
		storageTypeName = storageTypeDesc.getStorageTypeName();
		reportingTypeName = storageTypeDesc.getReportingTypeName();

		// With force, instances are deleted along with the type; without it any instance in the
		// storage or reporting type blocks the delete.
		if (doesInstanceExist(session, name, storageTypeName,
				reportingTypeName) && !force) {
			// a plain DfException, not an SDTNotFoundException
			StringBuilder b = new StringBuilder();
			b.append("The Structured Data Type: ").append(name).append(
					" cannot be deleted because ").append("storage type: ")
					.append(storageTypeName);

			if (!StringUtils.isEmpty(reportingTypeName)) {
				b.append(" and/or reporting type: ")
						.append(reportingTypeName);
			}

			b.append(" contains one or more instances");
			DfLogger.error(this, b.toString(), new String[] {}, null);
			throw new DfException(b.toString());

		}

		// The info object is passed along so the schema and mapping ids it holds can be resolved
		// for deletion.
		deleteSDTInternal(session, infoObj, storageTypeName, reportingTypeName);

	}

	/**
	 * @inheritDoc
	 */
	public void deleteStructuredDataType(IDfSession session, String name)
			throws DfException, IOException {
		deleteStructuredDataType(session, name, false);
	}

	/**
	 * internal method to delete a structured data type.
	 *
	 * @throws DfException
	 */
	private void deleteSDTInternal(IDfSession session,
			IDfPersistentObject infoObj, String storageTypeName,
			String reportingTypeName) throws DfException {
		IDfDocument schemaObj;
		IDfDocument configObj;

		try {
			schemaObj = (IDfDocument) session.getObject(infoObj
					.getId(SDTATTR_XMLSCHEMAID_ATTRNAME));
			configObj = (IDfDocument) session.getObject(infoObj
					.getId(SDTATTR_STORAGEMAPPINGID_ATTRNAME));

			// Instance rows and the three definition objects are removed in one transaction so a
			// partial delete is rolled back.
			session.beginTrans();

			// Delete all instances and the object type for the SDT
			SDTStorageTypeCreator.deleteSDTInstance(session, storageTypeName,
					reportingTypeName);

			// Delete the other objects
			schemaObj.destroy();
			configObj.destroy();
			infoObj.destroy();

			session.commitTrans();

			// Drop the types as the last step, outside the transaction
			SDTStorageTypeCreator.dropSDTInstanceType(session, storageTypeName,
					reportingTypeName);

		} finally {

			// Reached with an active transaction only when a step before commitTrans threw.
			if (session.isTransactionActive()) {
				session.abortTrans();
			}
		}

	}

	/**
	 * Returns whether instances for the SDT exist in the sdt storage type or
	 * the reporting type.
	 *
	 * @param session
	 * @param name
	 * @param storageTypeName
	 * @param reportingTypeName
	 * @throws DfException
	 */
	private boolean doesInstanceExist(IDfSession session, String name,
			String storageTypeName, String reportingTypeName)
			throws DfException {
		// instances exist against the SDT
		if (session.getObjectByQualification(storageTypeName) != null) {
			return true;
		} else if (!StringUtils.isEmpty(reportingTypeName)
				&& session.getObjectByQualification(reportingTypeName) != null) {
			return true;
		}

		return false;
	}

	/**
	 * @inheritDoc
	 */
	public DfStructuredDataType getMergedSDTType(IDfSession session,
			IDfStructuredDataType type) throws DfException, IOException {
		DfStructuredDataType existingSDT;
		DfStructuredDataType mergedSDT;
		List<String> existingAttrNames;
		List<String> newAttrNames;

		// Loaded without the cache; the loaded object is then modified in place, so a cached
		// instance must not be used as the base.
		existingSDT = (DfStructuredDataType) lookupStructuredDataType(session,
				type.getName(), false);

		mergedSDT = existingSDT;

		// Reset the common properties
		mergedSDT.setDisplayName(type.getDisplayName());
		mergedSDT.setDescription(type.getDescription());
		mergedSDT.setFolder(type.getFolder());

		existingAttrNames = Arrays
				.asList(mergedSDT.getAttributeNames());

			newAttrNames = Arrays.asList(type.getAttributeNames());

		// Copy the attribute values unilaterally without checking anything
		for (String name : existingAttrNames) {

			// Existing attributes present in the new definition take over the new values; existing
			// ones absent from it are kept unchanged.
			if (newAttrNames.contains(name)) {
				mergedSDT.replaceAttributeValues(type.getAttribute(name));
			}
		}

		// Now create copies of only the new attributes
		for (IDfStructuredDataTypeAttribute newattr : type.getAttributes()) {

			if (!existingAttrNames.contains(newattr.getName())) {

				// Only string attributes carry a maximum length, so they use the addAttribute
				// overload with maxLength.
				if (newattr.getType() == IDfPrimitiveType.STRING) {
					// add a copy
					mergedSDT.addAttribute(newattr.getName(),
							newattr.getDisplayName(),
							newattr.getDescription(), newattr.getType(),
							newattr.getDefaultValue(), newattr.getMaxLength(),
							newattr.isReportable(), newattr.isSearchable(),
							newattr.isRepeating());
				} else {
					mergedSDT.addAttribute(newattr.getName(),
							newattr.getDisplayName(),
							newattr.getDescription(), newattr.getType(),
							newattr.getDefaultValue(), newattr.isReportable(),
							newattr.isSearchable(), newattr.isRepeating());
				}
			}
		}

		return mergedSDT;
	}

	/**
	 * @inheritDoc
	 */
	public List<IDfStructuredDataType> getAllStructuredDataTypes(
			IDfSession session) throws DfException, IOException
	{
		// "%" is the DQL LIKE wildcard, so every info object matches.
		return findStructuredDataTypeByName(session, "%");
	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> getAllStructuredDataTypeNames(IDfSession session)
			throws DfException, IOException {
		IDfCollection collection = null;

		try {
			String query = "select sdt_name from dmc_wfsd_type_info order by sdt_name ";
			collection = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_EXECREAD_QUERY);

			List<String> ret = new ArrayList<String>();
			while (collection.next()) {
				String sdtName = collection.getString("sdt_name");
				// Names can repeat across rows, so duplicates are skipped; primitive type names
				// are excluded from the result.
				if (!ret.contains(sdtName)) {
					if (IDfPrimitiveType.getTypeFromName(sdtName) == null) {
						ret.add(sdtName);
					}
				}
			}
			return ret;
		} finally {
			if (collection != null) {
				try {
					collection.close();
				} catch (DfException e) {
				}
			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public List<StructuredDataTypeDescription> getAllStructuredDataTypeDescriptions(IDfSession session) throws DfException {
		IDfCollection collection = null;
		try {
			List <StructuredDataTypeDescription> tempRet = new ArrayList <StructuredDataTypeDescription>();
			// row_based with "any" i_folder_id yields one row per folder link, so an SDT linked to
			// several folders appears several times; only the first row with a mapped folder is
			// kept.
			String query = "select dmc_wfsd_type_info.sdt_name, dmc_wfsd_type_info.object_name, dm_folder.r_folder_path from dmc_wfsd_type_info, dm_folder where any dmc_wfsd_type_info.i_folder_id = dm_folder.r_object_id and dm_folder.r_folder_path is not null order by r_folder_path, sdt_name enable (row_based) ";
			collection = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_EXECREAD_QUERY);
			List <String>ret = new ArrayList <String> ();
			while(collection.next()){
				String sdt_name = collection.getString("sdt_name");
				String objectName = collection.getString("object_name");
				// An SDT whose first folder path does not map to an SDT folder is not marked as
				// seen, so a later row for the same name can still add it.
				if(!ret.contains(sdt_name)){
           if  (IDfPrimitiveType.getTypeFromName(sdt_name)==null){
        	   String folderPath = collection.getString("r_folder_path");
        	   String folderName = DAOHelper.getSdtFolderFromObjectFolderPath(folderPath);
        				 if(folderName !=null){
                       tempRet.add(new StructuredDataTypeDescription (sdt_name,objectName,folderName));
        	           ret.add(sdt_name);
        	         }
        		  }
				}
			}
		return tempRet;
		}finally {
			if (collection != null) {
				try {
					collection.close();
				} catch (DfException e) {
				}
			}
	 }
	}
	/**
	 * {@inheritDoc}
	 */
	public List<String> getAllStructuredDataTypeFullNames(IDfSession session) throws Exception {
		IDfCollection collection = null;
		List <String> tempRet = new ArrayList <String> ();
		try {
			IDfQuery q = new DfQuery();
			q.setDQL("select dmc_wfsd_type_info.sdt_name, dm_folder.r_folder_path from dmc_wfsd_type_info, dm_folder where any dmc_wfsd_type_info.i_folder_id = dm_folder.r_object_id and dm_folder.r_folder_path is not null order by r_folder_path, sdt_name enable (row_based) ");
			collection = q.execute (session,IDfQuery.DF_EXECREAD_QUERY);
			List <String>ret = new ArrayList <String> ();
			while(collection.next()){
				String sdt_name = collection.getString("sdt_name");
				if(!ret.contains(sdt_name)){
           if  (IDfPrimitiveType.getTypeFromName(sdt_name)==null){
        	   String folderPath = collection.getString("r_folder_path");
        	   String folderName = DAOHelper.getSdtFolderFromObjectFolderPath(folderPath);
        				 if(folderName !=null){
                     // If the folder name ends with / , then dont append another /
                     if (folderName.endsWith("/"))
                     {
                       tempRet.add( folderName+sdt_name);
                     }
                     else
                     {
                       tempRet.add( folderName+"/"+sdt_name);
                     }
        	           ret.add(sdt_name);
        	         }
        		  }

				}
			}
		return tempRet;
		}finally {
			if (collection != null) {
				try {
					collection.close();
				} catch (DfException e) {
				}
			}
	 }
	}
	/**
	 * {@inheritDoc}
	 */
	public void createFolder(IDfSession session,String folderPath) throws Exception {
		if (folderPath == null || "".equals(folderPath)) {
			throw new IllegalArgumentException("folderPath cannot be null");
		}
		folderPath = DAOHelper.getCompleteFolderPath(folderPath);
		DAOHelper.makeFolder(folderPath, session);

	}
	/**
	 * {@inheritDoc}
	 * If user has deleted the Folder SDT object with dql/dfcs, then the following code fails.
	 */
	public void deleteFolder(IDfSession session, String folderPath) throws Exception {
		if (folderPath == null || "".equals(folderPath)) {
			throw new IllegalArgumentException("folderPath cannot be null");
		}
		IDfFolder folder;
		String completePath = DAOHelper.getCompleteFolderPath(folderPath);
		folder = session.getFolderByPath(completePath);
		// Any single child object makes the folder non-empty.
		IDfCollection collection = folder.getContents("r_object_id");
		try {
			if (collection.next()) {
				throw new DfException("Folder {0} is not empty",new String[] {folderPath});
			}
		} finally {
			collection.close();
		}
		folder.destroy();
	}
	/**
	 * {@inheritDoc}
	 * If user has deleted the Folder SDT object with dql/dfcs, then the following code returns an empty list.
	 */
	public List<String> getFoldersPath(IDfSession session) throws Exception {
		List<String> folderPath = new ArrayList<String>();
		IDfFolder parentFolder = session.getFolderByPath(DEFAULT_SDT_FOLDER);
		if(parentFolder == null) {
			return folderPath;
		}
		Set <String>seenObjects = new HashSet<String> ();
		IDfId parentId = parentFolder.getObjectId();
		List <IDfId> ll = new ArrayList <IDfId> ();
		ll.add(parentId);
		// The root is reported as "/", matching the form getSdtFolderFromObjectFolderPath produces
		// for subfolders.
		folderPath.add("/"); // default
		// Breadth-first walk over the folder tree; seenObjects keeps a folder reached through more
		// than one parent from being visited twice.
		while(ll.size() !=0){
			List <IDfId> vec = java.util.Arrays.asList(DAOHelper.getChildFolders (ll.remove(0),session));
		for(IDfId id : vec){
			if(!seenObjects.contains(id.toString())){
				seenObjects.add(id.toString());
				ll.add(id);
			// Only the first folder path of each folder is used.
			String path = ((IDfFolder) session.getObject (id)).getFolderPath(0);
			path = DAOHelper.getSdtFolderFromObjectFolderPath(path);
			folderPath.add(path);
			}
		}
		}
		return folderPath;
	}


	private IDfStructuredDataType lookupStructuredDataType(IDfSession session,
			String name, boolean useCache) throws DfException, IOException {
		DfStructuredDataType sdt = null;
		IDfSysObject infoObj = null;

		// Cache lookup still queries the info object's modify date, so a changed definition is
		// rebuilt rather than served stale.
		if (useCache) {
			sdt = getSDTFromSDTName(session, name);
		}

		if (sdt == null) {
			infoObj = (IDfSysObject) DAOHelper.lookupSDTInfoObjByName(name,
					session);

			// No info object with this name means the SDT does not exist; the null id marks that
			// the lookup was by name.
			if (infoObj == null) {
				throw new SDTNotFoundException(name, null);
			}

			sdt = createSDTFromInfoObjId(session, infoObj);
		}

		if (sdt == null) {
			throw new SDTNotFoundException(name, "");
		}

		return sdt;
	}

	/**
	 * internal method that actually handles saving changes to an object type.
	 *
	 * @throws SAXException
	 */
	private void updateSDT(IDfSession session, IDfStructuredDataType type,
			SDTStorageTypeDescription storageTypeDesc) throws DfException,
			IOException, SAXException {
		IDfSysObject infoObj;
		IDfDocument schemaObj;
		IDfDocument configObj;

		// Only an assertion; with assertions disabled an outer transaction makes beginTrans fail
		// instead.
		assert (session.isTransactionActive() == false) : "Transaction cannot be active when updating an SDT. Explicit transactions are created";

		session.beginTrans();

		try {
			infoObj = (IDfSysObject) DAOHelper.lookupSDTInfoObjByName(type
					.getName(), session);

			if (infoObj == null) {
				throw new SDTNotFoundException(type.getName(), null,
						"Inside Update SDT");
			}

			// Set properties on the info object
			DAOHelper.modifySDTInfoObj(infoObj, type, storageTypeDesc);

			// Set properties on the schema
			schemaObj = (IDfDocument) session.getObject(infoObj
					.getId(SDTATTR_XMLSCHEMAID_ATTRNAME));
			DAOHelper.modifySchemaObject(schemaObj, type);

			// Set properties on the storage mapping
			configObj = (IDfDocument) session.getObject(infoObj
					.getId(SDTATTR_STORAGEMAPPINGID_ATTRNAME));
			DAOHelper.modifyXMLConfigObject(configObj, type, storageTypeDesc);

			// store the objects
			infoObj.save();
			configObj.save();
			schemaObj.save();

			session.commitTrans();
		} finally {

			try {

				// Active only if a step before commitTrans threw; the original exception still
				// propagates after the abort.
				if (session.isTransactionActive()) {
					session.abortTrans();
				}
			} catch (Throwable e) {
				DfLogger.error(this, "Error in updating sdt", new String[] {}, e);
			}
		}
	}

	private String getFindSDTQuery(String name) {
		StringBuffer b = new StringBuffer();
		b.append("select r_object_id from ");
		b.append(DfStructuredDataTypeDAOImplEx.SDT_INFO_TYPENAME);
		b.append(" where ");
		b.append(DfStructuredDataTypeDAOImplEx.SDT_NAME_ATTRNAME);
		b.append(" like '");
		// Quotes are doubled but LIKE wildcards are kept, so "%" or "_" in name act as patterns.
		b.append(escapeDqlLiteral(name));
		b.append("'");
		b.append(" order by ");
		b.append(DfStructuredDataTypeDAOImplEx.SDT_NAME_ATTRNAME);

		return b.toString();
	}

	/**
	 * doubles single quotes so the value can be placed inside a DQL string
	 * literal
	 */
	private static String escapeDqlLiteral(String value) {
		// Doubling quotes keeps a name such as O'Brien inside the literal, e.g. O'Brien becomes
		// O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	private DfStructuredDataType getSDTFromSDTName(IDfSession session,
			String name) throws DfException, IOException {
		assert StringUtils.isEmpty(name) == false;

		// Equality, not LIKE, so wildcard characters in the name are matched literally.
		return getSDT(session, findSDTQuery.format(new Object[] { SDT_NAME_ATTRNAME
						+ " = '" + escapeDqlLiteral(name) + "'" }));
	}

	private DfStructuredDataType getSDTFromInfoObjId(IDfSession session,
			IDfId infoObjId) throws DfException, IOException {
		assert (infoObjId != null) && (!infoObjId.isNull());
		DfStructuredDataType sdt = getSDT(
				session,
				findSDTQuery
						.format(new Object[] { "r_object_id" + " = '"
								+ escapeDqlLiteral(infoObjId.getId()) + "'" }));

		// getSDT returns null only when no row matched; that case surfaces here as
		// SDTNotFoundException, so callers never see null.
		if (sdt == null) {
			throw new SDTNotFoundException(infoObjId.getId(),
					null);
		}

		return sdt;
	}

		private DfStructuredDataType getSDT(final IDfSession session, String dql)
			throws DfException, IOException {
		IDfCollection coll = null;
		Object ides = null;

		Object modificationTime = null;
		DfLogger.debug(this,
				"Executing the query: {0} to load the SDT from cache",
				new String[] { dql }, null);

		try {
			coll = DocbaseUtils
					.executeQuery(session, dql, IDfQuery.DF_READ_QUERY);

			// Only the first row is used; the modify date becomes the cache version so an edited
			// info object invalidates the cached SDT.
			if (coll.next()) {
				ides = coll.getId("r_object_id");
				modificationTime = coll.getTime("r_modify_date").getDate();
			} else {
				DfLogger.debug(this,
						"Unable to find SDT by using the query: {0}",
						new String[] { dql }, null);
				return null;
			}
		} finally {

			if (coll != null) {
				try {
					coll.close();
				} catch (DfException e) {
				}

				coll = null;
			}

		}

		final IDfId dmInfoId = (IDfId) ides;
		// The creator is run by the cache only on a miss or a newer modify date, and it captures
		// this session for the load.
		ObjectCreator creator = SDTObjectFinder(session, dmInfoId);

		try {
			return (DfStructuredDataType) getSDTCacheManager(session)
					.getObjectFromCache(dmInfoId.toString(),
							(Date) modificationTime, creator);
		} catch (DfException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new DfException(e);
		}
	}
		private ObjectCreator SDTObjectFinder(final IDfSession session,
			final IDfId finalSdtInfoObjId) {
		return new ObjectCreator() {
			public Object createObject(String s) throws Exception {

				final IDfId tempId = finalSdtInfoObjId;
				return createSDTFromInfoObjId(session,
						(IDfSysObject) session.getObject(tempId));
			}
		};
	}

		private CacheManager getSDTCacheManager(IDfSession session)
			throws DfException {

		// The map is shared by all instances and threads; the lock keeps two threads from creating
		// separate managers for one docbase.
		synchronized (docbaseNameToSDTCacheMgrMap) {
			CacheManager temp = docbaseNameToSDTCacheMgrMap.get(session
					.getDocbaseName());

			if (temp == null) {
				DfLogger.debug(this, "Creating SDT cache manager", null, null);
				temp = new CacheManager();
				docbaseNameToSDTCacheMgrMap.put(session.getDocbaseName(), temp);
			}

			return temp;
		}
	}

	/**
	 * returns an object instance for the specified definition.
	 *
	 * @throws DfException
	 * @throws IOException
	 */
	private DfStructuredDataType createSDTFromInfoObjId(IDfSession session,
			IDfSysObject infoObj) throws DfException, IOException {
		DfLogger.debug(this, "Creating SDT from info id", null, null);

		String name = infoObj.getString(SDT_NAME_ATTRNAME);
		String description;
		String displayName;
		String targetNsUri;
		ComplexType typeDef;
		IDfStructuredDataTypeAttribute[] attrs;
		ElementDecl e;
		IDfType attrElementType;
		String folder;
		IDfXMLApp xmlConfig;
		SDTStorageTypeDescription storageTypeDesc;

		displayName = infoObj.getString(SDT_DISPLAYNAME_ATTRNAME);
		description = infoObj.getString(SDT_DESCRIPTION_ATTRNAME);
		targetNsUri = infoObj.getString(SDT_TARGETNAMESPACEURI_ATTRNAME);

		// Load the schema and create the attributes based on the schema
		// definition
		e = DAOHelper.getSchema(infoObj, session).getElementDecl(name);

		// The repeating attr_type value count is the number of SDT attributes; each index across
		// the repeating attributes describes one attribute.
		attrs = new DfStructuredDataTypeAttribute[infoObj
				.getValueCount(SDTATTR_TYPE_ATTRNAME)];

		// The named element in the schema must have a complex type, or the cast fails.
		typeDef = (ComplexType) e.getType();
		attrElementType = infoObj.getSession().getType(
				infoObj.getString(SDT_INSTANCETYPE_ATTRNAME));

		for (int attrIndex = 0; attrIndex < infoObj
				.getValueCount(SDTATTR_TYPE_ATTRNAME); attrIndex++) {
			// Create a new attribute and set its name to the schema type def
			attrs[attrIndex] = DAOHelper.createSDTAttrFromInfoObj(attrElementType, infoObj,
					attrIndex, typeDef);
		}

		folder = DAOHelper.getSDTFolder(infoObj, session);
		xmlConfig = DAOHelper.getStorageMapping(infoObj, session);
		storageTypeDesc = DAOHelper.getSDTStorageTypeDesc(infoObj);

		return new DfStructuredDataType(name, displayName, description,
				targetNsUri, (ComplexType) e.getType(), attrs, infoObj
						.getObjectId().toString(), folder, xmlConfig,
				storageTypeDesc);
	}

	/**
	 * Compares the given SDT with the stored one and updates the storage types
	 * that represent this SDT for the added, modified and removed attributes.
	 *
	 * @param session
	 * @param type
	 * @return the SDTStorageTypeDescription describing the SDT's storage types
	 *         if successful
	 * @throws DfException
	 * @throws IOException
	 */
	private SDTStorageTypeDescription modifySDTStorageType(IDfSession session,
			IDfStructuredDataType type) throws DfException, IOException {
		DfStructuredDataType currDfmType;
		String attrName;
		IDfStructuredDataTypeAttribute currAttr;
		SDTStorageTypeDescription storageTypeDesc;
		SDTStorageTypeCreator.Builder sdtBuilder;
		List<IDfStructuredDataTypeAttribute> addedAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();
		List<IDfStructuredDataTypeAttribute> modifiedAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();
		List<IDfStructuredDataTypeAttribute> removedAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();
		List<IDfStructuredDataTypeAttribute> addedReportableAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();
		List<IDfStructuredDataTypeAttribute> modifiedReportableAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();
		List<IDfStructuredDataTypeAttribute> removedReportableAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();

		// Reads the stored SDT directly (cache bypassed) so the diff is made against the current
		// persisted definition, not a possibly stale cached copy.
		currDfmType = (DfStructuredDataType) lookupStructuredDataType(session,
				type.getName(),
				false);
		storageTypeDesc = currDfmType.getStorageTypeDescription();

		// Compare the SDTs to check what has been added/removed/modified
		for (IDfStructuredDataTypeAttribute newAttr : type.getAttributes()) {
			attrName = newAttr.getName();

			try {

				// check for new attributes
				currAttr = currDfmType.getAttribute(attrName);

				// A type change or a shorter string length cannot be applied in place, so the
				// attribute is recorded as removed and then re-added; both lists carry the same
				// name.
				if (DAOHelper.hasTypeChanged(currAttr, newAttr)
						|| DAOHelper.hasAttributeLengthReduced(newAttr, currAttr)) {
					removedAttrList.add(currAttr);
					addedAttrList.add(newAttr);

					// Only when the attribute stays reportable does the reporting column get the
					// same drop-and-add; a reportable flag change alone is handled after this
					// branch.
					if (currAttr.isReportable() && newAttr.isReportable()) {
						// Add it to removed first
						removedReportableAttrList.add(currAttr);

						addedReportableAttrList.add(newAttr);
					}
				} else {

					// A longer string length is an in-place modification; an equal length or an
					// unchanged non-string attribute produces no entry in any list.
					if ((newAttr.getType() == IDfPrimitiveType.STRING)
							&& (newAttr.getMaxLength() > currAttr.getMaxLength())) {
						modifiedAttrList.add(newAttr);

						// Only if the attribute was reportable.
						if (currAttr.isReportable() && newAttr.isReportable()) {
							// We already know that the max length has
							// increased
							modifiedReportableAttrList.add(newAttr);
						}
					}
				}

				// The reportable flag is compared separately from the type check, so an attribute
				// can land in both the storage lists and the reporting lists for different
				// reasons.
				if (currAttr.isReportable() && (newAttr.isReportable() == false)) {
					removedReportableAttrList.add(currAttr);
				} else if ((currAttr.isReportable() == false)
						&& newAttr.isReportable()) {
					addedReportableAttrList.add(newAttr);
				}
			} catch (SDTAttributeNotFoundException e) {
				// SDTAttributeNotFoundException from the lookup is the signal that the attribute
				// is new, not an error.
				addedAttrList.add(newAttr);

				// there is no previous attribute whose reportable flag could
				// be taken into account
				if (newAttr.isReportable()) {
					addedReportableAttrList.add(newAttr);
				}
			}
		}

		// Attributes of the stored SDT whose names are absent from the new definition are dropped,
		// together with their reporting column if they were reportable.
		List<String> newAttrNames = Arrays.asList(type.getAttributeNames());

		// Searching for attributes of currDfmType that are no longer present
		for (IDfStructuredDataTypeAttribute newAttr : currDfmType
				.getAttributes()) {
			String paname = newAttr.getName();

			if (!newAttrNames.contains(paname)) {
				removedAttrList.add(newAttr);

				if (newAttr.isReportable()) {
					removedReportableAttrList.add(newAttr);
				}
			}
		}

		SDTEditPolicyImpl editPolicy = new SDTEditPolicyImpl(session);

		// Every add and remove is checked against the edit policy before the builder touches the
		// storage types, so a rejected change leaves the storage types unchanged.
		for (IDfStructuredDataTypeAttribute newattr : addedAttrList) {

			if (!editPolicy.canAddAttribute(type.getName(), newattr.getName())) {
				// a plain DfException, not an SDTNotFoundException
				throw new DfException(
						"Attribute {0} cannot be added to SDT",
						new String[] { newattr.getName() });
			}
		}

		for (IDfStructuredDataTypeAttribute newattr : removedAttrList) {

			if (!editPolicy
					.canRemoveAttribute(type.getName(), newattr.getName())) {
				throw new DfException(
						"Attribute {0} cannot be removed from  SDT",
						new String[] { newattr.getName() });
			}
		}

		// Create the builder that will make the actual changes
		sdtBuilder = new SDTStorageTypeCreator.Builder(session, type,
				storageTypeDesc);
		// Now let the attribute changes be processed
		return sdtBuilder.addNewAttributes(addedAttrList).addNewReportableAttributes(addedReportableAttrList)
				.addModifiedAttributes(modifiedAttrList)
				.addModifiedReportableAttributes(modifiedReportableAttrList)
				.addRemovedAttributes(removedAttrList).addRemovedReportableAttributes(removedReportableAttrList)
				.updateSDTInstance();
	}

	/**
	 * <p>
	 * Updates the storage types that represent this SDT for a merge. Merging
	 * is slightly different from a save: attributes are only added or
	 * enlarged, type changes are rejected, and if the length of an existing
	 * string attribute is reduced, the new attribute takes over the current
	 * maximum length.
	 * </p>
	 *
	 * @param session
	 * @param type
	 * @return the SDTStorageTypeDescription describing the SDT's storage types
	 *         if successful
	 * @throws DfException
	 * @throws IOException
	 */
	private SDTStorageTypeDescription mergeSDTStorageType(IDfSession session,
			IDfStructuredDataType type) throws DfException, IOException {
		DfStructuredDataType currDfmType;
		String attrName;
		IDfStructuredDataTypeAttribute currAttr;
		SDTStorageTypeDescription storageTypeDesc;
		SDTStorageTypeCreator.Builder sdtBuilder;
		List<IDfStructuredDataTypeAttribute> addedAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();
		List<IDfStructuredDataTypeAttribute> modifiedAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();
		List<IDfStructuredDataTypeAttribute> addedReportableAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();
		List<IDfStructuredDataTypeAttribute> modifiedReportableAttrList = new ArrayList<IDfStructuredDataTypeAttribute>();

		// Reads the stored SDT directly, cache bypassed, for the same reason as in
		// modifySDTStorageType.
		currDfmType = (DfStructuredDataType) lookupStructuredDataType(session,
				type.getName(),
				false);
		storageTypeDesc = currDfmType.getStorageTypeDescription();

		List<String> currAttrNames = Arrays.asList(currDfmType
				.getAttributeNames());

		// Compare the SDTs to check what has been added/modified
		for (IDfStructuredDataTypeAttribute newAttr : type.getAttributes()) {
			attrName = newAttr.getName();

			// check for new attributes
			if (currAttrNames.contains(attrName) == false) {
				addedAttrList.add(newAttr);

				if (newAttr.isReportable()) {
					addedReportableAttrList.add(newAttr);
				}

				continue;
			}

			currAttr = currDfmType.getAttribute(attrName);

			// A change of primitive type or of the repeating flag is rejected for the whole merge
			// rather than rebuilt as a drop and add.
			if ((newAttr.getType() != currAttr.getType())
					|| (newAttr.isRepeating() != currAttr.isRepeating())) {
				// merge does not allow this
				throw new SDTAttributeAlreadyExistsException(type.getName(),
						attrName,
						"Cannot modify attribute for type changes during merge.");
			}

			if (newAttr.getType() == IDfPrimitiveType.STRING) {

				if (newAttr.getMaxLength() > currAttr.getMaxLength()) {
					modifiedAttrList.add(newAttr);

					// Only if the attribute was reportable.
					if (currAttr.isReportable() && newAttr.isReportable()) {
						// We already know that the max length has increased
						modifiedReportableAttrList.add(newAttr);
					}
				} else {
					// keep the current maximum length
					newAttr.setMaxLength(currAttr.getMaxLength());
				}
			}

			// Merge only turns reporting on; an attribute that stops being reportable keeps its
			// reporting column.
			if ((currAttr.isReportable() == false)
					&& newAttr.isReportable()) {
				addedReportableAttrList.add(newAttr);
			}
		}

		SDTEditPolicyImpl editPolicy = new SDTEditPolicyImpl(session);

		// Only additions need a policy check because merge performs no removals.
		for (IDfStructuredDataTypeAttribute newattr : addedAttrList) {

			if (!editPolicy.canAddAttribute(type.getName(), newattr.getName())) {
				throw new DfException(
						"Attribute {0} cannot be added to SDT",
						new String[] { newattr.getName() });
			}
		}

		// Create the builder that will make the actual changes
		sdtBuilder = new SDTStorageTypeCreator.Builder(session, type,
				storageTypeDesc);
		// Now let the attribute changes be processed
		return sdtBuilder.addNewAttributes(addedAttrList).addNewReportableAttributes(addedReportableAttrList)
				.addModifiedAttributes(modifiedAttrList)
				.addModifiedReportableAttributes(modifiedReportableAttrList)
				.updateSDTInstance();
	}
}
