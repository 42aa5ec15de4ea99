package com.seldevia.bpm.method;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPersistentObjectInternal;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.methodserver.IDfMethod;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * A repository with what the timer and transition jobs read: the job and its report folder, the
 * "log" location, and a process "Review" (start) -> "End" with an integer variable "amount". The
 * activity "Review" has a pre-timer and a post-timer and two transition conditions:
 * dmi_workitem.return_value = 1, and amount > 3. A started workflow gets its two timers as the
 * server stores them: pre started 10 minutes ago (1 minute increment, so expired), post started now
 * (60 minutes), both still to be initialized.
 * <p>
 * From the command line: SampleWorkflow docbase [xcp20] - creates the repository and one
 * workflow and prints the ids the jobs take.
 */
public class SampleWorkflow {
    public static final String USER = System.getProperty("user.name");

    public final IDfSession session;
    public final IDfId jobId;
    public final IDfProcessEx process;
    public final IDfActivity review;

    public SampleWorkflow(String docbase, String applicationType) throws DfException {
        Repository.create(docbase);
        IDfSessionManager sm = DfClient.getLocalClient().newSessionManager();
        sm.setIdentity(docbase, new DfLoginInfo(USER, ""));
        session = sm.getSession(docbase);

        folder("Sysadmin", "/System");
        folder("Reports", "/System/Sysadmin");
        IDfPersistentObject log = session.newObject("dm_location");
        log.setString("object_name", "log");
        log.setString("file_system_path", new File(System.getProperty("repository.home", "repositories"), docbase + "-log").getAbsolutePath());
        log.save();
        IDfPersistentObject integer = session.newObject("dmc_wfsd_type_info");
        integer.setString("sdt_name", "integer");
        integer.save();
        IDfPersistentObject job = session.newObject("dm_job");
        job.setString("object_name", "dm_WfmsTimer");
        job.setString("method_name", "dm_WfmsTimer");
        job.setTime("a_next_invocation", new DfTime(new Date(System.currentTimeMillis() + 3600000L)));
        job.save();
        jobId = job.getObjectId();

        review = (IDfActivity) session.newObject("dm_activity");
        review.setObjectName("Review");
        review.setString("a_application_type", applicationType);
        review.appendInt("pre_timer_increment", 1);
        review.appendId("pre_timer_action", DfId.DF_NULLID);
        review.appendString("pre_timer_name", "preTimer");
        review.appendInt("post_timer_increment", 60);
        review.appendId("post_timer_action", DfId.DF_NULLID);
        review.appendString("post_timer_name", "postTimer");
        review.appendId("r_predicate_id", condition("dmi_workitem", "return_value", 11, 1).getObjectId());
        review.appendId("r_predicate_id", condition("amount", "", 13, 3).getObjectId());
        review.save();
        IDfSysObject end = (IDfSysObject) session.newObject("dm_activity");
        end.setObjectName("End");
        end.save();

        process = (IDfProcessEx) session.newObject("dm_process");
        process.setObjectName("TimerSample");
        process.addActivity("Review", review.getObjectId(), "BEGIN", 0);
        process.addActivity("End", end.getObjectId(), "END", 0);
        process.addLink("toEnd", "Review", "OUTPUT", "End", "INPUT");
        process.addVariable("amount", IDfPrimitiveType.INT);
        process.save();
        process.validateProcessAndActivities();
        process.install(true, false);
    }

    private void folder(String name, String parent) throws DfException {
        IDfSysObject f = (IDfSysObject) session.newObject("dm_folder");
        f.setObjectName(name);
        f.link(parent);
        f.save();
    }

    /** A transition condition: alias.attribute op value (operators 11 =, 13 >). */
    private IDfPersistentObject condition(String alias, String attribute, int operator, int value) throws DfException {
        IDfPersistentObject c = session.newObject("dmc_transition_condition");
        ((IDfTransitionCondition) c).setObjectAlias(alias);
        ((IDfTransitionCondition) c).setRelationalOperator(operator);
        ((IDfAttributeValueCondition) c).setAttributeName(attribute);
        ((IDfAttributeValueCondition) c).setRepeatingAttributeFlag(-1);
        ((IDfAttributeValueCondition) c).setIntValue(value);
        c.save();
        return c;
    }

    /** A timer action: a module config with the aspect attached and the given string parameters (name, value, ...). */
    public IDfId action(String aspect, String... parameters) throws DfException {
        IDfModuleConfig config = (IDfModuleConfig) session.newObject("dmc_module_config");
        for (int i = 0; i < parameters.length; i += 2)
            config.setStringParameter(parameters[i], parameters[i + 1]);
        IDfPersistentObject o = ((IDfPersistentObjectInternal) config).attachAspect(aspect);
        o.save();
        return o.getObjectId();
    }

    /** Starts a workflow with amount = 5 and stores its pre- and post-timer; postAction may be the null id. */
    public IDfWorkflowEx start(IDfId postAction) throws DfException {
        IDfWorkflowEx wf = (IDfWorkflowEx) session.newObject("dm_workflow");
        wf.setProcessId(process.getObjectId());
        wf.save();
        wf.execute();
        wf.setPrimitiveObjectValue("amount", 5);
        wf.save();
        long now = System.currentTimeMillis();
        timer(wf, 0, "preTimer", now - 600000L, DfId.DF_NULLID);
        timer(wf, 1, "postTimer", now, postAction);
        return wf;
    }

    private void timer(IDfWorkflowEx wf, int type, String name, long start, IDfId action) throws DfException {
        IDfPersistentObject t = session.newObject("dmi_wf_timer");
        t.setId("r_workflow_id", wf.getObjectId());
        t.setId("r_act_id", review.getObjectId());
        t.setString("r_act_name", "Review");
        t.setInt("r_act_seqno", 0);
        t.setString("r_timer_name", name);
        t.setInt("r_timer_type", type);
        t.setTime("r_start_time", new DfTime(new Date(start)));
        t.setTime("r_timer", new DfTime(new Date(start)));
        t.setId("r_action_id", action);
        t.setInt("i_calendar_status", 1);
        t.save();
    }

    /** The first object matching a qualification, or null. */
    public IDfPersistentObject find(String qualification) throws DfException {
        return session.getObjectByQualification(qualification);
    }

    public static void main(String[] args) throws Exception {
        SampleWorkflow s = new SampleWorkflow(args[0], args.length > 1 ? args[1] : "");
        IDfWorkflowEx wf = s.start(DfId.DF_NULLID);
        IDfPersistentObject wi = s.find("dmi_workitem where r_workflow_id = '" + wf.getObjectId() + "'");
        System.out.println("job_id " + s.jobId + " workflow_id " + wf.getObjectId() + " workitem_id " + wi.getObjectId()
                + " act_id " + s.review.getObjectId());
    }
}
