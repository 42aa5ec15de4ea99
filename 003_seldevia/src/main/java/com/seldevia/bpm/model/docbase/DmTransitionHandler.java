/*
 * Converts an activity's transition settings between the repository activity object and the
 * model's Transition types, in both directions. loadTransition reads the stored integer type and
 * builds an all-flows, performer-chosen or conditional transition; saveTransition goes the other
 * way by testing the model transition's runtime type. For conditional transitions, the repository
 * links each condition to its targets by output port names, while the model uses SequenceFlow
 * references. Loading therefore matches port names against the supplied destination flows, and
 * saving reads each referenced flow's port back. The enum holds no mutable state, so its single
 * constant can be shared.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.transition.Condition;
import com.seldevia.bpm.expression.transition.TransitionUtils;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.AllFlowsTransition;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.ManualTransitionType;
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;
import com.seldevia.bpm.model.activity.Transition;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.InternalReference;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.impl.SequenceFlowImpl;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

/**
 * Transition Handler for a Documentum activity
 * It loads / saves a transition type and other attributes for a Documentum Activity for its
 * corresponding Activity in the model.
 *
 */
public enum DmTransitionHandler {

    /**
     * Single enum constant through which callers reach the handler.
     */
    instance;
    /**
     * Integer codes stored as the repository activity's transition type; the load switch and the
     * save branches must use the same mapping.
     */
    private static final int ALL_TRANSITION_TYPE = 0;
    private static final int MANUAL_TRANSITION_TYPE = 1;
    private static final int CONDITIONAL_TRANSITION_TYPE = 2;

    /**
     * Any stored type other than 0, 1 or 2 goes to the default branch and returns null. Every
     * exception, whether a DfException or a runtime error such as a ClassCastException from the
     * helpers, is wrapped in ProcessModelDAOException, so callers handle one checked type.
     */
    public Transition loadTransition(IDfProcessEx dfProcess, IDfActivityEx dfActivity,
                                     List<SequenceFlow> destFlows) throws ProcessModelDAOException {
        try {
            int transitionType = dfActivity.getTransitionType();
            Transition transition = null;
            switch (transitionType) {
                case ALL_TRANSITION_TYPE: {
                    // For all-flows transitions only the evaluation count is copied, as the
                    // minimum number of performers needed to complete the task.
                    transition = ActivityFactory.eINSTANCE.createAllFlowsTransition();
                    ((AllFlowsTransition) transition)
                            .setMinNumOfPerformersToCompleteTask(dfActivity.getTransitionEvalCount());
                    break;
                }
                case MANUAL_TRANSITION_TYPE: {
                    transition = loadManualTransition(dfActivity);
                    break;
                }
                case CONDITIONAL_TRANSITION_TYPE: {
                    transition = loadConditionalTransition(dfProcess, dfActivity, destFlows);
                    break;
                }
                default:
                    break;
            }
            return transition;
        } catch (Exception e) {
            throw new ProcessModelDAOException("Exception while loading Transition ", e);
        }
    }

    /**
     * The instanceof checks run in a fixed order, so a transition matching more than one type
     * takes the first branch. A null transition fails every check and reaches the
     * IllegalArgumentException, as does any other Transition subtype.
     */
    public void saveTransition(IDfProcessEx dfProcess, IDfActivityEx dfActivity, Activity activity)
            throws DfException {
        final Transition transition = activity.getTransition();
        if (transition instanceof AllFlowsTransition) {
            dfActivity.setTransitionType(ALL_TRANSITION_TYPE);
            dfActivity.setTransitionEvalCount(((AllFlowsTransition) transition)
                    .getMinNumOfPerformersToCompleteTask());
        } else if (transition instanceof PerformerChoosenTransition) {
            dfActivity.setTransitionType(MANUAL_TRANSITION_TYPE);
            dfActivity.setTransitionEvalCount(((PerformerChoosenTransition) transition)
                    .getMinNumOfPerformersToCompleteTask());
            dfActivity.setTransitionMaxOutputCount(((PerformerChoosenTransition) transition)
                    .getMaxNumOfSelectableActivities());
            // The manual transition flag is stored as the enum's numeric value and turned back
            // into the enum by ManualTransitionType.get in loadManualTransition.
            dfActivity.setTransitionFlag(((PerformerChoosenTransition) transition).getTransitionType()
                    .getValue());
        } else if (transition instanceof ConditionalTransition) {
            dfActivity.setTransitionType(CONDITIONAL_TRANSITION_TYPE);
            // This branch writes no evaluation count; only the type code and the conditions are
            // persisted.
            saveConditionalResolutionConfig(dfProcess, dfActivity, activity);
        } else {
            throw new IllegalArgumentException("Unsupported Transition " + transition
                    + " for activity " + activity.getName());
        }
    }

    /**
     * Mirrors the manual branch of saveTransition, reading the evaluation count, maximum output
     * count and flag into a new performer-chosen transition.
     */
    private Transition loadManualTransition(IDfActivityEx dfActivity) throws DfException {
        PerformerChoosenTransition transition = ActivityFactory.eINSTANCE
                .createPerformerChoosenTransition();
        transition
                .setMinNumOfPerformersToCompleteTask(dfActivity.getTransitionEvalCount());
        transition.setMaxNumOfSelectableActivities(dfActivity.getTransitionMaxOutputCount());
        transition.setTransitionType(ManualTransitionType.get(dfActivity
                .getTransitionFlag()));
        return transition;
    }

    private Transition loadConditionalTransition(IDfProcessEx dfProcess, IDfActivityEx dfActivity,
                                                 List<SequenceFlow> destFlows) throws DfException {
        ConditionalTransition transition = ActivityFactory.eINSTANCE
                .createConditionalTransition();
        ConditionalResolutionConfig resConf = loadConditionalResolutionConfig(dfProcess, dfActivity,
                destFlows);
        transition.setResolver(resConf);
        return transition;
    }

    /**
     * Builds one ConditionStatement per stored condition, keeping its name and writing its
     * expression back as text through toString(dfProcess, false). Each output port of a condition
     * becomes one return value, holding an internal reference to the destination flow whose source
     * port has that name.
     */
    private static ConditionalResolutionConfig loadConditionalResolutionConfig(IDfProcessEx dfProcess,
                                                                               IDfActivityEx dfActivity, List<SequenceFlow> destFlows) throws DfException {
        final ConditionalResolutionConfig conditionalResolutionConfig =
                CommonFactory.eINSTANCE.createConditionalResolutionConfig();
        List<Condition> performerConditions = TransitionUtils.loadConditions(dfProcess, dfActivity);
        for (Condition condition : performerConditions) {
            ConditionStatement conditionStatement = CommonFactory.eINSTANCE.createConditionStatement();
            conditionStatement.setName(condition.getName());
            conditionStatement.setConditionExpression(condition.getExpression().toString(dfProcess, false));
            for (String outputPort : condition.getOutputPorts()) {
                SequenceFlow targetSeqFlow = null;
                // Linear scan with no break. If several destination flows share the port, the last
                // one in the list wins. If none matches, targetSeqFlow stays null and a reference
                // with a null value is still added. The cast throws ClassCastException for any
                // other SequenceFlow implementation, and loadTransition wraps that exception.
                for (SequenceFlow destFlow : destFlows) {
                    if (((SequenceFlowImpl) destFlow).getFromActOutputPort().equals(outputPort)) {
                        targetSeqFlow = destFlow;
                    }
                }
                InternalReferenceResolutionConfig targetActIntRefConfig =
                        CommonFactory.eINSTANCE.createInternalReferenceResolutionConfig();
                InternalReference targetActIntRef = CommonFactory.eINSTANCE.createInternalReference();
                // A null value set here is skipped by getOutputPortsForCondition, so a port with
                // no matching flow is dropped on the next save.
                targetActIntRef.setRefValue(targetSeqFlow);

                targetActIntRefConfig.setReference(targetActIntRef);

                conditionStatement.getReturnValues().add(targetActIntRefConfig);
            }
            conditionalResolutionConfig.getConditions().add(conditionStatement);
        }
        return conditionalResolutionConfig;
    }

    /**
     * Public and static, so callers can use it without going through saveTransition. It casts the
     * activity's transition to ConditionalTransition, so calling it for any other transition
     * throws ClassCastException. Each statement's text expression is parsed against the session
     * and the parent process's data into an ExpressionContainer. The resulting conditions are
     * passed to TransitionUtils.saveConditions in the same order as the statements.
     */
    public static void saveConditionalResolutionConfig(IDfProcessEx dfProcess,
                                                       IDfActivityEx dfActivity, Activity currentActivtiy) throws DfException {
        final ProcessData processData = currentActivtiy.getParentProcess().getProcessData();
        final ConditionalTransition conditionTransition = (ConditionalTransition) currentActivtiy
                .getTransition();
        final ConditionalResolutionConfig conditionalResolutionConfig = conditionTransition.getResolver();
        final List<ConditionStatement> conditionStatements = conditionalResolutionConfig.getConditions();

        final List<Condition> conditions = new ArrayList<Condition>();
        for (ConditionStatement cs : conditionStatements) {
            final List<String> outputPorts = getOutputPortsForCondition(cs);
            final ExpressionContainer expressionContainer = ExpressionUtils
                    .getExpressionFromStatement(cs.getConditionExpression(), dfProcess.getSession(),
                            processData, false);
            final Condition condition = new Condition(cs.getName(), outputPorts,
                    expressionContainer);
            conditions.add(condition);
        }
        TransitionUtils.saveConditions(dfProcess, dfActivity, conditions);
    }

    /**
     * Inverse of the port lookup in loadConditionalResolutionConfig. Each return value is cast to
     * InternalReferenceResolutionConfig, so any other kind throws ClassCastException, and the
     * source port of its referenced flow is collected. References with no flow are skipped, so the
     * result can be shorter than the return value list, or empty.
     */
    private static List<String> getOutputPortsForCondition(ConditionStatement cs) {
        final List<String> outputPorts = new ArrayList<String>();
        for (DataResolutionConfig activityRefConfig : cs.getReturnValues()) {
            InternalReferenceResolutionConfig targetSeqFlowIntRefConfig =
                    (InternalReferenceResolutionConfig) activityRefConfig;
            final InternalReference targetSeqFlow = targetSeqFlowIntRefConfig.getReference();
            final SequenceFlow targetSequenceFlow = (SequenceFlow) targetSeqFlow.getRefValue();
            if (targetSequenceFlow != null) {
                final String outputPort = ((SequenceFlowImpl) targetSequenceFlow).getFromActOutputPort();
                outputPorts.add(outputPort);
            }
        }
        return outputPorts;
    }
}
