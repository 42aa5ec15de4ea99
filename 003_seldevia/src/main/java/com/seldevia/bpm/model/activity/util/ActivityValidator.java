/*
 * Checks objects of the activity model package by running EMF's standard structural checks and
 * then rules specific to activities, performers, transitions and event actions. The overridden
 * validate routes each classifier ID to a typed method. Most typed methods chain the standard
 * checks with one or two custom rules, and one rule often serves several related types: the
 * performer-resolution rule covers User, Group and WorkQueue, and the action rule covers every
 * event action. Custom rules find the enclosing process, activity or group through EMFUtils and
 * pass the detailed work to FlowValidator, ActivityConfigurationValidator, ProcessDataValidator,
 * ExternalReferenceValidator or DocbaseConfigUtils. Repository-backed checks run only when the
 * context map holds an IDfSession under "DOCBASE_SESSION", and most custom rules skip their checks
 * when no DiagnosticChain is supplied.
 */
package com.seldevia.bpm.model.activity.util;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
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
import com.seldevia.bpm.model.activity.PerformerOperation;
import com.seldevia.bpm.model.activity.Priority;
import com.seldevia.bpm.model.activity.ResolveType;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.StartProcessAction;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.activity.Transition;
import com.seldevia.bpm.model.activity.Trigger;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WfmBeginActivity;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bpm.model.utils.EMFUtils;
import com.seldevia.bpm.model.validator.ActivityConfigurationValidator;
import com.seldevia.bpm.model.validator.ExternalReferenceValidator;
import com.seldevia.bpm.model.validator.FlowValidator;
import com.seldevia.bpm.model.validator.ModelEntityDiagnostic;
import com.seldevia.bpm.model.validator.ProcessDataValidator;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfId;

import java.util.Map;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;

/**
 * The <b>Validator</b> for the model.
 * @see com.seldevia.bpm.model.activity.ActivityPackage
 */
public class ActivityValidator extends EObjectValidator {
	/**
	 * The singleton instance of the validator.
	 */
	public static final ActivityValidator INSTANCE = new ActivityValidator();

	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 */
	public static final String DIAGNOSTIC_SOURCE = "com.seldevia.bpm.model.activity";

	/**
	 * Zero, and every diagnostic this class builds itself uses this constant as its code, so all
	 * of them carry code 0 and differ only by message key, parameters and failing feature.
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	/**
	 * Exposed to subclasses as the number of codes this validator defines; because the generated
	 * count is zero, it adds nothing to the range the base class already uses.
	 */
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	/**
	 * Names the package whose classifiers this validator covers, which ties the classifier IDs in
	 * the switch below to ActivityPackage constants.
	 */
	@Override
	protected EPackage getEPackage() {
		return ActivityPackage.eINSTANCE;
	}

	/**
	 * The base class calls this with the classifier ID of an object's EClass or data type, and
	 * each case casts the value to the matching interface before calling the typed method. Each
	 * case and its cast must name the same type, because a mismatch throws ClassCastException at
	 * validation time. Any ID not listed reaches the default and passes, so a classifier added to
	 * the package is not checked until a case is added here.
	 */
	@Override
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
			case ActivityPackage.ACTIVITY:
				return validateActivity((Activity)value, diagnostics, context);
			case ActivityPackage.ACTIVITY_TEMPLATE:
				return validateActivityTemplate((ActivityTemplate)value, diagnostics, context);
			case ActivityPackage.ACTIVITY_GROUP:
				return validateActivityGroup((ActivityGroup)value, diagnostics, context);
			case ActivityPackage.TRIGGER:
				return validateTrigger((Trigger)value, diagnostics, context);
			case ActivityPackage.PERFORMER_CONFIGURATION:
				return validatePerformerConfiguration((PerformerConfiguration)value, diagnostics, context);
			case ActivityPackage.MANUAL_PERFORMER_CONFIGURATION:
				return validateManualPerformerConfiguration((ManualPerformerConfiguration)value, diagnostics, context);
			case ActivityPackage.SYSTEM_PERFORMER_CONFIGURATION:
				return validateSystemPerformerConfiguration((SystemPerformerConfiguration)value, diagnostics, context);
			case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION:
				return validateOutboundPerformerConfiguration((OutboundPerformerConfiguration)value, diagnostics, context);
			case ActivityPackage.INBOUND_INITIATE_PERFORMER_CONFIGURATION:
				return validateInboundInitiatePerformerConfiguration((InboundInitiatePerformerConfiguration)value, diagnostics, context);
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION:
				return validateDefaultInitiatePerformerConfiguration((DefaultInitiatePerformerConfiguration)value, diagnostics, context);
			case ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION:
				return validateInboundStepPerformerConfiguration((InboundStepPerformerConfiguration)value, diagnostics, context);
			case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER:
				return validateActivityDefinitionContainer((ActivityDefinitionContainer)value, diagnostics, context);
			case ActivityPackage.METHOD_FAILURE_OPTIONS:
				return validateMethodFailureOptions((MethodFailureOptions)value, diagnostics, context);
			case ActivityPackage.PERFORMER_OPERATION:
				return validatePerformerOperation((PerformerOperation)value, diagnostics, context);
			case ActivityPackage.TRANSITION:
				return validateTransition((Transition)value, diagnostics, context);
			case ActivityPackage.ALL_FLOWS_TRANSITION:
				return validateAllFlowsTransition((AllFlowsTransition)value, diagnostics, context);
			case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION:
				return validatePerformerChoosenTransition((PerformerChoosenTransition)value, diagnostics, context);
			case ActivityPackage.CONDITIONAL_TRANSITION:
				return validateConditionalTransition((ConditionalTransition)value, diagnostics, context);
			case ActivityPackage.TIMER_EVENT:
				return validateTimerEvent((TimerEvent)value, diagnostics, context);
			case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY:
				// The entry is cast to Map.Entry here, and the target method then casts it to
				// EObject, so values arriving under this ID must be both.
				return validateEventTypeToEMailTemplateMapEntry((Map.Entry<?, ?>)value, diagnostics, context);
			case ActivityPackage.EVENT_ACTION:
				return validateEventAction((EventAction)value, diagnostics, context);
			case ActivityPackage.START_PROCESS_ACTION:
				return validateStartProcessAction((StartProcessAction)value, diagnostics, context);
			case ActivityPackage.INVOKE_METHOD_ACTION:
				return validateInvokeMethodAction((InvokeMethodAction)value, diagnostics, context);
			case ActivityPackage.SEND_NOTIFICATION_ACTION:
				return validateSendNotificationAction((SendNotificationAction)value, diagnostics, context);
			case ActivityPackage.DELEGATE_TASK_ACTION:
				return validateDelegateTaskAction((DelegateTaskAction)value, diagnostics, context);
			case ActivityPackage.COMPLETE_TASK_ACTION:
				return validateCompleteTaskAction((CompleteTaskAction)value, diagnostics, context);
			case ActivityPackage.UPDATE_PROCESS_DATA_ACTION:
				return validateUpdateProcessDataAction((UpdateProcessDataAction)value, diagnostics, context);
			case ActivityPackage.PERFORMER_LIST:
				return validatePerformerList((PerformerList)value, diagnostics, context);
			case ActivityPackage.PERFORMER:
				return validatePerformer((Performer)value, diagnostics, context);
			case ActivityPackage.USER:
				return validateUser((User)value, diagnostics, context);
			case ActivityPackage.GROUP:
				return validateGroup((Group)value, diagnostics, context);
			case ActivityPackage.WORK_QUEUE:
				return validateWorkQueue((WorkQueue)value, diagnostics, context);
			case ActivityPackage.CALENDAR:
				return validateCalendar((Calendar)value, diagnostics, context);
			// A WfmBeginActivity gets the same rule set as a plain Activity; see
			// validateWfmBeginActivity.
			case ActivityPackage.WFM_BEGIN_ACTIVITY:
				return validateWfmBeginActivity((WfmBeginActivity)value, diagnostics, context);
			// From this case on the IDs belong to enums and data types, and every method they
			// reach returns true without adding diagnostics.
			case ActivityPackage.ACTIVITY_TYPE:
				return validateActivityType((ActivityType)value, diagnostics, context);
			case ActivityPackage.RESOLVE_TYPE:
				return validateResolveType((ResolveType)value, diagnostics, context);
			case ActivityPackage.CONTROL_FLAG:
				return validateControlFlag((ControlFlag)value, diagnostics, context);
			case ActivityPackage.PRIORITY:
				return validatePriority((Priority)value, diagnostics, context);
			case ActivityPackage.FAILURE_ACTION:
				return validateFailureAction((FailureAction)value, diagnostics, context);
			case ActivityPackage.DELEGATION_FAILURE_OPTIONS:
				return validateDelegationFailureOptions((DelegationFailureOptions)value, diagnostics, context);
			case ActivityPackage.MANUAL_TRANSITION_TYPE:
				return validateManualTransitionType((ManualTransitionType)value, diagnostics, context);
			case ActivityPackage.EVENT_TYPE:
				return validateEventType((EventType)value, diagnostics, context);
			case ActivityPackage.TIMER_TYPE:
				return validateTimerType((TimerType)value, diagnostics, context);
			case ActivityPackage.GROUP_POLICY:
				return validateGroupPolicy((GroupPolicy)value, diagnostics, context);
			case ActivityPackage.ASSIGNMENT_POLICY:
				return validateAssignmentPolicy((AssignmentPolicy)value, diagnostics, context);
			case ActivityPackage.CALENDAR_FLAG:
				return validateCalendarFlag((CalendarFlag)value, diagnostics, context);
			case ActivityPackage.ACTIVITY_DEFINITION:
				return validateActivityDefinition((ActivityDefinition)value, diagnostics, context);
			default:
				return true;
		}
	}

	/**
	 * Seven standard checks from the base class run first, then the four activity rules. The guard
	 * "result || diagnostics != null" decides how far the chain goes: with a chain, every check
	 * runs so that all problems are reported; with no chain, only the boolean matters and the
	 * method stops after the first failure. Example: if multiplicity fails and a chain is given,
	 * result is false but the later guards still hold, so each later check runs and adds its own
	 * diagnostics; with no chain, the same failure skips everything after it and false is
	 * returned.
	 */
	public boolean validateActivity(Activity activity, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(activity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(activity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(activity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(activity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(activity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(activity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(activity, diagnostics, context);
		// ValidLinks, ValidTaskName and ValidTaskInstructions all return true when no chain is
		// given, so in a chain-less run only ValidVariableCharacteristics can change the result
		// among the custom rules.
		if (result || diagnostics != null) result &= validateActivity_ValidLinks(activity, diagnostics, context);
		if (result || diagnostics != null) result &= validateActivity_ValidVariableCharacteristics(activity, diagnostics, context);
		if (result || diagnostics != null) {
			result &= validateActivity_ValidTaskName(activity, diagnostics, context);
		}
		if (result || diagnostics != null) {
			result &= validateActivity_ValidTaskInstructions(activity, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the ValidLinks constraint of '<em>Activity</em>'.
	 */
	public boolean validateActivity_ValidLinks(Activity activity, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// FlowValidator receives the chain and reports link problems into it itself; this rule
		// needs both a chain and an activity and otherwise passes without looking at the links.
		if(diagnostics != null && activity != null) {
			return FlowValidator.validateLinks(diagnostics, activity);
		}
		return true;
	}
	
	/**
	 * Every key of the activity's variable-characteristics map must appear in the variables of its
	 * process's process data. The process is taken as the activity's direct container, not found
	 * by walking up the tree as the other rules do. An activity with no container passes, and so
	 * does an empty map. Example: with keys {a, b} and process variables {a}, b is reported and
	 * false is returned.
	 */
	public boolean validateActivity_ValidVariableCharacteristics(Activity activity, DiagnosticChain diagnostics, Map<Object, Object> context) {
		com.seldevia.bpm.model.process.Process proc = (com.seldevia.bpm.model.process.Process)activity.eContainer();
		boolean isValid = true;
		
		if(proc != null) {
			for(Variable var : activity.getVariableCharacteristics().keySet()) {
				// The loop does not stop at the first missing variable, so two missing keys
				// produce two diagnostics; once isValid is false it stays false for the rest of
				// the loop.
				if(!proc.getProcessData().getVariables().contains(var)) {
					// A missing variable is reported when diagnostics are collected and fails the
					// check either way.
					if(diagnostics != null) {
						// The error names the activity and the missing variable, in that order,
						// under the message key DF_WF_VALIDATION_VARIABLE_CHARACTERISTICS, and
						// marks the activity's variable-characteristics feature as the failing
						// one.
						diagnostics.add(
							new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT)
								.setSource(DIAGNOSTIC_SOURCE)
								.setLocalizationMessageConstant("DF_WF_VALIDATION_VARIABLE_CHARACTERISTICS")
								.setMessageParams(new Object[] {activity.getName(), var.getName()})
								.setFailingObject(activity)
								.setFailingFeature(ActivityPackage.eINSTANCE.getActivity_VariableCharacteristics())
								.build());
					}
					isValid = false;
				}
			}
		}
		
		return isValid;
	}
	
	/**
	 * The process is found through EMFUtils, so the activity need not be its direct child. The
	 * task name, the process and the message key go to
	 * ActivityConfigurationValidator.validateTaskInfo, which reports into the chain and gives the
	 * result. With no process, a null task name or no chain, the rule passes without checking.
	 */
	public boolean validateActivity_ValidTaskName(Activity activity, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Get process model
		com.seldevia.bpm.model.process.Process processModel = EMFUtils.findProcess(activity);
		if(processModel != null && activity != null && activity.getTaskName() != null && diagnostics != null) {
			return ActivityConfigurationValidator.validateTaskInfo(diagnostics, processModel, activity, activity.getTaskName(), "DF_WF_VALIDATION_TASK_NAME");
		}
		return true;		
	}
	
	/**
	 * Uses the same process lookup and delegation as the task-name rule, but passes the task
	 * instructions and reports under its own message key. With no process or no chain, it passes
	 * without checking.
	 */
	public boolean validateActivity_ValidTaskInstructions(Activity activity, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Get process model
		com.seldevia.bpm.model.process.Process processModel = EMFUtils.findProcess(activity);
		if(processModel != null && activity != null && activity.getTaskName() != null && diagnostics != null) {
			return ActivityConfigurationValidator.validateTaskInfo(diagnostics, processModel, activity, activity.getTaskInstructions(), "DF_WF_VALIDATION_TASK_INSTR");
		}
		return true;		
	}
	
	/**
	 * Types with no custom rule, such as templates, groups, triggers, plain performer
	 * configurations, transitions, timer events, performer lists and calendars, go straight to
	 * validate_EveryDefaultConstraint, the base class's standard set of structural checks.
	 */
	public boolean validateActivityTemplate(ActivityTemplate activityTemplate, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(activityTemplate, diagnostics, context);
	}

	public boolean validateActivityGroup(ActivityGroup activityGroup, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(activityGroup, diagnostics, context);
	}

	public boolean validateTrigger(Trigger trigger, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(trigger, diagnostics, context);
	}

	public boolean validatePerformerConfiguration(PerformerConfiguration performerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(performerConfiguration, diagnostics, context);
	}

	public boolean validateManualPerformerConfiguration(ManualPerformerConfiguration manualPerformerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(manualPerformerConfiguration, diagnostics, context);
	}

	/**
	 * Runs the same chain of standard checks as validateActivity and then the service-definition
	 * rule. The outbound, inbound-initiate and inbound-step configurations below reuse that rule
	 * on their own objects.
	 */
	public boolean validateSystemPerformerConfiguration(SystemPerformerConfiguration systemPerformerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(systemPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(systemPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(systemPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(systemPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(systemPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(systemPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(systemPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validateSystemPerformerConfiguration_ValidServiceDefinition(systemPerformerConfiguration, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidServiceDefinition constraint of '<em>System Performer Configuration</em>'.
	 */
	public boolean validateSystemPerformerConfiguration_ValidServiceDefinition(SystemPerformerConfiguration systemPerformerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Finds the enclosing process and activity and gives the activity's name and the
		// configuration to ActivityConfigurationValidator.validatePerformerConfiguration, which
		// checks the configuration against that process. Without an enclosing process or a chain,
		// the rule passes.
		com.seldevia.bpm.model.process.Process processModel = EMFUtils.findProcess(systemPerformerConfiguration);
		Activity actModel = EMFUtils.findActivity(systemPerformerConfiguration);

		if(processModel != null && systemPerformerConfiguration != null && diagnostics != null) {
			return ActivityConfigurationValidator.validatePerformerConfiguration(diagnostics, processModel, actModel.getName(), systemPerformerConfiguration);
		} else {
			return true;
		}		
	}

	/**
	 * Outbound configurations get two custom rules: the shared service-definition rule and then a
	 * repository check of the configured method, which runs only if the chain is collecting or the
	 * earlier checks passed.
	 */
	public boolean validateOutboundPerformerConfiguration(OutboundPerformerConfiguration outboundPerformerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(outboundPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(outboundPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(outboundPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(outboundPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(outboundPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(outboundPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(outboundPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validateSystemPerformerConfiguration_ValidServiceDefinition(outboundPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validateOutboundPerformerConfiguration_ValidMethod(outboundPerformerConfiguration, diagnostics, context);
		return result;
	}
	
	/**
	 * The owner's name comes from the enclosing activity first and from an activity template
	 * otherwise, so this rule also applies inside templates; with neither owner it passes. The
	 * method reference is checked only when the context holds a session under "DOCBASE_SESSION"
	 * and a chain is given, and ExternalReferenceValidator then looks it up in the repository and
	 * reports under the owner's name.
	 */
	public boolean validateOutboundPerformerConfiguration_ValidMethod(OutboundPerformerConfiguration outboundPerformerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		Activity actModel = EMFUtils.findActivity(outboundPerformerConfiguration);
		ActivityTemplate actTemlateModel = EMFUtils.findActivityTemplate(outboundPerformerConfiguration);
		String activityName;
		
		if(actModel != null)
			activityName = actModel.getName();
		else if(actTemlateModel != null)
			activityName = actTemlateModel.getName();
		else
			return true;
		
		// context is read with containsKey here, so callers that reach this rule must pass a
		// non-null context map.
		if(outboundPerformerConfiguration != null && context.containsKey("DOCBASE_SESSION") && diagnostics != null) {
			// The configured method is cast to DocumentumReference; a method value of any other
			// EObject type would throw ClassCastException here.
			DocumentumReference ref = (DocumentumReference)outboundPerformerConfiguration.getMethod();
			IDfSession session = (IDfSession)context.get("DOCBASE_SESSION");
			return ExternalReferenceValidator.validateMethod(session, diagnostics, activityName, outboundPerformerConfiguration, ref);			
		} else {
			return true;
		}	
	}

	/**
	 * Inbound-initiate configurations add only the shared service-definition rule; unlike outbound
	 * ones, their method is not checked against the repository.
	 */
	public boolean validateInboundInitiatePerformerConfiguration(InboundInitiatePerformerConfiguration inboundInitiatePerformerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(inboundInitiatePerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(inboundInitiatePerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(inboundInitiatePerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(inboundInitiatePerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(inboundInitiatePerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(inboundInitiatePerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(inboundInitiatePerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validateSystemPerformerConfiguration_ValidServiceDefinition(inboundInitiatePerformerConfiguration, diagnostics, context);
		return result;
	}

	public boolean validateDefaultInitiatePerformerConfiguration(DefaultInitiatePerformerConfiguration defaultInitiatePerformerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(defaultInitiatePerformerConfiguration, diagnostics, context);
	}

	/**
	 * Inbound-step configurations follow the same rule set as the inbound-initiate ones.
	 */
	public boolean validateInboundStepPerformerConfiguration(InboundStepPerformerConfiguration inboundStepPerformerConfiguration, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(inboundStepPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(inboundStepPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(inboundStepPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(inboundStepPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(inboundStepPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(inboundStepPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(inboundStepPerformerConfiguration, diagnostics, context);
		if (result || diagnostics != null) result &= validateSystemPerformerConfiguration_ValidServiceDefinition(inboundStepPerformerConfiguration, diagnostics, context);
		return result;
	}

	/**
	 * Adds the activity-definition rule to the standard checks; that rule passes unless it finds
	 * its enclosing activity and process.
	 */
	public boolean validateActivityDefinitionContainer(ActivityDefinitionContainer activityDefinitionContainer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(activityDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(activityDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(activityDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(activityDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(activityDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(activityDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(activityDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validateActivityDefinitionContainer_ValidActivityDefinition(activityDefinitionContainer, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidActivityDefinition constraint of '<em>Activity Definition Container</em>'.
	 */
	public boolean validateActivityDefinitionContainer_ValidActivityDefinition(ActivityDefinitionContainer activityDefinitionContainer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Needs the container, an enclosing process, an enclosing activity and a chain, and passes
		// if any is missing. Unlike the task and performer rules, it hands over only the process's
		// process data, with the activity name, to
		// ActivityConfigurationValidator.validateActivityDefinition.
		Activity actModel = EMFUtils.findActivity(activityDefinitionContainer);
		com.seldevia.bpm.model.process.Process processModel = EMFUtils.findProcess(activityDefinitionContainer);
		String activityName;

		if(activityDefinitionContainer != null && processModel != null && diagnostics != null && actModel != null) {
			activityName = actModel.getName();
		} else {
			return true;
		}
		
		return ActivityConfigurationValidator.validateActivityDefinition(diagnostics, processModel.getProcessData(), activityName, activityDefinitionContainer);
	}

	public boolean validateMethodFailureOptions(MethodFailureOptions methodFailureOptions, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(methodFailureOptions, diagnostics, context);
	}

	public boolean validatePerformerOperation(PerformerOperation performerOperation, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(performerOperation, diagnostics, context);
	}

	public boolean validateTransition(Transition transition, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(transition, diagnostics, context);
	}

	public boolean validateAllFlowsTransition(AllFlowsTransition allFlowsTransition, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(allFlowsTransition, diagnostics, context);
	}

	public boolean validatePerformerChoosenTransition(PerformerChoosenTransition performerChoosenTransition, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(performerChoosenTransition, diagnostics, context);
	}

	/**
	 * Conditional transitions are the only transition type with a custom rule, and that rule needs
	 * a repository session.
	 */
	public boolean validateConditionalTransition(ConditionalTransition conditionalTransition, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(conditionalTransition, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(conditionalTransition, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(conditionalTransition, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(conditionalTransition, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(conditionalTransition, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(conditionalTransition, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(conditionalTransition, diagnostics, context);
		if (result || diagnostics != null) result &= validateConditionalTransition_ValidTransition(conditionalTransition, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidTransition constraint of '<em>Conditional Transition</em>'.
	 */
	public boolean validateConditionalTransition_ValidTransition(ConditionalTransition conditionalTransition, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Passes with no enclosing process or no session. Unlike most rules here, it does not test
		// the chain for null: diagnostics is passed on as given, so the check also runs in a
		// chain-less validation when a session is present, and the enclosing activity is passed
		// even when none was found.
		com.seldevia.bpm.model.process.Process process = EMFUtils.findProcess(conditionalTransition);
		Activity activityModel = EMFUtils.findActivity(conditionalTransition);

		if(process == null)
			return true;
		
		if(!context.containsKey("DOCBASE_SESSION"))
			return true;
		
		IDfSession session = (IDfSession)context.get("DOCBASE_SESSION");
		return ProcessDataValidator.validateConditionalTransition(session, diagnostics, process, activityModel, conditionalTransition);
	}

	public boolean validateTimerEvent(TimerEvent timerEvent, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(timerEvent, diagnostics, context);
	}

	/**
	 * validate_EveryDefaultConstraint takes an EObject, so the map entry is cast before the
	 * standard checks run on it.
	 */
	public boolean validateEventTypeToEMailTemplateMapEntry(Map.Entry<?, ?> eventTypeToEMailTemplateMapEntry, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint((EObject)eventTypeToEMailTemplateMapEntry, diagnostics, context);
	}

	/**
	 * The event-action rule below runs for EventAction and for every action subtype, each of which
	 * adds it after the standard chain.
	 */
	public boolean validateEventAction(EventAction eventAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(eventAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(eventAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(eventAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(eventAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(eventAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(eventAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(eventAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateEventAction_ValidAction(eventAction, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidAction constraint of '<em>Event Action</em>'.
	 */
	public boolean validateEventAction_ValidAction(EventAction eventAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Only UpdateProcessDataAction gets a real check here: its data leaf node is resolved
		// against the enclosing process by ProcessDataValidator, which reports into the chain.
		// Every other action type passes, as does an update action with no leaf node, a missing
		// process or no chain. Example: a SendNotificationAction inside a process, with a chain,
		// returns true at once.
		com.seldevia.bpm.model.process.Process processModel = EMFUtils.findProcess(eventAction);
			
		if(processModel != null && diagnostics != null) {
			if(eventAction instanceof UpdateProcessDataAction) {
				UpdateProcessDataAction processDataAction = ((UpdateProcessDataAction)eventAction);
				
				if(processDataAction.getDataLeafNode() == null) {
					return true;
				}
				
				return ProcessDataValidator.validateProcessDataResolution(diagnostics, processModel, processDataAction.getDataLeafNode());
			}
			else {
				return true;
			}
		} else {
			return true;
		}		
	}

	/**
	 * Start-process actions run the shared action rule, which always passes for them, and then the
	 * process-reference rule.
	 */
	public boolean validateStartProcessAction(StartProcessAction startProcessAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(startProcessAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(startProcessAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(startProcessAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(startProcessAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(startProcessAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(startProcessAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(startProcessAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateEventAction_ValidAction(startProcessAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateStartProcessAction_ValidProcess(startProcessAction, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidProcess constraint of '<em>Start Process Action</em>'.
	 */
	public boolean validateStartProcessAction_ValidProcess(StartProcessAction startProcessAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Works in two stages. Without any repository access, the referenced process must be set
		// and carry an object id. Then, if a session is present, the id must name a process
		// according to DocbaseConfigUtils.isProcess. An action with no enclosing activity passes,
		// because both messages use the activity's name.
		Activity actModel = EMFUtils.findActivity(startProcessAction);

		if(actModel == null) {
			return true;
		}

		// The cast is made before the null test; casting null is legal in Java, and the test below
		// stops at the null case before getObjectId is called on ref.
		DocumentumReference ref = (DocumentumReference)startProcessAction.getProcess();
		
		// A missing reference, an empty id and the id literal compared here all fail the same way,
		// with message key EMPTY_START_PROCESS_ACTION. Unlike most rules in this class, this
		// failure returns false even when no chain is given.
		if((startProcessAction.getProcess() == null) 
				|| (StringUtils.isEmpty(ref.getObjectId())) 
				|| ("0000000000000000".equals(ref.getObjectId()))) {
			if(diagnostics != null) {
				diagnostics.add(
					new ModelEntityDiagnostic.Builder()
						.setSeverity(Diagnostic.ERROR)
						.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT)
						.setSource(DIAGNOSTIC_SOURCE)
						.setLocalizationMessageConstant("EMPTY_START_PROCESS_ACTION")
						.setMessageParams(new Object[] {actModel.getName()})						
						.setFailingObject(startProcessAction)
						.setFailingFeature(ActivityPackage.eINSTANCE.getStartProcessAction_Process())
						.build());

			}
			
			// Returning here keeps an absent or empty id from reaching the DfId construction and
			// repository lookup below.
			return false;
		}
			
		// Without a session, any non-empty id other than the literal above is accepted without a
		// lookup.
		if(!context.containsKey("DOCBASE_SESSION"))
			return true;
		
		IDfSession session = (IDfSession)context.get("DOCBASE_SESSION");
		
		// The id is wrapped in a DfId and looked up through the session; an id that does not name
		// a process is reported with key INVALID_START_PROCESS_ACTION, with the activity name and
		// the id as message parameters.
		if(!DocbaseConfigUtils.isProcess(session, new DfId(ref.getObjectId()))) {
			if(diagnostics != null) {
				diagnostics.add(
					new ModelEntityDiagnostic.Builder()
						.setSeverity(Diagnostic.ERROR)
						.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT)
						.setSource(DIAGNOSTIC_SOURCE)
						.setLocalizationMessageConstant("INVALID_START_PROCESS_ACTION")
						.setMessageParams(new Object[] {actModel.getName(), ref.getObjectId()})						
						.setFailingObject(startProcessAction)
						.setFailingFeature(ActivityPackage.eINSTANCE.getStartProcessAction_Process())
						.build());
			}
			
			return false;			
		} else {			
			return true;
		}	
	}

	/**
	 * Invoke-method actions follow the same shape as start-process actions: the shared action
	 * rule, which always passes for them, and then their own reference rule.
	 */
	public boolean validateInvokeMethodAction(InvokeMethodAction invokeMethodAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(invokeMethodAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(invokeMethodAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(invokeMethodAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(invokeMethodAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(invokeMethodAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(invokeMethodAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(invokeMethodAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateEventAction_ValidAction(invokeMethodAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateInvokeMethodAction_ValidMethod(invokeMethodAction, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidMethod constraint of '<em>Invoke Method Action</em>'.
	 */
	public boolean validateInvokeMethodAction_ValidMethod(InvokeMethodAction invokeMethodAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Works like the start-process rule, but on the action's method reference, with
		// DocbaseConfigUtils.isMethod as the repository test. The messages use the keys
		// EMPTY_INVOKE_METHOD_ACTION and INVALID_INVOKE_METHOD_ACTION. With no enclosing activity
		// it passes.
		Activity actModel = EMFUtils.findActivity(invokeMethodAction);
		if(actModel == null) {
			return true;
		}
		
		DocumentumReference ref = (DocumentumReference)invokeMethodAction.getMethod();
		
		// The same three empty cases as for a start-process action: no method, an empty id, or the
		// compared id literal.
		if((invokeMethodAction.getMethod() == null) 
				|| (StringUtils.isEmpty(ref.getObjectId())) 
				|| ("0000000000000000".equals(ref.getObjectId()))) {
			if(diagnostics != null) {
				diagnostics.add(
					new ModelEntityDiagnostic.Builder()
						.setSeverity(Diagnostic.ERROR)
						.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT)
						.setSource(DIAGNOSTIC_SOURCE)
						.setLocalizationMessageConstant("EMPTY_INVOKE_METHOD_ACTION")
						.setMessageParams(new Object[] {actModel.getName()})						
						.setFailingObject(invokeMethodAction)
						.setFailingFeature(ActivityPackage.eINSTANCE.getStartProcessAction_Process())
						.build());

			}
			
			// No method to look up in the repository
			return false;
		}
			
		// Without a session, a non-empty method id is accepted without a lookup.
		if(!context.containsKey("DOCBASE_SESSION"))
			return true;
		
		IDfSession session = (IDfSession)context.get("DOCBASE_SESSION");
		
		// The method id goes through DfId to the session lookup; a miss is reported with the
		// activity name and the id, and returns false.
		if(!DocbaseConfigUtils.isMethod(session, new DfId(ref.getObjectId()))) {
			if(diagnostics != null) {
				diagnostics.add(
					new ModelEntityDiagnostic.Builder()
						.setSeverity(Diagnostic.ERROR)
						.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT)
						.setSource(DIAGNOSTIC_SOURCE)
						.setLocalizationMessageConstant("INVALID_INVOKE_METHOD_ACTION")
						.setMessageParams(new Object[] {actModel.getName(), ref.getObjectId()})						
						.setFailingObject(invokeMethodAction)
						.setFailingFeature(ActivityPackage.eINSTANCE.getStartProcessAction_Process())
						.build());
			}
			
			return false;			
		} else {			
			return true;
		}	
	}

	/**
	 * Send-notification, delegate-task and complete-task actions have no rule of their own; the
	 * shared action rule they run always passes for them.
	 */
	public boolean validateSendNotificationAction(SendNotificationAction sendNotificationAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(sendNotificationAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(sendNotificationAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(sendNotificationAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(sendNotificationAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(sendNotificationAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(sendNotificationAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(sendNotificationAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateEventAction_ValidAction(sendNotificationAction, diagnostics, context);
		return result;
	}

	public boolean validateDelegateTaskAction(DelegateTaskAction delegateTaskAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(delegateTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(delegateTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(delegateTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(delegateTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(delegateTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(delegateTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(delegateTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateEventAction_ValidAction(delegateTaskAction, diagnostics, context);
		return result;
	}

	public boolean validateCompleteTaskAction(CompleteTaskAction completeTaskAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(completeTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(completeTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(completeTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(completeTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(completeTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(completeTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(completeTaskAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateEventAction_ValidAction(completeTaskAction, diagnostics, context);
		return result;
	}

	/**
	 * For this action type the shared action rule does real work: it resolves the data leaf node,
	 * if one is set, against the process.
	 */
	public boolean validateUpdateProcessDataAction(UpdateProcessDataAction updateProcessDataAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(updateProcessDataAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(updateProcessDataAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(updateProcessDataAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(updateProcessDataAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(updateProcessDataAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(updateProcessDataAction, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(updateProcessDataAction, diagnostics, context);
		if (result || diagnostics != null) result &= validateEventAction_ValidAction(updateProcessDataAction, diagnostics, context);
		return result;
	}

	public boolean validatePerformerList(PerformerList performerList, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(performerList, diagnostics, context);
	}

	/**
	 * Performers, and the User, Group and WorkQueue subtypes below, run the standard checks and
	 * then the performer-resolution rule.
	 */
	public boolean validatePerformer(Performer performer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(performer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(performer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(performer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(performer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(performer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(performer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(performer, diagnostics, context);
		if (result || diagnostics != null) result &= validatePerformer_ValidPerformerResolution(performer, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidPerformerResolution constraint of '<em>Performer</em>'.
	 */
	public boolean validatePerformer_ValidPerformerResolution(Performer performer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Returns true at once when no chain is given, so a chain-less validation never fails
		// here. The owner's name comes from the enclosing activity and otherwise from the
		// enclosing activity group; it may stay null and is passed on as it is. The performer's
		// data-resolution config decides which ProcessDataValidator check runs, and both checks
		// report into the chain.
		boolean isValid = true;
		
		if(diagnostics == null) {
			return isValid;
		}
		
		com.seldevia.bpm.model.process.Process process = EMFUtils.findProcess(performer);
		Activity activity = EMFUtils.findActivity(performer);
		ActivityGroup activityGroup = EMFUtils.findActivityGroup(performer);
		String activityName = null;
		
		if(activity != null) {
			activityName = activity.getName();
		} else if(activityGroup != null) {
			activityName = activityGroup.getName();
		}
		
		// Runs only with an enclosing process and a data-resolution config, and unless both an
		// activity and an activity group were found; without a session under "DOCBASE_SESSION" it
		// passes without checking.
		if(process != null && performer.getDataResolutionConfig() != null && (activity == null || activityGroup == null)) {
			if(!context.containsKey("DOCBASE_SESSION"))
				return true;
			
			IDfSession session = (IDfSession)context.get("DOCBASE_SESSION");
		
			// Conditional configs are checked with the session, and process-data configs with the
			// owner's name; a config of any other type leaves isValid true.
			if(performer.getDataResolutionConfig() instanceof ConditionalResolutionConfig) {
				if(!ProcessDataValidator.validateConditionalPerformer(session, diagnostics, process, (ConditionalResolutionConfig)performer.getDataResolutionConfig())) {
					isValid = false;
				}
			} else if(performer.getDataResolutionConfig() instanceof ProcessDataResolutionConfig) {
				if(!ProcessDataValidator.validateProcessDataResolution(diagnostics, process, (ProcessDataResolutionConfig)performer.getDataResolutionConfig(), activityName)) {
					isValid = false;
				}
			}
			
			return isValid;
		} else {			
			return true;
		}
	}

	/**
	 * User, Group and WorkQueue repeat the Performer chain exactly, including the shared
	 * performer-resolution rule.
	 */
	public boolean validateUser(User user, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(user, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(user, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(user, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(user, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(user, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(user, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(user, diagnostics, context);
		if (result || diagnostics != null) result &= validatePerformer_ValidPerformerResolution(user, diagnostics, context);
		return result;
	}

	public boolean validateGroup(Group group, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(group, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(group, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(group, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(group, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(group, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(group, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(group, diagnostics, context);
		if (result || diagnostics != null) result &= validatePerformer_ValidPerformerResolution(group, diagnostics, context);
		return result;
	}

	public boolean validateWorkQueue(WorkQueue workQueue, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(workQueue, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(workQueue, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(workQueue, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(workQueue, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(workQueue, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(workQueue, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(workQueue, diagnostics, context);
		if (result || diagnostics != null) result &= validatePerformer_ValidPerformerResolution(workQueue, diagnostics, context);
		return result;
	}

	public boolean validateCalendar(Calendar calendar, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(calendar, diagnostics, context);
	}

	/**
	 * Matches validateActivity rule for rule, so a begin activity also gets the link,
	 * variable-characteristics, task-name and task-instructions checks, in the same order and with
	 * the same guards.
	 */
	public boolean validateWfmBeginActivity(WfmBeginActivity wfmBeginActivity, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) result &= validateActivity_ValidLinks(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) result &= validateActivity_ValidVariableCharacteristics(wfmBeginActivity, diagnostics, context);
		if (result || diagnostics != null) {
			result &= validateActivity_ValidTaskName(wfmBeginActivity, diagnostics, context);
		}
		if (result || diagnostics != null) {
			result &= validateActivity_ValidTaskInstructions(wfmBeginActivity, diagnostics, context);
		}
		return result;
	}

	/**
	 * The enum and data-type methods from here on always return true and add nothing to the chain,
	 * so no value of these types is ever rejected.
	 */
	public boolean validateActivityType(ActivityType activityType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateResolveType(ResolveType resolveType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateControlFlag(ControlFlag controlFlag, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validatePriority(Priority priority, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateFailureAction(FailureAction failureAction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateDelegationFailureOptions(DelegationFailureOptions delegationFailureOptions, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateManualTransitionType(ManualTransitionType manualTransitionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateEventType(EventType eventType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateTimerType(TimerType timerType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateGroupPolicy(GroupPolicy groupPolicy, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	public boolean validateAssignmentPolicy(AssignmentPolicy assignmentPolicy, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	public boolean validateCalendarFlag(CalendarFlag calendarFlag, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	public boolean validateActivityDefinition(ActivityDefinition activityDefinition, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	/**
	 * Returns the resource locator that will be used to fetch messages for this validator's diagnostics.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// Hands back the base class's locator, so message lookups for this validator's diagnostics
		// use whatever the base class supplies.
		return super.getResourceLocator();
	}

}
