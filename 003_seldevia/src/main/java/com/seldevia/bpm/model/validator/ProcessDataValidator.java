/*
 * Static checks that report faults in conditional performers, conditional transitions and
 * process-data references of a workflow model as EMF diagnostics. Each public validate method
 * builds sets of offending names with the private collectors. For each non-empty set it adds one
 * ModelEntityDiagnostic to the supplied DiagnosticChain, and it returns false if it added any
 * diagnostic. The collectors parse each non-empty condition expression against the process data
 * through the given session. An expression that throws DfException while parsing adds nothing to
 * the set.
 */
package com.seldevia.bpm.model.validator;

import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EObject;

public class ProcessDataValidator {
    /**
     * Gathers unknown variable aliases across every condition of the resolution config and reports
     * them all in one error. The names are joined with ", ". The error is attached to the
     * container of the config on its DataResolutionConfig feature. A null config yields an empty
     * set, so the result is true.
     */
    public static boolean validateConditionalPerformer(IDfSession session, DiagnosticChain diagnostics, Process process, ConditionalResolutionConfig conditionalResolution) {
        Set<String> invalidVariableNames = getInvalidVariableNames(session, process, conditionalResolution);
        if (invalidVariableNames.size() > 0) {
            diagnostics.add(new ModelEntityDiagnostic.Builder()
                    .setSeverity(Diagnostic.ERROR)
                    .setCode(0)
                    .setSource("com.seldevia.bpm.model.activity")
                    .setLocalizationMessageConstant("DF_WF_VALIDATION_PERFORMER_CONDITION")
                    .setMessageParams(new Object[]{StringUtils.joinValues(", ",
                            invalidVariableNames.toArray(new String[invalidVariableNames.size()]))})
                    .setFailingObject(((EObject) conditionalResolution).eContainer())
                    .setFailingFeature(ActivityPackage.eINSTANCE.getPerformer_DataResolutionConfig())
                    .build());
            return false;
        }
        return true;
    }

    /**
     * Runs all four collectors before adding any diagnostic, and each non-empty set yields its own
     * diagnostic on the transition. One call can therefore add up to four entries. Every branch
     * only sets isValid to false, so later checks still run after an earlier one fails.
     */
    public static boolean validateConditionalTransition(IDfSession session, DiagnosticChain diagnostics, Process process, Activity activityModel, ConditionalTransition conditionalTransition) {
        boolean isValid = true;

        Set<String> invalidVariableNames = getInvalidVariableNames(session, process, conditionalTransition.getResolver());
        Set<String> optionalPkgNames = getOptionalPackageNames(session, process.getProcessData(),
                activityModel.getPackageCharacteristics(), conditionalTransition.getResolver());
        Set<String> invalidDestinationStatements = getInvalidDestinationStatements(conditionalTransition.getResolver());
        // Unlike the three local collectors, this set also depends on the activity model, which is
        // passed to FlowValidator together with the resolver.
        Set<String> invalidTargetActivities = FlowValidator.getInvalidTargetActivity(process, activityModel,
                conditionalTransition.getResolver());
        // Optional packages are reported with WARNING severity, yet this branch still makes the
        // method return false.
        if (optionalPkgNames.size() > 0) {
            diagnostics.add(new ModelEntityDiagnostic.Builder()
                    .setSeverity(Diagnostic.WARNING)
                    .setCode(0)
                    .setSource("com.seldevia.bpm.model.activity")
                    .setLocalizationMessageConstant("DF_WF_VALIDATION_TRANSITION_OPTIONAL_PKGS")
                    .setMessageParams(new Object[]{StringUtils.joinValues(", ",
                            optionalPkgNames.toArray(new String[optionalPkgNames.size()]))})
                    .setFailingObject((EObject) conditionalTransition)
                    .setFailingFeature(ActivityPackage.eINSTANCE.getActivity_Transition())
                    .build());
            isValid = false;
        }

        if (invalidVariableNames.size() > 0) {
            diagnostics.add(new ModelEntityDiagnostic.Builder()
                    .setSeverity(Diagnostic.ERROR)
                    .setCode(0)
                    .setSource("com.seldevia.bpm.model.activity")
                    .setLocalizationMessageConstant("DF_WF_VALIDATION_TRANSITION_CONDITION")
                    .setMessageParams(new Object[]{StringUtils.joinValues(", ",
                            invalidVariableNames.toArray(new String[invalidVariableNames.size()]))})
                    .setFailingObject((EObject) conditionalTransition)
                    .setFailingFeature(ActivityPackage.eINSTANCE.getActivity_Transition())
                    .build());
            isValid = false;
        }

        if (invalidDestinationStatements.size() > 0) {
            diagnostics.add(new ModelEntityDiagnostic.Builder()
                    .setSeverity(Diagnostic.ERROR)
                    .setCode(0)
                    .setSource("com.seldevia.bpm.model.activity")
                    .setLocalizationMessageConstant("DF_WF_VALIDATION_TRANSITION_INVALID_EXPR_DESTINATION")
                    .setMessageParams(new Object[]{StringUtils.joinValues(", ",
                            invalidDestinationStatements.toArray(new String[invalidDestinationStatements.size()]))})
                    .setFailingObject((EObject) conditionalTransition)
                    .setFailingFeature(ActivityPackage.eINSTANCE.getActivity_Transition())
                    .build());
            isValid = false;
        }

        if (invalidTargetActivities.size() > 0) {
            diagnostics.add(new ModelEntityDiagnostic.Builder()
                    .setSeverity(Diagnostic.ERROR)
                    .setCode(0)
                    .setSource("com.seldevia.bpm.model.activity")
                    .setLocalizationMessageConstant("DF_WF_VALIDATION_TRANSITION_CONDITION_ACTIVITY")
                    .setMessageParams(new Object[]{StringUtils.joinValues(", ",
                            invalidTargetActivities.toArray(new String[invalidTargetActivities.size()]))})
                    .setFailingObject((EObject) conditionalTransition)
                    .setFailingFeature(ActivityPackage.eINSTANCE.getActivity_Transition())
                    .build());
            isValid = false;
        }

        return isValid;
    }


    /**
     * Returns the distinct unknown variable alias names used by the conditions. The names sit in a
     * HashSet, so the order in the joined message is not fixed. A null config or an all-empty
     * condition list gives an empty set.
     */
    private static Set<String> getInvalidVariableNames(IDfSession session, Process process, ConditionalResolutionConfig conditionalResolution) {
        Set<String> invalidVariableNames = new HashSet<String>();
        if (conditionalResolution == null)
            return invalidVariableNames;

        for (ConditionStatement st : conditionalResolution.getConditions()) {
            try {
                // Conditions with empty expression text are skipped here and in
                // getOptionalPackageNames. These are the same statements that
                // getInvalidDestinationStatements labels "ELSE ".
                if (StringUtils.isEmpty(st.getConditionExpression()))
                    continue;
                ExpressionContainer container = ExpressionUtils.getExpressionFromStatement(st.getConditionExpression(),
                        session, process.getProcessData(), false);
                // If a statement throws DfException, it contributes no names, so an expression
                // that cannot be parsed does not produce this error.
                invalidVariableNames.addAll(ExpressionUtils.findUnknownVariableAliasNames(container));
            } catch (DfException ignore) {
            }
        }
        return invalidVariableNames;
    }

    /**
     * Same loop as getInvalidVariableNames, but it asks which packages referenced by each parsed
     * expression are optional according to the activity's package characteristics map.
     */
    private static Set<String> getOptionalPackageNames(IDfSession session, ProcessData processData, Map<Package, PackageCharacteristics> pChars,
                                                       ConditionalResolutionConfig conditionalResolution) {
        Set<String> optionalPkgNames = new HashSet<String>();
        if (conditionalResolution == null)
            return optionalPkgNames;

        for (ConditionStatement st : conditionalResolution.getConditions()) {
            try {
                if (StringUtils.isEmpty(st.getConditionExpression()))
                    continue;
                ExpressionContainer container = ExpressionUtils.getExpressionFromStatement(st.getConditionExpression(),
                        session, processData, false);
                optionalPkgNames.addAll(ExpressionUtils.findOptionalPackageNames(container, pChars));
            } catch (DfException ignore) {
            }
        }
        return optionalPkgNames;
    }

    /**
     * Despite the local variable's name, this collects condition statements, not activities. A
     * statement is included when it has no return values or when FlowValidator.isInvalidFlow
     * rejects its return values. For example, conditions "a > 1" with no targets and an
     * empty-expression branch with a rejected target produce {"a > 1", "ELSE "}.
     */
    private static Set<String> getInvalidDestinationStatements(ConditionalResolutionConfig conditionalResolution) {
        Set<String> invalidTargetActivities = new HashSet<String>();
        if (conditionalResolution == null) {
            return invalidTargetActivities;
        }

        for (ConditionStatement st : conditionalResolution.getConditions()) {
            // The size check comes first, so isInvalidFlow is only asked about non-empty return
            // value lists.
            if (st.getReturnValues().size() == 0 || FlowValidator.isInvalidFlow(st.getReturnValues())) {
                if (StringUtils.isEmpty(st.getConditionExpression()))
                    invalidTargetActivities.add("ELSE ");
                else
                    invalidTargetActivities.add(st.getConditionExpression());
            }
        }

        return invalidTargetActivities;
    }

    /**
     * Checks only that the referenced data item exists in the process data. No leaf node means
     * there is nothing to check, so the result is true. If the item is missing, one error naming
     * the activity and the item is attached to the container of the resolution config.
     */
    public static boolean validateProcessDataResolution(DiagnosticChain diagnostics, Process process,
                                                        ProcessDataResolutionConfig processDataResolution, String activityName) {
        if (processDataResolution.getDataLeafNode() == null)
            return true;

        // The item is looked up by the name that the leaf node stores. Both the process data and
        // the leaf node must be non-null by this point.
        ProcessDataItem processDataItem = process.getProcessData().getProcessDataItem(processDataResolution.getDataLeafNode().getDataItem());
        // check that the referenced process data item exists
        if (processDataItem == null) {
            diagnostics.add(new ModelEntityDiagnostic.Builder()
                    .setSeverity(Diagnostic.ERROR)
                    .setCode(0)
                    .setSource("com.seldevia.bpm.model.activity")
                    .setLocalizationMessageConstant("DF_WF_VALIDATION_PERFORMER_NAME")
                    .setMessageParams(new Object[]{activityName, processDataResolution.getDataLeafNode().getDataItem()})
                    .setFailingObject(((EObject) processDataResolution).eContainer())
                    .setFailingFeature(ActivityPackage.eINSTANCE.getPerformer_DataResolutionConfig())
                    .build());
            return false;
        }
        return true;
    }

    /**
     * Overload used for a bare leaf node, such as the one held by an update-process-data action.
     * It has no null guard, so leafNode must be non-null. The error carries only the item name and
     * points at the leaf node's container.
     */
    public static boolean validateProcessDataResolution(DiagnosticChain diagnostics, Process process,
                                                        DataLeafNode leafNode) {
        ProcessDataItem processDataItem = process.getProcessData().getProcessDataItem(leafNode.getDataItem());
        // check that the referenced process data item exists
        if (processDataItem == null) {
            diagnostics.add(new ModelEntityDiagnostic.Builder()
                    .setSeverity(Diagnostic.ERROR)
                    .setCode(0)
                    .setSource("com.seldevia.bpm.model.activity")
                    .setLocalizationMessageConstant("DF_WF_VALIDATION_TIMER_COMPLETE_TASK_TIMER")
                    .setMessageParams(new Object[] {leafNode.getDataItem()})
                    .setFailingObject(((EObject) leafNode).eContainer())
                    .setFailingFeature(ActivityPackage.eINSTANCE.getUpdateProcessDataAction_DataLeafNode())
                    .build());
            return false;
        }
        return true;
    }
}
