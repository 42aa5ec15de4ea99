/*
 * Binds one workflow, and optionally one of its workitems, to the execution context used by
 * process-engine code. It loads the workflow's process data and the cached process model, and
 * seeds execution data with workflow, process, activity and engine keys. It also maps package
 * names to Documentum types and to component ids. Package and attachment repository objects are
 * fetched or created lazily and cached; process variables and parameters are read and written
 * through process data. The context joins the current global transaction, so save runs before
 * commit and destroy runs after completion; without a transaction, callers must call save
 * themselves.
 */
package com.seldevia.bpm.engine.services;

import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.ProcessAttachment;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.WorkflowRuntimeState;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotAnSDTException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotPrimitiveException;
import com.seldevia.bpm.engine.transaction.GlobalTransaction;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.TransactionStatus;
import com.seldevia.bpm.engine.transaction.TransactionSynchronization;
import com.seldevia.bpm.engine.utils.DirtyObjectTracker;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.mapper.expression.DataExtractor;
import com.seldevia.bps.services.AbstractExecutionContext;
import com.seldevia.bps.utils.FormUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * This class implements the {@link ExecutionContext} using the DCTM-BPM process model.
 */
public class ProcessEngineExecutionContext extends AbstractExecutionContext implements ExecutionContext, TransactionSynchronization {
      
    /**
     * Key in executionData under which the engine type string is stored by the main constructor.
     */
    public static final String EXECUTION_ENGINE = "EXECUTION_ENGINE";
    
    /**
     * Each constant carries a string equal to its own name; that string, not the enum, is what
     * lands in executionData.
     */
    public enum ExecutionEngineType {
        DEBUGGER("DEBUGGER"), SYNCHRONOUS_ENGINE("SYNCHRONOUS_ENGINE");
        
        private String debuggerString;
        
        ExecutionEngineType(String debugger) {
            this.debuggerString = debugger;
        }
        
        public String getDebuggerString() {
            return debuggerString;
        }
    }
    
    /**
     * Stays null when the context is built from the workflow-only constructors;
     * createExecDataResolutionContext passes it on as is.
     */
    private Workitem workitem;
    private Workflow workflow;
    /**
     * Activity used when creating a form instance for a package in getPackageObject.
     */
    private String activityId;
    private ProcessData processData;
    private ProcessModel processModel;
    /**
     * Built on first use by getRunTimeSubstData and reused afterwards.
     */
    private ExecutionDataResolutionContext execDataResolutionContext = null;
    //to identify the newly added object to a package
    private List<String> newlyReferencedPackagesList;
    
    
    /**
     * Workitem-based context with the DEBUGGER engine type.
     */
    public ProcessEngineExecutionContext(IDfSession session, Workitem workitem, Workflow workflow) throws Exception {

        this(session, workitem, workflow, ExecutionEngineType.DEBUGGER);
        
    }
    
    /**
     * Workflow-only context for an initiate activity, with the DEBUGGER engine type.
     */
    public ProcessEngineExecutionContext(IDfSession session, Workflow workflow, String initiateActivityId)
            throws Exception {

        this(session, workflow, initiateActivityId, ExecutionEngineType.DEBUGGER);

    }

    /**
     * The workitem must be non-null, since its workflow id and activity id are read before
     * delegation. When workflow is null, it is fetched through the engine API by the workitem's
     * workflow id.
     */
    public ProcessEngineExecutionContext(IDfSession session, Workitem workitem, Workflow workflow,  ExecutionEngineType executionExecutionType) throws Exception {
        this(session, workflow == null ? ProcessEngineManager.getProcessEngineApi().getWorkflow(workitem.getWorkflowId()) : workflow,
                workitem.getActivityId(), executionExecutionType);
        this.workitem = workitem;
        // ACTIVITY_ID is overwritten here with the workitem's activity, replacing the workflow's
        // initiate activity written by the delegated constructor.
        this.executionData.put("WORKITEM_ID", this.workitem.getKey());
        this.executionData.put("ACTIVITY_ID", this.workitem.getActivityId());
    
        Collection<ProcessPackage> packages = processData.getAllPackages();
        
        if(packages != null ){
            
            for(ProcessPackage processPackage : packages) {    
                // Only the first component (index 0) of each package is recorded. Packages without
                // an id are skipped, so getPackageObject later treats them as having no object
                // yet.
                IDfId packageId = processPackage.getComponentId(0);
                if(packageId != null && ! packageId.isNull()) {
                    this.pkgNameToObjIdMap.put(processPackage.getPackageName(), packageId);
                }
            }
        }
        
        List<ProcessAttachment> attachments;
        
        if((attachments = processData.getProcessAttachments()) != null){

            
            // The index advances only for attachments that have an id, so keys stay contiguous:
            // ids [A, null, B] are stored under "0" and "1", not "0" and "2".
            int index = 0;
            for(ProcessAttachment attachment : attachments){  
                IDfId componentId = attachment.getComponentId();
                
                if(componentId != null && !componentId.isNull()){
                  
                    attachmentsObjIdList.setValue(Integer.toString(index), componentId);
                    attachmentsTypeList.setValue(Integer.toString(index), attachment.getComponentType());
                    index++;
                }
            }  
        }
    }
    
    
    /**
     * Main constructor that the others reach. Note that ACTIVITY_ID is taken from the workflow's
     * initiate activity, while the initiateActivityId parameter is kept in activityId.
     */
    public ProcessEngineExecutionContext(IDfSession session, Workflow workflow, String initiateActivityId,  ExecutionEngineType executionExecutionType)
            throws Exception {

        super(session);
        this.workflow = workflow;
        this.activityId = initiateActivityId;
        this.processData = workflow.getProcessData();
        // The model comes from the shared cache keyed by the workflow's process id, so it reflects
        // the process definition rather than this instance.
        this.processModel = ProcessModelCache.getInstance().getProcessModel(workflow.getProcessId());
        this.executionData.put("WORKFLOW_ID", this.workflow.getKey());
        this.executionData.put("PROCESS_ID", this.workflow.getProcessId());
        this.executionData.put("ACTIVITY_ID", this.workflow.getInitiateActivityId());
        
        this.executionData.put(EXECUTION_ENGINE, executionExecutionType.getDebuggerString());
    
        // Generate pkg to pkg type mapping
        populatePkgNameToTypeMap();
        
        // The list must exist before setPackageObject can be called, and save iterates it.
        newlyReferencedPackagesList = new ArrayList<String>();
        
        ///We must listen to the current transaction if it exists
        listenToCurrentTransaction();
    }
    
    
    
    

    /**
     * Registers this context with the current transaction, if any, so that it is saved before the commit
     * and destroyed after completion.
     */
    private void listenToCurrentTransaction() {
        // Registration happens last in the constructor, so a beforeCommit callback sees a fully
        // initialised context.
        final GlobalTransaction tx = TransactionManager.getCurrentTransaction();

        if (tx != null) {
            // listen to the current transaction so we can know when its committing.
            tx.addTransactionSynchronizationListener(this, 1);
        }
    }
    
    /**
     * Maps each package name of the process data model to its Documentum type.
     */
    private void populatePkgNameToTypeMap() {
        // Package type names map to their Documentum types; a duplicate name keeps the later
        // entry.
        ProcessDataModel dataModel = this.processModel.getProcessDataModel();
        List<PackageType> packageTypes = dataModel.getPackageTypes();
        for (PackageType type : packageTypes) {
            pkgNameToTypeMap.put(type.getName(), type.getDocumentumType());
        }
    }
    
    /**
    * Returns the object of the named package, fetching it or, if requested, creating it.
    * The returned object is registered with the dirty object tracker.
    */
    public IDfPersistentObject getPackageObject(String pkgName, boolean create) throws DfException {

        // Lookup order is the object cache, then a known object id, then creation when allowed.
        ProcessPackage processPackage = processData.getPackage(pkgName);
        
        // A missing package entry is added to process data only when create is set, typed from the
        // process data model's package type.
        if (processPackage == null && create) {
            processPackage = new ProcessPackage(pkgName, this.processModel.getProcessDataModel().getPackageType(pkgName).getDocumentumType());
            processData.setPackage(pkgName, processPackage);
        }
        // Without create, an unknown package fails here rather than returning null.
        if(processPackage == null) throw new RuntimeException("Process Package for pkgName: "+pkgName+" is empty");
        
        
        // Read before the branches but used only by the creation branch below.
        IDfId packageId = processPackage.getComponentId(0);

        if (this.pkgNameToObjMap.containsKey(pkgName)) {// Check if a doc is already available
            return this.pkgNameToObjMap.get(pkgName);
            
        } else if (this.pkgNameToObjIdMap.containsKey(pkgName)) {
            
          
            IDfPersistentObject pkgComponentObj = null;
            // Prefer an object already tracked as dirty over a fresh fetch from the repository
            if(DirtyObjectTracker.get(this.pkgNameToObjIdMap.get(pkgName) ) == null){
                // Not tracked as dirty, so a fresh copy is loaded from the repository session.
                pkgComponentObj = getSession().getObject(this.pkgNameToObjIdMap.get(pkgName));
            }else{
                pkgComponentObj = DirtyObjectTracker.get(this.pkgNameToObjIdMap.get(pkgName)); 
            }
            
            // Caching the object means later calls return it through the first branch without
            // refetching.
            this.pkgNameToObjMap.put(pkgName, pkgComponentObj);
            
        } else if (packageId == null || packageId.isNull()) {
            // With create unset and no id, nothing is created and the method returns null.
            if (create) {
                // Create the doc if applicable
                IDfPersistentObject packageObj = FormUtils.createFormInstanceForPackageIfNeeded(getSession(), activityId, pkgName);
                // A form instance for the activity is preferred; otherwise a plain object of the
                // package's Documentum type is made and its content type set.
                if (packageObj == null) {
                    packageObj = getSession().newObject(processPackage.getPackageType());
                    setContentTypeToCrtext(packageObj);

                }
                packageId = packageObj.getObjectId();
                // Writing the new id into process data makes the saved workflow reference the new
                // object.
                processPackage.setComponentId(packageId);
                // add the doc to the cache
                this.pkgNameToObjMap.put(pkgName, packageObj);
                this.pkgNameToObjIdMap.put(pkgName, packageId);
                
            }
        }
        // Reached on every path that does not throw, including cache hits, so the returned object
        // is always registered with the tracker.
        DirtyObjectTracker.set(this.pkgNameToObjMap.get(pkgName));
             
        
        return this.pkgNameToObjMap.get(pkgName);
    }

    public IDfPersistentObject getAttachmentObject(String attachmentIndex, int offset, boolean create, String type) throws DfException {

        ProcessAttachment attachment = processData.getProcessAttachment(attachmentIndex, offset);
        
        
        String attachmentParentId = (String)this.getTransientData("parent_id");
        IDfPersistentObject attachmentObj = null;
        
        // The creation branch runs for any invalid index. For an index starting with "LAST" it
        // runs only when create is set; otherwise that index falls through to the lookup branch.
        if(! this.attachmentsObjIdList.isIndexValid(attachmentIndex, offset) && (attachmentIndex.startsWith("LAST") ? create : true)){
            
            if (attachment == null && create) {
                
                
                // Create the attachment if applicable
                String formTemplateName = (String) this.getTransientData("FormTemplateName");
                
                // Source priority: a form template name from transient data, then a parent id
                // giving a light object, else a plain new object of the given type.
                if (!StringUtils.isEmpty(formTemplateName)) {
                    // create new form obj from template
                    String formTemplateID = FormUtils.getFormTemplateIDFromName(getSession(), formTemplateName);
                    if (formTemplateID == null) {
                        throw new RuntimeException("Form template with name: " + formTemplateName + " could not be found");
                    } else {
                        attachmentObj = FormUtils.createFormInstance(getSession(), formTemplateID, "/System/Workflow/Processing Form");
                        // The type is overridden so the recorded attachment reflects the form
                        // type, not the caller's type.
                        type = "dm_xfm_form";
                    }
                } else if (!StringUtils.isEmpty(attachmentParentId)) {
                    
                    attachmentObj = getSession().newLightObject(type, new DfId(attachmentParentId));
                } else {
                    attachmentObj = getSession().newObject(type);
                    setContentTypeToCrtext(attachmentObj);

                }
                
                // The attachment records the workflow key and the workflow creator's name.
                attachment = new ProcessAttachment(attachmentObj.getObjectId(), workflow.getKey(), workflow.getCreatorName(),type);
                processData.setProcessAttachment(attachmentIndex, offset, attachment);
                // The override below finds the attachment just stored and only sets its component
                // id again, besides caching through the superclass.
                setAttachmentObject(attachmentIndex, offset, attachmentObj);
            }
            
        }else{
            // The index and offset are resolved to the full key used by both the object cache and
            // the id list.
            String index = this.attachmentsObjIdList.getFullIndex(attachmentIndex, offset);
            if(this.attachmentsObjMap.containsKey(index)){
                
                attachmentObj =  this.attachmentsObjMap.get(index);
               
            }
            else{
                
                IDfId attachmentObjID = this.attachmentsObjIdList.getValue(index);
               
                // A missing or null id leaves the result null, and nothing is cached.
                if(attachmentObjID != null && !attachmentObjID.isNull()){
                    attachmentObj = getSession().getObject(this.attachmentsObjIdList.getValue(index));
                    this.attachmentsObjMap.put(index, attachmentObj);
                }
            }
            
        }
        
        // Null when no object exists and none was created.
        return attachmentObj;
    }

    @Override
    public Object getExecutionData(String propName) {
        Object retValue;
        
        // The workitem id set is looked up once per context and cached as a String array; a
        // PersistenceException surfaces as a RuntimeException.
        if ("all_workitems".equals(propName)) {
            if (this.executionData.get("all_workitems") == null) {
                PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
                Set<String> workItemIds;
                try {
                    workItemIds = persistSvc.getWorkitemPersistentObjectApi().lookupWorkitemIds(this.workflow.getKey());
                } catch (PersistenceException e) {
                    throw new RuntimeException(e);
                }
                
                String[] allWorkItems =  workItemIds.toArray(new String[workItemIds.size()]);
                this.setExecutionData("all_workitems", allWorkItems);

            }
        }else if ("workitem_evaluator".equals(propName)) {
             // A new evaluator is stored on every request for this key, replacing the previous
             // one.
             DataExtractor<String> workItemEvaluator = new com.seldevia.bpm.engine.services.WorkitemEngineServiceEvaluator();
             this.setExecutionData("workitem_evaluator", workItemEvaluator);     
        }
        
        
       
        retValue = this.executionData.get(propName);
        
        return retValue;
    }

    
    @Override
    public void setExecutionData(String propName, Object propValue) {
        // These two keys are also written through to the workflow, so the value must be non-null
        // here; every key, these included, is still kept in executionData.
        if("workflow.supervisor".equals(propName)){
            this.workflow.setSupervisorName(propValue.toString());
        }else if("workflow.name".equals(propName)){
            this.workflow.setName(propValue.toString());
        }
        
        this.executionData.put(propName, propValue);
    }
   

    public String getRunTimeSubstData(String substData) {
        // The resolution context is created on first call from the session, workitem and workflow,
        // then reused.
        if (execDataResolutionContext == null) {
            createExecDataResolutionContext();
        }

        return execDataResolutionContext.resolve(substData);
    }
    
    private void createExecDataResolutionContext(){
        try {
            execDataResolutionContext = new ExecutionDataResolutionContext(this.getSession(), workitem, workflow);
        } catch (DfException dfe) {
            throw new RuntimeException("Could not create execution data resolution context", dfe);
        }
    }
    
    public Object getPrimitiveVariableValue(String name) throws DfException {
        ProcessVariable procVariable;
        Object object;
        
        // Both lookup failures and a non-primitive variable are rethrown as DfException.
        try {
            procVariable = processData.getProcessVariable(name);
            object = procVariable.getPrimitiveValue();
        } catch (ProcessVariableNotPrimitiveException e) {
            throw new DfException(e);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        }

        return object;
    }

    
    public List<Object> getRepeatingPrimitiveVariableValue(String name) throws DfException {
        List<Object> value;
        ProcessVariable repeatingPrimitiveVar;
        
        // Only a missing variable is converted here; any other failure from the getter propagates
        // unchanged.
        try {
            repeatingPrimitiveVar = processData.getProcessVariable(name);
            value = repeatingPrimitiveVar.getRepeatingPrimitiveValue();
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        }

        return value;
    }

    
    public void setPrimitiveObjectValue(String name, Object value) throws DfException {
        ProcessVariable procVariable;

        // The variable must already exist; this never creates one.
        try {
            procVariable = processData.getProcessVariable(name);
            procVariable.setPrimitiveValue(value);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        }

    }

    
    public void setRepeatingPrimitiveObjectValue(String name, List<Object> values) throws DfException {
        ProcessVariable repeatingPrimitiveVar;

        // The variable must already exist; the whole list of values is handed to the variable.
        try {
            repeatingPrimitiveVar = processData.getProcessVariable(name);
            repeatingPrimitiveVar.setRepeatingPrimitiveValue(values);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        }

    }

    
    public Element getStructuredDataTypeVariableValue(String name) throws DfException {
        Element element;
        ProcessVariable procVariable;
        
        // A missing variable and a non-SDT variable are each wrapped as DfException.
        try {
            procVariable = processData.getProcessVariable(name);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        }
        
        try {
            element = procVariable.getSDTValue();
        } catch (ProcessVariableNotAnSDTException e) {
            throw new DfException(e);
        }
        
        return element;
    }

    
    public void setStructuredDataTypeVariableValue(String name, Element newValue) throws DfException {
        ProcessVariable procVariable;

        // As with the primitive setter, only existing variables can be assigned.
        try {
            procVariable = processData.getProcessVariable(name);
            procVariable.setSDTValue(newValue);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        }
    }

    
    public Object getProcessParameterValue(String name) throws DfException {
        // Parameters come from the shared process model, not from this workflow's data.
        return this.processModel.getProcessParameters().getParameterValue(name); 
    }

    
    public boolean isDebugEnabled() {
        // Fixed at true regardless of the engine type.
        return true;
    }
    
    
    @Override
    public void setPackageObject(String packageName, IDfPersistentObject obj) {
        super.setPackageObject(packageName, obj);
        // The name is recorded so save rewrites the component id; a name set twice appears twice
        // and is simply rewritten twice.
        this.newlyReferencedPackagesList.add(packageName);
        try {
            setPackageComponentId(packageName, obj.getObjectId());
        } catch (DfException e) {
            // DfException from the id lookup is rethrown unchecked.
            throw new RuntimeException("Error in setting object to a package", e);
        }
    }
    

    
    @Override
    public void setAttachmentObject(String attachmentIndex, int offset, IDfPersistentObject attchmtObj) throws DfException {
        // After the superclass caches the object, the attachment in process data is created or
        // updated so the two stay in step.
        super.setAttachmentObject(attachmentIndex, offset, attchmtObj);
        
        ProcessAttachment prcAttachment = processData.getProcessAttachment(attachmentIndex, offset);
        
        if(prcAttachment == null){
            prcAttachment = new ProcessAttachment(attchmtObj.getObjectId(), this.workflow.getKey(), this.workflow.getCreatorName(), attchmtObj.getType().getName());
            processData.setProcessAttachment(attachmentIndex, offset, prcAttachment);
        }else{
            prcAttachment.setComponentId(attchmtObj.getObjectId());
        }
        
    }
    
    
    @Override
    public void save() throws DfException {
        // The superclass save runs first, then package ids are refreshed from cached objects.
        super.save();
        
        for(String packageName : this.newlyReferencedPackagesList){
            // The object is read from pkgNameToObjMap, so every listed name needs an entry there
            // or this dereference fails.
            setPackageComponentId(packageName, this.pkgNameToObjMap.get(packageName).getObjectId());
        }
              
        // A finished workflow is not persisted again; any persistence error is rethrown as
        // DfException.
        if (!this.workflow.getRuntimeState().equals(WorkflowRuntimeState.WF_STATE_FINISHED)) {
            try {
                ProcessEngineRegistry.getInstance().getPersistSvc().getWorkflowPersistentObjectApi().update(this.workflow);
            } catch (Exception ex) {
                throw new DfException(ex);
            }
        }       
    }
        
    public void saveCachedContent() throws DfException {
        // Transient data is cleared only after the XML process data is saved, which drops values
        // such as FormTemplateName and parent_id read by getAttachmentObject.
        super.saveXMLProcessDataContent();

        // Flush the transient data after save
        transientData.clear();
    }
    
    private void setPackageComponentId(String packageName, IDfId componentId) throws DfException {
        
        // As in getPackageObject, a missing package entry is created from the model's package type
        // before its id is set.
        ProcessPackage processPackage = processData.getPackage(packageName);
        
        if(processPackage == null){
            processPackage = new ProcessPackage(packageName, this.processModel.getProcessDataModel().getPackageType(packageName).getDocumentumType());
            processData.setPackage(packageName, processPackage);
        }
        
        processPackage.setComponentId(componentId);
    }
    
    
    
    @Override
    public void beforeCommit() {
        // Saving before commit lets the transaction include the context's changes; DfException is
        // rethrown unchecked from the callback.
        try {
            this.save();
        } catch (DfException e) {

            throw new RuntimeException("Execution Context Save failed ", e);

        }        
    }

    @Override
    public void afterCompletion(TransactionStatus txStatus) {
        // Runs whatever the outcome status, so the context is always torn down when its
        // transaction ends.
        destroy();
        
    }

}
