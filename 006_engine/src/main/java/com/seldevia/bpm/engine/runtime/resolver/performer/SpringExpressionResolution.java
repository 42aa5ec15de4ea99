/*
 * Turns a runtime expression into performer names by evaluating it against the resolution
 * context's execution context with the given session. A repository error during evaluation is
 * rethrown as PerformerCouldNotBeResolvedException carrying the expression text. The result is
 * then normalised into a list of strings.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.utils.ExpressionEvaluatorUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @Intro: {@link SpringExpressionResolution} As the name states, resolution of
 *         performers will happen by SpringExpressions
 * 
 */

public class SpringExpressionResolution implements PerformerResolution {

	private ExpressionRuntime expression;

	public ExpressionRuntime getExpression() {
		return expression;
	}

	public SpringExpressionResolution(final ExpressionRuntime expression) {
		this.expression = expression;
	}

	/**
	 * @ResponsibilityOf : evaluateExpression, will get the expression and will
	 *                   resolve that expression in reference to performer and
	 *                   execution context
	 */
	@Override
	public List<String> resolvePerformers(final IDfSession session, final PerformerResolutionContext performerResolutionContext) throws PerformerCouldNotBeResolvedException {
		Object retObject = null;
		try {
			retObject = ExpressionEvaluatorUtils.evaluateExpression(session, performerResolutionContext.getExecutionContext(), this.getExpression());
		} catch (DfException e) {
			throw new PerformerCouldNotBeResolvedException("Error occurred in resolving performer from the expression " + this.getExpression().getRuntimeExpression(), e);
		}
		// A null result means no performers and yields an immutable empty list. An ArrayList is
		// returned as is, without checking its element types. Any other value is cast to String,
		// so a result of another type raises ClassCastException, which is not wrapped.
		if (retObject == null) {
			return Collections.emptyList();
		} else if (retObject instanceof ArrayList) {
			return (ArrayList<String>) retObject;
		} else {
			return Arrays.asList((String) retObject);
		}
	}

}
