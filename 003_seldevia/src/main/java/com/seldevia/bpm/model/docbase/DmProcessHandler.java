/*
 * Converts a repository process object into an in-memory Process model and writes a model back
 * onto such an object. Loading verifies the signature, then builds process data, references,
 * default settings, activity skeletons, activity groups, flows, notifications, instructions, UI
 * data, schemas and correlation sets. Only after all of those are present does it load each
 * activity's full configuration, and, with a process engine installed, it may add a generated
 * Initiate activity. Saving clears the object's contents, relations and activity performers,
 * rewrites every part from the model, stores the signature last and calls save once. The
 * ModelContext links activity and group models to their repository objects during these passes,
 * and helper methods read activity and group names or ids from the process's repeating attributes.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.impl.ModelContext;
import com.seldevia.bpm.model.docbase.flow.DmFlowHandler;
import com.seldevia.bpm.model.docbase.resolver.ResolverUtils;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.AuditLevel;
import com.seldevia.bpm.model.process.DefaultProcessSettings;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Single-constant enum used as a stateless singleton; callers go through instance, and the only
 * state is the two static constants.
 */
public enum DmProcessHandler
{
    instance;

    /**
     * Shared factory for the repository references, default Initiate activities, characteristics
     * and sequence flows that this handler creates.
     */
    private static final ModelFactory modelFactory = ModelFactory.INSTANCE;

    /**
     * Repeating attribute holding the ids of the process's activity groups; read by
     * loadActivityGroups and findActivityGroupIds.
     */
    private static final String ACT_GROUP_ID = "act_group_id";

    /**
     * The context creates the object, which is named and linked into the folder given by location,
     * then saved at once so the caller gets a persisted object with an id.
     */
    public IDfProcessEx createNewProcess(ModelContext context, IDfSession session, String processName,
            String location) throws DfException
    {
        IDfProcessEx process = context.createProcess(session);
        process.setObjectName(processName);
        process.link(location);

        process.save();

        return process;
    }

    /**
     * Step order matters: skeleton activities must be in the model and registered in the context
     * before groups, flows and the per-activity configuration pass. UI data must be loaded before
     * the Initiate activity is added, because that step reads the model's process UI info.
     */
    public Process loadProcessModel(IDfSession session, IDfProcessEx dfProcess, ModelContext context,
            boolean isProcessEngineInstalled) throws DfException, IncompatibleVersionException,
            ProcessModelDAOException
    {
        Process processModel = ProcessFactory.eINSTANCE.createProcess();

        // Runs before any model field is filled, so anything it throws aborts the load without a
        // partly built model.
        DmProcessSignatureHandler.instance.loadAndVerifyProcessSignature(dfProcess);

        processModel.setName(dfProcess.getObjectName());
        processModel.setDescription(dfProcess.getSubject());

        ProcessData processData = loadProcessData(dfProcess);
        processModel.setProcessData(processData);

        ExternalReference processParameterForm = DmProcessDataHandler.instance
                .loadProcessParameterForm(dfProcess);
        processModel.setProcessParameterForm(processParameterForm);

        boolean showDocumentNameInPackage = DmPackageControlSetting.instance
                .loadShowDocumentNameInPackage(session, dfProcess);
        processModel.setShowDocumentNameInPackage(showDocumentNameInPackage);

        // Process category settings
        String creatorName = dfProcess.getCreatorName();
        // The creator name fills the reference's name-like fields, and the user id is looked up by
        // that same name.
        processModel.setCreator(modelFactory.createParameterizableDocumentumReference(creatorName,
                "dm_user", creatorName, creatorName,
                DocbaseConfigUtils.getUserId(session, creatorName)));

        // The reference takes its name from getACLName, which may be the template ACL's name, but
        // its id is always the process's own ACL object id.
        String aclName = getACLName(session, dfProcess.getACL());
        processModel.setAcl(modelFactory.createParameterizableDocumentumReference(aclName, "dm_acl",
                aclName, aclName, dfProcess.getACL().getObjectId().getId()));

        String ownerName = dfProcess.getOwnerName();
        processModel.setOwner(modelFactory.createParameterizableDocumentumReference(ownerName,
                "dm_user", ownerName, ownerName, DocbaseConfigUtils.getUserId(session, ownerName)));

        // Call third party webservice settings
        if (Configuration.isServer65(session))
        {
            // The web service target namespace is read only when Configuration.isServer65 reports
            // true for this session; otherwise the model keeps its default.
            processModel.setWebServiceTargetNamespace(dfProcess.getTargetNamespaceURI());
        }

        // Load Default settings
        DefaultProcessSettings defaultProcessSettings = loadProcessDefaultSettings(dfProcess);
        processModel.setDefaultSettings(defaultProcessSettings);

        // Each skeleton is registered in the context with its repository activity, and the loop
        // near the end of this method finds activities through that mapping.
        List<Activity> activityModelObjs = loadSkeletolActivities(session, dfProcess,
                processModel.getProcessData(), context, isProcessEngineInstalled);
        processModel.getActivities().addAll(activityModelObjs);

        Collection<ActivityGroup> activityGroups = loadActivityGroups(session, dfProcess,
                processModel.getProcessData(), context);
        processModel.getActivityGroups().addAll(activityGroups);
        // Runs after loadActivityGroups has registered the groups in the context, so group
        // membership can be filled in on the activity models.
        DmActivityHandler.instance.loadActivityGroupInfoForActivityModel(context, activityModelObjs);

        // Flows are loaded after activities and groups are in processModel, which the flow handler
        // receives.
        List<SequenceFlow> flows = DmFlowHandler.instance.loadSequenceFlows(session, dfProcess,
                processModel, context, isProcessEngineInstalled);
        processModel.getFlows().addAll(flows);

        // The notification map is merged into the default settings set above;
        // loadProcessDefaultSettings always returns an object, so the chain has no null link.
        processModel
                .getDefaultSettings()
                .getDefaultEventNotificationTemplate()
                .putAll(
                        DmNotificationHandler.instance.loadEmailNotifications(session, dfProcess
                                .getObjectId()));

        processModel
                .setWorkflowInstructions(DmProcessWorkflowInstructions.instance
                        .loadProcessWorkflowInstuctions(dfProcess));

        loadUIData(session, dfProcess, processModel, isProcessEngineInstalled);

        // Schemas are attached to the packages already loaded into the process data.
        DmProcessDataHandler.instance
                .loadPackageSchemas(dfProcess, processModel.getProcessData().getPackages());

        processModel.getCorrelationSets().addAll(DmCorrelationSetHandler.instance
                .loadCorrelationSets(dfProcess, processModel.getProcessData()));

        // Activity configuration load
        for (Activity actModel : activityModelObjs)
        {
            // Finds the repository activity through the mapping that loadSkeletolActivities stored
            // for this model, so configuration sees the whole model as built above.
            IDfActivityEx activity = context.getActivity(actModel);

            DmActivityHandler.instance.loadActivityConfiguration(session, actModel, activity,
                    processModel, dfProcess, isProcessEngineInstalled);
        }

        if (isProcessEngineInstalled)
        {
            // Runs only when a process engine is installed, and after loadUIData, since the check
            // depends on the start-activity UI info.
            appendInitActivityToPre60Process(processModel, activityModelObjs);
        }

        return processModel;
    }

    /**
     * For an instance-class ACL whose r_template_id attribute exists and is not null, returns the
     * template ACL's name; otherwise returns the ACL's own name. findAttrIndex returning -1 means
     * the attribute is absent, and the name then comes from the ACL itself.
     */
    private String getACLName(IDfSession session, IDfACL acl) throws DfException
    {
        if (acl.getACLClass() == IDfACL.DF_ACL_INSTANCE && acl.findAttrIndex("r_template_id") != -1
                && !acl.getId("r_template_id").isNull())
        {
            return ((IDfACL) session.getObject(acl.getId("r_template_id"))).getObjectName();
        }
        return acl.getObjectName();
    }

    /**
     * Sorts activities into INITIATE found or BEGIN list. With no INITIATE activity and at least
     * one start-activity link in the UI info, it creates a default Initiate activity placed at the
     * start-activity UI position and links it to each BEGIN activity. For example, BEGIN
     * activities A and B give flows GEN0 to A and GEN1 to B.
     */
    private void appendInitActivityToPre60Process(Process processModel, List<Activity> activities)
    {
        boolean initiateActivityFound = false;
        List<Activity> startActivities = new ArrayList<Activity>();
        for (Activity actModel : activities)
        {
            if (actModel.getActivityType() == ActivityType.INITIATE)
            {
                initiateActivityFound = true;
            }
            else if (actModel.getActivityType() == ActivityType.BEGIN)
            {
                startActivities.add(actModel);
            }
        }
        // Both conditions must hold: no existing INITIATE activity, and UI info that is non-null
        // with a non-empty start-activity link map; otherwise nothing is added.
        if (!initiateActivityFound && processModel.getProcessUIInfo() != null
                && processModel.getProcessUIInfo().getStartActivityLinkUIMap().size() > 0)
        {
            Activity initActivity = ModelFactory.INSTANCE.createDefaultInitiateActivity(processModel,
                    "Initiate");
            initActivity.setUiinfo(processModel.getProcessUIInfo().getStartActivityUIInfo());

            // Characteristics come only from the first BEGIN activity in list order; with no BEGIN
            // activity, the Initiate activity keeps the factory defaults and no flows are made.
            if (!startActivities.isEmpty())
            {
                Map<Package, PackageCharacteristics> pcsMap = startActivities.get(0)
                        .getPackageCharacteristics();
                for (Package pkg : pcsMap.keySet())
                {
                    // Each entry gets a new characteristics object built by the factory from the
                    // source entry, under the same package key.
                    initActivity.getPackageCharacteristics().put(pkg,
                            ModelFactory.INSTANCE.createPackageCharacteristics(pcsMap.get(pkg)));
                }
                Map<Variable, VariableCharacteristics> vcMap = startActivities.get(0)
                        .getVariableCharacteristics();
                for (Variable var : vcMap.keySet())
                {
                    // Variable characteristics are handled the same way as packages, keyed by the
                    // same Variable objects.
                    initActivity.getVariableCharacteristics().put(var,
                            ModelFactory.INSTANCE.createVariableCharacteristics(vcMap.get(var)));
                }
            }

            // The counter makes flow names unique within this pass: GEN0, GEN1 and so on, in
            // BEGIN-list order.
            int i = 0;
            for (Activity startAct : startActivities)
            {
                SequenceFlow seqFlow = ModelFactory.INSTANCE.createSequenceFlowInProcess(processModel,
                        initActivity, startAct);
                seqFlow.setName("GEN" + i);
                // If the link map has no entry for a start activity, get returns null, and the
                // flow's UI info is set to null.
                SequenceFlowUIInfo seqFlowUiInfo = processModel.getProcessUIInfo()
                        .getStartActivityLinkUIMap().get(startAct);
                seqFlow.setUiinfo(seqFlowUiInfo);
                i++;
            }
        }
    }

    /**
     * Collects labels in index order, from 0 to getVersionLabelCount minus one; an object with no
     * labels yields an empty list.
     */
    public List<String> getProcessVersionLabels(IDfProcessEx dfProcess) throws ProcessModelDAOException
    {
        ArrayList<String> versionLabels = new ArrayList<String>();
        // Set before the loop so the error message can name the process; it stays null if
        // getObjectName itself fails.
        String processName = null;

        try
        {
            processName = dfProcess.getObjectName();
            for (int i = 0; i < dfProcess.getVersionLabelCount(); i++)
            {
                versionLabels.add(dfProcess.getVersionLabel(i));
            }
        }
        catch (DfException dfEx)
        {
            throw new ProcessModelDAOException("Error while fetching version labels for process " + processName,
                    dfEx);
        }

        return versionLabels;
    }

    /**
     * All changes go onto the in-memory object, and the single save at the end persists them. The
     * signature is computed after every other write so that it covers the final state.
     */
    public void saveProcessModel(ModelContext context, IDfSession session, IDfProcessEx dfProcess,
            Process process, boolean isProcessEngineRequired) throws DfException,
            ProcessModelDAOException
    {
        // Port names on the model's flows are resolved before anything is written, so the flow
        // save later uses resolved names.
        DmFlowHandler.instance.resolvePortNames(process.getFlows());

        // Existing content and relations are removed first, so the handlers below rebuild them
        // from the model.
        ModelUtils.clearContents(dfProcess);
        ModelUtils.deleteRelations(session, dfProcess.getObjectId());

        // Performer entries are cleared so that the activity saves further down rebuild them from
        // the model.
        removeActivityPerformers(dfProcess);

        // The name is set before saveProcessData, which passes dfProcess.getObjectName() to the
        // package info save, so the new name is used.
        dfProcess.setObjectName(process.getName());
        dfProcess.setSubject(process.getDescription());

        saveProcessData(session, dfProcess, process.getProcessData());

        DmProcessDataHandler.instance.savePackageSchemas(dfProcess, process.getProcessData()
                .getPackages());

        DmProcessDataHandler.instance.saveProcessParameterForm(dfProcess, (DocumentumReference) process
                .getProcessParameterForm());

        DmPackageControlSetting.instance.saveShowDocumentNameInPackage(session, dfProcess,
                process.isShowDocumentNameInPackage());

        // Both helpers do nothing for a null reference, which leaves the current ACL and owner in
        // place.
        setACL(dfProcess, (DocumentumReference) process.getAcl());
        setOwner(session, dfProcess, (DocumentumReference) process.getOwner());

        if (Configuration.isServer65(session))
        {
            // Written only when Configuration.isServer65 reports true, matching the load path.
            dfProcess.setTargetNamespaceURI(process.getWebServiceTargetNamespace());
        }

        saveProcessDefaultSettings(dfProcess, process.getDefaultSettings());

        // Activities are saved before flows and groups; each activity also gets the default
        // calendar from the process settings.
        updateActivityObjects(context, session, dfProcess, process.getActivities(),
                process.getProcessData(), process.getDefaultSettings().getDefaultCalendar(),
                isProcessEngineRequired);

        updateSequenceFlows(dfProcess, process);

        saveActivityGroups(context, session, dfProcess, process.getActivityGroups(), context);

        DmNotificationHandler.instance.saveEmailNotifications(session, dfProcess.getObjectId(), process
                .getDefaultSettings().getDefaultEventNotificationTemplate());

        DmProcessWorkflowInstructions.instance.saveProcessWorkflowInstuctions(dfProcess, process
                .getWorkflowInstructions());

        saveUIData(session, dfProcess, process);

        DmCorrelationSetHandler.instance.saveCorrelationSets(dfProcess, process.getCorrelationSets());

        // Must follow every other change to dfProcess, including the UI content written just
        // before.
        DmProcessSignatureHandler.instance.saveProcessSignature(dfProcess);

        dfProcess.save();
    }

    /**
     * A null reference keeps the current owner. Otherwise the name is resolved through
     * ResolverUtils and written only when it differs from the current owner name.
     */
    private void setOwner(IDfSession session, IDfProcessEx dfProcess, DocumentumReference ownerRef)
            throws DfException
    {
        if (ownerRef != null)
        {
            String ownerName = ResolverUtils.getPerformerName(session, ownerRef);

            if (!ownerName.equals(dfProcess.getOwnerName()))
            {
                dfProcess.setOwnerName(ownerName);
            }
        }
    }

    /**
     * Loads the ACL by the reference's object id and assigns it only when its name does not start
     * with "dm_"; for such ACLs, and for a null reference, the process keeps its current ACL.
     */
    private void setACL(IDfProcessEx dfProcess, DocumentumReference processACLRef) throws DfException
    {
        if (processACLRef != null)
        {
            IDfACL processACL = (IDfACL) dfProcess.getSession().getObject(
                    new DfId(processACLRef.getObjectId()));

            if (!processACL.getObjectName().startsWith("dm_"))
            {
                dfProcess.setACL(processACL);
            }
        }
    }

    /**
     * Variables are always loaded, and parameters only when the server supports them. A
     * DfException from the capability check or the parameter load is wrapped, and exceptions of
     * the DAO type from the variable load pass through as they are.
     */
    private ProcessData loadProcessData(IDfProcessEx dfProcess) throws ProcessModelDAOException
    {
        ProcessData processData = ProcessFactory.eINSTANCE.createProcessData();

        // Load process variables
        List<Variable> variables = DmProcessDataHandler.instance.loadProcessVariables(dfProcess);
        processData.getVariables().addAll(variables);

        try
        {
            // Load process parameter objects
            if (Configuration.isServerSupportsProcessParameter(dfProcess.getSession()))
            {
                List<ProcessParameter> processParams = DmProcessDataHandler.instance
                        .loadProcessParameters(dfProcess);
                processData.getParameters().addAll(processParams);
            }

            return processData;
        }
        catch (DfException e)
        {
            throw new ProcessModelDAOException(
                    "Error while checking if the process is capable of handling process parameters",
                    e);
        }
    }

    /**
     * Variables are always saved and parameters only on servers that support them; package info is
     * then saved under the process id and its current name. Any DfException becomes a
     * ProcessModelDAOException.
     */
    private void saveProcessData(IDfSession session, IDfProcessEx dfProcess,
            ProcessData processData) throws ProcessModelDAOException
    {
        try
        {
            // Save process variables
            DmProcessDataHandler.instance.saveVariablesToProcess(session, dfProcess, processData
                    .getVariables());

            // Save process parameter objects
            if (Configuration.isServerSupportsProcessParameter(session))
            {
                DmProcessDataHandler.instance.saveProcessParameters(dfProcess, processData
                        .getParameters());
            }

            // Save process package info
            DmProcessDataHandler.instance.saveProcessPackageInfo(session, dfProcess.getObjectId(),
                    dfProcess.getObjectName(), processData);
        }
        catch (DfException e)
        {
            throw new ProcessModelDAOException("Error occurred while saving process data", e);
        }
    }

    /**
     * Alias set, calendar and default variable ACL are each set only when present: a null id or a
     * null ACL leaves that setting unset. The audit level is always loaded.
     */
    private DefaultProcessSettings loadProcessDefaultSettings(IDfProcessEx dfProcess)
            throws DfException
    {
        DefaultProcessSettings defaultProcessSettings = ProcessFactory.eINSTANCE
                .createDefaultProcessSettings();

        if (!dfProcess.getPerformerAliasId().isNull())
        {
            DocumentumReference aliasSetReference = ModelFactory.INSTANCE.createDocumentumReference(
                    "dm_alias_set", dfProcess.getPerformerAliasId().getId());
            defaultProcessSettings.setDefaultAliasSet(aliasSetReference);
        }

        if (!dfProcess.getCalendar().isNull())
        {
            DocumentumReference defaultCalendarReference = ModelFactory.INSTANCE
                    .createDocumentumReference("dmc_calendar", dfProcess.getCalendar()
                            .getId());
            defaultProcessSettings.setDefaultCalendar(defaultCalendarReference);
        }

        IDfACL defVarACL = dfProcess.getDefaultProcessVariableACL();
        if (defVarACL != null)
        {
            DocumentumReference defaultVariableACLReference = ModelFactory.INSTANCE
                    .createDocumentumReference("dm_acl", defVarACL.getObjectId().getId());
            defaultProcessSettings.setDefaultVariableAcl(defaultVariableACLReference);
        }

        defaultProcessSettings.setAuditLevel(DmAuditHandler.instance.loadAuditTrailSettings(dfProcess));

        return defaultProcessSettings;
    }

    /**
     * The alias set and variable ACL are written only when the model has them, so a null reference
     * keeps the stored value. The calendar is removed first, so a null calendar reference clears
     * it.
     */
    private void saveProcessDefaultSettings(IDfProcessEx dfProcess,
            DefaultProcessSettings defaultProcessSettings) throws DfException
    {
        DocumentumReference aliasSetReference = (DocumentumReference) defaultProcessSettings
                .getDefaultAliasSet();
        if (aliasSetReference != null)
        {
            dfProcess.setPerformerAliasId(new DfId(aliasSetReference.getObjectId()));
        }

        dfProcess.removeCalendar();
        DocumentumReference calendarProxy = (DocumentumReference) defaultProcessSettings
                .getDefaultCalendar();
        if (calendarProxy != null)
        {
            dfProcess.setCalendar(new DfId(calendarProxy.getObjectId()));
        }

        DocumentumReference defaultVariableACLReference = (DocumentumReference) defaultProcessSettings
                .getDefaultVariableAcl();
        if (defaultVariableACLReference != null)
        {
            IDfACL defVarACL = (IDfACL) dfProcess.getSession().getObject(
                    new DfId(defaultVariableACLReference.getObjectId()));

            dfProcess.setDefaultProcessVariablesACL(defVarACL);
        }

        // save audit trail level
        AuditLevel auditLevel = defaultProcessSettings.getAuditLevel();

        // An enabled audit trail without an audit level is saved as full auditing
        if (auditLevel == AuditLevel.NONE && defaultProcessSettings.isEnableAuditTrail())
        {
            // Example: level NONE with the audit trail enabled is saved as FULL; any other level,
            // or a disabled trail, is saved unchanged.
            auditLevel = AuditLevel.FULL;
        }

        DmAuditHandler.instance.saveAuditTrailSettings(dfProcess, auditLevel);
    }

    /**
     * Looks up the id only if the name is among the r_act_name values; a missing name or any
     * DfException gives DF_NULLID instead of an exception.
     */
    public IDfId getActivityId(IDfProcessEx df_process, String as_activity_name)
    {
        try
        {
            if (df_process.findString("r_act_name", as_activity_name) != -1)
            {
                String actName = as_activity_name;
                return df_process.getActivityIdByName(actName);
            }

            return DfId.DF_NULLID;

        }
        catch (DfException e)
        {
            return DfId.DF_NULLID;
        }

    }

    /**
     * Any Throwable from the lookup ends in DF_NULLID, so callers must check the result for a null
     * id.
     */
    public IDfId getActivityGroupId(IDfProcessEx df_process, String actGrpName)
    {
        try
        {
            return df_process.getActGroupIdByName(actGrpName);
        }
        catch (Throwable throwable)
        {
        }
        return DfId.DF_NULLID;
    }

    public void removeActivity(IDfProcessEx df_process, String activity_name) throws DfException
    {

        df_process.removeActivity(activity_name);
    }

    public void removeActivityGroup(IDfProcessEx df_process, String activity_name) throws DfException
    {
        df_process.removeActivity(activity_name);
    }

    /**
     * Reads page 0 in the "dm_internal" format only when the object has at least one content page.
     * With no page or a null stream, the model's UI data is left untouched. Any failure is
     * wrapped, and the stream is always closed in finally, with close errors ignored.
     */
    private void loadUIData(IDfSession session, IDfProcessEx dfProcess, Process processModel,
            boolean processEngineInstalled) throws ProcessModelDAOException
    {
        InputStream contentStream = null;

        try
        {
            if (dfProcess.getPageCount() > 0)
            {
                contentStream = dfProcess.getContentEx("dm_internal", 0);

                if (contentStream != null)
                {
                    DmUIHandler.instance.setUIModel(session, processModel, contentStream,
                            processEngineInstalled);
                }
            }
        }
        catch (Throwable throwable)
        {
            throw new ProcessModelDAOException("Error occurred while loading UI data ", throwable);
        }
        finally
        {
            if (contentStream != null)
            {
                try
                {
                    contentStream.close();
                }
                catch (IOException e)
                {
                    // ignore
                }
            }
        }

    }

    /**
     * Serialises the model's UI data and stores it as page 0 in the "dm_internal" format, the same
     * page and format that loadUIData reads. Any Throwable is wrapped.
     */
    private void saveUIData(IDfSession session, IDfProcessEx dfProcess, Process processModel)
            throws ProcessModelDAOException
    {
        try
        {
            ByteArrayOutputStream os = DmUIHandler.instance.getUIModel(session, processModel);
            dfProcess.setContentEx(os, "dm_internal", 0);
        }
        catch (Throwable throwable)
        {
            throw new ProcessModelDAOException("Error occurred while loading UI data ", throwable);
        }
    }

    /**
     * Flow writing is left entirely to DmFlowHandler, which receives the whole model.
     */
    private void updateSequenceFlows(IDfProcessEx dfProcess, Process process) throws DfException
    {
        DmFlowHandler.instance.saveFlowObject(dfProcess, process);
    }

    /**
     * Saves each activity in list order; the default calendar and the engine flag are passed
     * through for each one.
     */
    private void updateActivityObjects(ModelContext context, IDfSession session, IDfProcessEx dfProcess,
            List<Activity> activities, ProcessData processData, ExternalReference defaultCalendar,
            boolean isProcessEngineRequired) throws ProcessModelDAOException
    {
        for (Activity activityModel : activities)
        {
            DmActivityHandler.instance.saveActivityConfiguration(context, session, activityModel,
                    processData, defaultCalendar, dfProcess, isProcessEngineRequired);
        }
    }

    /**
     * Names are collected into a set before any removal, so removing activities does not disturb
     * the index loop that reads them.
     */
    public void removeActivitiesFromDfProcess(IDfProcessEx dfProcess) throws DfException,
            ProcessModelDAOException
    {
        Set<String> actNames = findExistingActivityNames(dfProcess);
        for (String actName : actNames)
        {
            dfProcess.removeActivity(actName);
        }
    }

    /**
     * Removes activities in the collection's iteration order; removeActivity handles each name in
     * turn.
     */
    public void removeActivitiesFromDfProcess(IDfProcessEx dfProcess, Collection<String> actNames)
            throws DfException
    {
        for (String actName : actNames)
        {
            dfProcess.removeActivity(actName);
        }
    }

    /**
     * A LinkedHashSet keeps activity index order and drops repeated ids. processId starts as
     * DF_NULLID so the error message has a value even if getObjectId fails.
     */
    public Set<IDfId> findActivityIds(IDfProcessEx dfProcess) throws ProcessModelDAOException
    {
        IDfId processId = DfId.DF_NULLID;

        try
        {
            processId = dfProcess.getObjectId();
            Set<IDfId> actIds = new LinkedHashSet<IDfId>();
            for (int i = 0; i < dfProcess.getActivityCount(); i++)
            {
                actIds.add(dfProcess.getActivityDefId(i));
            }
            return actIds;
        }
        catch (Throwable t)
        {
            throw new ProcessModelDAOException("Error occurred while finding exsiting activity ids for: "
                    + processId, t);
        }
    }

    /**
     * Same pattern as findActivityIds, but it collects activity names; a process with no
     * activities gives an empty set.
     */
    public Set<String> findExistingActivityNames(IDfProcessEx dfProcess) throws ProcessModelDAOException
    {
        IDfId processId = DfId.DF_NULLID;

        try
        {
            processId = dfProcess.getObjectId();
            Set<String> actNames = new LinkedHashSet<String>();
            for (int i = 0; i < dfProcess.getActivityCount(); i++)
            {
                actNames.add(dfProcess.getActivityName(i));
            }
            return actNames;
        }
        catch (Throwable t)
        {
            throw new ProcessModelDAOException(
                    "Error occurred while finding exsiting activity names for: " + processId, t);
        }
    }

    /**
     * Reads the act_group_name repeating attribute in index order; repeated names are kept once.
     */
    public Set<String> findExistingActivityGroupNames(IDfProcessEx dfProcess)
            throws ProcessModelDAOException
    {
        IDfId processId = DfId.DF_NULLID;

        try
        {
            processId = dfProcess.getObjectId();
            Set<String> groupNames = new LinkedHashSet<String>();
            for (int i = 0; i < dfProcess.getValueCount("act_group_name"); i++)
            {
                groupNames.add(dfProcess.getRepeatingString("act_group_name", i));
            }
            return groupNames;
        }
        catch (Throwable t)
        {
            throw new ProcessModelDAOException(
                    "Error occurred while finding exsiting activity groups for: " + processId, t);
        }
    }

    /**
     * Loads the activity skeletons of the process into the process model.
     * The remaining details of each activity are loaded with the loadActivityConfiguration method
     * once all the skeletons are present in the Process object.
     */
    private List<Activity> loadSkeletolActivities(IDfSession session, IDfProcessEx dfProcess,
            ProcessData processData, ModelContext modelContext, boolean processEngineInstalled)
            throws ProcessModelDAOException
    {
        // Activity models are built in process index order, each from the definition id, priority
        // and type at the same index.
        List<Activity> activityModels = new ArrayList<Activity>();

        try
        {
            for (int i = 0; i < dfProcess.getActivityCount(); i++)
            {
                IDfId actId = dfProcess.getActivityDefId(i);
                int priority = dfProcess.getActivityPriority(i);
                ActivityType activityType = ActivityType.get(dfProcess.getActivityType(i));

                // Fetching through the context lets it hold this repository activity for the rest
                // of the load.
                IDfActivityEx dfActivity = modelContext.getActivity(session, actId);

                Activity actModel = DmActivityHandler.instance.loadActivityModel(dfActivity,
                        activityType, priority, processEngineInstalled);

                // Set the PCS for the activity
                DmProcessDataHandler.instance.loadProcessPackageInfo(session, dfProcess, processData,
                        dfActivity, processEngineInstalled);

                // ModelContext holds all activity instances only during load or save. 
                modelContext.addActivityModelToDfActivityMap(actModel, dfActivity);
                // Registration in the context has already happened above, so the model is added to
                // the result only after its mapping exists.
                activityModels.add(actModel);
            }
            return activityModels;
        }
        catch (ProcessModelDAOException pmdaoEx)
        {
            // Rethrown as is so DAO exceptions from the handlers are not wrapped twice; every
            // other Throwable is wrapped below.
            throw pmdaoEx;
        }
        catch (Throwable t)
        {
            throw new ProcessModelDAOException("Error while loading activities ", t);
        }
    }

    /**
     * On servers without sub-process support, this returns an empty list. Otherwise each
     * act_group_id entry is fetched, and only objects that report isActivityGroup become models;
     * other objects are skipped. Each group is registered in the context for the later
     * group-membership step.
     */
    private List<ActivityGroup> loadActivityGroups(IDfSession session, IDfProcessEx dfProcess,
            ProcessData processData, ModelContext context) throws ProcessModelDAOException
    {
        List<ActivityGroup> activityGroupModelObjs = new ArrayList<ActivityGroup>();
        try
        {
            if (Configuration.isServerSupportsSubProcess(session))
            {
                for (int groupIndex = 0; groupIndex < dfProcess.getValueCount(ACT_GROUP_ID); groupIndex++)
                {
                    IDfId actId = dfProcess.getRepeatingId(ACT_GROUP_ID, groupIndex);

                    IDfActivityEx dfActivity = context.getActivity(session, actId);
                    if (dfActivity.isActivityGroup())
                    {
                        ActivityGroup actGroup = DmActivityHandler.instance.loadActivityGroupModel(
                                session, dfProcess, dfActivity, processData);
                        activityGroupModelObjs.add(actGroup);
                        context.addActivityGroupModelToDfActivityMap(actGroup, dfActivity);
                    }
                }
            }
            return activityGroupModelObjs;
        }
        catch (Exception e)
        {
            throw new ProcessModelDAOException("Error while loading activity groups ", e);
        }
    }

    /**
     * Does nothing on servers without sub-process support, matching loadActivityGroups; otherwise
     * groups are saved one by one in list order.
     */
    private void saveActivityGroups(ModelContext modelContext, IDfSession session,
            IDfProcessEx dfProcess, List<ActivityGroup> activityGroups, ModelContext context)
            throws DfException, ProcessModelDAOException
    {
        if (Configuration.isServerSupportsSubProcess(session))
        {
            for (ActivityGroup activityGroup : activityGroups)
            {
                DmActivityHandler.instance.saveActivityGroupModel(modelContext, session, dfProcess,
                        activityGroup, context);
            }
        }
    }

    /**
     * Reads act_group_id in index order into a LinkedHashSet, which drops repeated ids; any
     * failure is wrapped with the process id.
     */
    public Set<IDfId> findActivityGroupIds(IDfProcessEx dfProcess) throws ProcessModelDAOException
    {
        IDfId processId = DfId.DF_NULLID;

        try
        {
            processId = dfProcess.getObjectId();
            Set<IDfId> actIds = new LinkedHashSet<IDfId>();
            for (int i = 0; i < dfProcess.getValueCount(ACT_GROUP_ID); i++)
            {
                actIds.add(dfProcess.getRepeatingId(ACT_GROUP_ID, i));
            }
            return actIds;
        }
        catch (Throwable t)
        {
            throw new ProcessModelDAOException(
                    "Error occurred while finding exsiting activity group ids for: " + processId, t);
        }
    }

    /**
     * Clears all values of the three performer-choice repeating attributes.
     */
    public void removeAllPerformerInfo(IDfProcessEx dfProcess) throws DfException
    {
        dfProcess.removeAll("act_choose_name");
        dfProcess.removeAll("act_choose_for");
        dfProcess.removeAll("act_choose_by");
    }

    /**
     * Removes performers from the highest index down, so lower indexes do not shift during
     * removal; with a count of 3, indexes 2, 1 and 0 are removed in that order, and a count of 0
     * removes nothing.
     */
    public static void removeActivityPerformers(IDfProcessEx dfProcess) throws DfException
    {
        int actPerformerCount = dfProcess.getActPerformerCount();

        for (int i = actPerformerCount - 1; i >= 0; i--)
        {
            dfProcess.removeActPerformer(i);
        }
    }
}
