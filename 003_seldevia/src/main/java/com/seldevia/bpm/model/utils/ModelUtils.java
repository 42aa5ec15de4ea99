/*
 * Static helpers that keep an EMF process or activity-template model in step with its repository
 * objects, plus small lookups against the repository. The storage id on each model element holds
 * the repository object id: clearStorageId wipes it, updateStorageId copies ids back from a saved
 * process, and updateDependentActivities and updateDependentActivityGroups reconcile elements that
 * have an id by that id, then the rest by name, creating repository activities where none exists.
 * Each element handled without error has its names removed from the caller's existing-name set, so
 * the names left over match no model element; removeDeletableActivitiesFromProcess takes such a
 * set and detaches each name. The query helpers run read queries through DocbaseUtils and close
 * the collection in a finally block.
 */
package com.seldevia.bpm.model.utils;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.impl.ActivityGroupImpl;
import com.seldevia.bpm.model.activity.impl.ActivityImpl;
import com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl;
import com.seldevia.bpm.model.common.BlackBoxObject;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.dao.ActivityTemplateModelDAOException;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.impl.ModelContext;
import com.seldevia.bpm.model.docbase.DmActivityHandler;
import com.seldevia.bpm.model.docbase.DmProcessHandler;
import com.seldevia.bpm.model.docbase.DmServiceDefinitionHandler;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.impl.ProcessImpl;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.PackageUtils;
import com.seldevia.bps.utils.SetUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Holds no instance state: every member is static and the only field is the image-root constant;
 * raw Class lists in the walker strategies are why the warnings are suppressed.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class ModelUtils {
    
    // Root folder for image lookups; getImageId resolves relative image paths under it and
    // getImageName turns repository folder paths back into paths relative to it.
    public static final String DEFAULT_IMAGE_LOC = "/System/Workflow/Images";
    
    public static void clearContents(IDfSysObject dfSysObject) throws DfException {
        // Counting down from the page count means each index passed is below the count at that
        // moment even if removal shrinks it; with 3 pages the calls are removeContent(2), (1),
        // (0).
        for(int i = dfSysObject.getPageCount(); i > 0; i--) {
            dfSysObject.removeContent(i-1);
        }
    }

    // Nulls the id on the process, every activity and every group, so the model no longer points
    // at repository objects; a later updateDependentActivities then finds every element id-less
    // and resolves all of them by name.
    public static void clearStorageId(Process processModel) {
        ((ProcessImpl)processModel).setStorageId(null);
        for(Activity act : processModel.getActivities()) {
            ((ActivityImpl)act).setStorageId(null);
        }
        for(ActivityGroup group : processModel.getActivityGroups()) {
            ((ActivityGroupImpl)group).setStorageId(null);
        }
    }
    
    public static void clearStorageId(ActivityTemplate activityTemplateModel) {
        ((ActivityTemplateImpl)activityTemplateModel).setStorageId(null);
    }    

    public static void clearStorageId(Activity activityModel) {
        ((ActivityImpl)activityModel).setStorageId(null);
    }

    // Compares activity types by identity, keeps input order and returns a new list, empty when
    // nothing matches or the input is empty.
    public static List<Activity> filterActivities(List<Activity> actObjs, ActivityType type) {
        List<Activity> filteredActivities = new ArrayList<Activity>();
        for(Activity act : actObjs) {
            if(act.getActivityType() == type) {
                filteredActivities.add(act);
            }
        }
        return filteredActivities;
    }    

    public static boolean isValidActivityModelObject(Process processModel, Activity actModel) {
        if(null == actModel) {
            return false;
        }
        // Valid only when the process hands back this very instance for the name; a different
        // object with the same name yields false.
        return (processModel.getActivity(actModel.getName()) == actModel);
    }

    public static boolean isDestinationActivity(Activity sourceAct, Activity destAct) {
        if(null == destAct || null == sourceAct) {
            return false;
        }
        // Scans the source's outgoing flows and succeeds on the first whose target is the same
        // instance as destAct.
        for(SequenceFlow seqFlow : sourceAct.getDestFlows()) {
            if(seqFlow.getTo() == destAct) {
                return true;
            }
        }
        return false;
    }

    // Names come back in list order, duplicates kept.
    public static List<String> getNames(List<Activity> actObjs) {
        List<String> actNames = new ArrayList<String>();
        for(Activity act : actObjs) {
            actNames.add(act.getName());
        }
        return actNames;
    }

    // Sets the id on the process only; its activities and groups keep whatever ids they had,
    // unlike updateStorageId.
    public static void setProcessModelId(Process processModel, String storageId) {
        ((ProcessImpl)processModel).setStorageId(storageId);
    }
    
    public static List<String> getDataItemNames(Collection<ProcessDataItem> dataItems) {
        // Copies to an array and delegates so both overloads share one loop.
        return getDataItemNames(dataItems.toArray(new ProcessDataItem[dataItems.size()]));
    }
    
    public static List<String> getDataItemNames(ProcessDataItem... dataItems) {
        List<String> dataItemNames = new ArrayList<String>();
        for(ProcessDataItem dataItem : dataItems) {
            dataItemNames.add(dataItem.getName());
        }
        return dataItemNames;
    }

    public static boolean isInvokeProcessServiceDefn(ServiceDefinition sd) {
        // Delegates to the DmServiceDefinitionHandler singleton, as do the three
        // service-definition helpers below.
        return DmServiceDefinitionHandler.instance.isInvokeProcessServiceDefn(sd);
    }

    public static boolean doesInvokableProcessServiceDefnContainsActivityId(ServiceDefinition sd) {
        return DmServiceDefinitionHandler.instance.doesInvokableProcessServiceDefnContainsActivityId(sd);
    }

    public static ServiceDefinition removeActivityIdFromServiceDefinition(IDfSession session, ServiceDefinition sd) throws DfException {
        // Despite the method name, this maps activity ids in the definition to activity names
        // through the handler.
        return DmServiceDefinitionHandler.instance.replaceActivityIdToNameFromServiceDefinition(session, sd);
    }

    public static ServiceDefinition addActivityIdFromServiceDefinition(IDfSession session, ServiceDefinition sd) throws DfException {
        // Maps activity names in the definition to activity ids through the handler, the reverse
        // of the method above.
        return DmServiceDefinitionHandler.instance.replaceActivityNameToIdFromServiceDefinition(session, sd);
    }

    public static List<ExternalReference> createExternalReferences(List<String> refs) throws DfException {
        return createExternalReferences(refs.toArray(new String[refs.size()]));
    }

    // Empty ids are dropped because createExternalReference returns null for them; ["a", "", "b"]
    // gives two references.
    public static List<ExternalReference> createExternalReferences(String... ids) {
        List<ExternalReference> docRefs = new ArrayList<ExternalReference>();
        for(String id : ids) {
            DocumentumReference docRef = createExternalReference(id);
            if(null == docRef) {
                continue;
            }
            docRefs.add(docRef);
        }
        return docRefs;
    }

    public static DocumentumReference createExternalReference(String id) {
        if(StringUtils.isEmpty(id)) {
            return null;
        }
        // Built through the EMF factory so the reference is a proper model object; an empty id
        // returns null instead of a reference with no object id.
        DocumentumReference docRef = CommonFactory.eINSTANCE.createDocumentumReference();
        docRef.setObjectId(id);
        return docRef;
    }
    
    public static void updateBlackBoxObjects(IDfSession session, Process processModel) throws Exception {
        // Walks the whole model tree; getSupportedClasses limits the visited values to
        // BlackBoxObject, and performAction refreshes each one in place.
        EMFUtils.walkModelInstance((EObject) processModel, new ModelWalkerStrategy() {

            @Override
            public void performAction(EStructuralFeature feature, EObject parentEObject, int index, Object eObjectValue) throws Exception {
                // States the expectation, matching getSupportedClasses, that only BlackBoxObject
                // values arrive; with assertions off, the cast alone enforces it.
                assert eObjectValue instanceof BlackBoxObject;
                ((BlackBoxObject) eObjectValue).refreshBlackBoxObject();
            }

            @Override
            public List<Class> getSupportedClasses() {
                return Arrays.asList(new Class[] { BlackBoxObject.class });
            }
        });
    }    

    public static void updateBlackBoxObjects(IDfSession session, ActivityTemplate activityTemplate) throws Exception {
        // Same walk as the process overload, rooted at the activity template.
        EMFUtils.walkModelInstance((EObject) activityTemplate, new ModelWalkerStrategy() {

            @Override
            public void performAction(EStructuralFeature feature, EObject parentEObject, int index, Object eObjectValue) throws Exception {
                assert eObjectValue instanceof BlackBoxObject;
                ((BlackBoxObject) eObjectValue).refreshBlackBoxObject();
            }

            @Override
            public List<Class> getSupportedClasses() {
                return Arrays.asList(new Class[] { BlackBoxObject.class });
            }
        });
    }    
    
    // Copies repository ids into the model after a save: the process id first, then each activity
    // and group looked up by name inside the process.
    public static void updateStorageId(IDfProcessEx dfProcess, Process processModel) throws ProcessModelDAOException {
        IDfId dfProcessId = null;
        try {
            dfProcessId = dfProcess.getObjectId();
            ((ProcessImpl)processModel).setStorageId(dfProcessId.getId());
            for(Activity act : processModel.getActivities()) {
                IDfId dfActId = DmProcessHandler.instance.getActivityId(dfProcess, act.getName());
                // Only an id different from the compared constant is stored; otherwise the
                // activity keeps its earlier storage id.
                if(!dfActId.getId().equals("0000000000000000")) {
                    ((ActivityImpl)act).setStorageId(dfActId.getId());
                }
            }
            for(ActivityGroup actGrp : processModel.getActivityGroups()) {
                IDfId dfActId = DmProcessHandler.instance.getActivityGroupId(dfProcess, actGrp.getName());
                if(!dfActId.getId().equals("0000000000000000")) {
                    ((ActivityGroupImpl)actGrp).setStorageId(dfActId.getId());
                }
            }            
        } catch (Throwable t) {
            // Any failure, including a null id from the handler, is wrapped with the process name
            // and whatever id was read so far, which is null if getObjectId itself failed.
            throw new ProcessModelDAOException("Error occured while updating process model with storage id", t, processModel.getName(), dfProcessId);
        }
    }

    public static void updateStorageId(IDfActivityEx dfActivityEx, ActivityTemplate activityTemplate) throws ActivityTemplateModelDAOException {
        IDfId activityTemplateId = null;
        try {
            // The id is captured before use so the wrapping exception can report it.
            activityTemplateId = dfActivityEx.getObjectId();
            ((ActivityTemplateImpl)activityTemplate).setStorageId(activityTemplateId.getId());
        } catch (Throwable t) {
            throw new ActivityTemplateModelDAOException("Error occured while updating activity template model with storage id", t, activityTemplate.getName(), activityTemplateId);
        }
    }        
    
    public static void updateDependentActivityGroups(IDfSession session, ModelContext context, IDfProcessEx dfProcess, Process processModel,
                                                     Set<String> existingActivityGroupNames) throws DfException, ProcessModelDAOException {
        // New or renamed groups are placed in the process's first folder.
        String location = getFolderLocation(dfProcess);
        // The set without ids keeps model order; subtracting it from all groups leaves those that
        // already carry an id.
        Set<ActivityGroup> activityGroupsWithNullStorageId = getNullStorageActGroupModelObjs(processModel.getActivityGroups());
        Set<ActivityGroup> activityGroupsWithNonNullStorageId = SetUtils.subtract(SetUtils.convertToSet(processModel.getActivityGroups()),
                                                                                 activityGroupsWithNullStorageId);
        // Id-based resolution runs before name-based; both remove handled names from
        // existingActivityGroupNames.
        resolveActivityGroupsById(session, dfProcess, location, existingActivityGroupNames, activityGroupsWithNonNullStorageId);
        resolveActivityGroupsByName(session, dfProcess, location, existingActivityGroupNames, activityGroupsWithNullStorageId);
    }    
    
    public static void updateDependentActivities(IDfSession session, ModelContext context, IDfProcessEx dfProcess, Process processModel,
            Set<String> existingActivityNames) throws ProcessModelDAOException {
        // Folder index 0 of the process; activities created or renamed below are moved there.
        String location = getFolderLocation(dfProcess);

        // Same split as for groups: id-less activities in model order, the rest by set
        // subtraction.
        Set<Activity> activitiesWithNullStorageId = getNullStorageActModelObjs(processModel.getActivities());
        Set<Activity> activitiesWithNonNullStorageId = SetUtils.subtract(SetUtils.convertToSet(processModel.getActivities()),
                                                                         activitiesWithNullStorageId);
        // Activities with ids are reconciled first, then the id-less ones are found or created by
        // name; each step drains existingActivityNames.
        resolveActivitiesById(context, session, dfProcess, location, existingActivityNames, activitiesWithNonNullStorageId);
        resolveActivitiesByName(context, session, dfProcess, location, existingActivityNames, activitiesWithNullStorageId);
    }  



    public static Set<IDfId> removeDeletableActivitiesFromProcess(IDfProcessEx dfProcess, Set<String> existingActivityNames) throws DfException {
        Set<IDfId> actIDs = new HashSet<IDfId>();
        for(String actName : existingActivityNames) {
            // The id is read while the name is still attached, before the removal on the next
            // line; a HashSet collapses duplicate ids.
            actIDs.add(DmProcessHandler.instance.getActivityId(dfProcess, actName));
            DmProcessHandler.instance.removeActivity(dfProcess, actName);
        }
        return actIDs;
    }

    public static Set<IDfId> removeDeletableActivityGroupsFromProcess(IDfProcessEx dfProcess, Set<String> existingActivityGroupNames)
            throws DfException {
        Set<IDfId> actIDs = new HashSet<IDfId>();
        for(String actName : existingActivityGroupNames) {
            // Group ids are looked up with getActivityGroupId before the name is detached through
            // removeActivity.
            actIDs.add(DmProcessHandler.instance.getActivityGroupId(dfProcess, actName));
            DmProcessHandler.instance.removeActivity(dfProcess, actName);
        }
        return actIDs;

    }

    public static IDfId getObjectLocation(IDfSysObject dfProcess) throws ProcessModelDAOException {
        String objectId = null;
        try {
            // The object id is read first so the error message can name the object; if that call
            // fails the message shows null.
            objectId = dfProcess.getObjectId().getId();
            // Only the first folder (index 0) is returned even when the object is linked to
            // several.
            return dfProcess.getFolderId(0);
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error occurred while getting location for sysobject" + objectId, e);
        }
    }

    public static IDfId getMethodId(IDfSession session, String methodName) throws ProcessModelDAOException {
        // An empty name skips the query and falls through to the IllegalArgumentException at the
        // end.
        if (!StringUtils.isEmpty(methodName)) {
            // The name is quoted with DfUtil.toQuotedString; if several methods share the name,
            // only the first row is used.
            String query = "select r_object_id from dm_method where object_name = " + DfUtil.toQuotedString(methodName);
            IDfCollection coll = null;
            try {
                coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
                if (coll.next()) {
                    return coll.getId("r_object_id");
                }
            } catch (Exception e) {
                // Query failures are wrapped in ProcessModelDAOException, while a missing method
                // ends in IllegalArgumentException after the collection is closed.
                throw new ProcessModelDAOException("Error while retrieving the method id for method " + methodName, e);
            } finally {
                if (coll != null) {
                    try {
                        coll.close();
                    } catch (DfException e) {}
                }
            }
        }
        throw new IllegalArgumentException("Unable to find object id for method name : " + methodName);
    }

    public static IDfId getImageId(IDfSession session, String imageInfo) throws DfException {
        // Null session or empty input returns DF_NULLID without logging a warning.
        if(null == session || StringUtils.isEmpty(imageInfo)) {
            return DfId.DF_NULLID;
        }
        String imagePath = DEFAULT_IMAGE_LOC;
        // A leading slash is dropped so "/icons/start.gif" and "icons/start.gif" resolve the same
        // way.
        if(imageInfo.startsWith("/")) {
            imageInfo = imageInfo.substring(1);
        }
        String imageName;
        // Splits at the last slash: "icons/start.gif" gives name "start.gif" and path
        // DEFAULT_IMAGE_LOC + "/icons"; a bare "start.gif" is searched directly in
        // DEFAULT_IMAGE_LOC.
        if(imageInfo.contains("/")) {
            imageName = imageInfo.substring(imageInfo.lastIndexOf("/") + 1);
            imagePath = DEFAULT_IMAGE_LOC + "/" + imageInfo.substring(0, imageInfo.lastIndexOf("/"));
        } else {
            imageName = imageInfo;
        }
        
        // Input "/" becomes empty after the strip, skips the query and reaches the warning below.
        if (!StringUtils.isEmpty(imageInfo)) {
            // FOLDER() without DESCEND matches only objects directly in that folder; the first
            // match wins.
            String query = "select r_object_id from dm_sysobject where object_name = " + DfUtil.toQuotedString(imageName) + " and " + "FOLDER(" + DfUtil.toQuotedString(imagePath) + ")";
            IDfCollection coll = null;
            try {
                coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
                if (coll.next()) {
                    return coll.getId("r_object_id");
                }
            } finally {
                if (coll != null) {
                    try {
                        coll.close();
                    } catch (DfException e) {}
                }
            }
        }
        DfLogger.warn(ModelUtils.class, "Unable to find imageId for image name {0}", new String[] { imageInfo }, null);
        return DfId.DF_NULLID;
    }

    public static String getImageName(IDfSession session, IDfId imageId) throws DfException {
        // Null or null-valued ids return an empty name instead of failing.
        if(session == null || imageId == null) {
            return "";
        }
        if (imageId.isNull()) {
            return "";
        }
        IDfSysObject obj = (IDfSysObject) session.getObject(imageId);
        if (obj == null) {
            // Raised when getObject returns null for the id.
            throw new IllegalArgumentException("Unable to find object for id: " + imageId.getId());
        }
        
        String objectName = obj.getObjectName();
        // Tries each folder the object is linked to; the first path under DEFAULT_IMAGE_LOC
        // decides the result.
        List<String> paths = PackageUtils.getFolderPaths(obj);
        for (String eachPath : paths) {
            String imageName = getImageName(eachPath, objectName);
            if(null != imageName) {
                return imageName;
            }
        }

        // With no folder under the image root, the bare object name is returned after logging.
        DfLogger.warn(ModelUtils.class, "Invaid image specified: {0}. Hence using default location.", new String[] { imageId.getId() }, null);
        return objectName;
    }

    // Inverse of getImageId's path split: the root itself gives the bare name, a subfolder gives
    // its relative path plus the name, anything else gives null.
    private static String getImageName(String path, String objectName) {
        if(path.equals(DEFAULT_IMAGE_LOC)) {
            return objectName;
        }
        if(path.startsWith(DEFAULT_IMAGE_LOC)) {
            // The +1 skips the separating slash: "/System/Workflow/Images/icons" with "start.gif"
            // gives "icons/start.gif".
            return path.substring(DEFAULT_IMAGE_LOC.length() + 1) + "/" + objectName;
        }
        return null;
    }    
    
    public static IDfId getUserId(IDfSession session, String username) throws ProcessModelDAOException {
        // Same pattern as getMethodId but against dm_user by user_name: empty name or no row gives
        // IllegalArgumentException, query failure gives ProcessModelDAOException.
        if (!StringUtils.isEmpty(username)) {
            String query = "select r_object_id from dm_user where user_name=" + DfUtil.toQuotedString(username);
            IDfCollection coll = null;
            try {
                coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
                if (coll.next()) {
                    return coll.getId("r_object_id");
                }
            } catch (Exception e) {
                throw new ProcessModelDAOException("Error while retrieving the user id for user " + username, e);
            } finally {
                if (coll != null) {
                    try {
                        coll.close();
                    } catch (DfException e) {}
                }
            }
        }
        throw new IllegalArgumentException("Unable to find object id for method name : " + username);
    }

    public static String getMethodName(IDfSession session, IDfId methodId) throws ProcessModelDAOException {
        // The id goes into single quotes directly; a null methodId fails here, before the try
        // block, so it is not wrapped.
        String query = "select object_name from dm_method where r_object_id = '" + methodId.getId() + "'";
        IDfCollection coll = null;
        try {
            coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
            if (coll.next()) {
                return coll.getString("object_name");
            }
        } catch (Exception e) {
            throw new ProcessModelDAOException("Error while retrieving the method name for method id " + methodId, e);
        } finally {
            if (coll != null) {
                try {
                    coll.close();
                } catch (DfException e) {}
            }
        }
        // Reached only when the query returned no row.
        throw new IllegalArgumentException("Unable to find method name for name for method id " + methodId);
    }

    public static String getObjectName(IDfSession session, IDfId sysobjectId) throws DfException {
        // dm_sysobject(ALL) searches every version of the object, not only the current one.
        String query = "select object_name from dm_sysobject(ALL) where r_object_id = '" + sysobjectId.getId() + "'";
        IDfCollection coll = null;
        try {
            coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
            if (coll.next()) {
                return coll.getString("object_name");
            }
        } finally {
            if (coll != null) {
                try {
                    coll.close();
                } catch (DfException e) {}
            }
        }
        throw new IllegalArgumentException("Unable to find object name for object id " + sysobjectId);
    }    
    
    //    
    // private methods..
    //
    private static void resolveActivitiesByName(ModelContext context, IDfSession session, IDfProcessEx dfProcess, String location,
            Set<String> existingActivityNames, Set<Activity> activitiesWithNullStorageId) throws ProcessModelDAOException {
        // For id-less activities: create and attach a repository activity when the process has
        // none of that name, otherwise detach and reattach the existing id so its type and
        // priority follow the model.
        for (Activity activity : activitiesWithNullStorageId) {
            String actName = activity.getName();
            IDfId dfActId = DmProcessHandler.instance.getActivityId(dfProcess, actName);
            try {
                // A new activity is created only when the handler returns the DF_NULLID instance
                // itself.
                if (dfActId == DfId.DF_NULLID) {
                    IDfActivityEx dfActivity = DmActivityHandler.instance.createNewActivity(context, session, actName, location);
                    dfActId = dfActivity.getObjectId();
                    dfProcess.addActivity(actName, dfActivity.getObjectId(), activity.getActivityType().getName(), activity.getPriority().getValue());
                } else {
                    // Removing before re-adding avoids attaching the same name twice while the
                    // current type name and priority are written.
                    DmProcessHandler.instance.removeActivity(dfProcess, actName);
                    dfProcess.addActivity(actName, dfActId, activity.getActivityType().getName(), activity.getPriority().getValue());

                }
            } catch (Throwable t) {
                throw new ProcessModelDAOException("Error occurred while creating / adding back activity to process: " + actName, t);
            }
            // update activity storageId
            ((ActivityImpl) activity).setStorageId(dfActId.getId());
            // Dropping the name marks the process entry as still used.
            existingActivityNames.remove(actName);
        }
    }

    private static void resolveActivityGroupsByName(IDfSession session, IDfProcessEx dfProcess, String location,
            Set<String> existingActivityNames, Set<ActivityGroup> activitiesWithNullStorageId) throws ProcessModelDAOException {
        // For id-less groups: create one when the process lacks that name, otherwise keep the
        // attached group untouched and just copy its id.
        for (ActivityGroup group : activitiesWithNullStorageId) {
            IDfId dfActId;
            String actName = group.getName();
            dfActId = DmProcessHandler.instance.getActivityGroupId(dfProcess, actName);
            if (dfActId == DfId.DF_NULLID) {
                try {
                    IDfActivityEx dfActivity = DmActivityHandler.instance.createNewActivityGroup(session, actName, location, 1);
                    dfActId = dfActivity.getObjectId();
                    // Groups are attached with a null type and priority 0, unlike activities.
                    dfProcess.addActivity(actName, dfActivity.getObjectId(), null, 0);
                } catch (Throwable t) {
                    throw new ProcessModelDAOException("Error occurred while creating an activity and adding it to process: " + actName, t);
                }
            }
            // update activity storageId
            ((ActivityGroupImpl) group).setStorageId(dfActId.getId());
            existingActivityNames.remove(actName);            
        }
    }

    private static void resolveActivitiesById(ModelContext context, IDfSession session, IDfProcessEx dfProcess, String location,
            Set<String> existingActivityNames, Set<Activity> activitiesWithNonNullStorageId) throws ProcessModelDAOException {
        // For activities with ids: the repository name behind the stored id decides whether the
        // model renamed the activity.
        for (Activity activity : activitiesWithNonNullStorageId) {
            String actName = activity.getName();
            try {
                String storageId = activity.getStorageId();
                // Throws IllegalArgumentException when no activity has that id; the catch below
                // wraps it.
                String activityNameFromDocbase = getActivityNameFromDocbase(session, storageId);
                // Renamed case: e.g. stored id named "Review" in the repository, model name
                // "Approve": "Review" is detached, the object is renamed "Approve" and moved,
                // reattached as "Approve", and "Review" is dropped from the existing set.
                if(!activityNameFromDocbase.equals(actName)) {
                    // Renamed activities are loaded through the model context rather than straight
                    // from the session.
                    IDfActivityEx dfActivity = context.getActivity(session, new DfId(activity.getStorageId()));
                    DmProcessHandler.instance.removeActivity(dfProcess, activityNameFromDocbase);
                    DmActivityHandler.instance.updateNameAndLocation(dfActivity, actName, location);
                    dfProcess.addActivity(actName, new DfId(storageId), activity.getActivityType().getName(), activity.getPriority().getValue());
                    existingActivityNames.remove(activityNameFromDocbase);
                } else {
                    // Unchanged name: still detached and reattached so type and priority follow
                    // the model.
                    DmProcessHandler.instance.removeActivity(dfProcess, activityNameFromDocbase);
                    dfProcess.addActivity(actName, new DfId(storageId), activity.getActivityType().getName(), activity.getPriority().getValue());
                    existingActivityNames.remove(actName);
                }
            } catch (Throwable t) {
                throw new ProcessModelDAOException("Error occurred while resolving activity: " + actName + " for process.", t);
            }
        }
    }
    
    private static void resolveActivityGroupsById(IDfSession session, IDfProcessEx dfProcess, String location,
                                             Set<String> existingGroupNames, Set<ActivityGroup> activitiesWithNonNullStorageId) throws ProcessModelDAOException {
        // Group variant: renamed groups are fetched from the session and reattached with null type
        // and priority 0; groups whose name matches are only dropped from the set, leaving the
        // process untouched.
        for (ActivityGroup group : activitiesWithNonNullStorageId) {
            String actGroupName = group.getName();
            try {
                String storageId = group.getStorageId();
                String activityNameFromDocbase = getActivityNameFromDocbase(session, storageId);
                if(!activityNameFromDocbase.equals(actGroupName)) {
                    IDfActivityEx dfActivity = (IDfActivityEx) session.getObject(new DfId(group.getStorageId()));
                    // Detaches under the old repository name before the rename so the process no
                    // longer lists it.
                    DmProcessHandler.instance.removeActivityGroup(dfProcess, activityNameFromDocbase);
                    DmActivityHandler.instance.updateNameAndLocation(dfActivity, actGroupName, location);
                    dfProcess.addActivity(actGroupName, dfActivity.getObjectId(), null, 0);
                    existingGroupNames.remove(activityNameFromDocbase);
                } else {
                    existingGroupNames.remove(actGroupName);
                }
            } catch (Throwable t) {
                throw new ProcessModelDAOException("Error occurred while resolving activity: " + actGroupName + " for process.", t);
            }
        }
    }    
        
    // Empty storage ids count as missing, the same as null; LinkedHashSet keeps model order so new
    // activities are created in that order.
    private static Set<Activity> getNullStorageActModelObjs(List<Activity> activities) {
        Set<Activity> activitiesWithNullStorageId = new LinkedHashSet<Activity>();
        for (Activity act : activities) {
            if (StringUtils.isEmpty(act.getStorageId())) {
                activitiesWithNullStorageId.add(act);
            }
        }
        return activitiesWithNullStorageId;
    }

    // Same rule as for activities: empty and null storage ids both mark a group as needing name
    // resolution.
    private static Set<ActivityGroup> getNullStorageActGroupModelObjs(List<ActivityGroup> groups) {
        Set<ActivityGroup> activitiesWithNullStorageId = new LinkedHashSet<ActivityGroup>();
        for (ActivityGroup group : groups) {
            if (StringUtils.isEmpty(group.getStorageId())) {
                activitiesWithNullStorageId.add(group);
            }
        }
        return activitiesWithNullStorageId;
    }

    private static String getFolderLocation(IDfProcessEx dfProcess) throws ProcessModelDAOException {
        String processName = null;
        try {
            processName = dfProcess.getObjectName();
            // Folder index 0 is used; the name is read first only for the error message.
            return PackageUtils.getFolderPath(dfProcess, 0);
        } catch (Throwable t) {
            throw new ProcessModelDAOException("Error occurred while finding folder location for process: " + processName, t);
        }
    }

    private static String getActivityNameFromDocbase(IDfSession session, String existingId) throws DfException {
        IDfCollection coll = null;
        // An empty id skips the query and throws IllegalArgumentException, as does a missing row.
        if(!StringUtils.isEmpty(existingId)) {
            String query = "select object_name from dm_activity where r_object_id=" + DfUtil.toQuotedString(existingId);
            try {
                coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
                if (coll.next()) {
                    return coll.getString("object_name");
                } 
            } finally {
                if(null != coll) {
                    // Unlike the other helpers, a close failure here propagates as DfException.
                    coll.close();
                }
            }
        }
        throw new IllegalArgumentException("Unable to find object_name for activity: " + existingId);
    }

    public static IDfId findDocumentumTypeObjectId(IDfSession session, String documentumType) throws ProcessModelDAOException {
        // Type names are quoted with DfUtil.toQuotedString; the first matching row is used.
        String query = "select r_object_id from dm_type where name =" + DfUtil.toQuotedString(documentumType);
        IDfCollection coll = null;
        try {
            coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
            if(coll.next()) {
                return coll.getId("r_object_id");
            } 
        } catch (DfException e) {
            // Both a query failure and a missing type raise ProcessModelDAOException, so callers
            // handle a single exception type.
            throw new ProcessModelDAOException("Error occurred while finding object id for documentum type: " + documentumType);
            
        } finally {
            if(null != coll) {
                try {
                    coll.close();
                } catch (DfException e) {}
            }
        }
        throw new ProcessModelDAOException("Unable to find type object id for documentum type : " + documentumType);
    }

    public static String findDocumentumTypeName(IDfSession session, IDfId objectId) throws ProcessModelDAOException {
        // Reverse lookup from type object id to type name, with the id placed in single quotes.
        String query = "select name from dm_type where r_object_id ='" + objectId.getId() + "'";
        IDfCollection coll = null;
        try {
            coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
            if(coll.next()) {
                return coll.getString("name");
            } 
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error occurred while finding type name for id : " + objectId.getId());
        } finally {
            if(null != coll) {
                try {
                    coll.close();
                } catch (DfException e) {}
            }
        }        
        // Reached only when no type has that id.
        throw new ProcessModelDAOException("Unable to find type name for id : " + objectId.getId());
    }

    // True at the first flow whose target activity has the given type; an empty list gives false.
    public static boolean isAnyFlowToActivityOfRequiredType(List<SequenceFlow> flows, ActivityType requiredType) {
        for(SequenceFlow flow : flows) {
            if(flow.getTo().getActivityType() == requiredType) {
                return true;
            }
        }
        return false;
    }
    
    // Keeps the flows whose type is NOT among the given types, so the listed types are removed;
    // passing no types keeps every flow.
    public static List<SequenceFlow> filterByFlowType(List<SequenceFlow> flows, FlowType... types) {
        List<SequenceFlow> filteredFlows = new ArrayList<SequenceFlow>();
        List<FlowType> filteredFlowTypes = Arrays.asList(types);
        for(SequenceFlow flow : flows) {
            if(!filteredFlowTypes.contains(flow.getFlowType())) {
                filteredFlows.add(flow);
            }
        }
        return filteredFlows;        
    }

    // True when every outgoing flow's type is in the given set; an activity with no outgoing flows
    // returns true, and giving no types returns false as soon as any flow exists.
    public static boolean isAllDestinationFlowOfRequiredType(Activity thisActivity, FlowType... requiredTypes) {
        Set<FlowType> allowedTypes = new HashSet<FlowType>(Arrays.asList(requiredTypes));
        for(SequenceFlow flow : thisActivity.getDestFlows()) {
            if(!allowedTypes.contains(flow.getFlowType())) {
                return false;
            }
        }
        return true;
    }

    public static void deleteRelations(IDfSession session, IDfId objectId) throws DfException {
        // Deletes, in one exec query, relations of the three listed relation names whose parent is
        // the given object.
        StringBuilder dqlQuery = new StringBuilder("delete dm_relation objects where relation_name in ('dm_wf_package_form', 'dm_wf_email_template', " +
                                                     "'dm_bpm_email_template') and ");
        dqlQuery.append(" parent_id='").append(objectId.getId()).append("'");
        // The collection returned by the exec query is closed at once; its contents are not read.
        DocbaseUtils.executeQuery(session, dqlQuery.toString(), IDfQuery.DF_EXEC_QUERY).close();
    }

}
