/*
 * Runs the timer job once over three expired workflows of the sample repository, each with a
 * different timer action. It then checks what each action left behind: the method output saved as
 * a document, a newly started workflow, and a workitem handed to another performer.
 */
package com.seldevia.bpm.timer.aspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.method.SampleWorkflow;
import com.seldevia.bpm.method.Timer;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.methodserver.IDfMethod;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.PrintWriter;
import java.util.Map;
import java.util.Scanner;

public class TimerAspectsTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /** The method the DoMethod action runs: prints the workflow it was given. */
    public static class Echo implements IDfMethod {
        public int execute(Map args, PrintWriter out) {
            // Method arguments arrive as string arrays, and only the first workflow_id value is
            // printed.
            out.println("workflow " + ((String[]) args.get("workflow_id"))[0]);
            return 0;
        }
    }

    @Test
    public void expiredTimersRunTheirActions() throws Exception {
        // Set before SampleWorkflow, whose constructor creates the repository under this home.
        System.setProperty("repository.home", home.getRoot().getPath());
        SampleWorkflow s = new SampleWorkflow("aspectstest", "");
        IDfPersistentObject method = s.session.newObject("dm_method");
        method.setString("object_name", "echo");
        method.setString("method_verb", Echo.class.getName());
        method.save();
        // Each post-timer started 120 minutes ago against a 60-minute increment, so all three have
        // expired when the job runs. The pre-timers, with the null action, have expired as well.
        IDfWorkflow doMethod = s.start(s.action(DoMethodTimerAspect.class.getName(), "method_name", "echo", "save_execution_results", "true"), 120);
        // The process id is an object id, so action stores it as an id parameter, not a string.
        IDfWorkflow startProcess = s.start(s.action(StartProcessTimerAspect.class.getName(), "process_id", s.process.getObjectId().getId()), 120);
        IDfWorkflow delegate = s.start(s.action(DelegateWorkitemsTimerAspect.class.getName(), "delegate_to", "deputy"), 120);

        assertEquals(0, s.runJob(Timer.class.getName()));

        IDfSysObject result = (IDfSysObject) s.find("dm_document where object_name = 'Result.echo'");
        String text = new Scanner(result.getContent()).useDelimiter("\\z").next();
        assertTrue(text, text.contains("workflow " + doMethod.getObjectId()));
        // The start-process action is seen only as a workflow other than the three started here.
        assertNotNull(s.find("dm_workflow where r_object_id <> '" + doMethod.getObjectId() + "' and r_object_id <> '" + startProcess.getObjectId()
                + "' and r_object_id <> '" + delegate.getObjectId() + "'"));
        assertEquals("deputy", s.find("dmi_workitem where r_workflow_id = '" + delegate.getObjectId() + "'").getString("r_performer_name"));
    }
}
