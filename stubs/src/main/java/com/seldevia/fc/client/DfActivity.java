// Stands in for the outside repository client library (com.seldevia.fc): an activity definition (dm_activity) kept in its stored
// attributes: ports r_port_* and packages r_package_* as one table (a row per port and package), performer performer_*,
// trigger trigger_*, method exec_*, transition transition_*, route cases r_condition_* (statements in a dm_cond_expr object
// named by r_condition_id, predicates in dmc_transition_condition objects named by r_predicate_id), performer conditions
// r_performer_cond_*, timers pre_timer_* / post_timer_*, definition state r_definition_state (0 draft, 1 validated, 2 installed).
package com.seldevia.fc.client;

import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.bpm.impl.transition.AttributeValueCondition;
import com.seldevia.fc.bpm.impl.transition.XPathCondition;
import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DfActivity extends DfSysObject implements IDfActivity {
    private static final String[] PACKAGE_ATTRS = {"r_package_name", "r_package_oprtn", "r_package_id", "r_package_label",
        "r_package_type", "r_package_report_flag", "r_package_flag"};

    /** Whether activities of the repository keep package flags (r_package_flag). */
    public static boolean isPackageFlagSupported(IDfSession session) throws DfException {
        return session.getType("dm_activity").findTypeAttrIndex("r_package_flag") >= 0;
    }

    // ---- definition state

    public String getDefinitionState() throws DfException {
        return String.valueOf(getInt("r_definition_state"));
    }

    private void state(int state) throws DfException {
        setInt("r_definition_state", state);
        save();
    }

    /** An activity is valid with a name. */
    public void validate() throws DfException {
        if (getObjectName() == null || getObjectName().length() == 0)
            throw new DfException("DM_ACTIVITY_E_NO_NAME: an activity needs a name");
        if (getInt("r_definition_state") == 0)
            state(1);
    }

    public void invalidate() throws DfException {
        state(0);
    }

    public void install() throws DfException {
        if (getInt("r_definition_state") == 0)
            validate();
        state(2);
    }

    public void uninstall() throws DfException {
        state(1);
    }

    // ---- ports and packages

    public void addPort(String name, String type) throws DfException {
        if (findString("r_port_name", name) >= 0)
            throw new DfException("DM_ACTIVITY_E_PORT_EXISTS: port " + name + " already exists");
        appendString("r_port_name", name);
        appendString("r_port_type", type);
        setPackage(getPortCount() - 1, "", null, null, null, null, 0, 0);
    }

    /** Drops every row of the port. */
    public void removePort(String name) throws DfException {
        if (findString("r_port_name", name) < 0)
            throw new DfException("DM_ACTIVITY_E_NO_PORT: no port " + name);
        for (int i = getPortCount() - 1; i >= 0; i--)
            if (name.equals(getPortName(i))) {
                remove("r_port_name", i);
                remove("r_port_type", i);
                for (String attr : PACKAGE_ATTRS)
                    remove(attr, i);
            }
    }

    public int getPortCount() throws DfException {
        return getValueCount("r_port_name");
    }

    public String getPortName(int index) throws DfException {
        return getRepeatingString("r_port_name", index);
    }

    public String getPortType(int index) throws DfException {
        return getRepeatingString("r_port_type", index);
    }

    /** Argument order as the callers give it: port, package name, package type, id, label, operation. */
    public void addPackageInfo(String outputPort, String name, String type, IDfId id, String label, String operation) throws DfException {
        addPackageInfoEx(outputPort, name, type, id, label, operation, 0, 0);
    }

    public void addPackageInfoEx(String outputPort, String name, String type, IDfId id, String label, String operation, int packageFlag) throws DfException {
        addPackageInfoEx(outputPort, name, type, id, label, operation, packageFlag, 0);
    }

    /** Fills the port's row that has no package yet, or adds a row repeating the port's name and type. */
    public void addPackageInfoEx(String outputPort, String name, String type, IDfId id, String label, String operation, int packageFlag, int reportFlag) throws DfException {
        int port = findString("r_port_name", outputPort);
        if (port < 0)
            throw new DfException("DM_ACTIVITY_E_NO_PORT: no port " + outputPort);
        int row = port;
        while (row < getPortCount() && !(outputPort.equals(getPortName(row)) && getPackageName(row).length() == 0))
            row++;
        if (row == getPortCount()) {
            appendString("r_port_name", outputPort);
            appendString("r_port_type", getPortType(port));
        }
        setPackage(row, name, operation, id, label, type, packageFlag, reportFlag);
    }

    private void setPackage(int row, String name, String operation, IDfId id, String label, String type, int packageFlag, int reportFlag) throws DfException {
        setRepeatingString("r_package_name", row, name);
        setRepeatingString("r_package_oprtn", row, operation == null ? "" : operation);
        setRepeatingId("r_package_id", row, id == null ? DfId.DF_NULLID : id);
        setRepeatingString("r_package_label", row, label == null ? "" : label);
        setRepeatingString("r_package_type", row, type == null ? "" : type);
        setRepeatingInt("r_package_report_flag", row, reportFlag);
        setRepeatingInt("r_package_flag", row, packageFlag);
    }

    public int getPackageCount() throws DfException {
        return getValueCount("r_package_name");
    }

    public String getPackageName(int index) throws DfException {
        return getRepeatingString("r_package_name", index);
    }

    public String getPackageType(int index) throws DfException {
        return getRepeatingString("r_package_type", index);
    }

    public String getPackageLabel(int index) throws DfException {
        return getRepeatingString("r_package_label", index);
    }

    public int getPackageFlag(int index) throws DfException {
        return getRepeatingInt("r_package_flag", index);
    }

    public int getPackageReportFlag(int index) throws DfException {
        return getRepeatingInt("r_package_report_flag", index);
    }

    /** One row per package and port: the package attributes of the activity (rows of a port without a package left out). */
    public IDfCollection getPackagesMetaData() throws DfException {
        List<AttrDef> columns = new ArrayList<AttrDef>();
        for (String attr : PACKAGE_ATTRS)
            columns.add(new AttrDef(attr, getAttrDataType(attr), false, 0));
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        for (int i = 0; i < getPackageCount(); i++) {
            if (getPackageName(i).length() == 0)
                continue;
            List<ArrayList<Object>> row = new ArrayList<ArrayList<Object>>();
            for (String attr : PACKAGE_ATTRS) {
                IDfId id = attr.equals("r_package_id") ? getRepeatingId(attr, i) : null;
                row.add(new ArrayList<Object>(Arrays.asList(id != null ? (Object) id.getId()
                        : getAttrDataType(attr) == 1 ? (Object) getRepeatingInt(attr, i) : getRepeatingString(attr, i))));
            }
            rows.add(row);
        }
        return new DfCollection(getSession(), columns, rows);
    }

    // ---- simple settings

    public void setPrivate(boolean privateActivity) throws DfException { setBoolean("is_private", privateActivity); }
    public int getTriggerThreshold() throws DfException { return getInt("trigger_threshold"); }
    public void setTriggerThreshold(int count) throws DfException { setInt("trigger_threshold", count); }
    public String getTriggerEvent() throws DfException { return getString("trigger_event"); }
    public void setTriggerEvent(String eventName) throws DfException { setString("trigger_event", eventName); }
    public int getPreTimer() throws DfException { return getInt("pre_timer"); }
    public void setPreTimer(int timer) throws DfException { setInt("pre_timer", timer); }
    public int getPostTimer() throws DfException { return getInt("post_timer"); }
    public void setPostTimer(int timer) throws DfException { setInt("post_timer", timer); }
    public boolean isRepeatableInvoke() throws DfException { return getBoolean("repeatable_invoke"); }
    public void setRepeatableInvoke(boolean repeat) throws DfException { setBoolean("repeatable_invoke", repeat); }
    public int getExecType() throws DfException { return getInt("exec_type"); }
    public void setExecType(int execType) throws DfException { setInt("exec_type", execType); }
    public IDfId getExecMethodId() throws DfException { return getId("exec_method_id"); }
    public void setExecMethodId(IDfId id) throws DfException { setId("exec_method_id", id); }
    public boolean isExecSaveResults() throws DfException { return getBoolean("exec_save_results"); }
    public void setExecSaveResults(boolean saveResults) throws DfException { setBoolean("exec_save_results", saveResults); }
    public int getExecTimeOut() throws DfException { return getInt("exec_time_out"); }
    public void setExecTimeOut(int timeout) throws DfException { setInt("exec_time_out", timeout); }
    public int getExecErrHandling() throws DfException { return getInt("exec_err_handling"); }
    public void setExecErrHandling(int errHandling) throws DfException { setInt("exec_err_handling", errHandling); }
    public int getExecRetryMax() throws DfException { return getInt("exec_retry_max"); }
    public void setExecRetryMax(int retryMax) throws DfException { setInt("exec_retry_max", retryMax); }
    public int getExecRetryInterval() throws DfException { return getInt("exec_retry_interval"); }
    public void setExecRetryInterval(int retryInterval) throws DfException { setInt("exec_retry_interval", retryInterval); }
    public int getExecSubtype() throws DfException { return getInt("exec_subtype"); }
    public void setExecSubtype(int execSubtype) throws DfException { setInt("exec_subtype", execSubtype); }
    public int getPerformerType() throws DfException { return getInt("performer_type"); }
    public void setPerformerType(int performerType) throws DfException { setInt("performer_type", performerType); }
    public int getPerformerFlag() throws DfException { return getInt("performer_flag"); }
    public void setPerformerFlag(int flags) throws DfException { setInt("performer_flag", flags); }
    public int getTransitionType() throws DfException { return getInt("transition_type"); }
    public void setTransitionType(int transitionType) throws DfException { setInt("transition_type", transitionType); }
    public boolean getSignoffRequired() throws DfException { return getBoolean("sign_off_required"); }
    public void setSignoffRequired(boolean signoffRequired) throws DfException { setBoolean("sign_off_required", signoffRequired); }
    public int getResolveType() throws DfException { return getInt("resolve_type"); }
    public void setResolveType(int resolveType) throws DfException { setInt("resolve_type", resolveType); }
    public String getResolvePackageName() throws DfException { return getString("resolve_pkg_name"); }
    public void setResolvePackageName(String packageName) throws DfException { setString("resolve_pkg_name", packageName); }
    public int getTransitionMaxOutputCount() throws DfException { return getInt("transition_max_output_cnt"); }
    public void setTransitionMaxOutputCount(int count) throws DfException { setInt("transition_max_output_cnt", count); }
    public int getTransitionEvalCount() throws DfException { return getInt("transition_eval_cnt"); }
    public void setTransitionEvalCount(int count) throws DfException { setInt("transition_eval_cnt", count); }
    public int getTransitionFlag() throws DfException { return getInt("transition_flag"); }
    public void setTransitionFlag(int transitionFlag) throws DfException { setInt("transition_flag", transitionFlag); }
    public String getTaskSubject() throws DfException { return getString("task_subject"); }
    public void setTaskSubject(String taskSubject) throws DfException { setString("task_subject", taskSubject); }

    /** The first performer name (performer_name is repeating: a list of users or groups). */
    public String getPerformerName() throws DfException {
        return getValueCount("performer_name") == 0 ? "" : getRepeatingString("performer_name", 0);
    }

    public void setPerformerName(String name) throws DfException {
        removeAll("performer_name");
        appendString("performer_name", name);
    }

    public int getPerformerNameCount() throws DfException {
        return getValueCount("performer_name");
    }

    public String getRepeatingPerformerName(int index) throws DfException {
        return getRepeatingString("performer_name", index);
    }

    // ---- route cases (statements) and performer conditions, each kept in a dm_cond_expr object

    private IDfPersistentObject expressions(String idAttr, boolean create) throws DfException {
        IDfId id = getId(idAttr);
        if (id != null && !id.isNull())
            return getSession().getObject(id);
        if (!create)
            return null;
        IDfPersistentObject expr = getSession().newObject("dm_cond_expr");
        expr.save();
        setId(idAttr, expr.getObjectId());
        return expr;
    }

    private static String expression(IDfPersistentObject expr, String label) throws DfException {
        int index = expr == null ? -1 : expr.findString("cond_name", label);
        return index < 0 ? null : expr.getRepeatingString("cond_text", index);
    }

    private static void removeExpression(IDfPersistentObject expr, String label) throws DfException {
        int index = expr == null ? -1 : expr.findString("cond_name", label);
        if (index >= 0) {
            expr.remove("cond_name", index);
            expr.remove("cond_text", index);
            expr.save();
        }
    }

    private void removeRows(String nameAttr, String valueAttr, String label) throws DfException {
        for (int i = getValueCount(nameAttr) - 1; i >= 0; i--)
            if (label.equals(getRepeatingString(nameAttr, i))) {
                remove(nameAttr, i);
                remove(valueAttr, i);
            }
    }

    public void addRouteCase(String routeCaseLabel, String condition, IDfList toPorts) throws DfException {
        for (int i = 0; i < toPorts.getCount(); i++) {
            appendString("r_condition_name", routeCaseLabel);
            appendString("r_condition_port", toPorts.getString(i));
        }
        IDfPersistentObject expr = expressions("r_condition_id", true);
        expr.appendString("cond_name", routeCaseLabel);
        expr.appendString("cond_text", condition == null ? "" : condition);
        expr.save();
    }

    public void removeRouteCase(String routeCaseLabel) throws DfException {
        removeRows("r_condition_name", "r_condition_port", routeCaseLabel);
        removeExpression(expressions("r_condition_id", false), routeCaseLabel);
        for (int i = getValueCount("r_predicate_route") - 1; i >= 0; i--)
            if (routeCaseLabel.equals(getRepeatingString("r_predicate_route", i))) {
                IDfPersistentObject predicate = getSession().getObject(getRepeatingId("r_predicate_id", i));
                if (predicate != null)
                    predicate.destroy();
                remove("r_predicate_route", i);
                remove("r_predicate_group", i);
                remove("r_predicate_id", i);
            }
    }

    public String getRouteCaseCondition(String routeCaseLabel) throws DfException {
        return expression(expressions("r_condition_id", false), routeCaseLabel);
    }

    public IDfId getConditionId() throws DfException {
        return getId("r_condition_id");
    }

    public int getConditionCount() throws DfException {
        return getValueCount("r_condition_name");
    }

    public String getConditionName(int index) throws DfException {
        return getRepeatingString("r_condition_name", index);
    }

    public String getConditionPort(int index) throws DfException {
        return getRepeatingString("r_condition_port", index);
    }

    /**
     * A route case of conditions: each entry of the list is a condition, or a list of conditions of which any may hold (a null
     * list: none, as an "otherwise" route has); every condition is stored as a dmc_transition_condition, named by r_predicate_id
     * with its route case and entry index.
     */
    public void addConditionRouteCase(String routeCaseLabel, IDfList conditions, IDfList toPorts) throws DfException {
        for (int i = 0; i < toPorts.getCount(); i++) {
            appendString("r_condition_name", routeCaseLabel);
            appendString("r_condition_port", toPorts.getString(i));
        }
        for (int i = 0; conditions != null && i < conditions.getCount(); i++) {
            Object entry = conditions.get(i);
            List<Object> ored = new ArrayList<Object>();
            if (entry instanceof IDfList)
                for (int k = 0; k < ((IDfList) entry).getCount(); k++)
                    ored.add(((IDfList) entry).get(k));
            else
                ored.add(entry);
            for (Object c : ored) {
                appendString("r_predicate_route", routeCaseLabel);
                appendInt("r_predicate_group", i);
                appendId("r_predicate_id", storeCondition((IDfTransitionCondition) c));
            }
        }
    }

    private IDfId storeCondition(IDfTransitionCondition c) throws DfException {
        IDfPersistentObject o = getSession().newObject("dmc_transition_condition");
        o.setString("r_object_alias", c.getObjectAlias());
        o.setInt("r_relational_op", c.getRelationalOperator());
        if (c instanceof IDfAttributeValueCondition) {
            IDfAttributeValueCondition a = (IDfAttributeValueCondition) c;
            o.setString("r_attribute_name", a.getAttributeName());
            o.setInt("r_repeating_attr_flag", a.getRepeatingAttributeFlag());
            int type = a.getValue().getDataType();
            o.setInt("r_value_type", type);
            String[] valueAttrs = {"r_boolean_value", "r_int_value", "r_string_value", "r_id_value", "r_time_value", "r_double_value"};
            o.setValue(valueAttrs[type], a.getValue());
        } else {
            IDfXPathCondition x = (IDfXPathCondition) c;
            o.setString("r_xpath_expression", x.getXPathExpression());
            o.setString("r_xpath_value", x.getXPathValue());
            o.setString("r_xpath_datatype", x.getXSchemaDatatype());
        }
        o.save();
        return o.getObjectId();
    }

    private IDfTransitionCondition loadCondition(IDfId id) throws DfException {
        IDfPersistentObject o = getSession().getObject(id);
        IDfTransitionCondition c;
        if (o.getString("r_attribute_name").length() > 0) {
            AttributeValueCondition a = new AttributeValueCondition();
            a.setAttributeName(o.getString("r_attribute_name"));
            a.setRepeatingAttributeFlag(o.getInt("r_repeating_attr_flag"));
            String[] valueAttrs = {"r_boolean_value", "r_int_value", "r_string_value", "r_id_value", "r_time_value", "r_double_value"};
            a.setValue(o.getValue(valueAttrs[o.getInt("r_value_type")]));
            c = a;
        } else {
            XPathCondition x = new XPathCondition();
            x.setXPathExpression(o.getString("r_xpath_expression"));
            x.setXPathValue(o.getString("r_xpath_value"));
            x.setXSchemaDatatype(o.getString("r_xpath_datatype"));
            c = x;
        }
        c.setObjectAlias(o.getString("r_object_alias"));
        c.setRelationalOperator(o.getInt("r_relational_op"));
        return c;
    }

    /** The route case's conditions as given to addConditionRouteCase, or null when it has none. */
    public IDfList getConditions(String routeCaseLabel) throws DfException {
        IDfList result = null;
        int lastGroup = -1;
        IDfList group = null;
        for (int i = 0; i < getValueCount("r_predicate_route"); i++) {
            if (!routeCaseLabel.equals(getRepeatingString("r_predicate_route", i)))
                continue;
            if (result == null)
                result = new DfList();
            int g = getRepeatingInt("r_predicate_group", i);
            IDfTransitionCondition c = loadCondition(getRepeatingId("r_predicate_id", i));
            if (g != lastGroup) {
                group = new DfList();
                result.append(group);
                lastGroup = g;
            }
            group.append(c);
        }
        IDfList flat = result == null ? null : new DfList();
        for (int i = 0; result != null && i < result.getCount(); i++) {
            IDfList g = (IDfList) result.get(i);
            flat.append(g.getCount() == 1 ? g.get(0) : g);
        }
        return flat;
    }

    /** Route cases written as statements (addRouteCase) rather than as conditions. */
    public boolean hasCompatibilityRouteCases() throws DfException {
        IDfPersistentObject expr = expressions("r_condition_id", false);
        return expr != null && expr.getValueCount("cond_name") > 0;
    }

    public IDfAttributeValueCondition newAttributeValueCondition() throws DfException {
        return new AttributeValueCondition();
    }

    public IDfXPathCondition newXPathCondition() throws DfException {
        return new XPathCondition();
    }

    public void addPerformerCondition(String conditionName, String conditionText, IDfList performers) throws DfException {
        for (int i = 0; i < performers.getCount(); i++) {
            appendString("r_performer_cond_name", conditionName);
            appendString("r_performer_cond_user", performers.getString(i));
        }
        IDfPersistentObject expr = expressions("r_performer_cond_id", true);
        expr.appendString("cond_name", conditionName);
        expr.appendString("cond_text", conditionText == null ? "" : conditionText);
        expr.save();
    }

    public void removePerformerCondition(String conditionName) throws DfException {
        removeRows("r_performer_cond_name", "r_performer_cond_user", conditionName);
        removeExpression(expressions("r_performer_cond_id", false), conditionName);
    }

    public IDfList getPerformerConditionNames() throws DfException {
        IDfList names = new DfList();
        for (int i = 0; i < getPerformerConditionCount(); i++)
            if (names.findString(getPerformerConditionName(i)) < 0)
                names.appendString(getPerformerConditionName(i));
        return names;
    }

    public String getPerformerCondition(String conditionName) throws DfException {
        return expression(expressions("r_performer_cond_id", false), conditionName);
    }

    public int getPerformerConditionCount() throws DfException {
        return getValueCount("r_performer_cond_name");
    }

    public String getPerformerConditionName(int index) throws DfException {
        return getRepeatingString("r_performer_cond_name", index);
    }

    public String getPerformerConditionUser(int index) throws DfException {
        return getRepeatingString("r_performer_cond_user", index);
    }

    public IDfId getPerformerConditionId() throws DfException {
        return getId("r_performer_cond_id");
    }

    // ---- timers: pre_timer_action / pre_timer_increment (and post_) are parallel lists

    public IDfId getPreTimerAction(int index) throws DfException { return getRepeatingId("pre_timer_action", index); }
    public int getPreTimerIncrement(int index) throws DfException { return getRepeatingInt("pre_timer_increment", index); }
    public boolean isPreTimerRepeatLastAction() throws DfException { return getBoolean("pre_timer_repeat_last"); }
    public void setPreTimerRepeatLastAction(boolean repeatLastAction) throws DfException { setBoolean("pre_timer_repeat_last", repeatLastAction); }
    public int getPreTimerCount() throws DfException { return getValueCount("pre_timer_action"); }
    public IDfId getPostTimerAction(int index) throws DfException { return getRepeatingId("post_timer_action", index); }
    public int getPostTimerIncrement(int index) throws DfException { return getRepeatingInt("post_timer_increment", index); }
    public boolean isPostTimerRepeatLastAction() throws DfException { return getBoolean("post_timer_repeat_last"); }
    public void setPostTimerRepeatLastAction(boolean repeatLastAction) throws DfException { setBoolean("post_timer_repeat_last", repeatLastAction); }
    public int getPostTimerCount() throws DfException { return getValueCount("post_timer_action"); }

    public void addPreTimerAction(IDfId methodId, int increment) throws DfException {
        appendId("pre_timer_action", methodId);
        appendInt("pre_timer_increment", increment);
    }

    public void removePreTimers() throws DfException {
        removeAll("pre_timer_action");
        removeAll("pre_timer_increment");
    }

    public void addPostTimerAction(IDfId methodId, int increment) throws DfException {
        appendId("post_timer_action", methodId);
        appendInt("post_timer_increment", increment);
    }

    public void removePostTimers() throws DfException {
        removeAll("post_timer_action");
        removeAll("post_timer_increment");
    }
}
