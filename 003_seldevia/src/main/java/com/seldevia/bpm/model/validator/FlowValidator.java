/*
 * Checks the sequence flows around activities of a process model and the routes named by
 * conditional resolution configs. validateLinks is the entry point for one activity: it rejects an
 * activity with no flows at all, then dispatches on the activity type to one private check per
 * type, each of which may add several error diagnostics and returns false if it added any. The
 * other two public methods inspect the return values of condition statements: one flags unresolved
 * internal references, the other collects names of target activities that a condition routes to
 * but that are not valid destinations.
 */
package com.seldevia.bpm.model.validator;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.utils.ModelUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EObject;

public class FlowValidator {
	/**
	 * Checks if the conditional routing has no External Variable or Literal as
	 * conditions
	 * 
	 * @return true if any internal reference has no resolved value.
	 */
	public static boolean isInvalidFlow(
			List<DataResolutionConfig> returnValues) {
		// Only InternalReferenceResolutionConfig entries are inspected; other configs never make
		// the flow invalid, and an empty list returns false.
		for (DataResolutionConfig resConfig : returnValues) {
			if (resConfig instanceof InternalReferenceResolutionConfig) {
				InternalReferenceResolutionConfig internalRef = (InternalReferenceResolutionConfig) resConfig;
				// The first internal reference with no reference object or with a null referenced
				// value ends the loop with true.
				if (internalRef.getReference() == null
						|| internalRef.getReference().getRefValue() == null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Validate the flow link of each activity by the type of that activity.
	 * 
	 * @param diagnostics
	 *            The diags which are used to collect the instances of occurred
	 *            ModelEntityDiagnostic.
	 * @param activity
	 *            The <code>Activity</code> whose flows will be validated.
	 * @return true for right and false for wrong status.
	 */
	public static boolean validateLinks(DiagnosticChain diagnostics,
			Activity activity) {
		boolean isValid = true;

		// An activity with neither source nor destination flows gets a single error naming both
		// features, and the method returns at once so the type-specific checks add no further
		// errors for it.
		if ((activity.getSourceFlows().size() == 0)
				&& (activity.getDestFlows().size() == 0)) {
			diagnostics
					.add(new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(0)
							.setSource("com.seldevia.bpm.model.activity")
							.setLocalizationMessageConstant(
									"EMPTY_FLOWS_FOR_ACTIVITY")
							.setMessageParams(new Object[] { activity.getName() })
							.setFailingObject((EObject) activity)
							.setFailingFeature(
									ActivityPackage.eINSTANCE
											.getActivity_SourceFlows(),
									ActivityPackage.eINSTANCE
											.getActivity_DestFlows()).build());
			return false;
		}

		// Each listed type runs exactly one check; any other activity type passes without checks.
		switch (activity.getActivityType()) {
		case INITIATE: {
			if (!validateInitiateActivity(diagnostics, activity)) {
				isValid = false;
			}
			break;
		}
		case BEGIN: {
			if (!validateBeginActivity(diagnostics, activity)) {
				isValid = false;
			}
			break;
		}
		case STEP: {
			if (!validateStepActivity(diagnostics, activity)) {
				isValid = false;
			}
			break;
		}
		case EXCEPTION: {
			if (!validateExceptionActivity(diagnostics, activity)) {
				isValid = false;
			}
			break;
		}
		case END: {
			if (!validateEndActivity(diagnostics, activity)) {
				isValid = false;
			}
			break;
		}
		default: {
			// No need to diagnostics it.
		}
		}

		return isValid;
	}

	private static boolean validateInitiateActivity(
			DiagnosticChain diagnostics, Activity activity) {
		boolean isValid = true;
		// An INITIATE activity must have no source flows; having any is an error.
		if (activity.getSourceFlows().size() > 0) {
			diagnostics
					.add(new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(0)
							.setSource("com.seldevia.bpm.model.activity")
							.setLocalizationMessageConstant(
									"SOURCE_FLOW_CANNOT_BE_PROVIDED_FOR_ACTIVITY")
							.setMessageParams(new Object[] { activity.getName() })
							.setFailingObject((EObject) activity)
							.setFailingFeature(
									ActivityPackage.eINSTANCE
											.getActivity_SourceFlows())
							.build());
			isValid = false;

		}
		// It also needs destination flows for which ModelUtils.isAnyFlowToActivityOfRequiredType
		// answers true for BEGIN, so an empty list and a list rejected by that call give the same
		// DEST_FLOW_NOT_PROVIDED error.
		if (activity.getDestFlows().size() == 0
				|| !ModelUtils.isAnyFlowToActivityOfRequiredType(
						activity.getDestFlows(), ActivityType.BEGIN)) {
			// With a null chain no diagnostic is recorded and isValid is left true, so the result
			// reflects only the checks that could be reported.
			if (diagnostics != null) {
				diagnostics
						.add(new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(0)
								.setSource(
										"com.seldevia.bpm.model.activity")
								.setLocalizationMessageConstant(
										"DEST_FLOW_NOT_PROVIDED_FOR_ACTIVITY")
								.setMessageParams(
										new Object[] { activity.getName() })
								.setFailingObject((EObject) activity)
								.setFailingFeature(
										ActivityPackage.eINSTANCE
												.getActivity_DestFlows())
								.build());
				isValid = false;
			}

		}

		return isValid;
	}

	private static boolean validateEndActivity(DiagnosticChain diagnostics,
			Activity activity) {
		boolean isValid = true;
		// An END activity needs at least one source flow.
		if (activity.getSourceFlows().size() == 0) {
			if (diagnostics != null) {
				diagnostics
						.add(new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(0)
								.setSource(
										"com.seldevia.bpm.model.activity")
								.setLocalizationMessageConstant(
										"SOURCE_FLOW_NOT_PROVIDED_FOR_ACTIVITY")
								.setMessageParams(
										new Object[] { activity.getName() })
								.setFailingObject((EObject) activity)
								.setFailingFeature(
										ActivityPackage.eINSTANCE
												.getActivity_SourceFlows())
								.build());
				isValid = false;
			}
		}
		// Outgoing flows are allowed on an END activity only when
		// ModelUtils.isAllDestinationFlowOfRequiredType accepts them for the FAULT and REJECTED
		// types; otherwise one error covers all of them. This check runs only when diagnostics is
		// non-null, so a null chain skips it entirely.
		if (activity.getDestFlows().size() > 0) {
			if (diagnostics != null) {
				if (!ModelUtils.isAllDestinationFlowOfRequiredType(activity,
						FlowType.FAULT, FlowType.REJECTED)) {
					diagnostics
							.add(new ModelEntityDiagnostic.Builder()
									.setSeverity(Diagnostic.ERROR)
									.setCode(0)
									.setSource(
											"com.seldevia.bpm.model.activity")
									.setLocalizationMessageConstant(
											"DEST_FLOW_CANNOT_BE_PROVIDED_FOR_ACTIVITY")
									.setMessageParams(
											new Object[] { activity.getName() })
									.setFailingObject((EObject) activity)
									.setFailingFeature(
											ActivityPackage.eINSTANCE
													.getActivity_DestFlows())
									.build());
					isValid = false;
				}
			}
		}
		return isValid;
	}

	private static boolean validateExceptionActivity(
			DiagnosticChain diagnostics, Activity activity) {
		boolean isValid = true;
		// An EXCEPTION activity is checked only for having a source flow; its destination flows
		// are not examined.
		if (activity.getSourceFlows().size() == 0) {
			if (diagnostics != null) {
				diagnostics
						.add(new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(0)
								.setSource(
										"com.seldevia.bpm.model.activity")
								.setLocalizationMessageConstant(
										"SOURCE_FLOW_NOT_PROVIDED_FOR_ACTIVITY")
								.setMessageParams(
										new Object[] { activity.getName() })
								.setFailingObject((EObject) activity)
								.setFailingFeature(
										ActivityPackage.eINSTANCE
												.getActivity_SourceFlows())
								.build());
				isValid = false;
			}
		}
		return isValid;
	}

	private static boolean validateStepActivity(DiagnosticChain diagnostics,
			Activity activity) {
		boolean isValid = true;
		// A STEP needs both incoming and outgoing flows, and the two checks are independent. A
		// STEP missing both never reaches here, because validateLinks reports that case first.
		if (activity.getSourceFlows().size() == 0) {
			if (diagnostics != null) {
				diagnostics
						.add(new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(0)
								.setSource(
										"com.seldevia.bpm.model.activity")
								.setLocalizationMessageConstant(
										"SOURCE_FLOW_NOT_PROVIDED_FOR_ACTIVITY")
								.setMessageParams(
										new Object[] { activity.getName() })
								.setFailingObject((EObject) activity)
								.setFailingFeature(
										ActivityPackage.eINSTANCE
												.getActivity_SourceFlows())
								.build());
				isValid = false;
			}
		}
		if (activity.getDestFlows().size() == 0) {
			if (diagnostics != null) {
				diagnostics
						.add(new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(0)
								.setSource(
										"com.seldevia.bpm.model.activity")
								.setLocalizationMessageConstant(
										"DEST_FLOW_NOT_PROVIDED_FOR_ACTIVITY")
								.setMessageParams(
										new Object[] { activity.getName() })
								.setFailingObject((EObject) activity)
								.setFailingFeature(
										ActivityPackage.eINSTANCE
												.getActivity_DestFlows())
								.build());
				isValid = false;
			}
		}
		return isValid;
	}

	private static boolean validateBeginActivity(DiagnosticChain diagnostics,
			Activity activity) {
		boolean isValid = true;

		// A BEGIN activity needs at least one destination flow; its source flows are not checked.
		if (activity.getDestFlows().size() == 0) {
			if (diagnostics != null) {
				diagnostics
						.add(new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(0)
								.setSource(
										"com.seldevia.bpm.model.activity")
								.setLocalizationMessageConstant(
										"DEST_FLOW_NOT_PROVIDED_FOR_ACTIVITY")
								.setMessageParams(
										new Object[] { activity.getName() })
								.setFailingObject((EObject) activity)
								.setFailingFeature(
										ActivityPackage.eINSTANCE
												.getActivity_DestFlows())
								.build());
				isValid = false;
			}
		}
		// Check if any Flow of type REJECTED is going to a BEGIN Activity from
		// this one
		List<SequenceFlow> destFlows = activity.getDestFlows();
		// Filter for REJECTED Flows
		destFlows = ModelUtils.filterByFlowType(destFlows, FlowType.REJECTED);
		// The size test uses the unfiltered list, while the BEGIN test uses only the REJECTED
		// flows returned by ModelUtils.filterByFlowType, so flows of other types cannot raise this
		// error. When it fires, it uses the same message key that END uses for forbidden
		// destination flows.
		if ((activity.getDestFlows().size() > 0)
				&& ModelUtils.isAnyFlowToActivityOfRequiredType(destFlows,
						ActivityType.BEGIN)) {
			if (diagnostics != null) {
				diagnostics
						.add(new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(0)
								.setSource(
										"com.seldevia.bpm.model.activity")
								.setLocalizationMessageConstant(
										"DEST_FLOW_CANNOT_BE_PROVIDED_FOR_ACTIVITY")
								.setMessageParams(
										new Object[] { activity.getName() })
								.setFailingObject((EObject) activity)
								.setFailingFeature(
										ActivityPackage.eINSTANCE
												.getActivity_DestFlows())
								.build());
				isValid = false;
			}
		}
		return isValid;
	}

	public static Set<String> getInvalidTargetActivity(
			com.seldevia.bpm.model.process.Process processModel,
			Activity thisActivityModel,
			ConditionalResolutionConfig conditionalResolutionConfig) {
		// The result is a HashSet of names, so two routes to the same activity, or to different
		// activities sharing a name, produce a single entry.
		Set<String> invalidTargetActivities = new HashSet<String>();
		for (ConditionStatement st : conditionalResolutionConfig
				.getConditions()) {
			for (DataResolutionConfig resConfig : st.getReturnValues()) {
				if (resConfig instanceof InternalReferenceResolutionConfig) {
					InternalReferenceResolutionConfig internalRef = (InternalReferenceResolutionConfig) resConfig;
					// Return values whose reference is null or does not point to a SequenceFlow
					// are skipped here; isInvalidFlow is the method that reports unresolved
					// references.
					if (internalRef.getReference() != null
							&& internalRef.getReference().getRefValue() instanceof SequenceFlow) {
						SequenceFlow conditionRoute = (SequenceFlow) internalRef
								.getReference().getRefValue();

						Activity destAct = conditionRoute.getTo();
						// A target is reported unless ModelUtils confirms both that it is a valid
						// activity of this process and that it is a destination of this activity;
						// failing either test adds its name.
						if (!(ModelUtils.isValidActivityModelObject(
								processModel, destAct) && ModelUtils
								.isDestinationActivity(thisActivityModel,
										destAct))) {
							invalidTargetActivities.add(destAct.getName());
						}
					}
				}
			}

		}
		return invalidTargetActivities;
	}
}
