/*
 * Runs installed models through the stateless engine. A fully automatic model must hand back its
 * input variables, and a model with a manual activity must be refused with a message naming that
 * activity. Each test builds and installs its own model through the helper, then initializes the
 * shared engine instance with that test's session before executing. The engine is terminated once,
 * after all tests.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;

public class StatelessEngineTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @AfterClass
    public static void stop() throws Exception {
        ProcessEngineManager.terminateEngine();
    }

    /** Start -> Auto -> End, each activity after Start automatic (or Review manual). */
    private String process(String name, boolean manual) throws Exception {
        // The rule gives each test a fresh repository, so the host's repository is reassigned on
        // every call before the model is built and installed.
        EngineHost.repo = repo;
        ModelFactory f = ModelFactory.INSTANCE;
        Process process = f.createProcess();
        process.setName(name);
        process.getProcessData().getVariables().add(f.createVariable("amount", IDfPrimitiveType.INT));
        Activity start = f.createDefaultInitiateActivity(process, "Start");
        Activity step = manual ? f.createManualActivity(process, "Review")
            : EngineHost.automatic(process, "Auto", "dm_noop_auto_method_java", "com.seldevia.noop");
        step.setActivityType(ActivityType.BEGIN);
        Activity end = EngineHost.automatic(process, "End", "dm_noop_auto_method_java", "com.seldevia.noop");
        end.setActivityType(ActivityType.END);
        f.createSequenceFlowInProcess(process, start, step).setName("toStep");
        f.createSequenceFlowInProcess(process, step, end).setName("toEnd");
        return EngineHost.install(process);
    }

    @Test
    public void automaticProcessRunsThroughAndReturnsItsData() throws Exception {
        String processId = process("Auto", false);
        // Initialized in each test because the instance is shared while the session changes from
        // test to test.
        StatelessEngine.getInstance().initialize(repo.session, new String[0], 100);
        ProcessData out = StatelessEngine.getInstance().execute(processId, repo.session,
            new ProcessData(null, Collections.<String, Object>singletonMap("amount", 42), null));
        // The 42 is boxed to an Integer and compared through assertEquals(Object, Object). The
        // engine must therefore return the value as an Integer, not a Long.
        assertEquals(42, out.getProcessVarNameToValueMap().get("amount"));
    }

    @Test
    public void processWithManualActivityIsRefused() throws Exception {
        String processId = process("Manual", true);
        StatelessEngine.getInstance().initialize(repo.session, new String[0], 100);
        try {
            StatelessEngine.getInstance().execute(processId, repo.session, new ProcessData(null, null, null));
            // fail throws an AssertionError, which the RuntimeException catch below does not
            // intercept, so an execution that succeeds makes the test fail.
            fail("a manual activity ran in the stateless engine");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("manual activity 'Review'"));
        }
    }
}
