package com.seldevia.bpm.sdt.docbase;

import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAO;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAOEx;
import com.seldevia.bpm.sdt.StructuredDataTypeDescription;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Documentum Object based implementation of Structured Data Type DAO.
 * Each call takes a session from the session manager, delegates to the
 * extended DAO and releases the session again.
 *
 * SDT Info Object (stores info of an SDT):
 *  - name
 *  - display name
 *  - description
 *  - last storage attr index
 *  - storage type name
 *  - reporting type name
 *  - target namespace uri
 *  - repeating SDT attribute values
 * SDT Attr (Info object repeating attributes):
 *  - name
 *  - display name
 *  - description
 *  - type
 *  - default value
 *  - reportable
 *  - searchable
 *  - repeating
 *  - element type name
 * XML Schema Object (stores schema of Structured Data Type):
 *  - persisted as a Documentum Document
 * XML Configuration Object (stores configuration of an Structured Data Type):
 *  - persisted as a Documentum Document
 * All the objects are created under the folder '/System/Workflow/Structured Data Type'
 */
public class DfStructuredDataTypeDAOImpl implements IDfStructuredDataTypeDAO {

    /**
     * Root for all SDT objects; getCompleteFolderPath prefixes it and
     * getSdtFolderFromObjectFolderPath strips it.
     */
    public static final String DEFAULT_SDT_FOLDER = "/System/Workflow/Structured Data Type";

    public static final String SDT_INFO_TYPENAME = "dmc_wfsd_type_info";
    public static final String SDT_NAME_ATTRNAME = "sdt_name";
    public static final String SDT_DISPLAYNAME_ATTRNAME = "object_name";
    public static final String SDT_INSTANCETYPE_ATTRNAME =
            "element_type_name";
    /**
     * The last storage index is kept in the standard a_status attribute, as a string.
     */
    public static final String SDT_LAST_STORAGE_ATTR_INDEX = "a_status";
    public static final String SDT_REPORTINGINSTANCETYPE_ATTRNAME =
            "report_type_name";
    public static final String SDT_DESCRIPTION_ATTRNAME =
            "type_description";
    public static final String SDT_TARGETNAMESPACEURI_ATTRNAME = 
            "target_namespace_uri";
    
    /**
     * The SDTATTR_* repeating attributes are parallel arrays indexed by attribute position and
     * must be written and truncated together.
     */
    public static final String SDTATTR_NAME_ATTRNAME = "attr_sdt_name";
    public static final String SDTATTR_DISPLAYNAME_ATTRNAME =
            "attr_display_name";
    public static final String SDTATTR_DESCRIPTION_ATTRNAME =
            "attr_description";
    public static final String SDTATTR_TYPE_ATTRNAME = "attr_type";
    public static final String SDTATTR_DEFAULTVALUE_ATTRNAME =
            "attr_default_value";
    public static final String SDTATTR_REPORTABLE_ATTRNAME =
            "attr_is_reportable";
    public static final String SDTATTR_SEARCHABLE_ATTRNAME =
            "attr_is_searchable";
    public static final String SDTATTR_REPEATING_ATTRNAME =
            "attr_is_repeating";
    
    public static final String SDTATTR_XMLSCHEMAID_ATTRNAME = "xml_schema_id";
    public static final String SDTATTR_STORAGEMAPPINGID_ATTRNAME = "xml_config_id";
    
    public static final String SDTATTR_INSTANCETYPEATTR_ATTRNAME =
            "attr_element_type_name";

    /**
     * Every public method borrows a session from this manager and releases it in finally, so no
     * session is held between calls.
     */
    private IDfSessionManager sessionManager;
    private String docbase;
    private IDfStructuredDataTypeDAOEx dao;

    /**
     * Only reachable through getInstance; each call creates a new wrapper around the shared
     * extended DAO instance.
     */
    private DfStructuredDataTypeDAOImpl(IDfSessionManager sm, String docbase) throws DfException {
        sessionManager = sm;
        this.docbase = docbase;
        dao = DfStructuredDataTypeDAOImplEx.getInstance();
    }

    /**
     * Creates a DAO working on the given repository.
     */
    public static IDfStructuredDataTypeDAO getInstance(
            IDfSessionManager sessionManager, String docbase) throws DfException {
        return new DfStructuredDataTypeDAOImpl(sessionManager, docbase);
    }

    /**
     * Find the SDT with the given name.
     * @param sdtName - the SDT name.
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType
     */
    public synchronized IDfStructuredDataType lookupStructuredDataType(String sdtName)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            return dao.lookupStructuredDataType(sess, sdtName);
        } finally {
            // getSession either returns a session or throws, so this guard only matters if it
            // returns null.
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
        
    }
    
    /**
     * Find the SDT with the given id.
     */
    public synchronized IDfStructuredDataType lookupStructuredDataTypeById(String id)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            return dao.lookupStructuredDataTypeById(sess, id);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
        
    }

    /**
     * Find the SDTs that have names like the given name.
     * @param namePattern the pattern to search with.
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType
     */
    public synchronized Enumeration<IDfStructuredDataType> findStructuredDataTypeByName(String namePattern)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            // The list is built fully while the session is held; the returned enumeration does not
            // need the session.
            return Collections.enumeration(dao.findStructuredDataTypeByName(sess, namePattern));
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }

    @Override
    public synchronized void createNewStructuredDataType(IDfStructuredDataType sdt)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            dao.createNewStructuredDataType(sess, sdt);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }

    /**
     * Save the SDT sdt into the repository.
     * @param sdt the SDT to save.
     * @throws Exception on errors
     */
    @Override
    public synchronized void saveStructuredDataType(IDfStructuredDataType sdt)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            dao.saveStructuredDataType(sess, sdt);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }

    /**
     * Merges the SDT information into the repository.
     * @param sdt the SDT to merge.
     * @throws Exception on errors
     */
    @Override
    public synchronized void mergeStructuredDataType(IDfStructuredDataType sdt)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            dao.mergeStructuredDataType(sess, sdt);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }

    /**
     * Delete the SDT with the given name from the repository
     * @param sdtName the SDT's name
     * @throws Exception on errors
     */
    @Override
    public synchronized void deleteStructuredDataType(String sdtName)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            dao.deleteStructuredDataType(sess, sdtName);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }


    /**
     * Get all SDTs found in the repository.
     * @throws Exception on errors
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType
     */
   public synchronized Enumeration<IDfStructuredDataType> getAllStructuredDataTypes()
           throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            return Collections.enumeration(dao.getAllStructuredDataTypes(sess));
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }


    /**
     * Get a list of all the SDT names that exist in the repository.
     * @throws Exception on errors
     */
    @Override
   public synchronized String[] getAllStructuredDataTypeNames()
           throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            List<String> names = dao.getAllStructuredDataTypeNames(sess);
            // Copies the list into an array before the session is released.
            return names.toArray(new String[names.size()]);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }

    /**
     * Get a list of StructuredDataTypeDescription instances representing all
     * the SDTs that exist in the repository.
     * @throws Exception on errors
     * @see StructuredDataTypeDescription
     */
   @Override
    public synchronized StructuredDataTypeDescription[]
            getAllStructuredDataTypeDescriptions()
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            List<StructuredDataTypeDescription> descList = dao.getAllStructuredDataTypeDescriptions(sess);
            // Copies the result into an array before the session is released.
            return descList.toArray(
                    new StructuredDataTypeDescription[descList.size()]);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }

    /**
     * Get a list of all the SDT fully qualified names that exist in the
     * repository.
     * @throws Exception on errors
     */
    @Override
    public synchronized String[] getAllStructuredDataTypeFullNames() throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            List<String> names = dao.getAllStructuredDataTypeFullNames(sess);
            return names.toArray(new String[names.size()]);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }

    /**
     * Creates a new SDT folder in the repository.
     * @param folderName the folder name to create
     * @throws Exception on errors
     */
    @Override
    public synchronized void createFolder(String folderName)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            dao.createFolder(sess, folderName);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }


    /**
     * Delete an SDT folder found in the repository.
     * @param folderName the folder name to delete
     * @throws Exception on errors
     */
    @Override
    public synchronized void deleteFolder(String folderName)
            throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            dao.deleteFolder(sess, folderName);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }


    /**
     * Get a list of all the SDT folder paths that exist in the repository.
     * @throws Exception on errors
     */
    @Override
    public synchronized String[] getFoldersPath() throws Exception {
        IDfSession sess = sessionManager.getSession(docbase);
        try {
            List<String> folders = dao.getFoldersPath(sess);
            return folders.toArray(new String[folders.size()]);
        } finally {
            if(sess != null) {
                sessionManager.release(sess);
            }
        }
    }
}
