// Stands in for the outside xCP model and runtime library (com.emc): the timer helpers of the runtime engine: durations in minutes, data providers, calendar of an activity.
package com.emc.xcp.runtime.engine.timer;

import com.emc.xcp.builder.context.CompositeNode;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.model.processmodel.activity.TimerType;
import com.emc.xcp.model.processmodel.process.Process;
import com.emc.xcp.runtime.model.impl.runtimemodel.ActivityRuntime;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;
import com.emc.xcp.runtime.model.impl.runtimemodel.TimerDuration;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.provider.DataProviderFactory;
import com.emc.xcp.runtime.provider.ProcessDataProvider;
import com.emc.xcp.runtime.util.CommonUtil;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimerUtils {

    /** The timer duration in minutes, a day counting 24 hours. */
    public static long resolverExpressionToMinutes(IDfSession session, IDfWorkflowEx workflow, int actSeqNo, TimerType timerType,
            TimerDuration duration) throws DfException {
        return resolverExpressionToMinutes(session, workflow, actSeqNo, timerType, duration, 24);
    }

    /**
     * The timer duration in minutes, a day counting businessHrs hours: days, hours and minutes
     * add up, or the expression of the duration gives the number of days (possibly a fraction),
     * evaluated on the workflow's data.
     */
    public static long resolverExpressionToMinutes(IDfSession session, IDfWorkflowEx workflow, int actSeqNo, TimerType timerType,
            TimerDuration duration, int businessHrs) throws DfException {
        if (duration.getExpression() == null) {
            return (long) duration.getDays() * businessHrs * 60 + duration.getHours() * 60L + duration.getMinutes();
        }
        ExpressionRuntime expression = duration.getExpression();
        List<DataProvider> providers = getDataProviders(session, workflow, actSeqNo, timerType, expression.getDataNodesMap());
        Object value = CommonUtil.getExpressionValue(session, expression, providers.toArray(new DataProvider[0]));
        double days;
        if (value instanceof Number) {
            days = ((Number) value).doubleValue();
        } else {
            try {
                days = Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                throw new DfException("Timer duration '" + expression.getExpression() + "' gives " + value + ", not a number of days");
            }
        }
        return Math.round(days * businessHrs * 60);
    }

    /**
     * One provider per context node with data to read: the workflow's process data for the
     * process node, and the "parameters" and "session" nodes.
     */
    public static List<DataProvider> getDataProviders(IDfSession session, final IDfWorkflowEx workflow, int actSeqNo, TimerType timerType,
            Map<ContextNode, Set<String>> dataNodesMap) throws DfException {
        List<DataProvider> providers = new ArrayList<>();
        for (Map.Entry<ContextNode, Set<String>> entry : dataNodesMap.entrySet()) {
            ContextNode node = entry.getKey();
            String[] names = entry.getValue().toArray(new String[0]);
            if (names.length == 0) {
                continue;
            }
            if (node.getData() instanceof Process) {
                providers.add(new ProcessDataProvider((CompositeNode) node, names, new WorkflowSource(session, workflow)));
            } else if (node.getName().equals("parameters")) {
                providers.add(DataProviderFactory.INSTANCE.createAppParameterDataProvider(session, (CompositeNode) node, names));
            } else if (node.getName().equals("session")) {
                providers.add(DataProviderFactory.INSTANCE.createSessionDataProvider(session, (CompositeNode) node, names));
            }
        }
        return providers;
    }

    /** The workflow calendar of the activity, or DfId.DF_NULLID itself when it has none. */
    public static IDfId getCalendarIdForActvity(IDfSession session, ActivityRuntime activity) throws DfException {
        String calendarId = activity.getCalendarId();
        return DfId.isObjectId(calendarId) ? new DfId(calendarId) : DfId.DF_NULLID;
    }

    private static class WorkflowSource implements ProcessDataProvider.Source {
        private final IDfSession session;
        private final IDfWorkflowEx workflow;

        WorkflowSource(IDfSession session, IDfWorkflowEx workflow) {
            this.session = session;
            this.workflow = workflow;
        }

        public Object getVariable(String name) throws DfException {
            return workflow.getPrimitiveVariableValue(name);
        }

        public Object getVariableAttribute(String variable, String attribute) throws DfException {
            return workflow.getStructuredDataTypeAttrValue(variable, attribute);
        }

        public IDfPersistentObject getPackageObject(String name) throws DfException {
            IDfPersistentObject pkg = session.getObjectByQualification("dmi_package where r_workflow_id = '"
                    + workflow.getObjectId().getId() + "' and r_package_name = '" + name.replace("'", "''") + "'");
            if (pkg == null || pkg.getValueCount("r_component_id") == 0) {
                return null;
            }
            return session.getObject(pkg.getRepeatingId("r_component_id", 0));
        }

        public void setVariable(String name, Object value) throws DfException {
            workflow.setPrimitiveObjectValue(name, value);
        }

        public void setVariableAttribute(String variable, String attribute, Object value) throws DfException {
            workflow.setStructuredDataTypeAttrValue(variable, attribute, value);
        }

        public void save() throws DfException {
            workflow.save();
        }
    }
}
