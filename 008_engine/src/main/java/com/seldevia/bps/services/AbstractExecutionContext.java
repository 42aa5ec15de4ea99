package com.seldevia.bps.services;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.ResourceContext;
import com.seldevia.bps.utils.MultiValueData;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Keeps what an execution context holds whatever process model backs it: execution and transient
 * data, the package and attachment objects met so far with their ids and types, and the temporary
 * files of the execution. Subclasses supply the packages, attachments, variables and parameters.
 */
public abstract class AbstractExecutionContext implements ExecutionContext {

	/**
	 * Transient data key under which the data mapper keeps, per object id, the XML documents it
	 * wrote to (see PackageUtils: "data_xml" plus the set operation).
	 */
	private static final String XML_CONTENT_TO_SAVE = "data_xmlset_oper";

	/**
	 * Only transient data and the met package and attachment objects are cleared by destroy;
	 * execution data and the id and type maps stay.
	 */
	protected Map<String, Object> executionData = new HashMap<String, Object>();
	protected Map<String, Object> transientData = new HashMap<String, Object>();
	protected Map<String, IDfId> pkgNameToObjIdMap = new HashMap<String, IDfId>();
	protected Map<String, IDfPersistentObject> pkgNameToObjMap = new HashMap<String, IDfPersistentObject>();
	protected Map<String, String> pkgNameToTypeMap = new HashMap<String, String>();
	protected MultiValueData<IDfId> attachmentsObjIdList = new MultiValueData<IDfId>();
	protected MultiValueData<String> attachmentsTypeList = new MultiValueData<String>();
	/** Attachment objects met so far, keyed by their full index. */
	protected Map<String, IDfPersistentObject> attachmentsObjMap = new HashMap<String, IDfPersistentObject>();

	private IDfSession session;
	private ResourceContext resourceContext = new ResourceContextImpl();

	public AbstractExecutionContext(IDfSession session) {
		this.session = session;
	}

	public IDfSession getSession() {
		return session;
	}

	public Object getExecutionData(String name) {
		return executionData.get(name);
	}

	public void setExecutionData(String name, Object value) {
		executionData.put(name, value);
	}

	public Object getTransientData(String key) {
		return transientData.get(key);
	}

	public void setTransientData(String key, Object value) {
		transientData.put(key, value);
	}

	public boolean containsTransientData(String key) {
		return transientData.containsKey(key);
	}

	public ResourceContext getResourceContext() {
		return resourceContext;
	}

	public void setPackageObject(String packageName, IDfPersistentObject obj) {
		pkgNameToObjMap.put(packageName, obj);
	}

	public Map<String, String> getAllPackagesType() {
		return pkgNameToTypeMap;
	}

	/**
	 * Binds the attachment slot to the object: its id, its type and the object itself.
	 */
	public void setAttachmentObject(String attachmentIndex, int offset, IDfPersistentObject obj) throws DfException {
		// Id and type go into the multi-value lists at (index, offset); the object is keyed by the
		// full index of that pair, so save and getObject find it.
		attachmentsObjIdList.setValue(attachmentIndex, offset, obj.getObjectId());
		attachmentsTypeList.setValue(attachmentIndex, offset, obj.getType().getName());
		attachmentsObjMap.put(attachmentsObjIdList.getFullIndex(attachmentIndex, offset), obj);
	}

	/**
	 * Walks the objects of every attachment slot in index order, fetching those not met yet; a
	 * slot without an object id gives null.
	 */
	public Iterator getAllAttachmentObjects() {
		List<IDfPersistentObject> attachments = new ArrayList<IDfPersistentObject>();
		List<IDfId> ids = attachmentsObjIdList.getValuesList();
		try {
			for (int i = 0; i < ids.size(); i++) {
				// The position is used as the key, e.g. position 2 looks up "2"; a fetched object
				// is cached, so a later call returns the same instance.
				String index = Integer.toString(i);
				IDfPersistentObject obj = attachmentsObjMap.get(index);
				// A null or null-valued id is not fetched and null is added, so the result keeps
				// one entry per id position.
				if (obj == null && ids.get(i) != null && !ids.get(i).isNull()) {
					obj = session.getObject(ids.get(i));
					attachmentsObjMap.put(index, obj);
				}
				attachments.add(obj);
			}
		} catch (DfException e) {
			// Wrapped unchecked because this method declares no exception.
			throw new RuntimeException("Could not fetch the attachments", e);
		}
		return attachments.iterator();
	}

	public Iterator getAllAttachmentsWithType() {
		return attachmentsTypeList.getValuesList().iterator();
	}

	public String getAttachmentObjectType(String attachmentIndex, int offset) {
		return attachmentsTypeList.getValue(attachmentIndex, offset);
	}

	public void setAttachmentObjectType(String attachmentIndex, int offset, String type) {
		attachmentsTypeList.setValue(attachmentIndex, offset, type);
	}

	/**
	 * A form instance keeps its data as its own content, so the template is not needed to read it.
	 */
	public InputStream getFormInstanceContentAsStream(String objectId, String formTemplateId) throws DfException {
		return ((IDfSysObject) getObject(new DfId(objectId))).getContent();
	}

	public void setFormInstanceContent(String objectId, String formTemplateId, File content) throws DfException {
		IDfSysObject form = (IDfSysObject) getObject(new DfId(objectId));
		// The new content is saved at once, unlike package objects, which wait for save.
		form.setFile(content.getPath());
		form.save();
	}

	/**
	 * Saves the package and attachment objects met so far.
	 */
	public void save() throws DfException {
		// Null entries, from packages set without an object, are skipped; packages are saved
		// before attachments.
		for (IDfPersistentObject obj : pkgNameToObjMap.values()) {
			if (obj != null) {
				obj.save();
			}
		}
		for (IDfPersistentObject obj : attachmentsObjMap.values()) {
			if (obj != null) {
				obj.save();
			}
		}
	}

	/**
	 * Writes the XML documents the data mapper changed back to the content of their objects, and
	 * saves them.
	 */
	protected void saveXMLProcessDataContent() throws DfException {
		// Maps object id to the Document the mapper wrote; when the key is absent nothing was
		// mapped and nothing is saved.
		Map<String, Document> documents = (Map<String, Document>) transientData.get(XML_CONTENT_TO_SAVE);
		if (documents == null) {
			return;
		}
		for (Map.Entry<String, Document> entry : documents.entrySet()) {
			// A null document leaves that object's content as it is.
			if (entry.getValue() == null) {
				continue;
			}
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			try {
				// The document is serialized fully to memory before the object is touched, so a
				// write failure leaves the object unchanged; IOException is wrapped to fit the
				// signature.
				XMLUtils.saveDocument(content, entry.getValue());
			} catch (IOException e) {
				throw new DfException(e);
			}
			// An object already met is reused, so its pending attribute changes are saved together
			// with the new content.
			IDfSysObject obj = (IDfSysObject) getObject(new DfId(entry.getKey()));
			// Content needs a format: one already set is kept, otherwise "xml" is used.
			if (obj.getContentType() == null || obj.getContentType().length() == 0) {
				obj.setContentType("xml");
			}
			obj.setContent(content);
			obj.save();
		}
	}

	/**
	 * Releases the temporary files of the execution and forgets what the context holds.
	 */
	public void destroy() {
		// Temporary files are released first; ids and types stay readable after destroy since
		// their maps are not cleared.
		resourceContext.destroy();
		transientData.clear();
		pkgNameToObjMap.clear();
		attachmentsObjMap.clear();
	}

	protected void setContentTypeToCrtext(IDfPersistentObject obj) throws DfException {
		// Only sysobjects carry content; any other object is left unchanged.
		if (obj instanceof IDfSysObject) {
			((IDfSysObject) obj).setContentType("crtext");
		}
	}

	/**
	 * The package or attachment object already met with this id, so that pending changes are kept;
	 * otherwise the object fetched from the repository.
	 */
	private IDfPersistentObject getObject(IDfId id) throws DfException {
		for (IDfPersistentObject obj : pkgNameToObjMap.values()) {
			// Ids are compared as strings; packages are searched before attachments, so a package
			// wins when both hold the id.
			if (obj != null && obj.getObjectId().getId().equals(id.getId())) {
				return obj;
			}
		}
		for (IDfPersistentObject obj : attachmentsObjMap.values()) {
			if (obj != null && obj.getObjectId().getId().equals(id.getId())) {
				return obj;
			}
		}
		// A fetched object is not added to either map, so save does not save it.
		return session.getObject(id);
	}
}
