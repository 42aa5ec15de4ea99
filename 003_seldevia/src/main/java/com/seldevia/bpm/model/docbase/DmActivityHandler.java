/*
 * Converts workflow activities between the in-memory activity model and repository dm_activity
 * objects, in both directions. Loading starts with loadActivityModel, which builds a bare model.
 * loadActivityConfiguration then fills it in by calling the sibling handlers, and
 * loadActivityGroupInfoForActivityModel attaches each activity to its group. Saving uses
 * saveActivityConfiguration, which looks the activity up by name, clears it and rewrites ports,
 * packages, performers, timers, trigger and transition before a final save. Several integer codes
 * are written on save and read back on load (execution type and subtype, performer flag, control
 * flag, error handling), so each save mapping must stay the inverse of its load mapping. Whether
 * the process engine is installed decides the begin-activity type and which port-saving style is
 * used.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.DefaultInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.DelegationFailureOptions;
import com.seldevia.bpm.model.activity.FailureAction;
import com.seldevia.bpm.model.activity.InboundInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.InboundStepPerformerConfiguration;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.MethodFailureOptions;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.PerformerOperation;
import com.seldevia.bpm.model.activity.Priority;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WfmBeginActivity;
import com.seldevia.bpm.model.activity.impl.ActivityGroupImpl;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.impl.ModelContext;
import com.seldevia.bpm.model.docbase.flow.DmFlowHandler;
import com.seldevia.bpm.model.docbase.performer.DmPerformerHandler;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.performer.ActivityUtils;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Single-element enum used as a singleton that callers reach through instance; every other field
 * is a static final constant, so calls share no mutable state of their own.
 */
public enum DmActivityHandler {
    instance;

    /**
     * Length argument passed to StringUtils.trim when the image name is written to the special app
     * attribute in process-engine mode.
     */
    private static final int IMAGE_NAME_LENGTH = 32;
    /**
     * Performer flag codes. They are written by saveManualPerformerOperationInfo and decoded by
     * loadManualPerformerOperationInfo, and both must use the same table. ALLOW_BOTH is
     * ALLOW_DELEGATION plus ALLOW_EXTENSION (1 + 2 = 3).
     */
    private static final int ALLOW_NONE = 0;
    private static final int ALLOW_DELEGATION = 1;
    private static final int ALLOW_EXTENSION = 2;
    private static final int ALLOW_BOTH = 3;
    /**
     * Values stored in the control_flag attribute, chosen by the delegation-failure option; only
     * saved when delegation is allowed.
     */
    private static final int AUTO_DELEGATE_FAIL_TO_SUPERVISOR = 0;
    private static final int AUTO_DELEGATE_FAIL_TO_ORIG_PERF = 1;
    /**
     * Attribute name shared by the save and load of the delegation-failure option; loading checks
     * hasAttr on it before reading.
     */
    private static final String s_activityAttrControlFlag = "control_flag";
    /**
     * Error-handling codes for outbound activities, mapped to and from FailureAction by the save
     * and load helpers at the end of this type.
     */
    private static final int STOP_ON_FAILURE = 0;
    private static final int CONTINUE_ON_FAILURE = 1;
    private static final int TERMINATE_ON_FAILURE = 2;

    /**
     * Builds only the identity of the model: name, description from the subject attribute,
     * priority and type. Everything else is filled in later by loadActivityConfiguration.
     */
    public Activity loadActivityModel(final IDfActivityEx dfActivity,
                    final ActivityType activityType, final int priority, final boolean processEngineInstalled) throws DfException {

        Activity actModel = ActivityFactory.eINSTANCE.createActivity();
        // Without the process engine, a begin activity becomes a WfmBeginActivity and the plain
        // activity created above is discarded. That subtype later selects the WFM-specific loading
        // in loadActivityConfiguration and the extra initiate port in
        // savePortsAndPackagesWFMStyle.
        if (!processEngineInstalled && activityType == ActivityType.BEGIN) {
            actModel = ActivityFactory.eINSTANCE.createWfmBeginActivity();
        }
        actModel.setName(dfActivity.getObjectName());
        actModel.setDescription(dfActivity.getSubject());
        actModel.setPriority(Priority.get(priority));
        actModel.setActivityType(activityType);
        return actModel;
    }

    /**
     * Loads the group's name, storage id, timers and e-mail templates from the group's dm_activity
     * object. Any exception, including a failed cast to ActivityGroupImpl, is rethrown as
     * ProcessModelDAOException carrying the group name.
     */
    public ActivityGroup loadActivityGroupModel(final IDfSession session,
                    final IDfProcessEx dfProcess, final IDfActivityEx dfActivity, final ProcessData processData) throws ProcessModelDAOException {
        final ActivityGroup activityGroup = ActivityFactory.eINSTANCE.createActivityGroup();

        try {
            activityGroup.setName(dfActivity.getObjectName());
            ((ActivityGroupImpl) activityGroup).setStorageId(dfActivity.getObjectId().getId());
            activityGroup.getTimers().addAll(DmTimerHandler.instance.loadTimerModel(session, dfProcess, dfActivity, processData));
            activityGroup.getEMailTemplateMap().putAll(DmNotificationHandler.instance.loadEmailNotifications(session , dfActivity.getObjectId()));

        } catch (Exception e) {
            throw new ProcessModelDAOException("Error while loading Activity Group " + activityGroup.getName(), e);
        }
        return activityGroup;
    }

    /**
     * Adds each of the given activities to the activity group model of the
     * group its dm_activity object belongs to, if any.
     *
     * @param context
     * @param activityModelObjs
     * @throws DfException
     */
    public void loadActivityGroupInfoForActivityModel(final ModelContext context,
                    final List<Activity> activityModelObjs) throws DfException {
        // Activities whose dm_activity has no group object are skipped. Each group model must
        // already be registered in the context under the group's object id before this runs.
        for (Activity activityModel : activityModelObjs) {
            IDfActivityEx dfActivity = context.getActivity(activityModel);
            IDfActivityEx dfActGroup = dfActivity.getActivityGroupObject();
            if (dfActGroup != null) {
                ActivityGroup actGroup = context.getActivityGroupModel(dfActGroup.getObjectId());
                // The assert only runs when assertions are enabled; without them a missing group
                // reaches the add call below as null.
                assert actGroup != null :
                        "Activity Group could not be found for activity: " + activityModel.getName() + " with expected group: "
                                + dfActGroup.getObjectName();

                actGroup.getActivities().add(activityModel);
            }
        }
    }

    /**
     * Takes two contexts: the group object is fetched through context and the member activities
     * through modelContext. The group is cleared, renamed, given timers and notifications, and
     * saved; only then is each member activity pointed at it. Any throwable is wrapped with the
     * group name and id.
     */
    public void saveActivityGroupModel(final ModelContext modelContext, final IDfSession session,
                    final IDfProcessEx dfProcess, final ActivityGroup activityGroup, final ModelContext context) throws ProcessModelDAOException {
        // Starts as the null id so the error message can call getId even when the name lookup
        // itself throws.
        IDfId actGrpId = DfId.DF_NULLID;
        try {
            // look up the group by its name in the process
            actGrpId = dfProcess.getActGroupIdByName(activityGroup.getName());
            IDfActivityEx dfGrpAct = context.getActivityGroup(session, actGrpId);

            // 1. Clear grp content
            ModelUtils.clearContents(dfGrpAct);

            // 2. Set grp name
            dfGrpAct.setObjectName(activityGroup.getName());

            // 3. Set Group Timer
            DmTimerHandler.instance.saveTimerModel(session, activityGroup.getParentProcess().getProcessData(),
                    dfProcess, dfGrpAct, activityGroup.getTimers(), true);

            // Notifications are stored against the group object's id, the same key used by
            // loadActivityGroupModel.
            DmNotificationHandler.instance.saveEmailNotifications(session, dfGrpAct.getObjectId(), activityGroup.getEMailTemplateMap());

            // The group is saved before the members are stamped with its id, so they refer to a
            // stored object.
            dfGrpAct.save();

            // saveActivityConfiguration resets each activity's group id to the null id. Membership
            // written here therefore survives only if the group is saved after its activities'
            // configuration.
            for (Activity activity : activityGroup.getActivities()) {
                IDfActivityEx dfAct = modelContext.getActivity(session, dfProcess.getActivityIdByName(activity.getName()));
                dfAct.setActivityGroupId(actGrpId);
                dfAct.save();
            }

        } catch (Throwable t) {
            throw new ProcessModelDAOException("Error while saving activity group model " + activityGroup.getName()
                            + " with Id: " + actGrpId.getId(), t);
        }
    }


    /**
     * Fills a model made by loadActivityModel, in a fixed order. The trigger is built from the
     * model's source flows and the transition from its destination flows, so both flow lists must
     * already be set. The performer configuration comes from loadPerformerConfig. Any throwable is
     * wrapped with the activity name and id.
     */
    public void loadActivityConfiguration(IDfSession session,
                                          final Activity actModel,
                                          final IDfActivityEx dfActivity,
                                          final com.seldevia.bpm.model.process.Process processModel,
                                          final IDfProcessEx dfProcess,
                                          final boolean processEngineInstalled) throws ProcessModelDAOException {

        // Null id until the object id is read, so the error message works even if that read fails.
        IDfId activityId = DfId.DF_NULLID;

        try {
            // Read first, so every later failure can report the activity id.
            activityId = dfActivity.getObjectId();

            //  load task name
            actModel.setTaskName(DmActivityPropertiesHandler.instance.loadTaskName(dfProcess, dfActivity));

            //load task instructions
            actModel.setTaskInstructions(DmActivityPropertiesHandler.instance.loadTaskInstructions(dfProcess, dfActivity));

            //  load trigger
            actModel.setTrigger(DmTriggerHandler.instance.loadTrigger(dfActivity, actModel.getSourceFlows()));

            // load performer config
            actModel.setPerformerConfig(loadPerformerConfig(session, dfActivity, processModel, dfProcess));

            //  load calendar
            actModel.setCalendar(DmActivityCalendarHandler.instance.loadCalendar(dfActivity));

            //  load timers
            actModel.getTimers().addAll(DmTimerHandler.instance.loadTimerModel(session, dfProcess, dfActivity, processModel.getProcessData()));

            // load transitions
            actModel.setTransition(DmTransitionHandler.instance.loadTransition(dfProcess, dfActivity, actModel.getDestFlows()));

            // load the email notifications
            actModel.getEMailTemplateMap().putAll(DmNotificationHandler.instance.loadEmailNotifications(session, dfActivity.getObjectId()));

            // load package characteristics
            actModel.setAutoLaunchPackage(processModel.getProcessData().getPackage(dfActivity.getAutoLoadPackage()));
            // The auto-launch package is resolved by the package name stored on the activity, and
            // the package characteristics depend on the activity type and the engine mode.
            actModel.getPackageCharacteristics().putAll(
                            DmProcessDataHandler.instance.loadActivityPackageInfo(session, dfActivity, processModel.getProcessData(), actModel.getActivityType(), processEngineInstalled));
            // Variable characteristics are read from the same process data used for packages.
            actModel.getVariableCharacteristics().putAll(DmProcessDataHandler.instance.loadActivityVariableInfo(processModel.getProcessData(), dfActivity));

            //Load Task Form
            actModel.setTaskForm(loadActivityFormTemplate(dfActivity));

            // load WFM begin activity specific info
            if (!processEngineInstalled && actModel instanceof WfmBeginActivity) {
                // Runs under the same condition that made loadActivityModel create a
                // WfmBeginActivity, so the cast holds.
                DmProcessDataHandler.instance.
                                loadWfmBeginActSpecificInfo(dfActivity, processModel.getProcessData(), (WfmBeginActivity) actModel);
            }


        } catch (Throwable t) {
            throw new ProcessModelDAOException("Error occurred while loading activity configuration for activity: "
                            + actModel.getName() + " with Id: " + activityId.getId(), t);
        }
    }

    /**
     * The context creates the object; the shared helper then names it, places it and saves it.
     */
    public IDfActivityEx createNewActivity(final ModelContext context, final IDfSession session, final String name, final String location) throws DfException {
        IDfActivityEx dfActivity = context.createActivity(session);
        return updateNameAndLocation(dfActivity, name, location);
    }

    /**
     * Creates a dm_activity straight from the session, without registering it in a model context.
     */
    public IDfActivityEx createNewActivityTemplate(final IDfSession session, final String name, final String location) throws DfException {
        IDfActivityEx dfActivity = (IDfActivityEx) session.newObject("dm_activity");
        return updateNameAndLocation(dfActivity, name, location);
    }

    /**
     * The group flag is set before updateNameAndLocation, so the single save there stores it.
     */
    public IDfActivityEx createNewActivityGroup(final IDfSession session, final String name, final String location, final int flag) throws DfException {
        IDfActivityEx dfActivity = (IDfActivityEx) session.newObject("dm_activity");
        dfActivity.setActivityGroupFlag(flag);
        return updateNameAndLocation(dfActivity, name, location);
    }

    /**
     * Unlinks the object from every current folder, then links it to location. A null or empty
     * location leaves it unlinked. The object is saved and the same instance is returned.
     */
    public IDfActivityEx updateNameAndLocation(final IDfActivityEx dfActivity, final String name, final String location) throws DfException {
        dfActivity.setObjectName(name);
        unlinkAll(dfActivity);
        if(!StringUtils.isEmpty(location)) {
            dfActivity.link(location);
        }
        dfActivity.save();
        return dfActivity;
    }

    /**
     * Unlinks each path that DocbaseUtils.getAllFolderPaths reports. The change is stored only
     * when the caller saves the object.
     */
    private void unlinkAll(IDfSysObject obj) throws DfException {
        List<String> currFolderPaths = DocbaseUtils.getAllFolderPaths(obj);
        for (String currFolderPath : currFolderPaths) {
            obj.unlink(currFolderPath);
        }
    }

    /**
     * Rewrites one activity completely from its model. It verifies that the process lists the name
     * and fetches the object. It then clears contents and relations and writes name, execution
     * type, ports, performer settings, task texts, packages, trigger, variables, transition,
     * notifications, form and image. Finally it saves and returns the object. Any throwable,
     * including the not-found exception, is wrapped again with the name and id.
     */
    public IDfActivityEx saveActivityConfiguration(final ModelContext context,
                                                   final IDfSession session,
                                                   final Activity actModel,
                                                   final ProcessData processData,
                                                   final ExternalReference defaultCalendar,
                                                   final IDfProcessEx dfProcess,
                                                   final boolean isProcessEngineRequired) throws ProcessModelDAOException {

        // Null id so the error message can call getId even when the lookup fails before the id is
        // known.
        IDfId actId = DfId.DF_NULLID;

        try {

            // Check that the process knows the activity
            if (dfProcess.findString("r_act_name", actModel.getName()) == -1) {
                // Thrown inside the try, so the caller receives it wrapped inside a second
                // ProcessModelDAOException. findString returns -1 when r_act_name has no matching
                // value.
                throw new ProcessModelDAOException("Unable to find activity : " + actModel.getName() + " from cache");
            }

            // The activity is fetched by name, cleared and stripped of its relations before
            // anything is written. Every value set below therefore replaces the old state instead
            // of adding to it.
            IDfActivityEx dfAct = context.getActivity(session, dfProcess.getActivityIdByName(actModel.getName()));
            ModelUtils.clearContents(dfAct);
            actId = dfAct.getObjectId();

            // remove the activity specific relations
            ModelUtils.deleteRelations(session, dfAct.getObjectId());

            // 1. Set name and description
            dfAct.setObjectName(actModel.getName());
            // The description is stored in the subject attribute, which loadActivityModel reads
            // back as the description.
            dfAct.setSubject(actModel.getDescription());

            // save execution type
            saveExecutionType(actModel.getPerformerConfig(), dfAct);

            // save activity input and output pkg info
            if (!isProcessEngineRequired) {
                // Without the engine, ports carry the per-flow WFM-style package characteristics;
                // with the engine, the engine style below is used.
                savePortsAndPackagesWFMStyle(actModel, dfAct, processData);
            } else {
                savePortsAndPackages(actModel, dfAct, processData);
            }

            // Step 2: Save Performer Configuration
            // setPerformerFlags is done in here
            if (!(actModel.getPerformerConfig() instanceof DefaultInitiatePerformerConfiguration)) {
                // A DefaultInitiatePerformerConfiguration skips performers, calendar and timers.
                // For every other configuration, savePerformerConfig also resets the old
                // performers first.
                savePerformerConfig(session, processData, dfProcess, dfAct, actModel.getPerformerConfig());
                //  Save the calendar
                DmActivityCalendarHandler.instance.saveActivityCalendar(dfAct, actModel.getCalendar(),
                                (DocumentumReference) defaultCalendar);

                //  Save the timers
                DmTimerHandler.instance.saveTimerModel(session, processData, dfProcess, dfAct, actModel.getTimers(),
                                isProcessEngineRequired);
            }

            //  Save the task name
            DmActivityPropertiesHandler.instance.saveTaskName(session, processData, dfAct, actModel.getTaskName());
            // save any task instructions
            DmActivityPropertiesHandler.instance.saveTaskInstructions(session, processData, dfAct, actModel.getTaskInstructions());
            // Set dfAct.r_act_grp_id = null
            dfAct.setActivityGroupId(DfId.DF_NULLID);
            // save information for packages
            DmProcessDataHandler.instance.saveActivityPackageInfo(session, dfAct, processData, actModel.getPackageCharacteristics());
            // A model without an auto-launch package writes null, so a previously stored package
            // name does not remain.
            if (actModel.getAutoLaunchPackage() != null) {
                dfAct.setAutoLoadPackage(actModel.getAutoLaunchPackage().getName());
            } else {
                dfAct.setAutoLoadPackage(null);
            }

            // save trigger
            DmTriggerHandler.instance.saveTrigger(dfAct, actModel.getTrigger(), actModel.getSourceFlows());

            // save properties for variables
            DmProcessDataHandler.instance.saveActivityVariableInfo(actModel, dfAct);
            // save transition
            DmTransitionHandler.instance.saveTransition(dfProcess, dfAct, actModel);

            // save email notifications
            DmNotificationHandler.instance.saveEmailNotifications(session, dfAct.getObjectId(), actModel.getEMailTemplateMap());
            //Save task form related info
            saveActivityFormTemplate(dfAct, (DocumentumReference) actModel.getTaskForm());
            // The UI info may be null; both branches below then write an empty special app.
            ActivityUIInfo uiInfo = actModel.getUiinfo();
            if (!isProcessEngineRequired) {
                // WFM style stores the stored image name directly, or an empty string when there
                // is none.
                dfAct.setSpecialApp(uiInfo != null && uiInfo.getWfmStyleImageName() != null ? uiInfo.getWfmStyleImageName() : "");
            } else {

                // With the engine, the image name is looked up from the image reference's object
                // id and passed to StringUtils.trim with IMAGE_NAME_LENGTH; without an image, an
                // empty string is stored.
                if (uiInfo == null || uiInfo.getImage() == null) {
                    dfAct.setSpecialApp("");
                } else {
                    dfAct.setSpecialApp(StringUtils.trim(
                                    ModelUtils.getImageName(session, new DfId(((DocumentumReference) uiInfo.getImage()).getObjectId())),
                                    IMAGE_NAME_LENGTH));
                }
            }
            // Step 9: Save activity
            dfAct.save();
            // The object is saved here, once, after every step above has set its attributes.
            return dfAct;

        } catch (Throwable t) {
            throw new ProcessModelDAOException("Error occured while saving activity configuration for activity: "
                            + actModel.getName() + " with Id: " + actId.getId(), t);
        }
    }

    /**
     * Clears all ports and route cases, then builds WFM-style ports. A begin activity gets an
     * extra input port for its initiate packages. Each input, revert and output flow gets a port
     * whose packages come from that flow's WFM-style characteristics. No exception port is made in
     * this style, and setPackagesToPort is called with false here but with true in the engine
     * style.
     */
    private void savePortsAndPackagesWFMStyle (Activity actModel, IDfActivityEx dfActEx, ProcessData processData) throws ProcessModelDAOException
    {
        try
        {
            // clear the ports and packages first
            removeExistingPorts(dfActEx);
            removeAllTransitionCondition(dfActEx);

            // Only a WFM begin activity has the extra input port, whose name comes from
            // getInitActInputPort.
            if (actModel instanceof  WfmBeginActivity){
                Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMap =
                        ((WfmBeginActivity)actModel).getInputPkgCharacteristics();
                String fromInitiateActport = ((WfmBeginActivity)actModel).getInitActInputPort();
                dfActEx.addPort(fromInitiateActport, "INPUT");
                // An empty package map still leaves the port created, just with no packages.
                if (!pkgCharsMap.isEmpty()) {
                    DmProcessDataHandler.instance.setPackagesToPort(pkgCharsMap, dfActEx, processData, fromInitiateActport, false);
                }
            }
            // get flow attribute values for input, output and revert ports
            Map<SequenceFlow, String> inputPortsMap = DmFlowHandler.instance.getInputPorts(actModel);
            Map<SequenceFlow, String> outputPortsMap = DmFlowHandler.instance.getOutputPorts(actModel);
            Map<SequenceFlow, String> revertPortsMap = DmFlowHandler.instance.getRevertPorts(actModel);

            // One INPUT port per incoming flow, carrying the packages configured on that flow.
            for (SequenceFlow inputFlow: inputPortsMap.keySet())
            {
                 Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMap = inputFlow.getWfmStylePkgCharacteristics();
                 String port = inputPortsMap.get(inputFlow);
                 //create the port
                 dfActEx.addPort(port, "INPUT");
                 //add packages to the ports
                 if (!pkgCharsMap.isEmpty()) {
                     DmProcessDataHandler.instance.setPackagesToPort(pkgCharsMap, dfActEx, processData, port, false);
                 }

            }

            // Revert ports are created for every revert flow.
            for (SequenceFlow revertFlow : revertPortsMap.keySet())
            {
                // Create revert ports
                String port = revertPortsMap.get(revertFlow);
                dfActEx.addPort(port, "REVERT");
                // A self-loop, where from equals to, gets the port but no packages.
                if (!revertFlow.getFrom().equals(revertFlow.getTo()))
                {
                    //add packages to port for NON INLOOP
                    Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMap =
                            revertFlow.getWfmStylePkgCharacteristics();
                    //add packages to the ports
                    if (!pkgCharsMap.isEmpty()) {
                        DmProcessDataHandler.instance.setPackagesToPort(pkgCharsMap, dfActEx, processData, port, false);
                    }
                }
            }

            // Output ports follow the same rule as revert ports: a port for every flow, and
            // packages only when the flow leaves the activity.
            for (SequenceFlow outflow : outputPortsMap.keySet()) {
                // Create output ports
                String port = outputPortsMap.get(outflow);
                dfActEx.addPort(port, "OUTPUT");
                if (!outflow.getFrom().equals(outflow.getTo())) {
                    Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMap =
                            outflow.getWfmStylePkgCharacteristics();
                    //add packages to the ports
                    if (!pkgCharsMap.isEmpty()) {
                        DmProcessDataHandler.instance.setPackagesToPort(pkgCharsMap, dfActEx, processData, port, false);
                    }
                }
            }

        } catch (Throwable t)
        {
            // The message uses the model's toString, not its name.
            throw new ProcessModelDAOException("Error occured while saving ports and packages for activity: " + actModel
                            + " in WFM process template", t);
        }
    }

    /**
     * Fetches each id and destroys it. An empty set does nothing, and the first DfException stops
     * the loop, leaving later ids in place.
     */
    public void destroyActivities(IDfSession session, Set<IDfId> actIds) throws DfException {
        for (IDfId actId : actIds) {
            IDfActivityEx actObj = (IDfActivityEx) session.getObject(actId);
            actObj.destroy();
        }
    }

    /**
     * Builds the configuration from the stored execution type and subtype. Service definitions are
     * loaded for system and manual configurations, and performer lists for outbound and manual
     * ones. An unknown code pair yields null, which fails every instanceof check, so null is
     * returned.
     */
    public PerformerConfiguration loadPerformerConfig(IDfSession session, IDfActivityEx dfActivity, com.seldevia.bpm.model.process.Process processModel, IDfProcessEx dfProcess) throws DfException, ProcessModelDAOException {
        PerformerConfiguration perfConfiguration = loadPerformerConfiguration(dfActivity.getExecType(), dfActivity.getExecSubtype());
	    // system and manual performer configurations carry a service definition
	    if (perfConfiguration instanceof SystemPerformerConfiguration || perfConfiguration instanceof ManualPerformerConfiguration) {
	        DmServiceDefinitionHandler.instance.loadServiceDefinition(dfActivity, perfConfiguration, session);
        }
	    // outbound and manual performer configurations carry a performer list
	    if (perfConfiguration instanceof OutboundPerformerConfiguration || perfConfiguration instanceof ManualPerformerConfiguration ) {
            PerformerList perfList = DmPerformerHandler.instance.loadPerformerList(session, dfProcess, dfActivity, processModel);
            setPerformerListToPerformerConfig(perfConfiguration, perfList, dfActivity);
	    }
        return perfConfiguration;
    }

    /**
     * Returns a dm_xfm_form reference when the activity has a form template id, and null when the
     * id is null or the null id.
     */
    public DocumentumReference loadActivityFormTemplate(IDfActivityEx dfActivityEx) throws DfException {
        IDfId activityFormTemplateId = dfActivityEx.getFormtemplateId();
        if (activityFormTemplateId != null && !activityFormTemplateId.isNull()) {
            return ModelFactory.INSTANCE.createDocumentumReference("dm_xfm_form", activityFormTemplateId.getId());
        }
        return null;
    }

    /**
     * A null reference writes nothing, leaving the form template id as it is on the object.
     */
    public void saveActivityFormTemplate(IDfActivityEx dfActivityEx, DocumentumReference formRef) throws DfException {
        if (formRef != null) {
            dfActivityEx.setFormtemplateId(new DfId(formRef.getObjectId()));
        }
    }

    /**
     * Engine-style port writer. It clears existing ports and route cases, then adds input, revert,
     * output and an optional exception port, each filled from package characteristics with the
     * final flag true. An input flow coming from an INITIATE activity takes that activity's
     * characteristics and passes this activity's map as a second map; every other port uses this
     * activity's map.
     */
    private void savePortsAndPackages(Activity actModel, IDfActivityEx dfActEx, ProcessData processData) throws ProcessModelDAOException {
        try {

            // clear the ports and packages first
            removeExistingPorts(dfActEx);
            removeAllTransitionCondition(dfActEx);

            // get flow attribute values for input, output and revert ports
            Map<SequenceFlow, String> inputPortsMap = DmFlowHandler.instance.getInputPorts(actModel);
            Map<SequenceFlow, String> outputPortsMap = DmFlowHandler.instance.getOutputPorts(actModel);
            Map<SequenceFlow, String> revertPortsMap = DmFlowHandler.instance.getRevertPorts(actModel);
            String exceptionPort = DmFlowHandler.instance.getExceptionPort(actModel);

            for (SequenceFlow inputFlow : inputPortsMap.keySet()) {
                // Create input ports
                Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMap, pkgCharsMapForReportibility = null;
                // For the initiate input, the packages come from the initiating activity while
                // this activity's characteristics go in as the second map.
                if (inputFlow.getFrom().getActivityType() == ActivityType.INITIATE) {
                    pkgCharsMap = inputFlow.getFrom().getPackageCharacteristics();
                    pkgCharsMapForReportibility = actModel.getPackageCharacteristics();
                } else {
                    pkgCharsMap = actModel.getPackageCharacteristics();
                }

                // Unlike the WFM style, every input port gets a setPackagesToPort call, even with
                // an empty map.
                String port = inputPortsMap.get(inputFlow);
                dfActEx.addPort(port, "INPUT");
                //add packages to the ports
                DmProcessDataHandler.instance.setPackagesToPort(pkgCharsMap, dfActEx, processData, port, pkgCharsMapForReportibility, true);

            }

            // Revert ports get packages only when the flow is not a self-loop, as in the WFM
            // style.
            for (SequenceFlow revertFlow : revertPortsMap.keySet()) {
                // Create revert ports
                String port = revertPortsMap.get(revertFlow);
                dfActEx.addPort(port, "REVERT");
                if (!revertFlow.getFrom().equals(revertFlow.getTo())) {
                    //add packages to port for NON INLOOP
                    DmProcessDataHandler.instance.setPackagesToPort(actModel.getPackageCharacteristics(), dfActEx, processData, port, true);
                }
            }

            // Output ports follow the same self-loop rule as revert ports.
            for (SequenceFlow outflow : outputPortsMap.keySet()) {
                // Create output ports
                String port = outputPortsMap.get(outflow);
                dfActEx.addPort(port, "OUTPUT");

                if (!outflow.getFrom().equals(outflow.getTo())) {
                    DmProcessDataHandler.instance.setPackagesToPort(actModel.getPackageCharacteristics(), dfActEx, processData, port, true);
                }
            }

            // getExceptionPort returns null when there is no exception port, so none is created.
            if (exceptionPort != null) {
                dfActEx.addPort(exceptionPort, "EXCEPTION");
                DmProcessDataHandler.instance.setPackagesToPort(actModel.getPackageCharacteristics(), dfActEx, processData, exceptionPort, true);

            }

        } catch (Throwable t) {
            throw new ProcessModelDAOException("Error occured while saving ports and packages for activity: " + actModel, t);
        }
    }

    /**
     * Port names are gathered into a set first, so removePort is called once per distinct name and
     * the repeating attribute is not walked while it changes.
     */
    private void removeExistingPorts(IDfActivityEx dfActEx) throws DfException {

        // remove existing ports
        Set<String> portNames = getUniqueAttribValues(dfActEx, "r_port_name");

        for (String portName : portNames) {
            dfActEx.removePort(portName);
        }
    }

    /**
     * Reads every index from 0 to valueCount - 1 of a repeating attribute into a HashSet. Values
     * [A, B, A] give {A, B}, with order lost; a count of 0 gives an empty set.
     */
    private static Set<String> getUniqueAttribValues(IDfActivityEx dfAct, String attributeName) throws DfException {
        int valueCount = dfAct.getValueCount(attributeName);

        Set<String> uniqueValues = new HashSet<String>();

        for (int i = 0; i < valueCount; i++) {
            uniqueValues.add(dfAct.getRepeatingString(attributeName, i));
        }

        return uniqueValues;
    }

    /**
     * @param actObj
     * @throws DfException
     */
    private void removeAllTransitionCondition(IDfActivityEx actObj) throws DfException {
        //Remove if any existing transition cases. We need to remove all
        // transition cases
        Set<String> uniqueConditionValues = getUniqueAttribValues(actObj, "r_condition_name");
        // Each distinct r_condition_name is removed once, so route cases from a previous save do
        // not stay beside the new ones.
        for (String conditionValue : uniqueConditionValues) {
            actObj.removeRouteCase(conditionValue);
        }
    }


    /**
     * Creates the performer configuration matching the activity's execution
     * type and subtype, or null if the combination is unknown.
     * @param executionType
     * @param executionSubtype
     * @return
     */
    private PerformerConfiguration loadPerformerConfiguration(int executionType, int executionSubtype) {
        // Code table: (0,0) manual, (0,1) inbound step, (0,2) inbound initiate, (0,3) default
        // initiate, (1,0) outbound. Any other pair returns null. saveExecutionType writes the same
        // table.
        PerformerConfiguration performerConfig = null;

        if (executionType == 0) {
            if (executionSubtype == 0) {
                performerConfig = ActivityFactory.eINSTANCE.createManualPerformerConfiguration();
            } else if (executionSubtype == 1) {
                performerConfig = ActivityFactory.eINSTANCE.createInboundStepPerformerConfiguration();
            } else if (executionSubtype == 2) {
                performerConfig = ActivityFactory.eINSTANCE.createInboundInitiatePerformerConfiguration();
            } else if (executionSubtype == 3) {
                performerConfig = ActivityFactory.eINSTANCE.createDefaultInitiatePerformerConfiguration();
            }
        } else if (executionType == 1) {
            if (executionSubtype == 0) {
                performerConfig = ActivityFactory.eINSTANCE.createOutboundPerformerConfiguration();
            }
        }
        return performerConfig;
    }

    /**
     * Inverse of loadPerformerConfiguration. For example, an outbound configuration writes type 1
     * and subtype 0, which loads back as outbound. Any other configuration, including null, leaves
     * both attributes unchanged. The first matching instanceof wins.
     */
    public void saveExecutionType(PerformerConfiguration performerConfig, IDfActivityEx dfAct) throws DfException {
        if (performerConfig instanceof  ManualPerformerConfiguration) {
            dfAct.setExecType(0);
            dfAct.setExecSubtype(0);
        } else if (performerConfig instanceof InboundStepPerformerConfiguration) {
            dfAct.setExecType(0);
            dfAct.setExecSubtype(1);
        } else if (performerConfig instanceof InboundInitiatePerformerConfiguration) {
            dfAct.setExecType(0);
            dfAct.setExecSubtype(2);
        } else if (performerConfig instanceof DefaultInitiatePerformerConfiguration) {
            dfAct.setExecType(0);
            dfAct.setExecSubtype(3);
        } else if (performerConfig instanceof OutboundPerformerConfiguration) {
            dfAct.setExecType(1);
            dfAct.setExecSubtype(0);
        }
    }

    /**
     * For outbound, reads the method settings from the activity and keeps only the first performer
     * as the user. For manual, reads the delegation, repeat and sign-off options and keeps the
     * whole list. Other configurations get nothing.
     */
    private void setPerformerListToPerformerConfig(final PerformerConfiguration perfConfig, final PerformerList perfList, IDfActivityEx dfActivity) throws DfException {
        if (perfConfig instanceof OutboundPerformerConfiguration) {
            OutboundPerformerConfiguration outboundPerfConfig = (OutboundPerformerConfiguration) perfConfig;
            loadOutboundPerformerConfiguration(dfActivity, outboundPerfConfig);

            // Load only User as performer for outbound activities
            User user = (User) perfList.getPerformers().get(0);
            outboundPerfConfig.setPerformer(user);
        } else if (perfConfig instanceof ManualPerformerConfiguration) {
            ManualPerformerConfiguration manualPerfConfig = (ManualPerformerConfiguration) perfConfig;
            PerformerOperation performerOperation = loadManualPerformerOperationInfo(dfActivity);
            manualPerfConfig.setPerformerOperation(performerOperation);
            manualPerfConfig.setPerformerList(perfList);
        }
    }

    /**
     * Save the performer configuration
     *
     * @param session
     * @param dfProcess
     * @param dfActivity
     * @param performerConfig
     * @throws ProcessModelDAOException
     */
    public void savePerformerConfig(final IDfSession session,
                                    final ProcessData processData,
                                    final IDfProcess dfProcess,
                                    final IDfActivityEx dfActivity,
                                    final PerformerConfiguration performerConfig)
                    throws ProcessModelDAOException, DfException {
        // Reset the performer names and conditions of the activity before
        // saving the new configuration
        resetActivityModelPerformers(dfActivity);
        // The system branch saves the service definition and then either the outbound method
        // settings and performer, or the fixed inbound user. The manual branch saves the operation
        // flags, the performer list and then the service definition. Other configurations write
        // nothing beyond the reset above.
        if (performerConfig instanceof SystemPerformerConfiguration) {
            DmServiceDefinitionHandler.instance.saveServiceDefinition(dfActivity, performerConfig);

            if (performerConfig instanceof OutboundPerformerConfiguration) {
                // 3. Save the Outbound Performer configuration
                OutboundPerformerConfiguration outboundConfig = (OutboundPerformerConfiguration) performerConfig;
                saveOutboundPerformerConfiguration(dfActivity, outboundConfig);
                //4. Save the performer
                Performer performer = outboundConfig.getPerformer();
                DmPerformerHandler.instance.savePerformer(session, processData, dfProcess, dfActivity, performer);
            } else {
                // Checked only with assertions enabled; with them off, any other system
                // configuration takes this inbound path.
                assert (performerConfig instanceof InboundInitiatePerformerConfiguration ||
                        performerConfig instanceof InboundStepPerformerConfiguration);

                // 5. use the BPS inbound user as performer
                User defaultUser = createBPSInboundUser(session);
                // Inbound activities always get the dm_bps_inbound_user account as their
                // performer, not anything from the model.
                DmPerformerHandler.instance.savePerformer(session, processData, dfProcess, dfActivity, defaultUser);
            }
        } else if (performerConfig instanceof ManualPerformerConfiguration) {
            ManualPerformerConfiguration manualPerformerConfig = (ManualPerformerConfiguration) performerConfig;

            // 1. Get the performer list
            PerformerList performerList = manualPerformerConfig.getPerformerList();
            // The operation info is dereferenced below, so a manual configuration needs a non-null
            // performer operation.
            assert manualPerformerConfig.getPerformerOperation() != null;

            // 3. Save performer operation info
            saveManualPerformerOperationInfo(dfActivity, manualPerformerConfig.getPerformerOperation());

            // 6. Save performer list
            DmPerformerHandler.instance.savePerformerList(session, processData, dfProcess, dfActivity, performerList);

            // For manual activities the service definition is saved after the performer list.
            DmServiceDefinitionHandler.instance.saveServiceDefinition(dfActivity, manualPerformerConfig);
        }
    }

    /**
     * Builds a User whose resolution config holds a dm_user reference to the id that
     * ModelUtils.getUserId returns for dm_bps_inbound_user. The config is attached before its
     * reference is set, but it is the same object, so the user sees the reference.
     */
    private User createBPSInboundUser(IDfSession session) throws ProcessModelDAOException {
        User bpsInboundUser = ActivityFactory.eINSTANCE.createUser();
        ExternalReferenceResolutionConfig bpsInboundUserConfig =
                CommonFactory.eINSTANCE.createExternalReferenceResolutionConfig();
        bpsInboundUser.setDataResolutionConfig(bpsInboundUserConfig);
        bpsInboundUserConfig.setReference(ModelFactory.INSTANCE.createDocumentumReference("dm_user",
                ModelUtils.getUserId(session, "dm_bps_inbound_user").getId()));
        return bpsInboundUser;
    }

     /**
     * Save Outbound performer configuration
     *
     * @param actObj
     * @param outPerfConfig
     * @throws ProcessModelDAOException
     */
    private void saveOutboundPerformerConfiguration(final IDfActivity actObj,
                                                    final OutboundPerformerConfiguration outPerfConfig)
                    throws ProcessModelDAOException {

        // Stays null if reading the name fails, so the error message can show null.
        String actName = null;
        try {
            actName = actObj.getObjectName();
            DocumentumReference methodRef = (DocumentumReference) outPerfConfig.getMethod();
            // A null method reference leaves the stored method id unchanged.
            if (methodRef != null) {
                actObj.setExecMethodId(new DfId(methodRef.getObjectId()));
            }
            // for outbound automatic activities, Save Result and Timeout is from their performer configurations
            actObj.setExecSaveResults(outPerfConfig.isSaveExectionResults());
            actObj.setExecTimeOut(outPerfConfig.getTimeout());

            // save failure actions
            MethodFailureOptions method = outPerfConfig.getMethodFailure();
            // The failure options are dereferenced, so an outbound configuration must carry
            // method-failure options.
            FailureAction failureAction = method.getAction();
            saveOutboundActivityFailureAction(actObj, failureAction);

            // Retry interval and maximum are written only when Configuration.isServer60 is true,
            // the same check loadOutboundPerformerConfiguration uses.
            if (Configuration.isServer60(actObj.getSession())) {
                actObj.setExecRetryInterval(outPerfConfig.getMethodFailure().getRetryInterval());
                actObj.setExecRetryMax(outPerfConfig.getMethodFailure().getMaxRetry());
            }

        } catch (Throwable t) {
            throw new ProcessModelDAOException(
                            "Error occurred while saving performer configuration for outbound activity: " + actName
                                            + " with configuration " + outPerfConfig, t);
        }
    }

   /**
     * Load OutBound performer configuration
     *
     * @param actObj
     * @param outPerfConfig
     * @throws DfException
     */
    private void loadOutboundPerformerConfiguration(IDfActivityEx actObj,
    		OutboundPerformerConfiguration outPerfConfig) throws DfException {

        // The reference is built from the string form of whatever method id is stored, typed as
        // dm_method.
        String methodId = actObj.getExecMethodId().toString();
        DocumentumReference methodRef = ModelFactory.INSTANCE.createDocumentumReference("dm_method", methodId);
        outPerfConfig.setMethod(methodRef);
        outPerfConfig.setSaveExectionResults(actObj.isExecSaveResults());
        outPerfConfig.setTimeout(actObj.getExecTimeOut());
        // load failure actions
        MethodFailureOptions methodFailureOptions = ActivityFactory.eINSTANCE.createMethodFailureOptions();
        // A stored error-handling code outside 0 to 2 loads as a null action.
        FailureAction failureAction = loadOutboundActivityFailureAction(actObj);
        methodFailureOptions.setAction(failureAction);
        // Without that server check passing, the retry fields keep whatever
        // createMethodFailureOptions gives them.
        if (Configuration.isServer60(actObj.getSession())) {
            methodFailureOptions.setRetryInterval(actObj.getExecRetryInterval());
            methodFailureOptions.setMaxRetry(actObj.getExecRetryMax());
        }
        outPerfConfig.setMethodFailure(methodFailureOptions);
    }

    /**
     * Save manual performer operation info
     *
     * @param actObj
     * @param manualPerformerOperation
     * @throws DfException
     */
    private void saveManualPerformerOperationInfo(final IDfActivity actObj,
                                                  final PerformerOperation manualPerformerOperation) throws DfException {
        // Two booleans map to one code. Repeat and delegate give 3, repeat only gives 2, delegate
        // only gives 1, and neither gives 0. For example, repeat true and delegate false stores
        // ALLOW_EXTENSION, 2.
        boolean canDelegate = manualPerformerOperation.isCanDelegateWork();
        boolean isRepeatChecked = manualPerformerOperation.isCanSomeoneRepeatThisActivity();
        if (isRepeatChecked && canDelegate) {
            actObj.setPerformerFlag(ALLOW_BOTH);
        } else if (isRepeatChecked) {
            actObj.setPerformerFlag(ALLOW_EXTENSION);
        } else if (canDelegate) {
            actObj.setPerformerFlag(ALLOW_DELEGATION);
        } else {
            actObj.setPerformerFlag(ALLOW_NONE);
        }
        // control_flag is written only when delegation is allowed. The supervisor option stores 0,
        // and any other option, including null, stores 1. When delegation is off, the attribute
        // keeps its previous value.
        if (canDelegate) {
            DelegationFailureOptions delegFailOption = manualPerformerOperation.getDelegationFailureOption();
            int ctrlFlag =
                            (delegFailOption == DelegationFailureOptions.ASSIGN_TO_WORKFLOW_SUPERVISOR ? AUTO_DELEGATE_FAIL_TO_SUPERVISOR
                                            : AUTO_DELEGATE_FAIL_TO_ORIG_PERF);

            actObj.setInt(s_activityAttrControlFlag, ctrlFlag);
        }
        actObj.setSignoffRequired(manualPerformerOperation.isSignOffRequired());
    }

    /**
     * load Performer operation info
     *
     * @param actObj
     * @throws DfException
     */
    private PerformerOperation loadManualPerformerOperationInfo(final IDfActivity actObj) throws DfException {
        final boolean canDelegate;
        boolean isRepeatChecked;
        PerformerOperation performerOperation = ActivityFactory.eINSTANCE.createPerformerOperation();
        // Decodes the performer flag with the same table as the save; any unknown code loads as
        // neither delegate nor repeat.
        switch (actObj.getPerformerFlag()) {
            case ALLOW_NONE:
                canDelegate = false;
                isRepeatChecked = false;
                break;

            case ALLOW_DELEGATION:
                canDelegate = true;
                isRepeatChecked = false;
                break;

            case ALLOW_EXTENSION:
                canDelegate = false;
                isRepeatChecked = true;
                break;

            case ALLOW_BOTH:
                canDelegate = true;
                isRepeatChecked = true;
                break;

            default:
                canDelegate = false;
                isRepeatChecked = false;
                break;
        }
        performerOperation.setCanDelegateWork(canDelegate);
        performerOperation.setCanSomeoneRepeatThisActivity(isRepeatChecked);

        // Control flag is only set if "canDelegate" is true
        DelegationFailureOptions delegFailOption = DelegationFailureOptions.ASSIGN_TO_ORIGINAL_PERFORMER;
        // The option defaults to the original performer. If control_flag exists, 0 selects the
        // supervisor, 1 the original performer, and any other value keeps the default. It is read
        // whether or not delegation is allowed.
        if (actObj.hasAttr(s_activityAttrControlFlag)) {
            final int ctrlFlag = actObj.getInt(s_activityAttrControlFlag);
            switch (ctrlFlag) {
                case AUTO_DELEGATE_FAIL_TO_SUPERVISOR:
                    delegFailOption = DelegationFailureOptions.ASSIGN_TO_WORKFLOW_SUPERVISOR;
                    break;

                case AUTO_DELEGATE_FAIL_TO_ORIG_PERF:
                    delegFailOption = DelegationFailureOptions.ASSIGN_TO_ORIGINAL_PERFORMER;
                    break;
            }
        }
        performerOperation.setDelegationFailureOption(delegFailOption);
        performerOperation.setSignOffRequired(actObj.getSignoffRequired());
        return performerOperation;
    }

    /**
     * @param actObj
     * @param failureAction
     * @throws DfException
     */
    private void saveOutboundActivityFailureAction(
        IDfActivity actObj, FailureAction failureAction) throws DfException {
        // CONTINUE stores 1, STOP stores 0 and TERMINATE stores 2; any other action writes
        // nothing.
        switch (failureAction) {
            case CONTINUE:
                actObj.setExecErrHandling(CONTINUE_ON_FAILURE);
                break;

            case STOP:
                actObj.setExecErrHandling(STOP_ON_FAILURE);
                break;

            case TERMINATE:
                actObj.setExecErrHandling(TERMINATE_ON_FAILURE);
                break;

            default:
                break;
        }
    }

    /**
     * @param actObj
     * @return FailureAction
     * @throws DfException
     */
    private FailureAction loadOutboundActivityFailureAction(final IDfActivity actObj) throws DfException {
        // Inverse of the save mapping: 0 gives STOP, 1 gives CONTINUE, 2 gives TERMINATE, and
        // anything else returns null.
        switch (actObj.getExecErrHandling()) {
            case STOP_ON_FAILURE:
                return FailureAction.STOP;

            case CONTINUE_ON_FAILURE:
                return FailureAction.CONTINUE;

            case TERMINATE_ON_FAILURE:
                return FailureAction.TERMINATE;

            default:
                return null;
        }

    }

    /**
     * Remove all performers from the Activity model
     *
     * @param actObj
     * @throws ProcessModelDAOException
     */
    private static void resetActivityModelPerformers(final IDfActivity actObj) throws ProcessModelDAOException {
        // Clears every performer_name value and, through ActivityUtils, the performer conditions,
        // so savePerformerConfig writes onto an empty set. Any throwable is wrapped with the
        // activity name, or null if reading the name failed.
        String actName = null;
        try {
            actName = actObj.getObjectName();
            actObj.removeAll("performer_name");
            ActivityUtils.removeAllCondition(actObj);
        } catch (Throwable e) {
            throw new ProcessModelDAOException("Error occurred while removing all performers for the activity: "
                            + actName, e);
        }
    }

}
