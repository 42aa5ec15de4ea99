/*
 * Runs an outbound service for one workitem inside a docbase transaction. invokeService gets the
 * activity's service definition and opens a transaction on the session unless the service opts out
 * or one is already active. It then builds an execution context, adds module-specific preparation,
 * and executeService runs the service. Failures are broadcast as debug error messages to
 * registered listeners and rethrown. Committing or aborting the docbase transaction is left to the
 * caller.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.adapters.SessionManagerAdapter;
import com.seldevia.bpm.engine.exceptions.FeatureNotSupportedInDebugger;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bps.DebugMessage;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.outbound.DocbaseTransactionNotSupported;
import com.seldevia.bps.outbound.Service;
import com.seldevia.bps.services.DebugEventContext;
import com.seldevia.bps.services.ServiceEventListenerRegistry;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfLogger;

/**
 * This class gives functionality for Invoking Outbound Services
 */
public class InvokeOutboundService {
    
    /**
     * Execution-data key under which BOF module services find the session manager adapter.
     */
    public static final String BOF_SERVICE_SESSION_MGR_ADAPTER = "BOF_SERVICE_SESSION_MGR_ADAPTER";

    /**
     * Invokes the service using the debugger execution engine.
     *
     * @param session - session
     * @param service - The service to be invoked
     * @param activity - The activity with which this service is associated
     * @param workitem - The current workitem executing
     * @param workflow - The current workflow
     * @return Status of execution returned by the service
     * @throws Exception when the service invocation fails
     */
    public int invokeService(IDfSession session,
                    Service service, Activity activity,
                    Workitem workitem, Workflow workflow)
                    throws Exception {
        return invokeService(session, service, activity, workitem,
                        workflow, ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);
    }

    /**
     * Invokes the service using the given execution engine type.
     */
    public int invokeService(IDfSession session,
                    Service service, Activity activity,
                    Workitem workitem, Workflow workflow,
                    ProcessEngineExecutionContext.ExecutionEngineType executionEngineType)
                    throws Exception {
        // This is read before the try, so a failure here propagates before any transaction is
        // started.
        ServiceDefinition servDef = activity.getServiceDefinition(session);
        try {
            // create a unit of work for this entire execution
            if(!(service instanceof DocbaseTransactionNotSupported)){
                // Services that implement DocbaseTransactionNotSupported run without a docbase
                // transaction. Others join an active transaction or start one here.
                if (!session.isTransactionActive()) {
                    session.beginTrans();
                }
            }
            ProcessEngineExecutionContext context = createExecutionContext(
                    session, workitem, workflow, executionEngineType);
            
            // Matched by exact runtime module name; only the BOF module runtime gets the adapter,
            // which wraps this session and its session manager.
            if ((servDef.getRuntimeModuleName()).equals("BOFModuleRuntimeModule")) {
                //a BOF Outbound, will need access to sessionMgr
                SessionManagerAdapter sessionMgrAdapter = new SessionManagerAdapter(session, session.getSessionManager());
                context.setExecutionData(BOF_SERVICE_SESSION_MGR_ADAPTER, sessionMgrAdapter);
                 
            }
            
            // For DQL services, the thread's tracked dirty or new objects are saved first, so
            // pending changes are in the repository before the DQL service runs.
            if ((servDef.getRuntimeModuleName()).equals("DQLOutboundRuntimeModule")) {
                DirtyObjectTracker.saveDirtyObjs();
            }
            
            int retValue = executeService(servDef, service, context);

            // Cached content is saved only for the synchronous engine, and only after the service
            // returns normally; if the service throws, nothing is saved here.
            if(executionEngineType==ProcessEngineExecutionContext.ExecutionEngineType.SYNCHRONOUS_ENGINE){
            	context.saveCachedContent();
            }

            return retValue;
        } catch (Exception e) {
            throw e;
        } 
    }

    /**
     * Builds the context from the session, workitem, workflow and engine type. executeService
     * relies on it exposing the engine and the process, activity, workflow and workitem ids as
     * execution data.
     */
    private ProcessEngineExecutionContext createExecutionContext(
                    IDfSession session, Workitem workitem,
                    Workflow workflow,
                    ProcessEngineExecutionContext.ExecutionEngineType executionEngineType) throws Exception{
        ProcessEngineExecutionContext context = new ProcessEngineExecutionContext(session, workitem, workflow, executionEngineType);
        
        return context;
    }

    private int executeService(ServiceDefinition serviceDefinition,
                    Service service, ExecutionContext context)
                    throws Exception {
        DfLogger.debug(this, "Got service, class name is {0} ",
                        new String[] { service.getClass().getName() }, null);

        // Service executes here
        try {
            // The debugger's engine string is compared with the context's EXECUTION_ENGINE entry.
            // Only under the debugger are sub-process runtime modules, matched by substring of the
            // module name, refused before the service runs.
            try {
                //Check for debugger Restrictions
                if(ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER.getDebuggerString().equals(context.getExecutionData("EXECUTION_ENGINE"))){
                	//Check if we have Invoke Process steps
                    if (serviceDefinition.getRuntimeModuleName().indexOf("StartSubProcessRuntimeModule") >=0 )
                    {
                        throw new FeatureNotSupportedInDebugger("Invoke Process");
                    }
                    if (serviceDefinition.getRuntimeModuleName().indexOf("SynchronousStartSubProcessRuntimeModule") >=0 )
                    {
                        throw new FeatureNotSupportedInDebugger("Synchronous Invoke Process");
                    }
                }
                // The status the service returns is passed back unchanged as invokeService's
                // result.
                return service.execute(context);
            } catch (Exception e) {
                // broadcast an ERROR message to listeners
                String processId = context.getExecutionData("PROCESS_ID")
                                .toString();
                // These ids tell listeners where the failure happened. toString is called on each
                // one, so the context must hold all four.
                String activityId = context.getExecutionData("ACTIVITY_ID")
                                .toString();
                String workflowId = context.getExecutionData("WORKFLOW_ID")
                                .toString();
                String workitemId = context.getExecutionData("WORKITEM_ID")
                                .toString();
                DebugEventContext eventContext = new DebugEventContext(
                                processId, activityId, workflowId, workitemId);
                ServiceEventListenerRegistry
                                .getInstance()
                                .sendOutboundMessage(
                                                DebugMessage.ERROR_MESSAGE,
                                                eventContext, e);
                // The original exception is rethrown after listeners are notified, so callers
                // still see the failure.
                throw e;
            }
        } catch (Throwable e) {
            throw e;
        } 
    }
}
