/*
 * Chooses performers by evaluating an ordered list of boolean conditions and running the
 * resolutions of the first one that holds. Each ConditionalStatement pairs a named condition
 * expression with its PerformerResolution list, and ConditionalStatementBuilder assembles
 * statements through chained setters. The chosen resolutions then run in order against the same
 * session and context, and their results are concatenated.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.utils.ExpressionEvaluatorUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

import java.util.ArrayList;
import java.util.List;

public class ConditionalPerformerResolver implements PerformerResolver {
    /**
     * Evaluated in list order, so earlier statements take precedence over later ones.
     */
    List<ConditionalStatement> conditionalStatements;

    public ConditionalPerformerResolver(List<ConditionalStatement> conditionalStatements) {
        this.conditionalStatements = conditionalStatements;
    }

    public List<ConditionalStatement> getConditionalStatements() {
        return conditionalStatements;
    }

    /**
     * Stops at the first statement whose condition evaluates true, so with conditions [false,
     * true, true] only the second statement's resolutions run. If none holds, the resolution list
     * stays empty and an empty performer list is returned.
     */
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext resolutionContext) throws PerformerCouldNotBeResolvedException {

        List<PerformerResolution> performerResolutionList = new ArrayList<>();
        for(ConditionalStatement conditionalStatement : getConditionalStatements()) {
            DfLogger.debug(this, "Evaluating the condition {0} with expression {1} to resolve the performer", new String[]{
                    conditionalStatement.getName(),
                    conditionalStatement.getCondition().getRuntimeExpression()}, null);
            // A DfException from evaluation is logged and rethrown, which ends resolution even if
            // a later condition would have matched.
            try {
                if (ExpressionEvaluatorUtils.evaluateBooleanExpression(session, resolutionContext.getExecutionContext(), conditionalStatement.getCondition())) {
                    performerResolutionList = conditionalStatement.getPerformerResolutions();
                    break;
                }
            } catch (DfException e) {
                DfLogger.error(this, "Error occurred in evaluating the condition {0} with expression {1} to resolve the performer", new String[]{
                        conditionalStatement.getName(),
                        conditionalStatement.getCondition().getRuntimeExpression()}, null);
                throw new PerformerCouldNotBeResolvedException("Error occurred in evaluating the condition " + conditionalStatement.getName() + " with expression" + conditionalStatement.getCondition().getRuntimeExpression() + " to resolve the performer", e);
            }
        }
        List<String> performers = new ArrayList<>();
        // Duplicates across resolutions are kept, and an exception from any resolution ends the
        // whole call.
        for(PerformerResolution performerResolution : performerResolutionList) {
            performers.addAll(performerResolution.resolvePerformers(session, resolutionContext));
        }
        return performers;
    }

    /**
     * Holds one branch: its name, used in log and error messages; the condition; and the
     * resolutions to run when the condition is true.
     */
    public static class ConditionalStatement {
        ExpressionRuntime condition;
        List<PerformerResolution> performerResolutions;
        String name;

        public ExpressionRuntime getCondition() {
            return condition;
        }

        public List<PerformerResolution> getPerformerResolutions() {
            return performerResolutions;
        }

        public String getName() {
            return name;
        }

        public ConditionalStatement(String name, ExpressionRuntime condition, List<PerformerResolution> performerResolutions) {
            this.name = name;
            this.condition = condition;
            this.performerResolutions = performerResolutions;
        }
    }

    /**
     * Collects the three values through setters that return the builder for chaining. Any value
     * left unset stays null in the created statement.
     */
    public static class ConditionalStatementBuilder {
        private String name;
        private ExpressionRuntime condition;
        private List<PerformerResolution> performerResolutions;

        public ConditionalStatementBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ConditionalStatementBuilder setExpressionRuntime(ExpressionRuntime condition) {
            this.condition = condition;
            return this;
        }

        public ConditionalStatementBuilder setPerformerResolutions(List<PerformerResolution> performerResolutions) {
            this.performerResolutions = performerResolutions;
            return this;
        }

        public ConditionalStatement createConditionalStatement() {
            return new ConditionalStatement(name, condition, performerResolutions);
        }
    }
}
