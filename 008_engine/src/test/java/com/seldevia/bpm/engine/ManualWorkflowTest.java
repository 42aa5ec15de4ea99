/*
 * Builds a four-activity invoice model by hand, with a conditional route out of Review, and drives
 * one workflow through it with manual work-item calls. The amount variable is set after the
 * workflow starts but before Review's item is completed, so the route is decided on that value.
 * The test then finishes the remaining item and expects the workflow to report completion.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class ManualWorkflowTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @After
    public void stop() throws Exception {
        ProcessEngineManager.terminateEngine();
    }

    /** Start -> Review -> (amount > 100) Done, else Check -> Done. */
    @Test
    public void workItemIsAcquiredAndCompletedAndTheConditionChoosesThePath() throws Exception {
        ProcessEngineApi api = EngineHost.startForTest(repo, "25");
        ModelFactory f = ModelFactory.INSTANCE;
        Process process = f.createProcess();
        process.setName("Invoice");
        process.getProcessData().getVariables().add(f.createVariable("amount", IDfPrimitiveType.INT));
        Activity start = f.createDefaultInitiateActivity(process, "Start");
        Activity review = f.createManualActivity(process, "Review");
        review.setActivityType(ActivityType.BEGIN);
        Activity check = f.createManualActivity(process, "Check");
        Activity done = f.createManualActivity(process, "Done");
        done.setActivityType(ActivityType.END);
        // Done has two incoming flows, big and checked, yet any one run reaches it over only one
        // of them, so a trigger count of 1 is what it will actually receive.
        done.getTrigger().setNumOfInputFlows(1);
        f.createSequenceFlowInProcess(process, start, review).setName("toReview");
        SequenceFlow big = f.createSequenceFlowInProcess(process, review, done);
        SequenceFlow small = f.createSequenceFlowInProcess(process, review, check);
        big.setName("big");
        small.setName("small");
        f.createSequenceFlowInProcess(process, check, done).setName("checked");
        // Conditions and flows are paired by position: the expression goes with big, and the null
        // entry goes with small.
        EngineHost.route(review, new String[] {"amount.int_value > 100", null}, new SequenceFlow[] {big, small});
        String processId = EngineHost.install(process);

        Workflow wf = api.createWorkflow(processId, "Start", "wf1", "alice");
        List<Workitem> items = api.startWorkflow(wf.getKey(), "alice", ExecutionEngineType.DEBUGGER);
        // The value is set to 500, so the expression 500 > 100 holds when Review completes. The
        // big flow is taken, and the next item belongs to Done rather than Check.
        api.updateProcessVariables(wf.getKey(), Collections.singletonList(new ProcessVariable("amount", IDfPrimitiveType.INT, 500)));
        Workitem item = items.get(0);
        // Each item is acquired by the user before it is completed, here and again for Done's item
        // below.
        api.acquireWorkItem(item.getKey(), "alice");
        List<Workitem> next = api.completeWorkItem(item.getKey(), "alice");
        assertEquals("Done", api.getProcessModel(processId).getActivity(next.get(0).getActivityId()).getName());
        api.acquireWorkItem(next.get(0).getKey(), "alice");
        // Done is the END activity, so completing its item should finish the workflow, which the
        // recorded events must then show.
        api.completeWorkItem(next.get(0).getKey(), "alice");
        assertTrue(EngineHost.events.contains("workflowCompleted"));
    }
}
