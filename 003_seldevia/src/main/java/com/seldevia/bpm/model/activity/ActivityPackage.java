/*
 * Declares the metadata contract for an EMF model of business-process activities. It gives integer
 * IDs for every classifier and for each class's structural features, getters that return the
 * matching Ecore objects, and a nested Literals holder that caches those objects as constants. The
 * single package object comes from ActivityPackageImpl.init() when the interface is initialized,
 * and every Literals constant is read from that object, so touching Literals forces the package to
 * be built first. Classifier IDs run 0–33 for classes and 34–46 for enums and the one data type,
 * while feature IDs restart at 0 inside each class and end in a FEATURE_COUNT one past the
 * highest.
 */
package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.activity.impl.ActivityPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extending EPackage means the singleton offers the generic Ecore package API next to the typed
 * getters declared here. Nothing is implemented in this interface: the IDs are plain constants and
 * every getter is abstract.
 */
public interface ActivityPackage extends EPackage {
    /**
     * eNAME, eNS_URI and eNS_PREFIX are compile-time String constants, so Java copies their values
     * into any class that reads them; after a change, every class using them must be recompiled or
     * it keeps the old value.
     */
    String eNAME = "activity";
   /**
    * In EMF a package's namespace URI is the key by which it is looked up and by which saved model
    * documents name their types, so editing this value changes which documents resolve against
    * this package.
    */
   String eNS_URI = "http://seldevia.com/bpm1.x/activity";
   String eNS_PREFIX = "nsActivity";
   /**
    * Unlike the int and String constants, this field is not a compile-time constant, so it is
    * assigned during interface initialization, the first time it or a Literals field is read.
    * Reading an int ID such as ACTIVITY does not trigger that initialization.
    */
   ActivityPackage eINSTANCE = ActivityPackageImpl.init();
   /**
    * Classifier IDs form one sequence across classes, enums and the data type, starting at 0 here;
    * they are separate from the per-class feature IDs that follow each one.
    */
   int ACTIVITY = 0;
   /**
    * Feature IDs for ACTIVITY start at 0 and run without gaps to 21; they index features only
    * within this class, so ACTIVITY__NAME and ACTIVITY_TEMPLATE__NAME both being 0 is not a clash.
    */
   int ACTIVITY__NAME = 0;
   int ACTIVITY__ACTIVITY_TYPE = 1;
   int ACTIVITY__DESCRIPTION = 2;
   int ACTIVITY__PRIORITY = 3;
   int ACTIVITY__TRIGGER = 4;
   int ACTIVITY__TRANSITION = 5;
   int ACTIVITY__TIMERS = 6;
   int ACTIVITY__CALENDAR = 7;
   int ACTIVITY__UIINFO = 8;
   int ACTIVITY__EMAIL_TEMPLATE_MAP = 9;
   int ACTIVITY__PERFORMER_CONFIG = 10;
   int ACTIVITY__AUTO_LAUNCH_PACKAGE = 11;
   int ACTIVITY__PACKAGE_CHARACTERISTICS = 12;
   int ACTIVITY__VARIABLE_CHARACTERISTICS = 13;
   int ACTIVITY__TASK_NAME = 14;
   int ACTIVITY__TASK_INSTRUCTIONS = 15;
   int ACTIVITY__TASK_FORM = 16;
   /**
    * SOURCE_FLOWS, DEST_FLOWS, PARENT_PROCESS and PARENT_GROUP are references according to the
    * getters below, not attributes, even though they sit between attribute IDs in the numbering.
    */
   int ACTIVITY__SOURCE_FLOWS = 17;
   int ACTIVITY__DEST_FLOWS = 18;
   int ACTIVITY__PARENT_PROCESS = 19;
   int ACTIVITY__PARENT_GROUP = 20;
   int ACTIVITY__STORAGE_ID = 21;
   /**
    * Always one more than the highest ACTIVITY feature ID (21 + 1 = 22); adding a feature means
    * raising this count and giving the new feature ID 22.
    */
   int ACTIVITY_FEATURE_COUNT = 22;
   /**
    * ACTIVITY_TEMPLATE shares many feature names with ACTIVITY but not their numbers: TRIGGER is 4
    * in both, yet STORAGE_ID is 21 in ACTIVITY and 1 here, and TIMERS is 6 versus 5. An ID from
    * one class therefore cannot be used to address the same-named feature of the other.
    */
   int ACTIVITY_TEMPLATE = 1;
   int ACTIVITY_TEMPLATE__NAME = 0;
   int ACTIVITY_TEMPLATE__STORAGE_ID = 1;
   int ACTIVITY_TEMPLATE__DESCRIPTION = 2;
   int ACTIVITY_TEMPLATE__DEFINITION_STATE = 3;
   int ACTIVITY_TEMPLATE__TRIGGER = 4;
   int ACTIVITY_TEMPLATE__TIMERS = 5;
   int ACTIVITY_TEMPLATE__CALENDAR = 6;
   int ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP = 7;
   int ACTIVITY_TEMPLATE__PERFORMER_CONFIG = 8;
   int ACTIVITY_TEMPLATE__TASK_NAME = 9;
   int ACTIVITY_TEMPLATE__TASK_INSTRUCTIONS = 10;
   int ACTIVITY_TEMPLATE__TASK_FORM = 11;
   int ACTIVITY_TEMPLATE__UIINFO = 12;
   /**
    * 13 features, IDs 0 through 12.
    */
   int ACTIVITY_TEMPLATE_FEATURE_COUNT = 13;
   /**
    * ACTIVITY_GROUP has eight features, IDs 0 to 7. Its NAME is also 0, as in ACTIVITY, but its
    * TIMERS is 1 rather than 6.
    */
   int ACTIVITY_GROUP = 2;
   int ACTIVITY_GROUP__NAME = 0;
   int ACTIVITY_GROUP__TIMERS = 1;
   int ACTIVITY_GROUP__ACTIVITIES = 2;
   int ACTIVITY_GROUP__UIINFO = 3;
   int ACTIVITY_GROUP__NOTES = 4;
   int ACTIVITY_GROUP__STORAGE_ID = 5;
   int ACTIVITY_GROUP__PARENT_PROCESS = 6;
   int ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP = 7;
   int ACTIVITY_GROUP_FEATURE_COUNT = 8;
   /**
    * TRIGGER holds three attributes (IDs 0–2) according to the getters declared later.
    */
   int TRIGGER = 3;
   int TRIGGER__NUM_OF_INPUT_FLOWS = 0;
   int TRIGGER__EXPECTED_EVENT_NAME = 1;
   int TRIGGER__CAN_RUN_MULTIPLE_TIMES = 2;
   int TRIGGER_FEATURE_COUNT = 3;
   int PERFORMER_CONFIGURATION = 4;
   /**
    * A count of 0 means this class declares no features of its own, so no
    * PERFORMER_CONFIGURATION__ constants exist.
    */
   int PERFORMER_CONFIGURATION_FEATURE_COUNT = 0;
   /**
    * MANUAL_PERFORMER_CONFIGURATION puts its PERFORMER_LIST and PERFORMER_OPERATION references at
    * 0 and 1. DEFAULT_INITIATE_PERFORMER_CONFIGURATION below uses the same slots, but each class
    * has its own getter for them.
    */
   int MANUAL_PERFORMER_CONFIGURATION = 5;
   int MANUAL_PERFORMER_CONFIGURATION__PERFORMER_LIST = 0;
   int MANUAL_PERFORMER_CONFIGURATION__PERFORMER_OPERATION = 1;
   int MANUAL_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF = 2;
   int MANUAL_PERFORMER_CONFIGURATION_FEATURE_COUNT = 3;
   int SYSTEM_PERFORMER_CONFIGURATION = 6;
   /**
    * Slot 0 is SERVICE_DEFINITION_CONTAINER in this class and in OUTBOUND, INBOUND_INITIATE and
    * INBOUND_STEP performer configurations alike. Only
    * getSystemPerformerConfiguration_ServiceDefinitionContainer is declared for it, and the
    * OUTBOUND getters begin with its slot-1 feature.
    */
   int SYSTEM_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER = 0;
   int SYSTEM_PERFORMER_CONFIGURATION_FEATURE_COUNT = 1;
   /**
    * OUTBOUND_PERFORMER_CONFIGURATION carries seven features: the shared slot 0 followed by its
    * own six, IDs 1 through 6.
    */
   int OUTBOUND_PERFORMER_CONFIGURATION = 7;
   int OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER = 0;
   int OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER = 1;
   int OUTBOUND_PERFORMER_CONFIGURATION__METHOD = 2;
   int OUTBOUND_PERFORMER_CONFIGURATION__SAVE_EXECTION_RESULTS = 3;
   int OUTBOUND_PERFORMER_CONFIGURATION__TIMEOUT = 4;
   int OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE = 5;
   /**
    * OLD_STYLE_ACTIVITY_DEF is 6 here but 2 in MANUAL_PERFORMER_CONFIGURATION, so this ID is
    * specific to each class as well.
    */
   int OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF = 6;
   int OUTBOUND_PERFORMER_CONFIGURATION_FEATURE_COUNT = 7;
   /**
    * INBOUND_INITIATE and INBOUND_STEP performer configurations each have one feature, the shared
    * slot 0, and no getters of their own.
    */
   int INBOUND_INITIATE_PERFORMER_CONFIGURATION = 8;
   int INBOUND_INITIATE_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER = 0;
   int INBOUND_INITIATE_PERFORMER_CONFIGURATION_FEATURE_COUNT = 1;
   /**
    * DEFAULT_INITIATE_PERFORMER_CONFIGURATION has two features, its performer list and operation
    * at IDs 0 and 1.
    */
   int DEFAULT_INITIATE_PERFORMER_CONFIGURATION = 9;
   int DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST = 0;
   int DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION = 1;
   int DEFAULT_INITIATE_PERFORMER_CONFIGURATION_FEATURE_COUNT = 2;
   int INBOUND_STEP_PERFORMER_CONFIGURATION = 10;
   int INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER = 0;
   int INBOUND_STEP_PERFORMER_CONFIGURATION_FEATURE_COUNT = 1;
   /**
    * ACTIVITY_DEFINITION_CONTAINER counts two features. The only getter declared for it below
    * matches ID 1, ACTIVITY_DEFINITION.
    */
   int ACTIVITY_DEFINITION_CONTAINER = 11;
   int ACTIVITY_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF = 0;
   int ACTIVITY_DEFINITION_CONTAINER__ACTIVITY_DEFINITION = 1;
   int ACTIVITY_DEFINITION_CONTAINER_FEATURE_COUNT = 2;
   /**
    * METHOD_FAILURE_OPTIONS has three attributes, IDs 0–2. Its ACTION is an EAttribute, while
    * TIMER_EVENT__ACTION further down is an EReference.
    */
   int METHOD_FAILURE_OPTIONS = 12;
   int METHOD_FAILURE_OPTIONS__RETRY_INTERVAL = 0;
   int METHOD_FAILURE_OPTIONS__MAX_RETRY = 1;
   int METHOD_FAILURE_OPTIONS__ACTION = 2;
   int METHOD_FAILURE_OPTIONS_FEATURE_COUNT = 3;
   int PERFORMER_OPERATION = 13;
   /**
    * All four PERFORMER_OPERATION features are attributes according to their getters.
    */
   int PERFORMER_OPERATION__CAN_DELEGATE_WORK = 0;
   int PERFORMER_OPERATION__DELEGATION_FAILURE_OPTION = 1;
   int PERFORMER_OPERATION__CAN_SOMEONE_REPEAT_THIS_ACTIVITY = 2;
   int PERFORMER_OPERATION__SIGN_OFF_REQUIRED = 3;
   int PERFORMER_OPERATION_FEATURE_COUNT = 4;
   /**
    * TRANSITION declares no features, like PERFORMER_CONFIGURATION; the transition classes that
    * follow number their own features from 0.
    */
   int TRANSITION = 14;
   int TRANSITION_FEATURE_COUNT = 0;
   int ALL_FLOWS_TRANSITION = 15;
   /**
    * ALL_FLOWS_TRANSITION and PERFORMER_CHOOSEN_TRANSITION both use slot 0 for
    * MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK, each with a separate getter.
    */
   int ALL_FLOWS_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK = 0;
   int ALL_FLOWS_TRANSITION_FEATURE_COUNT = 1;
   int PERFORMER_CHOOSEN_TRANSITION = 16;
   int PERFORMER_CHOOSEN_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK = 0;
   int PERFORMER_CHOOSEN_TRANSITION__MAX_NUM_OF_SELECTABLE_ACTIVITIES = 1;
   int PERFORMER_CHOOSEN_TRANSITION__TRANSITION_TYPE = 2;
   int PERFORMER_CHOOSEN_TRANSITION_FEATURE_COUNT = 3;
   int CONDITIONAL_TRANSITION = 17;
   /**
    * The resolver is this class's only feature and is a reference, not an attribute.
    */
   int CONDITIONAL_TRANSITION__RESOLVER = 0;
   int CONDITIONAL_TRANSITION_FEATURE_COUNT = 1;
   /**
    * TIMER_EVENT has five features; ACTION (2) is a reference, while the other four are
    * attributes.
    */
   int TIMER_EVENT = 18;
   int TIMER_EVENT__NAME = 0;
   int TIMER_EVENT__TIMER_TYPE = 1;
   int TIMER_EVENT__ACTION = 2;
   int TIMER_EVENT__DURATION = 3;
   int TIMER_EVENT__REPEAT = 4;
   int TIMER_EVENT_FEATURE_COUNT = 5;
   /**
    * A two-feature class holding KEY at 0 as an attribute and VALUE at 1 as a reference.
    */
   int EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY = 19;
   int EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__KEY = 0;
   int EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE = 1;
   int EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY_FEATURE_COUNT = 2;
   int EVENT_ACTION = 20;
   /**
    * EVENT_ACTION has no features. START_PROCESS, INVOKE_METHOD, SEND_NOTIFICATION, DELEGATE_TASK,
    * COMPLETE_TASK and UPDATE_PROCESS_DATA actions take classifier IDs 21–26 and each numbers its
    * own features from 0.
    */
   int EVENT_ACTION_FEATURE_COUNT = 0;
   int START_PROCESS_ACTION = 21;
   int START_PROCESS_ACTION__PROCESS = 0;
   int START_PROCESS_ACTION_FEATURE_COUNT = 1;
   int INVOKE_METHOD_ACTION = 22;
   int INVOKE_METHOD_ACTION__METHOD = 0;
   int INVOKE_METHOD_ACTION__SAVE_RESULT = 1;
   int INVOKE_METHOD_ACTION_FEATURE_COUNT = 2;
   int SEND_NOTIFICATION_ACTION = 23;
   int SEND_NOTIFICATION_ACTION__USERS = 0;
   int SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE = 1;
   int SEND_NOTIFICATION_ACTION_FEATURE_COUNT = 2;
   int DELEGATE_TASK_ACTION = 24;
   int DELEGATE_TASK_ACTION__PERFORMER = 0;
   int DELEGATE_TASK_ACTION_FEATURE_COUNT = 1;
   int COMPLETE_TASK_ACTION = 25;
   /**
    * COMPLETE_TASK_ACTION declares no features.
    */
   int COMPLETE_TASK_ACTION_FEATURE_COUNT = 0;
   int UPDATE_PROCESS_DATA_ACTION = 26;
   int UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE = 0;
   int UPDATE_PROCESS_DATA_ACTION__NEW_VALUE = 1;
   int UPDATE_PROCESS_DATA_ACTION_FEATURE_COUNT = 2;
   /**
    * PERFORMER_LIST holds its performers as a reference at 0 and its assignment policy as an
    * attribute at 1.
    */
   int PERFORMER_LIST = 27;
   int PERFORMER_LIST__PERFORMERS = 0;
   int PERFORMER_LIST__ASSIGNMENT_POLICY = 1;
   int PERFORMER_LIST_FEATURE_COUNT = 2;
   /**
    * Slot 0 is DATA_RESOLUTION_CONFIG in PERFORMER, USER, GROUP and WORK_QUEUE alike. Only
    * getPerformer_DataResolutionConfig is declared for it, and GROUP and WORK_QUEUE add their own
    * features from 1.
    */
   int PERFORMER = 28;
   int PERFORMER__DATA_RESOLUTION_CONFIG = 0;
   int PERFORMER_FEATURE_COUNT = 1;
   int USER = 29;
   int USER__DATA_RESOLUTION_CONFIG = 0;
   int USER_FEATURE_COUNT = 1;
   /**
    * GROUP counts 2 features: the shared slot 0 plus POLICY at 1.
    */
   int GROUP = 30;
   int GROUP__DATA_RESOLUTION_CONFIG = 0;
   int GROUP__POLICY = 1;
   int GROUP_FEATURE_COUNT = 2;
   /**
    * WORK_QUEUE counts 3: the shared slot 0 plus two references at 1 and 2.
    */
   int WORK_QUEUE = 31;
   int WORK_QUEUE__DATA_RESOLUTION_CONFIG = 0;
   int WORK_QUEUE__TASK_PRIORITY_MODULE = 1;
   int WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER = 2;
   int WORK_QUEUE_FEATURE_COUNT = 3;
   /**
    * CALENDAR (classifier 32) has CALENDAR__CALENDAR at 1, a reference. Do not confuse either with
    * CALENDAR_FLAG (45), the enum classifier.
    */
   int CALENDAR = 32;
   int CALENDAR__FLAG = 0;
   int CALENDAR__CALENDAR = 1;
   int CALENDAR_FEATURE_COUNT = 2;
   /**
    * The first 22 WFM_BEGIN_ACTIVITY feature IDs repeat ACTIVITY's names and values one for one
    * (NAME 0 through STORAGE_ID 21). Its own two additions start at 22, which equals
    * ACTIVITY_FEATURE_COUNT, giving a count of 24.
    */
   int WFM_BEGIN_ACTIVITY = 33;
   int WFM_BEGIN_ACTIVITY__NAME = 0;
   int WFM_BEGIN_ACTIVITY__ACTIVITY_TYPE = 1;
   int WFM_BEGIN_ACTIVITY__DESCRIPTION = 2;
   int WFM_BEGIN_ACTIVITY__PRIORITY = 3;
   int WFM_BEGIN_ACTIVITY__TRIGGER = 4;
   int WFM_BEGIN_ACTIVITY__TRANSITION = 5;
   int WFM_BEGIN_ACTIVITY__TIMERS = 6;
   int WFM_BEGIN_ACTIVITY__CALENDAR = 7;
   int WFM_BEGIN_ACTIVITY__UIINFO = 8;
   int WFM_BEGIN_ACTIVITY__EMAIL_TEMPLATE_MAP = 9;
   int WFM_BEGIN_ACTIVITY__PERFORMER_CONFIG = 10;
   int WFM_BEGIN_ACTIVITY__AUTO_LAUNCH_PACKAGE = 11;
   int WFM_BEGIN_ACTIVITY__PACKAGE_CHARACTERISTICS = 12;
   int WFM_BEGIN_ACTIVITY__VARIABLE_CHARACTERISTICS = 13;
   int WFM_BEGIN_ACTIVITY__TASK_NAME = 14;
   int WFM_BEGIN_ACTIVITY__TASK_INSTRUCTIONS = 15;
   int WFM_BEGIN_ACTIVITY__TASK_FORM = 16;
   int WFM_BEGIN_ACTIVITY__SOURCE_FLOWS = 17;
   int WFM_BEGIN_ACTIVITY__DEST_FLOWS = 18;
   int WFM_BEGIN_ACTIVITY__PARENT_PROCESS = 19;
   int WFM_BEGIN_ACTIVITY__PARENT_GROUP = 20;
   int WFM_BEGIN_ACTIVITY__STORAGE_ID = 21;
   /**
    * Only these two features have WFM_BEGIN_ACTIVITY getters below; IDs 0–21 have no getter under
    * this class name.
    */
   int WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS = 22;
   int WFM_BEGIN_ACTIVITY__INIT_ACT_INPUT_PORT = 23;
   int WFM_BEGIN_ACTIVITY_FEATURE_COUNT = 24;
   /**
    * Enums continue the classifier sequence right after the last class (33), from 34 to 45. They
    * have no feature constants because enums and data types carry no structural features.
    */
   int ACTIVITY_TYPE = 34;
   int RESOLVE_TYPE = 35;
   int CONTROL_FLAG = 36;
   /**
    * PRIORITY here is classifier 37, an EEnum, and is unrelated to ACTIVITY__PRIORITY (3), which
    * is a feature ID inside ACTIVITY.
    */
   int PRIORITY = 37;
   int FAILURE_ACTION = 38;
   int DELEGATION_FAILURE_OPTIONS = 39;
   int MANUAL_TRANSITION_TYPE = 40;
   int EVENT_TYPE = 41;
   int TIMER_TYPE = 42;
   int GROUP_POLICY = 43;
   int ASSIGNMENT_POLICY = 44;
   int CALENDAR_FLAG = 45;
   /**
    * The single EDataType closes the sequence at 46, so the package has 47 classifiers in all.
    */
   int ACTIVITY_DEFINITION = 46;

   /**
    * Each getClassName() returns the EClass for one of the class IDs above, and each
    * getClassName_Feature() returns that class's EAttribute or EReference; the return type tells
    * plain values from links to other objects.
    */
   EClass getActivity();

   EAttribute getActivity_Name();

   EAttribute getActivity_ActivityType();

   EAttribute getActivity_Description();

   EAttribute getActivity_Priority();

   /**
    * Trigger through PerformerConfig are references, while Name, ActivityType, Description and
    * Priority above are attributes.
    */
   EReference getActivity_Trigger();

   EReference getActivity_Transition();

   EReference getActivity_Timers();

   EReference getActivity_Calendar();

   EReference getActivity_Uiinfo();

   EReference getActivity_EMailTemplateMap();

   EReference getActivity_PerformerConfig();

   EReference getActivity_AutoLaunchPackage();

   EReference getActivity_PackageCharacteristics();

   EReference getActivity_VariableCharacteristics();

   /**
    * The getters are not declared in feature-ID order: SourceFlows (17) comes before TaskName
    * (14), so the constants, not declaration order, give a feature's ID.
    */
   EReference getActivity_SourceFlows();

   EReference getActivity_DestFlows();

   EReference getActivity_ParentProcess();

   EReference getActivity_ParentGroup();

   /**
    * StorageId, TaskName and TaskInstructions are attributes, while TaskForm is a reference, for
    * ACTIVITY and ACTIVITY_TEMPLATE alike.
    */
   EAttribute getActivity_StorageId();

   EAttribute getActivity_TaskName();

   EReference getActivity_TaskForm();

   EAttribute getActivity_TaskInstructions();

   /**
    * ACTIVITY_TEMPLATE has getters for all thirteen of its features, numbered 0 to 12 above.
    */
   EClass getActivityTemplate();

   EAttribute getActivityTemplate_Name();

   EAttribute getActivityTemplate_StorageId();

   EAttribute getActivityTemplate_Description();

   EAttribute getActivityTemplate_DefinitionState();

   EReference getActivityTemplate_Trigger();

   EReference getActivityTemplate_Timers();

   EReference getActivityTemplate_Calendar();

   EReference getActivityTemplate_EMailTemplateMap();

   EReference getActivityTemplate_PerformerConfig();

   EAttribute getActivityTemplate_TaskName();

   EAttribute getActivityTemplate_TaskInstructions();

   EReference getActivityTemplate_TaskForm();

   EReference getActivityTemplate_Uiinfo();

   /**
    * ACTIVITY_GROUP's Activities and Notes are references.
    */
   EClass getActivityGroup();

   EAttribute getActivityGroup_Name();

   EReference getActivityGroup_Timers();

   EReference getActivityGroup_Activities();

   EReference getActivityGroup_Uiinfo();

   EReference getActivityGroup_Notes();

   EAttribute getActivityGroup_StorageId();

   EReference getActivityGroup_ParentProcess();

   EReference getActivityGroup_EMailTemplateMap();

   EClass getTrigger();

   EAttribute getTrigger_NumOfInputFlows();

   EAttribute getTrigger_ExpectedEventName();

   EAttribute getTrigger_CanRunMultipleTimes();

   /**
    * Performer configuration classes with no features of their own, such as this one and the two
    * inbound ones, have only the EClass getter.
    */
   EClass getPerformerConfiguration();

   EClass getManualPerformerConfiguration();

   EReference getManualPerformerConfiguration_PerformerList();

   EReference getManualPerformerConfiguration_PerformerOperation();

   EReference getManualPerformerConfiguration_OldStyleActivityDef();

   EClass getSystemPerformerConfiguration();

   EReference getSystemPerformerConfiguration_ServiceDefinitionContainer();

   /**
    * No ServiceDefinitionContainer getter is declared for this class; its getters cover feature
    * IDs 1 through 6.
    */
   EClass getOutboundPerformerConfiguration();

   EReference getOutboundPerformerConfiguration_Performer();

   EReference getOutboundPerformerConfiguration_Method();

   EAttribute getOutboundPerformerConfiguration_SaveExectionResults();

   EAttribute getOutboundPerformerConfiguration_Timeout();

   EReference getOutboundPerformerConfiguration_MethodFailure();

   EReference getOutboundPerformerConfiguration_OldStyleActivityDef();

   EClass getInboundInitiatePerformerConfiguration();

   EClass getDefaultInitiatePerformerConfiguration();

   EReference getDefaultInitiatePerformerConfiguration_PerformerList();

   EReference getDefaultInitiatePerformerConfiguration_PerformerOperation();

   EClass getInboundStepPerformerConfiguration();

   EClass getActivityDefinitionContainer();

   /**
    * This getter covers ACTIVITY_DEFINITION_CONTAINER's feature ID 1 and returns an EAttribute.
    */
   EAttribute getActivityDefinitionContainer_ActivityDefinition();

   EClass getMethodFailureOptions();

   EAttribute getMethodFailureOptions_RetryInterval();

   EAttribute getMethodFailureOptions_MaxRetry();

   EAttribute getMethodFailureOptions_Action();

   EClass getPerformerOperation();

   EAttribute getPerformerOperation_CanDelegateWork();

   EAttribute getPerformerOperation_DelegationFailureOption();

   EAttribute getPerformerOperation_CanSomeoneRepeatThisActivity();

   EAttribute getPerformerOperation_SignOffRequired();

   EClass getTransition();

   EClass getAllFlowsTransition();

   EAttribute getAllFlowsTransition_MinNumOfPerformersToCompleteTask();

   EClass getPerformerChoosenTransition();

   EAttribute getPerformerChoosenTransition_MinNumOfPerformersToCompleteTask();

   EAttribute getPerformerChoosenTransition_MaxNumOfSelectableActivities();

   EAttribute getPerformerChoosenTransition_TransitionType();

   EClass getConditionalTransition();

   EReference getConditionalTransition_Resolver();

   EClass getTimerEvent();

   EAttribute getTimerEvent_Name();

   EAttribute getTimerEvent_TimerType();

   /**
    * Action is the only reference of TIMER_EVENT; the other four getters return EAttribute.
    */
   EReference getTimerEvent_Action();

   EAttribute getTimerEvent_Duration();

   EAttribute getTimerEvent_Repeat();

   EClass getEventTypeToEMailTemplateMapEntry();

   /**
    * Key is an attribute and Value a reference, matching IDs 0 and 1 of the entry class.
    */
   EAttribute getEventTypeToEMailTemplateMapEntry_Key();

   EReference getEventTypeToEMailTemplateMapEntry_Value();

   EClass getEventAction();

   EClass getStartProcessAction();

   EReference getStartProcessAction_Process();

   EClass getInvokeMethodAction();

   EReference getInvokeMethodAction_Method();

   EAttribute getInvokeMethodAction_SaveResult();

   EClass getSendNotificationAction();

   EReference getSendNotificationAction_Users();

   EReference getSendNotificationAction_EmailTemplate();

   EClass getDelegateTaskAction();

   EReference getDelegateTaskAction_Performer();

   EClass getCompleteTaskAction();

   EClass getUpdateProcessDataAction();

   EReference getUpdateProcessDataAction_DataLeafNode();

   EAttribute getUpdateProcessDataAction_NewValue();

   EClass getPerformerList();

   EReference getPerformerList_Performers();

   EAttribute getPerformerList_AssignmentPolicy();

   EClass getPerformer();

   /**
    * Declared only on PERFORMER, although USER, GROUP and WORK_QUEUE also use slot 0 under the
    * same name.
    */
   EReference getPerformer_DataResolutionConfig();

   /**
    * USER declares only its EClass getter, since its single slot-0 feature has no getter of its
    * own.
    */
   EClass getUser();

   EClass getGroup();

   EAttribute getGroup_Policy();

   EClass getWorkQueue();

   EReference getWorkQueue_TaskPriorityModule();

   EReference getWorkQueue_SkillSetServiceDefContainer();

   EClass getCalendar();

   EAttribute getCalendar_Flag();

   EReference getCalendar_Calendar();

   EClass getWfmBeginActivity();

   /**
    * Only WFM_BEGIN_ACTIVITY's own two features get getters here, matching IDs 22 and 23.
    */
   EReference getWfmBeginActivity_InputPkgCharacteristics();

   EAttribute getWfmBeginActivity_InitActInputPort();

   /**
    * Enum getters return EEnum objects for classifier IDs 34–45, in the same order as those
    * constants.
    */
   EEnum getActivityType();

   EEnum getResolveType();

   EEnum getControlFlag();

   EEnum getPriority();

   EEnum getFailureAction();

   EEnum getDelegationFailureOptions();

   EEnum getManualTransitionType();

   EEnum getEventType();

   EEnum getTimerType();

   EEnum getGroupPolicy();

   EEnum getAssignmentPolicy();

   EEnum getCalendarFlag();

   /**
    * Returns the one EDataType in the package, classifier 46.
    */
   EDataType getActivityDefinition();

   /**
    * Returns the ActivityFactory typed for this package, the counterpart to the metadata the other
    * getters expose.
    */
   ActivityFactory getActivityFactory();

   /**
    * Fields of a nested interface are implicitly public static final. Each is filled once, when
    * Literals is first initialized, by calling the matching getter on eINSTANCE, so later reads
    * return those same cached objects without another call.
    */
   public interface Literals {
      /**
       * Reading ActivityPackage.eINSTANCE here triggers initialization of the outer interface if
       * it has not happened yet, so ActivityPackageImpl.init() always runs before any Literals
       * value is computed.
       */
      EClass ACTIVITY = ActivityPackage.eINSTANCE.getActivity();
      EAttribute ACTIVITY__NAME = ActivityPackage.eINSTANCE.getActivity_Name();
      EAttribute ACTIVITY__ACTIVITY_TYPE = ActivityPackage.eINSTANCE.getActivity_ActivityType();
      EAttribute ACTIVITY__DESCRIPTION = ActivityPackage.eINSTANCE.getActivity_Description();
      EAttribute ACTIVITY__PRIORITY = ActivityPackage.eINSTANCE.getActivity_Priority();
      EReference ACTIVITY__TRIGGER = ActivityPackage.eINSTANCE.getActivity_Trigger();
      EReference ACTIVITY__TRANSITION = ActivityPackage.eINSTANCE.getActivity_Transition();
      EReference ACTIVITY__TIMERS = ActivityPackage.eINSTANCE.getActivity_Timers();
      EReference ACTIVITY__CALENDAR = ActivityPackage.eINSTANCE.getActivity_Calendar();
      EReference ACTIVITY__UIINFO = ActivityPackage.eINSTANCE.getActivity_Uiinfo();
      EReference ACTIVITY__EMAIL_TEMPLATE_MAP = ActivityPackage.eINSTANCE.getActivity_EMailTemplateMap();
      EReference ACTIVITY__PERFORMER_CONFIG = ActivityPackage.eINSTANCE.getActivity_PerformerConfig();
      EReference ACTIVITY__AUTO_LAUNCH_PACKAGE = ActivityPackage.eINSTANCE.getActivity_AutoLaunchPackage();
      EReference ACTIVITY__PACKAGE_CHARACTERISTICS = ActivityPackage.eINSTANCE.getActivity_PackageCharacteristics();
      EReference ACTIVITY__VARIABLE_CHARACTERISTICS = ActivityPackage.eINSTANCE.getActivity_VariableCharacteristics();
      EReference ACTIVITY__SOURCE_FLOWS = ActivityPackage.eINSTANCE.getActivity_SourceFlows();
      EReference ACTIVITY__DEST_FLOWS = ActivityPackage.eINSTANCE.getActivity_DestFlows();
      EReference ACTIVITY__PARENT_PROCESS = ActivityPackage.eINSTANCE.getActivity_ParentProcess();
      EReference ACTIVITY__PARENT_GROUP = ActivityPackage.eINSTANCE.getActivity_ParentGroup();
      EAttribute ACTIVITY__STORAGE_ID = ActivityPackage.eINSTANCE.getActivity_StorageId();
      EAttribute ACTIVITY__TASK_NAME = ActivityPackage.eINSTANCE.getActivity_TaskName();
      EReference ACTIVITY__TASK_FORM = ActivityPackage.eINSTANCE.getActivity_TaskForm();
      EAttribute ACTIVITY__TASK_INSTRUCTIONS = ActivityPackage.eINSTANCE.getActivity_TaskInstructions();
      /**
       * The ACTIVITY_TEMPLATE Literals follow the getter order, not the feature-ID order.
       */
      EClass ACTIVITY_TEMPLATE = ActivityPackage.eINSTANCE.getActivityTemplate();
      EAttribute ACTIVITY_TEMPLATE__NAME = ActivityPackage.eINSTANCE.getActivityTemplate_Name();
      EAttribute ACTIVITY_TEMPLATE__STORAGE_ID = ActivityPackage.eINSTANCE.getActivityTemplate_StorageId();
      EAttribute ACTIVITY_TEMPLATE__DESCRIPTION = ActivityPackage.eINSTANCE.getActivityTemplate_Description();
      EAttribute ACTIVITY_TEMPLATE__DEFINITION_STATE = ActivityPackage.eINSTANCE.getActivityTemplate_DefinitionState();
      EReference ACTIVITY_TEMPLATE__TRIGGER = ActivityPackage.eINSTANCE.getActivityTemplate_Trigger();
      EReference ACTIVITY_TEMPLATE__TIMERS = ActivityPackage.eINSTANCE.getActivityTemplate_Timers();
      EReference ACTIVITY_TEMPLATE__CALENDAR = ActivityPackage.eINSTANCE.getActivityTemplate_Calendar();
      EReference ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP = ActivityPackage.eINSTANCE.getActivityTemplate_EMailTemplateMap();
      EReference ACTIVITY_TEMPLATE__PERFORMER_CONFIG = ActivityPackage.eINSTANCE.getActivityTemplate_PerformerConfig();
      EAttribute ACTIVITY_TEMPLATE__TASK_NAME = ActivityPackage.eINSTANCE.getActivityTemplate_TaskName();
      EAttribute ACTIVITY_TEMPLATE__TASK_INSTRUCTIONS = ActivityPackage.eINSTANCE.getActivityTemplate_TaskInstructions();
      EReference ACTIVITY_TEMPLATE__TASK_FORM = ActivityPackage.eINSTANCE.getActivityTemplate_TaskForm();
      EReference ACTIVITY_TEMPLATE__UIINFO = ActivityPackage.eINSTANCE.getActivityTemplate_Uiinfo();
      EClass ACTIVITY_GROUP = ActivityPackage.eINSTANCE.getActivityGroup();
      EAttribute ACTIVITY_GROUP__NAME = ActivityPackage.eINSTANCE.getActivityGroup_Name();
      EReference ACTIVITY_GROUP__TIMERS = ActivityPackage.eINSTANCE.getActivityGroup_Timers();
      EReference ACTIVITY_GROUP__ACTIVITIES = ActivityPackage.eINSTANCE.getActivityGroup_Activities();
      EReference ACTIVITY_GROUP__UIINFO = ActivityPackage.eINSTANCE.getActivityGroup_Uiinfo();
      EReference ACTIVITY_GROUP__NOTES = ActivityPackage.eINSTANCE.getActivityGroup_Notes();
      EAttribute ACTIVITY_GROUP__STORAGE_ID = ActivityPackage.eINSTANCE.getActivityGroup_StorageId();
      EReference ACTIVITY_GROUP__PARENT_PROCESS = ActivityPackage.eINSTANCE.getActivityGroup_ParentProcess();
      EReference ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP = ActivityPackage.eINSTANCE.getActivityGroup_EMailTemplateMap();
      EClass TRIGGER = ActivityPackage.eINSTANCE.getTrigger();
      EAttribute TRIGGER__NUM_OF_INPUT_FLOWS = ActivityPackage.eINSTANCE.getTrigger_NumOfInputFlows();
      EAttribute TRIGGER__EXPECTED_EVENT_NAME = ActivityPackage.eINSTANCE.getTrigger_ExpectedEventName();
      EAttribute TRIGGER__CAN_RUN_MULTIPLE_TIMES = ActivityPackage.eINSTANCE.getTrigger_CanRunMultipleTimes();
      /**
       * PERFORMER_CONFIGURATION has only an EClass literal, because the class has no features.
       */
      EClass PERFORMER_CONFIGURATION = ActivityPackage.eINSTANCE.getPerformerConfiguration();
      EClass MANUAL_PERFORMER_CONFIGURATION = ActivityPackage.eINSTANCE.getManualPerformerConfiguration();
      EReference MANUAL_PERFORMER_CONFIGURATION__PERFORMER_LIST = ActivityPackage.eINSTANCE.getManualPerformerConfiguration_PerformerList();
      EReference MANUAL_PERFORMER_CONFIGURATION__PERFORMER_OPERATION = ActivityPackage.eINSTANCE.getManualPerformerConfiguration_PerformerOperation();
      EReference MANUAL_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF = ActivityPackage.eINSTANCE.getManualPerformerConfiguration_OldStyleActivityDef();
      EClass SYSTEM_PERFORMER_CONFIGURATION = ActivityPackage.eINSTANCE.getSystemPerformerConfiguration();
      /**
       * The only Literals entry for the slot-0 SERVICE_DEFINITION_CONTAINER feature, declared
       * under SYSTEM_PERFORMER_CONFIGURATION.
       */
      EReference SYSTEM_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER = ActivityPackage.eINSTANCE.getSystemPerformerConfiguration_ServiceDefinitionContainer();
      EClass OUTBOUND_PERFORMER_CONFIGURATION = ActivityPackage.eINSTANCE.getOutboundPerformerConfiguration();
      EReference OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER = ActivityPackage.eINSTANCE.getOutboundPerformerConfiguration_Performer();
      EReference OUTBOUND_PERFORMER_CONFIGURATION__METHOD = ActivityPackage.eINSTANCE.getOutboundPerformerConfiguration_Method();
      EAttribute OUTBOUND_PERFORMER_CONFIGURATION__SAVE_EXECTION_RESULTS = ActivityPackage.eINSTANCE.getOutboundPerformerConfiguration_SaveExectionResults();
      EAttribute OUTBOUND_PERFORMER_CONFIGURATION__TIMEOUT = ActivityPackage.eINSTANCE.getOutboundPerformerConfiguration_Timeout();
      EReference OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE = ActivityPackage.eINSTANCE.getOutboundPerformerConfiguration_MethodFailure();
      EReference OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF = ActivityPackage.eINSTANCE.getOutboundPerformerConfiguration_OldStyleActivityDef();
      EClass INBOUND_INITIATE_PERFORMER_CONFIGURATION = ActivityPackage.eINSTANCE.getInboundInitiatePerformerConfiguration();
      EClass DEFAULT_INITIATE_PERFORMER_CONFIGURATION = ActivityPackage.eINSTANCE.getDefaultInitiatePerformerConfiguration();
      EReference DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST = ActivityPackage.eINSTANCE.getDefaultInitiatePerformerConfiguration_PerformerList();
      EReference DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION = ActivityPackage.eINSTANCE.getDefaultInitiatePerformerConfiguration_PerformerOperation();
      EClass INBOUND_STEP_PERFORMER_CONFIGURATION = ActivityPackage.eINSTANCE.getInboundStepPerformerConfiguration();
      EClass ACTIVITY_DEFINITION_CONTAINER = ActivityPackage.eINSTANCE.getActivityDefinitionContainer();
      /**
       * The only feature literal for ACTIVITY_DEFINITION_CONTAINER, matching ID 1.
       */
      EAttribute ACTIVITY_DEFINITION_CONTAINER__ACTIVITY_DEFINITION = ActivityPackage.eINSTANCE.getActivityDefinitionContainer_ActivityDefinition();
      EClass METHOD_FAILURE_OPTIONS = ActivityPackage.eINSTANCE.getMethodFailureOptions();
      EAttribute METHOD_FAILURE_OPTIONS__RETRY_INTERVAL = ActivityPackage.eINSTANCE.getMethodFailureOptions_RetryInterval();
      EAttribute METHOD_FAILURE_OPTIONS__MAX_RETRY = ActivityPackage.eINSTANCE.getMethodFailureOptions_MaxRetry();
      EAttribute METHOD_FAILURE_OPTIONS__ACTION = ActivityPackage.eINSTANCE.getMethodFailureOptions_Action();
      EClass PERFORMER_OPERATION = ActivityPackage.eINSTANCE.getPerformerOperation();
      EAttribute PERFORMER_OPERATION__CAN_DELEGATE_WORK = ActivityPackage.eINSTANCE.getPerformerOperation_CanDelegateWork();
      EAttribute PERFORMER_OPERATION__DELEGATION_FAILURE_OPTION = ActivityPackage.eINSTANCE.getPerformerOperation_DelegationFailureOption();
      EAttribute PERFORMER_OPERATION__CAN_SOMEONE_REPEAT_THIS_ACTIVITY = ActivityPackage.eINSTANCE.getPerformerOperation_CanSomeoneRepeatThisActivity();
      EAttribute PERFORMER_OPERATION__SIGN_OFF_REQUIRED = ActivityPackage.eINSTANCE.getPerformerOperation_SignOffRequired();
      EClass TRANSITION = ActivityPackage.eINSTANCE.getTransition();
      EClass ALL_FLOWS_TRANSITION = ActivityPackage.eINSTANCE.getAllFlowsTransition();
      EAttribute ALL_FLOWS_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK = ActivityPackage.eINSTANCE.getAllFlowsTransition_MinNumOfPerformersToCompleteTask();
      EClass PERFORMER_CHOOSEN_TRANSITION = ActivityPackage.eINSTANCE.getPerformerChoosenTransition();
      EAttribute PERFORMER_CHOOSEN_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK = ActivityPackage.eINSTANCE.getPerformerChoosenTransition_MinNumOfPerformersToCompleteTask();
      EAttribute PERFORMER_CHOOSEN_TRANSITION__MAX_NUM_OF_SELECTABLE_ACTIVITIES = ActivityPackage.eINSTANCE.getPerformerChoosenTransition_MaxNumOfSelectableActivities();
      EAttribute PERFORMER_CHOOSEN_TRANSITION__TRANSITION_TYPE = ActivityPackage.eINSTANCE.getPerformerChoosenTransition_TransitionType();
      EClass CONDITIONAL_TRANSITION = ActivityPackage.eINSTANCE.getConditionalTransition();
      EReference CONDITIONAL_TRANSITION__RESOLVER = ActivityPackage.eINSTANCE.getConditionalTransition_Resolver();
      EClass TIMER_EVENT = ActivityPackage.eINSTANCE.getTimerEvent();
      EAttribute TIMER_EVENT__NAME = ActivityPackage.eINSTANCE.getTimerEvent_Name();
      EAttribute TIMER_EVENT__TIMER_TYPE = ActivityPackage.eINSTANCE.getTimerEvent_TimerType();
      /**
       * An EReference, unlike METHOD_FAILURE_OPTIONS__ACTION above, which is an EAttribute.
       */
      EReference TIMER_EVENT__ACTION = ActivityPackage.eINSTANCE.getTimerEvent_Action();
      EAttribute TIMER_EVENT__DURATION = ActivityPackage.eINSTANCE.getTimerEvent_Duration();
      EAttribute TIMER_EVENT__REPEAT = ActivityPackage.eINSTANCE.getTimerEvent_Repeat();
      EClass EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY = ActivityPackage.eINSTANCE.getEventTypeToEMailTemplateMapEntry();
      EAttribute EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__KEY = ActivityPackage.eINSTANCE.getEventTypeToEMailTemplateMapEntry_Key();
      EReference EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE = ActivityPackage.eINSTANCE.getEventTypeToEMailTemplateMapEntry_Value();
      EClass EVENT_ACTION = ActivityPackage.eINSTANCE.getEventAction();
      EClass START_PROCESS_ACTION = ActivityPackage.eINSTANCE.getStartProcessAction();
      EReference START_PROCESS_ACTION__PROCESS = ActivityPackage.eINSTANCE.getStartProcessAction_Process();
      EClass INVOKE_METHOD_ACTION = ActivityPackage.eINSTANCE.getInvokeMethodAction();
      EReference INVOKE_METHOD_ACTION__METHOD = ActivityPackage.eINSTANCE.getInvokeMethodAction_Method();
      EAttribute INVOKE_METHOD_ACTION__SAVE_RESULT = ActivityPackage.eINSTANCE.getInvokeMethodAction_SaveResult();
      EClass SEND_NOTIFICATION_ACTION = ActivityPackage.eINSTANCE.getSendNotificationAction();
      EReference SEND_NOTIFICATION_ACTION__USERS = ActivityPackage.eINSTANCE.getSendNotificationAction_Users();
      EReference SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE = ActivityPackage.eINSTANCE.getSendNotificationAction_EmailTemplate();
      EClass DELEGATE_TASK_ACTION = ActivityPackage.eINSTANCE.getDelegateTaskAction();
      EReference DELEGATE_TASK_ACTION__PERFORMER = ActivityPackage.eINSTANCE.getDelegateTaskAction_Performer();
      EClass COMPLETE_TASK_ACTION = ActivityPackage.eINSTANCE.getCompleteTaskAction();
      EClass UPDATE_PROCESS_DATA_ACTION = ActivityPackage.eINSTANCE.getUpdateProcessDataAction();
      EReference UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE = ActivityPackage.eINSTANCE.getUpdateProcessDataAction_DataLeafNode();
      EAttribute UPDATE_PROCESS_DATA_ACTION__NEW_VALUE = ActivityPackage.eINSTANCE.getUpdateProcessDataAction_NewValue();
      EClass PERFORMER_LIST = ActivityPackage.eINSTANCE.getPerformerList();
      EReference PERFORMER_LIST__PERFORMERS = ActivityPackage.eINSTANCE.getPerformerList_Performers();
      EAttribute PERFORMER_LIST__ASSIGNMENT_POLICY = ActivityPackage.eINSTANCE.getPerformerList_AssignmentPolicy();
      EClass PERFORMER = ActivityPackage.eINSTANCE.getPerformer();
      /**
       * The only DATA_RESOLUTION_CONFIG literal; USER gets just its EClass and GROUP only its
       * POLICY attribute.
       */
      EReference PERFORMER__DATA_RESOLUTION_CONFIG = ActivityPackage.eINSTANCE.getPerformer_DataResolutionConfig();
      EClass USER = ActivityPackage.eINSTANCE.getUser();
      EClass GROUP = ActivityPackage.eINSTANCE.getGroup();
      EAttribute GROUP__POLICY = ActivityPackage.eINSTANCE.getGroup_Policy();
      EClass WORK_QUEUE = ActivityPackage.eINSTANCE.getWorkQueue();
      EReference WORK_QUEUE__TASK_PRIORITY_MODULE = ActivityPackage.eINSTANCE.getWorkQueue_TaskPriorityModule();
      EReference WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER = ActivityPackage.eINSTANCE.getWorkQueue_SkillSetServiceDefContainer();
      EClass CALENDAR = ActivityPackage.eINSTANCE.getCalendar();
      EAttribute CALENDAR__FLAG = ActivityPackage.eINSTANCE.getCalendar_Flag();
      EReference CALENDAR__CALENDAR = ActivityPackage.eINSTANCE.getCalendar_Calendar();
      /**
       * WFM_BEGIN_ACTIVITY's literals cover just its two added features, IDs 22 and 23.
       */
      EClass WFM_BEGIN_ACTIVITY = ActivityPackage.eINSTANCE.getWfmBeginActivity();
      EReference WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS = ActivityPackage.eINSTANCE.getWfmBeginActivity_InputPkgCharacteristics();
      EAttribute WFM_BEGIN_ACTIVITY__INIT_ACT_INPUT_PORT = ActivityPackage.eINSTANCE.getWfmBeginActivity_InitActInputPort();
      /**
       * EEnum literals, listed in the same order as classifier IDs 34–45.
       */
      EEnum ACTIVITY_TYPE = ActivityPackage.eINSTANCE.getActivityType();
      EEnum RESOLVE_TYPE = ActivityPackage.eINSTANCE.getResolveType();
      EEnum CONTROL_FLAG = ActivityPackage.eINSTANCE.getControlFlag();
      EEnum PRIORITY = ActivityPackage.eINSTANCE.getPriority();
      EEnum FAILURE_ACTION = ActivityPackage.eINSTANCE.getFailureAction();
      EEnum DELEGATION_FAILURE_OPTIONS = ActivityPackage.eINSTANCE.getDelegationFailureOptions();
      EEnum MANUAL_TRANSITION_TYPE = ActivityPackage.eINSTANCE.getManualTransitionType();
      EEnum EVENT_TYPE = ActivityPackage.eINSTANCE.getEventType();
      EEnum TIMER_TYPE = ActivityPackage.eINSTANCE.getTimerType();
      EEnum GROUP_POLICY = ActivityPackage.eINSTANCE.getGroupPolicy();
      EEnum ASSIGNMENT_POLICY = ActivityPackage.eINSTANCE.getAssignmentPolicy();
      EEnum CALENDAR_FLAG = ActivityPackage.eINSTANCE.getCalendarFlag();
      /**
       * The last Literals field; it reads the single EDataType, classifier 46.
       */
      EDataType ACTIVITY_DEFINITION = ActivityPackage.eINSTANCE.getActivityDefinition();
   }
}
