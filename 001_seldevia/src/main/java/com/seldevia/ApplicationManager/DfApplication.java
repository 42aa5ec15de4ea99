package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.DfSysObject;
import com.seldevia.fc.client.IDfAliasSet;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An application object that keeps track of the objects it contains and of
 * the installation options for each of them.
 */

public class DfApplication extends DfSysObject implements IDfApplication {
    private final static String ATTR_R_OBJECT_ID = "r_object_id";
    private static String I_FOLDER_ID = "i_folder_id";
    private final static String ATTR_I_VSTAMP = "i_vstamp";

    // Last version stamp that was loaded or checked in for this
    // object.
    private String vStamp = "";

    // This caches the folder path for this application, otherwise
    // it would be computed repeatedly.
    private String pathString;

    // Cache of IDfAppRef objects, keyed by the hex id of the
    // application object held by the IDfAppRef.
    private Hashtable referenceObjects;

    // Cache for the install time options.
    private Hashtable installationOptionObjects = null;

    // Installation Procedure support.
    private IDfId preinstallProcId = null;
    private IDfId postinstallProcId = null;
    private String preinstallProcLabel = null;
    private String postinstallProcLabel = null;

    /**
     * Maps each stored application_object_id to its row in the repeating option attributes; null
     * means the map has not been built.
     */
    private Hashtable m_indexMapForObjects = null;

    // Is save operation, to avoid recursion.
    private boolean saveObjOnly = false;

    private DfClientX m_cx = new DfClientX();

    /**
     * Loads the references of the objects contained in the application and
     * their installation options into the caches.
     */
    private void getElements() throws DfException {
        // Both caches are created before any option is added. That way createInstallConfigObject,
        // reached through addConfigInfoForApplicationObject or addConfigInfoById, finds a table
        // that is not null and never calls back into getElements.
        if (referenceObjects == null) {
            referenceObjects = new Hashtable();
        }

        if (installationOptionObjects == null) {
            installationOptionObjects = new Hashtable();
        }

        // The map must exist before the loop, since addConfigInfoById reads it without checking
        // whether the map itself is null.
        getObjectIndexMap();

        addConfigInfoForApplicationObject();

        IDfSession session = getSession();

        // Query for the data...
        IDfQuery query = m_cx.getQuery();
        query.setDQL("select r_object_id,r_object_type,CONTAIN_ID"
                + " from dm_sysobject in document id('"
                + getObjectId() + "')");
        IDfCollection collection = query.execute(getSession(), 1);

        // Skip first object.
        collection.next();

        // Now retrieve those objects that are in the
        // application from the database.
        while (collection.next()) {
            // This string can be used to locate the id of the
            // application object, then, this string can be
            // used to locate the appref that corresponds to that
            // application object...
            String refObjectId = collection.getString("r_object_id");

            // Retrieve the object...
            IDfAppRef appRef = (IDfAppRef) session
                    .getObject(m_cx.getId(refObjectId));

            // Add the appref to the application reference
            // list, if the object is not already in the list.
            String appObjectKey = appRef.getApplicationObjectId().getId();
            if (!referenceObjects.containsKey(appObjectKey)) {
                referenceObjects.put(appObjectKey, appRef);

                // And add configuration information associated
                // with the ref to the application object.
                addConfigInfoById(appRef.getApplicationObjectId(), appRef);

                // Load the containment id into the appref, this
                // is used in deleting the object from the table.
                appRef.setContainmentId(collection.getId("contain_id"));
            }

        } // For each of the results of the query.

        collection.close();

        // The index map is dropped after every load because the next save rewrites the rows in a
        // new order. getObjectIndexMap rebuilds it from the stored attributes the next time the
        // options are loaded.
        m_indexMapForObjects = null;
    }

    protected void getObjectIndexMap() throws DfException {

        if (m_indexMapForObjects == null) {
            m_indexMapForObjects = new Hashtable();
            int valueCount = getValueCount("application_object_id");
            // Map each application object id to its index in the configuration arrays.
            for (int i = 0; i < valueCount; i++) {
                IDfId repeatingId = getRepeatingId("application_object_id", i);

                m_indexMapForObjects.put(repeatingId, new Integer(i));
            }
        }

    }

    protected void addConfigInfoById(IDfId id, IDfAppRef ref) throws DfException {

        if (installationOptionObjects != null && !optionObjectsContainsKey(id)) {

            // Retrieve and load the configuration arrays...
            int valueCount = getValueCount("application_object_id");
            // An id that is not in the map falls back to index 0. When rows are stored, that reads
            // the values of row 0. When no rows are stored, 0 equals the count of 0, so the
            // default branch below runs.
            Integer mappedIndex = (Integer) this.m_indexMapForObjects.get(id);
            int index = 0;

            if (mappedIndex != null) {
                index = (Integer) this.m_indexMapForObjects.get(id);
            }

            if (index < valueCount) {
                // Strings for valorized alias names.
                String locationAlias = getRepeatingString("target_loc_alias", index);
                String permissionAlias = getRepeatingString("target_perm_alias", index);
                String ownerAlias = getRepeatingString("target_owner_alias", index);

                // Upgrade Options
                int upgradeOption = getRepeatingInt("upgrade_option", index);

                // Transfer Options
                int contentTransferOption = getRepeatingInt("content_transfer_option", index);

                DpsInstallationConfigObject configObject = new DpsInstallationConfigObject();
                configObject.setLocationAlias(locationAlias);
                configObject.setPermissionAlias(permissionAlias);
                configObject.setOwnerAlias(ownerAlias);
                configObject.setUpgradeOption(upgradeOption);
                configObject.setContentTransferOption(contentTransferOption);

                // Put into the appropriate hash table.
                installationOptionObjects.put(id, configObject);
            } else if (index == valueCount) {

                // Only index == valueCount reaches here, which for an unmapped id means no rows
                // are stored yet. For a "DATA" appref the aliases come from its authors attribute:
                // the first value becomes the location alias and the second the permission alias,
                // each prefixed with "%", so authors "a" and "b" give "%a" and "%b". An empty
                // value gives "", and a missing value leaves that alias unset.
                if (ref.getSpecialApp().equals("DATA")) {

                    DpsInstallationConfigObject configObject = new DpsInstallationConfigObject();
                    int authorCount = ref.getValueCount("authors");
                    if (authorCount > 0) {
                        String author = ref.getAuthors(0);
                        if (author != null && !author.equals("")) {
                            configObject.setLocationAlias("%" + author);
                        } else {
                            configObject.setLocationAlias("");
                        }
                    }
                    if (authorCount > 1) {
                        String author = ref.getAuthors(1);
                        if (author != null && !author.equals("")) {
                            configObject.setPermissionAlias("%" + author);
                        } else {
                            configObject.setPermissionAlias("");
                        }
                    }

                    configObject.setOwnerAlias("");
                    // In this branch the upgrade option is fixed at 3 whatever the object type is;
                    // only the content transfer option below depends on the type.
                    configObject.setUpgradeOption(IDfApplication.UPGOPTION_VERSION);

                    // add the appropriate content transfer option
                    int appObjectType = ref.getApplicationObjectType();
                    // Other types leave the content transfer option at whatever the new config
                    // object holds.
                    if (appObjectType == 16 || appObjectType == 17) {
                        configObject.setContentTransferOption(0);
                    }
                    // Put into the appropriate hash table.
                    installationOptionObjects.put(id, configObject);

                } else {
                    createInstallConfigObject(id, ref.getApplicationObjectType());
                }
            }
        }

    }

    public void addConfigInfoForApplicationObject() throws DfException {
        // Treat the application object itself in a similar fashion to all of
        // the contained objects: place the information for the application
        // object itself in the configuration objects.
        if (installationOptionObjects != null) {
            // If there are install options specified for the application object,
            // then load those installation options, otherwise, call createInstallConfigObject
            // to set up the install options for the application object.
            if (getValueCount("application_object_id") > 0) {
                // Row 0 always holds the application's own options, because
                // saveApplicationInstallationOptions writes them there.
                int index = 0;

                // Strings for valorized alias names.
                String locationAlias = getRepeatingString("target_loc_alias", index);
                String permissionAlias = getRepeatingString("target_perm_alias", index);
                String ownerAlias = getRepeatingString("target_owner_alias", index);

                // Upgrade Options
                int upgradeOption = getRepeatingInt("upgrade_option", index);

                // Transfer Options
                int contentTransferOption = getRepeatingInt("content_transfer_option", index);

                DpsInstallationConfigObject configObject = new DpsInstallationConfigObject();
                configObject.setLocationAlias(locationAlias);
                configObject.setPermissionAlias(permissionAlias);
                configObject.setOwnerAlias(ownerAlias);
                configObject.setUpgradeOption(upgradeOption);
                configObject.setContentTransferOption(contentTransferOption);

                // Put into the appropriate hash table.
                installationOptionObjects.put(getObjectId(), configObject);
            } else {
                // 12 matches none of the types listed in createInstallConfigObject, so the
                // application's default options get upgrade option 3 and no content transfer
                // option.
                createInstallConfigObject(getObjectId(), 12);
            }
        }

        // Retrieve the pre/post install program id values.
        preinstallProcId = getId("pre_install_proc_id");
        if (preinstallProcId != null && !preinstallProcId.isNull()) {
            // Retrieve the preinstall procedure itself and determine if the stored
            // id is its chronicle id; if not, use the chronicle id instead.
            IDfSysObject procedure = (IDfSysObject) getObjectSession().getObject(preinstallProcId);
            // The cached id is replaced by the procedure's chronicle id. getPreInstallProcId
            // therefore returns the chronicle id, whichever version's id was stored.
            IDfId chronicleId = procedure.getChronicleId();
            if (!preinstallProcId.equals(procedure.getChronicleId())) {
                preinstallProcId = chronicleId;
            }
        }
        // The label is read even when no procedure id is stored.
        preinstallProcLabel = getString("pre_install_proc_label");

        postinstallProcId = getId("post_install_proc_id");
        if (postinstallProcId != null && !postinstallProcId.isNull()) {
            // The post-install procedure id is normalised to the chronicle id in the same way as
            // the pre-install one.
            IDfSysObject procedure = (IDfSysObject) getObjectSession().getObject(postinstallProcId);
            IDfId chronicleId = procedure.getChronicleId();
            if (!postinstallProcId.equals(procedure.getChronicleId())) {
                postinstallProcId = chronicleId;
            }
        }
        postinstallProcLabel = getString("post_install_proc_label");
    }

    /**
     * Retrieve the location alias for the object with the given id.
     *
     * @param id the id of the object whose data is requested.
     * @return The location alias, or null if the options are not loaded or
     * there are no options for the id.
     */
    public String getLocationAliasById(IDfId id) throws DfException {
        String returnValue = null;

        if (installationOptionObjects != null) {
            DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
            if (configObjectFromId != null) {
                returnValue = configObjectFromId.getLocationAlias();
            }
        }

        return returnValue;
    }

    /**
     * Retrieve the permission alias for the object with the given id.
     *
     * @param id the id of the object whose data is requested.
     * @return The permission alias, or null if the options are not loaded or
     * there are no options for the id.
     */
    public String getPermissionAliasById(IDfId id) throws DfException {
        String returnValue = null;

        if (installationOptionObjects != null) {
            DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
            if (configObjectFromId != null) {
                returnValue = configObjectFromId.getPermissionAlias();
            }
        }

        return returnValue;
    }

    /**
     * This returns an alias for the user that should own the object when
     * installed onto the target system.
     *
     * @param id the id of the object whose data is requested.
     * @return The owner alias, or null if there are no options for the id.
     */
    public String getOwnerAliasById(IDfId id) throws DfException {
        DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
        if (configObjectFromId != null) {
            return configObjectFromId.getOwnerAlias();
        } else {
            return null;
        }
    }

    /**
     * Returns the upgrade option to use when installing the object with the
     * given id.
     *
     * @param id the id of the object whose data is requested.
     * @return The upgrade option, or -1 if there are no options for the id.
     */
    public int getUpgradeOptionById(IDfId id) throws DfException {
        // -1 stands for "no options", as the method comment states.
        int returnValue = -1;
        DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
        if (configObjectFromId != null) {
            returnValue = configObjectFromId.getUpgradeOption();
        }

        return returnValue;
    }

    /**
     * Returns the content transfer option for the object with the given id.
     *
     * @param id the id of the object whose data is requested.
     * @return The content transfer option, or -1 if there are no options for
     * the id.
     */
    public int getContentTransferOptionById(IDfId id) throws DfException {
        int returnValue = -1;
        DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
        if (configObjectFromId != null) {
            returnValue = configObjectFromId.getContentTransferOption();
        }

        return returnValue;
    }

    /**
     * This retrieves the id of the pre-installation program.
     *
     * @return This is the object id of the pre-installation program to run. It
     * can be used to fetch the object itself.
     */
    public IDfId getPreInstallProcId() {
        return preinstallProcId;
    }

    /**
     * This retrieves the id of the post-installation program.
     *
     * @return This is the object id of the post-installation program to run. It
     * can be used to fetch the object itself.
     */
    public IDfId getPostInstallProcId() {
        return postinstallProcId;
    }

    /**
     * This retrieves the label associated with the pre-install procedure.
     *
     * @return The pre-install procedure label.
     */
    public String getPreInstallProcLabel() {
        return preinstallProcLabel;
    }

    /**
     * This retrieves the label associated with the post-install procedure.
     *
     * @return The post-install procedure label.
     */
    public String getPostInstallProcLabel() {
        return postinstallProcLabel;
    }

    /**
     * Sets the location alias for the object with the given id. Nothing is
     * done if the id is null or there are no options for it.
     *
     * @param id the id of the object whose data is changed.
     * @param alias The location alias to set.
     */
    public void setLocationAliasById(IDfId id, String alias) throws DfException {

        // These setters ignore null ids and ids without cached options; no new options entry is
        // created.
        if (id != null) {
            DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
            if (configObjectFromId != null) {
                configObjectFromId.setLocationAlias(alias);
            }
        }
    }

    /**
     * Sets the permission alias for the object with the given id. Nothing is
     * done if the id is null or there are no options for it.
     *
     * @param id the id of the object whose data is changed.
     * @param alias The permission alias to set.
     */
    public void setPermissionAliasById(IDfId id, String alias) throws DfException {

        if (id != null) {
            DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
            if (configObjectFromId != null) {
                configObjectFromId.setPermissionAlias(alias);
            }
        }
    }

    /**
     * This is used to set the owner alias for the object with the given id.
     * Nothing is done if the id is null or there are no options for it.
     *
     * @param id the id of the object whose data is changed.
     * @param alias The owner alias to set.
     */
    public void setOwnerAliasById(IDfId id, String alias) throws DfException {

        if (id != null) {
            DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
            if (configObjectFromId != null) {
                configObjectFromId.setOwnerAlias(alias);
            }
        }
    }

    /**
     * This is used to change the upgrade option for the object with the given
     * id. Nothing is done if the id is null or there are no options for it.
     *
     * @param id the id of the object whose data is changed.
     * @param upgradeOption This indicates what to do when upgrading this
     * object.
     */
    public void setUpgradeOptionById(IDfId id, int upgradeOption) throws DfException {

        if (id != null) {
            DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
            if (configObjectFromId != null) {
                configObjectFromId.setUpgradeOption(upgradeOption);
            }
        }
    }

    /**
     * Sets the content transfer option for the object with the given id.
     * Nothing is done if the id is null or there are no options for it.
     *
     * @param id the id of the object whose data is changed.
     * @param contentTransferOption Content transfer option.
     */
    public void setContentTransferOptionById(IDfId id, int contentTransferOption) throws DfException {

        if (id != null) {
            DpsInstallationConfigObject configObjectFromId = getConfigObjectFromId(id);
            if (configObjectFromId != null) {
                configObjectFromId.setContentTransferOption(contentTransferOption);
            }
        }
    }

    /**
     * This sets the pre-install procedure for the application together with
     * an optional label.
     *
     * @param procId The id of the pre-install procedure.
     * @param label The label for the procedure; null is stored as an empty
     * string.
     */
    public void setPreInstallProcIdAndLabel(IDfId procId, String label) {
        this.preinstallProcId = procId;

        if (label != null) {
            this.preinstallProcLabel = label;
        } else {
            // A null label is stored as "", so a procedure id set through this method is never
            // saved with a null label.
            this.preinstallProcLabel = "";
        }
    }

    /**
     * This sets the post-install procedure for the application together with
     * an optional label.
     *
     * @param procId The id of the post-install procedure.
     * @param label The label for the procedure; null is stored as an empty
     * string.
     */
    public void setPostInstallProcIdAndLabel(IDfId procId, String label) {
        this.postinstallProcId = procId;

        if (label != null) {
            this.postinstallProcLabel = label;
        } else {
            this.postinstallProcLabel = "";
        }
    }

    /**
     * Create a new install config object and add it to the member data cache.
     */
    private void createInstallConfigObject(IDfId id, int appObjectType) throws DfException {
        // A null table means the options were never loaded. They are loaded first so that the
        // stored options of the other objects are still in the cache, and are written back, when
        // this entry is added.
        if (installationOptionObjects == null) {
            getElements();
        }

        DpsInstallationConfigObject configObject = new DpsInstallationConfigObject();
        configObject.setLocationAlias("");
        configObject.setPermissionAlias("");
        configObject.setOwnerAlias("");

        // Choose the upgrade mode depending on the type of the app object.
        if (appObjectType == 1 || appObjectType == 3 || appObjectType == 4
                || appObjectType == 2 || appObjectType == 11
                || appObjectType == 22 || appObjectType == 23
                || appObjectType == 24 || appObjectType == 25) {
            // The upgrade option depends on the type: the listed types get 1, 21 gets 4, 26 gets 2
            // and every other type gets 3.
            configObject.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
        } else if (appObjectType == 21) {
            configObject.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE_IF_NEWER);
        } else if (appObjectType == 26) {
            configObject.setUpgradeOption(IDfApplication.UPGOPTION_IGNORE);
        } else {
            configObject.setUpgradeOption(IDfApplication.UPGOPTION_VERSION);
        }

        // add the appropriate content transfer option
        if (appObjectType == 16 || appObjectType == 17) {
            configObject.setContentTransferOption(0);
        }

        // put replaces any options already cached under an equal key, so calling this for an
        // existing entry resets it to these defaults.
        installationOptionObjects.put(id, configObject);
    }

    /**
     * Remove an existing install config object from the member data cache.
     */
    private void removeInstallConfigObject(IDfId id) {
        // Compare the ids by their string form.
        if (installationOptionObjects != null && id != null) {
            // Keys are compared by their string form instead of through Hashtable.get, so an id
            // held in a different IDfId instance with the same value still matches.
            String idString = id.toString();

            Enumeration e = this.installationOptionObjects.keys();

            while (e.hasMoreElements()) {
                IDfId key = (IDfId) e.nextElement();
                if (idString.equals(key.toString()) && (DpsInstallationConfigObject) this.installationOptionObjects.get(key) != null) {
                    // Only the first match is removed. The method returns at once, so the
                    // enumeration is not used after the table has changed.
                    this.installationOptionObjects.remove(key);
                    return;
                }
            }
        }
    }

    /**
     * Save the installation options into the persistent form.
     *
     * @param object The persistent form of the object to write the installation
     * options into.
     */
    private void saveInstallationOptions(IDfPersistentObject object) throws DfException {
        if (installationOptionObjects != null) {
            // Now take each of the options objects and configure them into
            // the sysobject itself, starting after the application's own row.
            int valueCount = 0;
            // Row 0 is reserved for the application itself and is written by
            // saveApplicationInstallationOptions. The contained objects take rows 1 onward in the
            // Hashtable's enumeration order, so a row number says nothing lasting about which
            // object it holds.
            int row = 1;

            for (Enumeration e = installationOptionObjects.keys(); e
                    .hasMoreElements();) {
                // Save periodically while many rows are written.
                if (valueCount > 250) {
                    // The counter is reset after each save. With 600 entries the object is saved
                    // before rows 252 and 503 are written, and the caller saves once more at the
                    // end.
                    object.save();
                    valueCount = 0;
                }

                IDfId id = (IDfId) e.nextElement();

                // Id value to insert into id objects.
                object.setRepeatingId("application_object_id", row, id);

                // Obtain the options from the cache.
                DpsInstallationConfigObject configObject = (DpsInstallationConfigObject) installationOptionObjects
                        .get(id);

                // And add it into the repeating string.
                object.setRepeatingString("target_loc_alias", row, configObject.getLocationAlias());

                // And add it into the repeating string.
                object.setRepeatingString("target_perm_alias", row, configObject.getPermissionAlias());

                // And add it into the repeating string.
                object.setRepeatingString("target_owner_alias", row, configObject.getOwnerAlias());

                // And add it into the repeating int.
                object.setRepeatingInt("upgrade_option", row, configObject.getUpgradeOption());

                // And add it into the repeating int.
                object.setRepeatingInt("content_transfer_option", row, configObject.getContentTransferOption());

                valueCount++;
                row++;
            }
        }

    }

    /**
     * Save the installation options of the application object itself into the
     * persistent form, along with the pre/post install procedures.
     *
     * @param object The persistent form of the object to write the installation
     * options into.
     */
    private void saveApplicationInstallationOptions(IDfPersistentObject object, IDfId id)
            throws DfException {
        // The six repeating attributes are cleared only while the options are loaded. With no
        // cache, the stored rows stay as they are and only the procedure ids below are written.
        if (installationOptionObjects != null) {
            // in order to make sure the app object does not have multiple sets
            // of app refs...
            cleanUpInstallationOptions();

            int valueCount = 0;

            // This is the reserved chunk of the data for the application
            // object itself.
            DpsInstallationConfigObject configObject = getConfigObjectFromId(id);

            if (configObject != null) {
                // valueCount is still 0 here, so the application's options always land in row 0,
                // the row that addConfigInfoForApplicationObject reads back.
                int row = valueCount;
                // Id value to insert into id objects.
                object.setRepeatingId("application_object_id", row, id);

                // And add it into the repeating string.
                object.setRepeatingString("target_loc_alias", row, configObject.getLocationAlias());

                // And add it into the repeating string.
                object.setRepeatingString("target_perm_alias", row, configObject.getPermissionAlias());

                // And add it into the repeating string.
                object.setRepeatingString("target_owner_alias", row, configObject.getOwnerAlias());

                // And add it into the repeating int.
                object.setRepeatingInt("upgrade_option", row, configObject.getUpgradeOption());

                // And add it into the repeating int.
                object.setRepeatingInt("content_transfer_option", row, configObject.getContentTransferOption());

                // This object is used up, it is no longer needed in the cache.
                removeInstallConfigObject(id);
            }
        }

        // Each procedure id is written together with its label, and only when an id is set; a null
        // id leaves the stored values in place.
        if (preinstallProcId != null) {
            setId("pre_install_proc_id", preinstallProcId);
            setString("pre_install_proc_label", preinstallProcLabel);
        }

        if (postinstallProcId != null) {
            setId("post_install_proc_id", postinstallProcId);
            setString("post_install_proc_label", postinstallProcLabel);
        }
    }

    /**
     * Stores the new object id as the first application object id of the
     * checked in version and optionally locks it.
     */
    private void saveNewApplicationId(IDfId newObjectId,
                                      boolean lockApplicationObject) throws DfException {
        // The application row was written under the old object id before checkin. Row 0 of the new
        // version is therefore pointed at the new id here; a version with no rows is only saved.
        IDfSysObject obj = (IDfSysObject) getSession()
                .getObject(newObjectId);
        if (obj.getValueCount("application_object_id") > 0) {
            obj.setRepeatingId("application_object_id", 0, newObjectId);
        }
        obj.save();
        // Checking out after the save leaves the new version locked by this session.
        if (lockApplicationObject) {
            obj.checkout();
        }
    }

    /**
     * This cleans up existing installation options values in the array.
     */
    private void cleanUpInstallationOptions() throws DfException {
        removeAll("application_object_id");
        removeAll("target_loc_alias");
        removeAll("target_perm_alias");
        removeAll("target_owner_alias");
        removeAll("upgrade_option");
        removeAll("content_transfer_option");
    }

    /**
     * Checks out the application and loads its contained objects if they are
     * not loaded yet.
     */
    @Override
    public IDfId checkoutEx(String targetDir, String verLbl, String tag) throws DfException {
        // Call superclass
        IDfId returnVal = super.checkoutEx(targetDir, verLbl, tag);
        // Only a checkout made before the contained objects were loaded triggers the load; a table
        // loaded earlier is reused as it is.
        if (referenceObjects == null) {
            this.getElements();
        }

        return returnVal;

    }

    /**
     * This retrieves the cached configuration object for the provided id.
     *
     * @param id The id of the object to use for obtaining the configuration
     * options.
     * @return The configuration object corresponding to the id, or null if
     * there is none in the cache.
     */
    private DpsInstallationConfigObject getConfigObjectFromId(IDfId id) {
        // A null id, an unloaded table and an unknown id all give null, and every caller treats
        // null as "no options".
        DpsInstallationConfigObject returnValue = null;

        if (id != null) {
            // Compare the ids by their string form.
            String idString = id.toString();

            if (installationOptionObjects != null) {
                Enumeration e = this.installationOptionObjects.keys();

                while (e.hasMoreElements()) {
                    IDfId key = (IDfId) e.nextElement();
                    if (idString.equals(key.toString())) {
                        returnValue = (DpsInstallationConfigObject) this.installationOptionObjects
                                .get(key);
                        break;
                    }
                }
            }
        }

        return returnValue;
    }

    /**
     * This uses the same string comparison as getConfigObjectFromId, so both methods agree on
     * which ids are present.
     */
    private boolean optionObjectsContainsKey(IDfId id) {

        boolean returnValue = false;

        if (id != null) {
            // Compare the ids by their string form.
            String idString = id.toString();
            if (installationOptionObjects != null) {
                Enumeration e = this.installationOptionObjects.keys();

                while (e.hasMoreElements()) {
                    IDfId key = (IDfId) e.nextElement();
                    if (idString.equals(key.toString())) {
                        returnValue = true;
                        break;
                    }
                }

            }

        }

        return returnValue;

    }

    /**
     * This is called to initialize in the reading stages of the class..
     */
    @Override
    protected void init() throws DfException {
        super.init();
        // appInit runs after the superclass has read the object, so the version stamp matches the
        // attributes just loaded.
        appInit();
    }

    /**
     * Loads the version stamp of the object.
     */
    private void appInit() {
        try {
            // A failed read leaves the stamp empty instead of letting the exception escape from
            // init.
            vStamp = getString(ATTR_I_VSTAMP);
        } catch (DfException dfe) {
            vStamp = "";
        }
    }

    /**
     * Reloads the cached version stamp.
     */
    protected void reinit() {
        appInit();
    }

    /**
     * A null referenceObjects marks the contained objects as not loaded; every accessor checks for
     * it and calls getElements.
     */
    public DfApplication() {
        super();

        // Initialize the items so that the class is ready for
        // use at runtime.
        referenceObjects = null;
    }

    /**
     * Fetch the application name.
     *
     * @return The string object name for this object.
     */
    public String getApplicationName() throws DfException {
        return (getValue("object_name").asString());
    }

    /**
     * Fetch the path name corresponding to this application. The path is
     * computed only once and then cached.
     *
     * @return The folder path of the application.
     */
    public String getApplicationPath() throws DfException {
        // The path is computed on the first call and kept for the life of this object.
        if (pathString == null) {
            IDfId folderId = getFolderId(0);
            // The loop follows the first folder link upwards until a folder has none, putting each
            // name in front of the path so far. An application in folder "B" inside cabinet "A"
            // gives "/A/B".
            while (folderId != null && !folderId.isNull()) {
                // needs to fetch the parent recursively
                IDfSysObject curFolder = (IDfSysObject) getSession()
                        .getObject(folderId);
                // Concat the parent's name.
                if (pathString != null) {
                    pathString = (curFolder.getObjectName() + "/" + pathString);
                } else {
                    pathString = curFolder.getObjectName();
                }
                folderId = curFolder.getFolderId(0);
            }

            // Always prepend root.
            pathString = "/" + pathString;
        }

        return (pathString);
    }

    /**
     * Returns the id of the folder the application sits in.
     *
     * @return The id of the first folder of the given application.
     */
    public IDfId getFolderId() throws DfException {
        return (getRepeatingId(I_FOLDER_ID, 0));
    }

    /**
     * This creates an IDfAppRefEnumeration of the objects contained in the
     * application.
     *
     * @param objectType If this is -1 this returns the entire collection of
     * objects in the application, otherwise it is limited to objects matching
     * the type of the int. These values may be found in the list of
     * getApplicationObjectType return values.
     */
    public IDfAppRefEnumeration elements(int objectType) throws DfException {
        if (referenceObjects == null) {
            getElements();
        }

        Vector returnVector = new Vector();
        Enumeration eTable = referenceObjects.elements();

        // Copy the specified objects to the return vector.
        while (eTable.hasMoreElements()) {
            IDfAppRef appRef = (IDfAppRef) eTable.nextElement();

            // Skip this one unless either any type matches or
            // if the object type matches.
            if (objectType != -1
                    && appRef.getApplicationObjectType() != objectType) {
                continue;
            }

            returnVector.addElement(appRef);
        }

        // Return the results.
        return (new DfAppRefEnumeration(returnVector));
    }

    /**
     * Tells whether or not the application object is checked out by the session
     * user or not.
     *
     * @return TRUE if the application is checked out by the session user,
     * FALSE otherwise.
     */
    public boolean ownLock() throws DfException {
        // The lock counts as owned when the checkout user matches r_user_name from the session
        // config.
        return (isCheckedOutBy(getSession().getSessionConfig().getString("r_user_name")));
    }

    /**
     * Saves the installation options along with the object and clears the
     * caches.
     */
    @Override
    public void save() throws DfException {
        if (!saveObjOnly) {

            // The flag is set before the options are written because saveInstallationOptions calls
            // save() on this object every 251 rows. With the flag set, those inner calls skip the
            // options and go straight to super.save(), so the options are never written again from
            // inside the loop.
            saveObjOnly = true;
            try {
                // The application's own options must be written first. That call clears all six
                // repeating attributes, fills row 0 and drops the application's entry from the
                // cache. The loop that follows starts at row 1 and so does not write the
                // application a second time.
                saveApplicationInstallationOptions(this, getObjectId());
                saveInstallationOptions(this);

                // Clear the caches once the data is saved.
                installationOptionObjects = null;
                referenceObjects = null;
            } finally {
                saveObjOnly = false;
            }
        }
        super.save();
        // Only the outermost call gets here with the flag cleared. The version stamp is therefore
        // read once, after the final super.save(), and the periodic inner saves leave it alone.
        if (!saveObjOnly) {
            vStamp = getString(ATTR_I_VSTAMP);
        }
    }

    /**
     * Checks whether the in-memory copy of the object matches the version
     * stored in the repository.
     *
     * @return Returns true if the stored version stamp equals the one loaded
     * into this object, or if no stored object is found, otherwise false.
     */
    public boolean upToDate() throws DfException {
        boolean returnValue = false;

        IDfCollection collection = null;
        try {
            IDfQuery query = m_cx.getQuery();
            // The stored stamp is compared with the one cached at init, save or checkin. Any save
            // by another session since then makes this return false.
            query.setDQL("select i_vstamp from dm_application where r_object_id = '"
                    + getObjectId().getId() + "'");
            collection = query.execute(getSession(), IDfQuery.DF_READ_QUERY);

            if (!collection.next()) {
                // No stored object was found, treat it as up to date.
                returnValue = true;
            } else {
                // Retrieve the vstamp of the object and determine
                // if it matches the last vstamp that was loaded
                // into this object.
                String stampInDb = collection
                        .getString(ATTR_I_VSTAMP);
                // Return if the versions are equivalent.
                returnValue = (vStamp.equals(stampInDb));
            }

        } finally {
            if (collection != null) {
                // The collection is closed even when the query or the read fails.
                collection.close();
            }
        }

        // Return the result variable.
        return returnValue;
    }

    /**
     * If the object is not up to date, revert the in-memory version to the
     * version in the repository and drop the cached references.
     */
    public void refresh() throws DfException {
        // Only a stale object is reverted. reinit then reloads the version stamp from the reverted
        // attributes, so the next upToDate compares against that stamp.
        if (!upToDate()) {
            revert();
            reinit();
            // Dropping the reference table makes the next access reload it from the reverted
            // object.
            referenceObjects = null;
        }
    }

    /**
     * This adds a reference to an object to the application.
     *
     * @param objectAppRef The appref reference to add to the application.
     */
    public void addObjectReference(IDfAppRef objectAppRef) throws DfException, DfApplicationStateException {
        if (referenceObjects == null) {
            getElements();
        }

        // Ensure the object is not already in the application,
        // if it is, just return without adding it a second time.
        if (referenceObjects.containsKey(objectAppRef.getApplicationObjectId().getId())) {
            // Adding an object twice does nothing: no part is appended and its options are not
            // reset.
            return;
        }

        // Add the appref to our collection by hex string id of the application object.
        referenceObjects.put(objectAppRef.getApplicationObjectId().getId(), objectAppRef);

        // Use the correct container for the containment information.
        String appRefLabelString = objectAppRef.getVersionLabel(0);
        // The containment id of the appended part is stored on the appref because
        // removeObjectReference later passes it to removePart.
        IDfId dynamicAppId = appendPart(objectAppRef.getObjectId(), appRefLabelString, true, false, 0);
        objectAppRef.setContainmentId(dynamicAppId);

        // Now ensure there is an entry in the install options for the object.
        createInstallConfigObject(objectAppRef.getApplicationObjectId(), objectAppRef.getApplicationObjectType());
    }

    /**
     * This is called to add the object to the application. The existing
     * appref of the object is used, or a new one is created.
     *
     * @param idToAdd The id of the object to add to the application.
     * @return The appref of the added object.
     * @exception DfApplicationStateException If the application is not checked
     * out by the session user.
     */
    public IDfAppRef addObjectById(IDfId idToAdd) throws DfException, DfApplicationStateException {
        // No object is added to the application unless the application
        // is checked out by the caller that is adding the information.
        if (!ownLock()) {
            // Adding requires the application to be checked out by the session user;
            // addObjectReference itself does not check the lock.
            throw new DfApplicationStateException();
        }

        // Retrieve the session so that it can be used through the
        // function.
        IDfSession session = getSession();

        // Create an appref if none exists for the object yet.
        IDfAppRef returnData = DfAppUtils.findFromObjectId(session, idToAdd);
        // An appref that already exists is reused, so repeated adds of the same object go through
        // the appref that findFromObjectId returns.
        if (returnData == null) {
            returnData = DfAppUtils.createAppRef(session, idToAdd);
        }

        addObjectReference(returnData);

        return returnData;
    }

    public IDfAppRef addObject(IDfPersistentObject objectToAdd) throws DfException,  DfApplicationStateException {
        return addObjectById(objectToAdd.getObjectId());
    }

    /**
     * This removes a reference to an object from the application.
     *
     * @param objectAppRef The appref reference to remove from the application.
     * @exception DfApplicationStateException If the application is not checked
     * out by the session user.
     */
    public void removeObjectReference(IDfAppRef objectAppRef) throws DfException, DfApplicationStateException {
        // No object is removed unless the application
        // is checked out by the caller that is removing the information.
        if (!ownLock()) {
            throw new DfApplicationStateException();
        }

        // Force load the table if it has not been loaded yet, so that the
        // other references in the table are not lost.
        if (referenceObjects == null) {
            getElements();
        }

        // Retrieve the key corresponding to the application id.
        String key = objectAppRef.getApplicationObjectId().getId();

        // Retrieve the reference object from the table.
        IDfAppRef appRefToRemove = (IDfAppRef) referenceObjects.get(key);
        if (appRefToRemove != null) {
            // only remove objects that are actually in the application.
            double position = 0.0;
            boolean copy = false;
            removePart(appRefToRemove.getContainmentId(), position, copy);
            referenceObjects.remove(key);
        }

        // Install options are removed even when the object was not in the reference table.
        removeInstallConfigObject(objectAppRef.getApplicationObjectId());
    }

    /**
     * This removes the object from the application.
     *
     * @param objectToRemove The object to remove from the application.
     * @return The appref that was removed, or null if there is no appref for
     * the object.
     * @exception DfApplicationStateException If the application is not checked
     * out by the session user.
     */
    public IDfAppRef removeObject(IDfPersistentObject objectToRemove) throws DfException, DfApplicationStateException {
        // Null is returned when the object has no appref, and in that case the lock is never
        // checked.
        IDfAppRef returnVal = null;
        returnVal = DfAppUtils.findFromObjectId(getSession(),
                objectToRemove.getObjectId());
        if (returnVal != null) {
            removeObjectReference(returnVal);
        }

        return returnVal;
    }

    /**
     * Obtains the applications that contain this application.
     *
     * @return The owner applications of the appref of this object, or null if
     * there is no appref for it.
     */
    public IDfApplicationEnumeration getOwnerApplications() throws DfException {
        IDfAppRef appref = DfAppUtils.findFromObjectId(getSession(),
                getObjectId());
        if (appref == null) {
            return null;
        }

        return appref.getOwnerApplications();
    }

    /**
     * Exports the application into a directory named after the application
     * under the given path.
     *
     * @param pathname The path name where the application should be created.
     */
    public void makeExternalApplication(String pathname) throws DfException, DfDocAppException {
        // Create a file object out of the given path name.
        File directory = new File(pathname, getObjectName());

        // Export the application.
        new DpsExportApplication(getSession(), this, directory);
    }

    /**
     * Override of the default implementation for doing checkins.
     */
    @Override
    public IDfId checkinEx(boolean saveLocalFile, String nextVersion,
                           String objTypeForCheckin, String formatForCheckin, String fileName,
                           String tag) throws DfException {
        // Force reload of application, when we check in the next
        // version.
        referenceObjects = null;

        // Save the installation options under the old object id.
        saveApplicationInstallationOptions(this, getObjectId());

        // Call superclass to cause exception to be thrown on failure.
        IDfId newObjectId = super.checkinEx(saveLocalFile, nextVersion, objTypeForCheckin, formatForCheckin,
                fileName, tag);

        // Now save any additional installation options into the new version.
        saveInstallationOptions(getSession().getObject(newObjectId));

        // The options have been written, clear the cache.
        installationOptionObjects = null;

        // Update the binding from the original object to the new object id.
        // Note:This also determines whether or not the object should
        // be relocked after checking the object in.
        saveNewApplicationId(newObjectId, saveLocalFile);

        // Update the stored version stamp, then return.
        vStamp = getString(ATTR_I_VSTAMP);
        // Both caches have been cleared by this point, so the next access reloads them from the
        // rows stored on the new version.
        return newObjectId;
    }

    /**
     * This returns if the object with the given id is referenced by the
     * application.
     *
     * @param objectId The id of the application object to look for.
     * @return TRUE if the object is in the application, FALSE otherwise.
     */
    public boolean isObjectInApplication(IDfId objectId)
            throws DfException, DfApplicationStateException {
        if (referenceObjects == null) {
            getElements();
        }

        int i = 0;
        String chronString = objectId.getId();

        // Return if there is an entry for the id in the table.
        return referenceObjects.containsKey(chronString);
    }

    /**
     * This returns the object id of the highest version of the object within
     * the application. If there is no corresponding object in the application,
     * this returns null.
     *
     * @param objectId The id of the object whose chronicle is searched.
     * @param useSysObject if set to <i>true</i> uses dm_sysobject otherwise
     * uses dm_app_ref
     * @return This is the objectId for the highest version in the
     * application, if there is such an item.
     */
    public IDfId getLatestVersionInApplication(IDfId objectId, boolean useSysObject) throws DfException, DfApplicationStateException {
        if (referenceObjects == null) {
            getElements();
        }

        IDfSession session = this.getSession();

        Vector v = new Vector();

        String chronicleId;

        if (useSysObject) {
            // With useSysObject the chronicle id comes from the object itself; otherwise it comes
            // from its appref, which must exist.
            IDfSysObject sysobject = (IDfSysObject) session.getObject(objectId);
            chronicleId = sysobject.getChronicleId().getId();
        } else {
            IDfAppRef appref = DfAppUtils.findFromObjectId(session, objectId);
            chronicleId = appref.getChronicleId().getId();
        }

        IDfId returnValue = null;

        Enumeration e = referenceObjects.elements();
        while (e.hasMoreElements()) {

            IDfAppRef ref = (IDfAppRef) e.nextElement();

            if (useSysObject) {
                IDfPersistentObject pObject = session.getObject(ref.getApplicationObjectId());
                IDfType objectType = pObject.getType();

                // Only objects whose immediate supertype is dm_sysobject are considered; objects
                // of deeper subtypes are skipped.
                if (objectType.getSuperName().equals("dm_sysobject")
                        && chronicleId.equals(((IDfSysObject) pObject).getChronicleId().getId())) {

                    v.addElement(pObject);
                }
            } else {
                if (chronicleId.equals(ref.getChronicleId().getId())) {
                    v.addElement(ref);
                }
            }
        }

        // Now take the vector we accumulated and find the highest
        // version label.
        String highestVersion = "0.0";
        // index stays -1 when no label compares greater than "0.0", and null is then returned.
        int index = -1;
        String versionLabel;

        for (int i = 0; i < v.size(); i++) {
            if (useSysObject) {
                versionLabel = ((IDfSysObject) v.elementAt(i))
                        .getVersionLabel(0);
            } else {
                versionLabel = ((IDfAppRef) v.elementAt(i))
                        .getVersionLabel(0);
            }

            // retrieved higher version? if so record it.
            if (compareVersionLabels(versionLabel, highestVersion) > 0) {
                highestVersion = versionLabel;
                index = i;
            }
        }

        // If there was a case where we got something out of the table,
        // update the return value.
        if (index != -1) {
            if (useSysObject) {
                returnValue = ((IDfSysObject) v.elementAt(index))
                        .getObjectId();
            } else {
                returnValue = ((IDfAppRef) v.elementAt(index)).getObjectId();
            }
        }

        // Return the results
        return returnValue;
    }

    /**
     * Compares two dotted version labels part by part as numbers.
     */
    private static int compareVersionLabels(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Checks out the appref of the object with the given id, if there is one.
     */
    public void checkOutObjectReference(IDfId objectId) throws DfException, DfApplicationStateException {
        IDfAppRef appref = DfAppUtils.findFromObjectId(this.getSession(),
                objectId);
        if (appref == null) {
            return;
        }

        appref.checkout();
    }

    /**
     * Cancels the checkout of the appref of the object with the given id, if
     * there is one.
     */
    public void cancelCheckOutObjectReference(IDfId objectId) throws DfException, DfApplicationStateException {
        IDfAppRef oldappref = DfAppUtils.findFromObjectId(this.getSession(),
                objectId);
        if (oldappref == null) {
            return;
        }

        oldappref.cancelCheckout();
    }

    /**
     * Attempts to check in the given object reference.
     *
     * @param objectId The object id to use in the checkin process.
     * @param replacementId The object id to replace the old object version in
     * the application with.
     * @param versLabel The version label to use when checking in the appref
     * of a replaced object.
     * @param lockAfter If TRUE, then the checked in appref is checked out
     * again.
     */
    public void checkInObjectReference(IDfId objectId, IDfId replacementId, String versLabel, boolean lockAfter)
            throws DfException, DfApplicationStateException {
        IDfSession session = this.getSession();
        IDfAppRef checkinAppRef = DfAppUtils.findFromObjectId(session,
                objectId);
        IDfAppRef newAppRef = null;

        // Without an appref for objectId nothing is checked in and newAppRef stays null, so
        // lockAfter has no effect in this branch.
        if (checkinAppRef == null) {
            // If the application is checked out, add the original
            // object to the application.
            if (replacementId == null) {
                // The original object is added only while the application is checked out;
                // otherwise nothing happens.
                if (this.isCheckedOut()) {
                    addObjectById(objectId);
                }
            } else {
                // It exists here -- replace the original with the new one.
                IDfId oldId = getLatestVersionInApplication(objectId, true);

                // not null? then remove it.
                if (oldId != null) {
                    IDfAppRef oldAppRef = DfAppUtils.findFromObjectId(session,
                            oldId);
                    // The latest version of the chronicle in the application is taken out before
                    // the replacement is added, so the application does not hold both. Both calls
                    // check the lock and throw if the session user does not hold it.
                    removeObjectReference(oldAppRef);
                }
                // Add the new object to the table and establish the
                // references to it appropriately.
                addObjectById(replacementId);
            }

        } else {
            // If there is no replacement, simply save the appref.
            if (replacementId == null || replacementId.isNull()) {
                checkinAppRef.save();
                newAppRef = checkinAppRef;

                // If the object is not in the application, add it to the
                // application.
                if (this.isCheckedOut() && !isObjectInApplication(objectId)) {
                    addObjectById(objectId);
                }
            } else {
                // The replacement object takes the place of the previous
                // version in the application.
                boolean result = isObjectInApplication(objectId);

                // oldAppRef is either the appref being checked in, or the one for the latest
                // version of the chronicle in the application when objectId itself is not in it.
                IDfAppRef oldAppRef = null;
                if (!result) {
                    // The object is not in the application itself, use the
                    // latest version of its chronicle that is.
                    IDfId oldId = getLatestVersionInApplication(objectId, false);
                    oldAppRef = DfAppUtils.findFromObjectId(session, oldId);
                } else {
                    oldAppRef = checkinAppRef;
                }

                if (!checkinAppRef.getLatestFlag()) {
                    // As long as the object is not latest, cancel the
                    // checkout and fetch the latest version of the appref
                    // from the server.
                    checkinAppRef.cancelCheckout();
                    checkinAppRef = (IDfAppRef) session.getObjectByQualification("dm_app_ref(all) where i_chronicle_id='"
                            + checkinAppRef.getChronicleId().getId()
                            + "' and i_latest_flag=1");

                }
                // checkout is called only when the latest appref is not already checked out.
                if (!checkinAppRef.isCheckedOut()) {
                    checkinAppRef.checkout();
                }

                // checkin(false, versLabel) does not keep the lock, so the new version is checked
                // out again before its application object id is changed.
                newAppRef = (IDfAppRef) session.getObject(checkinAppRef.checkin(false, versLabel));

                // Now point the new appref at the replacement object and
                // swap the references in the application.
                newAppRef.checkout();
                newAppRef.setApplicationObjectId(replacementId);

                newAppRef.save();

                removeObjectReference(oldAppRef);
                addObjectReference(newAppRef);
            }

        }

        // If the object should be checked out, check it out.
        if (lockAfter && newAppRef != null) {
            newAppRef.checkout();
        }

    }

    /**
     * Get a collection of applications containing the provided object.
     *
     * @param objectId The object id for the object to be located within the
     * applications.
     * @return A collection of application objects, or null if there is no
     * appref for the object.
     */
    public IDfApplicationEnumeration getAllApplicationsContaining(IDfId objectId) throws DfException {
        IDfAppRef appref = DfAppUtils.findFromObjectId(getSession(), objectId);
        if (appref != null) {
            return appref.getOwnerApplications();
        }

        return null;
    }

    /**
     * Retrieves the appref corresponding to the applicationObjectId, creating
     * one if none exists.
     *
     * @return The appref of the given object.
     */
    public IDfAppRef getObjectReferenceById(IDfId applicationObjectId) throws DfException, DfApplicationStateException {
        IDfSession session = this.getSession();

        // Create an appref if none exists for the object yet.
        IDfAppRef returnData = DfAppUtils.findFromObjectId(session, applicationObjectId);
        if (returnData == null) {
            returnData = DfAppUtils.createAppRef(session, applicationObjectId);
        }

        return returnData;
    }

    /**
     * Save the application as a new application in a new folder, copying the
     * contained objects of type 6 and the default alias set.
     *
     * @param restoreContents passed on to the superclass saveAsNew.
     * @return The id of the new application, or null if the transaction was
     * aborted.
     */
    @Override
    public IDfId saveAsNew(boolean restoreContents) throws DfException, DfApplicationStateException, DfApplicationExistsException {
        IDfId newApplicationWithAppRefsId = null;

        try {
            // Create a new transaction, the objects that are associated with the
            // application must all be created.
            this.getSession().beginTrans();

            // The copy and everything created below belong to one transaction; any exception
            // aborts it and is then rethrown.
            newApplicationWithAppRefsId = super.saveAsNew(restoreContents);

            IDfApplication newApp = null;
            Vector allAppRefsForApp = new Vector();

            if (newApplicationWithAppRefsId != null && !newApplicationWithAppRefsId.isNull()) {
                newApp = (IDfApplication) this.getSession().getObject(newApplicationWithAppRefsId);

                if (newApp != null) {

                    IDfFolder newFolder = DfAppUtils.setupNewApplicationFolder(this.getSession(), this.getObjectName());

                    // Move the new application from the old folder to the
                    // new folder, then save it.

                    IDfId oldFolderId = newApp.getFolderId(0);
                    IDfFolder oldFolderObj = (IDfFolder) this.getSession().getObject(oldFolderId);

                    String oldFolderPath = oldFolderObj.getFolderPath(0);
                    String newFolderPath = newFolder.getFolderPath(0);

                    // The copy is moved from the original's folder into a newly set up folder
                    // named after the application before its contents are copied.
                    newApp.unlink(oldFolderPath);
                    newApp.link(newFolderPath);
                    newApp.save();
                    // The new application is checked out here because removeObjectReference and
                    // addObjectById both require the session user to hold its lock.
                    newApp.checkout();

                    // Now place copies of the objects from the old application into
                    // the new application and set the object names as appropriate.

                    IDfAppRefEnumeration allAppRefsEnumForApp = this.elements(IDfApplication.TYPE_QUAL_COMP);

                    while (allAppRefsEnumForApp.hasMoreElements()) {
                        IDfAppRef tAppRef = allAppRefsEnumForApp.nextElement();
                        if (tAppRef != null) {
                            allAppRefsForApp.addElement(tAppRef);
                            // Each ref is taken out of the new application first, and a copy of
                            // its object is added back below, so the new application refers to
                            // copies and not to the originals.
                            newApp.removeObjectReference(tAppRef);

                            // Get the application object for this ref.

                            IDfId appObjId = tAppRef.getId("application_obj_id");
                            IDfSysObject appObj = (IDfSysObject) this.getSession().getObject(appObjId);

                            if (appObj != null) {
                                appObj.getObjectName();

                                // The object is renamed and relinked before saveAsNew, so the copy
                                // is created with the new name and in the new folder.
                                appObj.setObjectName(this.getNewQualCompName(appObj, this.getObjectName()));

                                // Now reparent the app obj
                                appObj.unlink(oldFolderPath);
                                appObj.link(newFolderPath);

                                // Save a copy and add it to the new application.
                                IDfId newAppObjId = appObj.saveAsNew(true);

                                newApp.addObjectById(newAppObjId);
                            }
                        }

                    }

                    // Copy the default alias set, or create a new one, for the
                    // new application.

                    IDfId aliasId = getId("def_alias_set_id");
                    IDfId newAliasId = null;

                    // An existing default alias set is copied under a name that is not yet taken;
                    // otherwise an empty set named after the application is created.
                    if (aliasId != null && !aliasId.isNull()) {
                        newAliasId = copyAliasSet(aliasId, this.getObjectName());
                    } else {
                        // Create a new alias set

                        IDfAliasSet aliasObject = (IDfAliasSet) this.getSession().newObject("dm_alias_set");
                        aliasObject.setObjectName(this.getObjectName());
                        aliasObject.save();
                        newAliasId = aliasObject.getObjectId();

                    }

                    // Now that we have the alias id, add it to the new application,
                    // then set it on the application too.

                    newApp.addObjectById(newAliasId);
                    newApp.setId("def_alias_set_id", newAliasId);
                    newApp.save();
                }
            }

            // The commit is reached only if every step above succeeded.
            this.getSession().commitTrans();

            if (newApp != null) {
                // Relock the application and copy the installation options.
                newApp.checkout();

                Hashtable newInstallOptions = ((DfApplication) newApp).installationOptionObjects;
                if (newInstallOptions == null) {
                    newInstallOptions = new Hashtable();
                }

                DfAppUtils.transferInstallationOptions(
                        this.installationOptionObjects,
                        this.getObjectId(),
                        newInstallOptions,
                        newApplicationWithAppRefsId);

                int sz = allAppRefsForApp.size();
                for (int i = 0; i < sz; i++) {
                    IDfAppRef ref = (IDfAppRef) allAppRefsForApp.elementAt(i);
                    newApp.removeObjectReference(ref);
                }
                newApp.save();
            }

        } catch (Throwable t) {

            // Abort the transaction.
            if (this.getSession().isTransactionActive()) {
                this.getSession().abortTrans();

            }
            // Rethrow to user
            throw t;
        }

        // Abort the transaction.
        if (this.getSession().isTransactionActive()) {
            // This runs only if a transaction is still open after the commit; it is aborted and
            // null is returned, as the method comment states.
            this.getSession().abortTrans();
            newApplicationWithAppRefsId = null;
        }

        return newApplicationWithAppRefsId;
    }

    private IDfId copyAliasSet(IDfId aliasId, String newName) throws DfException {
        IDfId returnValue = null;

        // Take the existing alias set object and copy all of the information
        // into the new alias object.
        IDfAliasSet oldObject = null;
        IDfAliasSet newAliasObject = null;

        oldObject = (IDfAliasSet) this.getSession().getObject(aliasId);

        newAliasObject = (IDfAliasSet) this.getSession().newObject("dm_alias_set");

        if (oldObject != null) {

            String tempName = newName;

            // If an alias set with the name already exists, look for a name
            // following the pattern:
            // <alias name>_<number>

            String compString = "dm_alias_set where object_name='" + DfUtil.escapeQuotedString(tempName) + "'";

            IDfId tempAliasId = this.getSession().getIdByQualification(compString);
            StringBuffer qualString = new StringBuffer(512);

            qualString.append(tempName);

            // Suffixed names are tried only when the plain name is taken, starting at _0. With
            // "App", "App_0" and "App_1" taken, the copy is named "App_2".
            if (tempAliasId != null && !tempAliasId.isNull()) {
                // Now we need to get all of the names that start with
                // <alias name>_
                StringBuffer buff = new StringBuffer(512);

                buff.append("select object_name from dm_alias_set where ");
                buff.append("object_name like '").append(DfUtil.escapeQuotedString(tempName)).append("_%'");

                // All matching names are read once and then checked in memory, so finding a free
                // suffix needs no further queries.
                IDfList aliasNames = m_cx.getList();
                IDfQuery query = m_cx.getQuery();
                query.setDQL(buff.toString());
                IDfCollection collection = query.execute(this.getSession(),
                        IDfQuery.DF_READ_QUERY);

                while (collection.next()) {
                    String aliasName = collection.getString("object_name");
                    aliasNames.append(aliasName);
                }

                int indexIntoAliasNames = 0;

                StringBuffer prefixBuffer = new StringBuffer(512);
                prefixBuffer.append(tempName).append("_");

                qualString = new StringBuffer(512);
                qualString.append(prefixBuffer.toString());
                qualString.append(DfUtil.toString(indexIntoAliasNames));

                while (aliasNames.findStringIndex(qualString.toString()) != -1) {
                    indexIntoAliasNames++;

                    qualString = new StringBuffer(512);
                    qualString.append(prefixBuffer.toString());
                    qualString.append(DfUtil.toString(indexIntoAliasNames));
                }
            }

            newAliasObject.setObjectName(qualString.toString());
            newAliasObject.setOwnerName(oldObject.getOwnerName());
            newAliasObject.setString("object_description", oldObject.getString("object_description"));

            int numberOfConversions = 0;

            // Now copy each of the aliases from the old object to the new one.

            numberOfConversions = oldObject.getAliasCount();

            // The aliases are copied in their stored order, each with its value, both categories
            // and its description.
            for (int i = 0; i < numberOfConversions; i++) {
                String aliasName = oldObject.getAliasName(i);
                String aliasValue = oldObject.getAliasValue(i);
                int aliasCat = oldObject.getAliasCategory(i);
                int aliasUserCat = oldObject.getAliasUserCategory(i);
                String aliasDesc = oldObject.getAliasDescription(i);

                // Now append the alias to the new object.
                newAliasObject.appendAlias(aliasName,
                        aliasValue, aliasCat, aliasUserCat,
                        aliasDesc);
            }

            // Save the new object to the server.
            newAliasObject.save();

            // The id of the new object is the return value.
            returnValue = newAliasObject.getObjectId();
        }

        return returnValue;
    }

    /**
     * This method builds the name of a copied qualified application component
     * for the application with the given name.
     */
    private String getNewQualCompName(IDfSysObject srcObj, String newName)
            throws DfException {
        IDfCollection qlfdObjs = null;

        StringBuffer fullName = new StringBuffer(512);

        try {
            String tempName = srcObj.getObjectName().trim();
            // A name that is not empty keeps all its whitespace-separated words except the last,
            // joined by single spaces, and ends with the new name. "Order Form Old" with "New"
            // gives "Order Form New", and a one-word name is replaced by the new name.
            if (tempName.length() > 0) {
                // Break the name into tokens separated by whitespace and
                // replace the last token with the new name.
                StringTokenizer st = new StringTokenizer(tempName);
                Vector v = new Vector();

                while (st.hasMoreTokens()) {
                    // Add each of the tokens
                    v.addElement(st.nextToken());
                }

                for (int i = 0; i < v.size() - 1; i++) {
                    fullName.append((String) v.elementAt(i)).append(" ");
                }

                // Now add the new name as the last value in the
                // string.
                fullName.append(newName);

            } else {
                // Name for the qualified component is determined by the
                // class name and the type of the component object.
                fullName.append("Qualified Component ").append(srcObj.getString("class_name"));

                // An empty name gives "Qualified Component <class_name>.<type> in application
                // <newName>", where the type text depends on the type of the component object.
                IDfId componentId = srcObj.getId("component_obj_id");
                String tTypeString = "Unknown";
                IDfSession session = this.getSession();

                if (componentId != null) {
                    String typeName = session.getObject(componentId).getString("_type_name");
                    IDfType theType = session.getType(typeName);

                    if (theType.isSubTypeOf("dm_workflow")
                            || theType.getName().equals("dm_workflow")) {

                        tTypeString = "Workflow";
                    } else if (theType.isSubTypeOf("dm_procedure")
                            || theType.getName().equals("dm_procedure")) {

                        tTypeString = "Procedure";
                    } else if (theType.isSubTypeOf("dm_smart_list")
                            || theType.getName().equals("dm_smart_list")) {

                        tTypeString = "Smart List";
                    } else if (theType.isSubTypeOf("dm_component")
                            || theType.getName().equals("dm_component")) {

                        int btValue = 0;

                        // Query the build technology of the component.
                        StringBuffer selBuff = new StringBuffer(512);
                        selBuff.append("select build_technology from dm_component ");
                        selBuff.append("where r_object_id ='").append(componentId.getId()).append("'");

                        IDfQuery query = m_cx.getQuery();
                        query.setDQL(selBuff.toString());
                        qlfdObjs = query.execute(getSession(), IDfQuery.DF_READ_QUERY);

                        // If several rows come back, the last build_technology wins. With no row
                        // the value stays 0 and the type text stays "Unknown".
                        while (qlfdObjs.next()) {
                            btValue = qlfdObjs.getInt("build_technology");
                        }

                        // Only build technologies 1, 6 and 5 have names; any other value keeps
                        // "Unknown".
                        if (btValue == 1) {
                            tTypeString = "ACX Form";
                        } else if (btValue == 6) {
                            tTypeString = "Data Module";
                        } else if (btValue == 5) {
                            tTypeString = "Windows Executable";
                        }
                    }
                }

                // Add the type name onto the string.
                fullName.append(".").append(tTypeString);

                // Append the name of the application.
                fullName.append(" in application ").append(newName);

            }
        } finally {
            // The collection is closed even when a query or a lookup in the try block fails.
            if (qlfdObjs != null) {
                qlfdObjs.close();
            }
        }

        return fullName.toString();
    } // getNewQualCompName
}
