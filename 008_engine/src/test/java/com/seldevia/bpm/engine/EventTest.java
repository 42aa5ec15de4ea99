/*
 * Checks that an activity whose trigger waits for a named event gets exactly one work item even
 * when that event arrives twice. The test changes the sample process before installing it, starts
 * a workflow, sends the event two times and then counts the engine events the host has recorded.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.process.Process;

import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class EventTest {
    @Rule
    public TestRepository repo = new TestRepository();

    /**
     * JUnit runs this after every test, even a failing one, so the engine the test started is
     * terminated before the next test begins.
     */
    @After
    public void stop() throws Exception {
        ProcessEngineManager.terminateEngine();
    }

    /** Review waits for the event "approved": the event makes its work item, the same event again none. */
    @Test
    public void eventStartsTheWaitingActivityOnce() throws Exception {
        ProcessEngineApi api = EngineHost.startForTest(repo, "25");
        Process process = SampleProcess.build("Invoice");
        process.getActivity("Review").getTrigger().setExpectedEventName("approved");
        Workflow wf = api.createWorkflow(EngineHost.install(process), "Start", "wf1", "alice");
        // The empty result is expected because Review is still waiting for its event at this
        // point.
        assertTrue(api.startWorkflow(wf.getKey(), "alice", ExecutionEngineType.DEBUGGER).isEmpty());
        api.sendEventToWorkflow(wf.getKey(), "approved", "alice");
        api.sendEventToWorkflow(wf.getKey(), "approved", "alice");
        // Counting occurrences rather than testing presence means a second work item from the
        // repeated event would raise the count to 2 and fail.
        assertEquals(1, Collections.frequency(EngineHost.events, "workItemCreated"));
    }
}
