/*
 * Builds a workflow run in a local repository for the tests. start creates the repository if it is
 * missing and logs in through login. It then saves two activities, wires them into a process with
 * one process variable, optionally stores a text document, starts a workflow with a package
 * holding that document, and returns the id of the resulting work item. The session is released
 * whether or not these steps succeed.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfLoginInfo;

import java.io.ByteArrayOutputStream;

/**
 * Input for the workflow-method and parameter jobs: in a repository of the stand-in (made when missing) a document
 * holding the given text, a process whose automatic start activity "Convert" leads to "End", and a running workflow
 * of it whose package "Document" holds the document (no component when the text is null). Prints the work item id.
 * Usage: DemoWorkflow docbase [text]
 */
public final class DemoWorkflow {
    /**
     * The first argument is the docbase and the optional second is the document text; without it a
     * default greeting is used.
     */
    public static void main(String[] args) throws Exception {
        System.out.println(start(args[0], args.length > 1 ? args[1] : "Hello from the workflow"));
    }

    /**
     * The returned manager only holds the identity for this docbase. Callers open sessions from it
     * and must release them.
     */
    public static IDfSessionManager login(String docbase) throws Exception {
        IDfSessionManager sm = DfClient.getLocalClient().newSessionManager();
        IDfLoginInfo li = new DfClientX().getLoginInfo();
        li.setUser("dmadmin");
        li.setPassword("secret");
        sm.setIdentity(docbase, li);
        return sm;
    }

    public static String start(String docbase, String text) throws Exception {
        // A repository already made by an earlier call is reused, so one test can start several
        // workflows in the same docbase.
        if (!Repository.exists(docbase))
            Repository.create(docbase);
        IDfSessionManager sm = login(docbase);
        IDfSession s = sm.getSession(docbase);
        try {
            IDfActivity convert = activity(s, "Convert", 1);
            IDfActivity end = activity(s, "End", 0);
            IDfProcess process = (IDfProcess) s.newObject("dm_process");
            process.setObjectName("Demo process");
            // "BEGIN" and "END" mark Convert and End as the first and last activities of the
            // process.
            process.addActivity("Convert", convert.getObjectId(), "BEGIN", 1);
            process.addActivity("End", end.getObjectId(), "END", 1);
            // The link joins Convert's OUTPUT port to End's INPUT port, the ports each activity
            // gets in activity().
            process.addLink("done", "Convert", "OUTPUT", "End", "INPUT");
            ((IDfProcessEx) process).addVariable("amount", IDfPrimitiveType.STRING, "EUR 42");
            process.save();

            IDfList components = new DfClientX().getList();
            // With null text the list stays empty, so the package has no component.
            // WorkflowMethodTest relies on this to make the method fail.
            if (text != null) {
                IDfDocument doc = (IDfDocument) s.newObject("dm_document");
                doc.setObjectName("letter.txt");
                doc.setContentType("crtext");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bytes.write(text.getBytes("UTF-8"));
                doc.setContent(bytes);
                doc.link("/Temp");
                doc.save();
                components.appendId(doc.getObjectId());
            }
            IDfWorkflow wf = (IDfWorkflow) s.newObject("dm_workflow");
            wf.setObjectName("Demo run");
            wf.setProcessId(process.getObjectId());
            // The workflow is saved, pointing at the process, before its package is added and it
            // is executed.
            wf.save();
            // The package name "Document" and type dm_document match the package info declared on
            // Convert's INPUT port in activity(). "first note" is the note that the note.text tag
            // later resolves to.
            wf.addPackage("Convert", "INPUT", "Document", "dm_document", "first note", false, components);
            wf.execute();

            // The work item is found by its workflow's id; getIdByQualification yields a single
            // id, which is returned as a string.
            return s.getIdByQualification("dmi_workitem where r_workflow_id = '" + wf.getObjectId().getId() + "'").getId();
        } finally {
            sm.release(s);
        }
    }

    /**
     * Each activity gets an INPUT and an OUTPUT port and declares one dm_document package named
     * "Document" on INPUT.
     */
    private static IDfActivity activity(IDfSession s, String name, int execType) throws Exception {
        IDfActivity a = (IDfActivity) s.newObject("dm_activity");
        a.setObjectName(name);
        a.setExecType(execType);
        a.addPort("INPUT", "INPUT");
        a.addPort("OUTPUT", "OUTPUT");
        a.addPackageInfoEx("INPUT", "Document", "dm_document", null, null, null, 1);   // visible
        a.save();
        return a;
    }
}
