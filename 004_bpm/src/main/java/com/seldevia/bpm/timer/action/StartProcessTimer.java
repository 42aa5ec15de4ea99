package com.seldevia.bpm.timer.action;

import com.seldevia.bpm.timer.action.internal.ActionHelper;
import com.seldevia.bpm.timer.action.internal.AllWorkitemQuery;
import com.seldevia.bpm.timer.action.internal.PackageQuery;
import com.seldevia.bpm.timer.action.internal.ProcessAdapter;
import com.seldevia.bpm.timer.action.internal.ResolvedUsers;
import com.seldevia.bpm.timer.event.TimerEvent;
import com.seldevia.bpm.timer.event.TimerEventFactory;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The <tt>StartProcessTimer</tt> class is a default timer event handler class that 
 * starts a compensation workflow from a configured process when a timer expires. 
 * This method will make use of the TimerEvent and TimerEventFactory classes and 
 * provide notifications in DocApp for Business Process Manager (BPM),
 * email or both. This class implements the IDfTimerAction interface.
 * 
 */
public final class StartProcessTimer extends AbstractTimer implements IDfTimerAction
{
   /**
    * Constructs a new StartProcessTimer instance from the given arguments. 
    * 
    * @param config  Should describe a timer object
    * 
    */
   public StartProcessTimer(IDfModuleConfig config)
   {
      super(config);
   }

   /**
    * The timerExpired method is invoked at timer expiration. 
    *   
    * This method will launch a process whose ID is specified in the dm_timer
    * object attributes. The packages of the timed out workflow will be supplied
    * as initial input packages to the new workflow if any packages are available.
    * 
    * @param state  A description of the expiring work item  
    * @throws DfException Object-related exceptions
    */
   public void timerExpired(IDfTimerState state) throws DfException
   {
      assert (state != null);

      // -1 and null stay in place if the sequence lookup throws, and are then passed to the
      // failure notification in the catch block.
      int activitySeqNo = -1;
      ResolvedUsers recipients = null;
      setSession(state.getSession());

      // The summary is logged with no recipients, since they are resolved only after the sequence
      // number is known.
      logTimerSummary(state, null);

      TimerEvent event = TimerEventFactory.newTimerEvent(state, getConfig());
      	      
      try {
         // Without work items the timer's own sequence number cannot locate packages, so another
         // activity's number is used.
         activitySeqNo = getActivitySequenceNumberForPackageRecovery(
               state.getWorkflow().getObjectId(), state.getActivitySequenceNumber(), 
                     event.hasWorkitems());

         recipients = new ResolvedUsers(getConfig(), state.getWorkflow(), activitySeqNo);

         // The process_id parameter is read again for each message; a failure while building the
         // compensation workflow still sends a failure notice.
         startCompensationWorkflow(getConfig().getIdParameter("process_id"),
                                   state.getWorkflow(), activitySeqNo);
         
         ActionHelper.notifyWorkflowUsers(state.getWorkflow(), activitySeqNo, recipients,         
               event, 
               "Compensation workflow from process [" + getConfig().getIdParameter("process_id") + "] started for timed out workflow [" 
                     + state.getWorkflow().getObjectId().toString() + "]");
      }
      catch (DfException e) {
         String message = "Compensation workflow from process [" + getConfig().getIdParameter("process_id") + "] "
               + "failed to create workflow [" + state.getWorkflow().getObjectId().toString() + "] after timer expiry. "
                  + "Check the bpm-runtime.log for details";
         
         // Recipients may still be null here when the failure happened before ResolvedUsers was
         // built.
         ActionHelper.notifyWorkflowUsers(state.getWorkflow(), activitySeqNo, recipients,  
                 event, message);
         
         DfLogger.error(this, "Failed to start process after timer expiry", null, e);
      }
   }
   
   /**
    * Determines the activity sequence number to be used to fetch input packages 
    * for the compensation workflow.
    * @param workflowId workflow id
    * @param workflowActivitySeqNo workflow sequence number
    * @param hasWorkitems if true there are workitems
    * @return activity sequence number
    * @throws DfException
    */
   private int getActivitySequenceNumberForPackageRecovery(IDfId workflowId, 
         int workflowActivitySeqNo, boolean hasWorkitems) throws DfException {
      
      int result;
      
      if (hasWorkitems) {
         // Use the activity sequence number supplied with the timer
         
         result = workflowActivitySeqNo;
      }
      else {
         // Packages are recovered by name, so the sequence number of any
         // activity of the workflow can be used
         
         result = getSequenceNumberFromSomeRecentActivity(workflowId);
      }
      
      DfLogger.debug(this, "Selected [{0}] as activity sequence number for package retrieval", 
            new String[] {Integer.toString(result)}, null);
      
      return result;
   }

   /**
    * Gets a sequence number from any activity of the timed out workflow.
    * Uses the first one encountered. They are all good when recovering packages
    * for explicitly specified names.
    * @param workflowId workflow id
    * @return The result will be used as a sequence number when recovering packages
    *         from a workflow.
    * @throws DfException DFC errors
    */
   private int getSequenceNumberFromSomeRecentActivity(IDfId workflowId) throws DfException {
      IDfCollection workitems = null;
      try {
         AllWorkitemQuery query = new AllWorkitemQuery(workflowId);
         workitems = query.execute(getSession());
         // Only the first row is read; any activity works because packages are matched by name.
         if (workitems.next())
            return workitems.getInt(R_ACT_SEQNO);
         
         // 0 is returned when the workflow has no work items at all, and is then used as the
         // package query sequence number.
         return 0; // in case there's no workitem
      }
      finally {
         if (workitems != null)
            workitems.close();
      }
   }
   
   
   private void startCompensationWorkflow(IDfId processId,
                                          IDfWorkflow workflow,
                                          int activitySeqNo) throws DfException {
      // The process object is loaded for its name and start activities; the new workflow itself is
      // created from the id.
      IDfProcess process = (IDfProcess) getSession().getObject(processId);
      IDfWorkflow compensatingWorkflow = newWorkflow(processId,
                                                     makeCompensatingWorkflowName(process, workflow),
                                                     workflow.getSupervisorName());
      // The workflow is executed before packages are added, so addPackage runs on a live workflow.
      compensatingWorkflow.execute();
      DfLogger.debug(this, "Started compensation workflow [{0}] with supervisor [{1}]",
                     new String[]{compensatingWorkflow.getObjectName(),
                                  compensatingWorkflow.getSupervisorName()},null);

      // Get the input packages from timed out workflow
      Map packages = getPackages(workflow, activitySeqNo);

      // Assign input packages to start activities of the new compensating
      //  workflow where the package names match
      ProcessAdapter adapter = new ProcessAdapter(process);
      List ids = adapter.getStartActivityIds();
      List names = adapter.getStartActivityNames();

      // ids and names are read by the same index, so the adapter is relied on to return them in
      // matching order.
      for (int i = 0; i < ids.size(); i++)
         initializeStartActivity(compensatingWorkflow,
                                 (IDfActivity) getSession().getObject((IDfId) ids.get(i)),
                                 (String) names.get(i),
                                 packages);
   }
   
   /**
    * Create a workflow name for the compensation workflow.
    * @param process process definition
    * @param workflow workflow instance that timed out
    * @return workflow name
    * @throws DfException
    */
   private String makeCompensatingWorkflowName(IDfProcess process,
                                               IDfWorkflow workflow)
   throws DfException {
      StringBuffer name = new StringBuffer();
      name.append("Compensating workflow (").append(process.getObjectName()).append(')');
      name.append(" for ").append(workflow.getObjectName());
      return name.toString();
   }

   /**
    * Creates a new workflow using the process template id, name and
    * supervisor name.
    * @param processId
    * @param workflowName
    * @param supervisorName
    * @throws DfException
    */
   private IDfWorkflow newWorkflow(IDfId processId, String workflowName,
                                   String supervisorName)
   throws DfException {
      // Asserts apply only with -ea; otherwise a null id fails later in setProcessId or save.
      assert(processId != null && ! processId.isNull());
      assert(workflowName != null);
      
      IDfWorkflow workflow = (IDfWorkflow) getSession().newObject("dm_workflow");
      workflow.setObjectName(workflowName);
      workflow.setProcessId(processId);
      // An empty or null supervisor name leaves the new workflow's default supervisor in place.
      if (supervisorName != null && ! supervisorName.equals(""))
         workflow.setSupervisorName(supervisorName);

      
      workflow.save();
      return workflow;
   }

   /**
    * For start activities in the compensating workflow, add input packages that have
    * the same name as the activity's package.
    * 
    * @param workflow    Instantiated dmi_workflow object 
    * @param activity    activity whose input packages should be initialized
    * @param activityName name of the activity
    * @param packages    map of package descriptors indexed by package name
    *        
    * @throws DfException
    * @see #getPackages(IDfWorkflow, int)
    */
   private void initializeStartActivity(IDfWorkflow workflow, 
                                        IDfActivity activity,
                                        String activityName,
                                        Map packages)
   throws DfException {
      for (int i = 0; i < activity.getPackageCount(); i++) {
         // Only INPUT ports receive packages; output ports are skipped.
         if ("INPUT".equals(activity.getPortType(i))) {
            initializeInputPort(workflow, activityName, activity.getPortName(i), 
                                activity.getPackageName(i), activity.getPackageType(i), 
                                packages);
         }
      }   
   }
  

   /**
    * Add input package to an input port, based on the package name
    * 
    * @param workflow       Instantiated dmi_workflow object
    * @param activityName   name of the activity to be notified (receives the input package)
    * @param portName       name of the port on the activity where packages are being sent
    * @param packageName    package name used to lookup package from given map
    * @param packageType    expected package type
    * @param packages       map containing existing packages indexed by package name
    * @throws DfException
    */
   private void initializeInputPort(IDfWorkflow workflow, 
                                    String activityName,
                                    String portName,
                                    String packageName,
                                    String packageType,
                                    Map packages)
   throws DfException {
      // The lookup is by package name only; the port and activity of the source package do not
      // matter.
      PackageDescriptor package_ = (PackageDescriptor) packages.get(packageName);

      // make sure package was found
      // make sure it has content
      // make sure it's the expected type
      if (package_ != null 
            && package_.componentId != null 
            && ! package_.componentId.isNull()
            && (package_.type.equals(packageType) || 
                  getSession().getType(package_.type).isSubTypeOf(packageType))) {
         
         IDfList components = new DfList();   
         // Only the first component is passed on, matching the single id captured in getPackages.
         components.appendId(package_.componentId);
         workflow.addPackage(activityName, portName, packageName,
               packageType, null, false, components);
      }
   }

   /**
    * Looks up information about input packages of the workflow.
    * 
    * @param workflow       the workflow that has packages attached to input ports
    * @param workflowSeqNo  activity sequence number
    * @return a map containing package descriptors indexed by the package name
    * 
    * @throws DfException  
    */
   private Map getPackages(IDfWorkflow workflow, int workflowSeqNo)
   throws DfException {
  
      IDfCollection packages = null;

      try {
         Map result = new HashMap();
         PackageQuery query = new PackageQuery(workflow.getObjectId(), workflowSeqNo);
         
         packages = query.execute(getSession());
   
         while (packages.next()) {
            PackageDescriptor descriptor = new PackageDescriptor(
                  packages.getString(R_PACKAGE_NAME),
                  packages.getString(R_PACKAGE_TYPE),
                  packages.getRepeatingId(R_COMPONENT_ID, 0));

            // Duplicate package names overwrite earlier rows; the last row returned wins.
            result.put(packages.getString(R_PACKAGE_NAME), descriptor);
         }
         
         return result;
      }
      finally {
         if (packages != null) {
            packages.close();
         }
      }
   }
   
   /**
    * Package descriptor.
    */
   private static class PackageDescriptor {
      public String name;
      public String type;
      public IDfId  componentId;
      
      public PackageDescriptor(String name_, String type_, IDfId componentId_) {
         name = name_;
         type = type_;
         componentId = componentId_;
      }
   }

   private static final String R_PACKAGE_NAME = "r_package_name";

   private static final String R_PACKAGE_TYPE = "r_package_type";

   private static final String R_COMPONENT_ID = "r_component_id";

   private static final String R_ACT_SEQNO = "r_act_seqno";

   private static final String DM_WORKFLOW = "dm_workflow";
}
