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

public class ActivityFactoryImpl extends EFactoryImpl implements ActivityFactory {
	/**
	 * Returns the factory registered for the activity namespace URI when one exists, so all
	 * callers share the registered instance.
	 */
	public static ActivityFactory init() {
		try {
			ActivityFactory theActivityFactory = (ActivityFactory)EPackage.Registry.INSTANCE.getEFactory("http://seldevia.com/bpm1.x/activity"); 
			if (theActivityFactory != null) {
				return theActivityFactory;
			}
		}
		catch (Exception exception) {
			// A failed registry lookup, including a failed cast, is logged and not rethrown.
			// Creation then falls through to a new, unregistered instance.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when nothing is registered or the lookup failed. The returned factory is not
		// added to the registry here.
		return new ActivityFactoryImpl();
	}

	/**
	 * Public no-argument constructor for the fallback in init() and for reflective creation; the
	 * package link comes from the superclass.
	 */
	public ActivityFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Dispatches on the classifier ID assigned in the activity package. These numbers must
		// stay in step with that package's IDs; reordering or inserting classifiers there without
		// updating these cases builds the wrong type. IDs with no case here, such as 4, 6, 14, 20
		// and 28, fall to the default and throw.
		switch (eClass.getClassifierID()) {
			case 0: return (EObject)createActivity();
			case 1: return (EObject)createActivityTemplate();
			case 2: return (EObject)createActivityGroup();
			case 3: return (EObject)createTrigger();
			case 5: return (EObject)createManualPerformerConfiguration();
			case 7: return (EObject)createOutboundPerformerConfiguration();
			case 8: return (EObject)createInboundInitiatePerformerConfiguration();
			case 9: return (EObject)createDefaultInitiatePerformerConfiguration();
			case 10: return (EObject)createInboundStepPerformerConfiguration();
			case 11: return (EObject)createActivityDefinitionContainer();
			case 12: return (EObject)createMethodFailureOptions();
			case 13: return (EObject)createPerformerOperation();
			case 15: return (EObject)createAllFlowsTransition();
			case 16: return (EObject)createPerformerChoosenTransition();
			case 17: return (EObject)createConditionalTransition();
			case 18: return (EObject)createTimerEvent();
			case 19: return (EObject)createEventTypeToEMailTemplateMapEntry();
			case 21: return (EObject)createStartProcessAction();
			case 22: return (EObject)createInvokeMethodAction();
			case 23: return (EObject)createSendNotificationAction();
			case 24: return (EObject)createDelegateTaskAction();
			case 25: return (EObject)createCompleteTaskAction();
			case 26: return (EObject)createUpdateProcessDataAction();
			case 27: return (EObject)createPerformerList();
			case 29: return (EObject)createUser();
			case 30: return (EObject)createGroup();
			case 31: return (EObject)createWorkQueue();
			case 32: return (EObject)createCalendar();
			case 33: return (EObject)createWfmBeginActivity();
			default:
				// Reached for any class this factory has no case for, including a class from
				// another package whose ID happens to fall outside the handled set.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Data type IDs 34 to 46 follow the class IDs in the same numbering. Every case here needs
		// a matching case in convertToString, or values read from text cannot be written back.
		switch (eDataType.getClassifierID()) {
			case 34:
				return createActivityTypeFromString(eDataType, initialValue);
			case 35:
				return createResolveTypeFromString(eDataType, initialValue);
			case 36:
				return createControlFlagFromString(eDataType, initialValue);
			case 37:
				return createPriorityFromString(eDataType, initialValue);
			case 38:
				return createFailureActionFromString(eDataType, initialValue);
			case 39:
				return createDelegationFailureOptionsFromString(eDataType, initialValue);
			case 40:
				return createManualTransitionTypeFromString(eDataType, initialValue);
			case 41:
				return createEventTypeFromString(eDataType, initialValue);
			case 42:
				return createTimerTypeFromString(eDataType, initialValue);
			case 43:
				return createGroupPolicyFromString(eDataType, initialValue);
			case 44:
				return createAssignmentPolicyFromString(eDataType, initialValue);
			case 45:
				return createCalendarFlagFromString(eDataType, initialValue);
			case 46:
				return createActivityDefinitionFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Mirrors createFromString case for case, so each data type converts in both directions.
		switch (eDataType.getClassifierID()) {
			case 34:
				return convertActivityTypeToString(eDataType, instanceValue);
			case 35:
				return convertResolveTypeToString(eDataType, instanceValue);
			case 36:
				return convertControlFlagToString(eDataType, instanceValue);
			case 37:
				return convertPriorityToString(eDataType, instanceValue);
			case 38:
				return convertFailureActionToString(eDataType, instanceValue);
			case 39:
				return convertDelegationFailureOptionsToString(eDataType, instanceValue);
			case 40:
				return convertManualTransitionTypeToString(eDataType, instanceValue);
			case 41:
				return convertEventTypeToString(eDataType, instanceValue);
			case 42:
				return convertTimerTypeToString(eDataType, instanceValue);
			case 43:
				return convertGroupPolicyToString(eDataType, instanceValue);
			case 44:
				return convertAssignmentPolicyToString(eDataType, instanceValue);
			case 45:
				return convertCalendarFlagToString(eDataType, instanceValue);
			case 46:
				return convertActivityDefinitionToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each create method below returns a new, unattached instance on every call. The caller must
	 * add it to a containing object or resource.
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

	/**
	 * Builds one entry of a map keyed by EventType with EMailTemplate values. The create switch
	 * reaches it through ID 19, because map-typed features are stored as lists of entry objects.
	 */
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

	@Override
	public WfmBeginActivity createWfmBeginActivity() {
		return new WfmBeginActivityImpl();
	}

	/**
	 * Looks up the enumerator by its literal or name. ActivityType.get returns null for text it
	 * does not recognise, and that is turned into an exception naming both the value and the data
	 * type, so bad input is never stored as null.
	 */
	public ActivityType createActivityTypeFromString(EDataType eDataType, String initialValue) {
		ActivityType result = ActivityType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * A null value yields null. Any other value yields its toString(), which for these enumerators
	 * is expected to be the text that get() accepts again.
	 */
	public String convertActivityTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same rule as the other enumerators: unknown text throws instead of returning null.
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
	 * Unknown text throws; a recognised value returns the ControlFlag constant.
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
	 * Unknown text throws; a recognised value returns the Priority constant.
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
	 * Unknown text throws; a recognised value returns the FailureAction constant.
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
	 * Unknown text throws; a recognised value returns the DelegationFailureOptions constant.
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
	 * Unknown text throws; a recognised value returns the ManualTransitionType constant.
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
	 * Unknown text throws. The result is also used as the key type of the event-to-template map
	 * entries.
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
	 * Unknown text throws; a recognised value returns the TimerType constant.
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
	 * Unknown text throws; a recognised value returns the GroupPolicy constant.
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
	 * Unknown text throws; a recognised value returns the AssignmentPolicy constant.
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
	 * Unknown text throws; a recognised value returns the CalendarFlag constant.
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
	 * An empty or null string yields null rather than an empty definition, so an unset attribute
	 * stays unset across a save and reload.
	 */
	public ActivityDefinition createActivityDefinitionFromString(EDataType eDataType, String initialValue) {    
		if(StringUtils.isEmpty(initialValue)) {    
			return null;    
		}
		// Any failure while loading the text is rethrown unchecked, with the offending text in the
		// message, because the overridden factory signature cannot declare checked exceptions.
		try { 
			ActivityDefinition actDef = new ActivityDefinition();
			actDef.load(initialValue);
			return actDef;
		}
		catch(Exception e){
			throw new RuntimeException("An error occured while creating activity definition" +
					" for the string " + initialValue, e);
		}
	}

	/**
	 * This is the inverse of createActivityDefinitionFromString. A null value gives null, which
	 * the reverse direction turns back into null.
	 */
	public String convertActivityDefinitionToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null) { 
			return null;
		}

		ActivityDefinition actDef = (ActivityDefinition)instanceValue; 
		try { 
			// The saved bytes are decoded with the definition's own Java encoding. Using a
			// different charset here would corrupt non-ASCII text when the string is loaded again.
			ByteArrayOutputStream bos = actDef.save();
			return bos.toString(actDef.getJavaEncoding());
		}
		catch(Exception e){
			throw new RuntimeException("An error occured while converting Activity Definition to String " +
					actDef.toString(), e);
		}	     
	} 	

	@Override
	public ActivityPackage getActivityPackage() {
		return (ActivityPackage)getEPackage();
	}
	/**
	 * Static access to the package singleton, kept for older callers; getActivityPackage() reaches
	 * it through this factory's own package link instead.
	 */
	@Deprecated
	public static ActivityPackage getPackage() {
		return ActivityPackage.eINSTANCE;
	}
}
