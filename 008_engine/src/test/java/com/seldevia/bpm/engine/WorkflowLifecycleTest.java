/*
 * Tests workflow runtime behaviour in two groups. One test starts an engine on the test
 * repository, installs a sample process and checks variable updates, rollback, lookup by
 * correlation id and termination. The engine is shut down after each test. The rest run without an
 * engine: cloning a Workflow, replacing list attributes of an XML-backed structured variable, and
 * evaluating query conditions against a Workflow's attributes.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.utils.expression.utils.ExpressionCreator;
import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Element;

public class WorkflowLifecycleTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @After
    public void stop() throws Exception {
        // Runs after every test, failing ones included, so no engine stays running into the next
        // test.
        ProcessEngineManager.terminateEngine();
    }

    /**
     * Fetches the workflow again by its id and returns the primitive value of its amount variable.
     */
    private static Object amount(ProcessEngineApi api, String workflowId) throws Exception {
        return api.getWorkflow(workflowId).getProcessData().getProcessVariable("amount").getPrimitiveValue();
    }

    @Test
    public void variablesAreUpdatedRolledBackAndTheWorkflowIsFoundAndTerminated() throws Exception {
        ProcessEngineApi api = EngineHost.startForTest(repo, "25");
        String processId = EngineHost.install(SampleProcess.build("Invoice"));
        Workflow wf = api.createWorkflow(processId, "Start", "wf1", "alice");
        // The workflow is started with the debugger engine type before its variables are changed.
        api.startWorkflow(wf.getKey(), "alice", ExecutionEngineType.DEBUGGER);

        // Outside an explicit transaction the update takes effect at once, as the next read shows.
        api.updateProcessVariables(wf.getKey(), Collections.singletonList(new ProcessVariable("amount", IDfPrimitiveType.INT, 7)));
        assertEquals(7, amount(api, wf.getKey()));
        api.beginTransaction();
        api.updateProcessVariables(wf.getKey(), Collections.singletonList(new ProcessVariable("amount", IDfPrimitiveType.INT, 9)));
        // Rolling back drops the value 9, so amount reads 7 again.
        api.rollbackTransaction();
        assertEquals(7, amount(api, wf.getKey()));

        // The correlation identifier leads back to the same workflow key.
        assertEquals(wf.getKey(), api.getWorkflowByCorrelationId(wf.getCorrelationIdentifier()).getKey());
        api.terminateWorkflow(wf.getKey(), "alice");
        assertTrue(EngineHost.events.contains("workflowTerminated"));
        try {
            api.getWorkflow(wf.getKey());
            // Getting here means the terminated workflow could still be fetched; getWorkflow must
            // throw PersistenceException instead.
            fail("a terminated workflow is still there");
        } catch (PersistenceException expected) {
        }
    }

    /** The store keeps copies: a copy of a workflow keeps the supervisor it was given. */
    @Test
    public void copyOfAWorkflowKeepsItsSupervisor() throws Exception {
        Workflow wf = new Workflow();
        wf.setProcessData(new ProcessData(null, null));
        wf.setCreatorName("alice");
        wf.setSupervisorName("bob");
        assertEquals("bob", wf.cloneObject().getSupervisorName());
    }

    /** An empty array clears a list attribute of a structured variable. */
    @Test
    public void emptyValuesClearAListAttribute() throws Exception {
        Element order = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
            new ByteArrayInputStream("<order><item>a</item><item>b</item></order>".getBytes("UTF-8"))).getDocumentElement();
        // The null is cast so that the constructor taking an IDfStructuredDataType is chosen; the
        // empty array removes both item elements.
        new ProcessVariable("order", (IDfStructuredDataType) null, order).setSDTAttrValue("item", new Object[0]);
        assertEquals(0, order.getElementsByTagName("item").getLength());
    }

    /** Fewer values replace a list attribute of a structured variable: none of the old ones is kept. */
    @Test
    public void fewerValuesReplaceAListAttribute() throws Exception {
        Element order = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
            new ByteArrayInputStream("<order><item>a</item><item>b</item></order>".getBytes("UTF-8"))).getDocumentElement();
        // Going through ProcessData by variable name, one value replaces two, so a single item
        // holding x remains.
        new ProcessData(null, Collections.singletonList(new ProcessVariable("order", (IDfStructuredDataType) null, order)))
            .setProcessVariable("order", "item", new Object[] {"x"});
        assertEquals(1, order.getElementsByTagName("item").getLength());
        assertEquals("x", order.getElementsByTagName("item").item(0).getTextContent());
    }

    /** A query condition compares two attributes of the object. */
    @Test
    public void conditionComparesTwoAttributes() throws Exception {
        Workflow wf = new Workflow();
        wf.setCreatorName("alice");
        wf.setSupervisorName("alice");
        ExpressionCreator creator = new ExpressionCreator();
        // Both sides name attributes, so alice is compared with alice and the condition holds.
        assertTrue(creator.getExpressionFromStatement("CreatorName = SupervisorName").evaluate(wf));
        wf.setSupervisorName("bob");
        // After the change the two names differ and SupervisorName equals the literal bob, so both
        // parts of the AND hold.
        assertTrue(creator.getExpressionFromStatement("CreatorName <> SupervisorName AND SupervisorName = \"bob\"").evaluate(wf));
    }
}
