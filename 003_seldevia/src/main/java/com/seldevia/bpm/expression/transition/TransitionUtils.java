/*
 * Converts between an activity's stored route cases and a list of Condition objects. Loading first
 * builds one Condition per distinct name, with its output ports. It then fills expressions either
 * from transition condition objects (predicate style) or by parsing each route case's statement
 * string. Saving deletes all route cases and writes each Condition back, choosing predicate style
 * when any condition holds an XPath expression. The condition named EXCEPTIONAL never gets an
 * expression in either direction.
 */
package com.seldevia.bpm.expression.transition;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.Expression;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.SimpleExpression;
import com.seldevia.bpm.expression.XPathExpression;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TransitionUtils {

	/**
	 * The route-case name whose expression is skipped on load and saved as a null statement in
	 * string style.
	 */
	private static final String EXPN_CONDITION_NAME = "EXCEPTIONAL";

	private TransitionUtils() {
	}

	public static List<Condition> loadConditions(IDfProcessEx process, IDfActivityEx activity) throws DfException {
		assert activity != null && process != null : "Activity / Process cannot be null";

		// Must run before the handlers, because they look up these conditions by name and attach
		// expressions to them.
		List<Condition> conditions = createConditions(activity);

		if (ActivityUtils.isPredicateStyleCondition(activity)) {
			handlePredicateStyleConditions(activity, process, conditions);
		} else {
			handleDmFuncExprStyleCondition(activity, process, conditions);
		}
		return conditions;

	}

	public static void saveConditions(IDfProcessEx process, IDfActivityEx activity, List<Condition> conditions) throws DfException {
		assert process != null && activity != null : "Process / Activity cannot be null";
		assert conditions != null : "Conditions cannot be null";
		// Remove all existing Output Expressions
		ActivityUtils.removeAllTransitionCondition(activity);

		// The style comes from the conditions' own expressions rather than from the activity,
		// whose route cases were just removed.
		boolean isPredicateStyle = ConditionStyle.PREDICATE_STYLE == getConditionStyle(conditions);

		for (Condition condition : conditions) {
			IDfList portList = condition.getOutputPortsAsIDfList();
			if (isPredicateStyle) {
				IDfList exprList = ExpressionUtils.getStatementAsList(process, activity, condition.getExpression());
				activity.addConditionRouteCase(condition.getName(), exprList, portList);
			} else {
				String statement = null;
				// EXCEPTIONAL keeps a null statement. Other statements are trimmed only when
				// non-empty.
				if (!EXPN_CONDITION_NAME.equals(condition.getName())) {
					statement = ExpressionUtils.getStatementAsString(process, condition.getExpression(), true);
					if (!StringUtils.isEmpty(statement)) {
						statement = statement.trim();
					}
				}
				activity.addRouteCase(condition.getName(), statement, portList);
			}

		}
	}

	/**
	 * A single XPath expression in any condition makes the whole list predicate style. An empty
	 * list gives DM_FUNC_EXPR_STYLE.
	 */
	private static ConditionStyle getConditionStyle(List<Condition> conditions) {

		for (Condition condition : conditions) {
			if (condition.isAnyExpressionPredicateStyle()) {
				return ConditionStyle.PREDICATE_STYLE;
			}
		}
		return ConditionStyle.DM_FUNC_EXPR_STYLE;

	}

	public enum ConditionStyle {
		DM_FUNC_EXPR_STYLE, PREDICATE_STYLE
	}

	private static void handlePredicateStyleConditions(IDfActivityEx actObj, IDfProcessEx process, List<Condition> conditions) throws DfException {

		for (Condition condition : conditions) {
			// no need to process the exceptional condition
			if (EXPN_CONDITION_NAME.equals(condition.getName())) {
				continue;
			}
			IDfList conds = actObj.getConditions(condition.getName());
			if (conds == null) {
				continue;
			}
			// A condition with no entries still has its expression replaced by this empty
			// container.
			ExpressionContainer complexExpression = new ExpressionContainer();

			for (int j = 0; j < conds.getCount(); j++) {
				Expression expression;
				Object transObj = conds.get(j);
				// A nested list is numbered by its own index k, so its first entry gets OR and the
				// rest AND. For example, conds [[a,b], c] gives a OR, b AND, c AND (c is at j=1).
				if (transObj instanceof IDfList) {
					IDfList oredList = (IDfList) transObj;
					for (int k = 0; k < oredList.getCount(); k++) {
						IDfTransitionCondition condObj = (IDfTransitionCondition) oredList.get(k);
						expression = getExpression(k, process, condObj);
						complexExpression.addExpression(expression);
					}
				} else if (transObj instanceof IDfTransitionCondition) {
					IDfTransitionCondition condObj = (IDfTransitionCondition) transObj;
					expression = getExpression(j, process, condObj);
					complexExpression.addExpression(expression);
				}
			}
			condition.setExpression(complexExpression);
		}
	}

	/**
	 * Index 0 maps to OR and any other index to AND. Attribute-value conditions become
	 * SimpleExpression, XPath conditions become XPathExpression, and any other type throws
	 * IllegalArgumentException.
	 */
	private static Expression getExpression(int index, IDfProcessEx process, IDfTransitionCondition condObj) throws DfException {
		Expression expression;
		ConditionalOperator conditionalOperator;
		if (index == 0) {
			conditionalOperator = ConditionalOperator.OR;
		} else {
			conditionalOperator = ConditionalOperator.AND;
		}
		if (condObj instanceof IDfAttributeValueCondition) {
			expression = new SimpleExpression(process, (IDfAttributeValueCondition) condObj, conditionalOperator);
		} else if (condObj instanceof IDfXPathCondition) {
			expression = new XPathExpression(conditionalOperator, (IDfXPathCondition) condObj);
		} else {
			throw new IllegalArgumentException("Unsupported Tranistion condition: " + condObj);
		}
		return expression;
	}

	private List<String> getAsList(IDfList list) throws DfException {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			values.add(list.getString(i));
		}
		return values;

	}
	private static void handleDmFuncExprStyleCondition(IDfActivityEx activity, IDfProcessEx process, List<Condition> conditions) throws DfException {

		// Repeated names are collapsed first, so each route case is parsed once even when it spans
		// several ports.
		String[] condNames = getUniqueConditionNames(activity);
		IDfId condId = activity.getConditionId();
		// Without a condition id the method returns early, and every condition keeps the empty
		// expression that getExpression supplies.
		if (condId == null || condId.isNull()) {
			return;
		}
		for (String conditionName : condNames) {
			if (conditionName.equals(EXPN_CONDITION_NAME)) {
				continue;
			}
			String expressionStr = activity.getRouteCaseCondition(conditionName);
			if (StringUtils.isEmpty(expressionStr)) {
				continue;
			}
			ExpressionContainer complexExpression = ExpressionUtils.getExpressionFromStatement(expressionStr, process, activity);
			// The name comes from the same getConditionName calls that createConditions used, so
			// indexOf finds the matching Condition through name equality.
			Condition condition = conditions.get(conditions.indexOf(new Condition(conditionName)));
			condition.setExpression(complexExpression);
		}
	}

	private static String[] getUniqueConditionNames(IDfActivityEx activity) throws DfException {
		// LinkedHashSet drops repeats but keeps first-seen order.
		Set<String> conditionNames = new LinkedHashSet<String>();
		for (int i = 0; i < activity.getConditionCount(); i++) {
			conditionNames.add(activity.getConditionName(i));
		}
		return conditionNames.toArray(new String[conditionNames.size()]);

	}

	private static List<Condition> createConditions(IDfActivityEx actObj) throws DfException {
		List<Condition> conditions = new ArrayList<Condition>();

		// Each row pairs a condition name with one port, and rows sharing a name merge. For
		// example, rows (A,p1), (A,p2), (B,p3) give A with [p1,p2] and B with [p3].
		for (int i = 0; i < actObj.getConditionCount(); i++) {
			String cName = actObj.getConditionName(i);
			String pName = actObj.getConditionPort(i);
			Condition condition = new Condition(cName);
			Condition existingCondition;
			if (conditions.contains(condition)) {
				existingCondition = conditions.get(conditions.indexOf(condition));
			} else {
				conditions.add(condition);
				existingCondition = condition;
			}

			// A port that is not of output type is only logged. Its condition is still kept, even
			// if it ends up with no ports.
			if (ActivityUtils.isOutputPortType(actObj, pName)) {
				existingCondition.addPort(pName);
			} else {
				DfLogger.warn(TransitionUtils.class, "Output port {0} is not an output port for transition in activity {1}", new Object[] {
				        pName, actObj.getObjectName() }, null);
			}
		}
		return conditions;
	}

}
