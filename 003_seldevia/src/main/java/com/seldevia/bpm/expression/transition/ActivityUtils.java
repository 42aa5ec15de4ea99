/*
 * Static helpers that read an activity's port types and route-case style, and delete every named
 * route case from an activity; TransitionUtils uses them when it loads and saves conditions.
 */
package com.seldevia.bpm.expression.transition;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

  private ActivityUtils() {
  }

  public static boolean isOutputPortType(IDfActivityEx activity, String pName) throws DfException {
    // A result of -1 means the name was not found, and the check short-circuits before getPortType
    // can be given that index.
    int index = activity.findString("r_port_name", pName);
    return (index != -1 && "OUTPUT".equals(activity.getPortType(index)));
  }

  public static boolean isPredicateStyleCondition(IDfActivityEx actObj) throws DfException {
    return !actObj.hasCompatibilityRouteCases();
  }

  public static void removeAllTransitionCondition(IDfActivity actObj) throws DfException {
    if (actObj.getConditionCount() > 0) {
      List<String> conditions = new ArrayList<String>();
      String allCondition = actObj.getAllRepeatingStrings("r_condition_name", ",");
      // Empty names are skipped, and each name is removed only once. For example, "a,,b,a" removes
      // a, then b.
      for (String condition : allCondition.split(",")) {
        if (!conditions.contains(condition) && !StringUtils.isEmpty(condition)) {
          conditions.add(condition);
          actObj.removeRouteCase(condition);
        }
        actObj.save();
      }
    }
  }
}
