/*
 * Replaces Review's performers in the sample process with a work queue that has a skill-set
 * service definition, then checks that the queue's work item can be acquired and completed. The
 * queue object is created in the repository first, under the same name that the resolution config
 * and the skill definition refer to.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.docbase.resolver.ResolverUtils;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.fc.client.IDfPersistentObject;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class WorkQueueTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @After
    public void stop() throws Exception {
        ProcessEngineManager.terminateEngine();
    }

    /** The skill set's service definition of the work queue "claims". */
    private static final String SKILLS = "<ServiceDefinition><Name>claims skills</Name>"
        + "<RuntimeModule>com.seldevia.bpm.engine.services.workqueue.WQSkillAssignmentService</RuntimeModule>"
        + "<ConfigParam name=\"WQ_SKILLS_MAPPING_WQNAME\">claims</ConfigParam></ServiceDefinition>";

    /** Review is performed by the work queue "claims" with a skill set: its work item is acquired and completed. */
    @Test
    public void workQueueItemWithSkillSetIsCompleted() throws Exception {
        ProcessEngineApi api = EngineHost.startForTest(repo, "25");
        // The queue object is saved before the resolution config below is built from the name
        // claims.
        IDfPersistentObject queue = repo.session.newObject("dmc_workqueue");
        queue.setString("wq_name", "claims");
        queue.save();
        Process process = SampleProcess.build("Claims");
        WorkQueue claims = ModelFactory.INSTANCE.createBlankWorkQueuePerformer();
        claims.setDataResolutionConfig(ResolverUtils.createExtRefResConfigForUserGroupWorkQueue(repo.session, "claims", 10)); // 10: a work queue
        claims.getSkillSetServiceDefContainer().setServiceDefinition(null,
            new ServiceDefinitionDAO().load(new ByteArrayInputStream(SKILLS.getBytes("UTF-8"))));
        // The cast holds only if the sample's Review has a manual performer configuration.
        // Clearing the list first leaves the queue as Review's only performer.
        List<Performer> performers = ((ManualPerformerConfiguration) process.getActivity("Review").getPerformerConfig()).getPerformerList().getPerformers();
        performers.clear();
        performers.add(claims);
        String processId = EngineHost.install(process);

        Workflow wf = api.createWorkflow(processId, "Start", "wf1", "alice");
        List<Workitem> items = api.startWorkflow(wf.getKey(), "alice", ExecutionEngineType.DEBUGGER);
        // The first item returned by startWorkflow is taken as Review's, and it is acquired before
        // it is completed.
        api.acquireWorkItem(items.get(0).getKey(), "alice");
        api.completeWorkItem(items.get(0).getKey(), "alice");
        assertTrue(EngineHost.events.contains("workItemCompleted"));
    }
}
