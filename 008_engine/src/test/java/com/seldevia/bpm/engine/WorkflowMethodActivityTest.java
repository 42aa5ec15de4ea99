/*
 * Runs an automatic activity whose method upper-cases a document carried in a process package. It
 * then checks the document content and that the workflow went on to create Review's work item
 * after the method began. A second test works on ProcessPackage alone, checking how component ids
 * are indexed and that a clone is independent of its source.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.rtutil.UpperCaseMethod;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.common.DfId;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class WorkflowMethodActivityTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @After
    public void stop() throws Exception {
        ProcessEngineManager.terminateEngine();
    }

    /** Start -> Upper (runs 010's UpperCaseMethod on the package "doc") -> Review. */
    @Test
    public void automaticActivityRunsTheWorkflowMethodAndTheWorkflowMovesOn() throws Exception {
        ProcessEngineApi api = EngineHost.startForTest(repo, "25");
        ModelFactory f = ModelFactory.INSTANCE;
        Process process = f.createProcess();
        process.setName("Letters");
        com.seldevia.bpm.model.process.Package pkg = f.createPackage(
            repo.session.getType("dm_document").getObjectId().getId(), "doc");
        process.getProcessData().getPackages().add(pkg);
        Activity start = f.createDefaultInitiateActivity(process, "Start");
        Activity upper = EngineHost.automatic(process, "Upper", "upper_case", UpperCaseMethod.class.getName());
        upper.setActivityType(ActivityType.BEGIN);
        Activity review = f.createManualActivity(process, "Review");
        review.setActivityType(ActivityType.END);
        f.addDefaultPackageCharacteristicsToActivities(process, pkg, f.createPackageCharacteristics(false, true, false, "CURRENT", null, false));
        f.createSequenceFlowInProcess(process, start, upper).setName("toUpper");
        f.createSequenceFlowInProcess(process, upper, review).setName("toReview");
        String processId = EngineHost.install(process);

        IDfDocument doc = (IDfDocument) repo.session.newObject("dm_document");
        doc.setObjectName("letter");
        doc.setContentType("crtext");
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.write("hello".getBytes("UTF-8"));
        doc.setContent(text);
        doc.link("/Temp");
        // The document holds the text hello as crtext content and is saved under /Temp before its
        // id is put into the workflow.
        doc.save();

        Workflow wf = api.createWorkflow(processId, "Start", "wf1", "alice");
        // The package is attached before startWorkflow, so the document is in place when Upper
        // runs.
        api.updateProcessData(wf.getKey(), new ProcessPackage("doc", "dm_document", doc.getObjectId()));
        api.startWorkflow(wf.getKey(), "alice", ExecutionEngineType.DEBUGGER);
        // Waits at most 150 times 100 ms, about 15 seconds, for the automatic activity to finish.
        for (int i = 0; i < 150 && !EngineHost.events.contains("autoAfterExecute"); i++)
            Thread.sleep(100);
        // The document is fetched again by the package's first component id, as stored in the
        // workflow's current process data.
        IDfDocument upperDoc = (IDfDocument) repo.session.getObject(
            api.getWorkflow(wf.getKey()).getProcessData().getPackage("doc").getComponentId(0));
        // If workItemCreated is missing, lastIndexOf gives -1, which is never greater than any
        // indexOf result, so a missing item also fails here.
        assertTrue(EngineHost.events.lastIndexOf("workItemCreated") > EngineHost.events.indexOf("autoBeforeExecute"));
        // Scanner.next returns the first whitespace-separated token of the content, so the
        // expected text is HELLO.
        assertEquals("HELLO", new java.util.Scanner(upperDoc.getContent(), "UTF-8").next());
    }

    /** A package of two named documents: each is reached by its index, and a copy changes apart. */
    @Test
    public void packageKeepsEachDocumentAndItsCopyIsSeparate() throws Exception {
        ProcessPackage pkg = new ProcessPackage("doc", "dm_document", new DfId("0900000000000001"));
        pkg.setComponentName("first");
        pkg.setComponentId(new DfId("0900000000000002"));
        // After the second id is set, index 1 still gives the id passed to the constructor.
        assertEquals("0900000000000001", pkg.getComponentId(1).getId());
        pkg.clonePackage().setComponentId(new DfId("0900000000000003"));
        // The count stays at 2 after the clone is changed, so setting an id on the clone does not
        // reach this package.
        assertEquals(2, pkg.getComponentIdCount());
    }
}
