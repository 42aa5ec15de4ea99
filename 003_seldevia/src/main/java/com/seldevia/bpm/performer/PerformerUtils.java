/*
 * Loads an activity's performer conditions into Condition objects and writes them back. Loading
 * first groups the per-user rows by condition name, then attaches a parsed expression to each
 * named condition. Saving removes all existing conditions from the activity and then adds every
 * condition in the given list again. The EXCEPTIONAL condition never carries an expression: it is
 * skipped when expressions are loaded and saved with a null statement.
 */
package com.seldevia.bpm.performer;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final public class PerformerUtils {
    private static final String EXPN_CONDITION_NAME = "EXCEPTIONAL";

    private PerformerUtils() {
    }
    
    public static List<Condition> loadConditions(IDfProcessEx process, IDfActivityEx activity) throws DfException {
        // Assertions guard the arguments only when assertions are enabled.
        assert (activity != null && process != null) : "Activity / Process cannot be null";
        List<Condition> conditions = createConditions(process, activity);
        // The order matters: the expression step finds each Condition by name in the list built
        // here. Every name it sees comes from the same rows, so the lookup finds a match.
        handleDmFuncExprStyleCondition(activity, process, conditions);
        return conditions;
    }

    public static void saveConditions(IDfProcessEx process, IDfActivityEx activity, List<Condition> conditions) throws DfException {
        assert (process != null && activity != null) : "Process / Activity cannot be null";
        assert (conditions != null) : "Conditions cannot be null";

        // Everything is removed first, so the given list fully replaces the stored conditions. Any
        // condition missing from the list is dropped. removeAllCondition already saves the
        // activity.
        ActivityUtils.removeAllCondition(activity);

        for (Condition condition : conditions) {
            IDfList userList = condition.getUsersAsIDfList(process);
            String statement = null;
            if (!EXPN_CONDITION_NAME.equals(condition.getName())) {
                // Leading and trailing whitespace is trimmed before storing. A null or empty
                // statement is passed on as it is.
                statement = ExpressionUtils.getStatementAsString(process, condition.getExpression(), true);
                if (!StringUtils.isEmpty(statement)) {
                    // Remove leading and trailing spaces
                    statement = statement.trim();
                }
            }

            // One call per condition stores the name, the statement and all of its users together.
            activity.addPerformerCondition(condition.getName(), statement, userList);
        }
    }

    private static void handleDmFuncExprStyleCondition(IDfActivityEx activity, IDfProcessEx process, List<Condition> conditions) throws DfException {
        // Names are deduplicated in first-seen order because several rows share one condition
        // name.
        String[] condNames = getUniqueConditionNames(activity);

        IDfId condId = activity.getPerformerConditionId();
        // Without a performer condition id there are no stored expressions, so every condition
        // keeps the empty expression from createConditions.
        if (condId == null || condId.isNull()) {
            return;
        }

        for (String conditionName : condNames) {
            if (conditionName.equals(EXPN_CONDITION_NAME)) {
                continue;
            }

            // Complex Expression of the Dm_Function_Expr type
            String expressionStr = activity.getPerformerCondition(conditionName);
            if (StringUtils.isEmpty(expressionStr)) {
                continue;
            }

            ExpressionContainer complexExpression = ExpressionUtils.getExpressionFromStatement(expressionStr, process, activity);

            // A name-only Condition serves as the search key, relying on name-based equals.
            Condition condition = conditions.get(conditions.indexOf(new Condition(conditionName)));
            condition.setComplexExpression(complexExpression);
        }
    }

    /**
     * Row names A, A, B give [A, B]. The LinkedHashSet removes repeats but keeps the order in
     * which names first appear.
     */
    private static String[] getUniqueConditionNames(IDfActivityEx activity) throws DfException {
        Set<String> conditionNames = new LinkedHashSet<String>();
        for (int i = 0; i < activity.getPerformerConditionCount(); i++) {
            conditionNames.add(activity.getPerformerConditionName(i));
        }

        return conditionNames.toArray(new String[conditionNames.size()]);
    }

    /**
     * Each row pairs one condition name with one user. Rows (A,u1), (B,u2), (A,u3) give [A{u1,u3},
     * B{u2}], with conditions in first-seen order and users in row order. contains and indexOf
     * scan the list, so the cost grows with rows × conditions.
     */
    private static List<Condition> createConditions(IDfProcessEx process, IDfActivityEx actObj) throws DfException {
        List<Condition> conditions = new ArrayList<Condition>();

        // Group the performer users by condition name
        for (int i = 0; i < actObj.getPerformerConditionCount(); i++) {
            String cName = actObj.getPerformerConditionName(i);
            String uName = actObj.getPerformerConditionUser(i);
            Condition condition = new Condition(cName);

            Condition existingCondition;
            if (conditions.contains(condition)) {
                existingCondition = conditions.get(conditions.indexOf(condition));
            } else {
                conditions.add(condition);
                existingCondition = condition;
            }
            existingCondition.addUser(process, uName);
        }

        return conditions;
    }

}
