package com.seldevia.bpm.model.activity.util;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.AllFlowsTransition;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.CompleteTaskAction;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.DefaultInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.DelegateTaskAction;
import com.seldevia.bpm.model.activity.EventAction;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.Group;
import com.seldevia.bpm.model.activity.InboundInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.InboundStepPerformerConfiguration;
import com.seldevia.bpm.model.activity.InvokeMethodAction;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.MethodFailureOptions;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.PerformerOperation;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.StartProcessAction;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.Transition;
import com.seldevia.bpm.model.activity.Trigger;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WfmBeginActivity;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.common.BlackBoxObject;
import com.seldevia.bpm.model.process.EMailTemplate;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.seldevia.bpm.model.activity.ActivityPackage
 * @generated
 */
public class ActivitySwitch<T> {
  protected static ActivityPackage modelPackage;

  /**
   * Creates an instance of the switch.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public ActivitySwitch() {
    if (modelPackage == null) {
      modelPackage = ActivityPackage.eINSTANCE;
    }
  }

  /**
   * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the first non-null result returned by a <code>caseXXX</code> call.
   * @generated
   */
  public T doSwitch(EObject theEObject) {
    return doSwitch(theEObject.eClass(), theEObject);
  }

  /**
   * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the first non-null result returned by a <code>caseXXX</code> call.
   * @generated
   */
  protected T doSwitch(EClass theEClass, EObject theEObject) {
    if (theEClass.eContainer() == modelPackage) {
      return doSwitch(theEClass.getClassifierID(), theEObject);
    }
    else {
      List<EClass> eSuperTypes = theEClass.getESuperTypes();
      return
        eSuperTypes.isEmpty() ?
          defaultCase(theEObject) :
          doSwitch(eSuperTypes.get(0), theEObject);
    }
  }

  /**
   * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the first non-null result returned by a <code>caseXXX</code> call.
   * @generated
   */
  @SuppressWarnings("unchecked") protected T doSwitch(int classifierID, EObject theEObject) {
    switch (classifierID) {
      case ActivityPackage.ACTIVITY: {
        Activity activity = (Activity)theEObject;
        T result = caseActivity(activity);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.ACTIVITY_TEMPLATE: {
        ActivityTemplate activityTemplate = (ActivityTemplate)theEObject;
        T result = caseActivityTemplate(activityTemplate);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.ACTIVITY_GROUP: {
        ActivityGroup activityGroup = (ActivityGroup)theEObject;
        T result = caseActivityGroup(activityGroup);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.TRIGGER: {
        Trigger trigger = (Trigger)theEObject;
        T result = caseTrigger(trigger);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.PERFORMER_CONFIGURATION: {
        PerformerConfiguration performerConfiguration = (PerformerConfiguration)theEObject;
        T result = casePerformerConfiguration(performerConfiguration);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.MANUAL_PERFORMER_CONFIGURATION: {
        ManualPerformerConfiguration manualPerformerConfiguration = (ManualPerformerConfiguration)theEObject;
        T result = caseManualPerformerConfiguration(manualPerformerConfiguration);
        if (result == null) result = casePerformerConfiguration(manualPerformerConfiguration);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.SYSTEM_PERFORMER_CONFIGURATION: {
        SystemPerformerConfiguration systemPerformerConfiguration = (SystemPerformerConfiguration)theEObject;
        T result = caseSystemPerformerConfiguration(systemPerformerConfiguration);
        if (result == null) result = casePerformerConfiguration(systemPerformerConfiguration);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION: {
        OutboundPerformerConfiguration outboundPerformerConfiguration = (OutboundPerformerConfiguration)theEObject;
        T result = caseOutboundPerformerConfiguration(outboundPerformerConfiguration);
        if (result == null) result = caseSystemPerformerConfiguration(outboundPerformerConfiguration);
        if (result == null) result = casePerformerConfiguration(outboundPerformerConfiguration);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.INBOUND_INITIATE_PERFORMER_CONFIGURATION: {
        InboundInitiatePerformerConfiguration inboundInitiatePerformerConfiguration = (InboundInitiatePerformerConfiguration)theEObject;
        T result = caseInboundInitiatePerformerConfiguration(inboundInitiatePerformerConfiguration);
        if (result == null) result = caseSystemPerformerConfiguration(inboundInitiatePerformerConfiguration);
        if (result == null) result = casePerformerConfiguration(inboundInitiatePerformerConfiguration);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION: {
        DefaultInitiatePerformerConfiguration defaultInitiatePerformerConfiguration = (DefaultInitiatePerformerConfiguration)theEObject;
        T result = caseDefaultInitiatePerformerConfiguration(defaultInitiatePerformerConfiguration);
        if (result == null) result = casePerformerConfiguration(defaultInitiatePerformerConfiguration);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION: {
        InboundStepPerformerConfiguration inboundStepPerformerConfiguration = (InboundStepPerformerConfiguration)theEObject;
        T result = caseInboundStepPerformerConfiguration(inboundStepPerformerConfiguration);
        if (result == null) result = caseSystemPerformerConfiguration(inboundStepPerformerConfiguration);
        if (result == null) result = casePerformerConfiguration(inboundStepPerformerConfiguration);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER: {
        ActivityDefinitionContainer activityDefinitionContainer = (ActivityDefinitionContainer)theEObject;
        T result = caseActivityDefinitionContainer(activityDefinitionContainer);
        if (result == null) result = caseBlackBoxObject(activityDefinitionContainer);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.METHOD_FAILURE_OPTIONS: {
        MethodFailureOptions methodFailureOptions = (MethodFailureOptions)theEObject;
        T result = caseMethodFailureOptions(methodFailureOptions);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.PERFORMER_OPERATION: {
        PerformerOperation performerOperation = (PerformerOperation)theEObject;
        T result = casePerformerOperation(performerOperation);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.TRANSITION: {
        Transition transition = (Transition)theEObject;
        T result = caseTransition(transition);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.ALL_FLOWS_TRANSITION: {
        AllFlowsTransition allFlowsTransition = (AllFlowsTransition)theEObject;
        T result = caseAllFlowsTransition(allFlowsTransition);
        if (result == null) result = caseTransition(allFlowsTransition);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION: {
        PerformerChoosenTransition performerChoosenTransition = (PerformerChoosenTransition)theEObject;
        T result = casePerformerChoosenTransition(performerChoosenTransition);
        if (result == null) result = caseTransition(performerChoosenTransition);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.CONDITIONAL_TRANSITION: {
        ConditionalTransition conditionalTransition = (ConditionalTransition)theEObject;
        T result = caseConditionalTransition(conditionalTransition);
        if (result == null) result = caseTransition(conditionalTransition);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.TIMER_EVENT: {
        TimerEvent timerEvent = (TimerEvent)theEObject;
        T result = caseTimerEvent(timerEvent);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY: {
        @SuppressWarnings("unchecked") Map.Entry<EventType, EMailTemplate> eventTypeToEMailTemplateMapEntry = (Map.Entry<EventType, EMailTemplate>)theEObject;
        T result = caseEventTypeToEMailTemplateMapEntry(eventTypeToEMailTemplateMapEntry);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.EVENT_ACTION: {
        EventAction eventAction = (EventAction)theEObject;
        T result = caseEventAction(eventAction);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.START_PROCESS_ACTION: {
        StartProcessAction startProcessAction = (StartProcessAction)theEObject;
        T result = caseStartProcessAction(startProcessAction);
        if (result == null) result = caseEventAction(startProcessAction);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.INVOKE_METHOD_ACTION: {
        InvokeMethodAction invokeMethodAction = (InvokeMethodAction)theEObject;
        T result = caseInvokeMethodAction(invokeMethodAction);
        if (result == null) result = caseEventAction(invokeMethodAction);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.SEND_NOTIFICATION_ACTION: {
        SendNotificationAction sendNotificationAction = (SendNotificationAction)theEObject;
        T result = caseSendNotificationAction(sendNotificationAction);
        if (result == null) result = caseEventAction(sendNotificationAction);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.DELEGATE_TASK_ACTION: {
        DelegateTaskAction delegateTaskAction = (DelegateTaskAction)theEObject;
        T result = caseDelegateTaskAction(delegateTaskAction);
        if (result == null) result = caseEventAction(delegateTaskAction);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.COMPLETE_TASK_ACTION: {
        CompleteTaskAction completeTaskAction = (CompleteTaskAction)theEObject;
        T result = caseCompleteTaskAction(completeTaskAction);
        if (result == null) result = caseEventAction(completeTaskAction);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.UPDATE_PROCESS_DATA_ACTION: {
        UpdateProcessDataAction updateProcessDataAction = (UpdateProcessDataAction)theEObject;
        T result = caseUpdateProcessDataAction(updateProcessDataAction);
        if (result == null) result = caseEventAction(updateProcessDataAction);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.PERFORMER_LIST: {
        PerformerList performerList = (PerformerList)theEObject;
        T result = casePerformerList(performerList);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.PERFORMER: {
        Performer performer = (Performer)theEObject;
        T result = casePerformer(performer);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.USER: {
        User user = (User)theEObject;
        T result = caseUser(user);
        if (result == null) result = casePerformer(user);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.GROUP: {
        Group group = (Group)theEObject;
        T result = caseGroup(group);
        if (result == null) result = casePerformer(group);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.WORK_QUEUE: {
        WorkQueue workQueue = (WorkQueue)theEObject;
        T result = caseWorkQueue(workQueue);
        if (result == null) result = casePerformer(workQueue);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.CALENDAR: {
        Calendar calendar = (Calendar)theEObject;
        T result = caseCalendar(calendar);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      case ActivityPackage.WFM_BEGIN_ACTIVITY: {
        WfmBeginActivity wfmBeginActivity = (WfmBeginActivity)theEObject;
        T result = caseWfmBeginActivity(wfmBeginActivity);
        if (result == null) result = caseActivity(wfmBeginActivity);
        if (result == null) result = defaultCase(theEObject);
        return result;
      }
      default: return defaultCase(theEObject);
    }
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Activity</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Activity</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseActivity(Activity object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Template</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Template</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseActivityTemplate(ActivityTemplate object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Group</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Group</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseActivityGroup(ActivityGroup object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Trigger</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Trigger</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseTrigger(Trigger object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Performer Configuration</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Performer Configuration</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T casePerformerConfiguration(PerformerConfiguration object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Manual Performer Configuration</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Manual Performer Configuration</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseManualPerformerConfiguration(ManualPerformerConfiguration object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>System Performer Configuration</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>System Performer Configuration</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseSystemPerformerConfiguration(SystemPerformerConfiguration object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Outbound Performer Configuration</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Outbound Performer Configuration</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseOutboundPerformerConfiguration(OutboundPerformerConfiguration object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Inbound Initiate Performer Configuration</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Inbound Initiate Performer Configuration</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseInboundInitiatePerformerConfiguration(InboundInitiatePerformerConfiguration object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Default Initiate Performer Configuration</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Default Initiate Performer Configuration</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseDefaultInitiatePerformerConfiguration(DefaultInitiatePerformerConfiguration object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Inbound Step Performer Configuration</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Inbound Step Performer Configuration</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseInboundStepPerformerConfiguration(InboundStepPerformerConfiguration object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Definition Container</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Definition Container</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseActivityDefinitionContainer(ActivityDefinitionContainer object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Method Failure Options</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Method Failure Options</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseMethodFailureOptions(MethodFailureOptions object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Performer Operation</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Performer Operation</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T casePerformerOperation(PerformerOperation object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Transition</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Transition</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseTransition(Transition object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>All Flows Transition</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>All Flows Transition</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseAllFlowsTransition(AllFlowsTransition object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Performer Choosen Transition</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Performer Choosen Transition</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T casePerformerChoosenTransition(PerformerChoosenTransition object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Conditional Transition</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Conditional Transition</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseConditionalTransition(ConditionalTransition object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Timer Event</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Timer Event</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseTimerEvent(TimerEvent object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Event Type To EMail Template Map Entry</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Event Type To EMail Template Map Entry</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseEventTypeToEMailTemplateMapEntry(Map.Entry<EventType, EMailTemplate> object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Event Action</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Event Action</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseEventAction(EventAction object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Start Process Action</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Start Process Action</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseStartProcessAction(StartProcessAction object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Invoke Method Action</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Invoke Method Action</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseInvokeMethodAction(InvokeMethodAction object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Send Notification Action</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Send Notification Action</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseSendNotificationAction(SendNotificationAction object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Delegate Task Action</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Delegate Task Action</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseDelegateTaskAction(DelegateTaskAction object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Complete Task Action</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Complete Task Action</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseCompleteTaskAction(CompleteTaskAction object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Update Process Data Action</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Update Process Data Action</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseUpdateProcessDataAction(UpdateProcessDataAction object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Performer List</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Performer List</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T casePerformerList(PerformerList object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Performer</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Performer</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T casePerformer(Performer object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>User</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>User</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseUser(User object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Group</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Group</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseGroup(Group object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Work Queue</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Work Queue</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseWorkQueue(WorkQueue object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Calendar</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Calendar</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseCalendar(Calendar object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Wfm Begin Activity</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Wfm Begin Activity</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseWfmBeginActivity(WfmBeginActivity object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>Black Box Object</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch.
   * <!-- end-user-doc -->
   * @return the result of interpreting the object as an instance of '<em>Black Box Object</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject) doSwitch(EObject)
   * @generated
   */
  public T caseBlackBoxObject(BlackBoxObject object) {
    return null;
  }

  /**
   * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
   * <!-- begin-user-doc -->
   * This implementation returns null;
   * returning a non-null result will terminate the switch, but this is the last case anyway.
   * <!-- end-user-doc -->
   * @param object the target of the switch.
   * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
   * @see com.seldevia.bpm.model.activity.util.ActivitySwitch#doSwitch(EObject)
   * @generated
   */
  public T defaultCase(EObject object) {
    return null;
  }

} //ActivitySwitch
