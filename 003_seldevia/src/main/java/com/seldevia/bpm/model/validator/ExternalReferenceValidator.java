/*
 * Checks that an automatic activity's outbound performer points at a method object in the
 * repository, using the given session for the lookup. It adds at most one error diagnostic,
 * choosing between a "no method" and an "invalid method" message, and returns false whenever it
 * adds one.
 */
package com.seldevia.bpm.model.validator;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfId;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EObject;

/**
 * Validate when any external reference need to be verify in repository with
 * property of string.
 */
public class ExternalReferenceValidator {

	public static boolean validateMethod(IDfSession dfSession,
			DiagnosticChain diagnostics, String activityName,
			OutboundPerformerConfiguration outboundPerformerConfiguration,
			DocumentumReference method) {
		boolean isValid = true;
		// A null reference, an empty object id and the literal id compared here are all reported
		// as no method, and the repository is not queried for them.
		if (method == null || StringUtils.isEmpty(method.getObjectId())
				|| "0000000000000000".equals(method.getObjectId())) {
			// No method is specified for the automatic activity
			diagnostics
					.add(new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(0)
							.setSource("com.seldevia.bpm.model.activity")
							.setLocalizationMessageConstant(
									"DF_WF_VALIDATION_AUTOMATIC_ACTIVITY_NO_METHOD")
							.setMessageParams(new Object[] { activityName })
							.setFailingObject((EObject) outboundPerformerConfiguration)
							.setFailingFeature(
									ActivityPackage.eINSTANCE
											.getOutboundPerformerConfiguration_Method())
							.build());
			isValid = false;
		} else if (!DocbaseConfigUtils.isMethod(dfSession, new DfId(method
				.getObjectId()))) {
			diagnostics
					.add(new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(0)
							.setSource("com.seldevia.bpm.model.activity")
							.setLocalizationMessageConstant(
									"INVALID_METHOD_FOR_ACTIVITY")
							.setMessageParams(
									new Object[] { activityName,
											method.getObjectId() })
							.setFailingObject((EObject) outboundPerformerConfiguration)
							.setFailingFeature(
									ActivityPackage.eINSTANCE
											.getOutboundPerformerConfiguration_Method())
							.build());
			isValid = false;
		}
		return isValid;
	}

}
