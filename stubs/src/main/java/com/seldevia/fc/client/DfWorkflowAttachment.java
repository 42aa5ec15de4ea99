// Stands in for the outside repository client library (com.seldevia.fc): a workflow attachment (dmi_wf_attachment).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

public class DfWorkflowAttachment extends DfPersistentObject implements IDfWorkflowAttachment {
    public IDfId getWorkflowId() throws DfException { return getId("r_workflow_id"); }
    public IDfId getComponentId() throws DfException { return getId("r_component_id"); }
    public String getComponentName() throws DfException { return getString("r_component_name"); }
    public String getComponentType() throws DfException { return getString("r_component_type"); }
    public String getCreatorName() throws DfException { return getString("r_creator_name"); }
    public IDfTime getCreationDate() throws DfException { return getTime("r_creation_date"); }
}
