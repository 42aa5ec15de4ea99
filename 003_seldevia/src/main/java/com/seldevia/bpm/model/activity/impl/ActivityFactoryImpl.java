/*
 * Builds the objects and attribute values of the activity model for the Eclipse Modeling Framework
 * (EMF). create(EClass) maps a classifier ID to a per-type method that returns a new
 * implementation object, while createFromString and convertToString map data-type IDs to paired
 * read and write helpers. Twelve of those helpers resolve values through each type's static get
 * lookup, and the ActivityDefinition pair parses and saves a definition through its own load and
 * save methods. init() prefers the factory already registered for the package's namespace URI and
 * builds a plain instance only when none can be obtained. The factory holds no mutable state of
 * its own.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.AllFlowsTransition;
import com.seldevia.bpm.model.activity.AssignmentPolicy;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.CalendarFlag;
import com.seldevia.bpm.model.activity.CompleteTaskAction;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.ControlFlag;
import com.seldevia.bpm.model.activity.DefaultInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.DelegateTaskAction;
import com.seldevia.bpm.model.activity.DelegationFailureOptions;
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
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.PerformerOperation;
import com.seldevia.bpm.model.activity.Priority;
import com.seldevia.bpm.model.activity.ResolveType;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.StartProcessAction;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.activity.Trigger;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WfmBeginActivity;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.bps.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Factory registered for the activity package; each create method returns a separate, unconfigured
 * object, so callers must populate and attach the result themselves.
 */
public class ActivityFactoryImpl extends EFactoryImpl implements ActivityFactory {
	/**
	 * Returns the registry's factory when one is registered, so every caller shares the instance
	 * the package was set up with.
	 */
	public static ActivityFactory init() {
		try {
			// The registry is keyed by the namespace URI string; if the registered factory is not
			// an ActivityFactory, the cast throws ClassCastException, which the catch below
			// absorbs.
			ActivityFactory theActivityFactory = (ActivityFactory)EPackage.Registry.INSTANCE.getEFactory("http://seldevia.com/bpm1.x/activity"); 
			// A null result means nothing is registered under that URI yet, so control falls
			// through to the fallback.
			if (theActivityFactory != null) {
				return theActivityFactory;
			}
		}
		catch (Exception exception) {
			// Lookup and cast failures are only logged; the method still returns a usable factory
			// instead of propagating the exception.
			EcorePlugin.INSTANCE.log(exception);
		}
		// This fallback instance is not put into the registry here, so repeated calls in the same
		// state each build a new factory.
		return new ActivityFactoryImpl();
	}

	/**
	 * Does nothing beyond the EFactoryImpl setup; the link to the package is obtained later
	 * through getEPackage().
	 */
	public ActivityFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Dispatches on the classifier ID, which is only meaningful relative to ActivityPackage;
		// any class without a case here falls to the default branch and is rejected.
		switch (eClass.getClassifierID()) {
			case ActivityPackage.ACTIVITY: return (EObject)createActivity();
			case ActivityPackage.ACTIVITY_TEMPLATE: return (EObject)createActivityTemplate();
			case ActivityPackage.ACTIVITY_GROUP: return (EObject)createActivityGroup();
			case ActivityPackage.TRIGGER: return (EObject)createTrigger();
			case ActivityPackage.MANUAL_PERFORMER_CONFIGURATION: return (EObject)createManualPerformerConfiguration();
			case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION: return (EObject)createOutboundPerformerConfiguration();
			case ActivityPackage.INBOUND_INITIATE_PERFORMER_CONFIGURATION: return (EObject)createInboundInitiatePerformerConfiguration();
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION: return (EObject)createDefaultInitiatePerformerConfiguration();
			case ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION: return (EObject)createInboundStepPerformerConfiguration();
			case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER: return (EObject)createActivityDefinitionContainer();
			case ActivityPackage.METHOD_FAILURE_OPTIONS: return (EObject)createMethodFailureOptions();
			case ActivityPackage.PERFORMER_OPERATION: return (EObject)createPerformerOperation();
			case ActivityPackage.ALL_FLOWS_TRANSITION: return (EObject)createAllFlowsTransition();
			case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION: return (EObject)createPerformerChoosenTransition();
			case ActivityPackage.CONDITIONAL_TRANSITION: return (EObject)createConditionalTransition();
			case ActivityPackage.TIMER_EVENT: return (EObject)createTimerEvent();
			// createEventTypeToEMailTemplateMapEntry is declared to return Map.Entry, so this cast
			// only succeeds because EventTypeToEMailTemplateMapEntryImpl is also an EObject.
			case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY: return (EObject)createEventTypeToEMailTemplateMapEntry();
			case ActivityPackage.START_PROCESS_ACTION: return (EObject)createStartProcessAction();
			case ActivityPackage.INVOKE_METHOD_ACTION: return (EObject)createInvokeMethodAction();
			case ActivityPackage.SEND_NOTIFICATION_ACTION: return (EObject)createSendNotificationAction();
			case ActivityPackage.DELEGATE_TASK_ACTION: return (EObject)createDelegateTaskAction();
			case ActivityPackage.COMPLETE_TASK_ACTION: return (EObject)createCompleteTaskAction();
			case ActivityPackage.UPDATE_PROCESS_DATA_ACTION: return (EObject)createUpdateProcessDataAction();
			case ActivityPackage.PERFORMER_LIST: return (EObject)createPerformerList();
			case ActivityPackage.USER: return (EObject)createUser();
			case ActivityPackage.GROUP: return (EObject)createGroup();
			case ActivityPackage.WORK_QUEUE: return (EObject)createWorkQueue();
			case ActivityPackage.CALENDAR: return (EObject)createCalendar();
			case ActivityPackage.WFM_BEGIN_ACTIVITY: return (EObject)createWfmBeginActivity();
			default:
				// Unknown classifiers fail fast with the class name in the message rather than
				// returning null.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Thirteen data types are handled: twelve resolved through a static get lookup and
		// ActivityDefinition, which is parsed from text; the case set must stay in step with
		// convertToString so stored values can be read back.
		switch (eDataType.getClassifierID()) {
			case ActivityPackage.ACTIVITY_TYPE:
				return createActivityTypeFromString(eDataType, initialValue);
			case ActivityPackage.RESOLVE_TYPE:
				return createResolveTypeFromString(eDataType, initialValue);
			case ActivityPackage.CONTROL_FLAG:
				return createControlFlagFromString(eDataType, initialValue);
			case ActivityPackage.PRIORITY:
				return createPriorityFromString(eDataType, initialValue);
			case ActivityPackage.FAILURE_ACTION:
				return createFailureActionFromString(eDataType, initialValue);
			case ActivityPackage.DELEGATION_FAILURE_OPTIONS:
				return createDelegationFailureOptionsFromString(eDataType, initialValue);
			case ActivityPackage.MANUAL_TRANSITION_TYPE:
				return createManualTransitionTypeFromString(eDataType, initialValue);
			case ActivityPackage.EVENT_TYPE:
				return createEventTypeFromString(eDataType, initialValue);
			case ActivityPackage.TIMER_TYPE:
				return createTimerTypeFromString(eDataType, initialValue);
			case ActivityPackage.GROUP_POLICY:
				return createGroupPolicyFromString(eDataType, initialValue);
			case ActivityPackage.ASSIGNMENT_POLICY:
				return createAssignmentPolicyFromString(eDataType, initialValue);
			case ActivityPackage.CALENDAR_FLAG:
				return createCalendarFlagFromString(eDataType, initialValue);
			case ActivityPackage.ACTIVITY_DEFINITION:
				return createActivityDefinitionFromString(eDataType, initialValue);
			default:
				// An unlisted data type raises IllegalArgumentException naming the type, the same
				// failure mode as create.
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Inverse of createFromString; each case calls the matching convert helper, and a data
		// type added to one switch without the other would serialize but fail to load, or the
		// reverse.
		switch (eDataType.getClassifierID()) {
			case ActivityPackage.ACTIVITY_TYPE:
				return convertActivityTypeToString(eDataType, instanceValue);
			case ActivityPackage.RESOLVE_TYPE:
				return convertResolveTypeToString(eDataType, instanceValue);
			case ActivityPackage.CONTROL_FLAG:
				return convertControlFlagToString(eDataType, instanceValue);
			case ActivityPackage.PRIORITY:
				return convertPriorityToString(eDataType, instanceValue);
			case ActivityPackage.FAILURE_ACTION:
				return convertFailureActionToString(eDataType, instanceValue);
			case ActivityPackage.DELEGATION_FAILURE_OPTIONS:
				return convertDelegationFailureOptionsToString(eDataType, instanceValue);
			case ActivityPackage.MANUAL_TRANSITION_TYPE:
				return convertManualTransitionTypeToString(eDataType, instanceValue);
			case ActivityPackage.EVENT_TYPE:
				return convertEventTypeToString(eDataType, instanceValue);
			case ActivityPackage.TIMER_TYPE:
				return convertTimerTypeToString(eDataType, instanceValue);
			case ActivityPackage.GROUP_POLICY:
				return convertGroupPolicyToString(eDataType, instanceValue);
			case ActivityPackage.ASSIGNMENT_POLICY:
				return convertAssignmentPolicyToString(eDataType, instanceValue);
			case ActivityPackage.CALENDAR_FLAG:
				return convertCalendarFlagToString(eDataType, instanceValue);
			case ActivityPackage.ACTIVITY_DEFINITION:
				return convertActivityDefinitionToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each call returns a fresh ActivityImpl; nothing is cached or shared between calls.
	 */
	@Override
	public Activity createActivity() {
		return new ActivityImpl();
	}

	@Override
	public ActivityTemplate createActivityTemplate() {
		return new ActivityTemplateImpl();
	}

	@Override
	public ActivityGroup createActivityGroup() {
		return new ActivityGroupImpl();
	}

	@Override
	public Trigger createTrigger() {
		return new TriggerImpl();
	}

	@Override
	public ManualPerformerConfiguration createManualPerformerConfiguration() {
		return new ManualPerformerConfigurationImpl();
	}

	@Override
	public OutboundPerformerConfiguration createOutboundPerformerConfiguration() {
		return new OutboundPerformerConfigurationImpl();
	}

	@Override
	public InboundInitiatePerformerConfiguration createInboundInitiatePerformerConfiguration() {
		return new InboundInitiatePerformerConfigurationImpl();
	}

	@Override
	public DefaultInitiatePerformerConfiguration createDefaultInitiatePerformerConfiguration() {
		return new DefaultInitiatePerformerConfigurationImpl();
	}

	@Override
	public InboundStepPerformerConfiguration createInboundStepPerformerConfiguration() {
		return new InboundStepPerformerConfigurationImpl();
	}

	@Override
	public ActivityDefinitionContainer createActivityDefinitionContainer() {
		return new ActivityDefinitionContainerImpl();
	}

	@Override
	public MethodFailureOptions createMethodFailureOptions() {
		return new MethodFailureOptionsImpl();
	}

	@Override
	public PerformerOperation createPerformerOperation() {
		return new PerformerOperationImpl();
	}

	@Override
	public AllFlowsTransition createAllFlowsTransition() {
		return new AllFlowsTransitionImpl();
	}

	@Override
	public PerformerChoosenTransition createPerformerChoosenTransition() {
		return new PerformerChoosenTransitionImpl();
	}

	@Override
	public ConditionalTransition createConditionalTransition() {
		return new ConditionalTransitionImpl();
	}

	@Override
	public TimerEvent createTimerEvent() {
		return new TimerEventImpl();
	}

	public Map.Entry<EventType, EMailTemplate> createEventTypeToEMailTemplateMapEntry() {
		return new EventTypeToEMailTemplateMapEntryImpl();
	}

	@Override
	public StartProcessAction createStartProcessAction() {
		return new StartProcessActionImpl();
	}

	@Override
	public InvokeMethodAction createInvokeMethodAction() {
		return new InvokeMethodActionImpl();
	}

	@Override
	public SendNotificationAction createSendNotificationAction() {
		return new SendNotificationActionImpl();
	}

	@Override
	public DelegateTaskAction createDelegateTaskAction() {
		return new DelegateTaskActionImpl();
	}

	@Override
	public CompleteTaskAction createCompleteTaskAction() {
		return new CompleteTaskActionImpl();
	}

	@Override
	public UpdateProcessDataAction createUpdateProcessDataAction() {
		return new UpdateProcessDataActionImpl();
	}

	@Override
	public PerformerList createPerformerList() {
		return new PerformerListImpl();
	}

	@Override
	public User createUser() {
		return new UserImpl();
	}

	@Override
	public Group createGroup() {
		return new GroupImpl();
	}

	@Override
	public WorkQueue createWorkQueue() {
		return new WorkQueueImpl();
	}

	@Override
	public Calendar createCalendar() {
		return new CalendarImpl();
	}

	/**
	 * Last of the class constructors; the create switch above must list a matching case for any
	 * new method added here.
	 */
	@Override
	public WfmBeginActivity createWfmBeginActivity() {
		return new WfmBeginActivityImpl();
	}

	/**
	 * get returns null for text that matches no value, and that null is turned into an error, for
	 * example 'X' for ActivityType gives "The value 'X' is not a valid enumerator of
	 * 'ActivityType'".
	 */
	public ActivityType createActivityTypeFromString(EDataType eDataType, String initialValue) {
		ActivityType result = ActivityType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * A null value writes as null; otherwise the text is toString() of the value, which must be
	 * text that ActivityType.get accepts for the value to read back.
	 */
	public String convertActivityTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same lookup-or-throw pattern as ActivityType; the message names the EDataType passed in, not
	 * a fixed type name.
	 */
	public ResolveType createResolveTypeFromString(EDataType eDataType, String initialValue) {
		ResolveType result = ResolveType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertResolveTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Unknown control-flag text throws instead of defaulting, so a malformed stored value stops
	 * the load.
	 */
	public ControlFlag createControlFlagFromString(EDataType eDataType, String initialValue) {
		ControlFlag result = ControlFlag.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertControlFlagToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Priority text is resolved only through Priority.get; no numeric parsing happens here.
	 */
	public Priority createPriorityFromString(EDataType eDataType, String initialValue) {
		Priority result = Priority.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertPriorityToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Unknown failure-action text raises IllegalArgumentException rather than selecting any
	 * default action.
	 */
	public FailureAction createFailureActionFromString(EDataType eDataType, String initialValue) {
		FailureAction result = FailureAction.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertFailureActionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same lookup-or-throw rule; the returned object is whatever DelegationFailureOptions.get
	 * yields for the text.
	 */
	public DelegationFailureOptions createDelegationFailureOptionsFromString(EDataType eDataType, String initialValue) {
		DelegationFailureOptions result = DelegationFailureOptions.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDelegationFailureOptionsToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * A string that ManualTransitionType.get does not recognise aborts with
	 * IllegalArgumentException.
	 */
	public ManualTransitionType createManualTransitionTypeFromString(EDataType eDataType, String initialValue) {
		ManualTransitionType result = ManualTransitionType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertManualTransitionTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * EventType values read here also serve as keys of the event-type-to-email-template map
	 * entries built by create.
	 */
	public EventType createEventTypeFromString(EDataType eDataType, String initialValue) {
		EventType result = EventType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertEventTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Lookup-or-throw as above; this method performs no check of timer-specific content.
	 */
	public TimerType createTimerTypeFromString(EDataType eDataType, String initialValue) {
		TimerType result = TimerType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertTimerTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Unknown group-policy text raises IllegalArgumentException naming the data type.
	 */
	public GroupPolicy createGroupPolicyFromString(EDataType eDataType, String initialValue) {
		GroupPolicy result = GroupPolicy.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertGroupPolicyToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same pattern; the value is obtained only by AssignmentPolicy.get on the raw text.
	 */
	public AssignmentPolicy createAssignmentPolicyFromString(EDataType eDataType, String initialValue) {
		AssignmentPolicy result = AssignmentPolicy.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertAssignmentPolicyToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Last of the lookup-based readers; its writer below, like the others, simply uses toString().
	 */
	public CalendarFlag createCalendarFlagFromString(EDataType eDataType, String initialValue) {
		CalendarFlag result = CalendarFlag.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCalendarFlagToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Unlike the lookup-based readers, text that StringUtils.isEmpty reports as empty yields null
	 * instead of an error, so an absent definition round-trips as null.
	 */
	public ActivityDefinition createActivityDefinitionFromString(EDataType eDataType, String initialValue) {    
		if(StringUtils.isEmpty(initialValue)) {    
			return null;    
		}
		try { 
			// A new definition is filled by load from the text; any exception from parsing is
			// wrapped with the input text and the original cause.
			ActivityDefinition actDef = new ActivityDefinition();
			actDef.load(initialValue);
			return actDef;
		}
		catch(Exception e){
			// RuntimeException is unchecked, so callers such as EMF resource loading see the
			// failure without declaring it.
			throw new RuntimeException("An error occured while creating activity definition" +
					" for the string " + initialValue, e);
		}
	}

	/**
	 * The null check mirrors the empty-string case on read: a null definition is stored as null,
	 * not as an empty string.
	 */
	public String convertActivityDefinitionToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) { 
			return null;
		}

		// The cast sits outside the try, so a value of another type surfaces as ClassCastException
		// rather than the wrapped RuntimeException.
		ActivityDefinition actDef = (ActivityDefinition)instanceValue; 
		try { 
			// save produces raw bytes that are decoded with the definition's own Java encoding
			// name, keeping the text consistent with how those bytes were written; an unsupported
			// encoding name is caught and wrapped below.
			ByteArrayOutputStream bos = actDef.save();
			return bos.toString(actDef.getJavaEncoding());
		}
		catch(Exception e){
			// The message appends actDef.toString(), so the text depends on how ActivityDefinition
			// implements toString.
			throw new RuntimeException("An error occured while converting Activity Definition to String " +
					actDef.toString(), e);
		}	     
	} 	

	/**
	 * Casts the package held by EFactoryImpl; this relies on the factory having been attached to
	 * the ActivityPackage.
	 */
	@Override
	public ActivityPackage getActivityPackage() {
		return (ActivityPackage)getEPackage();
	}
	/**
	 * Static access to the package singleton that needs no factory instance; kept but marked
	 * deprecated in favour of getActivityPackage().
	 */
	@Deprecated
	public static ActivityPackage getPackage() {
		return ActivityPackage.eINSTANCE;
	}
}
