// Stands in for the outside repository client library (com.seldevia.fc): a process definition (dm_process) kept in its stored
// attributes: activities r_act_name/r_act_def_id/r_act_type/r_act_priority, links r_link_*, performer rules act_performer_*,
// package schemas package_schema_*, definition state r_definition_state (0 draft, 1 validated, 2 installed).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

public class DfProcess extends DfSysObject implements IDfProcess {
    static final String[] ACTIVITY_TYPES = {"STEP", "BEGIN", "END", "EXCEPTION", "INITIATE"};
    private static final String[] ACT_ATTRS = {"r_act_name", "r_act_def_id", "r_act_type", "r_act_priority"};
    private static final String[] LINK_ATTRS = {"r_link_name", "r_link_src_act", "r_link_src_port", "r_link_dest_act", "r_link_dest_port"};
    private static final String[] PERFORMER_ATTRS = {"act_performer_from", "act_performer_to", "act_performer_rule"};

    public void addActivity(String activityName, IDfId activityDefId, String activityType, int priority) throws DfException {
        if (findString("r_act_name", activityName) >= 0)
            throw new DfException("DM_PROCESS_E_ACT_EXISTS: activity " + activityName + " is already in process " + getObjectName());
        int type = 0;
        for (int i = 0; i < ACTIVITY_TYPES.length; i++)
            if (ACTIVITY_TYPES[i].equalsIgnoreCase(activityType))
                type = i;
        appendString("r_act_name", activityName);
        appendId("r_act_def_id", activityDefId);
        appendInt("r_act_type", type);
        appendInt("r_act_priority", priority);
    }

    public void removeActivity(String activityName) throws DfException {
        int index = findString("r_act_name", activityName);
        if (index < 0)
            throw new DfException("DM_PROCESS_E_NO_ACT: activity " + activityName + " is not in process " + getObjectName());
        for (String attr : ACT_ATTRS)
            remove(attr, index);
    }

    public int getActivityCount() throws DfException {
        return getValueCount("r_act_name");
    }

    public String getActivityName(int index) throws DfException {
        return getRepeatingString("r_act_name", index);
    }

    public IDfId getActivityDefId(int index) throws DfException {
        return getRepeatingId("r_act_def_id", index);
    }

    public int getActivityType(int index) throws DfException {
        return getRepeatingInt("r_act_type", index);
    }

    public int getActivityPriority(int index) throws DfException {
        return getRepeatingInt("r_act_priority", index);
    }

    public IDfId getActivityIdByName(String activityName) throws DfException {
        int index = findString("r_act_name", activityName);
        return index < 0 ? DfId.DF_NULLID : getActivityDefId(index);
    }

    public void addLink(String linkName, String srcActivity, String srcPort, String destActivity, String destPort) throws DfException {
        if (findString("r_link_name", linkName) >= 0)
            throw new DfException("DM_PROCESS_E_LINK_EXISTS: link " + linkName + " is already in process " + getObjectName());
        appendString("r_link_name", linkName);
        appendString("r_link_src_act", srcActivity);
        appendString("r_link_src_port", srcPort);
        appendString("r_link_dest_act", destActivity);
        appendString("r_link_dest_port", destPort);
    }

    public void removeLink(String linkName) throws DfException {
        int index = findString("r_link_name", linkName);
        if (index < 0)
            throw new DfException("DM_PROCESS_E_NO_LINK: link " + linkName + " is not in process " + getObjectName());
        for (String attr : LINK_ATTRS)
            remove(attr, index);
    }

    public int getProcessLinkCount() throws DfException {
        return getValueCount("r_link_name");
    }

    public String getLinkName(int index) throws DfException {
        return getRepeatingString("r_link_name", index);
    }

    public String getLinkSrcActivity(int index) throws DfException {
        return getRepeatingString("r_link_src_act", index);
    }

    public String getLinkDestActivity(int index) throws DfException {
        return getRepeatingString("r_link_dest_act", index);
    }

    public int getActPerformerCount() throws DfException {
        return getValueCount("act_performer_from");
    }

    public void removeActPerformer(int index) throws DfException {
        for (String attr : PERFORMER_ATTRS)
            remove(attr, index);
    }

    public IDfId getPerformerAliasId() throws DfException {
        return getId("perf_alias_set_id");
    }

    public void setPerformerAliasId(IDfId aliasSetId) throws DfException {
        setId("perf_alias_set_id", aliasSetId);
    }

    private int schemaIndex(String packageName, boolean create) throws DfException {
        int index = findString("package_schema_name", packageName);
        if (index < 0 && create) {
            index = getValueCount("package_schema_name");
            appendString("package_schema_name", packageName);
            appendId("package_schema_id", DfId.DF_NULLID);
            appendString("package_schema_uri", "");
        }
        return index;
    }

    public IDfId getPackageSchemaId(String packageName) throws DfException {
        int index = schemaIndex(packageName, false);
        return index < 0 ? DfId.DF_NULLID : getRepeatingId("package_schema_id", index);
    }

    public void setPackageSchemaId(String packageName, IDfId schemaId) throws DfException {
        setRepeatingId("package_schema_id", schemaIndex(packageName, true), schemaId);
    }

    public String getPackageSchemaUri(String packageName) throws DfException {
        int index = schemaIndex(packageName, false);
        return index < 0 ? null : getRepeatingString("package_schema_uri", index);
    }

    public void setPackageSchemaUri(String packageName, String uri) throws DfException {
        setRepeatingString("package_schema_uri", schemaIndex(packageName, true), uri);
    }

    public void setPrivate(boolean privateProcess) throws DfException {
        setBoolean("is_private", privateProcess);
    }

    public int getDefinitionState() throws DfException {
        return getInt("r_definition_state");
    }

    /** Every activity must be stored, every link must join two of the process's activities, and there is a start activity. */
    public void validate() throws DfException {
        boolean start = false;
        for (int i = 0; i < getActivityCount(); i++) {
            if (getSession().getObject(getActivityDefId(i)) == null)
                throw new DfException("DM_PROCESS_E_NO_ACT_DEF: activity " + getActivityName(i) + " has no definition");
            start |= getActivityType(i) == 1;
        }
        for (int i = 0; i < getProcessLinkCount(); i++)
            if (findString("r_act_name", getLinkSrcActivity(i)) < 0 || findString("r_act_name", getLinkDestActivity(i)) < 0)
                throw new DfException("DM_PROCESS_E_BAD_LINK: link " + getLinkName(i) + " does not join two activities of the process");
        if (!start)
            throw new DfException("DM_PROCESS_E_NO_START: process " + getObjectName() + " has no start activity");
        if (getDefinitionState() == 0)
            setInt("r_definition_state", 1);
        save();
    }

    public void validateProcessAndActivities() throws DfException {
        for (int i = 0; i < getActivityCount(); i++) {
            IDfActivity activity = (IDfActivity) getSession().getObject(getActivityDefId(i));
            if (Integer.parseInt(activity.getDefinitionState()) == 0)
                activity.validate();
        }
        validate();
    }

    public void install(boolean validateActivities, boolean resumeWorkflows) throws DfException {
        if (validateActivities)
            validateProcessAndActivities();
        for (int i = 0; i < getActivityCount(); i++) {
            IDfActivity activity = (IDfActivity) getSession().getObject(getActivityDefId(i));
            if (Integer.parseInt(activity.getDefinitionState()) != 2)
                activity.install();
        }
        if (getDefinitionState() == 0)
            throw new DfException("DM_PROCESS_E_NOT_VALIDATED: process " + getObjectName() + " must be validated before it is installed");
        setInt("r_definition_state", 2);
        save();
        if (resumeWorkflows)
            for (IDfId id : WorkflowAgent.workflowsOf(this, "r_runtime_state = 3")) {
                IDfPersistentObject wf = getSession().getObject(id);
                wf.setInt("r_runtime_state", 1);
                wf.save();
            }
    }

    public void invalidate() throws DfException {
        setInt("r_definition_state", 0);
        save();
    }

    /** Halts the running workflows of the process and takes it back to validated. */
    public void uninstall() throws DfException {
        if (getDefinitionState() != 2)
            throw new DfException("DM_PROCESS_E_NOT_INSTALLED: process " + getObjectName() + " is not installed");
        for (IDfId id : WorkflowAgent.workflowsOf(this, "r_runtime_state = 1")) {
            IDfPersistentObject wf = getSession().getObject(id);
            wf.setInt("r_runtime_state", 3);
            wf.save();
        }
        setInt("r_definition_state", 1);
        save();
    }

    public void destroyAllWorkflows() throws DfException {
        for (IDfId id : WorkflowAgent.workflowsOf(this, null))
            WorkflowAgent.destroyWorkflow(getSession(), id);
    }

    public void setSystemName(String systemName) throws DfException {
        setString("system_name", systemName);
    }

    public String getSystemName() throws DfException {
        return getString("system_name");
    }
}
