/*
 * Runs the XCPTimer job for an xCP activity and a classic one, each in its own sample repository.
 * For both, the post-timer must be due one hour after its start and a queue item must be raised.
 * For xCP the work item's due date must match the timer and the event is named differently. A
 * second test starts a classic activity with post_timer_repeat_last set and checks that the
 * post-timer is rescheduled and that its expiry time is named in the message.
 */
package com.seldevia.bpm.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Date;

public class XCPTimerTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void runsTheTimersOfXcpAndOfClassicActivities() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        // One round with application type xcp20, one with the empty type; the type is also
        // appended to the repository name, so the rounds do not share a repository.
        for (String applicationType : new String[] {"xcp20", ""}) {
            SampleWorkflow s = new SampleWorkflow("xcptimertest" + applicationType, applicationType);
            IDfWorkflow wf = s.start(DfId.DF_NULLID, 0);

            assertEquals(0, s.runJob(XCPTimer.class.getName()));

            IDfPersistentObject post = s.find("dmi_wf_timer where r_workflow_id = '" + wf.getObjectId() + "' and r_timer_type = 1");
            // The application type is the assertion message, so a failure names the round.
            assertEquals(applicationType, post.getTime("r_start_time").getDate().getTime() + 3600000L, post.getTime("r_timer").getDate().getTime());
            String event = "Pre Timer Expires";
            if (applicationType.length() > 0) {
                // the model's due date timer sets the work item's due date (in the table: the cached object is refetched)
                IDfPersistentObject workitem = s.find("dmi_workitem where r_workflow_id = '" + wf.getObjectId() + "'");
                // fetch re-reads the work item, so r_due_date is read after the job's update
                // rather than from the cached object.
                workitem.fetch(null);
                // Dividing both times by 1000 compares whole seconds; a difference in milliseconds
                // alone does not fail the check.
                assertEquals(post.getTime("r_timer").getDate().getTime() / 1000, workitem.getTime("r_due_date").getDate().getTime() / 1000);
                event = "xCP timer expired";
            }
            assertNotNull(applicationType, s.find("dmi_queue_item where router_id = '" + wf.getObjectId() + "' and event = '" + event + "'"));
        }
    }

    @Test
    public void repeatsTheLastPostTimerOfAClassicActivityAndNamesItsExpiry() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        SampleWorkflow s = new SampleWorkflow("xcptimerrepeattest", "");
        s.review.setBoolean("post_timer_repeat_last", true);
        s.review.save();
        IDfWorkflow wf = s.start(DfId.DF_NULLID, 90);

        assertEquals(0, s.runJob(XCPTimer.class.getName()));

        IDfPersistentObject post = s.find("dmi_wf_timer where r_workflow_id = '" + wf.getObjectId() + "' and r_timer_type = 1");
        // expired is the first due time, one hour after start; with repeat set, the timer must now
        // be one further hour on, start + 2 h.
        long expired = post.getTime("r_start_time").getDate().getTime() + 3600000L;
        assertEquals(expired + 3600000L, post.getTime("r_timer").getDate().getTime());
        assertNotNull(s.find("dmi_queue_item where router_id = '" + wf.getObjectId() + "' and event = 'Post Timer Expires' and message like '%at time "
                + new DfTime(new Date(expired)) + " has expired%'"));
    }
}
