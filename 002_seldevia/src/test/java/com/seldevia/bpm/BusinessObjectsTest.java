/*
 * Checks, against a newly created repository, that the session hands out the extended process,
 * activity, workflow and workitem classes, and that process variables and parameters survive save
 * and fetch. The single test builds a process, saves it, fetches it by qualification, removes
 * members, fetches it again by id, then starts a workflow from it and reads its variable values.
 */
package com.seldevia.bpm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.Repository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The workflow business objects, as the client library makes them for fetched objects. */
public class BusinessObjectsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void processVariablesAndParametersAndWorkflowValues() throws Exception {
        // Points the repository.home property at a fresh temporary folder before Repository.create
        // runs.
        System.setProperty("repository.home", tmp.newFolder("repositories").getPath());
        Repository.create("bobjects");
        IDfSession session = DocbaseUtils.createIDfSessionManager("bobjects", "admin", "pw").getSession("bobjects");
        IDfPersistentObject created = session.newObject("dm_process");
        assertTrue(created instanceof DfProcessEx);
        IDfProcessEx process = (IDfProcessEx) created;
        process.setObjectName("Orders");
        IDfPersistentObject start = session.newObject("dm_activity");
        assertTrue(start instanceof DfActivityEx);
        ((IDfSysObject) start).setObjectName("Start");
        // The activity is saved before the process refers to it by object id.
        start.save();
        process.addActivity("Start", start.getObjectId(), "begin", 0);
        // Default values: amount starts at 5, which the workflow later reads back.
        process.addVariable("amount", IDfPrimitiveType.INT, 5);
        process.addVariable("customer", IDfPrimitiveType.STRING, "ACME");
        process.addParameter("region", "Sales region", IDfPrimitiveType.STRING, "north");
        process.save();

        IDfProcessEx fetched = (IDfProcessEx) session.getObjectByQualification("dm_process where object_name = 'Orders'");
        assertTrue(fetched instanceof DfProcessEx);
        // Names are expected in the order they were added.
        assertArrayEquals(new String[] {"amount", "customer"}, fetched.getVariableNames());
        assertEquals(IDfPrimitiveType.INT, fetched.getVariableMetaData("amount").getPrimitiveType());
        assertEquals("north", fetched.getPrimitiveParameterValue("region"));
        fetched.removeVariable("customer");
        fetched.removeParameter("region");
        fetched.save();
        // Fetched again by id so the assertions see the saved state, not the in-memory object.
        fetched = (IDfProcessEx) session.getObject(fetched.getObjectId());
        assertArrayEquals(new String[] {"amount"}, fetched.getVariableNames());
        assertEquals(0, fetched.getParameterNames().length);

        IDfWorkflowEx workflow = (IDfWorkflowEx) session.newObject("dm_workflow");
        workflow.setObjectName("order 1");
        workflow.setProcessId(fetched.getObjectId());
        // A new workflow, once given the process id, reports the process default 5 for amount
        // before it is executed.
        assertEquals(5, workflow.getPrimitiveVariableValue("amount"));
        workflow.setPrimitiveObjectValue("amount", 7);
        workflow.execute();
        IDfWorkflowEx again = (IDfWorkflowEx) session.getObject(workflow.getObjectId());
        assertEquals(7, again.getPrimitiveVariableValue("amount"));
        // The workitem is found by the workflow's id string quoted into the qualification.
        assertTrue(session.getObjectByQualification("dmi_workitem where r_workflow_id = '"
                + workflow.getObjectId().getId() + "'") instanceof DfWorkitemEx);
    }
}
