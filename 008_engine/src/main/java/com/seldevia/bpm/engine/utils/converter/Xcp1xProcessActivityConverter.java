/*
 * Converts one design-time activity model into the engine's runtime Activity, and separately
 * attaches that activity's transition to its neighbours. createEngineActivity works out the
 * activity type from the performer configuration, serializes any service or activity definition
 * into content bytes, computes the trigger threshold, and builds the pre and post timer lists. It
 * also resolves the performer type and names and collects the package definitions.
 * setActivityTransitions expects the runtime activities to be created already and keyed by name;
 * it sorts sequence flows into forward, previous, rejected and fault neighbours and sets the
 * chosen transition on the activity.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.engine.model.AllTransition;
import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.PerformerSelectedTransition;
import com.seldevia.bpm.engine.model.PerformerType;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.Trigger;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityFailureActions;
import com.seldevia.bpm.engine.model.activity.ActivityPackage;
import com.seldevia.bpm.engine.model.activity.ActivityPerformer;
import com.seldevia.bpm.engine.model.activity.ActivityType;
import com.seldevia.bpm.engine.model.activity.AssigneeType;
import com.seldevia.bpm.engine.model.activity.AutoActivityPerformer;
import com.seldevia.bpm.engine.model.activity.ManualActivityPerformer;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.notifications.EmailNotifications;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bpm.engine.model.timers.CompleteWorkitemTimerAction;
import com.seldevia.bpm.engine.model.timers.DelegateWorkitemTimerAction;
import com.seldevia.bpm.engine.model.timers.NotificationTimerAction;
import com.seldevia.bpm.engine.model.timers.RunJavaMethodTimerAction;
import com.seldevia.bpm.engine.model.timers.StartProcessTimerAction;
import com.seldevia.bpm.engine.model.timers.Timer;
import com.seldevia.bpm.engine.model.timers.TimerAction;
import com.seldevia.bpm.engine.model.transitions.TransitionFlagTypes;
import com.seldevia.bpm.expression.Variable;
import com.seldevia.bpm.model.activity.AllFlowsTransition;
import com.seldevia.bpm.model.activity.CompleteTaskAction;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.DefaultInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.DelegateTaskAction;
import com.seldevia.bpm.model.activity.EventAction;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.FailureAction;
import com.seldevia.bpm.model.activity.Group;
import com.seldevia.bpm.model.activity.GroupPolicy;
import com.seldevia.bpm.model.activity.InboundInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.InboundStepPerformerConfiguration;
import com.seldevia.bpm.model.activity.InvokeMethodAction;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.ManualTransitionType;
import com.seldevia.bpm.model.activity.MethodFailureOptions;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.StartProcessAction;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DQLResolutionConfig;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.docbase.resolver.ResolverUtils;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.performer.Condition;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.bpm.rtutil.DfcUtil;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Xcp1xProcessActivityConverter {

    /**
     * The single enum constant is the shared converter; the enum declares no fields, so calls
     * share no state beyond the session and models passed in.
     */
    instance;

    public Activity createEngineActivity(IDfSession session, com.seldevia.bpm.model.activity.Activity designActivityModel) throws Exception {

        // The storage id is the preferred identity; an activity that has not been stored yet falls
        // back to its name.
        String actId = designActivityModel.getStorageId();
        if (actId == null) {
            actId = designActivityModel.getName();
        }
        EmailNotifications emailNotifications = new EmailNotifications(getActivityEmailNotificationsMap(session, designActivityModel));
        // MANUAL_STEP is the default type, and it stays so for any performer configuration that
        // none of the branches below matches.
        ActivityType activityType = ActivityType.MANUAL_STEP;

        // BPS
        String methodVerb = null;
        String methodName = null;
        byte[] activityContent = null;

        ServiceDefinition serviceDefinition = null;
        ActivityDefinition activityDefinition = null;

        // Step 1. Set activity Type

        if (designActivityModel.getPerformerConfig() instanceof ManualPerformerConfiguration) {
            ManualPerformerConfiguration manualPerfConf = (ManualPerformerConfiguration) designActivityModel.getPerformerConfig();

            // The loop does not stop early: when several work queues carry a skill-set container,
            // the service definition of the last one in list order is kept.
            for (Performer perf : manualPerfConf.getPerformerList().getPerformers()) {
                if (perf instanceof WorkQueue) {
                    ServiceDefinitionContainer sdContainer = ((WorkQueue) perf).getSkillSetServiceDefContainer();
                    if (sdContainer != null) {
                        serviceDefinition = sdContainer.getServiceDefinition();
                    }
                }
            }

            if (designActivityModel.getActivityType() == com.seldevia.bpm.model.activity.ActivityType.INITIATE) {
                activityType = ActivityType.MANUAL_INITIATE;
            }
            else if(designActivityModel.getActivityType() == com.seldevia.bpm.model.activity.ActivityType.BEGIN || designActivityModel.getActivityType() == com.seldevia.bpm.model.activity.ActivityType.STEP) {
                activityType = ActivityType.MANUAL_STEP;
            }
        }
        else if (designActivityModel.getPerformerConfig() instanceof DefaultInitiatePerformerConfiguration) {
            activityType = ActivityType.MANUAL_INITIATE;
        }
        else if (designActivityModel.getPerformerConfig() instanceof OutboundPerformerConfiguration) {
            OutboundPerformerConfiguration autoPerfConf = (OutboundPerformerConfiguration) designActivityModel.getPerformerConfig();
            // The automatic type needs both a method verb and a method name from the repository
            // object; a missing method reference or a failed lookup of either value aborts the
            // conversion with the same message.
            if (autoPerfConf.getMethod() == null) {
                throw new Exception( "Method for Automatic activity '" + designActivityModel.getName() + "' is not set." );
            }
            String execMethodId = ((DocumentumReference) autoPerfConf.getMethod()).getObjectId();
            // The verb lookup returns null when the id is null or empty or the session is null,
            // and the check below then rejects the activity.
            methodVerb = getExecMethodVerbFromId(session, execMethodId);
            methodName = getExecMethodName(session, execMethodId);
            if (methodVerb == null || methodName == null) {
                throw new Exception( "Method for Automatic activity '" + designActivityModel.getName() + "' is not set." );
            }
            activityType = ActivityType.AUTOMATIC;
        }
        else if (designActivityModel.getPerformerConfig() instanceof InboundInitiatePerformerConfiguration) {
            activityType = ActivityType.INBOUND_INITIATE;
        }
        else if (designActivityModel.getPerformerConfig() instanceof InboundStepPerformerConfiguration) {
            activityType = ActivityType.INBOUND_STEP;
        }

        // This test is separate from the chain above, so a system configuration can supply content
        // even when it was already classified as automatic or inbound.
        if (designActivityModel.getPerformerConfig() instanceof SystemPerformerConfiguration) {
            SystemPerformerConfiguration systemPerfConf = (SystemPerformerConfiguration) designActivityModel.getPerformerConfig();

            // A system configuration's own service definition replaces any work-queue definition
            // found earlier. An old-style activity definition is used only for an outbound
            // configuration that has no service-definition container.
            if (systemPerfConf.getServiceDefinitionContainer() != null) {
                serviceDefinition = systemPerfConf.getServiceDefinitionContainer().getServiceDefinition();
            }
            else if (systemPerfConf instanceof OutboundPerformerConfiguration) {
                OutboundPerformerConfiguration outboundPerfConfig = (OutboundPerformerConfiguration) systemPerfConf;
                if(outboundPerfConfig.getOldStyleActivityDef() != null) {
                    activityDefinition =  outboundPerfConfig.getOldStyleActivityDef().getActivityDefinition();
                }
            }
        }

        // The service definition wins over the old-style activity definition. When neither is
        // present the activity content stays null.
        if (serviceDefinition != null) {
            ByteArrayOutputStream byteArrOS = new ByteArrayOutputStream();
            ServiceDefinitionDAO servDefDAO = new ServiceDefinitionDAO();
            servDefDAO.save(serviceDefinition, byteArrOS);
            activityContent = byteArrOS.toByteArray();
        }
        else if(activityDefinition != null) {
            ByteArrayOutputStream byteArrOS = activityDefinition.save();
            activityContent = byteArrOS.toByteArray();
        }

        // Step 2 Set Trigger
        // update num of input flows: It can be passed or calculated from
        // all input flows
        // (excluding REJECTED flows and flows from the INITIATE activity)
        // It is -1 if it was not given
        String eventName = designActivityModel.getTrigger().getExpectedEventName();
        // A stored value of -1 means no threshold was given. For example, with three inbound flows
        // (NORMAL from a STEP, REJECTED from a STEP, NORMAL from INITIATE), the computed threshold
        // is 1.
        int triggerThreshold = designActivityModel.getTrigger().getNumOfInputFlows();
        if (triggerThreshold == -1) {
            triggerThreshold = calculateTriggerThreshold(designActivityModel.getSourceFlows());
        }

        Trigger trigger = new Trigger(eventName, triggerThreshold);

        // Step 3 Set Timers

        String preTimerExpiredEmailTemplate = null;
        EMailTemplate emailTempl;
        // The email template map is keyed by event type; when no pre-timer-expired template is
        // configured, the pre timers get no email template.
        if ((emailTempl = designActivityModel.getEMailTemplateMap().get(EventType.PRE_TIMER_EXPIRED)) != null) {
            preTimerExpiredEmailTemplate = ((DocumentumReference) emailTempl.getEmailTemplate()).getObjectId();
        }
        // The same timer list from the model is scanned twice, once per timer type, so each timer
        // lands only in the pre list or the post list for its own type.
        List<Timer> preTimerList = createTimerList(session, designActivityModel.getParentProcess().getProcessData(),
                designActivityModel.getTimers(), TimerType.PRE_TIMER, preTimerExpiredEmailTemplate);
        String postTimerExpiredEmailTemplate = null;
        if ((emailTempl = designActivityModel.getEMailTemplateMap().get(EventType.POST_TIMER_EXPIRED)) != null) {
            postTimerExpiredEmailTemplate = ((DocumentumReference) emailTempl.getEmailTemplate()).getObjectId();
        }
        List<Timer> postTimerList = createTimerList(session, designActivityModel.getParentProcess().getProcessData(),
                designActivityModel.getTimers(), TimerType.POST_TIMER, postTimerExpiredEmailTemplate);

        // Step 4 Set ActivityPerformer
        PerformerType performerType = getPerformerTypeFromActivity(designActivityModel);
        // Names come back in performer-list order, and that order is the same as the one
        // getPerformerTypeFromActivity inspects.
        String[] performerNames = getPerformerNames(session, designActivityModel);

        // Step 5 Set Activity Packages
        List<ActivityPackage> actPkgList = new ArrayList<ActivityPackage>();

        // Each package key is looked up again in the same map to get its characteristics; its type
        // reference's object id is turned into the repository type name.
        for (com.seldevia.bpm.model.process.Package pkg : designActivityModel.getPackageCharacteristics().keySet()) {
            PackageCharacteristics pkgChars = designActivityModel.getPackageCharacteristics().get(pkg);
            com.seldevia.bpm.engine.model.PackageCharacteristics characteristics = new com.seldevia.bpm.engine.model.PackageCharacteristics(pkgChars.getVersionLabel(), pkgChars.isVisible(), pkgChars.isMandatory());
            PackageType packType =
                    new PackageType(pkg.getName(),
                            ModelUtils.findDocumentumTypeName(session, new DfId(((DocumentumReference) pkg.getType()).getObjectId())),
                            characteristics);
            // The same characteristics instance is handed to both the package type and the
            // activity package built from it.
            ActivityPackage actPkg = new ActivityPackage(packType, characteristics);
            actPkgList.add(actPkg);
        }

        ActivityPerformer activityPerformer;
        // This cast holds because AUTOMATIC is only assigned in the outbound branch of step 1.
        if (activityType == ActivityType.AUTOMATIC) {
            OutboundPerformerConfiguration autoConfig = (OutboundPerformerConfiguration) designActivityModel.getPerformerConfig();

            //  BPS EXEC TIMEOUTS & RETRY
            int execTimeout = autoConfig.getTimeout();

            MethodFailureOptions methodFailureOptions = autoConfig.getMethodFailure();
            int execRetryInterval = methodFailureOptions.getRetryInterval();
            int execRetryMax      = methodFailureOptions.getMaxRetry();

            FailureAction failAction = methodFailureOptions.getAction();
            // STOP_EXECUTION is the fallback for any failure action not named in the switch.
            ActivityFailureActions action = ActivityFailureActions.STOP_EXECUTION;
            switch (failAction) {
                case CONTINUE:
                    action = ActivityFailureActions.CONTINUE_EXECUTION;
                    break;
                case STOP:
                    action = ActivityFailureActions.STOP_EXECUTION;
                    break;
                case TERMINATE:
                    action = ActivityFailureActions.TERMINATE_WORKFLOW;
                    break;
            }

            // Retry is switched on only when the retry interval is positive. For example, an
            // interval of 0 with a maximum of 3 still passes false, although both numbers are
            // carried through.
            activityPerformer = new AutoActivityPerformer(performerType, performerNames, "bpsIntegration", false,
                                     execTimeout, execRetryInterval > 0, execRetryInterval, execRetryMax, action);
        } else if(activityType == ActivityType.INBOUND_STEP)   {
            // An inbound step ignores the resolved performer names and type, and is assigned to
            // one fixed user of type USER.
            performerNames = new String[]{"dm_bps_inbound_user"};
	        activityPerformer = new ManualActivityPerformer(PerformerType.USER, performerNames, false, AssigneeType.ORIGINAL_PERFORMER, false, false);
        } else {
            activityPerformer = new ManualActivityPerformer(performerType, performerNames, false, AssigneeType.ORIGINAL_PERFORMER, false, false);
        }

        // Step 6  create Activity
        return new Activity(actId, designActivityModel.getName(), activityType,
                designActivityModel.getActivityType() == com.seldevia.bpm.model.activity.ActivityType.END,  // end activity
                trigger, designActivityModel.getTrigger().isCanRunMultipleTimes(), // multiple executions
                methodVerb, methodName, preTimerList, postTimerList, activityPerformer, actPkgList, activityContent, emailNotifications, null);
    }

    /**
     * Each template reference in the map is resolved to a service definition. Only three design
     * events are kept: WORKITEM_STARTED becomes TASK_CREATED, WORKITEM_DELEGATED becomes
     * TASK_DELEGATED, and ACTIVITY_INSTANCE_STATE_CHANGED becomes TASK_FAILED. Templates for other
     * events, such as the timer-expiry ones, are resolved here but not put in the map.
     */
    private static HashMap<NotificationEventTypes, ServiceDefinition> getActivityEmailNotificationsMap(IDfSession session, com.seldevia.bpm.model.activity.Activity designActivityModel) throws DfException {
        HashMap<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap =
                new HashMap<NotificationEventTypes, ServiceDefinition>();
        for (EventType eventType : designActivityModel.getEMailTemplateMap().keySet()) {
            String emailTemplateId = ((DocumentumReference)designActivityModel.getEMailTemplateMap().get(eventType).getEmailTemplate()).getObjectId();
            ServiceDefinition serviceDefinition = ModelConversionUtils.getEmailTemplateServiceDefinition(session, emailTemplateId);
            if (eventType == EventType.WORKITEM_STARTED) {
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_CREATED, serviceDefinition);
            }
            else if (eventType == EventType.WORKITEM_DELEGATED) {
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_DELEGATED, serviceDefinition);
            }
            else if (eventType == EventType.ACTIVITY_INSTANCE_STATE_CHANGED) {
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_FAILED, serviceDefinition);
            }
        }
        return eventTypeTemplateMap;
    }

    /**
     * A manual configuration yields one name per performer, and an outbound configuration yields
     * exactly one name. Any other configuration yields an empty array.
     */
    private static String[] getPerformerNames(IDfSession session, com.seldevia.bpm.model.activity.Activity activityModel) {
        List<String> performerNames = new ArrayList<String>();
        PerformerConfiguration perfConfig = activityModel.getPerformerConfig();
        try {
            if (perfConfig instanceof ManualPerformerConfiguration) {
                PerformerList perfList = ((ManualPerformerConfiguration) perfConfig).getPerformerList();
                for (Performer perf : perfList.getPerformers()) {
                    DataResolutionConfig dataResConfig = perf.getDataResolutionConfig();
                    performerNames.add(getPerformerName(session, activityModel.getParentProcess().getProcessData(), dataResConfig));
                }
            }
            else if (perfConfig instanceof OutboundPerformerConfiguration) {
                User user = ((OutboundPerformerConfiguration) perfConfig).getPerformer();
                DataResolutionConfig dataResConfig = user.getDataResolutionConfig();
                performerNames.add(getPerformerName(session, activityModel.getParentProcess().getProcessData(), dataResConfig));
            }
        }
        catch (Exception ex) {
            throw new ProcessModelRetrievingException("Error while retrieving performer names ", ex);
        }

        return performerNames.toArray(new String[performerNames.size()]);
    }

    /**
     * Turns a performer resolution config into the string stored as the performer name; the result
     * depends only on the config's class. A null config matches no instanceof test and ends in the
     * IllegalArgumentException at the bottom.
     */
    public static String getPerformerName(IDfSession session, ProcessData processData, DataResolutionConfig resolutionConfig)
            throws DfException {

        // These two configs store an empty name. getSinglePerformerType maps the same configs to
        // DOCBASE_OWNER or SUPERVISOR, or to LAST_PERFORMER.
        if (resolutionConfig instanceof PredefinedResolutionConfig ||
                resolutionConfig instanceof PreviousActivityPerfomerResolutionConfig) {

            return "";
        }
        else if (resolutionConfig instanceof PreviousActivityPerfomerChosenResolutionConfig) {
            com.seldevia.bpm.model.activity.Activity act =
                    ((PreviousActivityPerfomerChosenResolutionConfig) resolutionConfig).getActivity();
            // A chosen-performer config with no referenced activity is stored under the fixed name
            // "Initiate"; otherwise the referenced activity's name is used.
            if (act == null) {
                return "Initiate";
            }
            return ((PreviousActivityPerfomerChosenResolutionConfig) resolutionConfig).getActivity().getName();
        }
        else if (resolutionConfig instanceof ProcessDataResolutionConfig) {

            ProcessDataResolutionConfig resConfig = (ProcessDataResolutionConfig) resolutionConfig;

            Variable var = new Variable.Builder().setDataLeafNode(resConfig.getDataLeafNode()).build();

            // The variable built from the data leaf node is wrapped in dollar signs, so a variable
            // whose string form is x is stored as $x$.
            return "$".concat(var.toString()).concat("$");

        }
        else if (resolutionConfig instanceof DQLResolutionConfig) {

            DQLResolutionConfig resConfig = (DQLResolutionConfig) resolutionConfig;
            // The query text itself is stored as the performer name.
            return resConfig.getQuery();
        }
        else if (resolutionConfig instanceof AliasSetResolutionConfig) {

            AliasSetResolutionConfig aliasSetResConf = (AliasSetResolutionConfig) resolutionConfig;
            return ResolverUtils.getAliasStringForStorage(session, aliasSetResConf);

        }
        else if (resolutionConfig instanceof ExternalReferenceResolutionConfig) {

            ExternalReferenceResolutionConfig resConfig = (ExternalReferenceResolutionConfig) resolutionConfig;
            return ResolverUtils.getPerformerName(session, (DocumentumReference) resConfig.getReference());
        }
        else if (resolutionConfig instanceof ConditionalResolutionConfig) {

            ConditionalResolutionConfig condResConfig = (ConditionalResolutionConfig) resolutionConfig;
            return getConditionalResolutionConfigForDebugPurpose(session, processData, condResConfig);

        }

        throw new IllegalArgumentException("Unsupported Value resolver:" + resolutionConfig);
    }


    public static String getConditionalResolutionConfigForDebugPurpose(IDfSession session,
            ProcessData processData,
            ConditionalResolutionConfig conditionalResolutionConfig) throws DfException {

        List<ConditionStatement> conditionStatements = conditionalResolutionConfig.getConditions();

        for(ConditionStatement cs: conditionStatements) {

            List<Condition.User> condUsers = ResolverUtils.getConditionalUsers(session, processData, null, cs);

            if(condUsers.size() >0) {

                condUsers.get(0).getUser();
            }
        }

        return null;

    }


    /**
     * Counts the incoming flows that are neither REJECTED nor from an INITIATE activity; an empty
     * list gives 0.
     */
    private static int calculateTriggerThreshold(List<SequenceFlow> inputFlows) {
        int computedNumberOfInputFlows = 0;
        for (SequenceFlow seqFlow : inputFlows) {
            if (!seqFlow.getFlowType().equals(FlowType.REJECTED) &&
                    seqFlow.getFrom().getActivityType() != com.seldevia.bpm.model.activity.ActivityType.INITIATE) {
                computedNumberOfInputFlows++;
            }
        }
        return computedNumberOfInputFlows;
    }

    /**
     * The resolution config is checked before the performer's own class, so a User or Group with a
     * predefined or previous-performer config takes that config's type instead.
     */
    private static PerformerType getSinglePerformerType(Performer performer) {
        //check resolution method and map the result to a performer type
        DataResolutionConfig resolutionConfig = performer.getDataResolutionConfig();

        if (resolutionConfig instanceof PredefinedResolutionConfig) {
            com.seldevia.bpm.model.common.PerformerType
                    perfType = ((PredefinedResolutionConfig) resolutionConfig).getType();

            // DOCBASE_OWNER and SUPERVISOR map directly, and any other predefined type also
            // becomes SUPERVISOR.
            switch (perfType) {
                case DOCBASE_OWNER:
                    return PerformerType.DOCBASE_OWNER;
                case SUPERVISOR:
                    return PerformerType.SUPERVISOR;
                default:
                    return PerformerType.SUPERVISOR;
            }
        }
        else if (resolutionConfig instanceof PreviousActivityPerfomerResolutionConfig) {
            return PerformerType.LAST_PERFORMER;
        }
        else if (performer instanceof User) {
            return PerformerType.USER;
        }
        else if (performer instanceof Group) {
            GroupPolicy groupPolicy = ((Group) performer).getPolicy();
            // ALL maps to ALL_IN_GROUP and ANY maps to ONE_IN_GROUP; any other group policy means
            // LEAST_LOADED_IN_GROUP.
            switch (groupPolicy) {
                case ALL:
                    return PerformerType.ALL_IN_GROUP;
                case ANY:
                    return PerformerType.ONE_IN_GROUP;
                default:
                    return PerformerType.LEAST_LOADED_IN_GROUP;
            }
        }
        // A performer that is neither User nor Group and has no predefined or previous-performer
        // config is treated as a work queue.
        return PerformerType.WORK_QUEUE;
    }

    /**
     * Returns null for any configuration other than outbound or manual. A manual list with an
     * assignment policy not covered below also falls through to null.
     */
    private static PerformerType getPerformerTypeFromActivity(com.seldevia.bpm.model.activity.Activity activityModel) {
        PerformerConfiguration perfConfig = activityModel.getPerformerConfig();
        if (perfConfig instanceof OutboundPerformerConfiguration) {
            Performer perf =
                    ((OutboundPerformerConfiguration) perfConfig).getPerformer();
            return getSinglePerformerType(perf);
        }
        else if (perfConfig instanceof ManualPerformerConfiguration) {
            PerformerList perfList = ((ManualPerformerConfiguration) perfConfig).getPerformerList();
            switch (perfList.getAssignmentPolicy()) {
                case PARALLEL:
                    return PerformerType.SOME_IN_GROUP;
                case SEQUENTIAL:
                    return PerformerType.SEQUENTIAL_PERFORMER;
                case NOT_APPLICABLE:
                    // With no assignment policy, the type comes from the first performer alone; an
                    // empty performer list makes get(0) throw.
                    return getSinglePerformerType(perfList.getPerformers().get(0));
            }
        }
        return null;
    }

    /**
     * Builds one Timer for each timer event of the requested type, keeping the events' order. The
     * email template id is resolved to a service definition once per matching timer, and a null id
     * leaves the template null.
     */
    private static List<Timer> createTimerList(IDfSession session,
            ProcessData processData,
            List<TimerEvent> timers,
            TimerType timerType,
            String emailTemplateId) throws DfException {
        List<Timer> timersList = new ArrayList<Timer>();
        for (TimerEvent timerEvent : timers) {
            if (timerEvent.getTimerType() == timerType) {
                TimerAction timerAction =
                        createTimerAction(session, processData, timerEvent.getName(), timerEvent.getAction());
                Timer timer = new Timer(timerEvent.getName(),
                        (int) timerEvent.getDuration(),
                        timerEvent.isRepeat(),
                        emailTemplateId == null ? null : ModelConversionUtils.getEmailTemplateServiceDefinition(session, emailTemplateId),
                        timerAction);
                timersList.add(timer);
            }
        }
        return timersList;
    }

    /**
     * Combines all actions of one timer into a single TimerAction. Every action built in one call
     * receives the same two parameter maps. Notification, completion and delegation actions use
     * those maps; start-process and run-method actions take none.
     */
    private static TimerAction createTimerAction(IDfSession session,
            ProcessData processData,
            String timerName, List<EventAction> eventActions) {
        TimerAction timerAction = null;
        HashMap<String, String> strParams = new HashMap<String, String>();
        HashMap<String, IDfId> idParams = new HashMap<String, IDfId>();

        try {
            // Later actions replace the timer action, except that a notification never replaces
            // one that already exists. For example, [DelegateTask, SendNotification] keeps the
            // delegate action, while [SendNotification, CompleteTask] ends as a complete-workitem
            // action.
            for (EventAction eventAction : eventActions) {
                if (eventAction instanceof SendNotificationAction) {
                    String notifierList = ResolverUtils.getNotifiersAsString(session, processData,
                            (SendNotificationAction) eventAction);
                    strParams.put("notify_list", notifierList);
                    // When the timer action already exists, the notify_list value still goes into
                    // the shared string map.
                    if (timerAction == null) {
                        timerAction = new NotificationTimerAction(idParams, strParams);
                    }
                }
                else if (eventAction instanceof CompleteTaskAction) {
                    timerAction = new CompleteWorkitemTimerAction(idParams, strParams);
                }
                else if (eventAction instanceof UpdateProcessDataAction) {
                    DataLeafNode vsObject = ((UpdateProcessDataAction) eventAction).getDataLeafNode();
                    Variable var = new Variable.Builder().setDataLeafNode(vsObject).build();
                    strParams.put(var.toString(), ((UpdateProcessDataAction)eventAction).getNewValue());

                }
                else if (eventAction instanceof StartProcessAction) {
                    timerAction = new StartProcessTimerAction();
                }
                else if (eventAction instanceof InvokeMethodAction) {
                    timerAction = new RunJavaMethodTimerAction();
                }
                else if (eventAction instanceof DelegateTaskAction) {
                    String performerName =
                            ResolverUtils.getStorageStringForDataResolution(session, processData,
                                    ((DelegateTaskAction) eventAction).getPerformer().getDataResolutionConfig());
                    strParams.put("delegate_to", performerName);
                    timerAction = new DelegateWorkitemTimerAction(idParams, strParams);
                }
                else {
                    // An action of an unrecognised class is not caught by the DfException handler
                    // below, so the IllegalArgumentException leaves the method as is.
                    throw new IllegalArgumentException("Invalid Timer action " + eventAction);
                }
            }
            // An empty action list, or one holding only data updates, returns null.
            return timerAction;
        }

        catch (DfException e) {
            throw new ProcessModelRetrievingException("Error constructing update process data action for time " + timerName, e);
        }
    }

    /**
     * Requires the runtime activity for activityModel to be in the map under its name, or the
     * final setTransition call fails. Neighbours missing from the map are skipped without error.
     */
    public void setActivityTransitions(IDfSession session,
            ProcessDataModel processDataModel,
            ProcessData newProcessDataModel,
            ProcessParameters processParams,
            com.seldevia.bpm.model.activity.Activity activityModel,
            Map<String, Activity> activityNameToRuntimeActivityMap) throws Exception {


        Transition transition = null;

        List<Activity> allConnectedForwardActivities = new ArrayList<Activity>();
        List<Activity> allConnectedPreviousActivities = new ArrayList<Activity>();
        List<Activity> allConnectedRejectedActivities = new ArrayList<Activity>();
        Activity faultActivity = null;


        // Step 1. Populate Activity nodes
        if (activityModel.getActivityType() == com.seldevia.bpm.model.activity.ActivityType.EXCEPTION) {
            if(activityModel.getSourceFlows().size() == 1) {

                String sourceActivityName = activityModel.getSourceFlows().get(0).getFrom().getName();
                Activity sourceActivity = activityNameToRuntimeActivityMap.get(sourceActivityName);
                allConnectedForwardActivities.add(sourceActivity);
            }
        }
        else {
            List<SequenceFlow> srcFlows = activityModel.getSourceFlows();
            List<SequenceFlow> destFlows = activityModel.getDestFlows();

            // Step 2. Populate Forward and Rejected and Fault Node activities
            for (SequenceFlow destFlow : destFlows) {
                // Flows are matched to runtime activities by the target activity's name, so two
                // activities with the same name would resolve to one entry.
                Activity nextActivity = activityNameToRuntimeActivityMap.get(destFlow.getTo().getName());

                if(nextActivity != null) {

                    if (destFlow.getFlowType() == FlowType.NORMAL) {

                        allConnectedForwardActivities.add(nextActivity);
                    }
                    else if (destFlow.getFlowType() == FlowType.FAULT) {

                        // Only one fault neighbour is kept; when several FAULT flows exist, the
                        // last one in list order wins.
                        faultActivity = nextActivity;
                    }
                    else if (destFlow.getFlowType() == FlowType.REJECTED) {

                        allConnectedRejectedActivities.add(nextActivity);
                    }
                }

            }

            // Step 3. Populate previous Node activities
            for (SequenceFlow srcFlow : srcFlows) {

                Activity prevActivity = activityNameToRuntimeActivityMap.get(srcFlow.getFrom().getName());

                if(prevActivity != null) {

                    // Only NORMAL incoming flows count as previous activities; rejected and fault
                    // inbound flows are not recorded.
                    if(srcFlow.getFlowType() == FlowType.NORMAL) {
                        allConnectedPreviousActivities.add(prevActivity);
                    }
                }

            }
        }



        //Step 4 Select Transition for current activity

        Activity activity = activityNameToRuntimeActivityMap.get(activityModel.getName());

        // If the design transition is none of the three handled kinds, the transition stays null
        // and null is set on the activity.
        if (activityModel.getTransition() instanceof AllFlowsTransition) {
            int noOfPerformersToCompleteTask = ((AllFlowsTransition) activityModel.getTransition()).getMinNumOfPerformersToCompleteTask();
            transition = new AllTransition(activity, allConnectedForwardActivities, allConnectedPreviousActivities,
                    allConnectedRejectedActivities, faultActivity, noOfPerformersToCompleteTask);
        }
        else if (activityModel.getTransition() instanceof ConditionalTransition) {
            // Conditional transitions are built by the auto-transition converter, which also
            // receives both process data models, the parameters and the full name-to-activity map.
            transition = Xcp1xAutoTransitionConverter.instance.createAutoTransition(session,
                    processDataModel, newProcessDataModel, processParams, activity, activityModel, allConnectedForwardActivities,
                    allConnectedPreviousActivities, allConnectedRejectedActivities, faultActivity, activityNameToRuntimeActivityMap);
        }
        else if (activityModel.getTransition() instanceof PerformerChoosenTransition) {
            PerformerChoosenTransition perfTrans = (PerformerChoosenTransition) activityModel.getTransition();
            int noOfPerformersToCompleteTask = ((PerformerChoosenTransition) activityModel.getTransition()).getMinNumOfPerformersToCompleteTask();

            // The maximum number of next activities and the flag type both come from the
            // performer-chosen transition, and the completion count is read from the same object.
            int maximumNoOfNextActivities = perfTrans.getMaxNumOfSelectableActivities();
            TransitionFlagTypes transitionFlagType = getTransitionFlagType(perfTrans.getTransitionType());
            transition =
                    new PerformerSelectedTransition(activity, allConnectedForwardActivities, allConnectedPreviousActivities,
                            allConnectedRejectedActivities, faultActivity, maximumNoOfNextActivities, transitionFlagType, noOfPerformersToCompleteTask);

        }
        activity.setTransition(transition);

    }
    /**
     * Maps each manual transition type to the matching trigger flag, and returns null for any
     * value not listed.
     */
    private TransitionFlagTypes getTransitionFlagType(ManualTransitionType manualTransType) {

        TransitionFlagTypes transitionFlagType = null;

        switch (manualTransType) {

            case ALL:
                transitionFlagType = TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ALL;
                break;

            case ANY_FORWARD:
                transitionFlagType = TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ANY_FORWARD;
                break;

            case ANY_REJECT:
                transitionFlagType = TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ANY_REJECT;
                break;

            case ONLY_FORWARD:
                transitionFlagType = TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ONLY_FORWARD;
                break;

            case ONLY_REJECT:
                transitionFlagType = TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ONLY_REJECT;

        }

        return transitionFlagType;
    }

    /**
     * Reads the method_verb attribute of the repository object with the given id. Returns null for
     * a null or empty id, a null session, or an object the session does not return.
     */
    private String getExecMethodVerbFromId( IDfSession session, String methodId ) throws Exception
    {
        if ( ( methodId == null ) || ( methodId.length() == 0 ) || session == null )
            return null;

        String rv = null;
        IDfPersistentObject methodObj = session.getObject( new DfId( methodId ) );
        if (methodObj != null) {
            rv = methodObj.getString("method_verb");
        }

        return rv;
    }

    /**
     * Returns the object name of the method object, which the session must return as a sysobject
     * for the cast to succeed. A null or empty id gives null.
     */
    private String getExecMethodName( IDfSession session, String methodId ) throws Exception
    {
        if ( ( methodId == null ) || ( methodId.length() == 0 ) )
            return null;

        if( methodId.equals( "0000000000000000" ) ) {
            return null;
        }

        IDfSysObject methodObj = (IDfSysObject) session.getObject(DfcUtil.getId(methodId));
        String methodName = null;
        if (methodObj != null) methodName = methodObj.getObjectName();
        return methodName;
    }
}
