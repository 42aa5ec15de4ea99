/*
 * Runs the Transition method through MethodLauncher with the argument map built in transition and
 * checks the integer it returns. One test gets the index of the first condition that holds, or -1
 * when none does. Another appends an XPath condition on an ISO-8859-1 XML package and expects its
 * index. A third expects a TransitionException when an argument is absent. Each test sets s and wf
 * before calling transition or workitem, which both read them.
 */
package com.seldevia.bpm.method;

import static org.junit.Assert.assertEquals;

import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.IDfWorkitemEx;
import com.seldevia.bpm.transition.TransitionException;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.methodserver.MethodLauncher;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class TransitionTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private SampleWorkflow s;
    private IDfWorkflowEx wf;

    /**
     * Wraps each argument value in a one-element array, the form MethodLauncher.run takes. A pair
     * whose value is null is left out of the map; this is how reportsAMissingArgument drops
     * workitem_id. Output goes to a StringWriter that is never read.
     */
    private int transition(String returnValue, String workitem) throws Exception {
        Map<String, String[]> args = new HashMap<String, String[]>();
        String[][] pairs = {{"docbase_name", s.session.getDocbaseName()}, {"workflow_id", wf.getObjectId().getId()}, {"workitem_id", workitem},
            {"act_id", s.review.getObjectId().getId()}, {"act_seqno", "0"}, {"return_value", returnValue}, {"user_time", "0"},
            {"user_cost", "0"}, {"exec_result_id", DfId.DF_NULLID.getId()}};
        for (String[] p : pairs)
            if (p[1] != null)
                args.put(p[0], new String[] {p[1]});
        return MethodLauncher.run(Transition.class.getName(), args, new PrintWriter(new StringWriter()));
    }

    private String workitem() throws Exception {
        // Uses the id of the work item that find returns for wf's workflow id.
        return s.find("dmi_workitem where r_workflow_id = '" + wf.getObjectId() + "'").getObjectId().getId();
    }

    @Test
    public void givesTheIndexOfTheFirstConditionThatHolds() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        s = new SampleWorkflow("transitiontest", "");
        wf = s.start(DfId.DF_NULLID, 0);

        // With return value "1" the first condition (index 0) holds; with "0" the second (index 1)
        // does. Once amount is 2, no condition holds and -1 comes back.
        assertEquals(0, transition("1", workitem()));
        assertEquals(1, transition("0", workitem()));
        ((IDfWorkitemEx) s.session.getObject(new DfId(workitem()))).setPrimitiveObjectValue("amount", 2);
        assertEquals(-1, transition("0", workitem()));
    }

    @Test
    public void readsAPackageXmlInTheEncodingItDeclares() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        s = new SampleWorkflow("transitionxmltest", "");
        wf = s.start(DfId.DF_NULLID, 0);
        IDfSysObject order = (IDfSysObject) s.session.newObject("dm_document");
        order.setObjectName("order");
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        // The bytes are encoded in the same charset the declaration names, so é is the single byte
        // 0xE9. Read as UTF-8 that byte is invalid, so the XPath value would only match if the
        // declared encoding is honoured.
        xml.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><order><city>Orl\u00e9ans</city></order>".getBytes("ISO-8859-1"));
        order.setContent(xml);
        order.save();
        DfList components = new DfList();
        components.appendId(order.getObjectId());
        IDfWorkitemEx wi = (IDfWorkitemEx) s.session.getObject(new DfId(workitem()));
        wi.addPackageEx("order", "dm_document", components, 0);
        // Amount 2 with return value "0" gave -1 in the first test, so of the conditions exercised
        // there none holds here.
        wi.setPrimitiveObjectValue("amount", 2);
        IDfPersistentObject c = s.session.newObject("dmc_transition_condition");
        ((IDfTransitionCondition) c).setObjectAlias("order");
        ((IDfTransitionCondition) c).setRelationalOperator(11);
        ((IDfXPathCondition) c).setXPathExpression("/order/city");
        ((IDfXPathCondition) c).setXPathValue("Orl\u00e9ans");
        ((IDfXPathCondition) c).setXSchemaDatatype("string");
        c.save();
        // The new condition goes last in r_predicate_id; the expected result of 2 is its
        // zero-based position.
        s.review.appendId("r_predicate_id", c.getObjectId());
        s.review.save();

        assertEquals(2, transition("0", workitem()));
    }

    @Test(expected = TransitionException.class)
    public void reportsAMissingArgument() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        s = new SampleWorkflow("transitionargtest", "");
        wf = s.start(DfId.DF_NULLID, 0);

        // A null work item means workitem_id never reaches the argument map.
        transition("0", null);
    }
}
