// Stands in for the qualification component (type dm_qual_comp): a sysobject that makes a component (component_obj_id)
// available to a functional class (class_name) for some groups (valid_groups).
package com.seldevia.dart;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfQualComp extends IDfSysObject {
    String getFunctionalClassName() throws DfException;

    void setFunctionalClassName(String className) throws DfException;

    /** The build technology of the component: see {@link QualCompUtil}. */
    int getTechnology() throws DfException;

    /** "className.technology", e.g. "dm_process_class.Workflow". */
    String getClassifier() throws DfException;

    boolean isGlobal() throws DfException;

    void setIsGlobal(boolean global) throws DfException;

    boolean getOffline() throws DfException;

    void setOffline(boolean offline) throws DfException;

    String getLabel() throws DfException;

    void setLabel(String label) throws DfException;

    int getGroupCount() throws DfException;

    String getGroup(int index) throws DfException;

    void setGroup(int index, String group) throws DfException;

    int getClientCapability() throws DfException;

    void setClientCapability(int capability) throws DfException;

    IDfId getComponentId() throws DfException;

    void setComponentId(IDfId componentId) throws DfException;
}
