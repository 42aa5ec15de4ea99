package com.seldevia.bpm.method;

import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.runtime.engine.workflowRuntime.ActivityCache;
import com.emc.xcp.runtime.model.Action;
import com.emc.xcp.runtime.model.impl.runtimemodel.ActivityRuntime;
import com.emc.xcp.runtime.model.impl.runtimemodel.TimerDuration;
import com.emc.xcp.runtime.model.impl.runtimemodel.TimerRuntime;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.service.ServiceContext;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPersistentObjectInternal;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.methodserver.MethodLauncher;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A repository with what the timer and transition jobs read: the timer job and its report folder,
 * the "log" location, and a process "Review" (start) -> "End" with an integer variable "amount".
 * The activity "Review" has a pre-timer "preTimer" (1 minute) and a post-timer "postTimer" (60
 * minutes), and two transition conditions: dmi_workitem.return_value = 1, and amount > 3. For the
 * application type xcp20 the activity also gets its xCP model: the same two timers, the pre-timer
 * with an action that queues "xCP timer expired" to the supervisor. A started workflow gets amount 5
 * and its two timers as the server stores them, still to be initialized: the pre-timer started 10
 * minutes ago (so expired once initialized), the post-timer when the caller says.
 * <p>
 * From the command line: SampleWorkflow docbase [xcp20] creates the repository (under
 * repository.home), starts one workflow and prints the ids the jobs take.
 */
public class SampleWorkflow {
    /**
     * All sessions log in as the OS user with an empty password.
     */
    public static final String USER = System.getProperty("user.name");

    public final IDfSession session;
    public final IDfId jobId;
    public final IDfProcessEx process;
    public final IDfActivity review;

    public SampleWorkflow(String docbase, String applicationType) throws DfException {
        // The repository is created before any session exists. Each test passes its own docbase
        // name so that tests do not share state.
        Repository.create(docbase);
        IDfSessionManager sm = DfClient.getLocalClient().newSessionManager();
        sm.setIdentity(docbase, new DfLoginInfo(USER, ""));
        session = sm.getSession(docbase);

        // Sysadmin must exist before Reports links into it. The timer job's report is expected
        // under /System/Sysadmin/Reports.
        folder("Sysadmin", "/System");
        folder("Reports", "/System/Sysadmin");
        IDfPersistentObject log = session.newObject("dm_location");
        log.setString("object_name", "log");
        // Without repository.home the path falls back to "repositories". The log goes to
        // <home>/<docbase>-log, for example <home>/timertest-log.
        log.setString("file_system_path", new File(System.getProperty("repository.home", "repositories"), docbase + "-log").getAbsolutePath());
        log.save();
        IDfPersistentObject job = session.newObject("dm_job");
        job.setString("object_name", "dm_WfmsTimer");
        job.setString("method_name", "dm_WfmsTimer");
        // Next invocation is one hour ahead (3600000 ms). Tests run the job method directly
        // through runJob.
        job.setTime("a_next_invocation", new DfTime(new Date(System.currentTimeMillis() + 3600000L)));
        job.save();
        jobId = job.getObjectId();

        review = (IDfActivity) session.newObject("dm_activity");
        review.setObjectName("Review");
        review.setString("a_application_type", applicationType);
        // The pre- and post-timer attributes are repeating. Their index 0 values must be appended
        // together so that increment, action and name describe one timer. The null action id means
        // notification.
        review.appendInt("pre_timer_increment", 1);
        review.appendId("pre_timer_action", DfId.DF_NULLID);
        review.appendString("pre_timer_name", "preTimer");
        review.appendInt("post_timer_increment", 60);
        review.appendId("post_timer_action", DfId.DF_NULLID);
        review.appendString("post_timer_name", "postTimer");
        // Order matters: index 0 is return_value = 1 and index 1 is amount > 3. Transition returns
        // the index of the first condition that holds.
        review.appendId("r_predicate_id", condition("dmi_workitem", "return_value", 11, 1));
        review.appendId("r_predicate_id", condition("amount", "amount", 13, 3));
        review.save();
        if ("xcp20".equals(applicationType)) {
            ActivityRuntime model = new ActivityRuntime();
            // The xCP model repeats the repository timers with the same names and minutes, and
            // postTimer is the due date timer.
            model.getTimerConfiguration().addTimer(timer("preTimer", 1, new SupervisorNotice()));
            model.getTimerConfiguration().addTimer(timer("postTimer", 60, null));
            model.getTimerConfiguration().setDueDateTimerName("postTimer");
            // Cached under Review's object id, where the runtime looks up the activity model.
            ActivityCache.INSTANCE.putActivityModel(session, review.getObjectId(), model);
        }
        IDfSysObject end = (IDfSysObject) session.newObject("dm_activity");
        end.setObjectName("End");
        end.save();

        process = (IDfProcessEx) session.newObject("dm_process");
        process.setObjectName("TimerSample");
        // Review is the BEGIN activity and End the END activity. The link goes from Review's
        // OUTPUT to End's INPUT.
        process.addActivity("Review", review.getObjectId(), "BEGIN", 0);
        process.addActivity("End", end.getObjectId(), "END", 0);
        process.addLink("toEnd", "Review", "OUTPUT", "End", "INPUT");
        process.addVariable("amount", IDfPrimitiveType.INT);
        process.save();
        // Validation runs before install. Workflows are started only after install.
        process.validateProcessAndActivities();
        process.install(true, false);
    }

    private void folder(String name, String parent) throws DfException {
        IDfSysObject f = (IDfSysObject) session.newObject("dm_folder");
        f.setObjectName(name);
        f.link(parent);
        f.save();
    }

    /** A transition condition alias.attribute op value (operators: 11 =, 13 >). */
    private IDfId condition(String alias, String attribute, int operator, int value) throws DfException {
        IDfPersistentObject c = session.newObject("dmc_transition_condition");
        ((IDfTransitionCondition) c).setObjectAlias(alias);
        ((IDfTransitionCondition) c).setRelationalOperator(operator);
        ((IDfAttributeValueCondition) c).setAttributeName(attribute);
        ((IDfAttributeValueCondition) c).setRepeatingAttributeFlag(-1);
        ((IDfAttributeValueCondition) c).setIntValue(value);
        c.save();
        return c.getObjectId();
    }

    /**
     * Builds an xCP timer of the given minutes. A null action leaves its action list empty.
     */
    private static TimerRuntime timer(String name, int minutes, Action action) {
        TimerRuntime timer = new TimerRuntime();
        timer.setName(name);
        timer.setTimerDuration(new TimerDuration());
        timer.getTimerDuration().setMinutes(minutes);
        if (action != null)
            timer.getActions().add(action);
        return timer;
    }

    /** A timer action: a module config with the aspect attached and parameters (name, value, ...); an object id value is an id parameter. */
    public IDfId action(String aspect, String... parameters) throws DfException {
        // Parameters go in as name and value pairs. An odd count throws at parameters[i + 1], and
        // none gives a config with only the aspect.
        IDfModuleConfig config = (IDfModuleConfig) ((IDfPersistentObjectInternal) session.newObject("dmc_module_config")).attachAspect(aspect);
        for (int i = 0; i < parameters.length; i += 2)
            if (DfId.isObjectId(parameters[i + 1]))
                config.setIdParameter(parameters[i], new DfId(parameters[i + 1]));
            else
                config.setStringParameter(parameters[i], parameters[i + 1]);
        ((IDfPersistentObject) config).save();
        return ((IDfPersistentObject) config).getObjectId();
    }

    /** Starts a workflow with amount = 5 and stores its timers; the post-timer runs postAction (the null id: notification). */
    public IDfWorkflowEx start(IDfId postAction, int postStartedMinutesAgo) throws DfException {
        IDfWorkflowEx wf = (IDfWorkflowEx) session.newObject("dm_workflow");
        wf.setProcessId(process.getObjectId());
        // amount 5 satisfies condition 1 (amount > 3). Tests set 2 on the workitem to make it
        // fail.
        wf.setPrimitiveObjectValue("amount", 5);
        wf.save();
        wf.execute();
        long now = System.currentTimeMillis();
        // Started 600000 ms (10 minutes) ago, past its 1-minute increment, so the pre-timer is
        // expired once initialized.
        timer(wf, 0, "preTimer", now - 600000L, DfId.DF_NULLID);
        // The long literal keeps the product in long. For example, 90 gives 5400000 ms, past the
        // 60-minute increment, while 0 is not due for an hour.
        timer(wf, 1, "postTimer", now - postStartedMinutesAgo * 60000L, postAction);
        return wf;
    }

    /**
     * Type 0 is the pre-timer and 1 the post-timer. r_timer equals the start time until the job
     * initializes it from the activity's increment.
     */
    private void timer(IDfWorkflowEx wf, int type, String name, long start, IDfId action) throws DfException {
        IDfPersistentObject t = session.newObject("dmi_wf_timer");
        t.setId("r_workflow_id", wf.getObjectId());
        t.setId("r_act_id", review.getObjectId());
        t.setString("r_act_name", "Review");
        // Sequence 0 matches the act_seqno "0" that TransitionTest passes.
        t.setInt("r_act_seqno", 0);
        t.setString("r_timer_name", name);
        t.setInt("r_timer_type", type);
        t.setTime("r_start_time", new DfTime(new Date(start)));
        t.setTime("r_timer", new DfTime(new Date(start)));
        t.setId("r_action_id", action);
        t.setInt("i_calendar_status", 1);
        t.save();
    }

    /** Runs a timer job method through the method-server launcher with the job's standard arguments; returns its result. */
    public int runJob(String methodClass) throws Exception {
        // Each argument is a one-element String array, as the method server passes it. The
        // method's printed output is discarded.
        Map<String, String[]> args = new HashMap<String, String[]>();
        args.put("docbase_name", new String[] {session.getDocbaseName()});
        args.put("user_name", new String[] {USER});
        args.put("job_id", new String[] {jobId.getId()});
        args.put("method_trace_level", new String[] {"0"});
        return MethodLauncher.run(methodClass, args, new PrintWriter(new StringWriter()));
    }

    /** The first object matching a qualification, or null. */
    public IDfPersistentObject find(String qualification) throws DfException {
        // Callers dereference the result directly, so a missing object surfaces as a
        // NullPointerException.
        return session.getObjectByQualification(qualification);
    }

    /** The xCP timer action of the sample model: queues "xCP timer expired" to the workflow's supervisor. */
    public static class SupervisorNotice implements Action {
        /**
         * This action reads no data nodes, so it returns a new empty map on each call.
         */
        public Map<ContextNode, Set<String>> getDataNodesMap() {
            return new HashMap<ContextNode, Set<String>>();
        }

        public void execute(ServiceContext context, DataProvider[] dataProviders) throws Exception {
            // Reads the workflow that the runtime puts in the context under the key "workflow".
            IDfWorkflow wf = (IDfWorkflow) context.getContext("workflow");
            wf.queue(wf.getSupervisorName(), "xCP timer expired", 0, false, null, "Review");
        }
    }

    public static void main(String[] args) throws Exception {
        // args[0] is required. Without it, the array index throws. The application type defaults
        // to "".
        SampleWorkflow s = new SampleWorkflow(args[0], args.length > 1 ? args[1] : "");
        // The post-timer starts now, so only the pre-timer has expired on the first job run.
        IDfWorkflowEx wf = s.start(DfId.DF_NULLID, 0);
        IDfPersistentObject wi = s.find("dmi_workitem where r_workflow_id = '" + wf.getObjectId() + "'");
        System.out.println("-job_id " + s.jobId + " -workflow_id " + wf.getObjectId() + " -workitem_id " + wi.getObjectId()
                + " -act_id " + s.review.getObjectId());
    }
}
