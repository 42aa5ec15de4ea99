/*
 * Creates EMF adapters for objects of the activity model package. createAdapter hands the target
 * to an ActivitySwitch, whose case methods each forward to a matching createXAdapter method. Every
 * one of those methods returns null here, so this class yields no adapters by itself. A subclass
 * supplies behavior by overriding the create methods for the types it cares about.
 * isFactoryForType limits the factory to the package object and to objects whose class belongs to
 * that package.
 */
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

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class ActivityAdapterFactory extends AdapterFactoryImpl
{
	/**
	 * Static, so it is shared by every instance of the factory. It stays null until the first
	 * instance is constructed.
	 */
	protected static ActivityPackage modelPackage;

	public ActivityAdapterFactory()
	{
		// Only the first constructed factory assigns the package; later instances keep the same
		// object.
		if (modelPackage == null)
		{
			modelPackage = ActivityPackage.eINSTANCE;
		}
	}

	/**
	 * Worked cases: ActivityPackage.eINSTANCE returns true through the identity check. A
	 * WorkQueueImpl returns true because its eClass, WORK_QUEUE, lives in this package. An EObject
	 * from another package, or a plain String, returns false.
	 */
	@Override
	public boolean isFactoryForType(Object object)
	{
		if (object == modelPackage)
		{
			return true;
		}
		if (object instanceof EObject)
		{
			// Compares package identity, not name, so only the exact package instance held in
			// modelPackage matches.
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * Each case ignores its argument and simply picks the create method that matches the object's
	 * type. The switch decides which case an object reaches.
	 */
	protected ActivitySwitch<Adapter> modelSwitch = new ActivitySwitch<Adapter>()
	{
		@Override
		public Adapter caseActivity(Activity object)
		{
			return createActivityAdapter();
		}
		@Override
		public Adapter caseActivityTemplate(ActivityTemplate object)
		{
			return createActivityTemplateAdapter();
		}
		@Override
		public Adapter caseActivityGroup(ActivityGroup object)
		{
			return createActivityGroupAdapter();
		}
		@Override
		public Adapter caseTrigger(Trigger object)
		{
			return createTriggerAdapter();
		}
		@Override
		public Adapter casePerformerConfiguration(PerformerConfiguration object)
		{
			return createPerformerConfigurationAdapter();
		}
		@Override
		public Adapter caseManualPerformerConfiguration(ManualPerformerConfiguration object)
		{
			return createManualPerformerConfigurationAdapter();
		}
		@Override
		public Adapter caseSystemPerformerConfiguration(SystemPerformerConfiguration object)
		{
			return createSystemPerformerConfigurationAdapter();
		}
		@Override
		public Adapter caseOutboundPerformerConfiguration(OutboundPerformerConfiguration object)
		{
			return createOutboundPerformerConfigurationAdapter();
		}
		@Override
		public Adapter caseInboundInitiatePerformerConfiguration(InboundInitiatePerformerConfiguration object)
		{
			return createInboundInitiatePerformerConfigurationAdapter();
		}
		@Override
		public Adapter caseDefaultInitiatePerformerConfiguration(DefaultInitiatePerformerConfiguration object)
		{
			return createDefaultInitiatePerformerConfigurationAdapter();
		}
		@Override
		public Adapter caseInboundStepPerformerConfiguration(InboundStepPerformerConfiguration object)
		{
			return createInboundStepPerformerConfigurationAdapter();
		}
		@Override
		public Adapter caseActivityDefinitionContainer(ActivityDefinitionContainer object)
		{
			return createActivityDefinitionContainerAdapter();
		}
		@Override
		public Adapter caseMethodFailureOptions(MethodFailureOptions object)
		{
			return createMethodFailureOptionsAdapter();
		}
		@Override
		public Adapter casePerformerOperation(PerformerOperation object)
		{
			return createPerformerOperationAdapter();
		}
		@Override
		public Adapter caseTransition(Transition object)
		{
			return createTransitionAdapter();
		}
		@Override
		public Adapter caseAllFlowsTransition(AllFlowsTransition object)
		{
			return createAllFlowsTransitionAdapter();
		}
		@Override
		public Adapter casePerformerChoosenTransition(PerformerChoosenTransition object)
		{
			return createPerformerChoosenTransitionAdapter();
		}
		@Override
		public Adapter caseConditionalTransition(ConditionalTransition object)
		{
			return createConditionalTransitionAdapter();
		}
		@Override
		public Adapter caseTimerEvent(TimerEvent object)
		{
			return createTimerEventAdapter();
		}
		// Entries of the event-type-to-email-template map are model objects in their own right, so
		// they get a case typed as Map.Entry.
		@Override
		public Adapter caseEventTypeToEMailTemplateMapEntry(Map.Entry<EventType, EMailTemplate> object)
		{
			return createEventTypeToEMailTemplateMapEntryAdapter();
		}
		@Override
		public Adapter caseEventAction(EventAction object)
		{
			return createEventActionAdapter();
		}
		@Override
		public Adapter caseStartProcessAction(StartProcessAction object)
		{
			return createStartProcessActionAdapter();
		}
		@Override
		public Adapter caseInvokeMethodAction(InvokeMethodAction object)
		{
			return createInvokeMethodActionAdapter();
		}
		@Override
		public Adapter caseSendNotificationAction(SendNotificationAction object)
		{
			return createSendNotificationActionAdapter();
		}
		@Override
		public Adapter caseDelegateTaskAction(DelegateTaskAction object)
		{
			return createDelegateTaskActionAdapter();
		}
		@Override
		public Adapter caseCompleteTaskAction(CompleteTaskAction object)
		{
			return createCompleteTaskActionAdapter();
		}
		@Override
		public Adapter caseUpdateProcessDataAction(UpdateProcessDataAction object)
		{
			return createUpdateProcessDataActionAdapter();
		}
		@Override
		public Adapter casePerformerList(PerformerList object)
		{
			return createPerformerListAdapter();
		}
		@Override
		public Adapter casePerformer(Performer object)
		{
			return createPerformerAdapter();
		}
		@Override
		public Adapter caseUser(User object)
		{
			return createUserAdapter();
		}
		@Override
		public Adapter caseGroup(Group object)
		{
			return createGroupAdapter();
		}
		@Override
		public Adapter caseWorkQueue(WorkQueue object)
		{
			return createWorkQueueAdapter();
		}
		@Override
		public Adapter caseCalendar(Calendar object)
		{
			return createCalendarAdapter();
		}
		@Override
		public Adapter caseWfmBeginActivity(WfmBeginActivity object)
		{
			return createWfmBeginActivityAdapter();
		}
		// BlackBoxObject comes from the common package, yet it has a case in this activity switch
		// as well.
		@Override
		public Adapter caseBlackBoxObject(BlackBoxObject object)
		{
			return createBlackBoxObjectAdapter();
		}
		// Reached for objects that no typed case handles, giving the generic EObject adapter hook.
		@Override
		public Adapter defaultCase(EObject object)
		{
			return createEObjectAdapter();
		}
	};


	/**
	 * The cast throws ClassCastException for a Notifier that is not an EObject. A null result
	 * means no adapter gets attached to the target.
	 */
	@Override
	public Adapter createAdapter(Notifier target)
	{
		return modelSwitch.doSwitch((EObject)target);
	}
	/**
	 * Returns null, so Activity objects get no adapter unless a subclass overrides this method to
	 * build one.
	 */
	public Adapter createActivityAdapter()
	{
		return null;
	}
	public Adapter createActivityTemplateAdapter()
	{
		return null;
	}
	public Adapter createActivityGroupAdapter()
	{
		return null;
	}
	public Adapter createTriggerAdapter()
	{
		return null;
	}
	public Adapter createPerformerConfigurationAdapter()
	{
		return null;
	}
	public Adapter createManualPerformerConfigurationAdapter()
	{
		return null;
	}
	public Adapter createSystemPerformerConfigurationAdapter()
	{
		return null;
	}
	public Adapter createOutboundPerformerConfigurationAdapter()
	{
		return null;
	}
	public Adapter createInboundInitiatePerformerConfigurationAdapter()
	{
		return null;
	}
	public Adapter createDefaultInitiatePerformerConfigurationAdapter()
	{
		return null;
	}
	public Adapter createInboundStepPerformerConfigurationAdapter()
	{
		return null;
	}
	public Adapter createActivityDefinitionContainerAdapter()
	{
		return null;
	}
	public Adapter createMethodFailureOptionsAdapter()
	{
		return null;
	}
	public Adapter createPerformerOperationAdapter()
	{
		return null;
	}
	public Adapter createTransitionAdapter()
	{
		return null;
	}
	public Adapter createAllFlowsTransitionAdapter()
	{
		return null;
	}
	public Adapter createPerformerChoosenTransitionAdapter()
	{
		return null;
	}
	public Adapter createConditionalTransitionAdapter()
	{
		return null;
	}
	public Adapter createTimerEventAdapter()
	{
		return null;
	}
	/**
	 * Overriding this method gives an adapter for map entry objects, not for the map that holds
	 * them.
	 */
	public Adapter createEventTypeToEMailTemplateMapEntryAdapter()
	{
		return null;
	}
	public Adapter createEventActionAdapter()
	{
		return null;
	}
	public Adapter createStartProcessActionAdapter()
	{
		return null;
	}
	public Adapter createInvokeMethodActionAdapter()
	{
		return null;
	}
	public Adapter createSendNotificationActionAdapter()
	{
		return null;
	}
	public Adapter createDelegateTaskActionAdapter()
	{
		return null;
	}
	public Adapter createCompleteTaskActionAdapter()
	{
		return null;
	}
	public Adapter createUpdateProcessDataActionAdapter()
	{
		return null;
	}
	public Adapter createPerformerListAdapter()
	{
		return null;
	}
	public Adapter createPerformerAdapter()
	{
		return null;
	}
	public Adapter createUserAdapter()
	{
		return null;
	}
	public Adapter createGroupAdapter()
	{
		return null;
	}
	/**
	 * Returns null, so work queues get no adapter unless a subclass overrides this method.
	 */
	public Adapter createWorkQueueAdapter()
	{
		return null;
	}
	public Adapter createCalendarAdapter()
	{
		return null;
	}
	public Adapter createWfmBeginActivityAdapter()
	{
		return null;
	}
	/**
	 * Overriding this method gives an adapter for BlackBoxObject instances that reach its case in
	 * the switch.
	 */
	public Adapter createBlackBoxObjectAdapter()
	{
		return null;
	}
	/**
	 * The fallback hook for objects that no typed case handles. It returns null, so those objects
	 * get no adapter unless a subclass overrides it.
	 */
	public Adapter createEObjectAdapter()
	{
		return null;
	}

}
