// Stands in for the outside repository client library's low-level server calls (com.seldevia.fc.client.impl.session), as the
// workflow agent stand-in answers them on the stored objects.
package com.seldevia.fc.client.impl.session;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

public class DocbaseApi {
    private final IDfSession session;

    public DocbaseApi(IDfSession session) {
        this.session = session;
    }

    /** Records a method's results on a work item and pauses it (r_runtime_state 3) instead of completing it. */
    public void witemCompleteForcePause(IDfId workitemId, int returnValue, String osError, IDfId resultId, int userTime, double userCost,
            Object outputPorts) throws DfException {
        IDfPersistentObject wi = session.getObject(workitemId);
        wi.setInt("return_value", returnValue);
        wi.setString("r_exec_os_error", osError == null ? "" : osError);
        wi.setId("r_exec_result_id", resultId == null ? DfId.DF_NULLID : resultId);
        wi.setInt("user_time", userTime);
        wi.setDouble("user_cost", userCost);
        wi.setInt("i_paused_state", wi.getInt("r_runtime_state"));
        wi.setInt("r_runtime_state", 3);
        wi.save();
    }

    /** Moves a workflow timer (a dmi_wf_timer of the workflow) to a new expiry time. */
    public void wflowUpdateTimer(IDfId workflowId, IDfId timerId, com.seldevia.fc.common.IDfTime newExpiry) throws DfException {
        IDfPersistentObject timer = session.getObject(timerId);
        timer.setTime("r_timer", newExpiry);
        timer.save();
    }
}
