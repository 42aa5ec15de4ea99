// Stands in for the outside repository client library (com.seldevia.fc): a lifecycle (dm_policy): states in state_name rows,
// definition state r_definition_state (0 draft, 1 validated, 2 installed).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfValue;

public class DfPolicy extends DfSysObject implements IDfPolicy {
    /** The repeating attributes that hold one row per state. */
    private static final String[] STATE_ATTRS = {"state_name", "state_description", "state_class", "exception_state", "allow_attach",
        "allow_schedule", "return_to_base", "return_condition", "allow_demote", "user_action_id", "user_action_ver", "user_postproc_id",
        "user_postproc_ver", "user_criteria_id", "user_criteria_ver", "action_object_id", "entry_criteria_id", "i_state_no"};

    /** The server's state commands "insertstate" (id,index) and "appendstate" (id): a new empty state row; returns its index. */
    public String apiGet(String cmd, String args) throws DfException {
        boolean append = "appendstate".equalsIgnoreCase(cmd);
        if (!append && !"insertstate".equalsIgnoreCase(cmd))
            return super.apiGet(cmd, args);
        int at = append || args == null ? getValueCount("state_name") : Integer.parseInt(args.trim());
        int next = 0;
        for (int i = 0; i < getValueCount("i_state_no"); i++)
            next = Math.max(next, getRepeatingInt("i_state_no", i) + 1);
        for (String attr : STATE_ATTRS) {
            switch (getAttrDataType(attr)) {
            case 0: insertBoolean(attr, at, false); break;
            case 1: insertInt(attr, at, attr.equals("i_state_no") ? next : 0); break;
            case 3: insertId(attr, at, DfId.DF_NULLID); break;
            default: insertString(attr, at, "");
            }
        }
        return String.valueOf(at);
    }

    /** "set" of "_entry_criteria[i]": the expression becomes a dm_cond_expr named by entry_criteria_id[i] (empty: none). */
    public boolean apiSet(String cmd, String args, String value) throws DfException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_entry_criteria\\[(\\d+)\\]").matcher(args == null ? "" : args);
        if (!"set".equalsIgnoreCase(cmd) || !m.matches())
            return super.apiSet(cmd, args, value);
        int i = Integer.parseInt(m.group(1));
        IDfId exprId = DfId.DF_NULLID;
        if (value != null && value.length() > 0) {
            IDfSysObject expr = (IDfSysObject) getSession().newObject("dm_cond_expr");
            expr.setObjectName(getObjectName() + " entry criteria " + i);
            expr.appendString("cond_text", value);
            expr.save();
            exprId = expr.getObjectId();
        }
        setRepeatingId("entry_criteria_id", i, exprId);
        return true;
    }

    /** The server's commands "movestate" (from,to), "removestate" (name[,T]), "validate", "install" and "uninstall". */
    public boolean apiExec(String cmd, String args) throws DfException {
        if ("movestate".equalsIgnoreCase(cmd)) {
            String[] a = args.split(",");
            int from = Integer.parseInt(a[0].trim()), to = Integer.parseInt(a[1].trim());
            for (String attr : STATE_ATTRS) {
                IDfValue v = getRepeatingValue(attr, from);
                remove(attr, from);
                insertValue(attr, to, v);
            }
        } else if ("removestate".equalsIgnoreCase(cmd)) {
            int at = findString("state_name", args.split(",")[0].trim());
            if (at < 0)
                throw new DfException("DM_POLICY_E_NO_SUCH_STATE: lifecycle " + getObjectName() + " has no state " + args.split(",")[0]);
            for (String attr : STATE_ATTRS)
                remove(attr, at);
        } else if ("validate".equalsIgnoreCase(cmd))
            validate();
        else if ("install".equalsIgnoreCase(cmd))
            install(false);
        else if ("uninstall".equalsIgnoreCase(cmd))
            unInstall(false);
        else
            return super.apiExec(cmd, args);
        return true;
    }

    public int appendState() throws DfException {
        appendString("state_name", "");
        return getValueCount("state_name") - 1;
    }

    public void removeState(int index) throws DfException {
        remove("state_name", index);
    }

    /** A lifecycle is valid with at least one state, each named once. */
    public void validate() throws DfException {
        for (int i = 0; i < getValueCount("state_name"); i++) {
            String name = getRepeatingString("state_name", i);
            if (name.length() == 0 || findString("state_name", name) != i)
                throw new DfException("DM_POLICY_E_BAD_STATE: state " + i + " of lifecycle " + getObjectName() + " has no name of its own");
        }
        if (getValueCount("state_name") == 0)
            throw new DfException("DM_POLICY_E_NO_STATE: lifecycle " + getObjectName() + " has no state");
        if (getValueCount("included_type") > 0 && repo.getType(getRepeatingString("included_type", 0)) == null)
            throw new DfException("DM_POLICY_E_BAD_TYPE: lifecycle " + getObjectName() + " names the unknown type " + getRepeatingString("included_type", 0));
        setInt("r_definition_state", 1);
        save();
    }

    public void install(boolean force) throws DfException {
        if (getInt("r_definition_state") == 0)
            throw new DfException("DM_POLICY_E_NOT_VALIDATED: lifecycle " + getObjectName() + " must be validated before it is installed");
        setInt("r_definition_state", 2);
        save();
    }

    public void unInstall(boolean force) throws DfException {
        setInt("r_definition_state", 1);
        save();
    }
}
