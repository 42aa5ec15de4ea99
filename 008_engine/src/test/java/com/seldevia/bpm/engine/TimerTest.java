/*
 * Checks that a post timer on Review, carrying an action that completes work items, fires and
 * completes Review's item without any user completing it. Because the timer fires asynchronously,
 * the test polls the recorded events before asserting.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class TimerTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @After
    public void stop() throws Exception {
        ProcessEngineManager.terminateEngine();
    }

    /** Review has a post-timer due at once whose action completes its work item (004's CompleteWorkitemsTimer). */
    @Test
    public void postTimerCompletesTheWorkItem() throws Exception {
        ProcessEngineApi api = EngineHost.startForTest(repo, "25");
        Process process = SampleProcess.build("Invoice");
        TimerEvent timer = ModelFactory.INSTANCE.createTimerEvent("late", 0, TimerType.POST_TIMER);
        timer.getAction().add(ModelFactory.INSTANCE.createEventAction("com.seldevia.bpm.timer.aspect.CompleteWorkitemsTimerAspect"));
        process.getActivity("Review").getTimers().add(timer);
        String processId = EngineHost.install(process);

        Workflow wf = api.createWorkflow(processId, "Start", "wf1", "alice");
        api.startWorkflow(wf.getKey(), "alice", ExecutionEngineType.DEBUGGER);
        // Polls at most 250 times with 100 ms sleeps, about 25 seconds, and stops as soon as
        // workItemCompleted is recorded.
        for (int i = 0; i < 250 && !EngineHost.events.contains("workItemCompleted"); i++)
            Thread.sleep(100);
        // The event list is used as the failure message, so a timeout shows what the engine did
        // record.
        assertTrue(EngineHost.events.toString(), EngineHost.events.contains("postTimerExpired"));
        assertTrue(EngineHost.events.toString(), EngineHost.events.contains("workItemCompleted"));
    }
}
