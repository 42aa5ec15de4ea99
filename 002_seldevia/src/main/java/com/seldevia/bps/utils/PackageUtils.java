/*
 * Maps workflow process data onto repository objects, reading and writing values for package and
 * attachment nodes. Reads enter through getPersistentNodeValue, which finds the package or
 * attachment object in the ExecutionContext; getNodeValue then dispatches on the node type to
 * readers for content, renditions, ACLs, notes, ids, folder paths or plain attributes. Writes
 * mirror this: setPersistentNodeValue goes through setValuesForAttachment or setPackageNodeValue
 * to setNodeValue, which picks the matching writer. The ExecutionContext's transient data is the
 * shared state: downloaded content files and parsed XML documents are cached there per object id,
 * and an ACL domain name is kept there for a later ACL name write. Whether folder paths include a
 * folder's own name comes from a resource bundle that is read once.
 */
package com.seldevia.bps.utils;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.mapper.DocbaseObjectNode;
import com.seldevia.bps.mapper.IndexNode;
import com.seldevia.bps.mapper.NodeType;
import com.seldevia.bps.mapper.PersistentObjectNode;
import com.seldevia.fc.client.DfAlreadyLinkedException;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfFormat;
import com.seldevia.fc.client.IDfLightObject;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class PackageUtils {

	/**
	 * Only attachment and package nodes are handled; any other process-data type yields null
	 * without touching the context.
	 */
	public static Object getPersistentNodeValue(PersistentObjectNode objectNode, ExecutionContext executionContext)
			throws DfException {
		if (objectNode.getNodeType() == PersistentObjectNode.ProcessDataType.ATTACHMENT) {
			return getAttachementNodeValue(executionContext, objectNode);
		} else if (objectNode.getNodeType() == PersistentObjectNode.ProcessDataType.PACKAGE) {
			return getPackageNodeValue(executionContext, objectNode);
		}
		return null;
	}

	/**
	 * The package object is fetched with the create flag false, so a package with no object gives
	 * null through getNodeValue rather than a new object.
	 */
	private static Object getPackageNodeValue(ExecutionContext executionContext, PersistentObjectNode objectNode)
			throws DfException {
		String packageName = objectNode.getPackageName();
		IDfPersistentObject packageObj = executionContext.getPackageObject(packageName, false);
		return getNodeValue(objectNode, packageObj, executionContext);
	}

	/**
	 * For an "all" index the result is a list with one entry per attachment, in the context's
	 * iteration order, holding null where an attachment has no value. Otherwise only offset 0 of
	 * the named attachment index is read.
	 */
	public static Object getAttachementNodeValue(ExecutionContext executionContext, PersistentObjectNode objectNode)
			throws DfException {
		IndexNode indexNode = objectNode.getAttachmentIndex();
		if (indexNode.isAll()) {
			List<Object> values = new ArrayList<Object>();
			Iterator i = executionContext.getAllAttachmentObjects();
			while (i.hasNext()) {
				// for each attachment
				IDfPersistentObject attachmentObj = (IDfPersistentObject) i.next();
				Object nodeValue = getNodeValue(objectNode, attachmentObj, executionContext);
				values.add(nodeValue);
			}
			return values;
		} else {
			IDfPersistentObject attachmentObj = executionContext.getAttachmentObject(indexNode.getIndexStr(), 0, false,
					null);
			return getNodeValue(objectNode, attachmentObj, executionContext);
		}
	}

	public static Object getNodeValue(DocbaseObjectNode objectNode, IDfPersistentObject obj,
			ExecutionContext executionContext) throws DfException {
		// A null object short-circuits every node type to null, so callers get null rather than an
		// exception for an unbound package or attachment.
		if (obj == null) {
			return null;
		} else if (isContentRelatedNode(objectNode.getType())) {
			return getContentInfo(objectNode, (IDfSysObject) obj, executionContext);
		} else if (isRenditionRelatedNode(objectNode.getType())) {
			return RenditionUtils.getValue(objectNode, executionContext, obj);
		} else if (isACLRelatedNode(objectNode.getType())) {
			return getACL(objectNode, (IDfSysObject) obj);
		} else if (isNoteRelateNode(objectNode.getType())) {
			// Note nodes ignore the passed object and resolve the package of the current workflow
			// activity by name instead.
			IDfId pkgId = getPkgId(executionContext, objectNode.getPackageName());
			if (pkgId.isObjectId() && !pkgId.isNull()) {
				IDfPersistentObject pkg = executionContext.getSession().getObject(pkgId);
				return PackageNoteUtils.getValue(objectNode, executionContext, (IDfPackage) pkg);
			} else {
				return null;
			}

		} else if (objectNode.getType() == NodeType.PARENT_ID) {
			// Only lightweight objects have a sharing parent; any other object gives null for a
			// parent id node.
			if (obj instanceof IDfLightObject) {
				return ((IDfLightObject) obj).getSharingParent().toString();
			} else {
				return null;
			}
		} else if (objectNode.getType() == NodeType.OBJECT_ID) {
			return obj.getId("r_object_id").toString();
		} else if (objectNode.getType() == NodeType.OBJECT_TYPE) {
			return obj.getString("r_object_type");
		} else if (objectNode.getType() == NodeType.FORM_TEMPLATE_NAME) {
			return obj.getString("object_name");
		} else if (objectNode.getType() == NodeType.R_FOLDER_PATH) {
			return getFolderPath((IDfSysObject) obj, objectNode);
		} else if (objectNode.getType() == NodeType.SIMPLE_ATTRIBUTE) {
			return getAttributeValue(obj, objectNode.getAttributeName(), objectNode.getAttributeIndex().getIndex(),
					objectNode.getAttributeIndex().isLast(), objectNode.getAttributeIndex().isAll());
		} else {
			// Node types with no branch here, such as ones used only for writing, fail loudly
			// instead of returning null.
			throw new RuntimeException("Node Type not supported: " + objectNode.toString());
		}
	}

	/**
	 * Finds the dmi_package row for the named package at the workflow's current activity, taken as
	 * one less than the next sequence number. For example, a next seqno of 5 queries r_act_seqno
	 * '4'. Single quotes in the name are doubled for the DQL literal. Returns DF_NULLID when no
	 * row matches. A missing WORKFLOW_ID execution entry throws NullPointerException at toString.
	 */
	public static IDfId getPkgId(ExecutionContext context, Object packageName) throws DfException {
		IDfId pkgId = DfId.DF_NULLID;
		IDfCollection coll = null;
		try {
			IDfWorkflow workflow = (IDfWorkflow) context.getSession()
					.getObject(new DfId(context.getExecutionData("WORKFLOW_ID").toString()));
			IDfQuery query = new DfQuery();
			query.setDQL("select r_object_id from dmi_package " + "where r_package_name = '"
					+ String.valueOf(packageName).replace("'", "''") + "'"
					+ " and r_workflow_id = '" + context.getExecutionData("WORKFLOW_ID") + "'"
					+ " and r_act_seqno = '" + (workflow.getNextSeqno() - 1) + "'");
			coll = query.execute(context.getSession(), IDfQuery.DF_EXEC_QUERY);
			if (coll.next()) {
				pkgId = coll.getId("r_object_id");
			}
		} finally {
			// Close failures are swallowed so that they cannot replace an exception already thrown
			// by the query.
			try {
				if (coll != null) {
					coll.close();
				}
			} catch (Throwable t) {
			}
		}
		return pkgId;
	}

	private static Object getContentInfo(DocbaseObjectNode objectNode, IDfSysObject obj,
			ExecutionContext executionContext) throws DfException {
		// CONTENT_DATA returns the cached temporary File holding the primary content; the format
		// cases read from the object's dm_format.
		switch (objectNode.getType()) {
		case CONTENT_DATA_XPATH:
			return getSchemaElementValue(objectNode, obj, executionContext);
		case CONTENT_DATA:
			return getObjectContentFromContext(obj, executionContext, SchemaOperation.GET);
		case CONTENT_MIME_CONTENT_TYPE:
			return obj.getFormat().getMIMEType();
		case CONTENT_FORMAT:
			return obj.getFormat().getName();
		case CONTENT_DOS_EXTN:
			return obj.getFormat().getDOSExtension();
		default:
			throw new RuntimeException("Content Node Not supported: " + objectNode.toString());			
		}
	}

	/**
	 * Parses the object's content as XML, reusing the GET-cached document, and evaluates the
	 * node's XPath on it. A null document gives null. Any failure is logged and rethrown as a
	 * RuntimeException, so parse errors do not reach callers as DfException.
	 */
	private static Object getSchemaElementValue(DocbaseObjectNode objectNode, IDfPersistentObject obj,
			ExecutionContext executionContext) throws DfException {
		String packageOrAttachmentInfo = null;
		Object value = null;
		if (obj == null) {
			return null;
		}
		try {
			Document packageXmlDoc = getDocumentFromContext((IDfSysObject) obj, executionContext, SchemaOperation.GET);
			if (packageXmlDoc == null) {
				return null;
			} else {
				value = XMLSchemaValueUtils.getElementValue(packageXmlDoc, objectNode.getXPathExpression());
			}
		} catch (Exception exe) {
			DfLogger
					.error(
							DocbaseUtils.class,
							"Could not get value of node data with xml schema: Package Name / Attachment Info: {0} , XPath Expression: {1}, Object Id: {2}",
							new String[] { packageOrAttachmentInfo, objectNode.toString(),
									obj.getObjectId().toString() }, exe);
			throw new RuntimeException("Error occurred while parsing the XML document", exe);
		}
		return value;
	}

	/**
	 * Get formtemplateId if document is attached to a xforms template else
	 * return null.
	 */
	private static String getFormTemplateIdIfPresent(final IDfSession session, final String objectId)
			throws DfException {
		IDfCollection collection = null;
		String formTemplateId = null;
		try {
			final StringBuilder strQry = new StringBuilder();
			strQry.append("select child_id from dm_relation r ");
			strQry.append("where ");
			strQry.append("r.parent_id = '" + objectId + "' ");
			strQry.append("and r.relation_name = 'dm_xfm_instance_form' ");
			final IDfQuery query = new DfQuery();
			query.setDQL(strQry.toString());
			collection = query.execute(session, IDfQuery.DF_READ_QUERY);
			// Only the first row returned is used as the template id.
			if (collection.next()) {
				// initialize
				formTemplateId = collection.getString("child_id");
			}
		} finally {
			if (collection != null) {
				collection.close();
			}
		}
		return formTemplateId;
	}

	/**
	 * The operation string becomes part of transient-data keys, so GET and SET keep separate
	 * caches; for example the XML cache key for GET is "data_xml" + "get_oper", which is
	 * "data_xmlget_oper".
	 */
	enum SchemaOperation {
		GET("get_oper"), SET("set_oper");

		SchemaOperation(String operStr) {
			this.operStr = operStr;
		}

		private String operStr;

		public String toString() {
			return operStr;
		}

	}

	/**
	 * Returns the parsed XML document for the object, cached per object id under the operation's
	 * key. For SET, missing content is replaced by an empty new document so writers always have a
	 * target. For GET a null result is cached too, so later GET calls for that id return null
	 * without reloading. The two operations hold separate documents for the same object id.
	 */
	private static Document getDocumentFromContext(IDfSysObject obj, ExecutionContext executionContext,
			SchemaOperation operation) throws Exception {
		String data_xml_map = "data_xml" + operation.toString();
		if (obj == null) {
			return null;
		}

		Document packageXMLDoc = null;
		String objId = obj.getObjectId().toString();

		// The Class argument only fixes the map's value type; nothing is checked at runtime.
		Map<String, Document> transientContent = getTransientMap(executionContext, data_xml_map, Document.class);
		if (transientContent.containsKey(objId)) {
			packageXMLDoc = transientContent.get(objId);
		} else {
			packageXMLDoc = getContentAsDocument(obj, executionContext);
			if (operation == SchemaOperation.SET) {
				// if schema => xml => create a new dom doc
				if (packageXMLDoc == null) {
					packageXMLDoc = XMLUtils.newDocument();
				}
			}
			transientContent.put(objId, packageXMLDoc);
		}

		return packageXMLDoc;
	}

	/**
	 * Lazily stores an empty HashMap under the key on first use and returns the stored map on
	 * every call, so all callers sharing a key see the same map. The cast is unchecked.
	 */
	private static <T> Map<String, T> getTransientMap(ExecutionContext executionContext, String data_xml_map,
			@SuppressWarnings("unused") Class<T> type) {
		if (!executionContext.containsTransientData(data_xml_map)) {
			executionContext.setTransientData(data_xml_map, new HashMap<String, T>());
		}
		return (Map<String, T>) executionContext.getTransientData(data_xml_map);
	}

	/**
	 * When a dm_relation links the object to a form template, the form instance content is parsed
	 * from the context's stream and the template id is recorded in transient data under the object
	 * id plus "FORM_TEMPLATE_ID". Otherwise the object's primary content file is parsed, and an
	 * object without content gives null. Both streams are closed in the finally block, even when
	 * parsing fails.
	 */
	private static Document getContentAsDocument(IDfSysObject obj, ExecutionContext executionContext)
			throws DfException, IOException, ParserConfigurationException, SAXException {

		Document packageXmlDoc = null;
		FileInputStream inputStream = null;
		InputStream responseStream = null;

		try {
			// check if document is attached to xform template

			String formTemplateId = getFormTemplateIdIfPresent(executionContext.getSession(), obj.getObjectId()
					.toString());

			if (!StringUtils.isEmpty(formTemplateId)) {
				responseStream = executionContext.getFormInstanceContentAsStream(obj.getObjectId().toString(),
						formTemplateId);
				packageXmlDoc = XMLUtils.parse(responseStream);
				executionContext.setTransientData(obj.getObjectId().toString() + "FORM_TEMPLATE_ID",
						formTemplateId);

			} else {
				File packageXmlFile = getObjectContentFromContext(obj, executionContext, SchemaOperation.GET);
				if (packageXmlFile != null) {
					inputStream = new FileInputStream(packageXmlFile);
					packageXmlDoc = XMLUtils.parse(inputStream);
				}
			}

		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (responseStream != null) {
				responseStream.close();
			}
		}
		return packageXmlDoc;
	}

	/**
	 * Downloads the object's primary content to a temporary file once per object id and operation
	 * key, returning the cached file after that. An object with zero content pages gives null and
	 * is not cached, so its page count is checked again on each call.
	 */
	private static File getObjectContentFromContext(IDfSysObject obj, ExecutionContext executionContext,
			SchemaOperation operation) throws DfException {
		String packageData_operation = "data" + operation.toString();
		if (obj == null) {
			return null;
		}
		String objId = obj.getObjectId().toString();
		Map<String, File> packageContent = getTransientMap(executionContext, packageData_operation, File.class);
		if (packageContent.containsKey(objId)) {
			return packageContent.get(objId);
		} else {

			if (obj.getPageCount() == 0) {
				return null;
			}
			File file = ClassConversionUtils.createTempFile(executionContext.getResourceContext());
			obj.getFile(file.getPath());
			packageContent.put(objId, file);
			return file;
		}
	}

	private static Map<String, File> getPersistentObjectContent(ExecutionContext executionContext,
			String packageData_operation) {
		if (executionContext.containsTransientData(packageData_operation)) {
			return (Map<String, File>) executionContext.getTransientData(packageData_operation);
		} else {
			Map<String, File> packageContent = new HashMap<String, File>();
			executionContext.setTransientData(packageData_operation, packageContent);
			return packageContent;
		}
	}

	/**
	 * Reads the first value of the attribute, or null when it has none.
	 */
	public static Object getAttributeValue(IDfPersistentObject obj, String attributeName) throws DfException {
		return getAttributeValue(obj, attributeName, 0, false, false);
	}

	/**
	 * The assertions, active only with assertions enabled, state that index is -1 exactly when
	 * last or all is requested and that both cannot be set. An attribute with no values gives
	 * null, except for "all", which gives an empty list. For "last" with three values, index 2 is
	 * read; "all" returns every value in index order.
	 */
	static Object getAttributeValue(IDfPersistentObject object, String attributeName, int index, boolean isLast,
			boolean isAll) throws DfException {
		assert (!isLast) || (isLast && !isAll) : "Last and All cannot be true or false at the same time";
		assert (index >= 0 && !isLast && !isAll) || (index == -1 && (isLast || isAll)) : "Index cannot be -1 when index is not ALL or LAST";
		if ((getAttributeValueCount(object, attributeName) == 0) && !isAll) {
			return null;
		} else if (isLast) {
			return getRepeatingAttribute(object, attributeName, getAttributeValueCount(object, attributeName) - 1);
		} else if (isAll) {
			List<Object> attributeValues = new ArrayList<Object>();
			for (int i = 0; i < getAttributeValueCount(object, attributeName); i++) {
				Object value = getRepeatingAttribute(object, attributeName, i);
				attributeValues.add(value);
			}
			return attributeValues;
		} else {
			return getRepeatingAttribute(object, attributeName, index);
		}
	}

	private static int getAttributeValueCount(IDfPersistentObject object, String attributeName) throws DfException {
		return object.getValueCount(attributeName);
	}

	public static Object getRepeatingAttribute(IDfPersistentObject obj, String attributeName, int index)
			throws DfException {
		// An index at or past the value count throws DfException naming the attribute, object and
		// index; negative indexes are not checked here.
		if (index >= 0 && index >= getAttributeValueCount(obj, attributeName)) {
			throw new DfException("Attribute {0} of object {1} does not have value at index {2}", new String[] {
					attributeName, obj.getObjectId().toString(), Integer.toString(index) });
		}
		IDfValue val = obj.getRepeatingValue(attributeName, index);
		// Ids come back as strings and times as java.util.Date; any type not listed falls back to
		// its string form.
		switch (val.getDataType()) {
		case IDfValue.DF_STRING:
			return val.asString();
		case IDfValue.DF_ID:
			return val.asString();
		case IDfValue.DF_BOOLEAN:
			return val.asBoolean();
		case IDfValue.DF_DOUBLE:
			return val.asDouble();
		case IDfValue.DF_INTEGER:
			return val.asInteger();
		case IDfValue.DF_TIME:
			return val.asTime().getDate();
		default:
			return val.asString();
		}
	}

	/**
	 * For a single path the index is clamped to the object's links: with 2 links, "last" or an
	 * index of 5 both become 1. An object with no folder links gives null.
	 */
	private static Object getFolderPath(IDfSysObject obj, DocbaseObjectNode objectNode) throws DfException {
		if (objectNode.getAttributeIndex().isAll()) {
			return getAllPossibleFolderPaths(obj);
		} else {
			int index = 0;
			int noOfLinks = obj.getFolderIdCount();
			if (noOfLinks == 0) {
				return null;
			}
			index = objectNode.getAttributeIndex().getIndex();
			if (objectNode.getAttributeIndex().isLast()) {
				index = noOfLinks - 1;
			} else if (index >= noOfLinks) {
				index = noOfLinks - 1;
			}
			return getFolderPath(obj, index);
		}
	}

	public static List<String> getAllPossibleFolderPaths(IDfSysObject obj) throws DfException {
		return getAllPossibleFolderPaths(obj, MappingRulesPreferences.getInstance().canIncludeFolderName());
	}

	/**
	 * A folder with the include flag set reports its own paths; any other object, or a folder
	 * without the flag, reports the paths of the folders it is linked to.
	 */
	public static List<String> getAllPossibleFolderPaths(IDfSysObject obj, boolean shouldIncludeFolderName)
			throws DfException {
		if ((obj) instanceof IDfFolder && shouldIncludeFolderName) {
			return PackageUtils.getAllFolderPaths((IDfFolder) obj);
		} else {
			return PackageUtils.getAllParentFolderPaths(obj);
		}
	}

	/**
	 * Each parent folder adds all of its paths, so a parent reachable by two paths contributes two
	 * entries.
	 */
	public static List<String> getAllParentFolderPaths(IDfSysObject obj) throws DfException {
		List<String> folderPaths = new ArrayList<String>();
		for (int i = 0; i < obj.getFolderIdCount(); i++) {
			folderPaths.addAll(PackageUtils.getAllFolderPaths(obj, i));
		}
		return folderPaths;
	}

	public static List<String> getAllFolderPaths(IDfSysObject obj, int index) throws DfException {
		IDfFolder destinationFolder = getDestinationFolder(obj, index);
		return getAllFolderPaths(destinationFolder);
	}

	public static List<String> getAllFolderPaths(IDfFolder destinationFolder) throws DfException {
		List<String> folderPaths = new ArrayList<String>();
		for (int i = 0; i < destinationFolder.getFolderPathCount(); i++) {
			folderPaths.add(destinationFolder.getFolderPath(i));
		}
		return folderPaths;
	}

	/**
	 * The folder at the given link position is loaded and cast to IDfFolder, so a non-folder
	 * object at that id throws ClassCastException.
	 */
	public static IDfFolder getDestinationFolder(IDfSysObject obj, int index) throws DfException {
		IDfId id = obj.getFolderId(index);
		return (IDfFolder) obj.getSession().getObject(id);
	}

	public static String getFolderPath(IDfSysObject obj, int index) throws DfException {
		return getFolderPath(obj, index, MappingRulesPreferences.getInstance().canIncludeFolderName());
	}

	/**
	 * For a folder with the flag, the index picks one of the folder's own paths; otherwise it
	 * picks a parent link, and only that parent's first path is returned.
	 */
	public static String getFolderPath(IDfSysObject obj, int index, boolean shouldIncludeFolderName) throws DfException {
		if ((obj) instanceof IDfFolder && shouldIncludeFolderName) {
			return ((IDfFolder) obj).getFolderPath(index);
		} else {
			IDfFolder parent = PackageUtils.getDestinationFolder(obj, index);
			return parent.getFolderPath(0);
		}
	}

	/**
	 * Produces one path per folder link, using the configured include-folder-name preference for
	 * each.
	 */
	public static List<String> getFolderPaths(IDfSysObject obj) throws DfException {
		List<String> Paths = new ArrayList<String>();
		for (int i = 0; i < obj.getFolderIdCount(); i++) {
			String path = getFolderPath(obj, i);
			Paths.add(path);
		}
		return Paths;
	}

	/**
	 * Matches the first non-hidden dm_format with this MIME type, with quotes doubled; gives null
	 * when none matches.
	 */
	public static String getFormatNameFromMimeType(IDfSession session, String mimeType) throws DfException {
		IDfFormat format = (IDfFormat) session.getObjectByQualification("dm_format where is_hidden = FALSE and "
				+ "mime_type" + "='" + String.valueOf(mimeType).replace("'", "''") + "'");
		if (format != null) {
			return format.getName();
		}
		return null;
	}

	/**
	 * Matching ignores case: an extension "PDF" compares as 'pdf' against the lowered
	 * dos_extension. A null extension throws NullPointerException at toLowerCase.
	 */
	public static String getFormatNameFromDOSExtn(IDfSession session, String dosExtn) throws DfException {
		IDfFormat format = (IDfFormat) session.getObjectByQualification("dm_format where is_hidden = FALSE and lower("
				+ "dos_extension" + ")='" + dosExtn.toLowerCase().replace("'", "''") + "'");
		if (format != null) {
			return format.getName();
		}
		return null;
	}

	/**
	 * The int argument is passed on as the write mode (3 overwrite, 2 insert at, 1 insert after);
	 * nodes that are neither attachments nor packages are ignored.
	 */
	public static void setPersistentNodeValue(PersistentObjectNode persistentObjectNode,
			ExecutionContext executionContext, Object value, int index) throws DfException {
		if (persistentObjectNode.getNodeType() == PersistentObjectNode.ProcessDataType.ATTACHMENT) {
			setValuesForAttachment(persistentObjectNode, executionContext, value, index);
		} else if (persistentObjectNode.getNodeType() == PersistentObjectNode.ProcessDataType.PACKAGE) {
			setPackageNodeValue(persistentObjectNode, executionContext, value, index);
		}
	}

	/**
	 * When the value is a list that the node cannot take whole, each element goes to the next
	 * offset of the same attachment index, so [a, b, c] writes offsets 0, 1 and 2. Otherwise the
	 * whole value goes to offset 0.
	 */
	private static void setValuesForAttachment(PersistentObjectNode persistentObjectNode,
			ExecutionContext executionContext, Object value, int mode) throws DfException {
		String attachmentIndex = persistentObjectNode.getAttachmentIndex().getIndexStr();
		String attachmentObjectType = getBestEffortAttachmentType(executionContext);
		int attOffset = 0;
		if (isNodeTypeMultiValued(persistentObjectNode, value, executionContext)) {
			List<Object> values = (List<Object>) value;
			for (Object singlevalue : values) {
				setAttachmentNodeValue(persistentObjectNode, executionContext, singlevalue, attachmentIndex, attOffset,
						attachmentObjectType, mode);
				attOffset++;
			}
		} else {
			setAttachmentNodeValue(persistentObjectNode, executionContext, value, attachmentIndex, 0,
					attachmentObjectType, mode);
		}
	}

	/**
	 * A list is spread over attachments only when the node cannot absorb it: XPath content,
	 * rendition, folder-path and repeating simple-attribute nodes take the list themselves. A list
	 * for a single-valued attribute, or any other node type, is spread. Repeating status is
	 * checked on the best-effort attachment type, not on each attachment's own type. Non-list
	 * values are never spread.
	 */
	private static boolean isNodeTypeMultiValued(PersistentObjectNode persistentObjectNode, Object value,
			ExecutionContext executionContext) throws DfException {
		if (value instanceof List<?>) {
			if (persistentObjectNode.getType() == NodeType.CONTENT_DATA_XPATH) {
				return false;
			} else if (persistentObjectNode.isRenditionRelatedNode()) {
				return false;
			} else if (persistentObjectNode.getType() == NodeType.SIMPLE_ATTRIBUTE) {
				IDfSession session = executionContext.getSession();
				IDfType attachmentType = session.getType(getBestEffortAttachmentType(executionContext));
				if (attachmentType.isTypeAttrRepeating(persistentObjectNode.getAttributeName())) {
					return false;
				}
			} else if (persistentObjectNode.getType() == NodeType.R_FOLDER_PATH) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the first type reported by the context's typed-attachment iterator, falling back to
	 * dm_document when there are none.
	 */
	private static String getBestEffortAttachmentType(ExecutionContext executionContext) {
		Iterator attachmentTypeIter = executionContext.getAllAttachmentsWithType();
		String attachmentObjectType = "dm_document";
		if (attachmentTypeIter.hasNext()) {
			attachmentObjectType = (String) attachmentTypeIter.next();
		}
		return attachmentObjectType;
	}

	private static void setPackageNodeValue(PersistentObjectNode persistentObjectNode,
			ExecutionContext executionContext, Object value, int index) throws DfException {
		String packageName = persistentObjectNode.getPackageName();
		// Parent and object id nodes change which object the package is bound to rather than
		// writing a value; all other nodes fetch the package object with create set to true and
		// write into it.
		if (persistentObjectNode.getType() == NodeType.PARENT_ID) {
			setLightWeightObjectForPackage(executionContext,
					executionContext.getPackageObject(packageName, false),
					persistentObjectNode.getPackageName(), value);
		} else if (persistentObjectNode.getType() == NodeType.OBJECT_ID) {
			setPackageToObject(executionContext, persistentObjectNode.getPackageName(), value);
		} else {
			setNodeValue(
					persistentObjectNode,
					executionContext.getPackageObject(packageName, true), executionContext,
					value, index);
		}
	}

	/**
	 * Handles one attachment slot, identified by index string and offset. Parent id values
	 * reparent an existing lightweight attachment, or are kept as transient "parent_id" data when
	 * the slot is still empty. A form template name is stored as transient data, then passed as
	 * the type argument while the slot's object is fetched with create set to true. Other nodes
	 * use the type already recorded for the slot, if any, before fetching or creating the object.
	 * Any Throwable is wrapped in a DfException with the object id, null if none was fetched, and
	 * the value.
	 */
	private static void setAttachmentNodeValue(PersistentObjectNode persistentObjectNode,
			ExecutionContext executionContext, Object value, String attachmentIndex, int attachmentOffset,
			String attachmentObjectType, int index) throws DfException {
		IDfPersistentObject attachmentObject = null;
		try {

			if (persistentObjectNode.getType() == NodeType.PARENT_ID) {
				attachmentObject = executionContext.getAttachmentObject(attachmentIndex, attachmentOffset, false,
						attachmentObjectType);
				if (attachmentObject == null) {
					executionContext.setTransientData("parent_id", ClassConversionUtils.convertToString(value));
				} else {
					DfList objectIds = new DfList(new IDfId[] { attachmentObject.getObjectId() });
					executionContext.getSession().reparentLightObjects(
							new DfId(ClassConversionUtils.convertToString(value)), objectIds);
				}
			} else if (persistentObjectNode.getType() == NodeType.OBJECT_ID) {
				setAttachmentToObject(executionContext, attachmentIndex, attachmentOffset, value);
			} else if (persistentObjectNode.getType() == NodeType.OBJECT_TYPE) {
				executionContext.setAttachmentObjectType(attachmentIndex, attachmentOffset,
						ClassConversionUtils.convertToString(value));
			} else if (persistentObjectNode.getType() == NodeType.FORM_TEMPLATE_NAME) {
				executionContext.setTransientData("FormTemplateName",
						ClassConversionUtils.convertToString(value));
				executionContext.getAttachmentObject(attachmentIndex, attachmentOffset, true,
						ClassConversionUtils.convertToString(value));
			} else {
				String attachmentType = executionContext.getAttachmentObjectType(attachmentIndex, attachmentOffset);
				if (!StringUtils.isEmpty(attachmentType)) {
					attachmentObjectType = attachmentType;
				}
				attachmentObject = executionContext.getAttachmentObject(attachmentIndex, attachmentOffset, true,
						attachmentObjectType);
				setNodeValue(persistentObjectNode, attachmentObject, executionContext, value, index);
			}
		} catch (Throwable e) {
			throw new DfException("Could not set the attachment for object "
					+ (attachmentObject != null ? attachmentObject.getObjectId() : null) + "; parent id "
					+ ClassConversionUtils.convertToString(value), e);
		}
	}

	/**
	 * Binds the package name to an existing object whose id is the value's string form; a null
	 * value or an id that loads no object throws DfException before the context is changed.
	 */
	private static void setPackageToObject(ExecutionContext executionContext, String packageName, Object value)
			throws DfException {
		if (value == null) {

			throw new DfException("Value was null to associate package: Package Name: {0}",
					new String[] { packageName }, null);

		}
		String id = ClassConversionUtils.convertToString(value);
		IDfPersistentObject pkgObject = executionContext.getSession().getObject(new DfId(id));
		if (pkgObject == null) {

			throw new DfException("Object not found to associate package: Package Name: {0}, ObjectId: {1}",
					new String[] { packageName, value.toString() }, null);
		}
		executionContext.setPackageObject(packageName, pkgObject);
	}

	/**
	 * Binds one attachment slot to an existing object by id, with the same null and not-found
	 * checks as for packages.
	 */
	private static void setAttachmentToObject(ExecutionContext executionContext, String attachmentIndex,
			int attachmentOffset, Object value) throws DfException {
		if (value == null) {

			throw new DfException("Value was null to associate attachment: Index: {0} Offset: {1}", new String[] {
					attachmentIndex, Integer.toString(attachmentOffset) }, null);

		}
		String id = ClassConversionUtils.convertToString(value);
		IDfPersistentObject attObject = executionContext.getSession().getObject(new DfId(id));
		if (attObject == null) {

			throw new DfException(
					"Object not found to associate package: Attachment Index: {0}, Offset {1}  ObjectId: {2}",
					new String[] { attachmentIndex, Integer.toString(attachmentOffset), value.toString() }, null);
		}
		executionContext.setAttachmentObject(attachmentIndex, attachmentOffset, attObject);
	}

	/**
	 * With no package object yet, a new lightweight object of the package's registered type is
	 * created under the given parent and bound to the package name. An existing object is
	 * reparented to the new parent instead. A null parent value throws DfException; the type and
	 * id checks run only when assertions are enabled.
	 */
	private static void setLightWeightObjectForPackage(ExecutionContext executionContext,
			IDfPersistentObject persistentObject, String packageName, Object value) throws DfException {
		if (value == null) {

			throw new DfException("ParentID was null to associate package: Package Name: {0}",
					new String[] { packageName }, null);

		}
		String packageObjectType = executionContext.getAllPackagesType().get(packageName);
		assert (packageObjectType != null) : "Invalid Package Name: " + packageName;
		String id = ClassConversionUtils.convertToString(value);
		DfId dfiD = new DfId(id);
		assert (dfiD != DfId.DF_NULLID) : "Invalid Parent Id:" + id;
		if (persistentObject == null) {
			persistentObject = executionContext.getSession().newLightObject(packageObjectType, dfiD);
			executionContext.setPackageObject(packageName, persistentObject);
		} else {
			DfList objectIds = new DfList(new IDfId[] { persistentObject.getObjectId() });
			executionContext.getSession().reparentLightObjects(dfiD, objectIds);
		}
	}

	private static void setLightWeightObjectForAttachment(ExecutionContext executionContext,
			IDfPersistentObject persistentObject, String attachmentIndex, int attachmentOffset, Object value,
			String attachmentObjectType) throws DfException {
		if (value == null) {

			throw new DfException("ParentID was null to associate attachment: Index: {0} Offset: {1}", new String[] {
					attachmentIndex, Integer.toString(attachmentOffset) }, null);

		}
		String id = ClassConversionUtils.convertToString(value);
		DfId dfId = new DfId(id);
		assert (dfId != DfId.DF_NULLID) : "Invalid Parent Id:" + id;
		if (persistentObject == null) {
			persistentObject = executionContext.getSession().newLightObject(attachmentObjectType, dfId);
			executionContext.setAttachmentObject(attachmentIndex, attachmentOffset, persistentObject);
		} else {
			DfList objectIds = new DfList(new IDfId[] { persistentObject.getObjectId() });
			executionContext.getSession().reparentLightObjects(dfId, objectIds);
		}
	}

	/**
	 * Rendition nodes are recognised only by membership in this list, which sends them to
	 * RenditionUtils in both getNodeValue and setNodeValue.
	 */
	private static boolean isRenditionRelatedNode(NodeType nodeType) {
		if (nodeType == NodeType.RENDITION_DATA || nodeType == NodeType.RENDITION_DATA_XPATH
				|| nodeType == NodeType.RENDITION_DOS_EXTN || nodeType == NodeType.RENDITION_FORMAT
				|| nodeType == NodeType.RENDITION_MIME_CONTENT_TYPE) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * These content node types take the content branch in both directions; the same list also
	 * decides which switch cases in getContentInfo can be reached.
	 */
	private static boolean isContentRelatedNode(NodeType nodeType) {
		if (nodeType == NodeType.CONTENT_DATA || nodeType == NodeType.CONTENT_DATA_XPATH
				|| nodeType == NodeType.CONTENT_DOS_EXTN || nodeType == NodeType.CONTENT_FORMAT
				|| nodeType == NodeType.CONTENT_MIME_CONTENT_TYPE) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Only ACL name and domain nodes go to the ACL readers and writers.
	 */
	private static boolean isACLRelatedNode(NodeType nodeType) {
		if (nodeType == NodeType.ACL_DOMAIN_NAME || nodeType == NodeType.ACL_NAME) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Note node types are handled only on the read path; setNodeValue has no branch for them.
	 */
	private static boolean isNoteRelateNode(NodeType type) {
		if (type == NodeType.NOTE_ID || type == NodeType.NOTE_TEXT || type == NodeType.NOTE_WRITER
				|| type == NodeType.NOTE_CREATION_DATE) {
			return true;
		}
		return false;
	}

	/**
	 * Writes one node's value into an already chosen object, with mode passed through to attribute
	 * and folder-path writes. Parent id, object id and object type are rejected here because they
	 * change which object a slot refers to, so callers must handle them before picking an object.
	 * Note and form-template nodes reach the final RuntimeException.
	 */
	public static void setNodeValue(DocbaseObjectNode docbaseObjectNode, IDfPersistentObject persistentObject,
			ExecutionContext executionContext, Object value, int mode) throws DfException {
		NodeType nodeType = docbaseObjectNode.getType();
		if (isContentRelatedNode(nodeType)) {
			setContentInfo(docbaseObjectNode, persistentObject, executionContext, value);
		} else if (isRenditionRelatedNode(nodeType)) {
			RenditionUtils.setValue(docbaseObjectNode, executionContext, persistentObject, value);
		} else if (isACLRelatedNode(nodeType)) {
			setACL(docbaseObjectNode, (IDfSysObject) persistentObject, executionContext, value);
		} else if (nodeType == NodeType.PARENT_ID) {
			throw new IllegalArgumentException(
					"Node type not supported for setNodeValue() for setting Parent ID: " + docbaseObjectNode.toString());
		} else if (nodeType == NodeType.OBJECT_ID) {
			throw new IllegalArgumentException(
					"Node type not supported for setNodeValue() for setting Object ID: " + docbaseObjectNode.toString());
		} else if (nodeType == NodeType.OBJECT_TYPE) {
			throw new IllegalArgumentException("Node type not supported for setNodeValue() for setting Object Type: "
					+ docbaseObjectNode.toString());
		} else if (nodeType == NodeType.R_FOLDER_PATH) {
			setFolderPath((IDfSysObject) persistentObject, value, docbaseObjectNode, mode);
		} else if (nodeType == NodeType.SIMPLE_ATTRIBUTE) {
			/*
			 * If setting the value fails on a lightweight object that is not
			 * yet materialized, it is materialized and the value set again.
			 */
			IndexNode indexNode = docbaseObjectNode.getAttributeIndex();
			// A write that fails on an unmaterialized lightweight object is retried once after
			// materializing it; a second failure, or a failure on any other object, propagates
			// unchanged.
			try {
				setAttributeValue(persistentObject, docbaseObjectNode.getAttributeName(), indexNode.getIndex(),
						indexNode.isLast(), value, mode);
			} catch (DfException e) {
				if (persistentObject instanceof IDfLightObject && !((IDfLightObject) persistentObject).isMaterialized()) {
					((IDfLightObject) persistentObject).materialize();
					setAttributeValue(persistentObject, docbaseObjectNode.getAttributeName(), indexNode.getIndex(),
							indexNode.isLast(), value, mode);
				} else {
					throw e;
				}
			}

		} else {
			throw new RuntimeException("Node Type not supported: " + docbaseObjectNode.toString());
		}
	}

	/**
	 * XPath values are written into the object's cached SET document, which an empty new document
	 * stands in for when there is no content; a list is set as an array of values. Failures are
	 * logged and rethrown as DfException naming the node and object id, or DF_NULLID for a null
	 * object. Other content nodes go through setContent.
	 */
	public static void setContentInfo(DocbaseObjectNode objectNode, IDfPersistentObject dfPersistentObject,
			ExecutionContext executionContext, Object value) throws DfException {
		if (objectNode.getType() == NodeType.CONTENT_DATA_XPATH) {
			try {
				Document packageXMLDoc = getDocumentFromContext((IDfSysObject) dfPersistentObject, executionContext,
						SchemaOperation.SET);
				if (value instanceof List) {
					List<Object> multiValues = (List<Object>) value;
					XPathUtils.setValues(packageXMLDoc, objectNode.getXPathExpression().getXPathNodeDetails(),
							multiValues.toArray());
				} else {
					XPathUtils.setValue(packageXMLDoc, objectNode.getXPathExpression().getXPathNodeDetails(), value);
				}

			} catch (Exception exe) {
				DfLogger
						.error(
								DocbaseUtils.class,
								"Could not set value of package data with xml schema: XPath Expression: {0}, Object Id: {1}",
								new String[] {
										objectNode.toString(),
										dfPersistentObject != null ? dfPersistentObject.getObjectId().toString()
												: DfId.DF_NULLID.toString() }, exe);
				throw new DfException("Error in setting value of package schema data : {0}, {1}", new String[] {
						objectNode.toString(),
						dfPersistentObject != null ? dfPersistentObject.getObjectId().toString()
								: DfId.DF_NULLID.toString() }, exe);
			}

		} else {
			PackageUtils.setContent((IDfSysObject) dfPersistentObject, executionContext, objectNode.getType(), value);
		}
	}

	private static void setContent(IDfSysObject obj, ExecutionContext executionContext, NodeType type, Object value)
			throws DfException {
		// A null value leaves both content and format untouched.
		if (value == null) {
			return;
		}
		if (type == NodeType.CONTENT_DATA) {
			setContentData(obj, executionContext, value);
		} else {
			setContentType(value, type, obj);
		}
	}

	/**
	 * A format name is set as given, while MIME types and DOS extensions are first resolved to a
	 * format name. When no format matches, the content type is left unchanged without an error. A
	 * non-String value throws DfException.
	 */
	private static void setContentType(Object value, NodeType type, IDfSysObject obj) throws DfException {
		String formatName = null;
		if (value instanceof String) {
			if (type == NodeType.CONTENT_FORMAT) {
				obj.setContentType((String) value);
			} else {
				if (type == NodeType.CONTENT_MIME_CONTENT_TYPE) {
					formatName = PackageUtils.getFormatNameFromMimeType(obj.getSession(), (String) value);
				} else if (type == NodeType.CONTENT_DOS_EXTN) {
					formatName = PackageUtils.getFormatNameFromDOSExtn(obj.getSession(), (String) value);
				}
				if (formatName != null) {
					obj.setContentType(formatName);
				}
			}
		} else {
			throw new DfException("Invalid Value: [" + (value != null ? value.toString() : null)
					+ "] for Node Type:" + type.name() + " for object: " + obj.getObjectName() + "("
					+ obj.getObjectId() + ")");
		}
	}

	/**
	 * Form-template content is handed to the context as a form instance; otherwise the file
	 * replaces the primary content and the object is saved at once. Any failure, including checked
	 * ones, becomes a RuntimeException.
	 */
	private static void setContentData(IDfSysObject obj, ExecutionContext executionContext, Object value) {
		File contentFile = ClassConversionUtils.convertToFile(executionContext.getResourceContext(), value);

		try {
			String formTemplateId = getFormTemplateIdIfPresent(executionContext.getSession(), obj.getObjectId()
					.toString());
			if (!StringUtils.isEmpty(formTemplateId)) {
				executionContext.setFormInstanceContent(obj.getObjectId().toString(), formTemplateId, contentFile);
			} else {
				obj.setFile(contentFile.getPath());
				obj.save();
			}
		} catch (Exception e) {
			throw new RuntimeException("Error occured while writing content", e);
		}

	}

	/**
	 * Applies the change from the object's current ACL to the ACL resolved from the value. On
	 * DfException the object is reverted to drop unsaved changes before rethrowing. A null value
	 * changes nothing.
	 */
	public static void setACL(IDfSysObject obj, ExecutionContext executionContext, Object value) throws DfException {
		if (value == null) {
			return;
		}
		try {
			AclUtils.applyPermissionChanges(executionContext, obj.getACL().getObjectId().toString(),
					AclUtils.getACLId(executionContext, value), obj);
		} catch (DfException ex) {
			obj.revert();
			throw ex;
		}
	}

	/**
	 * Reads the ACL name or domain directly from the object; other node types throw
	 * RuntimeException.
	 */
	public static Object getACL(DocbaseObjectNode objectNode, IDfSysObject obj) throws DfException {
		switch (objectNode.getType()) {
		case ACL_NAME:
			return obj.getACLName();
		case ACL_DOMAIN_NAME:
			return obj.getACLDomain();
		default:
			throw new RuntimeException("Invalid attribute for ACL: " + objectNode.toString());
		}
	}

	/**
	 * A domain node only stores its value as transient data. A later ACL name write in the same
	 * context uses that domain to look up the ACL by domain and name; without it, AclUtils
	 * resolves the ACL from the value alone. The domain must therefore be written before the name,
	 * and it stays in effect for later name writes. Failures are logged as warnings, the object is
	 * reverted, and a DfException is thrown.
	 */
	public static void setACL(DocbaseObjectNode objectNode, IDfSysObject obj, ExecutionContext executionContext,
			Object value) throws DfException {
		if (value == null) {
			return;
		}

		if (objectNode.getType() == NodeType.ACL_DOMAIN_NAME) {
			executionContext.setTransientData("ACL_DOMAIN_NAME", value);
		} else if (objectNode.getType() == NodeType.ACL_NAME) {

			IDfACL dfacl = null;
			String aclDomainName = null;
			String aclId = null;
			String aclIdFromObject = null;
			try {

				dfacl = obj.getACL();
				if (dfacl != null) {
					aclIdFromObject = dfacl.getObjectId().toString();
				}

				// A domain stored as a non-String value makes this cast throw, which the catch
				// below reports like any other failure.
				aclDomainName = (String) executionContext.getTransientData("ACL_DOMAIN_NAME");

				if (aclDomainName == null) {
					aclId = AclUtils.getACLId(executionContext, value);
				} else {
					aclId = executionContext.getSession().getACL(aclDomainName, String.valueOf(value)).getObjectId()
							.getId();
				}

				AclUtils.applyPermissionChanges(executionContext, aclIdFromObject, aclId, obj);
			} catch (Exception dfe) {
				StringBuilder msg = new StringBuilder();
				msg.append("Could not set the ACL: \"" + String.valueOf(value));
				msg.append("\" ,with domain name: \"" + executionContext.getTransientData("ACL_DOMAIN_NAME"));
				msg.append("\" ,on object " + obj.getObjectId().getId());
				msg.append(" by performer " + executionContext.getSession().getLoginUserName());
				DfLogger.warn(PackageUtils.class, msg.toString(), null, dfe);
				obj.revert();
				throw new DfException(msg.toString(), dfe);
			}
		}

	}

	/**
	 * Overwrites value 0, the mode 3 case, which for a single-valued attribute is its only value.
	 */
	public static void setAttributeValue(IDfPersistentObject obj, String attributeName, Object value)
			throws DfException {
		setRepeatingAttribute(obj, attributeName, value, 0, 3);
	}

	/**
	 * A null value is ignored. "Last", or an index past the value count, is moved to the last
	 * existing index, or 0 when empty; an index equal to the count is kept as an append position.
	 * For example, with three values index 7 becomes 2, and a list [x, y] written at base 2 in
	 * mode 3 goes to indexes 2 and 3.
	 */
	public static void setAttributeValue(IDfPersistentObject object, String attributeName, int index, boolean isLast,
			Object value, int mode) throws DfException {
		if (value == null) {
			return;
		}
		int valueCount = getAttributeValueCount(object, attributeName);
		if (isLast || index > valueCount) {
			index = valueCount != 0 ? valueCount - 1 : 0;
		}
		if (value instanceof List) {
			List values = (List) value;
			for (int i = 0; i < values.size(); i++) {
				setRepeatingAttribute(object, attributeName, values.get(i), index + i, mode);
			}
		} else {
			setRepeatingAttribute(object, attributeName, value, index, mode);
		}
	}

	/*
	 * Modes: 3 sets the value at the index, 2 inserts it at the index, 1
	 * inserts it after the index.
	 */
	private static void setRepeatingAttribute(IDfPersistentObject obj, String attributeName, Object value, int index,
			int mode) throws DfException {
		// Single-valued attributes are always overwritten, since inserting only applies to
		// repeating attributes.
		if (!obj.isAttrRepeating(attributeName)) {
			mode = 3;
		}
		// Mode 1 means insert after, so the index moves up by one and is capped at the count: with
		// three values, index 2 and index 5 both become 3, appending.
		if (mode == 1) {
			index = index + 1;
			int valueCount = getAttributeValueCount(obj, attributeName);
			if (index > valueCount) {
				index = valueCount;
			}
		}
		// The value is converted to the attribute's declared type. Null becomes false, the null
		// date, 0.0, 0, an empty string or the null id, depending on that type. An undefined type
		// writes nothing, and any other type throws RuntimeException.
		int attrType = getAttributeType(attributeName, obj);

		if (attrType == IDfValue.DF_BOOLEAN) {
			Boolean boolVal = ClassConversionUtils.convertToBoolean(value == null ? "false" : value);
			// Booleans are written directly, so their failures are not wrapped the way
			// setRepeatingAttrValue wraps other types.
			if (mode == 3) {
				obj.setRepeatingBoolean(attributeName, index, boolVal);
			} else if (mode == 2 || mode == 1) {
				obj.insertBoolean(attributeName, index, boolVal);
			}
		} else if (attrType == IDfValue.DF_TIME) {
			DfTime dfTime;
			if (value == null) {
				dfTime = DfTime.DF_NULLDATE;
			} else {
				Date date = (Date) ClassConversionUtils.convertObject(value, DfValue.DF_TIME);
				dfTime = new DfTime(date);
			}
			IDfValue dfVal = new DfValue(dfTime, IDfValue.DF_TIME);
			setRepeatingAttrValue(obj, attributeName, index, mode, dfVal);
		} else if (attrType == DfValue.DF_DOUBLE) {
			Double dblVal = ClassConversionUtils.convertToDouble(value == null ? "0.0" : value);
			IDfValue dfVal = new DfValue(dblVal, IDfValue.DF_DOUBLE);
			setRepeatingAttrValue(obj, attributeName, index, mode, dfVal);
		} else if (attrType == DfValue.DF_INTEGER) {
			Integer intVal = ClassConversionUtils.convertToInteger(value == null ? "0" : value);
			IDfValue dfVal = new DfValue(intVal, IDfValue.DF_INTEGER);
			setRepeatingAttrValue(obj, attributeName, index, mode, dfVal);
		} else if (attrType == DfValue.DF_STRING) {
			String stringValue = ClassConversionUtils.convertToString(value == null ? "" : value);
			IDfValue dfVal = new DfValue(stringValue, IDfValue.DF_STRING);
			setRepeatingAttrValue(obj, attributeName, index, mode, dfVal);
		} else if (attrType == DfValue.DF_UNDEFINED) {
			// Do nothing.
		} else if (attrType == DfValue.DF_ID) {
			IDfId idValue = ClassConversionUtils.convertToId(value == null ? DfId.DF_NULLID : value);
			IDfValue dfVal = new DfValue(idValue, DfValue.DF_ID);
			setRepeatingAttrValue(obj, attributeName, index, mode, dfVal);
		} else {
			throw new RuntimeException("Cannot set attribute value for attr '" + attributeName + "' to an object to type "
					+ value.getClass().getName());
		}

	}

	private static int getAttributeType(String attributeName, IDfPersistentObject obj) throws DfException {
		return obj.getAttrDataType(attributeName);
	}

	/**
	 * Mode 3 replaces the value at the index and modes 1 and 2 insert there; any other mode writes
	 * nothing. Any failure is rethrown as a DfException naming the value, attribute and object id.
	 */
	private static void setRepeatingAttrValue(IDfPersistentObject object, String attributeName, int index, int mode,
			IDfValue dfVal) throws DfException {
		try {
			if (mode == 3) {
				object.setRepeatingValue(attributeName, index, dfVal);
			} else if (mode == 2 || mode == 1) {
				object.insertValue(attributeName, index, dfVal);
			}
		} catch (Throwable e) {
			throw new DfException("Could not set the value " + dfVal.asString() + " for attribute " + attributeName
					+ " on the object " + object.getObjectId().getId(), e);
		}
	}

	/**
	 * Unlike reads, "last" or an index past the link count becomes the link count, which is an
	 * append position. With no links the index is 0. List values are placed at consecutive indexes
	 * from there.
	 */
	private static void setFolderPath(IDfSysObject object, Object value, DocbaseObjectNode docbaseObjectNode, int mode)
			throws DfException {
		int index = 0;
		int noOfLinks = object.getFolderIdCount();
		IndexNode attributeIndex = docbaseObjectNode.getAttributeIndex();
		index = attributeIndex.getIndex();
		if (noOfLinks == 0) {
			index = 0;
		} else if (attributeIndex.isLast()) {
			index = noOfLinks;
		} else if (index > noOfLinks) {
			index = noOfLinks;
		}

		if (value instanceof List) {
			List values = (List) value;
			Iterator iter = values.iterator();
			while (iter.hasNext()) {
				String pathValue = ClassConversionUtils.convertToString(iter.next());
				setFolderPath(object, pathValue, index++, mode);
			}
		} else {
			String pathValue = ClassConversionUtils.convertToString(value);
			setFolderPath(object, pathValue, index, mode);
		}
	}

	/**
	 * Rebuilds the object's links from its current paths: mode 3 replaces the path at the index,
	 * or appends when the index is at or past the end, and other modes insert at the index. Every
	 * current path is unlinked, then the new list is relinked in order without duplicates, and the
	 * object is saved. For example, [/A, /B] with /C at index 1 gives [/A, /C] in mode 3 and [/A,
	 * /C, /B] in mode 2. An already-linked error is logged as a warning, and the object is not
	 * saved in that case.
	 */
	public static void setFolderPath(IDfSysObject object, String folderPath, int index, int mode) throws DfException {
		List<String> currentFolderPathCollection = DocbaseUtils.getAllFolderPaths(object);
		List<String> folderPathCollection = new ArrayList<String>(currentFolderPathCollection);
		try {
			if (mode == 3) {
				if (index >= folderPathCollection.size()) {
					folderPathCollection.add(folderPath);
				} else {
					folderPathCollection.set(index, folderPath);
				}
			} else {
				folderPathCollection.add(index, folderPath);
			}
			for (String pathElement : currentFolderPathCollection) {
				object.unlink(pathElement);
			}
			for (String pathElement : new LinkedHashSet<String>(folderPathCollection)) {
				object.link(pathElement);
			}

			object.save();
		} catch (DfAlreadyLinkedException e) {
			DfLogger.warn(DocbaseUtils.class, "Folder path value: {0) already linked to object: {1)", new String[] {
					folderPath, object.getObjectName() }, null);
		}

	}

	/**
	 * Holds the flag that decides whether a folder's own paths are reported instead of its
	 * parents' paths. It is read from the "mappingrulesengine" resource bundle, and a missing
	 * bundle leaves it false. Boolean.valueOf makes only "true", in any case, count as true.
	 */
	private static class MappingRulesPreferences {

		private static String MAPPING_RULE_PROPERTIES = "mappingrulesengine";
		/**
		 * The single instance is built when the class is initialized, so the bundle is read once
		 * and later edits are not seen.
		 */
		private static MappingRulesPreferences mappingRulesPreferences = new MappingRulesPreferences();
		private boolean canIncludeFolderName;

		private MappingRulesPreferences() {
			ResourceBundle bundle = null;
			try {
				bundle = PropertyResourceBundle.getBundle(MAPPING_RULE_PROPERTIES);
				DfLogger.debug(PackageUtils.class, "Loaded mappingrule.properties", null, null);
			} catch (Throwable t) {
				DfLogger.debug(PackageUtils.class, "Unable to load resource bundle for {0}",
						new String[] { MAPPING_RULE_PROPERTIES }, t);
			}

			if (bundle == null) {
				DfLogger.debug(PackageUtils.class, "mappingrule resource bundle is null", null, null);
				this.canIncludeFolderName = false;
			} else {
				DfLogger.debug(PackageUtils.class,
						"Got the value {0} for property datamapper.rfolderpath.includefoldername",
						new String[] { bundle.getString("datamapper.rfolderpath.includefoldername") }, null);
				this.canIncludeFolderName = Boolean.valueOf(bundle
						.getString("datamapper.rfolderpath.includefoldername"));
			}

		}

		boolean canIncludeFolderName() {
			return this.canIncludeFolderName;
		}

		static MappingRulesPreferences getInstance() {
			return mappingRulesPreferences;
		}
	}

}
