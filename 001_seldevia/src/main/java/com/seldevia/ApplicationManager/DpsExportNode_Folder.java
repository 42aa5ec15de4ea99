package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  This class represents subtype of SysObjectSubType, Folder.
 * 
 */

public class DpsExportNode_Folder extends DpsExportNode_SysObjectSubtype implements Serializable {

    // private array
    private Vector setOfItemsInFolder;

    // private variables
    private String folderPath;
    /**
     * Content transfer option: 0 packages archivable items, 1 packages only folders and cabinets,
     * 2 skips the contents entirely, and 3 packages archivable non-folder items.
     */
    private int contentTransferOption = 0;
    private int upgradeOption;

    // serial version id
    static final long serialVersionUID = 1L;

	

	

    /**
     *  gets number of Items in Folder. 
     *
     *  @return number of items in folder
     */

    public int getNumberOfItemsInFolder() {
        // Items are added only in archiveData; the folder is empty when option 2 applies or
        // nothing qualifies.
        return setOfItemsInFolder.size();
    }


	
    /**
     *  gets item in folder at a pre-defined index.
     *
     *  @param index an index
     *  @return item in folder at a pre-defined index
     */

    public DpsExportNode getItemInFolder_atThisIndex(int index) {
        return (DpsExportNode) setOfItemsInFolder.elementAt(index);
    }

	

    /**
     *  gets SysObject in folder by name and type.
     *
     *  @param obj_name object name
     *  @param type a type
     *  @return SysObject in folder by name and type
     */

    public DpsExportNode_SysObject getSysObjectInFolderByNameAndType(String obj_name, String type) {
        // if null, return null
        if (obj_name == null || type == null) {
            return null;
        }
        DpsExportNode_SysObject sysObj;
        int size = setOfItemsInFolder.size();
        for (int i = 0; i < size; i++) {
            Object tempObj = setOfItemsInFolder.get(i);
            if (tempObj instanceof DpsExportNode_SysObject) {
                sysObj = (DpsExportNode_SysObject) tempObj;
                if (type.equals(sysObj.getType()) && obj_name.equals(sysObj.getObjectName())) {
                    return sysObj;
                }
            }
        }
        return null;
    }



	


    /**
     *  gets the type.
     *
     *  @return "dm_folder"
     */

    @Override
    public String getType() {
        return "dm_folder";
    }


    /**
     *  gets content transfer options.
     *
     *  @return content transfer options
     */

    public int getContentTransferOption() { 
        return contentTransferOption;
    }



    /**
     *  sets content transfer options.
     *
     *  @param option an option
     */

    public void setContentTransferOption(int option) {
        this.contentTransferOption = option;
    }





    /**
     *  archives the data for the node with the object specified.
     *
     *  @param application the Export application
     *  @param anObject an object
     *  @throws DfException indicates DFC exception
     *  @throws DfDocAppException indicates DocApp exception
     */

    protected void archiveData(DpsExportApplication application, IDfPersistentObject anObject) throws DfException, 
        DfDocAppException {	
        // Only the first folder path is used to scope the contents query.
        folderPath = ((IDfSysObject) anObject).getRepeatingString("r_folder_path", 0);	

        IDfSession session = application.getSession();
        // take the options from the application if the folder is in it, otherwise from the install config
        try {
            // Options from the application win for its own objects; other folders use the values
            // recorded by the install config, for example by a parent folder.
            if (application.isObjectInApplication(anObject.getObjectId())) {
                contentTransferOption = application.getContentTransferOptionByObjectId(anObject.getObjectId());
                upgradeOption = application.getUpgradeOptionByObjectId(anObject.getObjectId());
            } else {
                contentTransferOption = DpsUtilities.getContentTransferOptionById(anObject.getObjectId());
                upgradeOption = DpsUtilities.getUpgradeOptionById(anObject.getObjectId());
            }
            // -1 means no option was stored, so the subclass default applies; here that default is
            // -1 as well.
            if (upgradeOption == -1) {
                upgradeOption = this.getDefaultUpgradeOption();
            }
            if (contentTransferOption == -1) {
                contentTransferOption = this.getDefaultContentTransferOption();
            }
        } catch (DfApplicationStateException e) {
        }
        if (contentTransferOption != 2) {

            // run query and get required attributes
            Vector vec = new Vector();
            IDfCollection collection = null;
            try {

                IDfQuery query = new DfQuery();

                // Single quotes in the path are escaped before it is placed into the DQL literal.
                String path = DfAppUtils.insertEscapeChar(folderPath, '\'');
                // Hidden objects are left out; ordering by name and then id keeps the child order
                // repeatable between runs.
                query.setDQL("select object_name,r_object_id,r_object_type from dm_sysobject where folder('" + path + 
                             "') and a_is_hidden = FALSE order by object_name,r_object_id");


                // exec query
                collection = query.execute(session, 1);

                // read objects and save into the vector
                while (collection.next()) {
                    vec.addElement(collection.getTypedObject());
                }
            } finally {
                // The collection is closed even if reading fails, so the session does not keep an
                // open result set.
                if (collection != null) {
                    collection.close();
                }
            }
            // vec is now a list of IDfTypedObject(s).

            Enumeration enumeration = vec.elements();
            // for each object in folder
            while (enumeration.hasMoreElements()) {
                IDfTypedObject folderItem = (IDfTypedObject) enumeration.nextElement();

                String objectType = folderItem.getString("r_object_type");
                IDfId objectId = folderItem.getId("r_object_id");
                IDfSession sess = application.getSession();
                IDfType type = sess.getType(objectType);
                String typeName = type.getName();

                // set default packageAbility is not to package
                boolean packageAbility = false;

                if (contentTransferOption == 0) {


                    if (typeName.equals("dm_activity") || 
                        type.isSubTypeOf("dm_activity")) {

                        // For option 0 an activity is packaged only when no dm_process version,
                        // including old ones, refers to it, so it is not exported twice; "(all)"
                        // matches every version.
                        IDfId processId = sess.getIdByQualification("dm_process(all) where any r_act_def_id='" + 
                                                                    objectId.getId() + "'");

                        if ((processId == null) || (processId.isNull())) {
                            packageAbility = true;
                        }
                    } else if (DpsUtilities.isTypeArchivable(application.getSession(), typeName)) {
                        packageAbility = true;
                    }
                } else if (contentTransferOption == 1) {

                    if ((typeName.equals("dm_folder")) || 
                        (typeName.equals("dm_cabinet")) || 
                        type.isSubTypeOf("dm_folder")) {
                        packageAbility = true;
                    }
                } else if (contentTransferOption == 3) {
                    if ((typeName.equals("dm_activity")) || 
                        (type.isSubTypeOf("dm_activity"))) {
                        // Unlike option 0, this check leaves out "(all)", so only current process
                        // versions are tested.
                        IDfId processId = sess.getIdByQualification("dm_process where any r_act_def_id='" + 
                                                                    objectId.getId() + "'");

                        if ((processId == null) || (processId.isNull())) {
                            packageAbility = true;
                        }

                    } else if ((DpsUtilities.isTypeArchivable(application.getSession(), typeName)) && 
                               (!typeName.equals("dm_folder"))
                               && (!type.isSubTypeOf("dm_folder"))) {
                        packageAbility = true;
                    }

                }
                if (packageAbility) {

                    if ((typeName.equals("dm_folder")) || 
                        (typeName.equals("dm_cabinet")) || 
                        (type.isSubTypeOf("dm_folder"))) {



                        // Folder subtypes are recorded as dm_folder; cabinets and plain folders
                        // keep their own type name. The child inherits this folder's options, so
                        // the walk recurses with the same settings.
                        if (type.isSubTypeOf("dm_folder")) {
                            DpsUtilities.createInstallConfigObject(objectId, "dm_folder");
                        } else {
                            DpsUtilities.createInstallConfigObject(objectId, typeName);
                        }
                        DpsUtilities.setContentTransferOptionById(objectId, contentTransferOption);
                        DpsUtilities.setUpgradeOptionById(objectId, upgradeOption);
                    }
                    // The install config entries must be written before the subgraph is created,
                    // because the child folder's archiveData reads them.
                    DpsExportNode node = application.getOrCreateSubgraphByObjectId(objectId);
                    try {
                        if (!application.isObjectInApplication(objectId) && node != null) {
                            // A child that is not in the application takes the folder's upgrade
                            // option: the stored one when the folder is not in the application
                            // either, otherwise the folder's own.
                            if (!application.isObjectInApplication(anObject.getObjectId())) {
                                node.setUpgradeOption(
                                                      DpsUtilities.getUpgradeOptionById(anObject.getObjectId()));
                            } else {
                                node.setUpgradeOption(getUpgradeOption());
                            }
                        }
                    } catch (DfApplicationStateException e) {
                    }
                    // getOrCreateSubgraphByObjectId may return null; such items are left out.
                    if (node != null) {
                        setOfItemsInFolder.addElement(node);
                    }
                }
            }

        }
    }





    /**
     * creates subgraph.
     *
     * @param application the Export application
     * @param anObject an object
     * @return the subgraph, or null if the parent returns null
     * @throws DfException indicates DFC exception
     * @throws DfDocAppException indicates DocApp exception
     */

    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject anObject) throws DfException, 
        DfDocAppException {
        // When the parent declines the object, returning null keeps the folder and its contents
        // out of the graph.
        if (super.createSubgraph(application, anObject) == null) {
            return null;
        }


        // archives data for the object
        super.messageBeginArchive(anObject);
        this.archiveData(application, anObject);
        super.messageFinishedArchive(anObject);


        return this;


    }






    /**
     * constructor.
     *
     */

    DpsExportNode_Folder() {
        super();
        setOfItemsInFolder = new Vector();
    }


    /**
     * writes no message when archiving begins.
     *
     *  @param anObject an object
     * @throws DfException indicates DfException exception
     */

    @Override
    public void messageBeginArchive(IDfPersistentObject anObject) throws DfException {
    }



    /**
     * writes no message when archiving finishes.
     *
     *  @param anObject an object
     * @throws DfException indicates DfException exception
     */

    @Override
    public void messageFinishedArchive(IDfPersistentObject anObject) throws DfException {
    }

	


    /**
     *  gets the default upgrade option.
     *
     *  @return upgrade option
     */
    protected int getDefaultUpgradeOption(){
        return -1;
    }


    /**
     * gets the default content transfer options.
     *
     *  @return content transfer options
     */
    protected int getDefaultContentTransferOption(){
        return -1;
    }    

}
