/*
 * Checks that a post-timer on the Review activity, carrying a delegate action with a user
 * performer, moves the first workitem of a new workflow to that user. The test builds the sample
 * process, adds the timer, installs the process, creates and starts a workflow, then polls the
 * workitem's performer until it changes or the wait runs out.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertEquals;

import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.DelegateTaskAction;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.docbase.resolver.ResolverUtils;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class DelegateTimerTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @After
    public void stop() throws Exception {
        // Shuts down the engine that startForTest created, so it does not outlive this test.
        ProcessEngineManager.terminateEngine();
    }

    /** Review's post-timer delegates its work item to bob (004's DelegateWorkitemsTimer passes the name quoted). */
    @Test
    public void postTimerDelegatesTheWorkItemToThePlainName() throws Exception {
        // No mail is checked here, but the port string still has to parse as an integer, since
        // start reads it with Integer.parseInt.
        ProcessEngineApi api = EngineHost.startForTest(repo, "25");
        Process process = SampleProcess.build("Invoice");
        TimerEvent timer = ModelFactory.INSTANCE.createTimerEvent("late", 0, TimerType.POST_TIMER);
        DelegateTaskAction delegate = (DelegateTaskAction) ModelFactory.INSTANCE.createEventAction(
            "com.seldevia.bpm.timer.aspect.DelegateWorkitemsTimerAspect");
        delegate.setPerformer(ResolverUtils.createUserPerformer(ResolverUtils.createExtRefResConfigForUserGroupWorkQueue(repo.session, "bob", 3))); // 3: a user
        timer.getAction().add(delegate);
        process.getActivity("Review").getTimers().add(timer);
        String processId = EngineHost.install(process);

        Workflow wf = api.createWorkflow(processId, "Start", "wf1", "alice");
        List<Workitem> items = api.startWorkflow(wf.getKey(), "alice", ExecutionEngineType.DEBUGGER);
        // Polls at most 250 times with 100 ms sleeps, about 25 seconds in all, and stops as soon
        // as the performer matches; items.get(0) needs startWorkflow to have returned at least one
        // workitem.
        for (int i = 0; i < 250 && !"bob".equals(api.getWorkitem(items.get(0).getKey()).getPerformerName()); i++)
            Thread.sleep(100); // the delegation event is sent before the timer's transaction commits
        // Asserts once more after the loop, so a timed-out wait fails here with both names shown.
        assertEquals("bob", api.getWorkitem(items.get(0).getKey()).getPerformerName());
    }
}
