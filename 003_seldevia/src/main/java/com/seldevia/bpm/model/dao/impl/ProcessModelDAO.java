/*
 * Moves workflow process models between an EMF Process model and dm_process repository objects
 * (IDfProcessEx): it creates, finds, reads, updates, versions, deletes, checks out and sets the
 * definition state of these objects. Write paths first rebuild the dependent objects (flow links,
 * performer info, activities and activity groups) in updateDependentObjects, then save the model
 * itself through DmProcessHandler.saveProcessModel; the single-pass methods chain both steps. Read
 * paths find the object by folder and name with one shared where-clause format. They load the
 * model through DmProcessHandler, then overwrite its storage id, definition state and version
 * labels from the repository object. Most public methods wrap failures in
 * ProcessModelDAOException, with whatever name, location or id was known when the failure
 * happened.
 */
package com.seldevia.bpm.model.dao.impl;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.RunningWorkflowState;
import com.seldevia.bpm.model.dao.VersionScheme;
import com.seldevia.bpm.model.docbase.DmActivityHandler;
import com.seldevia.bpm.model.docbase.DmProcessHandler;
import com.seldevia.bpm.model.docbase.DmProcessState;
import com.seldevia.bpm.model.docbase.flow.DmFlowHandler;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.impl.ProcessImpl;
import com.seldevia.bpm.model.utils.EMFUtils;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.model.utils.XMLPersistence;
import com.seldevia.bps.ResourceContext;
import com.seldevia.bps.ServiceDefinitionConfigError;
import com.seldevia.bps.services.ResourceContextImpl;
import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfVersionPolicy;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * A single-constant enum serves as a stateless singleton; callers use INSTANCE, and the only
 * shared state is the static final fields below.
 */
enum ProcessModelDAO {

    INSTANCE;

    /**
     * MessageFormat reads a doubled single quote as one literal quote, so location /Sys and name P
     * give: dm_process where FOLDER('/Sys') and object_name='P'. find prefixes it with a select,
     * and findProcessObject uses it as a qualification.
     */
    private static final Format findProcessQuery = new MessageFormat(
            "dm_process where FOLDER(''{0}'') and object_name=''{1}''");

    /**
     * Cached handler singletons, so each call does not have to look them up again.
     */
    private static final DmProcessHandler processHandlerInstance = DmProcessHandler.instance;

    private static final DmProcessState processStateInstance = DmProcessState.instance;

    /**
     * Raw definition-state codes, compared with getDefinitionState() in read only when the process
     * engine is not installed.
     */
    private static final int INSTALLED = 2;

    private static final int VALIDATED = 1;

    /**
     * Works on a deep copy whose storage id is cleared, so only the copy, never the caller's
     * model, goes to the repository. The object and its dependents are created first, then the
     * model is saved with process engine required set to true. Returns the new object id. Any
     * Throwable is wrapped with the model name and location.
     */
    public IDfId createNewProcessInSinglePass(IDfSession session, Process processModel,
            String location, ModelContext context) throws ProcessModelDAOException {
        try {
            // Work on a copy of the model
            Process processModelClone = EcoreUtil.copy(processModel);
            // Clear the storage id
            ModelUtils.clearStorageId(processModelClone);

            // Creation must come first so that updateInternal has a repository object to save the
            // model into.
            IDfProcessEx dfProcess = createInternal(context, session, processModelClone, location);
            updateInternal(context, session, dfProcess, processModelClone, true);

            return dfProcess.getObjectId();
        } catch (Throwable throwable) {
            throw new ProcessModelDAOException("Error occured while creating process", throwable,
                    processModel.getName(), location, null);
        }

    }

    /**
     * Same creation path as the single-pass method, but saveProcessModel is never called, so only
     * the process object and its dependent objects are written. A fresh ModelContext is used.
     * Failures in copying or in clearing the storage id are not wrapped here; createInternal wraps
     * its own failures.
     */
    public IDfProcessEx createNewProcessWithoutUpdate(IDfSession session, Process processModel,
            String location) throws ProcessModelDAOException {

        ModelContext context = new ModelContext();
        Process processModelClone = EcoreUtil.copy(processModel);
        // Clear the storage id
        ModelUtils.clearStorageId(processModelClone);
        return createInternal(context, session, processModelClone, location);
    }

    /**
     * Creates the empty dm_process under the given folder with the model's name, then builds its
     * dependent objects from the model. Callers pass a copy with a cleared storage id.
     */
    private IDfProcessEx createInternal(ModelContext context, IDfSession session,
            Process processModel, String location) throws ProcessModelDAOException {

        try {
            IDfProcessEx dfProcess = processHandlerInstance.createNewProcess(context, session,
                    processModel.getName(), location);
            updateDependentObjects(context, session, dfProcess, processModel);
            return dfProcess;
        } catch (Throwable throwable) {
            throw new ProcessModelDAOException("Error occured while creating process", throwable,
                    processModel.getName(), location, null);
        }

    }

    /**
     * Rebuilds the dependent objects of a process to match the model. Links and performer info are
     * removed outright. Existing activity and group names are recorded first, so that after the
     * model's activities are created or updated, those the model no longer has can be detached
     * from the process. The detached ones are destroyed only after the save. Any Throwable is
     * wrapped with the process name.
     */
    public void updateDependentObjects(ModelContext context, IDfSession session,
            IDfProcessEx dfProcess, Process processModel) throws ProcessModelDAOException {
        try {
            // remove existing flow links
            DmFlowHandler.instance.removeAllProcessLinks(dfProcess);
            DmProcessHandler.instance.removeAllPerformerInfo(dfProcess);
            // These snapshots must be taken before the update calls, which receive them and may
            // add objects that must not be counted as existing.
            Set<String> existingActivityNames = DmProcessHandler.instance
                    .findExistingActivityNames(dfProcess);
            Set<String> existingGroupNames = DmProcessHandler.instance
                    .findExistingActivityGroupNames(dfProcess);

            // create/update activity and activity group objects into the docbase
            ModelUtils.updateDependentActivities(session, context, dfProcess, processModel,
                    existingActivityNames);
            ModelUtils.updateDependentActivityGroups(session, context, dfProcess, processModel,
                    existingGroupNames);

            // remove the activities which are no longer in the model
            Set<IDfId> deletableActivities = ModelUtils.removeDeletableActivitiesFromProcess(
                    dfProcess, existingActivityNames);
            Set<IDfId> deletableActivityGroups = ModelUtils
                    .removeDeletableActivityGroupsFromProcess(dfProcess, existingGroupNames);

            // Saves the process with the detached references first, so the activity objects are
            // destroyed only after the saved process has stopped pointing at them.
            dfProcess.save();

            // Delete the deletable activities
            DmActivityHandler.instance.destroyActivities(session, deletableActivities);
            DmActivityHandler.instance.destroyActivities(session, deletableActivityGroups);

        } catch (Throwable t) {
            throw new ProcessModelDAOException(
                    "Error occurred while creating dependent object for process: "
                            + processModel.getName(), t);
        }
    }

    /**
     * Returns the id of the first matching dm_process, or DF_NULLID when none matches. Unlike
     * findProcessObject, it does not throw when nothing is found.
     */
    public IDfId find(IDfSession session, String processName, String location)
            throws ProcessModelDAOException {
        IDfCollection coll = null;
        try {
            // For name P in /Sys this runs: select r_object_id from dm_process where
            // FOLDER('/Sys') and object_name='P'.
            String query = "select r_object_id from " + getWhereClause(processName, location);
            coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
            return (coll.next() ? coll.getId("r_object_id") : DfId.DF_NULLID);

        } catch (Throwable throwable) {
            throw new ProcessModelDAOException("Error occured while finding process from Docbase",
                    throwable, processName, location, null);
        } finally {
            // The collection is always closed, including on error; a failure during close is
            // ignored so it cannot hide the result or the original exception.
            if (coll != null) {
                try {
                    coll.close();
                } catch (DfException ignore) {
                }
            }
        }
    }

    /**
     * Both values are escaped with DfUtil.escapeQuotedString before they go inside the quoted
     * literals. Location comes first to match placeholder {0}, and the name fills {1}.
     */
    private static String getWhereClause(String processName, String location) {
        return findProcessQuery.format(new Object[] {
                DfUtil.escapeQuotedString(location), DfUtil.escapeQuotedString(processName)
        });
    }

    /**
     * Resolves the object by name and folder, throwing if it is absent, then reads it with
     * isProcessEngineInstalled true, so the definition-state check is skipped. The id is recorded
     * before the read so that a later failure can report it.
     */
    public Process read(IDfSession session, String processName, String location)
            throws ProcessModelDAOException {
        IDfId processId = null;
        IDfProcessEx dfProcess;
        try {
            dfProcess = findProcessObject(session, processName, location);
            processId = dfProcess.getObjectId();
            return read(session, dfProcess, true);
        } catch (Throwable throwable) {
            throw new ProcessModelDAOException("Error occured while reading process " + processName
                    + "  from Docbase", throwable, processName, location, processId);
        }
    }

    /**
     * Only a DfException from getObject is wrapped here; the inner read wraps its own failures. A
     * ClassCastException propagates if the id is not a process.
     */
    public Process read(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        try {
            return read(session, (IDfProcessEx) session.getObject(processId), true);
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error occured while reading processId: "
                    + processId + " from docbase", e, null, processId);
        }
    }

    /**
     * Loads the model, then sets its storage id, definition state and version labels from the
     * repository object. When the engine is not installed, only definitions in state 1 or 2 may be
     * read; for example, state 0 fails.
     */
    public Process read(final IDfSession session, final IDfProcessEx dfProcess,
            final boolean isProcessEngineInstalled) throws ProcessModelDAOException {
        String processName = null;
        IDfId processId = null;
        try {
            processId = dfProcess.getObjectId();
            processName = dfProcess.getObjectName();
            if (!isProcessEngineInstalled
                    && dfProcess.getDefinitionState() != VALIDATED
                    && dfProcess.getDefinitionState() != INSTALLED) {

                System.out.println("processId + \" \" + dfProcess.getDefinitionState() + \" \" + dfProcess.getString(\"r_definition_state\") = "
                                + processId + " " + dfProcess.getDefinitionState() + " "
                                + dfProcess.getString("r_definition_state"));

                // The catch block below catches this and wraps it again, together with the process
                // name and id.
                throw new ProcessModelDAOException("Workflow Manager Process :" + processName
                        + " is not in validated or installed state");

            }
            // The model is loaded before its transient fields are overwritten, because
            // loadTransientInfo needs the model instance.
            Process processModel = readInternal(session, dfProcess, isProcessEngineInstalled);
            loadTransientInfo(dfProcess, processModel);

            // Logs the serialized model only when debug logging is on.
            printModel(processModel);
            return processModel;
        } catch (Throwable throwable) {
            throw new ProcessModelDAOException("Error occured while reading process " + processName
                    + "from Docbase", throwable, processName, processId);
        }
    }

    /**
     * Storage id and definition state are replaced. Version labels are appended with addAll
     * without clearing the list first, unlike refreshModelWithStorageInfo. The cast requires the
     * model to be a ProcessImpl.
     */
    private void loadTransientInfo(IDfProcessEx dfProcess, Process processModel)
            throws ProcessModelDAOException, DfException {
        // update transient information such as storage id, definition state and
        // version labels on the model. Do this irrespective of whatever may
        // already be set on the model.
        ModelUtils.clearStorageId(processModel);
        ModelUtils.updateStorageId(dfProcess, processModel);

        // Set the Definition State
        ((ProcessImpl) processModel).setDefinitionState(DefinitionState.get(dfProcess
                .getDefinitionState()));
        processModel.getVersionLabels().addAll(
                DmProcessHandler.instance.getProcessVersionLabels(dfProcess));
    }

    /**
     * Tries to deserialize the model from page 0 of the xml content, using a URI built from the
     * object id. On any failure it logs a warning and rebuilds the model from repository objects
     * with the engine treated as installed. Neither path applies loadTransientInfo.
     */
    public Process getStoredXMLModel(IDfSession session, IDfProcessEx dfProcess) throws Exception {
        try {
            // read serialized xml content of the process
            ByteArrayInputStream is = dfProcess.getContentEx("xml", 0);
            return (Process) new XMLPersistence().loadEObject(is, URI.createURI(dfProcess
                    .getObjectId().getId()));
        } catch (Throwable ignore) {
            DfLogger.warn(this, "Error occurred while attempting to load model from xml content",
                    new String[] {
                    }, ignore);
            return readInternal(session, dfProcess, true);
        }
    }

    /**
     * Scans the rendition formats for one equal to xml. Any error while querying or iterating is
     * swallowed and yields false, and the collection is closed in every case.
     */
    public boolean isXMLModelStored(IDfProcessEx dfProcess) {
        IDfCollection coll = null;
        try {
            coll = dfProcess.getRenditions("full_format");
            while (coll.next()) {
                if (coll.getString("full_format").equals("xml")) {
                    return true;
                }
            }
            return false;
        } catch (Throwable ignore) {

        } finally {
            if (coll != null) {
                try {
                    coll.close();
                } catch (DfException e) {
                }
            }
        }

        return false;
    }

    /**
     * Each load gets its own ModelContext, which is cleared once the model is built so nothing
     * cached in it outlives this call.
     */
    private Process readInternal(IDfSession session, IDfProcessEx dfProcess,
            final boolean processEngineInstalled) throws Exception {
        ModelContext context = new ModelContext();
        Process processModel = processHandlerInstance.loadProcessModel(session, dfProcess, context,
                processEngineInstalled);
        context.clear();

        return processModel;
    }

    /**
     * Saves the model onto the given process through updateInternal and does not rebuild
     * dependents itself. processId starts at DF_NULLID, so the exception carries an id even if
     * getObjectId fails.
     */
    public void updateProcessAndDependentObjects(ModelContext context, IDfSession session,
            IDfProcessEx dfProcess, Process processModel, final boolean isProcessEngineRequired)
            throws ProcessModelDAOException {
        IDfId processId = DfId.DF_NULLID;
        try {
            processId = dfProcess.getObjectId();
            updateInternal(context, session, dfProcess, processModel, isProcessEngineRequired);
        } catch (Throwable throwable) {
            throw new ProcessModelDAOException("Error occured while updating process "
                    + processModel.getName() + " in Docbase", throwable, processModel.getName(),
                    processId);
        }
    }

    /**
     * The single place where the model is saved; isProcessEngineRequired is passed on to
     * saveProcessModel unchanged.
     */
    private void updateInternal(ModelContext context, IDfSession session, IDfProcessEx dfProcess,
            Process processModel, boolean isProcessEngineRequired) throws DfException,
            ServiceDefinitionConfigError, ProcessModelDAOException {
        processHandlerInstance.saveProcessModel(context, session, dfProcess, processModel,
                isProcessEngineRequired);
    }

    /**
     * Loads the process by id, rebuilds its dependents, and then saves the model, using one shared
     * context for both steps. Unlike the create path, the caller's model is used directly, without
     * a copy and without clearing its storage id.
     */
    public void updateSinglePass(IDfSession session, IDfId processId, Process processModel)
            throws ProcessModelDAOException {

        try {
            ModelContext context = new ModelContext();
            IDfProcessEx dfProcess = (IDfProcessEx) session.getObject(processId);
            updateDependentObjects(context, session, dfProcess, processModel);
            updateInternal(context, session, dfProcess, processModel, true);
        } catch (Throwable throwable) {
            throw new ProcessModelDAOException("Error occured while updating process "
                    + processModel.getName() + " in Docbase", throwable, processModel.getName(),
                    processId);
        }
    }

    /**
     * Resolves the id and delegates. Only a DfException from the lookup is wrapped here.
     */
    public void delete(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        try {
            delete(session, (IDfProcessEx) session.getObject(processId));
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error occured while deleting process from docbase",
                    e, null, processId);
        }
    }

    /**
     * Aborted workflows are destroyed first, then the process, then its activity and group
     * objects. Only DfException is wrapped, so runtime errors propagate unchanged.
     */
    public void delete(IDfSession session, IDfProcessEx dfProcess) throws ProcessModelDAOException {
        String processName = null;
        IDfId processId = DfId.DF_NULLID;
        try {
            dfProcess.destroyAbortedWorkflows();
            processId = dfProcess.getObjectId();
            processName = dfProcess.getObjectName();
            // The ids must be collected while the process still exists, because destroy removes
            // the object they are read from.
            Set<IDfId> actIds = DmProcessHandler.instance.findActivityIds(dfProcess);
            dfProcess.destroy();
            // delete the activities and activity groups which are no longer
            // pointed to by the process
            DmActivityHandler.instance.destroyActivities(session, actIds);

        } catch (DfException e) {
            throw new ProcessModelDAOException("Error occured while deleting process from docbase",
                    e, processName, processId);
        }
    }

    /**
     * Loads the process by id and asks it directly; a DfException from either step is wrapped with
     * the id.
     */
    public boolean hasAbortedWorkflowInstances(IDfSession session, IDfId processId)
            throws ProcessModelDAOException {
        try {
            return ((IDfProcessEx) session.getObject(processId)).hasAbortedWorkflow();
        } catch (DfException e) {
            throw new ProcessModelDAOException(
                    "Error occured while finding if the process has aborted workflow instances", e,
                    null, processId);
        }
    }

    /**
     * Checks out with all three arguments null. The name and id are read first, so any failure
     * after that can report them.
     */
    public void checkout(IDfProcessEx dfProcess) throws ProcessModelDAOException {
        String processName = null;
        IDfId processId = DfId.DF_NULLID;

        try {
            processId = dfProcess.getObjectId();
            processName = dfProcess.getObjectName();
            dfProcess.checkoutEx(null, null, null);
        } catch (Throwable t) {
            throw new ProcessModelDAOException("Error occured while checking out process", t,
                    processName, processId);
        }
    }

    /**
     * Only DfException is wrapped; processName stays null if the object cannot be loaded.
     */
    public void cancelCheckout(IDfSession session, IDfId processId)
            throws ProcessModelDAOException {
        String processName = null;
        try {
            IDfProcessEx dfProcess = (IDfProcessEx) session.getObject(processId);
            processName = dfProcess.getObjectName();
            dfProcess.cancelCheckout();
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error occured while cancel checking out process", e,
                    processName, processId);
        }
    }

    /**
     * Checks in a new version, rebuilds its dependents, and then saves the model onto that new
     * version with process engine required set to true. The object returned is the checked-in
     * version, not the argument.
     */
    public IDfProcessEx checkinSinglePass(ModelContext context, IDfSession session,
            IDfProcessEx dfProcess, Process processModel, VersionScheme versionScheme)
            throws ProcessModelDAOException {
        IDfProcessEx checkedInProcess = checkinProcessAndCreateDependentObjects(context, session,
                dfProcess, processModel, versionScheme);
        updateProcessAndDependentObjects(context, session, checkedInProcess, processModel, true);
        return checkedInProcess;
    }

    /**
     * Checks in dfProcess as a new version labelled from the scheme and policy. The flow links,
     * activities and activity groups that the new version carries are removed, then rebuilt from a
     * copy of the model whose storage id is cleared. Only DfException is wrapped; other errors
     * propagate unchanged.
     */
    public IDfProcessEx checkinProcessAndCreateDependentObjects(ModelContext context,
            IDfSession session, IDfProcessEx dfProcess, Process processModel,
            VersionScheme versionScheme) throws ProcessModelDAOException {
        String processName = null;
        IDfId processId = DfId.DF_NULLID;
        // Work on a copy of the model
        Process processModelCopy = EcoreUtil.copy(processModel);

        try {
            processId = dfProcess.getObjectId();
            processName = dfProcess.getObjectName();

            String label = getVersionLabel(versionScheme, dfProcess.getVersionPolicy());
            // Treats the returned id as the new version and reloads it through the context, so the
            // later steps modify that version rather than the object that was checked in.
            IDfId newId = dfProcess.checkin(false, label);
            dfProcess = context.getProcess(session, newId);

            // remove existing flow links and activities
            DmFlowHandler.instance.removeAllProcessLinks(dfProcess);
            DmProcessHandler.instance.removeActivitiesFromDfProcess(dfProcess,
                    DmProcessHandler.instance.findExistingActivityNames(dfProcess));
            DmProcessHandler.instance.removeActivitiesFromDfProcess(dfProcess,
                    DmProcessHandler.instance.findExistingActivityGroupNames(dfProcess));

            // Clear the storage id
            ModelUtils.clearStorageId(processModelCopy);
            updateDependentObjects(context, session, dfProcess, processModelCopy);
            // Saves the new version again after updateDependentObjects, which has already saved it
            // once.
            dfProcess.save();
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error occured while checking in process", e,
                    processName, processId);
        }
        return dfProcess;
    }

    /**
     * Resolves the id and delegates; any Throwable, including a failed cast, is wrapped with the
     * model name and id.
     */
    public void refreshModelWithStorageInfo(IDfSession session, Process processModel,
            IDfId processId) throws ProcessModelDAOException {
        try {
            refreshModelWithStorageInfo(session, processModel, (IDfProcessEx) session
                    .getObject(processId));
        } catch (Throwable t) {
            throw new ProcessModelDAOException(
                    "Error occurred while updating storage info for model for process", t,
                    processModel.getName(), processId);
        }

    }

    /**
     * Overwrites storage id, owner, version labels and definition state on the model from the
     * repository object. The owner becomes an external reference to the id of the owner user. The
     * labels are cleared and then copied in index order, so the list matches the object exactly.
     */
    public void refreshModelWithStorageInfo(IDfSession session, Process processModel,
            IDfProcessEx dfProcess) throws DfException, ProcessModelDAOException {
        // Clear storage info and set it as appropriate
        ModelUtils.clearStorageId(processModel);
        ModelUtils.updateStorageId(dfProcess, processModel);

        processModel.setOwner(ModelUtils.createExternalReference(ModelUtils.getUserId(session,
                dfProcess.getOwnerName()).getId()));
        processModel.getVersionLabels().clear();
        for (int i = 0; i < dfProcess.getVersionLabelCount(); i++) {
            processModel.getVersionLabels().add(dfProcess.getVersionLabel(i));
        }

        // Set the process states
        ((ProcessImpl) processModel).setDefinitionState(DefinitionState.get(dfProcess
                .getDefinitionState()));
    }

    /**
     * Builds the checkin label list from the version policy and adds CURRENT. For example, a minor
     * scheme with next minor label 1.1 yields "1.1,CURRENT". Minor is checked first, then major,
     * then same; any other scheme throws.
     */
    private String getVersionLabel(VersionScheme versionScheme, IDfVersionPolicy versionPolicy)
            throws DfException, ProcessModelDAOException {
        StringBuilder label = new StringBuilder();
        if (versionScheme.isMinorVersion()) {
            label.append(versionPolicy.getNextMinorLabel());
        } else if (versionScheme.isMajorVersion()) {
            label.append(versionPolicy.getNextMajorLabel());
        } else if (versionScheme.isSameVersion()) {
            label.append(versionPolicy.getSameLabel());
        } else
            throw new ProcessModelDAOException("Unsupported version scheme " + versionScheme);

        label.append(",").append("CURRENT");
        return label.toString();
    }

    /**
     * Sets the definition state to VALIDATED through DmProcessState.
     */
    public void validate(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        processStateInstance.setState(session, processId, DefinitionState.VALIDATED);
    }

    /**
     * Install is the only transition here that passes a RunningWorkflowState along with the new
     * state.
     */
    public void install(IDfSession session, IDfId processId, RunningWorkflowState workflowState)
            throws ProcessModelDAOException {
        processStateInstance.setState(session, processId, DefinitionState.INSTALLED, workflowState);
    }

    /**
     * Uninstalling sets the same VALIDATED state that validate sets.
     */
    public void uninstall(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        processStateInstance.setState(session, processId, DefinitionState.VALIDATED);
    }

    public void draft(IDfSession session, IDfId processId) throws ProcessModelDAOException {
        processStateInstance.setState(session, processId, DefinitionState.DRAFT);
    }

    /**
     * Unlike find, this returns the loaded object, and it throws when no object matches instead of
     * returning null or DF_NULLID.
     */
    private static IDfProcessEx findProcessObject(IDfSession session, String processName,
            String location) throws ProcessModelDAOException {
        IDfProcessEx dfProcess;
        try {
            dfProcess = (IDfProcessEx) session.getObjectByQualification(getWhereClause(processName,
                    location));
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error occurred while finding process object: "
                    + processName + " located in: " + location, e);
        }
        if (dfProcess == null) {
            throw new ProcessModelDAOException("Unable to find process object: " + processName
                    + " located in: " + location);
        }
        return dfProcess;
    }

    /**
     * Serializes the model to a string, turns it into a file through a ResourceContext, adds that
     * file as an xmi rendition, and saves the process. The context is destroyed in finally, on
     * success or failure.
     */
    public void writeModelAsRendition(IDfProcessEx dfProcess, Process processModel)
            throws DfException {
        String modelStr = EMFUtils.getModelXMLAsString(processModel);
        ResourceContext ctx = new ResourceContextImpl();
        try {
            File modelFile = ClassConversionUtils.convertToFile(ctx, modelStr);
            dfProcess.addRendition(modelFile.getAbsolutePath(), "xmi");
            dfProcess.save();
        } finally {
            ctx.destroy();
        }
    }

    /**
     * Logs only when debug is enabled: the full XML for a model, or a warning when the model is
     * null. Serialization errors are logged and never reach the caller, so reads cannot fail
     * because of this step.
     */
    private void printModel(Process processModel) {
        try {
            if (DfLogger.isDebugEnabled(this)) {
                if (processModel != null) {
                    String str = EMFUtils.getModelXMLAsString(processModel);
                    DfLogger.debug(this, str, (String[]) null, null);
                } else {
                    DfLogger.warn(this, "Model is null", (String[]) null, null);
                }
            }
        } catch (Throwable t) {
            DfLogger.error(this, "Error serializing the model", null, t);
        }
    }

    /**
     * Same as the name-based read above, except that the caller's flag decides whether the
     * validated-or-installed state check applies.
     */
    public Process read(IDfSession session, String processName, String location,
            final boolean processEngineInstalled) throws ProcessModelDAOException {
        IDfId processId = null;
        IDfProcessEx dfProcess;
        try {
            dfProcess = findProcessObject(session, processName, location);
            processId = dfProcess.getObjectId();
            return read(session, dfProcess, processEngineInstalled);
        } catch (Throwable throwable) {
            throw new ProcessModelDAOException("Error occured while reading process " + processName
                    + "  from Docbase", throwable, processName, location, processId);
        }
    }

}
