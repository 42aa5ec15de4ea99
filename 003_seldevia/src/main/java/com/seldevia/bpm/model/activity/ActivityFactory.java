package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.activity.impl.ActivityFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 *
 * @see ActivityPackage
 * @generated
 */
public interface ActivityFactory extends EFactory {
    /**
     * The singleton instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    ActivityFactory eINSTANCE = ActivityFactoryImpl.init();

    /**
     * Returns a new object of class '<em>Activity</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Activity</em>'.
     * @generated
     */
    Activity createActivity();

    /**
     * Returns a new object of class '<em>Template</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Template</em>'.
     * @generated
     */
    ActivityTemplate createActivityTemplate();

    /**
     * Returns a new object of class '<em>Group</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Group</em>'.
     * @generated
     */
    ActivityGroup createActivityGroup();

    /**
     * Returns a new object of class '<em>Trigger</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Trigger</em>'.
     * @generated
     */
    Trigger createTrigger();

    /**
     * Returns a new object of class '<em>Manual Performer Configuration</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Manual Performer Configuration</em>'.
     * @generated
     */
    ManualPerformerConfiguration createManualPerformerConfiguration();

    /**
     * Returns a new object of class '<em>Outbound Performer Configuration</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Outbound Performer Configuration</em>'.
     * @generated
     */
    OutboundPerformerConfiguration createOutboundPerformerConfiguration();

    /**
     * Returns a new object of class '<em>Inbound Initiate Performer Configuration</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Inbound Initiate Performer Configuration</em>'.
     * @generated
     */
    InboundInitiatePerformerConfiguration createInboundInitiatePerformerConfiguration();

    /**
     * Returns a new object of class '<em>Default Initiate Performer Configuration</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Default Initiate Performer Configuration</em>'.
     * @generated
     */
    DefaultInitiatePerformerConfiguration createDefaultInitiatePerformerConfiguration();

    /**
     * Returns a new object of class '<em>Inbound Step Performer Configuration</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Inbound Step Performer Configuration</em>'.
     * @generated
     */
    InboundStepPerformerConfiguration createInboundStepPerformerConfiguration();

    /**
     * Returns a new object of class '<em>Activity Definition Container</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Activity Definition Container</em>'.
     * @generated
     */
    ActivityDefinitionContainer createActivityDefinitionContainer();

    /**
     * Returns a new object of class '<em>Method Failure Options</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Method Failure Options</em>'.
     * @generated
     */
    MethodFailureOptions createMethodFailureOptions();

    /**
     * Returns a new object of class '<em>Performer Operation</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Performer Operation</em>'.
     * @generated
     */
    PerformerOperation createPerformerOperation();

    /**
     * Returns a new object of class '<em>All Flows Transition</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>All Flows Transition</em>'.
     * @generated
     */
    AllFlowsTransition createAllFlowsTransition();

    /**
     * Returns a new object of class '<em>Performer Choosen Transition</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Performer Choosen Transition</em>'.
     * @generated
     */
    PerformerChoosenTransition createPerformerChoosenTransition();

    /**
     * Returns a new object of class '<em>Conditional Transition</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Conditional Transition</em>'.
     * @generated
     */
    ConditionalTransition createConditionalTransition();

    /**
     * Returns a new object of class '<em>Timer Event</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Timer Event</em>'.
     * @generated
     */
    TimerEvent createTimerEvent();

    /**
     * Returns a new object of class '<em>Start Process Action</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Start Process Action</em>'.
     * @generated
     */
    StartProcessAction createStartProcessAction();

    /**
     * Returns a new object of class '<em>Invoke Method Action</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Invoke Method Action</em>'.
     * @generated
     */
    InvokeMethodAction createInvokeMethodAction();

    /**
     * Returns a new object of class '<em>Send Notification Action</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Send Notification Action</em>'.
     * @generated
     */
    SendNotificationAction createSendNotificationAction();

    /**
     * Returns a new object of class '<em>Delegate Task Action</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Delegate Task Action</em>'.
     * @generated
     */
    DelegateTaskAction createDelegateTaskAction();

    /**
     * Returns a new object of class '<em>Complete Task Action</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Complete Task Action</em>'.
     * @generated
     */
    CompleteTaskAction createCompleteTaskAction();

    /**
     * Returns a new object of class '<em>Update Process Data Action</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Update Process Data Action</em>'.
     * @generated
     */
    UpdateProcessDataAction createUpdateProcessDataAction();

    /**
     * Returns a new object of class '<em>Performer List</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Performer List</em>'.
     * @generated
     */
    PerformerList createPerformerList();

    /**
     * Returns a new object of class '<em>User</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>User</em>'.
     * @generated
     */
    User createUser();

    /**
     * Returns a new object of class '<em>Group</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Group</em>'.
     * @generated
     */
    Group createGroup();

    /**
     * Returns a new object of class '<em>Work Queue</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Work Queue</em>'.
     * @generated
     */
    WorkQueue createWorkQueue();

    /**
     * Returns a new object of class '<em>Calendar</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Calendar</em>'.
     * @generated
     */
    Calendar createCalendar();

    /**
     * Returns a new object of class '<em>Wfm Begin Activity</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return a new object of class '<em>Wfm Begin Activity</em>'.
     * @generated
     */
    WfmBeginActivity createWfmBeginActivity();

    /**
     * Returns the package supported by this factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @return the package supported by this factory.
     * @generated
     */
    ActivityPackage getActivityPackage();

} //ActivityFactory
