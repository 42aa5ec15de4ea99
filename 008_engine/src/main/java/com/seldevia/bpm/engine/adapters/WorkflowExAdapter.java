/*
 * Adapts an engine Workflow to the workflow API declared by AbstractWorkflowExAdapter, so that
 * code written against that API reads and changes engine state. Attribute reads come from the
 * Workflow, its ProcessData and the cached ProcessModel of its process. Process-variable writes go
 * into ProcessData and reach persistence only when save() updates the workflow. A session is
 * chosen at construction: the current global transaction's session resource if there is one,
 * otherwise a session from the registry's session manager. Starting goes through the engine API's
 * startWorkflow, called by execute(), or by addPackage() once the initiate activity's
 * mandatory-package check passes.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.IDfWorkitemEx;
import com.seldevia.bpm.engine.exceptions.FeatureNotSupportedInDebugger;
import com.seldevia.bpm.engine.exceptions.MethodNotImplementedError;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.exceptions.MandatoryPackagesMissingException;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotAnSDTException;
import com.seldevia.bpm.engine.transaction.GlobalTransaction;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.TransactionalResource;
import com.seldevia.bpm.engine.transaction.TransactionalResourceNames;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * This class is an IDfWorkflowEx implementation wrapping the Workflow class.
 */
public class WorkflowExAdapter extends AbstractWorkflowExAdapter
{
    /**
     * Wrapped engine state; almost every getter and setter reads or writes through this object.
     */
    private Workflow workflow;
    /**
     * Cached from the workflow at construction and re-read in setProcessId, so variable access
     * follows the workflow's process data after the process changes.
     */
    private ProcessData processData;
    /**
     * Either the global transaction's session resource, a session from the session manager, or
     * null if acquiring one threw DfServiceException.
     */
    private IDfSession session;

    /**
     * The superclass receives the key and name first; initializeSession runs last, so the session
     * is set before the constructor returns.
     */
    public WorkflowExAdapter(Workflow workflow) {
        super(workflow.getKey(), workflow.getName());
        this.workflow = workflow;
        this.processData = workflow.getProcessData();
        initializeSession();
    }

    /**
     * this(workflow) has already acquired a session. If that session differs from the supplied one
     * and no global transaction is current, it is released to its manager before being replaced.
     * Inside a transaction it is left alone, since it may be the transaction's resource.
     */
    public WorkflowExAdapter(Workflow workflow, IDfSession idfSession) {
        this(workflow);
        if (this.session != null && this.session != idfSession
                && TransactionManager.getCurrentTransaction() == null) {
            this.session.getSessionManager().release(this.session);
        }
        this.session = idfSession;
    }

    @Override
    public IDfSession getSession() {
        return this.session;
    }

    /**
     * Delegates to the manager of whichever session this adapter currently holds.
     */
    @Override
    public IDfSessionManager getSessionManager() {
        return this.session.getSessionManager();
    }

    @Override
    public int getValueCount(String attributeName) throws DfException
    {
        // Reports one value for every attribute name, so a caller looping over the count reads
        // only index 0.
        return 1;
    }

    @Override
    public IDfValue getRepeatingValue(String attributeName, int valueIndex) throws DfException
    {
        // Dispatches on the attribute name. Integer and time attributes are built from their
        // string form with an explicit DF_INTEGER or DF_TIME type. Any name not listed ends in
        // FeatureNotSupportedInDebugger. valueIndex is ignored except for instructions.
        if (attributeName.equals("object_name"))
        {
            return new DfValue(workflow.getName());
        }
        else if (attributeName.equals("r_creator_name"))
        {
            return new DfValue(workflow.getCreatorName());
        }
        else if (attributeName.equals("process_id"))
        {
            return new DfValue(workflow.getProcessId());
        }
        else if (attributeName.equals("supervisor_name"))
        {
            return new DfValue(workflow.getSupervisorName());
        }
        else if (attributeName.equals("r_runtime_state"))
        {
            // The runtime state enum is reported by its int value, the same number getRuntimeState
            // returns.
            return new DfValue(Integer.toString(workflow.getRuntimeState().getIntValue()), IDfValue.DF_INTEGER);
        }
        else if (attributeName.equals("r_start_date"))
        {
            return new DfValue(workflow.getStartDate().toString(), IDfValue.DF_TIME);
        }
        else if (attributeName.equals("i_next_seqno"))
        {
            return new DfValue(Integer.toString(workflow.getNextSeqNo()), IDfValue.DF_INTEGER);
        }
        else if (attributeName.equals("parent_id"))
        {
            return new DfValue(workflow.getParentId());
        }
        else if (attributeName.equals("parent_act_name"))
        {
            return new DfValue(workflow.getParentActName());
        }
        else if (attributeName.equals("parent_act_seqno"))
        {
            return new DfValue(Integer.toString(workflow.getParentActSeqno()), IDfValue.DF_INTEGER);
        }
        else if (attributeName.equals("initiate_act"))
        {
            // The workflow stores only the initiate activity's id; the name comes from the process
            // model's id-to-activity map. An id absent from that map makes initAct null.
            ProcessModelCache processModelCache = ProcessModelCache.getInstance();
            ProcessModel processModel = processModelCache.getProcessModel(this.workflow.getProcessId());
            Activity initAct = processModel.getActIdToActMap().get(this.workflow.getInitiateActivityId());
            return new DfValue(initAct.getName());
        }
        else if (attributeName.equals("correlation_identifier"))
        {
        	return new DfValue(this.workflow.getCorrelationIdentifier());
        }

        // Instructions
        else if (attributeName.equals("instructions"))
        {
            // The instruction text is split into chunks and valueIndex picks one. An index beyond
            // the last chunk throws IndexOutOfBoundsException from list.get.
            List<String> list = splitInstructions(workflow.getInstructions());
            return new DfValue(list.get(valueIndex));
        }
        else
        {
            throw new FeatureNotSupportedInDebugger("Transition based on workflow attribute: " + attributeName);
        }
    }

    /**
     * Hands the text to DfUtil.splitByMaxUTF8Length with a limit of 255 and copies each piece's
     * string form into a new list, in the collection's iteration order.
     */
    private List<String> splitInstructions(String instructions) {
        List<String> instrList = new ArrayList<String>();
        Collection instructionCollection = DfUtil.splitByMaxUTF8Length(instructions, 255);
        Iterator iterator = instructionCollection.iterator();
        while (iterator.hasNext()) {
            instrList.add(iterator.next().toString());
        }
        return instrList;
    }

    @Override
    public int findInt(String attributeName, int value) throws DfException
    {
        // For r_act_seq_no, the result is the list position of the first activity state whose
        // sequence number equals value. For example, states with seqnos 0, 3 and 5 and value 5
        // give 2, the index that getActSeqno and getActName accept. When no state matches, or for
        // any other attribute, the lookup falls through to the superclass.
        if (attributeName.equals("r_act_seq_no"))
        {
            List<ActivityState> activityStateList = workflow.getActivityStates();
            int currentActSeqno = 0;
            for (ActivityState activityState : activityStateList)
            {
                int actSeqno = activityState.getActivitySeqNo();
                if (actSeqno == value)
                {
                    return currentActSeqno;
                }
                currentActSeqno++;
            }
        }

        return super.findInt(attributeName, value);
    }

    @Override
    public String getCreatorName() throws DfException
    {
        return workflow.getCreatorName();
    }

    @Override
    public Object getPrimitiveVariableValue(String variableName) throws DfException
    {
        // The variable getters all delegate to ProcessVariableUtils over the cached processData.
        return ProcessVariableUtils.getPrimitiveVariableValue(processData, variableName);
    }

    @Override
    public Element getStructuredDataTypeVariableValue(String name) throws DfException
    {
        return ProcessVariableUtils.getStructuredDataTypeVariableValue(processData, name);
    }

    @Override
    public Object getStructuredDataTypeAttrValue(String variableName, String attrName) throws DfException
    {
        return ProcessVariableUtils.getStructuredDataTypeAttrValue(processData, variableName, attrName);
    }

    @Override
    public Object[] getStructuredDataTypeAttrValues(String variableName, String attrName) throws DfException
    {
        return ProcessVariableUtils.getStructuredDataTypeAttrValues(processData, variableName, attrName);
    }

    @Override
    public void setPrimitiveObjectValue(String name, Object value) throws DfException
    {
        try
        {
            // Any exception from the engine's variable store is wrapped in DfException, the only
            // checked type this API declares.
            processData.setProcessVariable(name, value);
        }
        catch (Exception e)
        {
            throw new DfException(e);
        }
    }


    public List<Object> getRepeatingPrimitiveVariableValues(String variableName) throws DfException
    {
        // Reads the same value as getPrimitiveVariableValue and casts it unchecked to a list, so
        // it suits variables whose stored value is a List.
        return (List<Object>) ProcessVariableUtils.getPrimitiveVariableValue(processData, variableName);
    }

    public void setRepeatingPrimitiveObjectValues(String variableName, List<Object> newValues) throws DfException
    {
        try
        {
            // The whole list is stored as the variable's new value through the same setter the
            // single-value path uses.
            processData.setProcessVariable(variableName, newValues);
        }
        catch (Exception e)
        {
            throw new DfException(e);
        }
    }

    @Override
    public void setStructuredDataTypeVariableValue(String name, Element newValue) throws DfException
    {
        try
        {
            processData.setProcessVariable(name, newValue);
        }
        catch (Exception e)
        {
            throw new DfException(e);
        }
    }

    @Override
    public void setStructuredDataTypeAttrValue(String variableName, String attrName, Object newValue) throws DfException
    {
        // The single value is wrapped in a one-element array so both attribute setters share one
        // write path.
        setStructuredDataTypeAttrValues(variableName, attrName, new Object[] {newValue});
    }

    @Override
    public void setStructuredDataTypeAttrValues(String variableName, String attrName, Object[] newValues) throws DfException
    {
        try
        {
            // Each of the three checked exceptions from the attribute-level setter is wrapped the
            // same way.
            processData.setProcessVariable(variableName, attrName, newValues);
        }
        catch (ProcessVariableDoesNotExistException e)
        {
            throw new DfException(e);
        }
        catch (ParserConfigurationException e)
        {
            throw new DfException(e);
        }
        catch (ProcessVariableNotAnSDTException e)
        {
            throw new DfException(e);
        }
    }

    public void updateTimer(IDfId timerObjId, IDfTime newDueDate) throws DfException {
        // Not supported in the debugger
    }

    public List<IDfId> getNextAutoWorkitems() throws DfException
    {
        // The lookup takes no workflow argument. The result therefore holds every id the
        // persistence service reports as automatic, each converted to DfId in the set's iteration
        // order.
        PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
        try
        {
            Set<String> automaticWorkitemIds = persistSvc.getWorkitemPersistentObjectApi()
                .lookupAutomaticWorkitems();
            List<IDfId> nextAutoWitemIds = new ArrayList<IDfId>();
            for(String witemStr : automaticWorkitemIds)
            {
                IDfId witemId = new DfId(witemStr);
                nextAutoWitemIds.add(witemId);
            }
            return nextAutoWitemIds;
        }
        catch (Exception e)
        {
            throw new DfException(e);
        }
    }

    public IDfWorkitemEx getTaskofParentWorkflow(String eventName) throws DfException
    {
        // Only active activity states are scanned. The first one whose trigger event name equals
        // eventName and that has at least one persisted work item for this workflow wins. Matching
        // activities without work items are skipped. The result is null when no activity
        // qualifies.
        List<ActivityState> actStates = this.workflow.getActiveActivityStates();
        PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
        ProcessModelCache processModelCache = ProcessModelCache.getInstance();
        ProcessModel processModel = processModelCache.getProcessModel(this.workflow.getProcessId());
        for (ActivityState activityState : actStates) {
            String activityId = activityState.getActivityId();
            Activity activity = processModel.getActivity(activityId);
            // The trigger's event name may be null, which the next check treats as no match; the
            // trigger itself is dereferenced unconditionally.
            String receEventName = activity.getTrigger().getEventName();
            //Check to see if the trigger event of the activities in the current parent workflow matches that passed as a parameter.
            if (receEventName != null && receEventName.equals(eventName)){
                Collection<Workitem> activeWorkitems = null;
                try {
                    // Work items are looked up by this workflow's object id and the matched
                    // activity id.
                    activeWorkitems = persistSvc.getWorkitemPersistentObjectApi().lookupWorkitems(getObjectId().getId(), activityId);
                } catch (PersistenceException e) {
                    throw new DfException(e);
                }
                if(activeWorkitems == null || activeWorkitems.isEmpty()){
                    continue;
                }
                // Takes whichever work item the collection yields first and wraps it with this
                // adapter's workflow and session.
                Workitem workitem = activeWorkitems.iterator().next();
                return new WorkitemExAdapter(workitem, this.workflow, this.getSession());
            }
        }
        return null;
    }

    @Override
    public IDfId queue(String supervisor, String eventType, int priority, boolean sendMail, IDfTime dueDate, String message) throws DfException {

        String mailInstId = null;
        IDfSession objectSession = null;
        try
        {
        	// A separate session is taken here only to supply the alias set for the event. The
        	// finally block releases it whether sending succeeds or fails.
        	objectSession = getObjectSession();
        	// dueDate must be non-null because its Date is read here. The engine returns the id of
        	// the created mail instance, which becomes the result.
        	mailInstId = ProcessEngineManager.getProcessEngineApi().sendEventToWorkflow(this.workflow,
                    supervisor, priority, eventType, sendMail, message, dueDate.getDate(), objectSession.getAliasSet(), null);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            throw new DfException(e);
        }
        finally
        {
            // The null check is needed because getObjectSession returns null when session
            // acquisition fails. In that case getAliasSet throws and the error is wrapped, with
            // nothing to release.
            if (objectSession != null)
            {
                ProcessEngineRegistry.getInstance().getDocbaseSessionManager().release(objectSession);
            }
        }
        return new DfId(mailInstId);
    }

    @Override
    public IDfSession getObjectSession() {
        ProcessEngineRegistry registry = ProcessEngineRegistry.getInstance();
        final String docbaseName = registry.getDocbaseName();
        try
        {
            return registry.getDocbaseSessionManager().getSession(docbaseName);
        }
        catch (DfServiceException e)
        {
            e.printStackTrace();

            return null;
        }
    }

    @Override
    public int getRuntimeState() throws DfException
    {
        return workflow.getRuntimeState().getIntValue();
    }

    @Override
    public String getSupervisorName() throws DfException
    {
        return workflow.getSupervisorName();
    }

    @Override
    public IDfId getProcessId() throws DfException
    {
        return new DfId(workflow.getProcessId());
    }

    @Override
    public IDfTime getStartDate() throws DfException
    {
        return new DfTime(workflow.getStartDate());
    }

    @Override
    public int getActSeqno(int index) throws DfException
    {
        // The index-based getters share the ordering of workflow.getActivityStates(); valid
        // indexes run from 0 to getActivityCount() minus one.
        List<ActivityState> activityStateList = workflow.getActivityStates();
        return activityStateList.get(index).getActivitySeqNo();
    }

    @Override
    public int getActState(int index) throws DfException
    {
        List<ActivityState> activityStateList = workflow.getActivityStates();
        return activityStateList.get(index).getActivityState();
    }

    @Override
    public String getActName(int index) throws DfException
    {
        List<ActivityState> activityStateList = workflow.getActivityStates();
        ActivityState activityState = activityStateList.get(index);
        // A null entry in the activity-state list yields null here and in getActDefId rather than
        // throwing.
        return (activityState == null)
            ?
                null
            :
                activityState.getActivityName();
    }

    @Override
    public IDfId getActDefId(int index) throws DfException
    {
        List<ActivityState> activityStateList = workflow.getActivityStates();
        ActivityState activityState = activityStateList.get(index);
        return (activityState == null)
            ?
                null
            :
                new DfId(activityState.getActivityId());
    }

    @Override
    public IDfTime getPostTimer(int index) throws DfException
    {
        return null;
    }

    @Override
    public IDfTime getPreTimer(int index) throws DfException
    {
        return null;
    }

    @Override
    public int getActivityCount() throws DfException
    {
        return workflow.getActivityStates().size();
    }

    @Override
    public void resume(int activitySeqNo) throws DfException {
        //TODO : Implement!
        throw new DfException(new MethodNotImplementedError("WorkflowExAdapter.resume()"));
    }

    @Override
    public void restart(int activitySeqNo) throws DfException {
        //TODO : Implement !
        throw new DfException(new MethodNotImplementedError("WorkflowExAdapter.restart()"));
    }

    @Override
    public String getCorrelationIdentifier() throws DfException {
    	return this.workflow.getCorrelationIdentifier();
    }

    @Override
    public void save() {
        final ProcessEngineRegistry processEngRegistry = ProcessEngineRegistry.getInstance();
        final PersistenceService persistSvc = processEngRegistry.getPersistSvc();
        try
        {
            // Writes the whole workflow, including variable and package changes made through this
            // adapter, through the persistence service.
            persistSvc.getWorkflowPersistentObjectApi().update(workflow);
        }
        catch(Throwable t)
        {
            // Any Throwable, errors included, is rethrown as a RuntimeException because save
            // declares no checked exceptions.
            throw new RuntimeException(t);
        }
    }

    @Override
    public void execute() {

        // Starts the workflow only when an initiate activity id has been set and is non-empty, for
        // example by addPackage. Otherwise execute does nothing.
        if (workflow.getInitiateActivityId() != null
                && ! workflow.getInitiateActivityId().equals(""))
        {
            try {
                startWorkflow();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

        private void startWorkflow() throws Exception {
        ProcessEngineApi processEngineApi = ProcessEngineManager.getProcessEngineApi();

        // Starts the workflow by key under a fixed user name with the DEBUGGER execution engine
        // type.
        processEngineApi.startWorkflow(workflow.getKey(), "dmadmin", ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);
    }

    /**
         * To reuse session across GTX, we are trying to use the session object from the resource
         */
        private void initializeSession()
        {
            // try txRes
            GlobalTransaction gTx = TransactionManager.getCurrentTransaction();
            // The transaction's session resource is preferred so that work inside one global
            // transaction shares a session. If there is no transaction, or its resource holds no
            // session, one is taken from the session manager. A DfServiceException there leaves
            // the session null.
            if (gTx != null)
            {
                TransactionalResource<IDfSession> txRes = gTx.getTransactionalResource(TransactionalResourceNames.DOCBASE_SESSION_RESOURCE);
                session = txRes.getResource();
            }
            if (session == null)
            {
                IDfSessionManager sessionManager =
                        ProcessEngineRegistry.getInstance().getDocbaseSessionManager();
                String docbase = ProcessEngineRegistry.getInstance().getDocbaseName();

                try {
                    session = sessionManager.getSession(docbase);
                } catch (DfServiceException e) {
                    e.printStackTrace();
                    session = null;
                }
            }
        }

    @Override
    public void removePackage(String packageName, String packageType, String objectId) throws DfException {
        // TODO: Debugger - not supported yet
    }

    @Override
    public String getObjectName() throws DfException
    {
        return workflow.getName();
    }

    @Override
    public void setObjectName(String objectName) throws DfException
    {
        workflow.setName(objectName);
    }

    @Override
    public void setProcessId(IDfId processId) throws DfException
    {
        // processData is refreshed after the process id changes, so later variable reads and
        // writes use the workflow's current process data.
        workflow.setProcessId(processId.getId());
        this.processData = workflow.getProcessData();
    }

    @Override
    public void setSupervisorName(String supervisorName) throws DfException
    {
        workflow.setSupervisorName(supervisorName);
    }

    @Override
    public IDfId getParentId() throws DfException
    {
        return new DfId(workflow.getParentId());
    }

    @Override
    public void setParentId(IDfId parentId) throws DfException
    {
        workflow.setParentId(parentId.getId());
    }

    @Override
    public String getParentActName() throws DfException
    {
        return workflow.getParentActName();
    }

    @Override
    public void setParentActName(String parentActName) throws DfException
    {
        workflow.setParentActName(parentActName);
    }

    @Override
    public int getParentActSeqno() throws DfException
    {
        return workflow.getParentActSeqno();
    }

    @Override
    public void setParentActSeqno(int parentActSeqno) throws DfException
    {
        workflow.setParentActSeqno(parentActSeqno);
    }
    
    public void addPackageToInitiateAct(String objectName, String parentType, IDfList componentIds, String duplicateChoice, boolean autoStart, int priority) throws DfException {
        // TODO: Debugger - Not supported yet.
    }

    @Override
    public IDfId addPackage(String initiateActivityName, String portName, String packageName, String packageType, String noteText,
            boolean notePersistent, IDfList components) throws DfException {

        String processId = workflow.getProcessId();
        ProcessModelCache processModelCache = ProcessModelCache.getInstance();
        ProcessModel processModel = processModelCache.getProcessModel(processId);

        // The initiate activity is found by name in the process model. The name must exist, or the
        // following getId call fails on null.
        Activity initiateActivity = processModel.getActNameToActMap().get(initiateActivityName);
        String initiateActivityId = initiateActivity.getId();

        // Recording the initiate activity id also makes a later execute() call start the workflow.
        workflow.setInitiateActivityId(initiateActivityId);

        ProcessData processData = workflow.getProcessData();
        // Only the first component id of the list is stored in the package, so components must
        // hold at least one id.
        ProcessPackage processPackage = new ProcessPackage(packageName, packageType, components.getId(0));
        processData.setPackage(packageName, processPackage);

        try {
            // If the mandatory-package check throws MandatoryPackagesMissingException, the package
            // stays stored and the start is skipped. Once the check passes, the workflow is
            // started here, and start failures are wrapped in DfException.
            initiateActivity.checkIfMandatoryPackagesAvailable(workflow);
            // Means sucess
            try {
                startWorkflow();
            } catch (Exception e) {
                throw new DfException(e);
            }
        }
        catch(MandatoryPackagesMissingException e) {
            // Do Nothing.
        }

        // Returns the object id held by the new package, whether or not the workflow was started.
        return processPackage.getObjectId();
    }

    public Workflow getWorkflow() {
        // Returns the wrapped engine object itself, so changes made through it and through this
        // adapter affect the same state.
        return workflow;
    }
}
