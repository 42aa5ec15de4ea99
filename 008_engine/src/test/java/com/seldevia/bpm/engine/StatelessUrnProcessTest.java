/*
 * Builds a conditional claims model directly from the model classes, installs it as a runtime
 * artifact and runs it in the stateless engine by its URN. The test checks both the routing and
 * the order in which the automatic steps ran. Each helper creates one model element and wires it
 * in both directions, so activities know their process and flows are registered at both ends.
 * Every automatic step uses the same service module, which appends its definition's name to the
 * string variable path, so the final value of path traces the steps executed.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertEquals;

import com.emc.xcp.model.common.ConditionStatement;
import com.emc.xcp.model.common.ConditionalResolutionConfig;
import com.emc.xcp.model.common.Expression;
import com.emc.xcp.model.datatypes.Attribute;
import com.emc.xcp.model.processmodel.activity.Activity;
import com.emc.xcp.model.processmodel.activity.ActivityType;
import com.emc.xcp.model.processmodel.activity.AllFlowsTransition;
import com.emc.xcp.model.processmodel.activity.ConditionalTransition;
import com.emc.xcp.model.processmodel.activity.DefaultInitiatePerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.FailureAction;
import com.emc.xcp.model.processmodel.activity.MethodFailureOptions;
import com.emc.xcp.model.processmodel.activity.PerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.SvcDefBasedOutboundPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.TimerEvent;
import com.emc.xcp.model.processmodel.activity.TimerType;
import com.emc.xcp.model.processmodel.activity.Timers;
import com.emc.xcp.model.processmodel.activity.Trigger;
import com.emc.xcp.model.processmodel.activity.User;
import com.emc.xcp.model.processmodel.common.InternalReference;
import com.emc.xcp.model.processmodel.common.InternalReferenceResolutionConfig;
import com.emc.xcp.model.processmodel.common.PerformerType;
import com.emc.xcp.model.processmodel.common.PredefinedResolutionConfig;
import com.emc.xcp.model.processmodel.process.DefaultSettings;
import com.emc.xcp.model.processmodel.process.FlowType;
import com.emc.xcp.model.processmodel.process.Process;
import com.emc.xcp.model.processmodel.process.SequenceFlow;
import com.emc.xcp.model.processmodel.process.SimpleVariable;
import com.emc.xcp.model.types.AttributeDataType;
import com.emc.xcp.model.types.IntegerType;
import com.emc.xcp.model.types.StringType;
import com.emc.xcp.runtime.artifact.locator.RuntimeArtifactLocator;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.outbound.Service;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;

/** An xCP 2 model built with the com.emc classes, installed as an artifact and run by URN. */
public class StatelessUrnProcessTest {
    @Rule
    public TestRepository repo = new TestRepository();

    /** The steps' service module: appends its service definition's name to the variable "path". */
    public static class Step implements Service {
        /**
         * Set once in init from the service definition, so each instance reports the name its
         * definition was parsed with.
         */
        private String name;

        public void init(ServiceDefinition definition) {
            name = definition.getName();
        }

        public int execute(ExecutionContext context) throws Exception {
            // Reads the current string and writes it back extended by the name and a trailing
            // space. Starting from an empty path, Check and then Approve give "Check Approve ".
            context.setPrimitiveObjectValue("path", context.getPrimitiveVariableValue("path") + name + " ");
            return 0;
        }

        public void destroy() {
        }
    }

    private static Activity activity(Process process, String name, ActivityType type, PerformerConfiguration config) {
        Activity activity = new Activity();
        activity.setName(name);
        activity.setActivityType(type);
        activity.setPerformerConfig(config);
        // Every activity gets a fresh trigger with an input-flow count of -1 and an all-flows
        // transition. Check's transition is replaced by a conditional one in the test.
        activity.setTrigger(new Trigger());
        activity.getTrigger().setNumOfInputFlows(-1);
        activity.setTransition(new AllFlowsTransition());
        // Linked both ways: the activity points to its parent, and the parent's activity list
        // holds the activity.
        activity.setParentProcess(process);
        process.getActivities().add(activity);
        return activity;
    }

    private static PerformerConfiguration step(String name) throws Exception {
        SvcDefBasedOutboundPerformerConfiguration config = new SvcDefBasedOutboundPerformerConfiguration();
        // The definition is parsed from a minimal XML document whose RuntimeModule is the Step
        // class name and whose Name is the step's own name, which Step.init then reads.
        config.setServiceDefinition(new ServiceDefinitionDAO().load(new ByteArrayInputStream(("<ServiceDefinition><Name>"
            + name + "</Name><RuntimeModule>" + Step.class.getName() + "</RuntimeModule></ServiceDefinition>").getBytes("UTF-8"))));
        config.setPerformer(new User());
        // The performer is a user resolved by the predefined supervisor type. The cast on the next
        // line is valid because the resolution config was just set to a
        // PredefinedResolutionConfig.
        config.getPerformer().setDataResolutionConfig(new PredefinedResolutionConfig());
        ((PredefinedResolutionConfig) config.getPerformer().getDataResolutionConfig()).setType(PerformerType.SUPERVISOR);
        config.setMethodFailure(new MethodFailureOptions());
        config.getMethodFailure().setAction(FailureAction.STOP);
        return config;
    }

    private static SequenceFlow flow(Activity from, Activity to) {
        SequenceFlow flow = new SequenceFlow();
        flow.setFrom(from);
        flow.setTo(to);
        flow.setFlowType(FlowType.NORMAL);
        // Added to the source's destination flows and to the target's source flows, so the flow is
        // visible from both activities.
        from.getDestFlows().add(flow);
        to.getSourceFlows().add(flow);
        return flow;
    }

    private static ConditionStatement condition(String expression, SequenceFlow flow) {
        ConditionStatement statement = new ConditionStatement();
        statement.setName(expression);
        statement.setConditionExpression(new Expression());
        statement.getConditionExpression().setExprStr(expression);
        InternalReferenceResolutionConfig ref = new InternalReferenceResolutionConfig();
        ref.setReference(new InternalReference());
        // The statement's return value is an internal reference to the flow, which ties each
        // condition to the flow it selects.
        ref.getReference().setRefValue(flow);
        statement.getReturnValues().add(ref);
        return statement;
    }

    private static SimpleVariable variable(String name, AttributeDataType type, String defaultValue) {
        SimpleVariable variable = new SimpleVariable();
        variable.setName(name);
        variable.setAttribute(new Attribute());
        variable.getAttribute().setType(type);
        variable.getAttribute().setDefaultValue(new Expression());
        // The default is given as an expression string: "0" for amount and an empty string for
        // path in this test.
        variable.getAttribute().getDefaultValue().setExprStr(defaultValue);
        return variable;
    }

    /** Start -> Check (post-timer) -> Decline if amount <= 50, else Approve; each step appends to "path". */
    @Test
    public void urnModelRunsItsStepsAlongTheConditionalTransition() throws Exception {
        Process process = new Process();
        process.setName("Claims");
        process.setSynchronous(true);
        process.setProcessData(new com.emc.xcp.model.processmodel.process.ProcessData());
        process.setDefaultSettings(new DefaultSettings());
        process.getProcessData().getVariables().add(variable("amount", new IntegerType(), "0"));
        // Because path starts empty, the trace holds only step names. The input below overrides
        // amount's default of 0.
        process.getProcessData().getVariables().add(variable("path", new StringType(), ""));
        Activity start = activity(process, "Start", ActivityType.INITIATE, new DefaultInitiatePerformerConfiguration());
        Activity check = activity(process, "Check", ActivityType.BEGIN, step("Check"));
        Activity approve = activity(process, "Approve", ActivityType.END, step("Approve"));
        Activity decline = activity(process, "Decline", ActivityType.END, step("Decline"));
        flow(start, check);
        ConditionalTransition route = new ConditionalTransition();
        route.setResolver(new ConditionalResolutionConfig());
        // The two conditions split every integer: amounts up to 50 go to Decline and larger ones
        // to Approve, so exactly one flow qualifies for any amount.
        route.getResolver().getConditions().add(condition("process.amount <= 50", flow(check, decline)));
        route.getResolver().getConditions().add(condition("process.amount > 50", flow(check, approve)));
        check.setTransition(route);
        TimerEvent timer = new TimerEvent();
        timer.setName("overdue");
        timer.setTimerType(TimerType.POST_TIMER);
        timer.setDuration(60);
        check.setTimers(new Timers());
        check.getTimers().getTimerEvents().add(timer);
        // The returned URN is set back on the model and passed to execute in place of a process
        // id.
        String urn = RuntimeArtifactLocator.install("acme", ProcessDefinitionDAO.PROCESS_MODEL_CATEGORY, "Claims", process);
        process.setUrn(urn);

        StatelessEngine.getInstance().initialize(repo.session, new String[0], 100);
        ProcessData out = StatelessEngine.getInstance().execute(urn, repo.session,
            new ProcessData(null, Collections.<String, Object>singletonMap("amount", 70), null));
        assertEquals(70, out.getProcessVarNameToValueMap().get("amount"));
        // With amount 70, the check 70 <= 50 fails and 70 > 50 holds, so Check runs and then
        // Approve. Start has no step module, and Decline is never reached.
        assertEquals("Check Approve ", out.getProcessVarNameToValueMap().get("path"));
    }
}
