package com.seldevia.bps;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * What a running service or data mapping sees of the workflow it works for: the session, the
 * packages and attachments, the process variables and parameters, execution data, transient data
 * kept for the length of one execution, and the temporary resources to release at the end.
 */
public interface ExecutionContext {

    IDfSession getSession();

    /** Execution data such as "WORKFLOW_ID", "WORKITEM_ID", "ACTIVITY_ID", "PROCESS_ID". */
    Object getExecutionData(String name);

    /**
     * Execution data is read back by name through getExecutionData, such as "WORKFLOW_ID".
     */
    void setExecutionData(String name, Object value);

    String getRunTimeSubstData(String substData);

    /**
     * Transient data lasts for one execution only, unlike what save writes.
     */
    Object getTransientData(String key);

    void setTransientData(String key, Object value);

    /**
     * Tests for a key apart from its value, as getTransientData alone cannot tell a missing key.
     */
    boolean containsTransientData(String key);

    /** Temporary files made during the execution; released by destroy. */
    ResourceContext getResourceContext();

    /**
     * The create flag asks for the package object to be made when there is none yet.
     */
    IDfPersistentObject getPackageObject(String packageName, boolean create) throws DfException;

    void setPackageObject(String packageName, IDfPersistentObject obj);

    /** Package name to object type. */
    Map<String, String> getAllPackagesType();

    /**
     * An attachment is addressed by its index together with an offset. The same pair is used by
     * the setters and by getAttachmentObjectType.
     */
    IDfPersistentObject getAttachmentObject(String attachmentIndex, int offset, boolean create, String type)
            throws DfException;

    void setAttachmentObject(String attachmentIndex, int offset, IDfPersistentObject obj) throws DfException;

    /** Walks the attachment objects. */
    Iterator getAllAttachmentObjects();

    /** Walks the object types of the attachments. */
    Iterator getAllAttachmentsWithType();

    String getAttachmentObjectType(String attachmentIndex, int offset);

    void setAttachmentObjectType(String attachmentIndex, int offset, String type);

    InputStream getFormInstanceContentAsStream(String objectId, String formTemplateId) throws DfException;

    void setFormInstanceContent(String objectId, String formTemplateId, File content) throws DfException;

    Object getPrimitiveVariableValue(String name) throws DfException;

    void setPrimitiveObjectValue(String name, Object value) throws DfException;

    Element getStructuredDataTypeVariableValue(String name) throws DfException;

    void setStructuredDataTypeVariableValue(String name, Element value) throws DfException;

    Object getProcessParameterValue(String name) throws DfException;

    /**
     * Writes what the setters changed, through the session.
     */
    void save() throws DfException;

    /** Releases what the execution holds, such as the temporary files of the resource context. */
    void destroy();
}
