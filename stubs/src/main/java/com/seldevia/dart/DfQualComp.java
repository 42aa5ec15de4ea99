// Stands in for the qualification component business object (dm_qual_comp). Its technology comes from the component it
// names: 256 for a dm_procedure, 64 for a dm_process, 128 for a dm_smart_list, build_technology for a dm_component, 0
// otherwise.
package com.seldevia.dart;

import com.seldevia.fc.client.DfSysObject;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public class DfQualComp extends DfSysObject implements IDfQualComp {
    public String getFunctionalClassName() throws DfException {
        return getString("class_name");
    }

    public void setFunctionalClassName(String className) throws DfException {
        setString("class_name", className);
    }

    public int getTechnology() throws DfException {
        IDfId id = getComponentId();
        if (id == null || !id.isObjectId())
            return 0;
        IDfPersistentObject component = getSession().getObject(id);
        String type = component.getType().getName();
        if (type.equals("dm_procedure"))
            return 256;
        if (type.equals("dm_process"))
            return 64;
        if (type.equals("dm_smart_list"))
            return 128;
        if (type.equals("dm_component"))
            return component.getInt("build_technology");
        return 0;
    }

    public String getClassifier() throws DfException {
        return getFunctionalClassName() + "." + QualCompUtil.getTechnologyAsString(getTechnology());
    }

    public boolean isGlobal() throws DfException {
        return getBoolean("is_global");
    }

    public void setIsGlobal(boolean global) throws DfException {
        setBoolean("is_global", global);
    }

    public boolean getOffline() throws DfException {
        return getBoolean("available_offline");
    }

    public void setOffline(boolean offline) throws DfException {
        setBoolean("available_offline", offline);
    }

    public String getLabel() throws DfException {
        return getString("nls_label");
    }

    public void setLabel(String label) throws DfException {
        setString("nls_label", label);
    }

    public int getGroupCount() throws DfException {
        return getValueCount("valid_groups");
    }

    public String getGroup(int index) throws DfException {
        return getRepeatingString("valid_groups", index);
    }

    public void setGroup(int index, String group) throws DfException {
        setRepeatingString("valid_groups", index, group);
    }

    public int getClientCapability() throws DfException {
        return getInt("client_capability");
    }

    public void setClientCapability(int capability) throws DfException {
        setInt("client_capability", capability);
    }

    public IDfId getComponentId() throws DfException {
        return getId("component_obj_id");
    }

    public void setComponentId(IDfId componentId) throws DfException {
        setId("component_obj_id", componentId);
    }
}
