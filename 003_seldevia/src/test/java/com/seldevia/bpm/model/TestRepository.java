package com.seldevia.bpm.model;

import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfLoginInfo;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * A repository of the stand-in with a session on it, the folder
 * /Temp/Processes, an ACL "invoice_acl", and what a workflow installation puts in every
 * repository: the folder /System/Workflow/Activity Templates and the type info of the primitive
 * type "integer". A test rule: the repository lives in a temporary folder for the test's time.
 */
public class TestRepository extends ExternalResource {
    private final TemporaryFolder home = new TemporaryFolder();
    private String oldHome;
    public IDfSession session;

    @Override
    protected void before() throws Throwable {
        home.create();
        oldHome = System.setProperty("repository.home", home.getRoot().getAbsolutePath());
        Repository.create("modeltest");
        IDfSessionManager sm = DfClient.getLocalClient().newSessionManager();
        IDfLoginInfo li = new DfLoginInfo();
        li.setUser("dmadmin");
        li.setPassword("dmadmin");
        sm.setIdentity("modeltest", li);
        session = sm.getSession("modeltest");
        folder("/Temp", "Processes");
        folder("/System", "Workflow");
        folder("/System/Workflow", "Activity Templates");
        IDfACL acl = (IDfACL) session.newObject("dm_acl");
        acl.setObjectName("invoice_acl");
        acl.save();
    }

    @Override
    protected void after() {
        if (oldHome == null)
            System.clearProperty("repository.home");
        else
            System.setProperty("repository.home", oldHome);
        home.delete();
    }

    private void folder(String parent, String name) throws Exception {
        IDfFolder folder = (IDfFolder) session.newObject("dm_folder");
        folder.setObjectName(name);
        folder.link(parent);
        folder.save();
    }

    /** SampleProcess with the ACL "invoice_acl". */
    public Process sampleProcess(String name) throws Exception {
        Process process = SampleProcess.build(name);
        process.setAcl(ModelFactory.INSTANCE.createDocumentumReference("dm_acl",
            session.getObjectByQualification("dm_acl where object_name = 'invoice_acl'").getObjectId().getId()));
        return process;
    }
}
