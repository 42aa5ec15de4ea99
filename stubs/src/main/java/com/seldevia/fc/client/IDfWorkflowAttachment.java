// Stands in for the outside repository client library (com.seldevia.fc): a workflow attachment (dmi_wf_attachment).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

public interface IDfWorkflowAttachment extends IDfPersistentObject {
    IDfId getWorkflowId() throws DfException;
    IDfId getComponentId() throws DfException;
    String getComponentName() throws DfException;
    String getComponentType() throws DfException;
    String getCreatorName() throws DfException;
    IDfTime getCreationDate() throws DfException;
}
