// Stands in for the outside repository client library (com.seldevia.fc): a lifecycle (dm_policy): states in state_name rows,
// definition state r_definition_state (0 draft, 1 validated, 2 installed).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public class DfPolicy extends DfSysObject implements IDfPolicy {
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
