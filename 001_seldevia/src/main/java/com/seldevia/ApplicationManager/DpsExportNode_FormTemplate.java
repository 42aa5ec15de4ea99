/*
 * Builds the export node for a form template. createSubgraph first runs the superclass build, then
 * registers the form's folder under /System/Forms with install config options and builds its
 * subgraph. It then writes each content page of the form to a uniquely named file in the export
 * directory and normalizes the upgrade option. When the adaptor config type exists in the
 * repository, it also collects nodes for the public adaptor configs and related image documents.
 * The getters only return meaningful values after createSubgraph has run.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 *  This class represents subtype of SysObject, FormTemplate.
 * 
 */
public class DpsExportNode_FormTemplate extends DpsExportNode_SysObject implements Serializable {


	/**
	* Class Constructor.
	*
	*/
    DpsExportNode_FormTemplate() {
    }

    private DpsExportNode schemaNode = null;
    private DpsExportNode defaultInstanceNode = null;
    private DpsExportNode defaultXmlAppNode = null;
    /**
     * Stays null when no folder is found at /System/Forms/<object_name>.
     */
    private DpsExportNode templateFolderNode = null;
    /**
     * Created on the first matching query row, so it stays null rather than empty when nothing
     * matches or the adaptor config type is absent; callers must check for null. The same holds
     * for imageNodes.
     */
    private Vector<DpsExportNode> publicAdaptorConfigNodes = null;
    private Vector<DpsExportNode> imageNodes = null;

    /**
     * Equals the page count; arrayOfNamesOfFiles[i] holds the generated file name that page i was
     * written to.
     */
    private int numberOfFiles;
    private String[] arrayOfNamesOfFiles;
    /**
     * A single format, read once, that is used to fetch every page.
     */
    private String contentType;

    // constants
    public static final String RELATION_TYPE_INSTANCE_SCHEMA = "dm_xfm_instance_schema";
    public static final String RELATION_TYPE_FORM_SCHEMA = "dm_xfm_form_schema";
    public static final String RELATION_TYPE_XML_APP_SCHEMA = "dm_xfm_xmlapp_schema";

    static final long serialVersionUID = 1L;

    /**
     * Create a subgraph for the specified form template.
     *
     * @param application the Dps Export running application
     * @param anObject object of target format
     * @return this object if create a subgraph for the specified form template.
     * @exception DfException indicates DFC exception
     * @exception DfDocAppException indicates DocApp exception
     */
    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject anObject) throws DfException, 
        DfDocAppException {
        // The indent added here is removed at the end of the method, so nested nodes built in
        // between are logged one level deeper.
        DpsUtilities.writeOutput(1, "Archiving dm_xfm_form : " + 
                                 anObject.getString("object_name"));
        DpsUtilities.increaseIndentLevel();
        // The superclass build runs first, so the inherited SysObject state, including the upgrade
        // option read at 926, is set before this class uses it.
        super.createSubgraph(application, anObject);

        //
        // Create subgraph for the folder which the template resides in.
        //
        IDfSession session = anObject.getSession();
        // The folder path comes from the form's object_name; for a form named X the lookup is
        // /System/Forms/X.
        IDfFolder templateFolder = session.getFolderByPath("/System/Forms/" + anObject.getString("object_name"));
        if (templateFolder != null) {
            IDfId folderId = templateFolder.getObjectId();
            // The install config and its options are written before the folder subgraph is built,
            // because the folder node's archiveData reads them by id when the folder is not part
            // of the application. With content transfer option 0, that code packages archivable
            // items and activities that belong to no process.
            DpsUtilities.createInstallConfigObject(folderId, "dm_folder");
            // Uses the upgrade option before the normalization at 947. IGNORE stays IGNORE, and
            // every other value becomes OVERWRITE.
            DpsUtilities.setUpgradeOptionById(folderId, getUpgradeOption() == IDfApplication.UPGOPTION_IGNORE ? IDfApplication.UPGOPTION_IGNORE : IDfApplication.UPGOPTION_OVERWRITE);
            DpsUtilities.setContentTransferOptionById(folderId, 0);
            templateFolderNode = application.getOrCreateSubgraphByObjectId(folderId);
        }

        //
        // Record the files to be exported.
        //		
        IDfSysObject sObj = (IDfSysObject)  anObject;
        // With a page count of 3, the loop fetches pages 0, 1 and 2 into three unique file names;
        // with 0 pages, the array is empty and nothing is written.
        this.numberOfFiles = sObj.getPageCount();
        this.arrayOfNamesOfFiles = new String[this.numberOfFiles];
        this.contentType = sObj.getContentType();
        File exportDir = application.getDirectory();
        for (int i = 0; i < this.numberOfFiles; i++) {
            String fileName = application.getUniqueFilename();
            // Each page is written directly to the export directory under the name that is then
            // recorded at the same index.
            sObj.getFileEx(new File(exportDir, fileName).getPath(), contentType, i, false);
            arrayOfNamesOfFiles[i] = fileName;
        }
        
        // Change upgrade option to 1 unless it is 1 or 2.
        if (getUpgradeOption() != IDfApplication.UPGOPTION_OVERWRITE && getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE) {
            setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
        }

        //
        // If the adaptor config type exists, export dependent public adaptor configs and dependent images.
        //
        IDfId dmcXfmTypeId = anObject.getSession().getIdByQualification(
            "dm_type where name='dmc_xfm_adaptor_config'");
        // The whole adaptor and image lookup is skipped when no dm_type named
        // dmc_xfm_adaptor_config exists.
        if (dmcXfmTypeId != null && !dmcXfmTypeId.isNull()) {

            IDfCollection adaptorCollection = null;

            // Get dm_xfm_form_schema object
            IDfId instanceSchemaId = null;
            try {
                IDfQuery query = new DfQuery();
                query.setDQL("select child_id from dm_relation where relation_name='"
                    + RELATION_TYPE_FORM_SCHEMA + "' and parent_id='"
                    + anObject.getObjectId().getId() + "'");
                // Only the first child_id row is used as the schema id. If there is none, the id
                // stays null and the config query below matches the form alone.
                adaptorCollection = query.execute(anObject.getSession(), 0);
                if (adaptorCollection.next()) {
                    instanceSchemaId = adaptorCollection.getId("child_id");
                }
            } finally {
                if (adaptorCollection != null) {
                    adaptorCollection.close();
                }
            }

            // Get public adaptor config objects
            IDfQuery query = new DfQuery();
            IDfCollection publicConfigCollection = null;
            StringBuilder dql = new StringBuilder();
            dql.append("select a.r_object_id from dm_relation r, "
            + "dmc_xfm_adaptor_config"
            + " a where (r.relation_name='");
            dql.append("dmc_xfm_adaptor_schema"
                + "' or r.relation_name='" + "dmc_xfm_adaptor_form"
                + "')");

            // The resulting filter matches relations whose child is the form, or the form or its
            // schema when a schema was found. It keeps only public configs that are joined on
            // parent_id.
            dql.append(" and (r.child_id='" + anObject.getObjectId().getId() + "'");
            if (instanceSchemaId != null) {
                dql.append(" or r.child_id='" + instanceSchemaId.getId() + "'");
            }
            dql.append( ") and a.is_public=true and a.r_object_id=r.parent_id");
            query.setDQL(dql.toString());
            // Executed outside the try, but the finally block still closes the collection once
            // iteration starts.
            publicConfigCollection = query.execute(anObject.getSession(), 0);
            try {
                while (publicConfigCollection.next()) {
                    IDfId publicConfigId = publicConfigCollection.getId("r_object_id");
                    if (publicConfigId != null && !publicConfigId.isNull()) {
                        if (this.publicAdaptorConfigNodes == null) {
                            this.publicAdaptorConfigNodes = new Vector<DpsExportNode>();
                        }
                        // Uses the shared get-or-create call, so a config already reached
                        // elsewhere in the graph reuses its existing node.
                        this.publicAdaptorConfigNodes.add(application.getOrCreateSubgraphByObjectId(publicConfigId));
                    }
                }
            } finally {
                if (publicConfigCollection != null) {
                    publicConfigCollection.close();
                }

            }

            // Get dm_document objects related to this form
            IDfCollection imageCollection = null;
            IDfQuery query2 = new DfQuery();
            StringBuilder dql2 = new StringBuilder();
            // Finds dm_document parents that are related to this form through dm_xfm_image_form
            // relations.
            dql2.append("select a.r_object_id from dm_relation r, dm_document a where " 
            + "r.relation_name='"+ "dm_xfm_image_form" + "'");

            dql2.append(" and r.child_id='" + anObject.getObjectId().getId() + "'");
            dql2.append("and a.r_object_id=r.parent_id");
            query2.setDQL(dql2.toString());
            imageCollection = query2.execute(anObject.getSession(), 0);
            try {
                while (imageCollection.next()) {
                    IDfId imageId = imageCollection.getId("r_object_id");
                    if (imageId != null && !imageId.isNull()) {
                        if (this.imageNodes == null) {
                            this.imageNodes = new Vector<DpsExportNode>();
                        }
                        this.imageNodes.add(application.getOrCreateSubgraphByObjectId(imageId));
                    }
                }
            } finally {
                if (imageCollection != null) {
                    imageCollection.close();
                }
            }

        }

        DpsUtilities.decreaseIndentLevel();
        DpsUtilities
            .writeOutput(1, "Archived dm_xfm_form : " + 
                         anObject.getString("object_name"));

        return this;
    }

    /**
     * Get number of files has been included in this form template.
     *
     * @return the number of files has been included in this form template.
     */
    public int getNumberOfFiles() {
        // Zero until createSubgraph has recorded the page count.
        return this.numberOfFiles;
    }

    /**
     * Get the unique file name of the file at specified index.
     *
     * @param index the specified index
     * @return the unique file name
     */
    public String getNameOfFileAtIndex(int index) {
        // Valid indexes run from 0 to getNumberOfFiles()-1; any other index throws
        // ArrayIndexOutOfBoundsException.
        return this.arrayOfNamesOfFiles[index];
    }

    @Override
    public String getContentType() {
        // Returns the format captured during createSubgraph instead of querying the repository
        // again.
        return contentType;
    }

    public DpsExportNode getSchemaNode() {
        return this.schemaNode;
    }

    public DpsExportNode getDefaultInstanceNode() {
        return this.defaultInstanceNode;
    }

    public DpsExportNode getDefaultXmlAppNode() {
        return this.defaultXmlAppNode;
    }

    public DpsExportNode getTemplateFolderNode(){
        // Null when the template folder was not found.
        return this.templateFolderNode;
    }

    public Vector<DpsExportNode> getPublicAdaptorConfigNodes(){
        // Null when no public adaptor config was collected.
        return this.publicAdaptorConfigNodes;
    }

    public Vector<DpsExportNode> getImageNodes(){
        // Null when no related image document was collected.
        return this.imageNodes;
    }
}
