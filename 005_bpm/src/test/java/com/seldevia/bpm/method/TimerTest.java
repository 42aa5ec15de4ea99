package com.seldevia.bpm.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfId;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TimerTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void initializesTimersFiresTheExpiredOnesAndStoresTheReport() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        SampleWorkflow s = new SampleWorkflow("timertest", "");
        IDfWorkflow notified = s.start(DfId.DF_NULLID, 0);
        IDfWorkflow completed = s.start(s.action("com.seldevia.bpm.timer.aspect.CompleteWorkitemsTimerAspect"), 120);

        assertEquals(0, s.runJob(Timer.class.getName()));

        IDfPersistentObject post = s.find("dmi_wf_timer where r_workflow_id = '" + notified.getObjectId() + "' and r_timer_type = 1");
        assertEquals(post.getTime("r_start_time").getDate().getTime() + 3600000L, post.getTime("r_timer").getDate().getTime());
        assertNotNull(s.find("dmi_queue_item where router_id = '" + notified.getObjectId() + "' and event = 'Pre Timer Expires' and name = '"
                + SampleWorkflow.USER + "'"));
        assertEquals(2, s.find("dmi_workitem where r_workflow_id = '" + completed.getObjectId() + "'").getInt("r_runtime_state"));
        IDfSysObject report = (IDfSysObject) s.find("dm_document where object_name = 'WfmsTimer' and FOLDER('/System/Sysadmin/Reports')");
        assertTrue(report.getContentSize() > 0);
        assertTrue(s.session.getObject(s.jobId).getString("a_current_status").startsWith("WfmsTimer Tool Completed"));
    }
}
