/*
 * Turns a design-time process activity into the engine's runtime Activity, then links it to its
 * neighbours in a second step. createEngineActivity works out the activity type and method from
 * the performer configuration, stores any service or activity definition as serialized content,
 * and builds the trigger, the pre and post timers with their actions, the performer resolver and
 * the package list. setActivityTransitions runs later and needs a name-to-runtime-activity map
 * that already holds every activity it touches. It sorts the activity's flows into forward,
 * previous, rejected and fault lists and builds the matching transition. Throughout, expressions
 * are compiled against the supplied context nodes, and performers are resolved through
 * PerformerResolutionFactory.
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
import com.seldevia.bpm.engine.model.timers.StartProcessTimerAction;
import com.seldevia.bpm.engine.model.timers.StartStatelessProcessTimerAction;
import com.seldevia.bpm.engine.model.timers.Timer;
import com.seldevia.bpm.engine.model.timers.TimerAction;
import com.seldevia.bpm.engine.model.timers.TimerDuration;
import com.seldevia.bpm.engine.model.timers.UpdateProcessDataTimerAction;
import com.seldevia.bpm.engine.model.transitions.TransitionFlagTypes;
import com.seldevia.bpm.engine.runtime.resolver.performer.AppParamResolution;
import com.seldevia.bpm.engine.runtime.resolver.performer.AppRoleResolution;
import com.seldevia.bpm.engine.runtime.resolver.performer.ConditionalPerformerResolver;
import com.seldevia.bpm.engine.runtime.resolver.performer.InboundStepPerformerResolver;
import com.seldevia.bpm.engine.runtime.resolver.performer.PerformerResolution;
import com.seldevia.bpm.engine.runtime.resolver.performer.PerformerResolutionFactory;
import com.seldevia.bpm.engine.runtime.resolver.performer.PerformerResolver;
import com.seldevia.bpm.engine.runtime.resolver.performer.PrevActResolution;
import com.seldevia.bpm.engine.runtime.resolver.performer.RegularPerformerResolver;
import com.seldevia.bpm.engine.utils.ExpressionEvaluatorUtils;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.bpm.rtutil.DfcUtil;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.emc.xcp.artifact.appparameter.model.appparameter.AppParameter;
import com.emc.xcp.artifactmanager.IArtifactLocator;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.builder.context.ContextSelectionUtils;
import com.emc.xcp.installer.process.docbase.dao.impl.helper.resolver.ResolverUtils;
import com.emc.xcp.model.approle.AppRole;
import com.emc.xcp.model.common.CommonFactory;
import com.emc.xcp.model.common.ConditionStatement;
import com.emc.xcp.model.common.ConditionalResolutionConfig;
import com.emc.xcp.model.common.DataResolutionConfig;
import com.emc.xcp.model.common.EventAction;
import com.emc.xcp.model.common.Expression;
import com.emc.xcp.model.common.MappingRule;
import com.emc.xcp.model.common.NameValueEntry;
import com.emc.xcp.model.common.Service;
import com.emc.xcp.model.common.ServiceBinding;
import com.emc.xcp.model.processmodel.activity.ActDefBasedOutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.AllFlowsTransition;
import com.emc.xcp.model.processmodel.activity.CompleteTaskAction;
import com.emc.xcp.model.processmodel.activity.ConditionalTransition;
import com.emc.xcp.model.processmodel.activity.DefaultInitiatePerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.DelegateTaskAction;
import com.emc.xcp.model.processmodel.activity.DurationType;
import com.emc.xcp.model.processmodel.activity.EventType;
import com.emc.xcp.model.processmodel.activity.FailureAction;
import com.emc.xcp.model.processmodel.activity.Group;
import com.emc.xcp.model.processmodel.activity.GroupPolicy;
import com.emc.xcp.model.processmodel.activity.InboundInitiatePerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.InboundStepPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.InvokeServiceAction;
import com.emc.xcp.model.processmodel.activity.ManualPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.ManualTransitionType;
import com.emc.xcp.model.processmodel.activity.MethodFailureOptions;
import com.emc.xcp.model.processmodel.activity.NoOpOutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.OutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.Performer;
import com.emc.xcp.model.processmodel.activity.PerformerChoosenTransition;
import com.emc.xcp.model.processmodel.activity.PerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.PerformerList;
import com.emc.xcp.model.processmodel.activity.RepeatTimer;
import com.emc.xcp.model.processmodel.activity.SendNotificationAction;
import com.emc.xcp.model.processmodel.activity.SvcDefBasedOutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.SvcDefBasedPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.TimerEvent;
import com.emc.xcp.model.processmodel.activity.TimerType;
import com.emc.xcp.model.processmodel.activity.Timers;
import com.emc.xcp.model.processmodel.activity.User;
import com.emc.xcp.model.processmodel.activity.WorkQueue;
import com.emc.xcp.model.processmodel.common.AppParamResolutionConfig;
import com.emc.xcp.model.processmodel.common.AppRoleResolutionConfig;
import com.emc.xcp.model.processmodel.common.ExpressionResolutionConfig;
import com.emc.xcp.model.processmodel.common.InvokeProcessService;
import com.emc.xcp.model.processmodel.common.PredefinedResolutionConfig;
import com.emc.xcp.model.processmodel.common.PreviousActivityPerfomerResolutionConfig;
import com.emc.xcp.model.processmodel.process.FlowType;
import com.emc.xcp.model.processmodel.process.PackageCharacteristics;
import com.emc.xcp.model.processmodel.process.ProcessData;
import com.emc.xcp.model.processmodel.process.SequenceFlow;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum  ProcessActivityConverter {
	
	/**
	 * Single enum constant through which every caller reaches the converter; the converter keeps
	 * no per-call state in fields.
	 */
	instance;
	
	/**
	 * Method name given to automatic activities whose outbound performer configuration is based on
	 * a service definition.
	 */
	public static final String BPS_INTEGRATION_METHOD = "BPSIntegration";
	/**
	 * Method name given to automatic activities whose outbound configuration is a no-op.
	 */
	public static final String NOOP_METHOD = "dm_noop_auto_method_java";
	
	/**
	 * Builds one runtime Activity from a design activity. Steps run in this order: the activity
	 * type and method names come from the performer configuration, then the content bytes,
	 * trigger, timers, performer type and resolver, packages and finally the ActivityPerformer,
	 * which depends on the activity type chosen first. If the configuration matches none of the
	 * known kinds, the activity stays MANUAL_STEP with a null method. Only an outbound
	 * configuration of an unsupported subtype causes an exception here.
	 */
	public Activity createEngineActivity (IDfSession session,
			com.emc.xcp.model.processmodel.activity.Activity designActivityModel
			, IArtifactLocator locator, List<ContextNode> contextTrees) throws Exception{
		// Only the task-created, delegated and failed templates go into this map; the timer-expiry
		// templates are handed to the timers further down.
		EmailNotifications emailNotifications = new EmailNotifications(getActivityEmailNotificationsMap(designActivityModel));
		ActivityType activityType = ActivityType.MANUAL_STEP;
		String methodVerb = null;
		String methodName = null;
		byte[] activityContent = null;
		ServiceDefinition serviceDefinition = null;
		ActivityDefinition activityDefinition = null;
		// In a manual configuration each WorkQueue performer replaces the service definition, so
		// the last work queue in the list supplies its skill-set definition.
		if (designActivityModel.getPerformerConfig() instanceof ManualPerformerConfiguration) {
			ManualPerformerConfiguration manualPerfConf = (com.emc.xcp.model.processmodel.activity.ManualPerformerConfiguration)designActivityModel.getPerformerConfig();
			for (Performer perf : manualPerfConf.getPerformerList().getPerformers()) {
				if (perf instanceof WorkQueue) {
					serviceDefinition = ((WorkQueue) perf).getSkillSetServiceDefinition();
				}	
			}
			// Activity types other than INITIATE, BEGIN and STEP leave the default MANUAL_STEP in
			// place.
			if (designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.INITIATE) {
				activityType = ActivityType.MANUAL_INITIATE;
			} else if (designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.BEGIN 
					|| designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.STEP) {
				activityType = ActivityType.MANUAL_STEP;
			}
		} else if (designActivityModel.getPerformerConfig() instanceof DefaultInitiatePerformerConfiguration) {
			activityType = ActivityType.MANUAL_INITIATE;
		} else if (designActivityModel.getPerformerConfig() instanceof  OutboundPerformerConfiguration){
			OutboundPerformerConfiguration outboundPerformerConfiguration = (OutboundPerformerConfiguration)designActivityModel.getPerformerConfig();
			if (outboundPerformerConfiguration instanceof  SvcDefBasedOutboundPerformerConfiguration) {
			    methodName = BPS_INTEGRATION_METHOD;
			} else if (outboundPerformerConfiguration instanceof NoOpOutboundPerformerConfiguration) {
	            methodName=NOOP_METHOD;//dm_noop_auto_method_java
			}else{
				throw new Exception("Unsupported PerformerConfiguration encountered in activity: '"+ designActivityModel.getName() + "'");
			}
			methodVerb = "com.seldevia.bpm.services.BPSIntegrationMethod";
			activityType = ActivityType.AUTOMATIC;
		} else if (designActivityModel.getPerformerConfig() instanceof InboundInitiatePerformerConfiguration) {
			activityType = ActivityType.INBOUND_INITIATE;
		} else if (designActivityModel.getPerformerConfig() instanceof InboundStepPerformerConfiguration) {
			activityType = ActivityType.INBOUND_STEP;
		}
		
		// This chain is checked on its own, apart from the chain above, so a service definition
		// from the configuration itself replaces one taken from a work queue.
		if (designActivityModel.getPerformerConfig() instanceof SvcDefBasedPerformerConfiguration) {
			SvcDefBasedPerformerConfiguration svcDefPerfConfig = (SvcDefBasedPerformerConfiguration)designActivityModel.getPerformerConfig();
			serviceDefinition = svcDefPerfConfig.getServiceDefinition();
		} else if (designActivityModel.getPerformerConfig() instanceof ActDefBasedOutboundPerformerConfiguration) {
			ActDefBasedOutboundPerformerConfiguration outboundPerfConfig = (ActDefBasedOutboundPerformerConfiguration)designActivityModel.getPerformerConfig();
			activityDefinition = outboundPerfConfig.getActivityDefinition();
		}
		// A service definition wins over an activity definition. Either one becomes the activity's
		// content as the bytes its DAO or save call writes; with neither, the content stays null.
		if (serviceDefinition != null) {
		    ByteArrayOutputStream byteArrOS =  new ByteArrayOutputStream();
		    ServiceDefinitionDAO servDefDAO = new ServiceDefinitionDAO();
		    servDefDAO.save(serviceDefinition, byteArrOS);
		    activityContent = byteArrOS.toByteArray();
		} else if (activityDefinition != null) {
		    ByteArrayOutputStream byteArrOS = activityDefinition.save();
		    activityContent = byteArrOS.toByteArray();
		}
		String eventName = designActivityModel.getTrigger().getExpectedEventName();
		// A value of -1 means the model gives no input-flow count, so the threshold is counted
		// from the incoming flows instead.
		int triggerThreshold = designActivityModel.getTrigger().getNumOfInputFlows();
		if (triggerThreshold == -1) {
			triggerThreshold = calculateTriggerThreshold(designActivityModel.getSourceFlows());
		}
		Trigger trigger = new Trigger(eventName, triggerThreshold);
		ServiceDefinition preTimerExpiredEmailTemplate = null;
		// The pre-timer expiry template, when present, is shared by every pre timer of this
		// activity; the post-timer template below works the same way.
		if (designActivityModel.getEMailTemplateMap().containsKey(EventType.PRE_TIMER_EXPIRED)) {
			preTimerExpiredEmailTemplate = designActivityModel.getEMailTemplateMap().get(EventType.PRE_TIMER_EXPIRED);
		}
		List<Timer> preTimerList = createTimerList(session, designActivityModel.getParentProcess().getProcessData(), designActivityModel,
				TimerType.PRE_TIMER, preTimerExpiredEmailTemplate, locator, contextTrees);
		ServiceDefinition postTimerExpiredEmailTemplate = null;
		if (designActivityModel.getEMailTemplateMap().containsKey(EventType.POST_TIMER_EXPIRED)) {
			postTimerExpiredEmailTemplate = designActivityModel.getEMailTemplateMap().get(EventType.POST_TIMER_EXPIRED);
		}
		List<Timer> postTimerList = createTimerList(session , designActivityModel.getParentProcess().getProcessData(), designActivityModel,
				TimerType.POST_TIMER, postTimerExpiredEmailTemplate, locator, contextTrees);
		// Computed for every activity type. For INBOUND_STEP it is later replaced by USER.
		PerformerType performerType = getPerformerTypeFromActivity(designActivityModel);
		PerformerResolver performerResolver = getPerformer(designActivityModel, locator, contextTrees);
		List<ActivityPackage> actPkgList = new ArrayList<ActivityPackage>();
		// Each package from the characteristics map becomes an ActivityPackage. The same
		// characteristics object goes into both the PackageType and the ActivityPackage.
		for (com.emc.xcp.model.processmodel.process.Package pkg : designActivityModel.getPackageCharacteristics().keySet()) {
			PackageCharacteristics pkgChars = (PackageCharacteristics) designActivityModel.getPackageCharacteristics().get(pkg);			
			com.seldevia.bpm.engine.model.PackageCharacteristics characteristics = new com.seldevia.bpm.engine.model.PackageCharacteristics(
					pkgChars.getVersionLabel()
					,pkgChars.isVisible()
					,pkgChars.isMandatory());
			PackageType  packType = new PackageType(pkg.getName(), pkg.getType().getName(), characteristics);
			ActivityPackage actPkg =  new ActivityPackage(packType, characteristics);
			actPkgList.add(actPkg);
		}
		ActivityPerformer activityPerformer;
		// The AUTOMATIC type is set only for an OutboundPerformerConfiguration, which makes this
		// cast safe in this branch.
		if (activityType == ActivityType.AUTOMATIC) {
			OutboundPerformerConfiguration autoConfig = (OutboundPerformerConfiguration) designActivityModel.getPerformerConfig();
			int execTimeout = autoConfig.getTimeout();
			MethodFailureOptions methodFailureOptions = autoConfig.getMethodFailure();
			int execRetryInterval = methodFailureOptions.getRetryInterval();
			int execRetryMax = methodFailureOptions.getMaxRetry();
			FailureAction failAction = methodFailureOptions.getAction();
			// Defaults to stopping execution; a FailureAction other than the three handled cases
			// keeps this default.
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
				default:
					break;
			}
			String execRunAs = "bpsIntegration";
			// Retry is switched on only when the retry interval is positive. For example, an
			// interval of 30 gives true with interval 30, while 0 gives false and the max-retry
			// count is still passed along.
			activityPerformer = new AutoActivityPerformer(performerType, performerResolver, execRunAs, false, execTimeout, execRetryInterval > 0, execRetryInterval, execRetryMax, action);
		} else if (activityType == ActivityType.INBOUND_STEP) {

			// Inbound steps ignore the resolver and type computed above and get a fresh inbound
			// resolver with performer type USER.
			InboundStepPerformerResolver inboundPerformer = new InboundStepPerformerResolver();
			activityPerformer = new ManualActivityPerformer(PerformerType.USER, inboundPerformer, false, AssigneeType.ORIGINAL_PERFORMER, false, false);
		}  else {
			activityPerformer = new ManualActivityPerformer(performerType, performerResolver, false, AssigneeType.ORIGINAL_PERFORMER, false, false);
		}
		return new Activity(designActivityModel.getName()
				,activityType
				,isEndActivity(designActivityModel)
				,trigger, designActivityModel.getTrigger().isCanRunMultipleTimes()
				,methodVerb
				,methodName
				,preTimerList, postTimerList
				,activityPerformer
				,actPkgList
				,activityContent, emailNotifications);
	}
	/**
	 * Chooses how the performers are resolved at runtime. Manual configurations contribute one
	 * resolution config per performer and outbound configurations contribute their single user.
	 * Inbound steps get a dedicated resolver, and any other configuration (for example a default
	 * or inbound initiate) yields null. Only the first collected config decides between the
	 * conditional and the regular resolver, so at least one performer must be present for the
	 * manual and outbound branches.
	 */
	private PerformerResolver getPerformer(com.emc.xcp.model.processmodel.activity.Activity designActivityModel
			, IArtifactLocator locator
			, List<ContextNode> contextNodes) {
		PerformerConfiguration designPerformerConfig = designActivityModel.getPerformerConfig();
		List<DataResolutionConfig> designPerformerConfigResolutions = new ArrayList<DataResolutionConfig>();
		if(designPerformerConfig instanceof ManualPerformerConfiguration){
			ManualPerformerConfiguration designManualPerformerConfig = (ManualPerformerConfiguration) designPerformerConfig;
			for (Performer performer : designManualPerformerConfig.getPerformerList().getPerformers()) {
				designPerformerConfigResolutions.add(performer.getDataResolutionConfig());
			}
		} else if (designPerformerConfig instanceof OutboundPerformerConfiguration) {
			User user = ((OutboundPerformerConfiguration)designPerformerConfig).getPerformer();
			designPerformerConfigResolutions.add(user.getDataResolutionConfig());
		} else if (designPerformerConfig instanceof InboundStepPerformerConfiguration) {
			return new InboundStepPerformerResolver();
		} else {
			return null;
		}
		// A conditional config turns each condition into a compiled condition plus its own list of
		// performer resolutions, keeping the design order. The remaining collected configs are not
		// used in this case.
		if(designPerformerConfigResolutions.get(0) instanceof  ConditionalResolutionConfig){
			ConditionalResolutionConfig conditionalDataResConfig = (ConditionalResolutionConfig) designPerformerConfigResolutions.get(0);
			List<ConditionalPerformerResolver.ConditionalStatement> conditionalStatements = new ArrayList<ConditionalPerformerResolver.ConditionalStatement>();
			for (ConditionStatement conditionStatement : conditionalDataResConfig.getConditions()) {
				ExpressionRuntime expressionRuntime = ExpressionEvaluatorUtils.getExpressionRuntime(conditionStatement.getConditionExpression(), contextNodes);
				
				List<PerformerResolution> performerResolutions = getPerformerResolutions(conditionStatement.getReturnValues(), locator, contextNodes);
					
				ConditionalPerformerResolver.ConditionalStatement conditionalStatement = new ConditionalPerformerResolver.ConditionalStatementBuilder().setName(conditionStatement.getName())
						.setExpressionRuntime(expressionRuntime)
						.setPerformerResolutions(performerResolutions)
						.createConditionalStatement();
				conditionalStatements.add(conditionalStatement);
			}
			return new ConditionalPerformerResolver(conditionalStatements);
		}
		// regular case
		return new RegularPerformerResolver(getPerformerResolutions(designPerformerConfigResolutions, locator, contextNodes));
	}
	/**
	 * Maps each data-resolution config to a runtime PerformerResolution in input order. A config
	 * of any other kind is skipped without error, so the result can be shorter than the input. For
	 * example, two predefined configs and one unrecognised one give a list of two.
	 */
	private static List<PerformerResolution> getPerformerResolutions(List<DataResolutionConfig> dataResolutionConfigs, IArtifactLocator locator, List<ContextNode> contextNodes) {
		List<PerformerResolution> performerResolutions = new ArrayList<PerformerResolution>();
		for(DataResolutionConfig resConfig : dataResolutionConfigs){
			if (resConfig instanceof PredefinedResolutionConfig) {
				PredefinedResolutionConfig predefinedResolutionConfig = (PredefinedResolutionConfig) resConfig;
				// Any predefined type other than DOCBASE_OWNER resolves to the workflow
				// supervisor.
				if (predefinedResolutionConfig.getType() == com.emc.xcp.model.processmodel.common.PerformerType.DOCBASE_OWNER){
					performerResolutions.add(PerformerResolutionFactory.instance.createRepoOwnerPerformer());
				}  else {
					performerResolutions.add(PerformerResolutionFactory.instance.createWflowSupervisorPerformer());
				}

			} else if (resConfig instanceof ExpressionResolutionConfig) {
				ExpressionResolutionConfig expressionResolutionConfig = (ExpressionResolutionConfig) resConfig;
				ExpressionRuntime expressionRuntime = ExpressionEvaluatorUtils.getExpressionRuntime(expressionResolutionConfig.getExpression(), contextNodes);
				performerResolutions.add(PerformerResolutionFactory.instance.createSpringExpressionResolution(expressionRuntime));
			} else if (resConfig instanceof AppParamResolutionConfig) {
				AppParameter appParam = ((AppParamResolutionConfig) resConfig).getAppParam();
				AppParamResolution appParamResolution = PerformerResolutionFactory.instance.createAppParamResolution(
						locator.getArtifact(appParam.getUrn()).getArtifactLocator().getNamespace(), appParam.getName());
				performerResolutions.add(appParamResolution);
			} else if (resConfig instanceof AppRoleResolutionConfig) {
				AppRole appRole = ((AppRoleResolutionConfig) resConfig).getAppRole();
				AppRoleResolution appRoleResolution = PerformerResolutionFactory.instance.createAppRoleResolution(
						locator.getArtifact(appRole.getUrn()).getArtifactLocator().getNamespace(), appRole.getName());
				performerResolutions.add(appRoleResolution);
			} else if (resConfig instanceof PreviousActivityPerfomerResolutionConfig) {
				PreviousActivityPerfomerResolutionConfig prevActResolutionConfig = (PreviousActivityPerfomerResolutionConfig) resConfig;
				PrevActResolution prevActResolution =
						PerformerResolutionFactory.instance.createPrevActResolution(prevActResolutionConfig.getActivity() != null ?
								prevActResolutionConfig.getActivity().getName() : null, prevActResolutionConfig.isAssignToAllPerformers());
				performerResolutions.add(prevActResolution);
			}
		}
		return performerResolutions;
	}

	/**
	 * An activity ends the process when it is typed END, or when it is a BEGIN activity with no
	 * outgoing flows, such as a single-step process.
	 */
	private boolean isEndActivity(com.emc.xcp.model.processmodel.activity.Activity designActivityModel) {
		if (designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.END
				|| (designActivityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.BEGIN
					&& designActivityModel.getDestFlows().size() == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Only WORKITEM_STARTED, WORKITEM_DELEGATED and ACTIVITY_INSTANCE_STATE_CHANGED templates are
	 * kept, and they become task-created, task-delegated and task-failed; any other event type is
	 * dropped.
	 */
	private static Map<NotificationEventTypes, ServiceDefinition> getActivityEmailNotificationsMap(com.emc.xcp.model.processmodel.activity.Activity designActivityModel) {
		HashMap<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap = new HashMap<NotificationEventTypes, ServiceDefinition>();
		for (EventType eventType : designActivityModel.getEMailTemplateMap().keySet()) {
			ServiceDefinition emailTemplateBinding = designActivityModel.getEMailTemplateMap().get(eventType);
			if (eventType == EventType.WORKITEM_STARTED) {
				eventTypeTemplateMap.put(NotificationEventTypes.TASK_CREATED, emailTemplateBinding);
			} else if (eventType == EventType.WORKITEM_DELEGATED)  {
				eventTypeTemplateMap.put(NotificationEventTypes.TASK_DELEGATED, emailTemplateBinding);
			} else if (eventType == EventType.ACTIVITY_INSTANCE_STATE_CHANGED)  {
				eventTypeTemplateMap.put(NotificationEventTypes.TASK_FAILED, emailTemplateBinding);
			}
		}
		return eventTypeTemplateMap;
	}
	
	/**
	 * Counts the incoming flows that must fire before the activity starts. Rejected flows and
	 * flows coming from an INITIATE activity are left out. For example, three inputs of which one
	 * is REJECTED and one comes from INITIATE give a threshold of 1.
	 */
	private static int calculateTriggerThreshold( List<SequenceFlow> inputFlows) {
		int computedNumberOfInputFlows = 0;
		for (SequenceFlow seqFlow : inputFlows) {
			if ((!seqFlow.getFlowType().equals(FlowType.REJECTED)) && (seqFlow.getFrom().getActivityType() != com.emc.xcp.model.processmodel.activity.ActivityType.INITIATE)){
				computedNumberOfInputFlows++;
			}
		}
		return computedNumberOfInputFlows;
	}
	
	/**
	 * The resolution config is checked before the performer's class. A User or Group with a
	 * predefined config therefore reports DOCBASE_OWNER or SUPERVISOR, and one with a
	 * previous-activity config reports LAST_PERFORMER.
	 */
	private static PerformerType getSinglePerformerType(Performer performer) {
		DataResolutionConfig resolutionConfig = performer.getDataResolutionConfig();
		if (resolutionConfig instanceof PredefinedResolutionConfig) {
			com.emc.xcp.model.processmodel.common.PerformerType perfType = ((PredefinedResolutionConfig)resolutionConfig).getType();
			switch (perfType) {
				case DOCBASE_OWNER: 
					return PerformerType.DOCBASE_OWNER;
				case SUPERVISOR:
					return PerformerType.SUPERVISOR;
				default:
					// Predefined types other than DOCBASE_OWNER fall back to SUPERVISOR, the same
					// as getPerformerResolutions.
					return  PerformerType.SUPERVISOR;
			}
		} else if (resolutionConfig instanceof PreviousActivityPerfomerResolutionConfig) {
			return PerformerType.LAST_PERFORMER;
		} else if (performer instanceof User) {
			return PerformerType.USER;
		} else if (performer instanceof Group) {
			GroupPolicy groupPolicy = ((Group)performer).getPolicy();
			switch (groupPolicy) {
				case ALL:
					return PerformerType.ALL_IN_GROUP;
				case ANY:
					return PerformerType.ONE_IN_GROUP;
				// Group policies other than ALL and ANY map to least-loaded.
				default:
					return PerformerType.LEAST_LOADED_IN_GROUP;
			}
		} else if (performer instanceof WorkQueue) {
			return PerformerType.WORK_QUEUE;
		}
		else {
			throw new RuntimeException("Unsupported performer resolution config " + performer.getDataResolutionConfig());
		}
	}

	/**
	 * Returns null for configurations that are neither outbound nor manual, and for a manual list
	 * whose assignment policy is not handled here.
	 */
	private static PerformerType getPerformerTypeFromActivity(com.emc.xcp.model.processmodel.activity.Activity activityModel) {
		PerformerConfiguration perfConfig =  activityModel.getPerformerConfig();
		if (perfConfig instanceof OutboundPerformerConfiguration) {
			Performer perf = ((OutboundPerformerConfiguration)perfConfig).getPerformer();
			return getSinglePerformerType(perf);
		} else if (perfConfig instanceof ManualPerformerConfiguration) {
			PerformerList perfList = ((ManualPerformerConfiguration)perfConfig).getPerformerList();
			switch (perfList.getAssignmentPolicy()) {
				case PARALLEL: case EXPANDED_GROUP:  
					return PerformerType.SOME_IN_GROUP;
				case SEQUENTIAL:  
					return PerformerType.SEQUENTIAL_PERFORMER;
				case LEAST_LOADED_AMONG_USERS_AND_GROUPS: 
					return PerformerType.LEAST_LOADED_IN_GROUP;
				// Reads the first performer, so a NOT_APPLICABLE list needs at least one entry.
				case NOT_APPLICABLE:
					//single performer is not actually a list
					return getSinglePerformerType(perfList.getPerformers().get(0));
				default:
					break;
			}
		}
		return null;
		
	}

	/**
	 * Builds the timers of one type (pre or post) for the activity. Each matching TimerEvent gets
	 * a Timer with its actions and duration, keyed by the event. Repeat timers of the same type
	 * then set a repeat duration on the timer built for their event, so the event loop must run
	 * first. The result is copied from a HashMap, so its order is not guaranteed to follow the
	 * design order.
	 */
	private static List<Timer> createTimerList(IDfSession session, ProcessData processData,
			com.emc.xcp.model.processmodel.activity.Activity designActivityModel, TimerType timerType, ServiceDefinition emailTemplateMapping, IArtifactLocator locator, List<ContextNode> contextNodes) {
		Timers timers = designActivityModel.getTimers();
		if(timers == null){
			// No timers configured gives an empty, immutable list.
			return Collections.emptyList();
		}
		Map<TimerEvent, Timer> timersMap = new HashMap<TimerEvent, Timer>();
		for (TimerEvent timerEvent : timers.getTimerEvents()) {
			if(timerEvent.getTimerType() == timerType){
                List<TimerAction> timerActions = createTimerActions(session, processData, timerEvent.getName(),timerEvent.getAction(), locator, contextNodes);
				TimerDuration duration = getTimerDuration(timerEvent.getDuration(), timerEvent.getDurationType(), contextNodes);
                Timer timer = new Timer(timerEvent.getName(), duration, emailTemplateMapping,timerActions);
                timersMap.put(timerEvent, timer);
			}
		}
		for (RepeatTimer rptTimer:timers.getRepeatTimers()) {
			if(rptTimer.getTimerEvent().getTimerType() != timerType){
				continue;
			}
			// The repeat timer is matched to the Timer built above for the same TimerEvent key.
			Timer timer = timersMap.get(rptTimer.getTimerEvent());
			TimerDuration rptTimerDuration = getTimerDuration(rptTimer.getRepeatDuration(), rptTimer.getRepeatDurationType(), contextNodes);
			timer.setRepeatTimerDuration(rptTimerDuration);
		}
		return new ArrayList<Timer>(timersMap.values());
	}
	/**
	 * Compiles a duration expression and pairs it with the runtime unit. It serves both the first
	 * duration and the repeat duration, despite its parameter names.
	 */
	private static TimerDuration getTimerDuration(Expression repeatDuration, DurationType repeatDurationType, List<ContextNode> contextNodes) {
		ExpressionRuntime expression = ExpressionEvaluatorUtils.getExpressionRuntime(repeatDuration, contextNodes);
		return new TimerDuration(convertToRuntimeDurationType(repeatDurationType), expression);
	}
	/**
	 * Converts MINS, HOURS and DAYS to the matching runtime unit; any other constant returns null.
	 */
	public static  TimerDuration.DurationType convertToRuntimeDurationType(DurationType durationType) {
		switch(durationType) {
		case MINS:
			return TimerDuration.DurationType.MINUTES;
		case HOURS:
			return TimerDuration.DurationType.HOURS;
		case DAYS:
			return TimerDuration.DurationType.DAYS;
		}
		return null;
	}

	/**
	 * Turns the design actions of one timer into runtime TimerActions in design order.
	 * Notification, complete, delegate and invoke-service actions are supported. An invoke-service
	 * action whose service matches none of the three known kinds adds nothing, while any other
	 * action type throws. A DfException raised while resolving notifiers is rethrown with the
	 * timer name attached.
	 */
	private static List<TimerAction> createTimerActions(IDfSession session, ProcessData processData, String timerName, List<EventAction> eventActions
			, IArtifactLocator locator, List<ContextNode> contextNodesForParsing) {
		List<TimerAction> timerActions = new ArrayList<TimerAction>();
		// These two maps are shared by every notification and complete action built in this call;
		// each notification action takes its own copy of the string parameters.
		HashMap<String, String> strParams = new HashMap<String, String>();
		HashMap<String, IDfId> idParams = new HashMap<String, IDfId>();
		try {

			for (EventAction eventAction : eventActions) {
				if(eventAction instanceof SendNotificationAction){
					String notifierList = ResolverUtils.getNotifiersAsString(session, processData, (SendNotificationAction) eventAction);
					// The notify list is overwritten for each notification, so every copy taken on
					// the next line carries only its own notifier list.
					strParams.put ("notify_list", notifierList);
					timerActions.add(new NotificationTimerAction(idParams, new HashMap<String, String>(strParams)));
				} else if(eventAction instanceof CompleteTaskAction){
					timerActions.add(new CompleteWorkitemTimerAction(idParams, strParams));
				} else if(eventAction instanceof DelegateTaskAction){
					Performer performer = ((DelegateTaskAction) eventAction).getPerformer();
					// The delegate's single resolution config is wrapped in a list so the shared
					// resolution logic can be reused, and the first resolution returned is used.
					List<DataResolutionConfig> dataResolutionConfigs = Arrays.asList(performer.getDataResolutionConfig());
					PerformerResolution performerResolution = getPerformerResolutions(dataResolutionConfigs, locator, contextNodesForParsing).get(0);
					timerActions.add(new DelegateWorkitemTimerAction(performerResolution));
				} else if(eventAction instanceof InvokeServiceAction){
					ServiceBinding serviceBinding = ((InvokeServiceAction) eventAction).getServiceBinding();
					Service service = serviceBinding.getService();
					// Child processes started through a process service are named by the process
					// itself; the SyncInvokeService branch below reads the name from the config
					// parameters.
					if(service instanceof InvokeProcessService){
						String processName = ((InvokeProcessService) service).getProcess().getName();
						Map<ExpressionRuntime, String> inputRulesMap = new HashMap<ExpressionRuntime, String>();
						populateInputRules(serviceBinding.getInputMappingRules(), contextNodesForParsing, inputRulesMap);
						timerActions.add(new StartProcessTimerAction(contextNodesForParsing, processName, inputRulesMap));
					} else if (service.getRuntimeModuleName().equals("SyncInvokeService")) {
						String processName = "";
						// If several CHILD_PROCESS_URN entries exist, the last one wins; an empty
						// result is rejected just below.
						for (NameValueEntry nameValueEntry : service.getConfigParams()) {
							if (nameValueEntry.getName().equals("CHILD_PROCESS_URN")) {
								processName = nameValueEntry.getValue();
							}
						}
						if (processName.isEmpty()) {
							throw new IllegalArgumentException("Invalid Timer action: Sub Process name is empty" + eventAction);
						}
						Map<ExpressionRuntime, String> inputRulesMap = new HashMap<ExpressionRuntime, String>();
						populateInputRules(serviceBinding.getInputMappingRules(), contextNodesForParsing, inputRulesMap);
						timerActions.add(new StartStatelessProcessTimerAction(contextNodesForParsing, processName, inputRulesMap));
					} else if (service.getRuntimeModuleName().equals("UpdateProcessDataRuntimeModule")) {
						// Update-process-data actions get three parallel structures filled by
						// populateInputRulesAndExpressions, instead of the single map the
						// start-process actions use.
						Map<String, String> dataMapperRules = new HashMap<String, String>();
						List<ExpressionRuntime> toExpressions = new ArrayList<ExpressionRuntime>();
						List<ExpressionRuntime> fromExpressions = new ArrayList<ExpressionRuntime>();
						populateInputRulesAndExpressions(serviceBinding.getInputMappingRules(), contextNodesForParsing
								, dataMapperRules, fromExpressions, toExpressions);
						timerActions.add(new UpdateProcessDataTimerAction(contextNodesForParsing, fromExpressions, toExpressions, dataMapperRules));
					}
				} else {
					throw new IllegalArgumentException("Invalid Timer action " + eventAction);
				}
			}
			return timerActions;
		} catch (DfException e) {
			throw new ProcessModelRetrievingException("Error constructing update process data action for time " + timerName, e);
		}
	}

	/**
	 * Compiles each mapping rule's source expression and maps it to the target node's
	 * context-selection string. A rule whose compiled expression equals an earlier key replaces
	 * it.
	 */
	private static void populateInputRules(List<MappingRule> inputMappingRules, List<ContextNode> contextNodesForParsing, Map<ExpressionRuntime, String> inputRulesMap) {
		for (MappingRule inputRule: inputMappingRules) {
			ExpressionRuntime fromExpression = ExpressionEvaluatorUtils.getExpressionRuntime(inputRule.getExpression(), contextNodesForParsing);
			String toExprStr = ContextSelectionUtils.getContextSelectionAsString(inputRule.getTargetNode());
			inputRulesMap.put(fromExpression, toExprStr);
		}
	}
	/**
	 * For each rule it adds the compiled source expression and the compiled target expression at
	 * the same index, so index i of both lists describes the same rule. It also records source
	 * string to target string; duplicate source strings keep only the last target in the map while
	 * both lists keep every entry.
	 */
	private static void populateInputRulesAndExpressions(List<MappingRule> inputMappingRules, List<ContextNode> contextNodesForParsing
			, Map<String, String> dataMapperRules, List<ExpressionRuntime> fromExpressions, List<ExpressionRuntime> toExpressions ) {
		for (MappingRule inputRule: inputMappingRules) {
			String fromExprStr = inputRule.getExpression().getExprStr();
			ExpressionRuntime fromExpression = ExpressionEvaluatorUtils.getExpressionRuntime(inputRule.getExpression(), contextNodesForParsing);
            fromExpressions.add(fromExpression);
			String toExprStr = ContextSelectionUtils.getContextSelectionAsString(inputRule.getTargetNode());
            // The target selection string is wrapped in a new Expression so it can be compiled and
            // evaluated at runtime like the source.
            Expression expr = CommonFactory.eINSTANCE.createExpression();
            expr.setExprStr(toExprStr);
			ExpressionRuntime toExpression = ExpressionEvaluatorUtils.getExpressionRuntime(expr, contextNodesForParsing);
            toExpressions.add(toExpression);
			dataMapperRules.put(fromExprStr, toExprStr);
		}
	}

	/**
	 * Second pass: the map must already hold the runtime activity for this activity's name and for
	 * its neighbours. Neighbours missing from the map are skipped. The transition kind follows the
	 * design transition type, and a design transition of any other kind leaves a null transition
	 * set on the activity.
	 */
	public void setActivityTransitions(IDfSession session
			, ProcessDataModel processDataModel
			, ProcessData newProcessDataModel
			, ProcessParameters processParams
			, com.emc.xcp.model.processmodel.activity.Activity activityModel
			, Map<String, Activity> activityNameToRuntimeActivityMap
			, String namespace
			, List<ContextNode> contextNodeList) throws Exception{
		Transition transition = null;
		List<Activity> allConnectedForwardActivities = new ArrayList<Activity>();
		List<Activity> allConnectedPreviousActivities = new ArrayList<Activity>();
		List<Activity> allConnectedRejectedActivities = new ArrayList<Activity>();
		Activity faultActivity = null;
		// exception activities processing 
		if (activityModel.getActivityType() == com.emc.xcp.model.processmodel.activity.ActivityType.EXCEPTION) {
			// An exception activity with exactly one incoming flow treats that source as its
			// forward activity. With any other number of incoming flows, no forward activity is
			// set.
			if (activityModel.getSourceFlows().size() == 1)  {
				String sourceActivityName = activityModel.getSourceFlows().get(0).getFrom().getName();
				Activity sourceActivity = activityNameToRuntimeActivityMap.get(sourceActivityName);
				allConnectedForwardActivities.add(sourceActivity);
			}
		}
		else {
			List<SequenceFlow> srcFlows =  activityModel.getSourceFlows(); 
			List<SequenceFlow> destFlows =  activityModel.getDestFlows();
			
			//process dest (forward) activities
			for (SequenceFlow destFlow : destFlows) {
				Activity nextActivity = activityNameToRuntimeActivityMap.get(destFlow.getTo().getName());
				if (nextActivity != null) {
					if (destFlow.getFlowType() == FlowType.NORMAL) {
						allConnectedForwardActivities.add(nextActivity);
					} else if (destFlow.getFlowType() == FlowType.FAULT) {
						// Only one fault activity is kept, so with several fault flows the last
						// one wins.
						faultActivity = nextActivity;
					}
					else if (destFlow.getFlowType() == FlowType.REJECTED) {
						allConnectedRejectedActivities.add(nextActivity);
					}
				}
			}
			// process source (previous) activities
			for (SequenceFlow srcFlow : srcFlows) {
				Activity prevActivity = activityNameToRuntimeActivityMap.get(srcFlow.getFrom().getName());
				if (prevActivity != null) {
					// Only NORMAL incoming flows count as previous activities; rejected and fault
					// inputs are ignored here.
					if (srcFlow.getFlowType() == FlowType.NORMAL) {
						allConnectedPreviousActivities.add(prevActivity);
					}
				}
			}
		}
		Activity activity = activityNameToRuntimeActivityMap.get(activityModel.getName());
		// create transitions
		if (activityModel.getTransition() instanceof com.emc.xcp.model.processmodel.activity.AllFlowsTransition) { 
			int noOfPerformersToCompleteTask = ((AllFlowsTransition)activityModel.getTransition()).getMinNumOfPerformersToCompleteTask();
			transition = new AllTransition(activity
			, allConnectedForwardActivities
			, allConnectedPreviousActivities
			, allConnectedRejectedActivities
			, faultActivity
			,noOfPerformersToCompleteTask);
			
		} else if (activityModel.getTransition() instanceof ConditionalTransition) { 
			// Conditional transitions are built by AutoTransitionConverter, which also receives
			// the process data, parameters, namespace and context nodes to compile the conditions.
			transition = AutoTransitionConverter.instance.createAutoTransition(session 
					, processDataModel
					, newProcessDataModel
					, processParams
					, activity
					, activityModel
					, allConnectedForwardActivities
					, allConnectedPreviousActivities
					, allConnectedRejectedActivities
					, faultActivity
					,activityNameToRuntimeActivityMap
					, namespace
					, contextNodeList);
		} else if (activityModel.getTransition() instanceof com.emc.xcp.model.processmodel.activity.PerformerChoosenTransition) {
			PerformerChoosenTransition perfTrans = (PerformerChoosenTransition)activityModel.getTransition();
			int noOfPerformersToCompleteTask = ((PerformerChoosenTransition)activityModel.getTransition()).getMinNumOfPerformersToCompleteTask();
			int maximumNoOfNextActivities = perfTrans.getMaxNumOfSelectableActivities();
			TransitionFlagTypes transitionFlagType = getTransitionFlagType(perfTrans.getTransitionType()); 
			transition = new PerformerSelectedTransition(activity, allConnectedForwardActivities
					, allConnectedPreviousActivities
					, allConnectedRejectedActivities
					, faultActivity
					, maximumNoOfNextActivities
					, transitionFlagType
					, noOfPerformersToCompleteTask);
		}
		activity.setTransition(transition);
	}

	/**
	 * Maps the performer-chosen transition mode to the engine flag; a mode without a case returns
	 * null.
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
				break;
		}
		return transitionFlagType;
	}

	/**
	 * Reads the method_verb attribute of the method object with the given id. It returns null when
	 * the id is null or empty, when there is no session, or when the object is not found.
	 */
	private String getExecMethodVerbFromId(IDfSession session,
			String methodId) throws Exception {
		if (methodId == null || methodId.length() == 0 || session == null) {
			return null;
		}
		String rv = null;
		IDfPersistentObject methodObj = session.getObject(new DfId(methodId));
		if (methodObj != null) {
			rv = methodObj.getString("method_verb");
		}
		return rv;
	}
	private String getExecMethodName(IDfSession session,
			String methodId) throws Exception {
		// Null, empty and the null object id all give a null name without querying the repository.
		if (methodId == null || methodId.length() == 0 ) {
			return null;
		}
		// null object id
		if (methodId.equals("0000000000000000"))
			return null;
		// The object is read as a sysobject so its object name can be returned.
		IDfSysObject methodObj = (IDfSysObject) session.getObject(DfcUtil.getId(methodId));
		String methodName  = null;
		if (methodObj != null) {
			methodName = methodObj.getObjectName();
		}
		return methodName;
	}
	/**
	 * Looks up the repository id of the method with this name through a read query and returns the
	 * id from the first row. An empty name, or a name with no matching row, throws
	 * IllegalArgumentException.
	 */
	public static IDfId getMethodId(IDfSession session, String methodName) throws Exception{
		if (!StringUtils.isEmpty(methodName)) {
			// single quotes are doubled so the name stays a DQL string literal
			String query = "select r_object_id from dm_method where object_name = '" + methodName.replace("'", "''") + "'";
			IDfCollection coll = null;
			try {
				coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
				if(coll.next())				
				{
					return coll.getId("r_object_id");
				}
			}
			finally{
				// The collection is closed in every case, including an early return, and an error
				// while closing is ignored so that it does not hide the result or the original
				// exception.
				if(coll != null){
					try{
						coll.close();
					}
					catch(DfException ex){
					}
				}
			}
		}
		throw new IllegalArgumentException("Unable to find object id for method name : " + methodName);
	}

}
