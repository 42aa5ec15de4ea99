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
import com.seldevia.bpm.engine.model.timers.Timer;
import com.seldevia.bpm.engine.model.timers.TimerAction;
import com.seldevia.bpm.engine.model.transitions.TransitionFlagTypes;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.bpm.rtutil.DfcUtil;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.installer.process.docbase.dao.impl.helper.performer.Condition;
import com.emc.xcp.installer.process.docbase.dao.impl.helper.resolver.ResolverUtils;
import com.emc.xcp.model.common.ConditionStatement;
import com.emc.xcp.model.common.ConditionalResolutionConfig;
import com.emc.xcp.model.common.DataResolutionConfig;
import com.emc.xcp.model.common.EventAction;
import com.emc.xcp.model.processmodel.activity.ActDefBasedOutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.AllFlowsTransition;
import com.emc.xcp.model.processmodel.activity.CompleteTaskAction;
import com.emc.xcp.model.processmodel.activity.ConditionalTransition;
import com.emc.xcp.model.processmodel.activity.DefaultInitiatePerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.DelegateTaskAction;
import com.emc.xcp.model.processmodel.activity.EventType;
import com.emc.xcp.model.processmodel.activity.FailureAction;
import com.emc.xcp.model.processmodel.activity.Group;
import com.emc.xcp.model.processmodel.activity.GroupPolicy;
import com.emc.xcp.model.processmodel.activity.InboundInitiatePerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.InboundStepPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.ManualPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.ManualTransitionType;
import com.emc.xcp.model.processmodel.activity.MethodFailureOptions;
import com.emc.xcp.model.processmodel.activity.NoOpOutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.OutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.Performer;
import com.emc.xcp.model.processmodel.activity.PerformerChoosenTransition;
import com.emc.xcp.model.processmodel.activity.PerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.PerformerList;
import com.emc.xcp.model.processmodel.activity.SendNotificationAction;
import com.emc.xcp.model.processmodel.activity.SvcDefBasedOutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.SvcDefBasedPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.TimerEvent;
import com.emc.xcp.model.processmodel.activity.TimerType;
import com.emc.xcp.model.processmodel.activity.Timers;
import com.emc.xcp.model.processmodel.activity.User;
import com.emc.xcp.model.processmodel.activity.WorkQueue;
import com.emc.xcp.model.processmodel.common.AliasSetResolutionConfig;
import com.emc.xcp.model.processmodel.common.DQLResolutionConfig;
import com.emc.xcp.model.processmodel.common.ExternalReferenceResolutionConfig;
import com.emc.xcp.model.processmodel.common.PredefinedResolutionConfig;
import com.emc.xcp.model.processmodel.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.emc.xcp.model.processmodel.common.PreviousActivityPerfomerResolutionConfig;
import com.emc.xcp.model.processmodel.common.ProcessDataResolutionConfig;
import com.emc.xcp.model.processmodel.process.FlowType;
import com.emc.xcp.model.processmodel.process.PackageCharacteristics;
import com.emc.xcp.model.processmodel.process.ProcessData;
import com.emc.xcp.model.processmodel.process.SequenceFlow;
import com.emc.xcp.process.expression.Variable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-constant enum, so callers reach the converter through instance and no other instance can
 * exist.
 */
public enum ProcessActivityConverter {
    instance;

    /**
     * Method name given to automatic activities whose outbound configuration is service-definition
     * based; the no-op variant below gets NOOP_METHOD instead, and both share the same method
     * verb.
     */
    public static final String BPS_INTEGRATION_METHOD = "BPSIntegration";
    public static final String NOOP_METHOD = "dm_noop_auto_method_java";

    /**
     * Builds the runtime activity in one pass over the design model: type and method from the
     * performer configuration, content from a service or activity definition, then trigger,
     * timers, performer names and type, packages, and finally the performer object. The design
     * activity's trigger, parent process, email template map and package characteristics are
     * dereferenced without null checks, so they must be present. An Exception is thrown only for
     * an outbound configuration that is neither service-definition based nor no-op.
     */
    public Activity createEngineActivity(IDfSession session, com.emc.xcp.model.processmodel.activity.Activity designActivityModel) throws Exception{
        // Only three design event types reach this map (see getActivityEmailNotificationsMap); the
        // timer-expiry templates are handled separately further down.
        EmailNotifications emailNotifications = new EmailNotifications(getActivityEmailNotificationsMap(designActivityModel));        
        //don't have much info for the the ActivityType, default it to manual step
        ActivityType activityType = ActivityType.MANUAL_STEP;

        String methodVerb = null;
        String methodName = null;
        byte[] activityContent = null;
        boolean isAuto = false;
        ServiceDefinition serviceDefinition = null;
        ActivityDefinition activityDefinition = null;

        // For a manual configuration the loop keeps overwriting serviceDefinition, so when several
        // WorkQueue performers are listed, the skill-set definition of the last one is used.
        // Design types other than INITIATE, BEGIN and STEP keep the MANUAL_STEP default.
        if (designActivityModel.getPerformerConfig() instanceof ManualPerformerConfiguration) {
            ManualPerformerConfiguration manualPerfConf = (ManualPerformerConfiguration) designActivityModel.getPerformerConfig();
            for (Performer perf : manualPerfConf.getPerformerList().getPerformers()) {
                if (perf instanceof WorkQueue) {
                    serviceDefinition =((WorkQueue) perf).getSkillSetServiceDefinition();
                }
            }
            if(designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.INITIATE)
            {
                activityType = ActivityType.MANUAL_INITIATE;
            }
            else if(designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.BEGIN ||
                    designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.STEP )
            {
                activityType = ActivityType.MANUAL_STEP;
            }
        } else if(designActivityModel.getPerformerConfig() instanceof DefaultInitiatePerformerConfiguration) {
            activityType = ActivityType.MANUAL_INITIATE;
        } else if (designActivityModel.getPerformerConfig() instanceof OutboundPerformerConfiguration) {
            //set defaults here..
            OutboundPerformerConfiguration outboundPerformerConfiguration = (OutboundPerformerConfiguration) designActivityModel.getPerformerConfig();
            // Only two outbound variants are accepted here; any other outbound subtype aborts the
            // conversion with the activity's name in the message.
            if (outboundPerformerConfiguration instanceof SvcDefBasedOutboundPerformerConfiguration) {
                methodName = BPS_INTEGRATION_METHOD;
            } else if (outboundPerformerConfiguration instanceof NoOpOutboundPerformerConfiguration) {
                methodName = NOOP_METHOD;
            } else {
                throw new Exception ("Unsupported PerformerConfiguration encountered in activity: '"+
                        designActivityModel.getName()+"'");
            }
            // Both accepted outbound variants share this verb, so methodName alone tells them
            // apart; isAuto later makes the performer an AutoActivityPerformer.
            methodVerb="com.seldevia.bpm.services.BPSIntegrationMethod";
            activityType = ActivityType.AUTOMATIC;
            isAuto = true;
        }
        else if(designActivityModel.getPerformerConfig() instanceof InboundInitiatePerformerConfiguration)
        {
            activityType = ActivityType.INBOUND_INITIATE;
        }
        else if(designActivityModel.getPerformerConfig() instanceof InboundStepPerformerConfiguration)
        {
            activityType = ActivityType.INBOUND_STEP;
        }
        // This check runs whichever branch matched above, so a service-definition based
        // configuration replaces any work-queue definition picked up in the manual loop. The
        // activity-definition case only applies when no service definition applies.
        if (designActivityModel.getPerformerConfig() instanceof SvcDefBasedPerformerConfiguration) {
            SvcDefBasedPerformerConfiguration svcDefPerfConfig = (SvcDefBasedPerformerConfiguration) designActivityModel.getPerformerConfig();
            serviceDefinition = svcDefPerfConfig.getServiceDefinition();
        } else if (designActivityModel.getPerformerConfig() instanceof ActDefBasedOutboundPerformerConfiguration) {
            ActDefBasedOutboundPerformerConfiguration outboundPerfConfig = (ActDefBasedOutboundPerformerConfiguration) designActivityModel.getPerformerConfig();
            activityDefinition = outboundPerfConfig.getActivityDefinition();
        }
        // A service definition takes precedence over an activity definition, and activityContent
        // stays null when neither is set. The service definition is written through
        // ServiceDefinitionDAO into an in-memory stream, and its bytes become the activity
        // content.
        if(serviceDefinition != null) {

            ByteArrayOutputStream byteArrOS = new ByteArrayOutputStream();
            ServiceDefinitionDAO servDefDAO = new ServiceDefinitionDAO();
            servDefDAO.save(serviceDefinition, byteArrOS);
            activityContent = byteArrOS.toByteArray();
        }
        else if(activityDefinition != null) {
            ByteArrayOutputStream byteArrOS = activityDefinition.save();
            activityContent = byteArrOS.toByteArray();
        }
        //trigger
        String eventName = designActivityModel.getTrigger().getExpectedEventName();
        // A stored value of -1 means the threshold must be computed from the incoming flows.
        // Example: four incoming flows, where one is REJECTED and one comes from an INITIATE
        // activity, give a threshold of 2.
        int triggerThreshold = designActivityModel.getTrigger().getNumOfInputFlows();
        if (triggerThreshold == -1) {
            triggerThreshold = calculateTriggerThreshold(designActivityModel.getSourceFlows());
        }
        Trigger trigger = new Trigger(eventName, triggerThreshold);
        ServiceDefinition preTimerExpiredEmailTemplate = null;
        // When no PRE_TIMER_EXPIRED template exists the timers get null. Any template found is
        // shared by every pre-timer of the activity.
        if(designActivityModel.getEMailTemplateMap().containsKey(EventType.PRE_TIMER_EXPIRED)){
            preTimerExpiredEmailTemplate = designActivityModel.getEMailTemplateMap().get(EventType.PRE_TIMER_EXPIRED);
        }
        // The same Timers collection is passed for both lists, and createTimerList keeps only the
        // events whose type matches, so each event ends up in exactly one list.
        List<Timer> preTimerList =  createTimerList(session, designActivityModel.getParentProcess().getProcessData(), designActivityModel.getTimers(), TimerType.PRE_TIMER,preTimerExpiredEmailTemplate);
        ServiceDefinition postTimerExpiredEmailTemplate = null;
        if(designActivityModel.getEMailTemplateMap().containsKey(EventType.POST_TIMER_EXPIRED)){
            postTimerExpiredEmailTemplate = designActivityModel.getEMailTemplateMap().get(EventType.POST_TIMER_EXPIRED);
        }
        List<Timer> postTimerList =  createTimerList(session, designActivityModel.getParentProcess().getProcessData(), designActivityModel.getTimers(), TimerType.POST_TIMER, postTimerExpiredEmailTemplate);

        //performer
        PerformerType performerType = getPerformerTypeFromActivity(designActivityModel);
        // Any failure while resolving names reaches the caller as a
        // ProcessModelRetrievingException. An activity with neither a manual nor an outbound
        // configuration gets an empty array.
        String[] performerNames = getPerformerNames(session, designActivityModel);

        // pkg list
        List<ActivityPackage> actPkgList = new ArrayList<ActivityPackage>();
        // One ActivityPackage is created for each package key. The same characteristics object is
        // passed both into its PackageType and into the ActivityPackage itself, so the two always
        // agree on version label, visibility and mandatory flag.
        for (com.emc.xcp.model.processmodel.process.Package pkg: designActivityModel.getPackageCharacteristics().keySet()) {
            PackageCharacteristics pkgChars = designActivityModel.getPackageCharacteristics().get(pkg);
            com.seldevia.bpm.engine.model.PackageCharacteristics characteristics= new com.seldevia.bpm.engine.model.PackageCharacteristics(
                    pkgChars.getVersionLabel(),pkgChars.isVisible(),pkgChars.isMandatory());
            PackageType packType = new PackageType(pkg.getName(), pkg.getType().getName(), characteristics);
            ActivityPackage actPkg = new ActivityPackage(packType,characteristics);
            actPkgList.add(actPkg);
        }

        ActivityPerformer activityPerformer;
        if (isAuto) {
            //time interval
            OutboundPerformerConfiguration autoConfig = (OutboundPerformerConfiguration)designActivityModel.getPerformerConfig();
            // isAuto is set only in the outbound branch, so this cast cannot fail. Timeout, retry
            // settings and failure action come straight from the outbound configuration.
            int execTimeout = autoConfig.getTimeout();
            MethodFailureOptions methodFailureOptions = autoConfig.getMethodFailure();
            int execRetryInterval = methodFailureOptions.getRetryInterval();
            int execRetryMax = methodFailureOptions.getMaxRetry();
            FailureAction failAction = methodFailureOptions.getAction();
            // STOP_EXECUTION is the fallback for any failure action the switch does not list; a
            // null action makes the enum switch throw NullPointerException.
            com.seldevia.bpm.engine.model.activity.ActivityFailureActions action = ActivityFailureActions.STOP_EXECUTION;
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
            // Retry is turned on exactly when the retry interval is positive. Example: interval 30
            // with max 3 gives retry enabled, 30 and 3; interval 0 with max 3 gives retry
            // disabled.
            activityPerformer = new AutoActivityPerformer(performerType,
                    performerNames, "bpsIntegration",false,
                    execTimeout,
                    execRetryInterval>0, execRetryInterval, execRetryMax,
                    action);
        } else {
        	// Inbound steps ignore the resolved performer type and names and are always assigned
        	// to the fixed user name below with type USER. Every other manual-like activity keeps
        	// the resolved type and names.
        	if(activityType == ActivityType.INBOUND_STEP)
        	{
        		performerNames = new String[1];
        		performerNames[0] = "dm_bps_inbound_user";
        		activityPerformer = new ManualActivityPerformer(PerformerType.USER, performerNames, false,
                        AssigneeType.ORIGINAL_PERFORMER, false, false);
        	}
        	else
        	{
        		activityPerformer = new ManualActivityPerformer(performerType, performerNames, false,
                        AssigneeType.ORIGINAL_PERFORMER, false, false);
        	}
        }
        // isCanRunMultipleTimes comes from the design trigger, while the threshold used is the
        // computed one when the stored value was -1.
        return new Activity(designActivityModel.getName(), 
                        activityType, 
                        isEndActivity(designActivityModel),
                        trigger, 
                        designActivityModel.getTrigger().isCanRunMultipleTimes(),
                        methodVerb, 
                        methodName, 
                        preTimerList,
                        postTimerList,
                        activityPerformer,                                                     
                        actPkgList,                        
                        activityContent,
                        emailNotifications);
    }

    /**
     * END activities always count as ends. A BEGIN activity with no outgoing flows also counts, so
     * a process made of only its first step still terminates.
     */
    private boolean isEndActivity(com.emc.xcp.model.processmodel.activity.Activity designActivityModel) {
        return designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.END ||
                    (designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.BEGIN &&
                            designActivityModel.getDestFlows().size() == 0);
    }

    /**
     * Process Model EventTypes and BPM Engine NotificationEventTypes map
     */
    private static Map<NotificationEventTypes, ServiceDefinition> getActivityEmailNotificationsMap(com.emc.xcp.model.processmodel.activity.Activity designActivityModel) {
        // Design event types other than the three below are dropped. Each one maps to a distinct
        // engine type, so no entry overwrites another.
        HashMap<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap = new HashMap<NotificationEventTypes, ServiceDefinition>();

        for (EventType eventType : designActivityModel.getEMailTemplateMap().keySet()) {
            ServiceDefinition emailTemplateBinding = designActivityModel.getEMailTemplateMap().get(eventType);
            if(eventType == EventType.WORKITEM_STARTED){
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_CREATED, emailTemplateBinding);
            }
            else if(eventType == EventType.WORKITEM_DELEGATED){
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_DELEGATED, emailTemplateBinding);
            }
            else if(eventType == EventType.ACTIVITY_INSTANCE_STATE_CHANGED){
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_FAILED, emailTemplateBinding);
            }
        }
        return eventTypeTemplateMap;
    }
    
    /**
     * Manual configurations yield one name per performer, in list order. Outbound configurations
     * yield the single name of their user. Any other configuration yields an empty array, and any
     * exception is rethrown as ProcessModelRetrievingException.
     */
    private static String[] getPerformerNames(IDfSession session, com.emc.xcp.model.processmodel.activity.Activity activityModel) {
        List<String> performerNames = new ArrayList<String>();
        PerformerConfiguration perfConfig = activityModel.getPerformerConfig();
        try {
            if(perfConfig instanceof ManualPerformerConfiguration) {
                PerformerList perfList = ((ManualPerformerConfiguration)perfConfig).getPerformerList();
                for (Performer perf : perfList.getPerformers()) {
                    DataResolutionConfig dataResConfig = perf.getDataResolutionConfig();
                    performerNames.add(getPerformerName(session, activityModel.getParentProcess().getProcessData(), dataResConfig));
                }
            } else if (perfConfig instanceof OutboundPerformerConfiguration) {
                User user = ((OutboundPerformerConfiguration)perfConfig).getPerformer();
                DataResolutionConfig dataResConfig = user.getDataResolutionConfig();
                performerNames.add(getPerformerName(session, activityModel.getParentProcess().getProcessData(), dataResConfig));
            }
        } catch (Exception ex) {
            throw new ProcessModelRetrievingException ("Error while retrieving performer names ", ex);
        }
        return performerNames.toArray(new String[performerNames.size()]);
    }

    /**
     * Turns a resolution config into the string stored as the performer name. Predefined and
     * previous-performer configs return an empty string, because getSinglePerformerType already
     * encodes them as a performer type. A null config matches no instanceof test and ends in the
     * IllegalArgumentException at the bottom.
     */
    public static String getPerformerName(IDfSession session, ProcessData processData, DataResolutionConfig resolutionConfig)
    	throws DfException{

    	if(resolutionConfig instanceof PredefinedResolutionConfig ||
    			resolutionConfig instanceof PreviousActivityPerfomerResolutionConfig )
    	{
            return "";
        }
    	else if(resolutionConfig instanceof PreviousActivityPerfomerChosenResolutionConfig)
    	{
            com.emc.xcp.model.processmodel.activity.Activity act = ((PreviousActivityPerfomerChosenResolutionConfig) resolutionConfig).getActivity();
            // Without a referenced activity the name "Initiate" is used; otherwise the referenced
            // activity's name is returned.
            if (act == null) {
                return "Initiate";
            }
    		return ((PreviousActivityPerfomerChosenResolutionConfig) resolutionConfig).getActivity().getName();
    	}
    	else if(resolutionConfig instanceof ProcessDataResolutionConfig)
    	{
    		ProcessDataResolutionConfig resConfig = (ProcessDataResolutionConfig) resolutionConfig;    		
    		// The process-data leaf is wrapped in a Variable and enclosed in dollar signs, giving
    		// a string of the form $<variable>$ to be resolved later.
    		Variable var = new Variable.Builder().setDataLeafNode(resConfig.getDataLeafNode()).build();
    		return "$".concat(var.toString()).concat("$");
    	}
    	else if(resolutionConfig instanceof DQLResolutionConfig)
    	{
    		DQLResolutionConfig resConfig = (DQLResolutionConfig) resolutionConfig;
    		// The query text is stored unchanged as the performer name.
    		return resConfig.getQuery();
    	}
    	else if(resolutionConfig instanceof AliasSetResolutionConfig)
    	{
    		AliasSetResolutionConfig aliasSetResConf = (AliasSetResolutionConfig) resolutionConfig;
    		// Alias-set and external-reference resolutions delegate to ResolverUtils, which also
    		// uses the session for its lookups.
    		return ResolverUtils.getAliasStringForStorage(session, aliasSetResConf);
    	}
    	else if(resolutionConfig instanceof ExternalReferenceResolutionConfig)
    	{
    		ExternalReferenceResolutionConfig resConfig = (ExternalReferenceResolutionConfig) resolutionConfig;
    		return ResolverUtils.getPerformerName(session,resConfig.getReference());
        }
    	else if(resolutionConfig instanceof ConditionalResolutionConfig)
    	{
    		ConditionalResolutionConfig condResConfig= (ConditionalResolutionConfig) resolutionConfig;
    		return ProcessActivityConverter.getConditionalResolutionConfigForDebugPurpose(session, processData, condResConfig);
    	}
    	else
    	{
    		throw new IllegalArgumentException("Unsupported Value resolver:"+resolutionConfig);
    	}
    }

    public static String getConditionalResolutionConfigForDebugPurpose(IDfSession session,
            ProcessData processData, ConditionalResolutionConfig conditionalResolutionConfig)
            throws DfException{

    	List<ConditionStatement> conditionStatements = conditionalResolutionConfig.getConditions();
		for(ConditionStatement cs:conditionStatements)
		{
			List<Condition.User> condUsers = ResolverUtils.getConditionalUsers(session,processData,
			        null,cs);
			if(condUsers.size()>0)
			{
				condUsers.get(0).getUser();
			}
		}
		return null;
	}

   /**
    * Counts the incoming flows that can actually fire the trigger, skipping REJECTED flows and any
    * flow that starts at an INITIATE activity. An empty list gives 0.
    */
   private static int calculateTriggerThreshold(List<SequenceFlow> inputFlows) {
       int computedNumberOfInputFlows =0;
       for(SequenceFlow seqFlow: inputFlows) {
           if(!seqFlow.getFlowType().equals(FlowType.REJECTED)) {
               if(!(seqFlow.getFrom().getActivityType()==com.emc.xcp.model.processmodel.activity.ActivityType.INITIATE)) {
                   computedNumberOfInputFlows++;
               }
           }
       }           
       return computedNumberOfInputFlows;
   }

    /**
     * Maps a single performer to an engine performer type. A predefined config gives DOCBASE_OWNER
     * or SUPERVISOR, with SUPERVISOR for any other predefined type; a previous-performer config
     * gives LAST_PERFORMER. Everything else is decided by the performer's class: User gives USER,
     * Group depends on its policy, and any other class gives WORK_QUEUE.
     */
    private static PerformerType getSinglePerformerType(Performer performer){
    	DataResolutionConfig resolutionConfig = performer.getDataResolutionConfig();

    	if(resolutionConfig instanceof PredefinedResolutionConfig)
    	{
            com.emc.xcp.model.processmodel.common.PerformerType perfType = ((PredefinedResolutionConfig) resolutionConfig).getType();
            switch (perfType) {
                case DOCBASE_OWNER:
                    return PerformerType.DOCBASE_OWNER;
                case SUPERVISOR:
                    return PerformerType.SUPERVISOR;
                default:
                    //default is Supervisor
                    return  PerformerType.SUPERVISOR;

            }
    	}
    	else if(resolutionConfig instanceof PreviousActivityPerfomerResolutionConfig)
    	{
                return PerformerType.LAST_PERFORMER;
    	}
    	else
    	{
    		if(performer instanceof User)
                    return PerformerType.USER;
    		else if(performer instanceof Group)
    		{
                GroupPolicy groupPolicy = ((Group)performer).getPolicy();
                // For groups, ALL maps to every member, ANY to one member, and any other policy to
                // the least loaded member.
                switch (groupPolicy) {
                    case ALL:
                        return PerformerType.ALL_IN_GROUP;
                    case ANY:
                        return PerformerType.ONE_IN_GROUP;
                    default:
                        return PerformerType.LEAST_LOADED_IN_GROUP;
                }
    		} else {
                return PerformerType.WORK_QUEUE;
            }
    	}

    }

    /**
     * Outbound configurations use their single performer. Manual ones depend on the assignment
     * policy: PARALLEL and SEQUENTIAL map directly, while NOT_APPLICABLE uses the first performer,
     * so an empty performer list throws IndexOutOfBoundsException. Any other configuration returns
     * null.
     */
    private static PerformerType getPerformerTypeFromActivity(com.emc.xcp.model.processmodel.activity.Activity activityModel) {
        PerformerConfiguration perfConfig = activityModel.getPerformerConfig();
        if (perfConfig instanceof OutboundPerformerConfiguration) {
            Performer perf = ((OutboundPerformerConfiguration)perfConfig).getPerformer();
            return getSinglePerformerType(perf);
        } else if (perfConfig instanceof ManualPerformerConfiguration) {
            PerformerList perfList = ((ManualPerformerConfiguration)perfConfig).getPerformerList();
            switch  (perfList.getAssignmentPolicy()) {
                case PARALLEL:
                    return PerformerType.SOME_IN_GROUP;
                case SEQUENTIAL:
                    return PerformerType.SEQUENTIAL_PERFORMER;
                case NOT_APPLICABLE:
                    return getSinglePerformerType(perfList.getPerformers().get(0));
            }
        }
        return null;
    }

    /**
     * A null Timers gives an immutable empty list, so callers must not add to it. Otherwise only
     * events of the requested type are converted, each getting the given email template and its
     * own action.
     */
    private static List<Timer> createTimerList(IDfSession session, ProcessData processData, Timers timers, TimerType timerType,ServiceDefinition emailTemplateMapping){

        if(timers == null){
            return Collections.emptyList();
        }
        List <Timer> timersList = new ArrayList<Timer>();
        for(TimerEvent timerEvent :timers.getTimerEvents()){
            if(timerEvent.getTimerType() == timerType) {
                TimerAction timerAction = createTimerAction(session, processData,timerEvent.getName(),timerEvent.getAction());
                // The duration is narrowed to int by the cast, and the event name labels both the
                // Timer and the error message in createTimerAction.
                Timer timer = new Timer(timerEvent.getName(), (int) timerEvent.getDuration(), timerEvent.isRepeat(),
                        emailTemplateMapping, timerAction);
                timersList.add(timer);
            }
        }
        return timersList;
    }

    /**
     * Folds a timer's event actions into one TimerAction. Every action is built with the same two
     * map instances, and a notification sets the action only if none exists yet, while complete
     * and delegate overwrite it. Example: [SendNotification, CompleteTask] returns a
     * CompleteWorkitemTimerAction built with the map that already holds notify_list. An empty list
     * returns null. Only DfException is wrapped; an unknown action escapes as
     * IllegalArgumentException.
     */
    private static TimerAction createTimerAction(IDfSession session, ProcessData processData, String timerName,List<EventAction> eventActions){
        TimerAction timerAction = null;
        HashMap<String, String> strParams = new HashMap<String, String>();
        HashMap<String,IDfId> idParams = new HashMap<String, IDfId>();
        try {
            for(EventAction eventAction :  eventActions){

                if(eventAction instanceof SendNotificationAction){
                    String notifierList  = ResolverUtils.getNotifiersAsString(session, processData, (SendNotificationAction)eventAction);
                    strParams.put("notify_list",notifierList);
                    if(timerAction == null){
                        timerAction = new NotificationTimerAction(idParams, strParams);
                    }
                }else if(eventAction instanceof CompleteTaskAction){
                    timerAction = new CompleteWorkitemTimerAction(idParams, strParams);
                }
                else if(eventAction instanceof  DelegateTaskAction){
                    // The delegate target is resolved through the performer's data resolution
                    // config into the storage string put under delegate_to.
                    String performerName = ResolverUtils.getStorageStringForDataResolution(session, processData, 
                    ((DelegateTaskAction) eventAction).getPerformer().getDataResolutionConfig());
                    strParams.put("delegate_to",performerName);
                    timerAction = new DelegateWorkitemTimerAction(idParams,strParams);
                }else{
                    throw new IllegalArgumentException("Invalid Timer action "+eventAction);
                }

            }
        } catch (DfException e) {
            throw new ProcessModelRetrievingException ("Error constructing update process data action for time "+timerName, e);
        }
        return timerAction;
    }

    /**
     * Builds the runtime transition of the activity from its connected flows.
     */
    @SuppressWarnings("unchecked")
	public void setActivityTransitions(IDfSession session, 
                                               ProcessDataModel processDataModel, 
                                               ProcessData newProcessDataModel,
                                               ProcessParameters processParams, 
                                               com.emc.xcp.model.processmodel.activity.Activity activityModel, 
                                               Map<String, Activity> activityNameToRuntimeActivityMap,
                                               String namespace,
                                               ContextNode processContextNode) throws Exception {
        
    	// Collects the neighbours of this activity by flow type, then builds the transition that
    	// matches the design transition class. Every activity name looked up must already be in
    	// the map, so this runs only after all runtime activities exist.
    	Transition transition = null;
    	List<Activity> allConnectedForwardActivities= new ArrayList<Activity>();
    	List<Activity> allConnectedPreviousActivities = new ArrayList<Activity>();
    	List<Activity> allConnectedRejectedActivities= new ArrayList<Activity>();
    	Activity faultActivity = null;
    	
        // set the connected activities
    	if(activityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.EXCEPTION) {
    		// An exception activity's only forward target is the activity it is attached to, which
    		// is the source of its single incoming flow. With zero or several incoming flows no
    		// forward activity is recorded.
    		if(activityModel.getSourceFlows().size() == 1)
    		{
    			//the source activity is the one to which the exception transits
    			String sourceActivityName = activityModel.getSourceFlows().get(0).getFrom().getName();
    			Activity sourceActivity = activityNameToRuntimeActivityMap.get(sourceActivityName);
    			allConnectedForwardActivities.add(sourceActivity);
    		}
    	}
    	else
    	{
                List<SequenceFlow> srcFlows = activityModel.getSourceFlows();
                List<SequenceFlow> destFlows = activityModel.getDestFlows();
                // Outgoing flows are sorted by type: NORMAL into the forward list, REJECTED into
                // the rejected list, and FAULT into faultActivity, where the last FAULT flow wins.
                // Targets missing from the map are skipped.
                for(SequenceFlow destFlow: destFlows) {
                    Activity nextActivity = activityNameToRuntimeActivityMap.get(destFlow.getTo().getName());
                    if(nextActivity != null)
                    {
                        if(destFlow.getFlowType() == FlowType.NORMAL)
                        {
                            allConnectedForwardActivities.add(nextActivity);
                        }
                        else if(destFlow.getFlowType() == FlowType.FAULT)
                        {
                            faultActivity = nextActivity;
                        }
                        else if(destFlow.getFlowType() == FlowType.REJECTED) {
                            allConnectedRejectedActivities.add(nextActivity);
                        }
                    }
                }
                // Only NORMAL incoming flows whose source is in the map count as previous
                // activities.
                for(SequenceFlow srcFlow: srcFlows) {
                    Activity prevActivity = activityNameToRuntimeActivityMap.get(srcFlow.getFrom().getName());
                    if(prevActivity != null && srcFlow.getFlowType() == FlowType.NORMAL)
                    {
                        allConnectedPreviousActivities.add(prevActivity);
                    }
                }
    	}
    	
    	// The current activity must be in the map, or setTransition below throws
    	// NullPointerException. A design transition of none of the three handled classes leaves
    	// the transition null, and that null is what gets set.
    	Activity activity = activityNameToRuntimeActivityMap.get(activityModel.getName());
    	if(activityModel.getTransition() instanceof AllFlowsTransition)
    	{
            // All-flows transitions fire every forward activity once the given minimum number of
            // performers has completed the task.
            int noOfPerformersToCompleteTask = ((AllFlowsTransition) activityModel
    			.getTransition()).getMinNumOfPerformersToCompleteTask();
    		transition=new AllTransition(activity,allConnectedForwardActivities,
    				allConnectedPreviousActivities,allConnectedRejectedActivities,
    				faultActivity,noOfPerformersToCompleteTask);
    	}
    	else if(activityModel.getTransition() instanceof ConditionalTransition)
        transition = AutoTransitionConverter.instance.createAutoTransition(session,
            processDataModel, newProcessDataModel, processParams, activity,
            activityModel, 
            allConnectedForwardActivities, allConnectedPreviousActivities,
            allConnectedRejectedActivities, faultActivity, activityNameToRuntimeActivityMap,
            namespace, processContextNode);
        else if(activityModel.getTransition() instanceof PerformerChoosenTransition){

    		// The performer-chosen transition takes its limit on selectable next activities, its
    		// required completions and its flag type from the design transition.
    		PerformerChoosenTransition perfTrans = (PerformerChoosenTransition)activityModel.getTransition();    		
    		int noOfPerformersToCompleteTask=((PerformerChoosenTransition)activityModel.getTransition()).getMinNumOfPerformersToCompleteTask();
    		int maximumNoOfNextActivities = perfTrans.getMaxNumOfSelectableActivities();
    		TransitionFlagTypes transitionFlagType = getTransitionFlagType(perfTrans.getTransitionType());
    		transition=new PerformerSelectedTransition(activity,
    				allConnectedForwardActivities,allConnectedPreviousActivities,
    				allConnectedRejectedActivities,faultActivity,
    				maximumNoOfNextActivities,transitionFlagType,noOfPerformersToCompleteTask);
    	}
    	activity.setTransition(transition);
    }
    
	/**
	 * Maps each manual transition type onto the engine flag of the same meaning. A constant not
	 * listed leaves null, and a null argument makes the switch throw NullPointerException.
	 */
	private TransitionFlagTypes getTransitionFlagType(ManualTransitionType manualTransType) {
		TransitionFlagTypes transitionFlagType = null;
		switch(manualTransType)
		{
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
				break;
		}		
		return transitionFlagType;
	}
	
	/**
	 * Reads the method_verb attribute of the object with the given id. Returns null when the id is
	 * null or empty, when the session is null, or when no object is returned.
	 */
	private String getExecMethodVerbFromId(IDfSession session, String methodId) throws Exception {
		if (methodId == null || methodId.length() == 0 ||  session == null)
			return null;
		 
		String rv = null;
		 IDfPersistentObject methodObj = session.getObject(new DfId(methodId));
		 if (methodObj != null)
			 rv = methodObj.getString("method_verb");
		 return rv;
	 }
	
	 /**
	  * Returns the object name of the method sysobject with the given id, or null for a null or
	  * empty id or a missing object. The cast assumes the object is a sysobject.
	  */
	 private String getExecMethodName(IDfSession session, String methodId) throws Exception {
		 String methodName = null;
		 
		 if (methodId == null || methodId.length() == 0)
			 return null;
		 
		 if(methodId.equals("0000000000000000") ) //no method id
			 return null;
		 
		 IDfSysObject methodObj = (IDfSysObject)session.getObject(DfcUtil.getId(methodId));
		 if (methodObj != null) 
			 methodName = methodObj.getObjectName();
		 return methodName;
	 }
	 
	 /**
	  * Returns the id of the first dm_method whose object name equals methodName. A null or empty
	  * name, or a query with no rows, ends in IllegalArgumentException, so the result is never
	  * null.
	  */
	 public static IDfId getMethodId(IDfSession session, String methodName) throws Exception
	 {	
		if (!StringUtils.isEmpty(methodName)) {
			 // quotes are doubled so the name stays a DQL string literal
			 String query = "select r_object_id from dm_method where object_name = '" + methodName.replace("'", "''") + "'";
			 IDfCollection coll = null;
			 try {
				 coll = DocbaseUtils.executeQuery(session, query, 0);
				 if (coll.next()) {
					 return coll.getId("r_object_id");
				 }
			 } finally {
				 // The collection is closed even when next or getId throws, and errors raised by
				 // close itself are ignored so that they do not hide the original outcome.
				 if (coll != null)
					try { coll.close(); } catch (DfException ignore) {}
			 }
	     }
        throw new IllegalArgumentException("Unable to find object id for method name : "+ methodName);
	 }
}
