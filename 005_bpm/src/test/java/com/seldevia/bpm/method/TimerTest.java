/*
 * Tests the Timer method run as a job against a sample repository placed in a temporary folder.
 * The first test starts three workflows and runs the job. It then checks the post-timer times, the
 * queue items, one work item's runtime state, the stored report and the job status. After that it
 * moves one post-timer into the past and runs the job again. The second test checks that a
 * ConnectionManager session carries the domain it was given.
 */
package com.seldevia.bpm.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.Utils.report.ConnectionManager;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Date;

public class TimerTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void initializesTimersFiresTheExpiredOnesAndStoresTheReport() throws Exception {
        // Points repository.home at this test's own temporary folder before the sample repository
        // is created.
        System.setProperty("repository.home", home.getRoot().getPath());
        SampleWorkflow s = new SampleWorkflow("timertest", "");
        // The flag is saved on the review activity before any workflow starts, so all three
        // workflows below see it.
        s.review.setBoolean("post_timer_repeat_last", true);
        s.review.save();
        IDfWorkflow notified = s.start(DfId.DF_NULLID, 0);
        IDfWorkflow completed = s.start(s.action("com.seldevia.bpm.timer.aspect.CompleteWorkitemsTimerAspect"), 90);
        IDfWorkflow repeated = s.start(DfId.DF_NULLID, 90);

        // 0 is the status expected from a successful job run.
        assertEquals(0, s.runJob(Timer.class.getName()));

        IDfPersistentObject post = s.find("dmi_wf_timer where r_workflow_id = '" + notified.getObjectId() + "' and r_timer_type = 1");
        // The post-timer (r_timer_type 1) is due exactly 3600000 ms after it started, that is 60 ×
        // 60 × 1000, one hour; a start at 10:00:00 gives 11:00:00.
        assertEquals(post.getTime("r_start_time").getDate().getTime() + 3600000L, post.getTime("r_timer").getDate().getTime());
        assertNotNull(s.find("dmi_queue_item where router_id = '" + notified.getObjectId() + "' and event = 'Pre Timer Expires' and name = '"
                + SampleWorkflow.USER + "'"));
        // Only the workflow started with CompleteWorkitemsTimerAspect as its action is expected to
        // reach runtime state 2.
        assertEquals(2, s.find("dmi_workitem where r_workflow_id = '" + completed.getObjectId() + "'").getInt("r_runtime_state"));
        IDfSysObject report = (IDfSysObject) s.find("dm_document where object_name = 'WfmsTimer' and FOLDER('/System/Sysadmin/Reports')");
        assertTrue(report.getContentSize() > 0);
        assertTrue(s.session.getObject(s.jobId).getString("a_current_status").startsWith("WfmsTimer Tool Completed"));

        // a second run fires only what has come due since: notified's post-timer (its hour is up), not repeated's again
        String postNotices = "dmi_queue_item where router_id = '" + repeated.getObjectId() + "' and event = 'Post Timer Expires'";
        // Counts the post-timer notices the first run fired for repeated, so the second run can be
        // shown not to add any.
        int fired = count(s, postNotices);
        assertTrue(fired > 0);
        // Puts notified's post-timer one second in the past, so it is due when the job runs again.
        post.setTime("r_timer", new DfTime(new Date(System.currentTimeMillis() - 1000L)));
        post.save();

        assertEquals(0, s.runJob(Timer.class.getName()));

        // An unchanged count shows repeated's post-timer did not fire a second time.
        assertEquals(fired, count(s, postNotices));
        assertNotNull(s.find("dmi_queue_item where router_id = '" + notified.getObjectId() + "' and event = 'Post Timer Expires'"));
    }

    @Test
    public void reportConnectionLogsInWithTheGivenDomain() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        new SampleWorkflow("timerdomaintest", "");

        ConnectionManager connection = new ConnectionManager("timerdomaintest", SampleWorkflow.USER, "corp", "");

        assertEquals("corp", connection.getSession("timerdomaintest").getLoginInfo().getDomain());
    }

    /**
     * Runs a read query selecting r_object_id for the given qualification, counts the rows and
     * closes the collection; a qualification that matches nothing gives 0.
     */
    private static int count(SampleWorkflow s, String qualification) throws Exception {
        IDfCollection c = new DfQuery("select r_object_id from " + qualification).execute(s.session, IDfQuery.DF_READ_QUERY);
        int n = 0;
        while (c.next())
            n++;
        c.close();
        return n;
    }
}
