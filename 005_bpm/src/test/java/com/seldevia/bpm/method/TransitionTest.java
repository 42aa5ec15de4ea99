package com.seldevia.bpm.method;

import static org.junit.Assert.assertEquals;

import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.IDfWorkitemEx;
import com.seldevia.bpm.transition.TransitionException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.methodserver.MethodLauncher;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class TransitionTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private SampleWorkflow s;
    private IDfWorkflowEx wf;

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
        return s.find("dmi_workitem where r_workflow_id = '" + wf.getObjectId() + "'").getObjectId().getId();
    }

    @Test
    public void givesTheIndexOfTheFirstConditionThatHolds() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        s = new SampleWorkflow("transitiontest", "");
        wf = s.start(DfId.DF_NULLID, 0);

        assertEquals(0, transition("1", workitem()));
        assertEquals(1, transition("0", workitem()));
        ((IDfWorkitemEx) s.session.getObject(new DfId(workitem()))).setPrimitiveObjectValue("amount", 2);
        assertEquals(-1, transition("0", workitem()));
    }

    @Test(expected = TransitionException.class)
    public void reportsAMissingArgument() throws Exception {
        System.setProperty("repository.home", home.getRoot().getPath());
        s = new SampleWorkflow("transitionargtest", "");
        wf = s.start(DfId.DF_NULLID, 0);

        transition("0", null);
    }
}
