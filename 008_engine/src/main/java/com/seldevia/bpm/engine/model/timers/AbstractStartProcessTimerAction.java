/*
 * Evaluates a timer's input rules against a workflow and logs the resolved values at debug level,
 * with subclasses supplying only the action name. For each fired timer, execute loads the workflow
 * named by the timer key and takes a repository session. It builds an execution context from the
 * initiating activity for a pre-timer, or from the workitem for a post-timer, and evaluates every
 * rule expression against that context. Each rule's target name, with dots turned into slashes,
 * and its value go into one message. Loading and context errors become TimerExecutionException,
 * and the session is released whether or not they occur.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bpm.engine.model.exceptions.TimerExecutionException;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.utils.ExpressionEvaluatorUtils;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLogger;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

import java.util.List;
import java.util.Map;

/**
 * Represents a <code>com.seldevia.bpm.engine.model.timers.AbstractStartProcessTimerAction</code> object.
 * 
 */
public abstract class AbstractStartProcessTimerAction implements TimerAction 
{
    /** Process name defined at timer node */
    protected String processName;
    
    /** Maps input rule expressions to the process data they resolve */
    protected Map<ExpressionRuntime, String> inputRulesMap;    
    
    /**
     * Ctor taking all arguments necessary to initiate the timer action
     * 
     * @param contextNodesForParsing
     *            provides context entry points to the execution engine used in evaluation of input rules
     * @param processName
     *            name of the process to be initiated
     * @param inputRulesMap
     *             rules resolving process data values of the new process instance
     */
    public AbstractStartProcessTimerAction( List<ContextNode> contextNodesForParsing,
        String processName, Map<ExpressionRuntime, String> inputRulesMap ) 
    {
        // The context node list is accepted but not stored; only the process name and rule map are
        // kept.
        this.processName = processName;
        this.inputRulesMap = inputRulesMap;        
    }
    
    /**
     * Default Ctor 
     */
    public AbstractStartProcessTimerAction() 
    {
    }
    
    /**
     * Reads the workflow and workitem ids from the timer key; the workitem id is used only for
     * post-timers.
     */
    public void execute( TimerState timerState ) throws TimerExecutionException
    {        
        TimerKey key = timerState.getKey();
        String workflowId = key.getWorkflowId();
        String workitemId = key.getWorkitemId();        
        
        // The message is opened here and closed after the try block, so the closing bracket is
        // added only if no exception escapes.
        StringBuilder consoleLogMessage = new StringBuilder();
        consoleLogMessage.append( actionName() ).append( " initiated " );
        consoleLogMessage.append( "'" ).append( processName ).append( "'" );
        consoleLogMessage.append( " with process data values [" );   
        
        IDfSessionManager sessionManager = ProcessEngineRegistry.getInstance().getDocbaseSessionManager();
        // Stays null until getSession succeeds, so the finally block releases only a session that
        // was actually obtained.
        IDfSession session = null;
        try
        {            
            PersistenceService persistenceService = ProcessEngineRegistry.getInstance().getPersistSvc();            
            Workflow workflow = persistenceService.getWorkflowPersistentObjectApi().load( workflowId, false );
            session = sessionManager.getSession( ProcessEngineRegistry.getInstance().getDocbaseName() );
            
            ExecutionContext peExecutionCtxt = null;
            // Pre-timers evaluate at the workflow's initiating activity; any other timer type that
            // is not POST_TIMER leaves the context null.
            if ( timerState.getType() == TimerType.PRE_TIMER )
            {
                peExecutionCtxt = new ProcessEngineExecutionContext(
                    session,
                    workflow,
                    workflow.getInitiateActivityId(),
                    ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER );
            }
            else if ( timerState.getType() == TimerType.POST_TIMER )
            {                
                Workitem workitem = persistenceService.getWorkitemPersistentObjectApi().load( workitemId, false );
                peExecutionCtxt = new ProcessEngineExecutionContext( session, workitem, workflow, ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER );
            }
                               
            for( Map.Entry<ExpressionRuntime, String> inputRule : inputRulesMap.entrySet() )
            {
                // Kept as the logged value when evaluation throws, so one bad rule does not abort
                // the others.
                Object value = "unresolved";
                try
                {
                    ExpressionRuntime expression = inputRule.getKey();
                    value = ExpressionEvaluatorUtils.evaluateExpression( session, peExecutionCtxt, expression );
                }
                catch( Throwable e )
                {
                    //do nothing
                }                                
                // A rule targeting "order.customer.name" that resolves to 42 appends
                // 'order/customer/name'-42 followed by a space.
                consoleLogMessage.append( "'" ).append( format( inputRule.getValue() ) )
                    .append( "'" ).append( "-" ).append( value ).append( " " );
            }    
        }
        catch( Throwable e )
        {
            // Any failure outside the per-rule evaluation, such as loading the workflow or
            // workitem, is wrapped so callers see a single timer exception type.
            throw new TimerExecutionException( e );
        }
        finally
        {
            if ( session != null )
            {
                sessionManager.release( session );
            }
        }
        
        consoleLogMessage.append( "]" );

        // Logged only after the session is released; nothing is logged if an exception was thrown.
        DfLogger.debug( this, consoleLogMessage.toString(), new Object[0], null );
    }
 
    /**
     * Supplies the first word of the logged message.
     */
    protected abstract String actionName();
    
    private String format( String value )
    {
        // replaceAll takes a regular expression, so the dot is escaped to match literal dots only;
        // an input with no dots is returned unchanged.
        return value.replaceAll( "\\.", "/" );        
    }
}
