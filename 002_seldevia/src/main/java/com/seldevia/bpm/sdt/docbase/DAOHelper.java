/*
 * Static helpers that translate between structured data type definitions and the repository
 * objects that persist them: an info object with scalar properties plus parallel repeating
 * attribute values, a schema document and an XML configuration document. Reading goes from an info
 * object to a storage description, a loaded schema and attribute objects, and each attribute's
 * schema element is found by walking slash-separated names through nested complex types. Writing
 * goes the other way: modifySDTInfoObj, modifySchemaObject and modifyXMLConfigObject fill in their
 * objects, and each links its object into the folder built by getCompleteFolderPath, creating
 * missing folders that get the default ACL. None of these helpers save the object passed in; only
 * new folders made by makeFolder are saved here. The repeating attribute values share one index
 * per SDT attribute, so they are cleared together before being rewritten in order.
 */
package com.seldevia.bpm.sdt.docbase;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.DfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.SDTStorageTypeDescription;
import com.seldevia.bpm.utils.PrimitiveTypeUtils;
import com.seldevia.bpm.utils.SchemaUtils;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.operations.impl.DfXMLUtils;
import com.seldevia.tools.datamodel.util.SchemaUtility;
import com.seldevia.xml.common.DfAppLoader;
import com.seldevia.xml.common.IDfXMLApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.Schema;
import org.xml.sax.SAXException;

/**
 * Helper class for the SDT DAO
 */
final class DAOHelper {


	/**
	 * Populate and Return a SDTStorageTypeDescription for an SDT Info Object
	 */
	static SDTStorageTypeDescription getSDTStorageTypeDesc(IDfPersistentObject sdtInfoObj)
			throws DfException {
		// The last storage attribute index is kept as a string in this property and is handed
		// as-is to the description's constructor.
		final String currentAttributeIndex = sdtInfoObj
				.getString(DfStructuredDataTypeDAOImpl.SDT_LAST_STORAGE_ATTR_INDEX);
		final SDTStorageTypeDescription sdtStorageTypeDesc =
				new SDTStorageTypeDescription(currentAttributeIndex);
		sdtStorageTypeDesc.setStorageTypeName(sdtInfoObj
				.getString(DfStructuredDataTypeDAOImpl.SDT_INSTANCETYPE_ATTRNAME));
		sdtStorageTypeDesc.setReportingTypeName(sdtInfoObj
				.getString(DfStructuredDataTypeDAOImpl.SDT_REPORTINGINSTANCETYPE_ATTRNAME));

		// The count of the type values sets the loop bound, so every other repeating property read
		// below must hold at least as many values.
		final int numAttrs = sdtInfoObj
				.getValueCount(DfStructuredDataTypeDAOImpl.SDTATTR_TYPE_ATTRNAME);
		for (int curAttr = 0; curAttr < numAttrs; ++curAttr) {
			final String storageAttrName = sdtInfoObj
					.getRepeatingString(DfStructuredDataTypeDAOImpl.SDTATTR_INSTANCETYPEATTR_ATTRNAME,
							curAttr);
			final String name = sdtInfoObj.getRepeatingString(
					DfStructuredDataTypeDAOImpl.SDTATTR_NAME_ATTRNAME,
					curAttr);
			// Builds the map from each SDT attribute name to its column on the storage type, using
			// the shared index to pair the two repeating values.
			sdtStorageTypeDesc.addStorageAttrNameToMap(name, storageAttrName);
		}
		return sdtStorageTypeDesc;
	}

	static void setACL(IDfSession session, IDfSysObject object) throws DfException {
	    // The ACL is looked up by object name on each call and is not cached.
	    IDfACL acl = (IDfACL)session.getObjectByQualification("dm_acl where object_name='BPM User Default ACL'");
	    if(acl == null) {
	    	// A missing ACL is treated as a setup error and is not reported through DfException.
	    	// The object is not saved here, so callers such as makeFolder must save it afterwards.
	    	throw new RuntimeException("'BPM User Default ACL' does not exist");
	    } else {
	    	object.setACL(acl);
	    }
	}
	
	/**
	 * Create and return a IDfStructuredDataTypeAttribute object from an SDT Info Object
	 * representing the attribute.
	 */
	static IDfStructuredDataTypeAttribute createSDTAttrFromInfoObj(IDfType infoObjType,
										  IDfSysObject sdtInfoObj,
	                                      int index,
	                                      ComplexType sdtSchemaTypeDecl)
			throws DfException {
		final String name = sdtInfoObj.getRepeatingString(
				DfStructuredDataTypeDAOImpl.SDTATTR_NAME_ATTRNAME, index);
		// The stored name may be a slash-separated path into nested complex types, and
		// getElementDecl resolves it.
		final ElementDecl elemDecl =
				getElementDecl(name, sdtSchemaTypeDecl);
		if (elemDecl == null) {
			throw new DfException(
					"Element declaration cannot be null for complexType " + sdtSchemaTypeDecl.getName() + " for Attribute: " + name + " ");
		}
		final String displayName = sdtInfoObj
				.getRepeatingString(DfStructuredDataTypeDAOImpl.SDTATTR_DISPLAYNAME_ATTRNAME,
						index);
		final String description = sdtInfoObj.getRepeatingString(
				DfStructuredDataTypeDAOImpl.SDTATTR_DESCRIPTION_ATTRNAME, index);
		// A non-empty display name takes precedence over the description as the schema element's
		// description; if both are empty, the element is left unchanged.
		if (displayName != null && displayName.length() > 0) {
			SchemaUtility.setDescription(elemDecl, displayName);
		} else if (description != null && description.length() > 0) {
			SchemaUtility.setDescription(elemDecl, description);
		}
		// The type is stored as an integer id in the repeating type property and is mapped back to
		// a primitive type constant.
		final IDfPrimitiveType type = IDfPrimitiveType
				.getTypeFromId(
						sdtInfoObj.getRepeatingInt(
								DfStructuredDataTypeDAOImpl.SDTATTR_TYPE_ATTRNAME, index));
		// The default value comes from the schema element rather than from the info object's
		// default value property.
		String defaultValue = elemDecl.getDefaultValue();
		int maxLength = -1;
		// Only string attributes carry a maximum length, taken from the storage type's column
		// width; all other types keep -1 and use the constructor without a length.
		if (type == IDfPrimitiveType.STRING) {
			maxLength = getMaxLength(infoObjType, sdtInfoObj.
					getRepeatingString(DfStructuredDataTypeDAOImpl.SDTATTR_INSTANCETYPEATTR_ATTRNAME, index));
		}
		Object value = PrimitiveTypeUtils
				.getPrimitiveValue(type, defaultValue);
		final boolean reportable = sdtInfoObj.getRepeatingBoolean(
				DfStructuredDataTypeDAOImpl.SDTATTR_REPORTABLE_ATTRNAME,
				index);
		final boolean searchable = sdtInfoObj.getRepeatingBoolean(
				DfStructuredDataTypeDAOImpl.SDTATTR_SEARCHABLE_ATTRNAME,
				index);
		final boolean repeating = sdtInfoObj.getRepeatingBoolean(
				DfStructuredDataTypeDAOImpl.SDTATTR_REPEATING_ATTRNAME,
				index);
		if (type == IDfPrimitiveType.STRING) {
			return new DfStructuredDataTypeAttribute(name, displayName,
					description, type, value, maxLength, reportable, searchable, repeating);
		} else {
			return new DfStructuredDataTypeAttribute(name, displayName,
					description, type, value, reportable, searchable, repeating);
		}
	}

    static int getMaxLength(IDfType infoObjType, String propName) throws DfException{
        // Reads the declared length of the named property on the given type, the width of the
        // storage column for a string attribute.
        return infoObjType.getTypeAttrLength(propName);
    }
    
	static ElementDecl getElementDecl(String attrName, ComplexType sdtSchemaTypeDecl) {
		// Assumes the complex type's first particle is a group holding its element declarations.
		Group group = (Group) sdtSchemaTypeDecl.getParticle(0);
		// For example, "address/city" gives two segments: "address" is found in the top group, its
		// complex type's first particle becomes the next group, and "city" is returned from that
		// group.
		String[] segments = attrName.split("/");
		for (int i = 0; i < segments.length; ++i) {
			ElementDecl elementDecl = group.getElementDecl(segments[i]);
			if (i == segments.length - 1) {
				return elementDecl;
			} else {
				// Every segment except the last must name an element whose type is complex;
				// otherwise the cast fails.
				ComplexType complexTypeDecl =
						(ComplexType) elementDecl.getType();
				group = (Group) complexTypeDecl.getParticle(0);
			}
		}
		// Reached only when split yields no segments, as for a name made only of slashes such as
		// "/".
		throw new IllegalArgumentException(
				"Attribute name cannot be matched in schema: " + attrName);
	}
	
	/**
	 * Returns the path of the object's folder relative to the default SDT folder,
	 * or null if none of its folders lies below it.
	 */
	static String getSDTFolder(IDfSysObject sysObj, IDfSession session) throws DfException {
		String sdtFolder = null;
		for(int i=0; i< sysObj.getFolderIdCount(); ++i) {
			IDfId folderId = sysObj.getFolderId(i);
			// Each linked folder is loaded by id so that its path names can be read.
			IDfFolder folder = (IDfFolder) session.getObject(folderId);
			for(int j=0; j< folder.getFolderPathCount(); ++j) {
				// path comprise of name and not id
				String folderPath = folder.getFolderPath(j);
				sdtFolder = getSdtFolderFromObjectFolderPath(folderPath);
				if(sdtFolder != null) {
					break;
				}
			}
		}
		return sdtFolder;
	}


	/**
	 * Returns the part of the folder path after the default SDT folder,
	 * or null if the path does not contain it.
	 */
	static String getSdtFolderFromObjectFolderPath(String folderPath) {
		String sdtFolder = null;

		// For example, "/System/Workflow/Structured Data Type/Orders/Sub" yields "/Orders/Sub",
		// and the default folder itself yields the empty string.
		if(folderPath.contains(DfStructuredDataTypeDAOImpl.DEFAULT_SDT_FOLDER)) {
			int idx = folderPath.indexOf(DfStructuredDataTypeDAOImpl.DEFAULT_SDT_FOLDER);
			// The text after the first occurrence of the default folder is kept, so the result
			// keeps its leading slash.
			sdtFolder = folderPath.substring(idx + DfStructuredDataTypeDAOImpl.DEFAULT_SDT_FOLDER.length());
		}
		return sdtFolder;
	}

	/**
	 * Load a schema from repository
	 */
	static Schema getSchema(IDfTypedObject sdtInfoObj, IDfSession sess)
			throws DfException, IOException {
		IDfId schemaId = sdtInfoObj
				.getId(DfStructuredDataTypeDAOImpl.SDTATTR_XMLSCHEMAID_ATTRNAME);
		// The info object stores the schema document's id, and the schema is parsed straight from
		// that document's content.
		IDfDocument schemaObj = (IDfDocument) sess.getObject(schemaId);
		final ByteArrayInputStream docStream = schemaObj.getContent();
		return SchemaUtils.loadSchema(docStream);
	}

	/**
	 * Load and return a storage mapping for an SDT.
	 */
	static IDfXMLApp getStorageMapping(IDfTypedObject sdtInfoObj,
	                                        IDfSession sess) throws DfException {
        try {
	        IDfId XMLConfigXMLConfigId = sdtInfoObj
	    			.getId(DfStructuredDataTypeDAOImpl.SDTATTR_STORAGEMAPPINGID_ATTRNAME);
	    	// The XML configuration document is found through the id stored on the info object.
	    	IDfDocument XMLConfigObj = (IDfDocument) sess.getObject(XMLConfigXMLConfigId);
			final ByteArrayInputStream docStream = XMLConfigObj.getContent();
			final InputStreamReader docReader = new InputStreamReader(docStream);
			// Reading the doctype consumes the content stream through the reader, only to learn
			// which DTD the configuration names.
			String dtdSysId = DfXMLUtils.getXMLDoctype(docReader).getDTDSystemId();
			final ByteArrayInputStream dtdStream = (ByteArrayInputStream)
					DfXMLUtils.getConfigurationDTDAsStream(sess, dtdSysId);
			final DfAppLoader loader = new DfAppLoader();
			// The loader is given the DTD fetched from the repository so that it can parse the
			// configuration without outside lookups.
			loader.setDTD(dtdStream);
			// Rewinds the content stream consumed by the doctype read, so parseApp sees the whole
			// document again.
			docStream.reset();
			return loader.parseApp(docStream, false);
		}
		catch (org.xml.sax.SAXException e) {
			// SAX parse errors are wrapped so that callers deal only with DfException.
			throw new DfException("Error in creating XML Application" , e );
		}
	}

	/**
	 * Search for a data type by name.
	 * Does not hold a lock on the object.
	 */
	static IDfPersistentObject lookupSDTInfoObjByName(String sdtName,
													IDfSession sess)
			throws DfException {
		// Builds a qualification of the form type where name = 'value' for
		// getObjectByQualification.
		StringBuilder whereBuf = new StringBuilder();
		whereBuf.append(DfStructuredDataTypeDAOImpl.SDT_INFO_TYPENAME);
		whereBuf.append(" where ");
		whereBuf.append(DfStructuredDataTypeDAOImpl.SDT_NAME_ATTRNAME);
		whereBuf.append(" = '");
		// quotes are doubled so the name cannot end the DQL string literal
		whereBuf.append(sdtName == null ? null : sdtName.replace("'", "''"));
		whereBuf.append("'");
		String whereClause = whereBuf.toString();
		DfLogger
				.debug(DAOHelper.class, "Fetching the SDT by qualification: {0}", new String[]{whereClause}, null);
		// Returns null when no info object has that name.
		return sess.getObjectByQualification(whereClause);
	}


	/**
	 * Populate and return a storage mapping for a IDfStructuredDataType.
	 */
	static IDfDocument modifyXMLConfigObject(IDfDocument sdtStorageMappingObj,
										   IDfStructuredDataType sdt,
										   SDTStorageTypeDescription storageTypeDesc)
			throws DfException {
		try {
			// Keeps the object name within 254 characters by cutting the SDT name, never the
			// suffix.
			sdtStorageMappingObj.setObjectName(getTruncatedName(
					sdt.getName(),
					" XML Configuration", 254));
			sdtStorageMappingObj
					.setContentType("xml");
			ByteArrayOutputStream sdtStorageMappingOS =
					new ByteArrayOutputStream();
			// The configuration text is generated from the SDT and its storage description and
			// stored as UTF-8 bytes.
			final String sdtStorageMapping =
					XMLStorageMappingUtils.createXMLApplicationConfig(sdt, storageTypeDesc);
            sdtStorageMappingOS.write(sdtStorageMapping.getBytes("UTF-8"));
			sdtStorageMappingObj.setContent(sdtStorageMappingOS);
			String sdtfolder = getCompleteFolderPath(sdt.getFolder());
			linkSysObjToFolder(sdtStorageMappingObj, sdtfolder);
			return sdtStorageMappingObj;
		}
		catch (DfException e) {
			// Repository errors pass through unchanged, and any other failure, such as generation
			// or I/O, is wrapped in a DfException naming the SDT.
			throw e;
		}
		catch (Exception e) {
			throw new DfException("Error in creating xml application configuration for Structured Data Type {0}", new String[]{sdt.getName()}, e);
		}
	}


	/**
	 * Set the attributes in the SDT Info Object.
	 */
	static IDfPersistentObject modifySDTInfoObj(IDfSysObject sdtInfoObj,
												  IDfStructuredDataType sdt,
	                                              SDTStorageTypeDescription storageProps)
			throws DfException {
		sdtInfoObj.setString(
				DfStructuredDataTypeDAOImpl.SDT_NAME_ATTRNAME, sdt.getName());
		sdtInfoObj.setString(DfStructuredDataTypeDAOImpl.SDT_DISPLAYNAME_ATTRNAME,
				sdt.getDisplayName());
		sdtInfoObj.setString(DfStructuredDataTypeDAOImpl.SDT_DESCRIPTION_ATTRNAME,
				sdt.getDescription());
		// Stores the storage description's current attribute index, which getSDTStorageTypeDesc
		// reads back when the object is loaded.
		sdtInfoObj.setString(
				DfStructuredDataTypeDAOImpl.SDT_LAST_STORAGE_ATTR_INDEX,
				Integer.toString(storageProps.getCurrentAttributeIndex()));
		sdtInfoObj.setString(
				DfStructuredDataTypeDAOImpl.SDT_INSTANCETYPE_ATTRNAME,
				storageProps.getStorageTypeName());
		sdtInfoObj.setString(
				DfStructuredDataTypeDAOImpl.SDT_REPORTINGINSTANCETYPE_ATTRNAME,
				storageProps.getReportingTypeName());
		sdtInfoObj.setString(
                DfStructuredDataTypeDAOImpl.SDT_TARGETNAMESPACEURI_ATTRNAME,
                sdt.getTargetNamespaceUri());
		IDfStructuredDataTypeAttribute[] sdtAttrs = sdt.getAttributes();
		// Clearing first keeps stale values out: if the type had five attributes and now has
		// three, indexes 3 and 4 would otherwise survive in every repeating property.
		truncateSDTAttrsInInfoObj(sdtInfoObj);
		for (int curAttr = 0; curAttr < sdtAttrs.length; ++curAttr) {
			// Attributes are written at the same index as their position in the array, so reading
			// them back keeps this order.
			setSDTAttrInInfoObj(sdtAttrs[curAttr], sdtInfoObj, curAttr, storageProps);
		}
		String sdtfolder = getCompleteFolderPath(sdt.getFolder());
		// Moves the info object into the folder derived from the SDT's folder. The object is not
		// saved here.
		linkSysObjToFolder(sdtInfoObj, sdtfolder);
		return sdtInfoObj;
	}

	/**
	 * Ensure that sysObj is linked to the folder where it belongs,
	 * creating that folder if needed, and unlink it from any other folder.
	 */
	static void linkSysObjToFolder(IDfSysObject sysObj, String folderPath)
			throws DfException {
		IDfSession sess = sysObj.getSession();
		// A missing target folder is created along with any missing parents.
		IDfFolder folder = sess.getFolderByPath(folderPath);
		if (folder == null) {
		    folder = makeFolder(folderPath, sess);
		}
		boolean folderFound = false;
		/*
		 * Ensure that sysObj is in a valid folder.  If not, unlink from it.
		 */
		for (int curFolder = 0; curFolder < sysObj.getFolderIdCount();
			 ++curFolder) {
			IDfId folderId = sysObj.getFolderId(curFolder);
			// A link to the target folder is kept, and a link to any other folder is removed
			// through every path of that folder.
			if (folderId.equals(folder.getObjectId())) {
			    folderFound = true;
			}
			else {
				IDfFolder otherFolder = (IDfFolder)sess.getObject(folderId);
				int numPaths = otherFolder.getFolderPathCount();
				for (int curPath = 0; curPath < numPaths; ++curPath) {
					sysObj.unlink(otherFolder.getFolderPath(curPath));
				}
			}
		}
		if (!folderFound) {
			// The object is linked only when it is not already in the target folder, so it is
			// never linked there twice.
			sysObj.link(folderPath);
		}
	}


	/**
	 * Empty all the SDTAttr* attributes in this SDT Info Object.
	 */
	static void truncateSDTAttrsInInfoObj(IDfSysObject sdtInfoObj)
			throws DfException {
	 	// Each repeating property written by setSDTAttrInInfoObj is cleared from index 0, so all
	 	// of them start empty and stay aligned by index.
	 	sdtInfoObj.truncate(DfStructuredDataTypeDAOImpl.SDTATTR_NAME_ATTRNAME,
	 			0);
		sdtInfoObj.truncate(
				DfStructuredDataTypeDAOImpl.SDTATTR_DISPLAYNAME_ATTRNAME, 0);
		sdtInfoObj.truncate(
				DfStructuredDataTypeDAOImpl.SDTATTR_DESCRIPTION_ATTRNAME, 0);
		sdtInfoObj.truncate(DfStructuredDataTypeDAOImpl.SDTATTR_TYPE_ATTRNAME, 0);
		sdtInfoObj.truncate(
				DfStructuredDataTypeDAOImpl.SDTATTR_DEFAULTVALUE_ATTRNAME, 0);
		sdtInfoObj.truncate(
				DfStructuredDataTypeDAOImpl.SDTATTR_REPORTABLE_ATTRNAME, 0);
		sdtInfoObj.truncate(
				DfStructuredDataTypeDAOImpl.SDTATTR_SEARCHABLE_ATTRNAME, 0);
		sdtInfoObj.truncate(
				DfStructuredDataTypeDAOImpl.SDTATTR_REPEATING_ATTRNAME, 0);
		sdtInfoObj.truncate(
				DfStructuredDataTypeDAOImpl.SDTATTR_INSTANCETYPEATTR_ATTRNAME, 0);
	}

	/**
	 * Set the SDT attribute attrIndex in the Info Object
	 */
	static void setSDTAttrInInfoObj(IDfStructuredDataTypeAttribute attr,
									  IDfSysObject sdtInfoObj,
	                                  int attrIndex,
	                                  SDTStorageTypeDescription storageProps)
			throws DfException {
		sdtInfoObj.setRepeatingString(
				DfStructuredDataTypeDAOImpl.SDTATTR_NAME_ATTRNAME, attrIndex,
				attr.getName());
		sdtInfoObj.setRepeatingString(
				DfStructuredDataTypeDAOImpl.SDTATTR_DISPLAYNAME_ATTRNAME, attrIndex,
				attr.getDisplayName());
		sdtInfoObj.setRepeatingString(
				DfStructuredDataTypeDAOImpl.SDTATTR_DESCRIPTION_ATTRNAME, attrIndex,
				attr.getDescription());
		sdtInfoObj.setRepeatingInt(
				DfStructuredDataTypeDAOImpl.SDTATTR_TYPE_ATTRNAME, attrIndex,
				attr.getType().getId());
		// always set the default value attribute to null and then set the value
		sdtInfoObj.setRepeatingString(DfStructuredDataTypeDAOImpl.SDTATTR_DEFAULTVALUE_ATTRNAME, attrIndex, null);
		String defaultValue = null;
		if(attr.getDefaultValue() != null) {
		    // The default value is converted to its string form before it is stored.
		    defaultValue = (String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, attr.getDefaultValue());
		    if(defaultValue != null) {
		        // Values of 256 characters or more are cut to their first 255; for example, a
		        // 300-character default is stored as 255 characters, while a 255-character one is
		        // kept whole.
		        if(defaultValue.length() >= 256) {
		            defaultValue = defaultValue.substring(0, 255);
		        }
		    }
		}
		sdtInfoObj.setRepeatingString(DfStructuredDataTypeDAOImpl.SDTATTR_DEFAULTVALUE_ATTRNAME, attrIndex, defaultValue); 
		// Boolean flags are stored as 1 or 0 in the repeating properties.
		sdtInfoObj.setRepeatingInt(
				DfStructuredDataTypeDAOImpl.SDTATTR_REPORTABLE_ATTRNAME, attrIndex,
				attr.isReportable() ? 1 : 0);
		sdtInfoObj.setRepeatingInt(
				DfStructuredDataTypeDAOImpl.SDTATTR_SEARCHABLE_ATTRNAME, attrIndex,
				attr.isSearchable() ? 1 : 0);
		sdtInfoObj.setRepeatingInt(
				DfStructuredDataTypeDAOImpl.SDTATTR_REPEATING_ATTRNAME, attrIndex,
				attr.isRepeating() ? 1 : 0);
		// The storage column name comes from the storage description's map, keyed by the SDT
		// attribute name.
		sdtInfoObj.setRepeatingString(
				DfStructuredDataTypeDAOImpl.SDTATTR_INSTANCETYPEATTR_ATTRNAME,
				attrIndex, storageProps.getStorageAttrName(attr.getName()));
	}
	
	/**
	 * Create folder with fully qualified path
	 */
	static IDfFolder makeFolder(String path, IDfSession session) throws
        DfException{
        IDfFolder folder = null;
        // For example, "/A/B/C" gives the tokens A, B and C, which are checked in turn as "/A",
        // "/A/B" and "/A/B/C".
        StringTokenizer st = new StringTokenizer(path, "/");
        String parent = "";
        while(st.hasMoreTokens()) {
            String name = st.nextToken();
            IDfFolder tempFld = session.getFolderByPath(parent + "/" + name);
            // Only missing segments are created; each is linked under its parent path, given the
            // default ACL and saved before the next segment is checked.
            if(tempFld == null) {
                folder = (IDfFolder) session.newObject("dm_folder");
                folder.setObjectName(name);
                folder.link(parent);
                setACL(session, folder);
                folder.save();
            }
            // The parent path grows one segment at a time, whether or not the folder already
            // existed.
            parent = parent + "/" + name;
        }
        // Returns the last folder created here, which is null if every segment already existed.
        return folder;
    }

	/**
	 * Returns the given SDT folder path prefixed with the default SDT folder.
	 */
	static String getCompleteFolderPath(String sdtFolderPath) {
		// For example, "Orders" and "/Orders" both give the default folder followed by "/Orders",
		// while null or the empty string gives the default folder alone.
		StringBuffer buffer = new StringBuffer();	
		buffer.append(DfStructuredDataTypeDAOImpl.DEFAULT_SDT_FOLDER);
		if(sdtFolderPath == null || "".equals(sdtFolderPath)) {
			return buffer.toString();
		}
		if(sdtFolderPath.startsWith("/") == false) {
			buffer.append("/");
		}
		buffer.append(sdtFolderPath);
		return buffer.toString();
	}
	/**
	 * Set the content of a Document object to represent Schema of Structured Data Type.
	 */
	static IDfDocument modifySchemaObject(IDfDocument schema, IDfStructuredDataType sdt)
			throws DfException, IOException, org.xml.sax.SAXException {
		//give name for the schema object. truncated to 254 char limit of object_name
		schema.setObjectName(getTruncatedName(sdt.getName(), " Schema", 254));
		// The schema text is written from the SDT's complex type definition, so the SDT must be a
		// DfStructuredDataType for the cast to succeed.
		schema.setContentType("xml");
		ByteArrayOutputStream sdtSchemaOS =
				new ByteArrayOutputStream();
		SchemaUtils.printSchema(((DfStructuredDataType)sdt).getComplexTypeDefinition(), sdtSchemaOS);
		schema.setContent(sdtSchemaOS);
		String folderPath = getCompleteFolderPath(sdt.getFolder());
        // Links the schema document into the SDT's folder the same way the info and configuration
        // objects are linked. The document is not saved here.
        linkSysObjToFolder(schema, folderPath);
		return schema;
	}
	
	static String getTruncatedName(String sdtName, String appendText, int maxAvailLen) {
	    // For example, a 260-character name with " Schema" (7 characters) and a limit of 254 gives
	    // 267 > 254, so the first 247 characters of the name are kept and the suffix is added, 254
	    // in total.
	    if(sdtName.length() + appendText.length() > maxAvailLen) {
	        StringBuffer buf = new StringBuffer();
	        buf.append(sdtName.substring(0, maxAvailLen - appendText.length()));
	        buf.append(appendText);
	        return buf.toString();
	    } else {
	        // Names that fit within the limit get the suffix unchanged.
	        return sdtName + appendText;
	    }
	}

    /**
     * @param oldAttr
     * @param newAttr
     * @return true if length of string attribute has reduced
     */
    static boolean hasAttributeLengthReduced(IDfStructuredDataTypeAttribute oldAttr, IDfStructuredDataTypeAttribute newAttr) {
        // only do for string type 
        if((oldAttr.getType() == IDfPrimitiveType.STRING) && (newAttr.getType() == IDfPrimitiveType.STRING) &&
                oldAttr.getMaxLength() < newAttr.getMaxLength()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param oldAttr
     * @param newAttr
     * @return true if type of attribute has changed
     */
    static boolean hasTypeChanged(IDfStructuredDataTypeAttribute oldAttr, IDfStructuredDataTypeAttribute newAttr) {
        // A change in repeating status counts as a type change as well as a change in primitive
        // type.
        if(newAttr.getType() != oldAttr.getType() || newAttr.isRepeating() != oldAttr.isRepeating()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get folders directly under the specified folder.
     */
    static IDfId[] getChildFolders(IDfId parentFolderId, IDfSession session) throws DfException {
        StringBuilder buff = new StringBuilder();
        // The folder() DQL predicate with an id selects objects linked directly in that folder,
        // not deeper ones.
        buff.append("select r_object_id from dm_folder where folder(id('");
        buff.append(parentFolderId.toString());
        buff.append("'))");
        IDfCollection coll = null;
        // The set drops duplicate ids, so the returned array is in no set order.
        Set<IDfId> foldersList = new HashSet<IDfId>();
        try {
            coll = new DfQuery(buff.toString()).execute(session, IDfQuery.DF_EXECREAD_QUERY);
            while(coll.next()){
                foldersList.add(coll.getId("r_object_id"));
            }
            return foldersList.toArray(new IDfId[foldersList.size()]);
        } finally {
            // The query collection is closed even when reading it fails.
            if(coll != null) {
                coll.close();
            }
        }
    }

}
