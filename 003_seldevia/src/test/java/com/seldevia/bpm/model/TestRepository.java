package com.seldevia.bpm.model;

import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfLoginInfo;

import java.io.File;

/**
 * A repository of the stand-in under the given folder, with a session on it, the folder
 * /Temp/Processes, an ACL "invoice_acl", and the type info of the primitive type "integer" that a
 * workflow installation puts in every repository.
 */
public class TestRepository {
    public final IDfSession session;

    public TestRepository(File home) throws Exception {
        System.setProperty("repository.home", home.getAbsolutePath());
        Repository.create("modeltest");
        IDfSessionManager sm = DfClient.getLocalClient().newSessionManager();
        IDfLoginInfo li = new DfLoginInfo();
        li.setUser("dmadmin");
        li.setPassword("dmadmin");
        sm.setIdentity("modeltest", li);
        session = sm.getSession("modeltest");
        IDfSysObject typeInfo = (IDfSysObject) session.newObject("dmc_wfsd_type_info");
        typeInfo.setObjectName("integer");
        typeInfo.setString("sdt_name", "integer");
        typeInfo.save();
        IDfFolder folder = (IDfFolder) session.newObject("dm_folder");
        folder.setObjectName("Processes");
        folder.link("/Temp");
        folder.save();
        IDfACL acl = (IDfACL) session.newObject("dm_acl");
        acl.setObjectName("invoice_acl");
        acl.save();
    }

    /** SampleProcess with the ACL "invoice_acl". */
    public Process sampleProcess(String name) throws Exception {
        Process process = SampleProcess.build(name);
        process.setAcl(ModelFactory.INSTANCE.createDocumentumReference("dm_acl",
            session.getObjectByQualification("dm_acl where object_name = 'invoice_acl'").getObjectId().getId()));
        return process;
    }
}
