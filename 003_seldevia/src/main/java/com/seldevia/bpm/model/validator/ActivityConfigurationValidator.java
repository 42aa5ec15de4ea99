/*
 * Checks an activity's configuration against its process and reports each problem as an error
 * ModelEntityDiagnostic added to the caller's DiagnosticChain. Every public method is static,
 * keeps no state, and returns false exactly when it has added a diagnostic, so callers can collect
 * the messages and combine the boolean results. The data checks leave the search for bad names to
 * DmTaskHandler or DmServiceDefinitionHandler and only turn a non-empty result into one error.
 */
package com.seldevia.bpm.model.validator;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.docbase.DmServiceDefinitionHandler;
import com.seldevia.bpm.model.docbase.activity.DmTaskHandler;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.bps.utils.StringUtils;

import java.util.Set;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EObject;

public class ActivityConfigurationValidator {

	/**
	 * Validates that any activity of Web Service performer type is within Web
	 * Service Process.
	 * 
	 * @return true if the configuration is valid, false otherwise.
	 */
	public static boolean validatePerformerConfiguration(
			DiagnosticChain diagnostics,
			com.seldevia.bpm.model.process.Process processModel,
			String activityName,
			SystemPerformerConfiguration systemPerformerConfiguration) {
		boolean isValid = true;
		// The namespace check runs only when both the container and its service definition are
		// present; a configuration without either is accepted with no diagnostic.
		if ((systemPerformerConfiguration.getServiceDefinitionContainer() != null)
				&& (systemPerformerConfiguration.getServiceDefinitionContainer()
						.getServiceDefinition() != null)) {
			if (!validateTargetNamespace(diagnostics, processModel,
					activityName, systemPerformerConfiguration)) {
				isValid = false;
			}
		}
		return isValid;
	}

	private static boolean validateTargetNamespace(DiagnosticChain diagnostics,
			com.seldevia.bpm.model.process.Process processModel,
			String activityName,
			SystemPerformerConfiguration systemPerformerConfiguration) {
		// An error needs both conditions: the runtime module name equals the literal
		// "WebServiceInboundRuntimeModule" and the process has an empty target namespace. Any
		// other module name passes, whatever the namespace holds.
		if ("WebServiceInboundRuntimeModule"
				.equals(systemPerformerConfiguration
						.getServiceDefinitionContainer().getServiceDefinition()
						.getRuntimeModuleName())
				&& StringUtils.isEmpty(processModel
						.getWebServiceTargetNamespace())) {
			// The failing object is the process model, not the activity, so the error points at
			// the process's target namespace feature while the message names the activity.
			diagnostics.add(new ModelEntityDiagnostic.Builder()
					.setSeverity(Diagnostic.ERROR)
					.setCode(0)
					.setSource("com.seldevia.bpm.model.activity")
					.setLocalizationMessageConstant(
							"DF_WF_TARGET_NAMESPACE_REQUIRED")
					.setMessageParams(new Object[] { activityName })
					.setFailingObject((EObject) processModel)
					.setFailingFeature(
							ProcessPackage.eINSTANCE
									.getProcess_WebServiceTargetNamespace())
					.build());
			return false;
		}
		return true;
	}

	public static boolean validateTaskInfo(DiagnosticChain diagnostics,
			com.seldevia.bpm.model.process.Process processModel,
			Activity activity, String taskInfoValue,
			String validationMsgBundleName) {

		// The handler compares the process data with the task info value and returns the names it
		// flags; an empty set means the task info is accepted.
		final Set<String> unusedDataNodes = DmTaskHandler.instance
				.findUnUsedProcessData(processModel.getProcessData(),
						taskInfoValue);

		if (unusedDataNodes.size() > 0) {
			// All flagged names go into one message parameter joined by commas, so {"a","b"}
			// becomes "a,b" in set iteration order. The message key is supplied by the caller.
			diagnostics
					.add(new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(0)
							.setSource("com.seldevia.bpm.model.activity")
							.setLocalizationMessageConstant(
									validationMsgBundleName)
							.setMessageParams(
									new Object[] { StringUtils.joinValues(",",
											unusedDataNodes) })
							.setFailingObject((EObject) activity)
							.setFailingFeature(
									ActivityPackage.eINSTANCE
											.getActivity_TaskName()).build());
			return false;
		}

		return true;
	}

	public static boolean validateActivityDefinition(
			DiagnosticChain diagnostics, ProcessData processData,
			String activityName,
			ActivityDefinitionContainer activityDefinitionContainer) {
		boolean isValid = true;
		ActivityDefinition ad = activityDefinitionContainer
				.getActivityDefinition();
		// A container without an activity definition has nothing to check and passes without a
		// diagnostic.
		if (activityDefinitionContainer.getActivityDefinition() == null) {
			return isValid;
		}

		Set<String> invalidSDList = DmServiceDefinitionHandler.instance
				.getActivityDefinitionInvalidParameterValues(processData, ad);
		if (invalidSDList.size() > 0) {
			// Parameter 0 holds the invalid values joined with ", " and parameter 1 holds the
			// activity name; the error is attached to the container's activity definition feature.
			diagnostics
					.add(new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(0)
							.setSource("com.seldevia.bpm.model.activity")
							.setLocalizationMessageConstant(
									"DF_WF_VALIDATION_CUSTOM_TAB_PKG_SPEC")
							.setMessageParams(
									new Object[] {
											StringUtils
													.joinValues(
															", ",
															invalidSDList
																	.toArray(new String[invalidSDList
																			.size()])),
											activityName })
							.setFailingObject((EObject) activityDefinitionContainer)
							.setFailingFeature(
									ActivityPackage.eINSTANCE
											.getActivityDefinitionContainer_ActivityDefinition())
							.build());
			isValid = false;
		}
		return isValid;
	}

}
