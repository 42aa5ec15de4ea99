/*
 * Checks that ParamResolutionImpl replaces dmp:param tags in text with values from a work item's
 * workflow, packages and process variables. Each test builds a workflow through DemoWorkflow in
 * its own docbase, opens a session as the same user, and resolves through a ParamResolutionContext
 * built on a work item id. The session is released in a finally block.
 */
package com.seldevia.bpm.rtutil;

import static org.junit.Assert.assertEquals;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParamResolutionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Workflow, package and process-variable tags of a text come back as the stored values. */
    @Test
    public void resolvesTheTagsOfAText() throws Exception {
        System.setProperty("repository.home", tmp.getRoot().getPath());
        String workitemId = DemoWorkflow.start("params", "Dear customer");
        IDfSessionManager sm = DemoWorkflow.login("params");
        IDfSession session = sm.getSession("params");
        try {
            // Only the session and work item id are given; the two trailing arguments are left
            // null.
            ParamResolutionContext context = new ParamResolutionContext(session, workitemId, null, null);
            // The tags cover a workflow attribute, a name padded with spaces that is expected to
            // be trimmed, a package attribute reached through the package name "Document", and a
            // bare process variable name.
            String text = "Run <dmp:param>workflow.name</dmp:param> by <dmp:param> workflow.supervisor </dmp:param>:"
                + " <dmp:param>Document.object_name</dmp:param> for <dmp:param>amount</dmp:param>";
            // The supervisor is expected to be the user the workflow was started as, the same
            // login DemoWorkflow uses.
            assertEquals("Run Demo run by dmadmin: letter.txt for EUR 42", new ParamResolutionImpl(context).convertString(text));
        } finally {
            sm.release(session);
        }
    }

    /** Document and note tags give the package's document and note; an empty tag stays as it is. */
    @Test(timeout = 60000)
    public void resolvesDocumentAndNoteTagsPastAnEmptyTag() throws Exception {
        System.setProperty("repository.home", tmp.getRoot().getPath());
        String workitemId = DemoWorkflow.start("pkgtags", "Dear customer");
        IDfSessionManager sm = DemoWorkflow.login("pkgtags");
        IDfSession session = sm.getSession("pkgtags");
        try {
            // The document is looked up by the name DemoWorkflow gives it, to compare with the
            // chronicle id tag below.
            String docId = session.getIdByQualification("dm_document where object_name = 'letter.txt'").getId();
            String text = "<dmp:param>doc.name</dmp:param> <dmp:param> </dmp:param> <dmp:param>doc.chronicle_id</dmp:param>:"
                + " <dmp:param>note.text</dmp:param>";
            // The tag holding only a space is left untouched, and the tags after it still resolve,
            // so resolution carries on past it. The chronicle id is expected to equal the
            // document's own object id.
            assertEquals("letter.txt <dmp:param> </dmp:param> " + docId + ": first note",
                new ParamResolutionImpl(new ParamResolutionContext(session, workitemId, null, null)).convertString(text));
        } finally {
            sm.release(session);
        }
    }

    /** A context moved on to another workitem resolves the workflow of that workitem. */
    @Test
    public void contextMovedToAnotherWorkitemResolvesItsWorkflow() throws Exception {
        System.setProperty("repository.home", tmp.getRoot().getPath());
        String first = DemoWorkflow.start("reuse", "Dear customer");
        // Both runs in this docbase are named "Demo run", so the second is renamed below to tell
        // their results apart.
        String second = DemoWorkflow.start("reuse", "Dear supplier");
        IDfSessionManager sm = DemoWorkflow.login("reuse");
        IDfSession session = sm.getSession("reuse");
        try {
            IDfWorkitem workitem = (IDfWorkitem) session.getObject(new DfId(second));
            IDfWorkflow workflow = (IDfWorkflow) session.getObject(workitem.getWorkflowId());
            workflow.setObjectName("Second run");
            workflow.save();
            ParamResolutionContext context = new ParamResolutionContext(session, first, null, null);
            assertEquals("Demo run", new ParamResolutionImpl(context).convertString("<dmp:param>workflow.name</dmp:param>"));
            // The same context is pointed at the second work item; the new ParamResolutionImpl
            // must then read the renamed workflow, not the first one.
            context.setWorkitemId(second);
            assertEquals("Second run", new ParamResolutionImpl(context).convertString("<dmp:param>workflow.name</dmp:param>"));
        } finally {
            sm.release(session);
        }
    }
}
