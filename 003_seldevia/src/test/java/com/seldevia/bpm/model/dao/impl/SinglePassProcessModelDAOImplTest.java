/*
 * Exercises the process-model DAOs against a test repository. The first test takes a sample
 * process through the SinglePassProcessModelDAO life cycle (create, read, update, checkout,
 * checkin, validate, install, uninstall and delete) and checks each step on the stored dm_process.
 * Another builds a process by hand with two packages and a conditional transition that has an
 * otherwise branch, stores it with MultiPassProcessModelDAO, and checks that packages and rules
 * survive a read. The last two cover an initiate activity that has no flow yet and UI info rebuilt
 * from layout data that cannot be read.
 */
package com.seldevia.bpm.model.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.WfmBeginActivity;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.dao.MultiPassProcessModelDAO;
import com.seldevia.bpm.model.dao.SinglePassProcessModelDAO;
import com.seldevia.bpm.model.dao.VersionScheme;
import com.seldevia.bpm.model.docbase.DmUIHandler;
import com.seldevia.bpm.model.docbase.flow.DmFlowHandler;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;

import org.junit.Rule;
import org.junit.Test;

public class SinglePassProcessModelDAOImplTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @Test
    public void processIsStoredReadUpdatedCheckedInInstalledAndDeleted() throws Exception {
        IDfSession session = repo.session;
        // The DAO is a shared singleton; every call is passed the session explicitly.
        SinglePassProcessModelDAO dao = SinglePassProcessModelDAO.INSTANCE;

        // The process is stored in /Temp/Processes, and that folder together with the name is what
        // read uses to find it next.
        IDfId id = dao.create(session, repo.sampleProcess("Invoice"), "/Temp/Processes");

        Process byName = dao.read(session, "Invoice", "/Temp/Processes");
        assertEquals(id.getId(), byName.getStorageId());
        // The sample process is expected to hold three activities and a first process variable
        // named amount.
        assertEquals(3, byName.getActivities().size());
        assertEquals("amount", byName.getProcessData().getVariables().get(0).getName());
        Process byId = dao.read(session, id);
        assertEquals("Review", byId.getActivity("Review").getName());

        byId.getActivity("Review").setDescription("check the amount");
        // update writes the changed description to the stored object, as the fresh read below
        // confirms.
        dao.update(session, byId);
        assertEquals("check the amount", dao.read(session, id).getActivity("Review").getDescription());

        dao.checkout(session, id);
        assertTrue(((IDfSysObject) session.getObject(id)).isCheckedOut());
        // cancelCheckout releases the checkout without a new version, so the object is checked out
        // again before checkin.
        dao.cancelCheckout(session, id);
        assertFalse(((IDfSysObject) session.getObject(id)).isCheckedOut());
        dao.checkout(session, id);
        // Checkin creates a new version with its own object id, so id moves to it; MINOR_VERSION
        // turns 1.0 into 1.1.
        id = dao.checkin(session, id, dao.read(session, id), VersionScheme.MINOR_VERSION).getObjectId();
        assertEquals("1.1", ((IDfSysObject) session.getObject(id)).getImplicitVersionLabel());

        // Validation comes before installation; after install the test expects r_definition_state
        // to be 2.
        dao.validate(session, id);
        dao.install(session, id);
        assertEquals(2, ((IDfSysObject) session.getObject(id)).getInt("r_definition_state"));
        // The process is uninstalled before it is deleted.
        dao.uninstall(session, id);

        dao.delete(session, id);
        // A null result for the lookup by name shows that delete removed the current process.
        assertNull(session.getObjectByQualification("dm_process where object_name = 'Invoice'"));
    }

    /**
     * Review (a begin activity of the Workflow Manager style) passes two packages on; it routes by an XPath rule to End,
     * otherwise to Rework.
     */
    @Test
    public void processWithTwoPackagesAndAnOtherwiseRouteIsStoredAndReadWithoutTheEngine() throws Exception {
        IDfSession session = repo.session;
        ModelFactory f = ModelFactory.INSTANCE;
        // End and Rework come from ModelFactory, which adds them to the process; Review is built
        // from ActivityFactory, so its UI info, performer, trigger and initiate input port are set
        // here and it is added to the activities explicitly.
        Process process = f.createProcess();
        process.setName("Orders");
        WfmBeginActivity review = ActivityFactory.eINSTANCE.createWfmBeginActivity();
        review.setName("Review");
        review.setActivityType(ActivityType.BEGIN);
        review.setUiinfo(f.createActivityUIInfo());
        review.setPerformerConfig(f.createDefaultManualPerformerConfiguration());
        review.setTrigger(ActivityFactory.eINSTANCE.createTrigger());
        review.setInitActInputPort("Initiate");
        process.getActivities().add(review);
        Activity end = f.createManualActivity(process, "End");
        end.setActivityType(ActivityType.END);
        // routes[0] leads to End and routes[1] to Rework; each index also selects the matching
        // rule below.
        SequenceFlow[] routes = {f.createSequenceFlowInProcess(process, review, end),
            f.createSequenceFlowInProcess(process, review, f.createManualActivity(process, "Rework"))};
        routes[0].setName("toEnd");
        routes[1].setName("toRework");
        // resolvePortNames runs over the process's flows once both flows exist and are named.
        DmFlowHandler.instance.resolvePortNames(process.getFlows());
        for (String name : new String[] {"order", "invoice"}) {
            // Each package is typed by the object id of dm_document and gets the same
            // characteristics on every activity, as Review's input and on both flows, so every
            // count read back below is 2.
            Package pkg = f.createPackage(session.getType("dm_document").getObjectId().getId(), name);
            process.getProcessData().getPackages().add(pkg);
            f.addDefaultPackageCharacteristicsToActivities(process, pkg, f.createPackageCharacteristics(false, true, false, "CURRENT", null, false));
            review.getInputPkgCharacteristics().put(pkg, f.createPackageCharacteristics(false, true, false, "CURRENT", null, false));
            for (SequenceFlow flow : routes)
                flow.getWfmStylePkgCharacteristics().put(pkg, f.createPackageCharacteristics(false, true, false, "CURRENT", null, false));
        }
        // The first rule compares /order/total in the order package, as an int, with 1000; the
        // empty second rule is the otherwise branch.
        String[] rules = {"XPATH{\"int\" \"order\" \"/order/total\" > \"1000\"}", ""};
        ConditionalTransition transition = f.createConditionalTransition();
        for (int i = 0; i < 2; i++) {
            ConditionStatement statement = f.createConditionStatement();
            statement.setName(i == 0 ? "big" : "otherwise");
            statement.setConditionExpression(rules[i]);
            InternalReferenceResolutionConfig ref = f.createInternalReferenceResolutionConfig();
            // Each condition returns a reference to its flow: rule 0 to toEnd and rule 1 to
            // toRework.
            ref.setReference(f.createInternalReference());
            ref.getReference().setRefValue(routes[i]);
            statement.getReturnValues().add(ref);
            transition.getResolver().getConditions().add(statement);
        }
        review.setTransition(transition);

        MultiPassProcessModelDAO dao = MultiPassProcessModelDAO.INSTANCE;
        // create and update run inside one transaction, which is committed before validate.
        session.beginTrans();
        IDfProcessEx stored = dao.create(session, process, "/Temp/Processes");
        dao.update(session, stored, process, false);
        session.commitTrans();
        dao.validate(session, stored.getObjectId());

        // The process is fetched again, so read works on the committed object.
        Process read = dao.read(session, (IDfProcessEx) session.getObject(stored.getObjectId()), false);
        assertEquals(2, ((WfmBeginActivity) read.getActivity("Review")).getInputPkgCharacteristics().size());
        for (SequenceFlow flow : read.getFlows())
            assertEquals(flow.getName(), 2, flow.getWfmStylePkgCharacteristics().size());
        transition = (ConditionalTransition) read.getActivity("Review").getTransition();
        String rule = transition.getResolver().getConditions().get(0).getConditionExpression();
        // Only the end of the stored rule is compared, since the text that is read back may begin
        // with more than the rule that was set.
        assertTrue(rule, rule.endsWith(rules[0]));
        assertEquals("otherwise", transition.getResolver().getConditions().get(1).getName());
        assertEquals(1, transition.getResolver().getConditions().get(1).getReturnValues().size());
        // The model read back must also save through SinglePassProcessModelDAO without an error.
        SinglePassProcessModelDAO.INSTANCE.update(session, read);
    }

    @Test
    public void savingKeepsAnInitiateActivityThatHasNoFlowYet() throws Exception {
        Process process = ModelFactory.INSTANCE.createProcess();
        process.setName("Draft");
        // Start is an initiate activity with no flow to Review.
        ModelFactory.INSTANCE.createDefaultInitiateActivity(process, "Start");
        ModelFactory.INSTANCE.createManualActivity(process, "Review");

        IDfId id = SinglePassProcessModelDAO.INSTANCE.create(repo.session, process, "/Temp/Processes");
        Process read = SinglePassProcessModelDAO.INSTANCE.read(repo.session, id);
        SinglePassProcessModelDAO.INSTANCE.update(repo.session, read);

        // Both activities must still be present after the create, the read and the update.
        assertEquals(2, read.getActivities().size());
    }

    @Test
    public void unreadableLayoutGivesTheDefaultUIInfo() throws Exception {
        // Every activity's UI info is cleared, so any UI info found afterwards must come from
        // setUIModel.
        Process process = repo.sampleProcess("Layout");
        for (Activity activity : process.getActivities())
            activity.setUiinfo(null);

        // The stream holds no valid layout, yet setUIModel must still give every activity a
        // default UI info.
        DmUIHandler.instance.setUIModel(repo.session, process, new ByteArrayInputStream("not a layout".getBytes()), false);

        for (Activity activity : process.getActivities())
            assertNotNull(activity.getName(), activity.getUiinfo());
    }
}
