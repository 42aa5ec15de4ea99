/*
 * Holds the model of one workflow activity: its trigger, transition, timers, performer, packages,
 * email notifications and serialized service definition content, plus a task handler built from
 * the activity type and the method verb and name. The constructors chain into the id-taking one,
 * which builds the handler after all other fields are stored. processModel is attached later with
 * setProcessModel and must be set before getProcessId or the timer-state methods run.
 * getServiceDefinition parses the content lazily and caches it after any session-based resolution.
 * The timer-state methods turn timer duration expressions into expiration times, and the package
 * and trigger checks test the activity against a workflow.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.model.LSMGroup;
import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.Trigger;
import com.seldevia.bpm.engine.model.notifications.EmailNotifications;
import com.seldevia.bpm.engine.model.timers.Timer;
import com.seldevia.bpm.engine.model.timers.TimerDuration;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.exceptions.MandatoryPackagesMissingException;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.TriggerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.bpm.engine.utils.ExpressionEvaluatorUtils;
import com.seldevia.bpm.engine.utils.ServiceDefinitionResolverUtils;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionConfigError;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.endpoint.EndpointConverterUtil;
import com.seldevia.bps.utils.EmailTemplateUtil;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Activity
{
   private String id;
   private String name;
   private ActivityType activityType;
   // Workflow process model Activity belongs to
   private ProcessModel processModel;
   private LSMGroup lsmGroup;

   /**
    * Created in the constructor by TaskHandlerFactory; validate rejects the activity if this is
    * null.
    */
   private AbstractActivityTaskHandler activityTaskHandler;
   // Task content, loaded as the service definition
   private byte[] content;

   private ActivityPerformer activityPerformer;

   private Trigger trigger;
   private boolean repeatableInvoke;
   private List<Timer> preTimerList;
   private List<Timer> postTimerList;
   private Transition transition;
   private boolean endActivity;
   /**
    * Cache filled by getServiceDefinition on the first successful parse; it stays null while
    * content is null.
    */
   private ServiceDefinition serviceDefinition;
   private List<ActivityPackage> activityPackageList;
   private EmailNotifications emailNotifications;

   private int preTimerRepeatLast;
   private int preTimerCalendarFlag;
   private int preTimerCalendarId;

   private int postTimerRepeatLast;
   private int postTimerCalendar_flag;
   private int postTimerCalendar_id;

   private int execRetryMax;
   private int execRetryInterval;

   private Date creationDate;
   private Date modifyDate;

   /**
    * Runtime module names that getServiceDefinition compares against to pick the extra resolution
    * steps for a parsed definition.
    */
   private static final String START_SUB_PROCESS_RUNTIME_MODULE = "StartSubProcessRuntimeModule";
   private static final String INVOKE_JAVA_MODULE = "BOFModuleRuntimeModule";
   private static final String EMAIL_RUNTIME_MODULE = "EmailOutboundRuntimeModule";

   public Activity(String activityName, ActivityType activityType, boolean endActivity, Trigger trigger,
                   boolean repeatableInvoke, String methodVerb, String methodName, List<Timer> preTimerList, List<Timer> postTimerList,
                   ActivityPerformer activityPerformer, List<ActivityPackage> activityPackage, byte[] content, EmailNotifications emailNotifications)
         throws Exception
   {
      // Passes a null transition, so setTransition must be called before validate can pass.
      this(activityName, activityType, endActivity, trigger, repeatableInvoke, methodVerb, methodName, preTimerList,
            postTimerList, activityPerformer, activityPackage, content, emailNotifications, null);

   }

   public Activity(String activityName, ActivityType activityType, boolean endActivity, Trigger trigger,
                   boolean repeatableInvoke, String methodVerb, String methodName, List<Timer> preTimerList, List<Timer> postTimerList,
                   ActivityPerformer activityPerformer, List<ActivityPackage> activityPackage, byte[] content, EmailNotifications emailNotifications,
                   Transition transition)
         throws Exception
   {
      // Uses the activity name as the id as well.
      this(activityName, activityName, activityType, endActivity, trigger, repeatableInvoke, methodVerb, methodName,
            preTimerList, postTimerList, activityPerformer, activityPackage, content, emailNotifications, transition);
   }

   public Activity(String id, String activityName, ActivityType activityType, boolean endActivity, Trigger trigger,
                   boolean repeatableInvoke, String methodVerb, String methodName, List<Timer> preTimerList, List<Timer> postTimerList,
                   ActivityPerformer activityPerformer, List<ActivityPackage> activityPackage, byte[] content, EmailNotifications emailNotifications,
                   Transition transition)
         throws Exception
   {
      this.id = id;
      this.name = activityName;
      this.activityType = activityType;
      this.creationDate = new Date();
      this.endActivity = endActivity;
      this.trigger = trigger;
      this.repeatableInvoke = repeatableInvoke;
      this.preTimerList = preTimerList;
      this.postTimerList = postTimerList;
      this.activityPerformer = activityPerformer;
      this.activityPackageList = activityPackage;
      this.content = content;
      this.emailNotifications = emailNotifications;
      this.transition = transition;
      // Built last, so the factory receives this with every other constructor argument already
      // stored; processModel is still null at this point.
      this.activityTaskHandler = TaskHandlerFactory.createActivityTaskHandler(this, activityType, methodVerb,
            methodName);
      this.modifyDate = new Date(System.currentTimeMillis());
   }

   public String getId()
   {
      return id;
   }

   public String getName()
   {
      return name;
   }

   public ProcessModel getProcessModel()
   {
      return processModel;
   }

   public void setProcessModel(ProcessModel processModel)
   {
      this.processModel = processModel;
   }

   public String getProcessId()
   {
      // Requires setProcessModel to have been called first, otherwise this dereferences null.
      return processModel.getId();
   }

   public ActivityType getActivityType()
   {
      return activityType;
   }

   public List<ActivityPackage> getActivityPackageList()
   {
      return activityPackageList;
   }

   /**
    * Returns the first package whose type name matches and whose characteristic marks it visible;
    * a matching but hidden package is skipped, and null means no visible match.
    */
   public ActivityPackage getActivityPackage(String packageName)
   {
      for (ActivityPackage actPkg : activityPackageList)
      {
         PackageType pkgType = actPkg.getPackageType();
         if (pkgType.getName().equals(packageName) && actPkg.getActPkgCharacteristic().isPackageVisible())
         {
            return actPkg;
         }
      }
      return null;
   }

   public Transition getTransition()
   {
      return transition;
   }

   public boolean isEndActivity()
   {
      return endActivity;
   }

   public Trigger getTrigger()
   {
      return trigger;
   }

   public boolean isRepeatableInvoke()
   {
      return repeatableInvoke;
   }

   public AbstractActivityTaskHandler getActivityTaskHandler()
   {
      return activityTaskHandler;
   }

   public List<Timer> getPreTimerList()
   {
      return preTimerList;
   }

   /**
    * Linear search by exact timer name; if names repeat the first match wins, and null means no
    * match.
    */
   public Timer getPreTimer(String timerName)
   {
      for (Timer preTimer : preTimerList)
      {
         if (preTimer.getTimerName().equals(timerName))
         {
            return preTimer;
         }
      }
      return null;
   }

   public List<Timer> getPostTimerList()
   {
      return postTimerList;
   }

   /**
    * Same lookup as getPreTimer, over the post timers.
    */
   public Timer getPostTimer(String timerName)
   {
      for (Timer postTimer : postTimerList)
      {
         if (postTimer.getTimerName().equals(timerName))
         {
            return postTimer;
         }
      }
      return null;
   }

   public ActivityPerformer getActivityPerformer()
   {
      return activityPerformer;
   }

   public int getPreTimerRepeatLast()
   {
      return preTimerRepeatLast;
   }

   public int getPreTimerCalendarFlag()
   {
      return preTimerCalendarFlag;
   }

   public int getPreTimerCalendarId()
   {
      return preTimerCalendarId;
   }

   public int getPostTimerRepeatLast()
   {
      return postTimerRepeatLast;
   }

   public int getPostTimerCalendar_flag()
   {
      return postTimerCalendar_flag;
   }

   public int getPostTimerCalendar_id()
   {
      return postTimerCalendar_id;
   }

   public int getExecRetryMax()
   {
      return execRetryMax;
   }

   public int getExecRetryInterval()
   {
      return execRetryInterval;
   }

   public Date getCreationDate()
   {
      return creationDate;
   }

   public Date getModifyDate()
   {
      return modifyDate;
   }

   /**
    * Parses content into a ServiceDefinition once and caches it; later calls return the cache and
    * ignore the session. Null content returns null without caching, so a later setContent can
    * still produce a definition. A session is only needed when one of the resolution steps below
    * applies, and each such step throws ServiceDefinitionConfigError if the session is null.
    */
   public ServiceDefinition getServiceDefinition(IDfSession session) throws ServiceDefinitionConfigError
   {
      if (serviceDefinition == null)
      {
         ServiceDefinition serviceDef = null;
         byte[] actContent = getContent();
         if (actContent == null)
         {
            return null;
         }
         ByteArrayInputStream is = new ByteArrayInputStream(actContent);
         ServiceDefinitionDAO dao = new ServiceDefinitionDAO();
         serviceDef = dao.load(is);
         // The module name selects the resolution steps below; endpoint resolution applies to any
         // module whose ENDPOINT_URN parameter is non-empty.
         String runtimeModule = serviceDef.getRuntimeModuleName();
         // update endpoint params for activities
         if (!StringUtils.isEmpty((String) serviceDef.getConfigParams().get("ENDPOINT_URN")))
         {
            if (session == null)
            {
               throw new ServiceDefinitionConfigError("Could not resolve endpoints. DfSession is null");
            }
            EndpointConverterUtil.updateEndpointParams(session, serviceDef.getConfigParams());
         }

         // update the email template params for Email activity
         if(runtimeModule.equals(EMAIL_RUNTIME_MODULE) && !StringUtils.isEmpty((String) serviceDef.getConfigParams().get("EMAIL_TEMPLATE_URN")))
         {
            if (session == null)
            {
               throw new ServiceDefinitionConfigError("Could not resolve email template. DfSession is null");
            }

            EmailTemplateUtil.updateEmailTemplateParams(session, serviceDef.getConfigParams());
         }

         // resolve the sub process object id. skip if already set.
         if (runtimeModule.equals(START_SUB_PROCESS_RUNTIME_MODULE) && !isObjectId(serviceDef, "START_SUB_PROCESS_NAME") )
         {
            if (session == null)
            {
               throw new ServiceDefinitionConfigError("Could not resolve sub process object id. DfSession is null");
            }
            ServiceDefinitionResolverUtils.resolveInvokeProcessServiceDef(session, serviceDef);
         }
         // The Java module case resolves through the session every time it matches, with no
         // already-resolved check like the sub process case has.
         if (runtimeModule.equals(INVOKE_JAVA_MODULE) )
         {
            if (session == null)
            {
               throw new ServiceDefinitionConfigError("Could not resolve java module. DfSession is null");
            }
            ServiceDefinitionResolverUtils.resolveInvokeJavaServiceDef(session, serviceDef);
         }
         
         // Cached only after every applicable step succeeded; an exception leaves the cache empty,
         // so the next call parses the content again.
         serviceDefinition = serviceDef;
      }
      return serviceDefinition;
   }

   /**
    * True when the named config parameter already holds an object id, which lets the sub process
    * step skip resolution.
    */
   private boolean isObjectId(ServiceDefinition serviceDefinition, String paramName)
   {
      return (DfId.isObjectId((String) serviceDefinition.getConfigParams().get(paramName)));
   }
   
   public void setContent(byte[] content)
   {
      this.content = content;
   }

   public byte[] getContent()
   {
      return this.content;
   }

   public void setTransition(Transition transition)
   {
      this.transition = transition;
   }

   /**
    * Checks only that transition, trigger and task handler are present; the first missing one
    * decides the message.
    */
   public void validate() throws Exception
   {
      if (transition == null)
      {
         throw new Exception("Activity Transition cannot be null");
      }
      if (trigger == null)
      {
         throw new Exception("Activity Trigger cannot be null");
      }
      if (activityTaskHandler == null)
      {
         throw new Exception("Activity Executor cannot be null");
      }
   }

   /**
    * Returns a list of pre timer states for this activity
    */
   public List<TimerState> getPreTimerStates(IDfSession session, Workflow workflow)
   {
      List<TimerState> timerStates = new ArrayList<TimerState>();

      try
      {
         // Duration expressions are evaluated against this context, built from the workflow's
         // initiate activity id with the DEBUGGER engine type.
         ProcessEngineExecutionContext peExeCtxt = new ProcessEngineExecutionContext(session, workflow,
               workflow.getInitiateActivityId(), ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER, false);

         // Taken once so every timer in the list expires relative to the same instant.
         long currentTimeInMillis = System.currentTimeMillis();
         for (Timer timer : preTimerList)
         {
            try
            {
               long expirationTimeInMillis = calculateExpirationTime(currentTimeInMillis,
                                                                     peExeCtxt,
                                                                     session,
                                                                     timer.getDuration());

               TimerState timerState = new TimerState(timer.getTimerName(), expirationTimeInMillis,
                     getProcessModel().getId(), workflow.getKey(), getId());
               timerStates.add(timerState);
            }
            catch (Throwable t)
            {
               // A failing timer is logged and left out; the remaining timers are still processed.
               t.printStackTrace();
               DfLogger.error(this, "Timer: " + timer.getTimerName() + " resolution failed in " + getName(),
                     new Object[]
                     {}, t);
            }
         }
      }
      catch (Throwable t)
      {
         // Reached when the context cannot be built or preTimerList is null; the list is returned
         // as collected so far, empty when the failure came before the loop.
         t.printStackTrace();
         DfLogger.error(this, "Could not resolve timers for " + getName(), new Object[]
         {}, t);
      }
      return timerStates;
   }

   /**
    * Works like getPreTimerStates but evaluates durations against the given workitem and tags each
    * TimerState with the workitem key; a null postTimerList yields an empty list.
    */
   public List<TimerState> getPostTimerStates(IDfSession session, Workflow workflow, Workitem workitem)
   {
      List<TimerState> timerStates = new ArrayList<TimerState>();
      try
      {
         ProcessEngineExecutionContext peExeCtxt = new ProcessEngineExecutionContext(session, workitem, workflow, false);

         if (postTimerList != null)
         {
            long currentTimeInMillis = System.currentTimeMillis();
            for (Timer timer : postTimerList)
            {
               try
               {
                  long expirationTimeInMillis = calculateExpirationTime(currentTimeInMillis,
                                                                        peExeCtxt,
                                                                        session,
                                                                        timer.getDuration());
                  TimerState timerState = new TimerState(timer.getTimerName(), expirationTimeInMillis,
                        getProcessModel().getId(), workflow.getKey(), getId(), workitem.getKey());

                  timerStates.add(timerState);
               }
               catch (Throwable t)
               {
                  t.printStackTrace();
                  DfLogger.error(this, "Timer: " + timer.getTimerName() + " resolution failed in " + getName(),
                        new Object[]
                        {}, t);
               }
            }
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         DfLogger.error(this, "Could not resolve timers for " + getName(), new Object[]
         {}, t);
      }
      return timerStates;
   }

   /**
    * Evaluates the duration expression, which must yield an Integer, converts it to minutes by its
    * duration type and adds that to the base time. Example: a value converting to 90 minutes gives
    * currentTimeInMillis + 90 * 60 * 1000 = currentTimeInMillis + 5,400,000.
    */
   private long calculateExpirationTime(long currentTimeInMillis, ProcessEngineExecutionContext peExeCtxt,
                                        IDfSession session, TimerDuration duration) throws DfException
   {
      long expirationTimeInMillis;
      int timerDuration = (Integer) ExpressionEvaluatorUtils.evaluateExpression(session, peExeCtxt,
            duration.getExpressionRuntime());

      long durationInMins = TimerDuration.DurationType.convertDurationToMinutes(timerDuration, duration.getDurationType());
      // durationInMins is long and the literal is 1000L, so the product is computed in long
      // arithmetic and does not wrap at int range.
      expirationTimeInMillis = currentTimeInMillis + (durationInMins * 60 * 1000L);
      return expirationTimeInMillis;
   }

   public EmailNotifications getEmailNotifications()
   {
      return emailNotifications;
   }

   /**
    * Every package listed for the activity must exist in the workflow's process data, mandatory or
    * not; mandatory ones must also have an object id and a non-null first component. A DfException
    * while reading the component is reported as the package being missing.
    */
   public void checkIfMandatoryPackagesAvailable(Workflow workflow) throws MandatoryPackagesMissingException
   {
      ProcessData processData = workflow.getProcessData();
      List<ActivityPackage> activityPackageLists = getActivityPackageList();
      if (activityPackageLists == null)
         return;
      for (ActivityPackage activityPackage : activityPackageLists)
      {
         PackageType pkgType = activityPackage.getPackageType();
         String pkgName = pkgType.getName();
         ProcessPackage processPackage = processData.getPackage(pkgName);
         if (processPackage == null)
         {
            throw new MandatoryPackagesMissingException(pkgName);
         }
         if (activityPackage.getActPkgCharacteristic().isPackageMandatory())
         {
            try
            {
               // The component test runs only when the object id is non-null, so getComponentId(0)
               // is never reached with a null id.
               if (processPackage.getObjectId() == null
                  || (processPackage.getObjectId() != null && processPackage.getComponentId(0).isNull()))
               {
                  throw new MandatoryPackagesMissingException(pkgName);
               }
            }
            catch (DfException e)
            {
               e.printStackTrace();
               throw new MandatoryPackagesMissingException(pkgName);
            }
         }
      }
   }

   /**
    * Boolean form of checkIfMandatoryPackagesAvailable; the name of the missing package is
    * dropped.
    */
   public boolean areMandatoryPackagesAvailable(Workflow workflow)
   {
      try
      {
         checkIfMandatoryPackagesAvailable(workflow);
      }
      catch (MandatoryPackagesMissingException e)
      {
         return false;
      }
      return true;
   }

   /**
    * Fetches this activity's trigger state from the workflow by id and lets the trigger decide;
    * lookup failures surface as the declared exceptions.
    */
   public boolean evaluateTriggerCondition(Workflow workflow) throws ActivityStateNotFoundException,
         PersistenceException
   {
      TriggerState triggerState = workflow.getTriggerState(getId());
      Trigger trigger = getTrigger();
      return trigger.isTriggerSatisfied(workflow, triggerState);

   }

   public void setLSMGroup(LSMGroup lsmGroup){
      this.lsmGroup = lsmGroup;
   }

   public LSMGroup getLSMGroup(){
      return this.lsmGroup;
   }

   public void setActivityType(ActivityType actType) {
       this.activityType = actType;
   }
}
