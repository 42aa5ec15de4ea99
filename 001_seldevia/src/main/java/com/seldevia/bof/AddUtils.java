package com.seldevia.bof;

import com.seldevia.com.IDfClientX;
import com.seldevia.fc.bof.bootstrap.DfModuleItemChangeMonitor;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfSysObjectInternal;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods for adding files to the repository
 */
public class AddUtils
{

    /**
     * Aspects are matched by this fully qualified class name; any other string would never be
     * found as attached.
     */
    private final static String BOF_ASPECT_NAME = DfModuleItemChangeMonitor.class.getName();

    /**
     * Adds the files to the repository
     * @param clientX Required by DFC
     * @param sess    Session to perform the operation
     * @param folderId The folder to add to
     * @param entries List of FileEntry
     * @param importType The document type to use for the docbase entry
     * @param importOnly Import instead of checkin, even if doc exists
     * @param checkinMode Whether to create VERSION or BRANCH
     * @throws DfException
     */
    public static List addFiles (IDfClientX clientX,
                                 IDfSession sess,
                                 IDfId folderId,
                                 List entries,
                                 String importType,
                                 boolean importOnly,
                                 int checkinMode)
        throws DfException
    {
        // Returns an empty list for no entries without touching the session or the folder.
        final int numObjs = entries.size();
        final List docs = new ArrayList(numObjs);
        if (numObjs <= 0)
            return docs;

        FileEntry entry = null;
        List entriesToImport = new ArrayList(numObjs);
        List entriesToUpdate = new ArrayList(numObjs);
        List updateableObjs = new ArrayList(numObjs);
        for (int i = 0, count = entries.size(); i < count; ++i) {
            entry = (FileEntry)entries.get(i);

            if (importOnly) {
                entriesToImport.add(entry);
            }
            else {
                // if not import only, search for existing document
                // 1. if exists, checkin
                // 2. otherwise, treat this as an import (below)
                String filePath = entry.filePath;
                File file = new File(filePath);
                IDfValue objNameVal = (IDfValue)entry.attrValuesMap.get(
                                              "object_name");
                // The lookup name is the object_name attribute if one is given, otherwise the
                // file's own name.
                String objName = (objNameVal != null)
                                 ? objNameVal.asString()
                                 : file.getName();
                // The match is by type, name and folder; a found object is checked in as a new
                // version instead of imported a second time.
                IDfId objId = Utils.getObjIdFromDbPath(sess,
                                        importType,      //src_type
                                        objName,        //src_name
                                        folderId.getId(),//dst_folderPath
                                        false);         //not silent

                if (objId != null && !objId.isNull()) {
                    // entriesToUpdate and updateableObjs are filled together, so index i in one
                    // belongs to index i in the other; checkinFiles depends on this pairing.
                    entriesToUpdate.add(entry); // checkin objects
                    updateableObjs.add(objId);
                }
                else {
                    entriesToImport.add(entry); // import if can't checkin
                }
            }
        }

        // jars are checked in as a new version instead of a branch
        if (importType != null && importType.equals("dmc_jar") &&
            checkinMode == 2) {
            // Here mode 2 is mapped to mode 1 for dmc_jar only; other types keep the requested
            // mode.
            checkinMode = 1;
        }

        // call check in then import
        docs.addAll(checkinFiles(clientX,
                                 sess,
                                 entriesToUpdate,  //entries to checkin
                                 updateableObjs,   //object ids
                                 checkinMode));

        // Returned list order is all checked-in documents first, then all imports, not the input
        // order.
        docs.addAll(importFiles(clientX, sess, folderId, entriesToImport, importType));
        return docs;
    }

    /**
     * Imports the file into the repository
     * @param clientX Required by DFC
     * @param sess    Session to perform the operation
     * @param folderId The folder to add to
     * @param entries List of FileEntry
     * @param importType The document type to use for the docbase entry
     * @throws DfException
     */
    public static List importFiles (IDfClientX clientX,
                                    IDfSession sess,
                                    IDfId folderId,
                                    List entries,
                                    String importType)
        throws DfException
    {
        List docs = new ArrayList();

        for (int i = 0, count = entries.size(); i < count; ++i) {
            FileEntry entry = (FileEntry)entries.get(i);
            //doImport
            IDfSysObject doc = Utils.importDoc(clientX,
                                               sess,
                                               folderId,
                                               entry.filePath,
                                               importType);
            // A null import result is skipped silently, so the returned list can be shorter than
            // entries.
            if (doc != null) {
                Utils.setAttrValues(doc, entry.attrValuesMap);
                attachAspect(sess, doc, entry.isDownloadable);
                docs.add(doc);
            }
        }

        return docs;
    }

    /**
     * Replaces the documents in the repository
     * @param clientX Required by DFC
     * @param sess    Session to perform the operation
     * @param entries List of FileEntry
     * @param objs a list of objectIds to replace in the docbase
     * @param checkinMode Create a VERSION or BRANCH
     * @throws DfException
     */
    public static List checkinFiles (IDfClientX clientX,
                                     IDfSession sess,
                                     List entries,
                                     List objs,
                                     int checkinMode)
        throws DfException
    {
        List docs = new ArrayList();

        for (int i = 0, count = entries.size(); i < count; ++i) {
            FileEntry entry = (FileEntry)entries.get(i);
            String filePath = entry.filePath;
            // objs must be at least as long as entries, with matching indexes, or the cast or get
            // fails.
            IDfId id = (IDfId) objs.get(i);

            IDfSysObject doc = (IDfSysObject) sess.getObject(id);

            // The document must be checked out before it can be checked in.
            Utils.checkoutDoc(doc);
            IDfSysObject returnedDoc =
                Utils.checkinDoc(clientX, doc, checkinMode, filePath);
            docs.add(returnedDoc);
            // Attributes are set on the new version returned by checkin, not on the original
            // object.
            Utils.setAttrValues(returnedDoc, entry.attrValuesMap);
            // The aspect is attached to the new version returned by checkin as well.
            attachAspect(sess, returnedDoc, entry.isDownloadable);
        }

        return docs;
    }

    // high efficient way to perform this method is keep a bof aspect map
    // for exactly one object type and given user.
    private static boolean isBOFAspectAttached (IDfSysObject doc)
        throws DfException
    {
        IDfList aspects = ((IDfSysObjectInternal)doc).getAspects();
        // A null aspect list counts as no aspects attached.
        int aspectNums = (aspects == null) ? 0 : aspects.getCount();
        for (int i = 0; i < aspectNums; i++) {
            String aspectName = (String)aspects.get(i);
            if (BOF_ASPECT_NAME.equals(aspectName)) {
                return true;
            }
        }

        return false;
    }

    public static void attachAspect (IDfSession sess,
                                     IDfSysObject doc,
                                     boolean isDownloadable)
        throws DfException
    {
        // only a downloadable type will have r_aspect_name attr
        if (isDownloadable && doc.hasAttr("r_aspect_name")) {
            // attach bof aspect if necessary
            if (!isBOFAspectAttached(doc)) {
                ((IDfSysObjectInternal)doc).attachAspect(AddUtils.BOF_ASPECT_NAME);
                // Saves only when an aspect was actually attached, so already-tagged documents are
                // not written again.
                doc.save();
            }
        }
    }

}
