/*
 * Runs UpperCaseMethod through the method-server launcher on work items built by DemoWorkflow,
 * then inspects the stored result. The success case checks the work item state, the printed
 * component id, the upper-cased content and the package's type and note count. The failure case
 * uses a package with no component and checks that the thrown exception is rethrown, while a stack
 * trace document is still stored and linked to the work item.
 */
package com.seldevia.bpm.rtutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.methodserver.MethodLauncher;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkflowMethodTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * packageId carries the work item id and mode is "0", alongside the same login arguments the
     * health check test passes.
     */
    private static int launch(String docbase, String workitemId, StringWriter text) throws Exception {
        Map<String, String[]> args = new HashMap<String, String[]>();
        args.put("docbase_name", new String[] {docbase});
        args.put("user", new String[] {"dmadmin"});
        args.put("ticket", new String[] {"secret"});
        args.put("packageId", new String[] {workitemId});
        args.put("mode", new String[] {"0"});
        return MethodLauncher.run(UpperCaseMethod.class.getName(), args, new PrintWriter(text));
    }

    /**
     * A ByteArrayInputStream's available() is the whole remaining length, so one read fills the
     * buffer with all the content.
     */
    private static String content(IDfSession session, String id) throws Exception {
        ByteArrayInputStream in = ((IDfSysObject) session.getObject(new DfId(id))).getContent();
        byte[] b = new byte[in.available()];
        in.read(b);
        return new String(b, "UTF-8");
    }

    /** The README's example method, launched on a stored work item, replaces the package's content and completes the work item. */
    @Test
    public void runsTheExampleMethodOnAWorkitem() throws Exception {
        System.setProperty("repository.home", tmp.getRoot().getPath());
        String workitemId = DemoWorkflow.start("wfmethod", "Dear customer");
        StringWriter text = new StringWriter();
        // The printed text is kept to compare with the package's component id once the run has
        // finished.
        assertEquals(0, launch("wfmethod", workitemId, text));

        IDfSessionManager sm = DemoWorkflow.login("wfmethod");
        IDfSession session = sm.getSession("wfmethod");
        try {
            IDfWorkitem workitem = (IDfWorkitem) session.getObject(new DfId(workitemId));
            // The success case expects runtime state 2 after the run, the same state the failure
            // test expects.
            assertEquals(2, workitem.getRuntimeState());
            // The package is found through the work item's workflow id and activity sequence
            // number.
            IDfPersistentObject pkg = session.getObjectByQualification("dmi_package where r_workflow_id = '"
                + workitem.getWorkflowId().getId() + "' and r_act_seqno = " + workitem.getActSeqno());
            String component = pkg.getRepeatingString("r_component_id", 0);
            // UpperCaseMethod prints "<package>: <component id>" per package, and the only package
            // here is "Document".
            assertEquals("Document: " + component, text.toString().trim());
            assertEquals("DEAR CUSTOMER", content(session, component));
            assertEquals("dm_document", pkg.getString("r_package_type"));
            // The note added when the workflow started is expected to still be the package's only
            // note.
            assertEquals(1, pkg.getValueCount("r_note_id"));
        } finally {
            sm.release(session);
        }
    }

    /** A failing method stores "<workflow>Error Stack Trace", completes the work item with it and rethrows. */
    @Test
    public void storesTheStackTraceOfAFailure() throws Exception {
        System.setProperty("repository.home", tmp.getRoot().getPath());
        // Null text leaves the package with no component, so getContent in UpperCaseMethod yields
        // nothing to read and the method throws.
        String workitemId = DemoWorkflow.start("wffail", null);
        try {
            // The launcher is expected to rethrow the method's NullPointerException rather than
            // return a code.
            launch("wffail", workitemId, new StringWriter());
            fail("an empty package has no content to read");
        } catch (NullPointerException expected) {
        }
        IDfSessionManager sm = DemoWorkflow.login("wffail");
        IDfSession session = sm.getSession("wffail");
        try {
            IDfWorkitem workitem = (IDfWorkitem) session.getObject(new DfId(workitemId));
            assertEquals(2, workitem.getRuntimeState());
            // A return value of 1 is expected for the failed run, even though the runtime state
            // matches the successful one.
            assertEquals(1, workitem.getReturnValue());
            IDfSysObject trace = (IDfSysObject) session.getObject(workitem.getExecResultId());
            // The trace document's name is the workflow name, "Demo run", followed directly by
            // "Error Stack Trace".
            assertEquals("Demo runError Stack Trace", trace.getObjectName());
            assertTrue(content(session, trace.getObjectId().getId()).startsWith("java.lang.NullPointerException"));
        } finally {
            sm.release(session);
        }
    }
}
