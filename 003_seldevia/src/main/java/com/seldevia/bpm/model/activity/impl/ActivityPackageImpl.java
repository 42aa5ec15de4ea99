/*
 * Builds and publishes the Ecore meta-model for activities and their parts: templates, groups,
 * triggers, performer configurations, transitions, timers, event actions, twelve enums and one
 * data type. The static init() runs the setup once. It gets or builds the package, makes sure the
 * process, common and ui packages exist, runs createPackageContents() on all four before any
 * initializePackageContents(), registers a validator, freezes the package and stores it in the
 * global registry. Creation makes empty classifiers and features in a fixed order, and
 * initialization then names, types and links them. The feature getters read features by list
 * position, so they depend on that order.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.AllFlowsTransition;
import com.seldevia.bpm.model.activity.AssignmentPolicy;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.CalendarFlag;
import com.seldevia.bpm.model.activity.CompleteTaskAction;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.ControlFlag;
import com.seldevia.bpm.model.activity.DefaultInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.DelegateTaskAction;
import com.seldevia.bpm.model.activity.DelegationFailureOptions;
import com.seldevia.bpm.model.activity.EventAction;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.FailureAction;
import com.seldevia.bpm.model.activity.Group;
import com.seldevia.bpm.model.activity.GroupPolicy;
import com.seldevia.bpm.model.activity.InboundInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.InboundStepPerformerConfiguration;
import com.seldevia.bpm.model.activity.InvokeMethodAction;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.ManualTransitionType;
import com.seldevia.bpm.model.activity.MethodFailureOptions;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.PerformerOperation;
import com.seldevia.bpm.model.activity.Priority;
import com.seldevia.bpm.model.activity.ResolveType;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.StartProcessAction;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.activity.Transition;
import com.seldevia.bpm.model.activity.Trigger;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WfmBeginActivity;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.activity.util.ActivityValidator;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.impl.CommonPackageImpl;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.impl.ProcessPackageImpl;
import com.seldevia.bpm.model.ui.UiPackage;
import com.seldevia.bpm.model.ui.impl.UiPackageImpl;
import com.seldevia.bpm.rtutil.ActivityDefinition;

import java.util.Map;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class ActivityPackageImpl extends EPackageImpl implements ActivityPackage
{
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the
	 * package URI value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the
	 * package, or returns the registered package, if one already exists.
	 * 
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private ActivityPackageImpl()
	{
		// Passes the namespace URI and the factory singleton to EPackageImpl; that factory becomes
		// the package's EFactory instance, which getActivityFactory() casts back to
		// ActivityFactory.
		super("http://seldevia.com/bpm1.x/activity", ActivityFactory.eINSTANCE);
	}

	/**
	 * Each classifier field stays null until createPackageContents() fills it, so the matching
	 * getter, and every feature getter built on it, returns null or throws before that call.
	 */
	private EClass activityEClass = null;

	private EClass activityTemplateEClass = null;

	private EClass activityGroupEClass = null;

	private EClass triggerEClass = null;

	private EClass performerConfigurationEClass = null;

	private EClass manualPerformerConfigurationEClass = null;

	private EClass systemPerformerConfigurationEClass = null;

	private EClass outboundPerformerConfigurationEClass = null;

	private EClass inboundInitiatePerformerConfigurationEClass = null;

	private EClass defaultInitiatePerformerConfigurationEClass = null;

	private EClass inboundStepPerformerConfigurationEClass = null;

	private EClass activityDefinitionContainerEClass = null;

	private EClass methodFailureOptionsEClass = null;

	private EClass performerOperationEClass = null;

	private EClass transitionEClass = null;

	private EClass allFlowsTransitionEClass = null;

	private EClass performerChoosenTransitionEClass = null;

	private EClass conditionalTransitionEClass = null;

	private EClass timerEventEClass = null;

	private EClass eventTypeToEMailTemplateMapEntryEClass = null;

	private EClass eventActionEClass = null;

	private EClass startProcessActionEClass = null;

	private EClass invokeMethodActionEClass = null;

	private EClass sendNotificationActionEClass = null;

	private EClass delegateTaskActionEClass = null;

	private EClass completeTaskActionEClass = null;

	private EClass updateProcessDataActionEClass = null;

	private EClass performerListEClass = null;

	private EClass performerEClass = null;

	private EClass userEClass = null;

	private EClass groupEClass = null;

	private EClass workQueueEClass = null;

	private EClass calendarEClass = null;

	private EClass wfmBeginActivityEClass = null;

	/**
	 * Enum classifiers, filled by createEEnum in createPackageContents() and given their literals
	 * only in initializePackageContents().
	 */
	private EEnum activityTypeEEnum = null;

	private EEnum resolveTypeEEnum = null;

	private EEnum controlFlagEEnum = null;

	private EEnum priorityEEnum = null;

	private EEnum failureActionEEnum = null;

	private EEnum delegationFailureOptionsEEnum = null;

	private EEnum manualTransitionTypeEEnum = null;

	private EEnum eventTypeEEnum = null;

	private EEnum timerTypeEEnum = null;

	private EEnum groupPolicyEEnum = null;

	private EEnum assignmentPolicyEEnum = null;

	private EEnum calendarFlagEEnum = null;

	/**
	 * The single custom data type; it wraps ActivityDefinition values and is marked serializable
	 * during initialization.
	 */
	private EDataType activityDefinitionEDataType = null;

	/**
	 * Static, so it is shared by every caller in the class loader and never reset; once true,
	 * init() only reads the registry and no longer rebuilds anything.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and
	 * for any others upon which it depends. This method drives initialization for
	 * interdependent packages directly, in parallel with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which have not
	 * yet been registered by their URI values are first created and registered.
	 * The packages are then initialized in two steps: meta-model objects for all
	 * of the packages are created before any are initialized, since one package's
	 * meta-model objects may refer to those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * 
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static ActivityPackage init()
	{
		// Second and later calls, including a call that re-enters init() while the dependent
		// packages below are being obtained, take this branch and return whatever the registry
		// holds for the activity URI.
		if (isInited)
		{
			// The cast assumes the registry entry under this URI is an ActivityPackage; if
			// something else was registered there, this throws ClassCastException.
			return (ActivityPackage) EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/activity");
		}

		// Obtain or create and register package
		ActivityPackageImpl theActivityPackage = (ActivityPackageImpl) (EPackage.Registry.INSTANCE.get("http://seldevia.com/bpm1.x/activity") instanceof ActivityPackageImpl
				? EPackage.Registry.INSTANCE.get("http://seldevia.com/bpm1.x/activity")
				: new ActivityPackageImpl());

		// The flag is set before the dependent packages are touched, so a nested call to init()
		// returns through the guard above instead of making a second instance. The lookup just
		// above uses the raw Registry.get, so a registered descriptor fails the instanceof test
		// and a fresh ActivityPackageImpl is constructed.
		isInited = true;

		// Obtain or create and register interdependencies
		ProcessPackageImpl theProcessPackage = (ProcessPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/process") instanceof ProcessPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/process")
				: ProcessPackage.eINSTANCE);
		// Same pattern as the process package: reuse the registered CommonPackageImpl, otherwise
		// fall back to CommonPackage.eINSTANCE. The cast requires that fallback to be a
		// CommonPackageImpl too.
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/common1.x") instanceof CommonPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/common1.x")
				: CommonPackage.eINSTANCE);
		// The ui package supplies the UI info classes that activities, templates and groups refer
		// to, so it must exist before initialization below.
		UiPackageImpl theUiPackage = (UiPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/ui") instanceof UiPackageImpl
				? EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/ui")
				: UiPackage.eINSTANCE);

		// Create package meta-data objects
		theActivityPackage.createPackageContents();
		// Every package must have its classifiers before any package is initialized, because
		// initialization here reads classes such as SequenceFlow and ExternalReference from the
		// other packages. Each createPackageContents() is guarded, so packages already built
		// elsewhere skip this.
		theProcessPackage.createPackageContents();
		theCommonPackage.createPackageContents();
		theUiPackage.createPackageContents();

		// Initialize created meta-data
		theActivityPackage.initializePackageContents();
		// Initialization order among the four packages is free only because all creation has
		// finished; each call is guarded by its own isInitialized flag.
		theProcessPackage.initializePackageContents();
		theCommonPackage.initializePackageContents();
		theUiPackage.initializePackageContents();

		// Register package validator
		EValidator.Registry.INSTANCE.put(theActivityPackage, new EValidator.Descriptor() {
			// The descriptor defers the lookup: the validator is fetched only when EMF validation
			// asks for this package's validator, not at registration time.
			public EValidator getEValidator()
			{
				// Every validation of this package goes to this one shared instance.
				return ActivityValidator.INSTANCE;
			}
		});

		// Mark meta-data to indicate it can't be changed
		theActivityPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://seldevia.com/bpm1.x/activity", theActivityPackage);
		// The same object is now registered under the activity URI and returned; later calls
		// return it through the isInited guard.
		return theActivityPackage;
	}

	/**
	 * Returns the Activity class itself; all Activity feature getters below index into this
	 * class's own feature list.
	 */
	@Override
	public EClass getActivity()
	{
		return activityEClass;
	}

	/**
	 * Index 0 because createPackageContents() creates the name attribute first on activityEClass;
	 * every index in these getters must follow that creation order, or the cast to EAttribute or
	 * EReference fails or returns the wrong feature.
	 */
	@Override
	public EAttribute getActivity_Name()
	{
		return (EAttribute) activityEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getActivity_ActivityType()
	{
		return (EAttribute) activityEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getActivity_Description()
	{
		return (EAttribute) activityEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getActivity_Priority()
	{
		return (EAttribute) activityEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * The first reference sits at index 4, after the four attributes name, activityType,
	 * description and priority.
	 */
	@Override
	public EReference getActivity_Trigger()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getActivity_Transition()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getActivity_Timers()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getActivity_Calendar()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getActivity_Uiinfo()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getActivity_EMailTemplateMap()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getActivity_PerformerConfig()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getActivity_AutoLaunchPackage()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EReference getActivity_PackageCharacteristics()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EReference getActivity_VariableCharacteristics()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(13);
	}

	/**
	 * Index 17 rather than 14: taskName, taskInstructions and taskForm were created at 14 to 16,
	 * between variableCharacteristics and sourceFlows.
	 */
	@Override
	public EReference getActivity_SourceFlows()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(17);
	}

	@Override
	public EReference getActivity_DestFlows()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(18);
	}

	/**
	 * Index 19; parentProcess is the third of the four references created after taskForm.
	 */
	@Override
	public EReference getActivity_ParentProcess()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(19);
	}

	@Override
	public EReference getActivity_ParentGroup()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(20);
	}

	/**
	 * Index 21, the last of the 22 features created on activityEClass; storageId comes after
	 * parentGroup in creation.
	 */
	@Override
	public EAttribute getActivity_StorageId()
	{
		return (EAttribute) activityEClass.getEStructuralFeatures().get(21);
	}

	@Override
	public EAttribute getActivity_TaskName()
	{
		// Index 14 is taskName here, matching createEAttribute(activityEClass, ACTIVITY__TASK_NAME); taskForm is 16
		// and taskInstructions is 15.
		return (EAttribute) activityEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EReference getActivity_TaskForm()
	{
		return (EReference) activityEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EAttribute getActivity_TaskInstructions()
	{
		return (EAttribute) activityEClass.getEStructuralFeatures().get(15);
	}

	/**
	 * Returns the template class; its features are a subset of Activity's, but in a different
	 * order, so its indices differ from Activity's.
	 */
	@Override
	public EClass getActivityTemplate()
	{
		return activityTemplateEClass;
	}

	@Override
	public EAttribute getActivityTemplate_Name()
	{
		return (EAttribute) activityTemplateEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1: on templates storageId is created second, right after name, unlike Activity where
	 * it comes last.
	 */
	@Override
	public EAttribute getActivityTemplate_StorageId()
	{
		return (EAttribute) activityTemplateEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getActivityTemplate_Description()
	{
		return (EAttribute) activityTemplateEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * definitionState is at index 3; its type comes from the common package during initialization.
	 */
	@Override
	public EAttribute getActivityTemplate_DefinitionState()
	{
		return (EAttribute) activityTemplateEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getActivityTemplate_Trigger()
	{
		return (EReference) activityTemplateEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getActivityTemplate_Timers()
	{
		return (EReference) activityTemplateEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getActivityTemplate_Calendar()
	{
		return (EReference) activityTemplateEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getActivityTemplate_EMailTemplateMap()
	{
		return (EReference) activityTemplateEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getActivityTemplate_PerformerConfig()
	{
		return (EReference) activityTemplateEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * taskName comes after performerConfig here (index 9), unlike Activity where it follows
	 * variableCharacteristics.
	 */
	@Override
	public EAttribute getActivityTemplate_TaskName()
	{
		return (EAttribute) activityTemplateEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getActivityTemplate_TaskInstructions()
	{
		return (EAttribute) activityTemplateEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getActivityTemplate_TaskForm()
	{
		return (EReference) activityTemplateEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EReference getActivityTemplate_Uiinfo()
	{
		return (EReference) activityTemplateEClass.getEStructuralFeatures().get(12);
	}

	/**
	 * Groups have eight features; the activities reference at index 2 is paired with Activity's
	 * parentGroup.
	 */
	@Override
	public EClass getActivityGroup()
	{
		return activityGroupEClass;
	}

	@Override
	public EAttribute getActivityGroup_Name()
	{
		return (EAttribute) activityGroupEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getActivityGroup_Timers()
	{
		return (EReference) activityGroupEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getActivityGroup_Activities()
	{
		return (EReference) activityGroupEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getActivityGroup_Uiinfo()
	{
		return (EReference) activityGroupEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getActivityGroup_Notes()
	{
		return (EReference) activityGroupEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Index 5: on groups storageId is created after notes and before parentProcess.
	 */
	@Override
	public EAttribute getActivityGroup_StorageId()
	{
		return (EAttribute) activityGroupEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getActivityGroup_ParentProcess()
	{
		return (EReference) activityGroupEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getActivityGroup_EMailTemplateMap()
	{
		return (EReference) activityGroupEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getTrigger()
	{
		return triggerEClass;
	}

	/**
	 * Trigger has three attributes only; numOfInputFlows at index 0 gets its default during
	 * initialization.
	 */
	@Override
	public EAttribute getTrigger_NumOfInputFlows()
	{
		return (EAttribute) triggerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTrigger_ExpectedEventName()
	{
		return (EAttribute) triggerEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTrigger_CanRunMultipleTimes()
	{
		return (EAttribute) triggerEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * PerformerConfiguration creates no features of its own, so only the class is exposed; it
	 * serves as a common supertype.
	 */
	@Override
	public EClass getPerformerConfiguration()
	{
		return performerConfigurationEClass;
	}

	@Override
	public EClass getManualPerformerConfiguration()
	{
		return manualPerformerConfigurationEClass;
	}

	/**
	 * Indices count only features created on this class, never inherited ones, so each subclass
	 * starts again at 0.
	 */
	@Override
	public EReference getManualPerformerConfiguration_PerformerList()
	{
		return (EReference) manualPerformerConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getManualPerformerConfiguration_PerformerOperation()
	{
		return (EReference) manualPerformerConfigurationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2, holding an ActivityDefinitionContainer, the class that carries the
	 * setActivityDefinition operation.
	 */
	@Override
	public EReference getManualPerformerConfiguration_OldStyleActivityDef()
	{
		return (EReference) manualPerformerConfigurationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getSystemPerformerConfiguration()
	{
		return systemPerformerConfigurationEClass;
	}

	/**
	 * The one feature of the system configuration; outbound, inbound-initiate and inbound-step
	 * configurations inherit it through their supertype.
	 */
	@Override
	public EReference getSystemPerformerConfiguration_ServiceDefinitionContainer()
	{
		return (EReference) systemPerformerConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getOutboundPerformerConfiguration()
	{
		return outboundPerformerConfigurationEClass;
	}

	/**
	 * Index 0 although this class inherits serviceDefinitionContainer: getEStructuralFeatures()
	 * lists only features created on this class.
	 */
	@Override
	public EReference getOutboundPerformerConfiguration_Performer()
	{
		return (EReference) outboundPerformerConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getOutboundPerformerConfiguration_Method()
	{
		return (EReference) outboundPerformerConfigurationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2, the first attribute of the outbound class, created after the two references
	 * performer and method.
	 */
	@Override
	public EAttribute getOutboundPerformerConfiguration_SaveExectionResults()
	{
		return (EAttribute) outboundPerformerConfigurationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getOutboundPerformerConfiguration_Timeout()
	{
		return (EAttribute) outboundPerformerConfigurationEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getOutboundPerformerConfiguration_MethodFailure()
	{
		return (EReference) outboundPerformerConfigurationEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getOutboundPerformerConfiguration_OldStyleActivityDef()
	{
		return (EReference) outboundPerformerConfigurationEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * No own features; everything comes from SystemPerformerConfiguration.
	 */
	@Override
	public EClass getInboundInitiatePerformerConfiguration()
	{
		return inboundInitiatePerformerConfigurationEClass;
	}

	@Override
	public EClass getDefaultInitiatePerformerConfiguration()
	{
		return defaultInitiatePerformerConfigurationEClass;
	}

	/**
	 * This list reference is optional here, while the manual configuration requires one (0..1
	 * versus 1..1 during initialization).
	 */
	@Override
	public EReference getDefaultInitiatePerformerConfiguration_PerformerList()
	{
		return (EReference) defaultInitiatePerformerConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDefaultInitiatePerformerConfiguration_PerformerOperation()
	{
		return (EReference) defaultInitiatePerformerConfigurationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Another featureless subclass of SystemPerformerConfiguration.
	 */
	@Override
	public EClass getInboundStepPerformerConfiguration()
	{
		return inboundStepPerformerConfigurationEClass;
	}

	@Override
	public EClass getActivityDefinitionContainer()
	{
		return activityDefinitionContainerEClass;
	}

	/**
	 * Holds the single ActivityDefinition-typed attribute; writes to it can also go through the
	 * modeled setActivityDefinition operation added during initialization.
	 */
	@Override
	public EAttribute getActivityDefinitionContainer_ActivityDefinition()
	{
		return (EAttribute) activityDefinitionContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getMethodFailureOptions()
	{
		return methodFailureOptionsEClass;
	}

	/**
	 * MethodFailureOptions has three attributes created in the order retryInterval, maxRetry,
	 * action.
	 */
	@Override
	public EAttribute getMethodFailureOptions_RetryInterval()
	{
		return (EAttribute) methodFailureOptionsEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMethodFailureOptions_MaxRetry()
	{
		return (EAttribute) methodFailureOptionsEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMethodFailureOptions_Action()
	{
		return (EAttribute) methodFailureOptionsEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getPerformerOperation()
	{
		return performerOperationEClass;
	}

	/**
	 * PerformerOperation has four attributes; index 1 is the enum-valued delegation option with a
	 * default literal.
	 */
	@Override
	public EAttribute getPerformerOperation_CanDelegateWork()
	{
		return (EAttribute) performerOperationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPerformerOperation_DelegationFailureOption()
	{
		return (EAttribute) performerOperationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPerformerOperation_CanSomeoneRepeatThisActivity()
	{
		return (EAttribute) performerOperationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPerformerOperation_SignOffRequired()
	{
		return (EAttribute) performerOperationEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Transition has no own features; its three concrete subclasses add theirs.
	 */
	@Override
	public EClass getTransition()
	{
		return transitionEClass;
	}

	@Override
	public EClass getAllFlowsTransition()
	{
		return allFlowsTransitionEClass;
	}

	/**
	 * Both transition subclasses declare a feature of this name, each at index 0 of its own list,
	 * with different defaults.
	 */
	@Override
	public EAttribute getAllFlowsTransition_MinNumOfPerformersToCompleteTask()
	{
		return (EAttribute) allFlowsTransitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPerformerChoosenTransition()
	{
		return performerChoosenTransitionEClass;
	}

	@Override
	public EAttribute getPerformerChoosenTransition_MinNumOfPerformersToCompleteTask()
	{
		return (EAttribute) performerChoosenTransitionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1, an int with no default literal, so it starts at the EInt default of zero.
	 */
	@Override
	public EAttribute getPerformerChoosenTransition_MaxNumOfSelectableActivities()
	{
		return (EAttribute) performerChoosenTransitionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPerformerChoosenTransition_TransitionType()
	{
		return (EAttribute) performerChoosenTransitionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getConditionalTransition()
	{
		return conditionalTransitionEClass;
	}

	/**
	 * The only feature of ConditionalTransition, a required resolver from the common package.
	 */
	@Override
	public EReference getConditionalTransition_Resolver()
	{
		return (EReference) conditionalTransitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTimerEvent()
	{
		return timerEventEClass;
	}

	/**
	 * TimerEvent mixes kinds: attributes at 0, 1, 3 and 4 and the action reference at 2, so the
	 * cast type changes with the index.
	 */
	@Override
	public EAttribute getTimerEvent_Name()
	{
		return (EAttribute) timerEventEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTimerEvent_TimerType()
	{
		return (EAttribute) timerEventEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2 holds a reference between attributes; casting it to EAttribute would fail.
	 */
	@Override
	public EReference getTimerEvent_Action()
	{
		return (EReference) timerEventEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTimerEvent_Duration()
	{
		return (EAttribute) timerEventEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getTimerEvent_Repeat()
	{
		return (EAttribute) timerEventEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * The map-entry class that backs the eMailTemplateMap features of activities, templates and
	 * groups.
	 */
	@Override
	public EClass getEventTypeToEMailTemplateMapEntry()
	{
		return eventTypeToEMailTemplateMapEntryEClass;
	}

	/**
	 * Index 0 is the entry key, typed by the EventType enum.
	 */
	@Override
	public EAttribute getEventTypeToEMailTemplateMapEntry_Key()
	{
		return (EAttribute) eventTypeToEMailTemplateMapEntryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 is the entry value, an email template from the process package.
	 */
	@Override
	public EReference getEventTypeToEMailTemplateMapEntry_Value()
	{
		return (EReference) eventTypeToEMailTemplateMapEntryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EventAction has no features; the six action classes below extend it.
	 */
	@Override
	public EClass getEventAction()
	{
		return eventActionEClass;
	}

	@Override
	public EClass getStartProcessAction()
	{
		return startProcessActionEClass;
	}

	@Override
	public EReference getStartProcessAction_Process()
	{
		return (EReference) startProcessActionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getInvokeMethodAction()
	{
		return invokeMethodActionEClass;
	}

	/**
	 * Index 0 is the method reference; the saveResult flag follows at index 1.
	 */
	@Override
	public EReference getInvokeMethodAction_Method()
	{
		return (EReference) invokeMethodActionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getInvokeMethodAction_SaveResult()
	{
		return (EAttribute) invokeMethodActionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getSendNotificationAction()
	{
		return sendNotificationActionEClass;
	}

	/**
	 * Index 0: the users reference, typed by Performer, so users, groups and work queues can all
	 * appear here.
	 */
	@Override
	public EReference getSendNotificationAction_Users()
	{
		return (EReference) sendNotificationActionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSendNotificationAction_EmailTemplate()
	{
		return (EReference) sendNotificationActionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDelegateTaskAction()
	{
		return delegateTaskActionEClass;
	}

	@Override
	public EReference getDelegateTaskAction_Performer()
	{
		return (EReference) delegateTaskActionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getCompleteTaskAction()
	{
		return completeTaskActionEClass;
	}

	@Override
	public EClass getUpdateProcessDataAction()
	{
		return updateProcessDataActionEClass;
	}

	/**
	 * Index 0 is the data leaf node reference; the new value, a plain string, is index 1.
	 */
	@Override
	public EReference getUpdateProcessDataAction_DataLeafNode()
	{
		return (EReference) updateProcessDataActionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getUpdateProcessDataAction_NewValue()
	{
		return (EAttribute) updateProcessDataActionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getPerformerList()
	{
		return performerListEClass;
	}

	/**
	 * Performers list at index 0, assignment policy at index 1.
	 */
	@Override
	public EReference getPerformerList_Performers()
	{
		return (EReference) performerListEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPerformerList_AssignmentPolicy()
	{
		return (EAttribute) performerListEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getPerformer()
	{
		return performerEClass;
	}

	/**
	 * The only Performer feature, inherited by User, Group and WorkQueue.
	 */
	@Override
	public EReference getPerformer_DataResolutionConfig()
	{
		return (EReference) performerEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * User adds no features beyond those inherited from Performer.
	 */
	@Override
	public EClass getUser()
	{
		return userEClass;
	}

	@Override
	public EClass getGroup()
	{
		return groupEClass;
	}

	/**
	 * Group's only own feature; its inherited dataResolutionConfig is not in this list.
	 */
	@Override
	public EAttribute getGroup_Policy()
	{
		return (EAttribute) groupEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getWorkQueue()
	{
		return workQueueEClass;
	}

	/**
	 * WorkQueue has two references, both with index counted from 0 in its own list.
	 */
	@Override
	public EReference getWorkQueue_TaskPriorityModule()
	{
		return (EReference) workQueueEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getWorkQueue_SkillSetServiceDefContainer()
	{
		return (EReference) workQueueEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getCalendar()
	{
		return calendarEClass;
	}

	/**
	 * Calendar's enum flag is index 0 and the external calendar reference is index 1.
	 */
	@Override
	public EAttribute getCalendar_Flag()
	{
		return (EAttribute) calendarEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getCalendar_Calendar()
	{
		return (EReference) calendarEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getWfmBeginActivity()
	{
		return wfmBeginActivityEClass;
	}

	/**
	 * Index 0 of WfmBeginActivity's own list; the 22 features it inherits from Activity are not
	 * counted here.
	 */
	@Override
	public EReference getWfmBeginActivity_InputPkgCharacteristics()
	{
		return (EReference) wfmBeginActivityEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getWfmBeginActivity_InitActInputPort()
	{
		return (EAttribute) wfmBeginActivityEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Enum getters return the EEnum created in createPackageContents(); literals exist only after
	 * initializePackageContents().
	 */
	@Override
	public EEnum getActivityType()
	{
		return activityTypeEEnum;
	}

	@Override
	public EEnum getResolveType()
	{
		return resolveTypeEEnum;
	}

	@Override
	public EEnum getControlFlag()
	{
		return controlFlagEEnum;
	}

	@Override
	public EEnum getPriority()
	{
		return priorityEEnum;
	}

	@Override
	public EEnum getFailureAction()
	{
		return failureActionEEnum;
	}

	@Override
	public EEnum getDelegationFailureOptions()
	{
		return delegationFailureOptionsEEnum;
	}

	@Override
	public EEnum getManualTransitionType()
	{
		return manualTransitionTypeEEnum;
	}

	@Override
	public EEnum getEventType()
	{
		return eventTypeEEnum;
	}

	@Override
	public EEnum getTimerType()
	{
		return timerTypeEEnum;
	}

	@Override
	public EEnum getGroupPolicy()
	{
		return groupPolicyEEnum;
	}

	@Override
	public EEnum getAssignmentPolicy()
	{
		return assignmentPolicyEEnum;
	}

	@Override
	public EEnum getCalendarFlag()
	{
		return calendarFlagEEnum;
	}

	/**
	 * The ActivityDefinition data type; its Java class is set during initialization.
	 */
	@Override
	public EDataType getActivityDefinition()
	{
		return activityDefinitionEDataType;
	}

	/**
	 * The cast relies on the factory given to the constructor being an ActivityFactory.
	 */
	@Override
	public ActivityFactory getActivityFactory()
	{
		return (ActivityFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard, separate from the static isInited, so init() can call
	 * createPackageContents() on each package without rebuilding one already built.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to
	 * have no affect on any invocation but its first.
	 */
	public void createPackageContents()
	{
		// Repeat calls return at once, keeping the classifiers made by the first call and the
		// indices the getters rely on.
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		activityEClass = createEClass(ACTIVITY);
		// Each createEAttribute or createEReference appends to the class's feature list; the call
		// order here fixes the indices the getters use.
		createEAttribute(activityEClass, ACTIVITY__NAME);
		createEAttribute(activityEClass, ACTIVITY__ACTIVITY_TYPE);
		createEAttribute(activityEClass, ACTIVITY__DESCRIPTION);
		createEAttribute(activityEClass, ACTIVITY__PRIORITY);
		// References and attributes share one list, so this reference gets index 4 after the four
		// attributes above.
		createEReference(activityEClass, ACTIVITY__TRIGGER);
		createEReference(activityEClass, ACTIVITY__TRANSITION);
		createEReference(activityEClass, ACTIVITY__TIMERS);
		createEReference(activityEClass, ACTIVITY__CALENDAR);
		createEReference(activityEClass, ACTIVITY__UIINFO);
		createEReference(activityEClass, ACTIVITY__EMAIL_TEMPLATE_MAP);
		createEReference(activityEClass, ACTIVITY__PERFORMER_CONFIG);
		createEReference(activityEClass, ACTIVITY__AUTO_LAUNCH_PACKAGE);
		createEReference(activityEClass, ACTIVITY__PACKAGE_CHARACTERISTICS);
		createEReference(activityEClass, ACTIVITY__VARIABLE_CHARACTERISTICS);
		// The task features are created here, between variableCharacteristics and sourceFlows,
		// which is why they hold indices 14 to 16.
		createEAttribute(activityEClass, ACTIVITY__TASK_NAME);
		createEAttribute(activityEClass, ACTIVITY__TASK_INSTRUCTIONS);
		createEReference(activityEClass, ACTIVITY__TASK_FORM);
		createEReference(activityEClass, ACTIVITY__SOURCE_FLOWS);
		createEReference(activityEClass, ACTIVITY__DEST_FLOWS);
		createEReference(activityEClass, ACTIVITY__PARENT_PROCESS);
		createEReference(activityEClass, ACTIVITY__PARENT_GROUP);
		// Last of 22 features on activityEClass, index 21.
		createEAttribute(activityEClass, ACTIVITY__STORAGE_ID);

		// Template features are created in their own order, independent of Activity's, which is
		// why their getter indices differ.
		activityTemplateEClass = createEClass(ACTIVITY_TEMPLATE);
		createEAttribute(activityTemplateEClass, ACTIVITY_TEMPLATE__NAME);
		createEAttribute(activityTemplateEClass, ACTIVITY_TEMPLATE__STORAGE_ID);
		createEAttribute(activityTemplateEClass, ACTIVITY_TEMPLATE__DESCRIPTION);
		createEAttribute(activityTemplateEClass, ACTIVITY_TEMPLATE__DEFINITION_STATE);
		createEReference(activityTemplateEClass, ACTIVITY_TEMPLATE__TRIGGER);
		createEReference(activityTemplateEClass, ACTIVITY_TEMPLATE__TIMERS);
		createEReference(activityTemplateEClass, ACTIVITY_TEMPLATE__CALENDAR);
		createEReference(activityTemplateEClass, ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP);
		createEReference(activityTemplateEClass, ACTIVITY_TEMPLATE__PERFORMER_CONFIG);
		createEAttribute(activityTemplateEClass, ACTIVITY_TEMPLATE__TASK_NAME);
		createEAttribute(activityTemplateEClass, ACTIVITY_TEMPLATE__TASK_INSTRUCTIONS);
		createEReference(activityTemplateEClass, ACTIVITY_TEMPLATE__TASK_FORM);
		createEReference(activityTemplateEClass, ACTIVITY_TEMPLATE__UIINFO);

		// ACTIVITY_GROUP and the other classifier ids come from the ActivityPackage interface
		// constants.
		activityGroupEClass = createEClass(ACTIVITY_GROUP);
		createEAttribute(activityGroupEClass, ACTIVITY_GROUP__NAME);
		createEReference(activityGroupEClass, ACTIVITY_GROUP__TIMERS);
		createEReference(activityGroupEClass, ACTIVITY_GROUP__ACTIVITIES);
		createEReference(activityGroupEClass, ACTIVITY_GROUP__UIINFO);
		createEReference(activityGroupEClass, ACTIVITY_GROUP__NOTES);
		createEAttribute(activityGroupEClass, ACTIVITY_GROUP__STORAGE_ID);
		createEReference(activityGroupEClass, ACTIVITY_GROUP__PARENT_PROCESS);
		createEReference(activityGroupEClass, ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP);

		// Three attributes only; the trigger has no references.
		triggerEClass = createEClass(TRIGGER);
		createEAttribute(triggerEClass, TRIGGER__NUM_OF_INPUT_FLOWS);
		createEAttribute(triggerEClass, TRIGGER__EXPECTED_EVENT_NAME);
		createEAttribute(triggerEClass, TRIGGER__CAN_RUN_MULTIPLE_TIMES);

		// Created without features; the supertype links made during initialization turn it into
		// the common base of the performer configurations.
		performerConfigurationEClass = createEClass(PERFORMER_CONFIGURATION);

		// Three references, all containment as set during initialization.
		manualPerformerConfigurationEClass = createEClass(MANUAL_PERFORMER_CONFIGURATION);
		createEReference(manualPerformerConfigurationEClass, MANUAL_PERFORMER_CONFIGURATION__PERFORMER_LIST);
		createEReference(manualPerformerConfigurationEClass, MANUAL_PERFORMER_CONFIGURATION__PERFORMER_OPERATION);
		createEReference(manualPerformerConfigurationEClass, MANUAL_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF);

		// Its single reference is inherited by the three configuration classes that take this
		// class as supertype.
		systemPerformerConfigurationEClass = createEClass(SYSTEM_PERFORMER_CONFIGURATION);
		createEReference(systemPerformerConfigurationEClass, SYSTEM_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER);

		// Feature ids continue after the inherited service definition container
		outboundPerformerConfigurationEClass = createEClass(OUTBOUND_PERFORMER_CONFIGURATION);
		createEReference(outboundPerformerConfigurationEClass, OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER);
		createEReference(outboundPerformerConfigurationEClass, OUTBOUND_PERFORMER_CONFIGURATION__METHOD);
		createEAttribute(outboundPerformerConfigurationEClass, OUTBOUND_PERFORMER_CONFIGURATION__SAVE_EXECTION_RESULTS);
		createEAttribute(outboundPerformerConfigurationEClass, OUTBOUND_PERFORMER_CONFIGURATION__TIMEOUT);
		createEReference(outboundPerformerConfigurationEClass, OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE);
		createEReference(outboundPerformerConfigurationEClass, OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF);

		// Class only; no features of its own.
		inboundInitiatePerformerConfigurationEClass = createEClass(INBOUND_INITIATE_PERFORMER_CONFIGURATION);

		defaultInitiatePerformerConfigurationEClass = createEClass(DEFAULT_INITIATE_PERFORMER_CONFIGURATION);
		createEReference(defaultInitiatePerformerConfigurationEClass, DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST);
		createEReference(defaultInitiatePerformerConfigurationEClass, DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION);

		inboundStepPerformerConfigurationEClass = createEClass(INBOUND_STEP_PERFORMER_CONFIGURATION);

		// One attribute, typed by the ActivityDefinition data type created at the end of this
		// method.
		activityDefinitionContainerEClass = createEClass(ACTIVITY_DEFINITION_CONTAINER);
		createEAttribute(activityDefinitionContainerEClass, ACTIVITY_DEFINITION_CONTAINER__ACTIVITY_DEFINITION);

		methodFailureOptionsEClass = createEClass(METHOD_FAILURE_OPTIONS);
		createEAttribute(methodFailureOptionsEClass, METHOD_FAILURE_OPTIONS__RETRY_INTERVAL);
		createEAttribute(methodFailureOptionsEClass, METHOD_FAILURE_OPTIONS__MAX_RETRY);
		createEAttribute(methodFailureOptionsEClass, METHOD_FAILURE_OPTIONS__ACTION);

		// Four attributes in the order the getters index them.
		performerOperationEClass = createEClass(PERFORMER_OPERATION);
		createEAttribute(performerOperationEClass, PERFORMER_OPERATION__CAN_DELEGATE_WORK);
		createEAttribute(performerOperationEClass, PERFORMER_OPERATION__DELEGATION_FAILURE_OPTION);
		createEAttribute(performerOperationEClass, PERFORMER_OPERATION__CAN_SOMEONE_REPEAT_THIS_ACTIVITY);
		createEAttribute(performerOperationEClass, PERFORMER_OPERATION__SIGN_OFF_REQUIRED);

		// Created empty; it is the supertype of the three transitions that follow.
		transitionEClass = createEClass(TRANSITION);

		allFlowsTransitionEClass = createEClass(ALL_FLOWS_TRANSITION);
		createEAttribute(allFlowsTransitionEClass, ALL_FLOWS_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK);

		performerChoosenTransitionEClass = createEClass(PERFORMER_CHOOSEN_TRANSITION);
		createEAttribute(performerChoosenTransitionEClass, PERFORMER_CHOOSEN_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK);
		createEAttribute(performerChoosenTransitionEClass, PERFORMER_CHOOSEN_TRANSITION__MAX_NUM_OF_SELECTABLE_ACTIVITIES);
		createEAttribute(performerChoosenTransitionEClass, PERFORMER_CHOOSEN_TRANSITION__TRANSITION_TYPE);

		conditionalTransitionEClass = createEClass(CONDITIONAL_TRANSITION);
		createEReference(conditionalTransitionEClass, CONDITIONAL_TRANSITION__RESOLVER);

		// Creation interleaves the action reference between attributes, which puts it at index 2.
		timerEventEClass = createEClass(TIMER_EVENT);
		createEAttribute(timerEventEClass, TIMER_EVENT__NAME);
		createEAttribute(timerEventEClass, TIMER_EVENT__TIMER_TYPE);
		createEReference(timerEventEClass, TIMER_EVENT__ACTION);
		createEAttribute(timerEventEClass, TIMER_EVENT__DURATION);
		createEAttribute(timerEventEClass, TIMER_EVENT__REPEAT);

		// Key attribute first and value reference second, the layout that EMF map-entry classes
		// use.
		eventTypeToEMailTemplateMapEntryEClass = createEClass(EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY);
		createEAttribute(eventTypeToEMailTemplateMapEntryEClass, EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__KEY);
		createEReference(eventTypeToEMailTemplateMapEntryEClass, EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE);

		// Created empty and later made abstract; the six actions below extend it.
		eventActionEClass = createEClass(EVENT_ACTION);

		startProcessActionEClass = createEClass(START_PROCESS_ACTION);
		createEReference(startProcessActionEClass, START_PROCESS_ACTION__PROCESS);

		invokeMethodActionEClass = createEClass(INVOKE_METHOD_ACTION);
		createEReference(invokeMethodActionEClass, INVOKE_METHOD_ACTION__METHOD);
		createEAttribute(invokeMethodActionEClass, INVOKE_METHOD_ACTION__SAVE_RESULT);

		sendNotificationActionEClass = createEClass(SEND_NOTIFICATION_ACTION);
		createEReference(sendNotificationActionEClass, SEND_NOTIFICATION_ACTION__USERS);
		createEReference(sendNotificationActionEClass, SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE);

		delegateTaskActionEClass = createEClass(DELEGATE_TASK_ACTION);
		createEReference(delegateTaskActionEClass, DELEGATE_TASK_ACTION__PERFORMER);

		completeTaskActionEClass = createEClass(COMPLETE_TASK_ACTION);

		updateProcessDataActionEClass = createEClass(UPDATE_PROCESS_DATA_ACTION);
		createEReference(updateProcessDataActionEClass, UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE);
		createEAttribute(updateProcessDataActionEClass, UPDATE_PROCESS_DATA_ACTION__NEW_VALUE);

		performerListEClass = createEClass(PERFORMER_LIST);
		createEReference(performerListEClass, PERFORMER_LIST__PERFORMERS);
		createEAttribute(performerListEClass, PERFORMER_LIST__ASSIGNMENT_POLICY);

		// One reference, shared through inheritance by User, Group and WorkQueue.
		performerEClass = createEClass(PERFORMER);
		createEReference(performerEClass, PERFORMER__DATA_RESOLUTION_CONFIG);

		// Class only; everything comes from Performer.
		userEClass = createEClass(USER);

		groupEClass = createEClass(GROUP);
		createEAttribute(groupEClass, GROUP__POLICY);

		workQueueEClass = createEClass(WORK_QUEUE);
		createEReference(workQueueEClass, WORK_QUEUE__TASK_PRIORITY_MODULE);
		createEReference(workQueueEClass, WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER);

		calendarEClass = createEClass(CALENDAR);
		createEAttribute(calendarEClass, CALENDAR__FLAG);
		createEReference(calendarEClass, CALENDAR__CALENDAR);

		// Only the two extra features are created here; Activity's features reach this class
		// through the supertype added during initialization.
		wfmBeginActivityEClass = createEClass(WFM_BEGIN_ACTIVITY);
		createEReference(wfmBeginActivityEClass, WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS);
		createEAttribute(wfmBeginActivityEClass, WFM_BEGIN_ACTIVITY__INIT_ACT_INPUT_PORT);

		// Create enums
		activityTypeEEnum = createEEnum(ACTIVITY_TYPE);
		// Enums are created after all classes, so their classifier ids follow the class ids.
		resolveTypeEEnum = createEEnum(RESOLVE_TYPE);
		controlFlagEEnum = createEEnum(CONTROL_FLAG);
		priorityEEnum = createEEnum(PRIORITY);
		failureActionEEnum = createEEnum(FAILURE_ACTION);
		delegationFailureOptionsEEnum = createEEnum(DELEGATION_FAILURE_OPTIONS);
		manualTransitionTypeEEnum = createEEnum(MANUAL_TRANSITION_TYPE);
		eventTypeEEnum = createEEnum(EVENT_TYPE);
		timerTypeEEnum = createEEnum(TIMER_TYPE);
		groupPolicyEEnum = createEEnum(GROUP_POLICY);
		assignmentPolicyEEnum = createEEnum(ASSIGNMENT_POLICY);
		calendarFlagEEnum = createEEnum(CALENDAR_FLAG);

		// Create data types
		activityDefinitionEDataType = createEDataType(ACTIVITY_DEFINITION);
	}

	/**
	 * Guard for the second phase, independent of isCreated; this phase assumes
	 * createPackageContents() has already filled every field.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model. This method
	 * is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents()
	{
		// Without this guard a second run would add duplicate supertypes, enum literals and
		// annotations.
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("activity");
		// The prefix is the namespace prefix EMF uses for this package in serialized models.
		setNsPrefix("nsActivity");
		// The same URI is used by the constructor, by init() and by createResource(), so all
		// lookups in the registry agree.
		setNsURI("http://seldevia.com/bpm1.x/activity");

		// Obtain other dependent packages
		UiPackage theUiPackage = (UiPackage) EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/ui");
		// These lookups rely on init() having registered and created the dependent packages first;
		// called on its own, a missing package yields null and the type lookups below fail.
		ProcessPackage theProcessPackage = (ProcessPackage) EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/process");
		CommonPackage theCommonPackage = (CommonPackage) EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/common1.x");

		// Add supertypes to classes
		manualPerformerConfigurationEClass.getESuperTypes().add(this.getPerformerConfiguration());
		// Supertypes are added before initEClass so that each subclass already inherits its
		// supertype's features when it is initialized.
		systemPerformerConfigurationEClass.getESuperTypes().add(this.getPerformerConfiguration());
		outboundPerformerConfigurationEClass.getESuperTypes().add(this.getSystemPerformerConfiguration());
		inboundInitiatePerformerConfigurationEClass.getESuperTypes().add(this.getSystemPerformerConfiguration());
		defaultInitiatePerformerConfigurationEClass.getESuperTypes().add(this.getPerformerConfiguration());
		inboundStepPerformerConfigurationEClass.getESuperTypes().add(this.getSystemPerformerConfiguration());
		// The only supertype taken from another package: ActivityDefinitionContainer extends the
		// common package's BlackBoxObject.
		activityDefinitionContainerEClass.getESuperTypes().add(theCommonPackage.getBlackBoxObject());
		allFlowsTransitionEClass.getESuperTypes().add(this.getTransition());
		performerChoosenTransitionEClass.getESuperTypes().add(this.getTransition());
		conditionalTransitionEClass.getESuperTypes().add(this.getTransition());
		startProcessActionEClass.getESuperTypes().add(this.getEventAction());
		invokeMethodActionEClass.getESuperTypes().add(this.getEventAction());
		sendNotificationActionEClass.getESuperTypes().add(this.getEventAction());
		delegateTaskActionEClass.getESuperTypes().add(this.getEventAction());
		completeTaskActionEClass.getESuperTypes().add(this.getEventAction());
		updateProcessDataActionEClass.getESuperTypes().add(this.getEventAction());
		userEClass.getESuperTypes().add(this.getPerformer());
		groupEClass.getESuperTypes().add(this.getPerformer());
		workQueueEClass.getESuperTypes().add(this.getPerformer());
		// WfmBeginActivity inherits all 22 Activity features; its own two features come after them
		// in its full feature list.
		wfmBeginActivityEClass.getESuperTypes().add(this.getActivity());

		// Initialize classes and features; add operations and parameters
		initEClass(activityEClass, Activity.class, "Activity", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower and upper bounds 1 and 1 make name required, single-valued and plain EString.
		initEAttribute(getActivity_Name(), ecorePackage.getEString(), "name", null, 1, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal is resolved against the literal strings of the ActivityType enum
		// filled in later in this method, so it must match one of them exactly.
		initEAttribute(getActivity_ActivityType(), this.getActivityType(), "activityType", "STEP", 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivity_Description(), ecorePackage.getEString(), "description", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivity_Priority(), this.getPriority(), "priority", "Low", 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// IS_COMPOSITE makes the trigger contained by the activity: it is deleted and saved with
		// it and can have only one container.
		initEReference(getActivity_Trigger(), this.getTrigger(), null, "trigger", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivity_Transition(), this.getTransition(), null, "transition", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Upper bound -1 means unbounded, so timers is a list of contained TimerEvent objects.
		initEReference(getActivity_Timers(), this.getTimerEvent(), null, "timers", null, 0, -1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Makes a timer's name its key within this reference, so EMF can identify a contained
		// timer by name, for example in URI fragments; the template and group timers set no key.
		getActivity_Timers().getEKeys().add(this.getTimerEvent_Name());
		initEReference(getActivity_Calendar(), this.getCalendar(), null, "calendar", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The UI info type comes from the ui package, one reason that package is created before
		// this phase.
		initEReference(getActivity_Uiinfo(), theUiPackage.getActivityUIInfo(), null, "uiinfo", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The target is the map-entry class initialized below with Map.Entry, so EMF presents this
		// list as a map from EventType to email template.
		initEReference(getActivity_EMailTemplateMap(), this.getEventTypeToEMailTemplateMapEntry(), null, "eMailTemplateMap", null, 0, -1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivity_PerformerConfig(), this.getPerformerConfiguration(), null, "performerConfig", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Not contained and resolving proxies: the activity only points at a package that may live
		// in another resource, loaded on first access.
		initEReference(getActivity_AutoLaunchPackage(), theProcessPackage.getPackage(), null, "autoLaunchPackage", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivity_PackageCharacteristics(), theProcessPackage.getPackageCharacteristicMap(), null, "packageCharacteristics", null, 0, -1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivity_VariableCharacteristics(), theProcessPackage.getVariableCharacteristicMap(), null, "variableCharacteristics", null, 0, -1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivity_TaskName(), ecorePackage.getEString(), "taskName", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivity_TaskInstructions(), ecorePackage.getEString(), "taskInstructions", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivity_TaskForm(), theCommonPackage.getExternalReference(), null, "taskForm", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The opposite is SequenceFlow.to, so setting a flow's to end to activity A also adds that
		// flow to A.sourceFlows, and EMF keeps both ends in sync.
		initEReference(getActivity_SourceFlows(), theProcessPackage.getSequenceFlow(), theProcessPackage.getSequenceFlow_To(), "sourceFlows", null, 0, -1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Paired with SequenceFlow.from: a flow whose from end is A appears in A.destFlows.
		initEReference(getActivity_DestFlows(), theProcessPackage.getSequenceFlow(), theProcessPackage.getSequenceFlow_From(), "destFlows", null, 0, -1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Opposite of Process.activities and does not resolve proxies; setting either side updates
		// the other.
		initEReference(getActivity_ParentProcess(), theProcessPackage.getProcess(), theProcessPackage.getProcess_Activities(), "parentProcess", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Opposite of ActivityGroup.activities, which itself points back here, so adding an
		// activity to a group sets its parentGroup.
		initEReference(getActivity_ParentGroup(), this.getActivityGroup(), this.getActivityGroup_Activities(), "parentGroup", null, 0, 1, Activity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// IS_TRANSIENT keeps storageId out of saved models; it lives only in memory.
		initEAttribute(getActivity_StorageId(), ecorePackage.getEString(), "storageId", null, 0, 1, Activity.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(activityTemplateEClass, ActivityTemplate.class, "ActivityTemplate", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Required name, as on Activity and ActivityGroup.
		initEAttribute(getActivityTemplate_Name(), ecorePackage.getEString(), "name", null, 1, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivityTemplate_StorageId(), ecorePackage.getEString(), "storageId", null, 0, 1, ActivityTemplate.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivityTemplate_Description(), ecorePackage.getEString(), "description", null, 0, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Transient like storageId, so definitionState is never written when a template is saved.
		initEAttribute(getActivityTemplate_DefinitionState(), theCommonPackage.getDefinitionState(), "definitionState", null, 0, 1, ActivityTemplate.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityTemplate_Trigger(), this.getTrigger(), null, "trigger", null, 0, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unlike Activity's timers, no key attribute is set on this reference.
		initEReference(getActivityTemplate_Timers(), this.getTimerEvent(), null, "timers", null, 0, -1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityTemplate_Calendar(), this.getCalendar(), null, "calendar", null, 0, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityTemplate_EMailTemplateMap(), this.getEventTypeToEMailTemplateMapEntry(), null, "eMailTemplateMap", null, 0, -1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityTemplate_PerformerConfig(), this.getPerformerConfiguration(), null, "performerConfig", null, 0, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivityTemplate_TaskName(), ecorePackage.getEString(), "taskName", null, 0, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivityTemplate_TaskInstructions(), ecorePackage.getEString(), "taskInstructions", null, 0, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityTemplate_TaskForm(), theCommonPackage.getExternalReference(), null, "taskForm", null, 0, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Templates use their own UI info class from the ui package, not the one activities use.
		initEReference(getActivityTemplate_Uiinfo(), theUiPackage.getActivityTemplateUIInfo(), null, "uiinfo", null, 0, 1, ActivityTemplate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Groups have no performer or trigger; they hold timers, notes and links to activities.
		initEClass(activityGroupEClass, ActivityGroup.class, "ActivityGroup", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getActivityGroup_Name(), ecorePackage.getEString(), "name", null, 1, 1, ActivityGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityGroup_Timers(), this.getTimerEvent(), null, "timers", null, 0, -1, ActivityGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Not containment: activities keep their own container, and the group only links to them
		// through this two-way reference.
		initEReference(getActivityGroup_Activities(), this.getActivity(), this.getActivity_ParentGroup(), "activities", null, 0, -1, ActivityGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityGroup_Uiinfo(), theUiPackage.getActivityGroupUIInfo(), null, "uiinfo", null, 0, 1, ActivityGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Two-way with Note.parentGroup in the process package, and not containment.
		initEReference(getActivityGroup_Notes(), theProcessPackage.getNote(), theProcessPackage.getNote_ParentGroup(), "notes", null, 0, -1, ActivityGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivityGroup_StorageId(), ecorePackage.getEString(), "storageId", null, 0, 1, ActivityGroup.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Opposite of Process.activityGroups, with no proxy resolution, the same as
		// Activity.parentProcess.
		initEReference(getActivityGroup_ParentProcess(), theProcessPackage.getProcess(), theProcessPackage.getProcess_ActivityGroups(), "parentProcess", null, 0, 1, ActivityGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityGroup_EMailTemplateMap(), this.getEventTypeToEMailTemplateMapEntry(), null, "eMailTemplateMap", null, 0, -1, ActivityGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(triggerEClass, Trigger.class, "Trigger", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The default literal is parsed as an int, so a new trigger reports -1 until set.
		initEAttribute(getTrigger_NumOfInputFlows(), ecorePackage.getEInt(), "numOfInputFlows", "-1", 0, 1, Trigger.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTrigger_ExpectedEventName(), ecorePackage.getEString(), "expectedEventName", null, 0, 1, Trigger.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// No default literal, so the EBoolean default false applies.
		initEAttribute(getTrigger_CanRunMultipleTimes(), ecorePackage.getEBoolean(), "canRunMultipleTimes", null, 0, 1, Trigger.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract and an interface, so the factory cannot make instances; only subclasses can be
		// created.
		initEClass(performerConfigurationEClass, PerformerConfiguration.class, "PerformerConfiguration", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(manualPerformerConfigurationEClass, ManualPerformerConfiguration.class, "ManualPerformerConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 makes a performer list mandatory for manual configurations.
		initEReference(getManualPerformerConfiguration_PerformerList(), this.getPerformerList(), null, "performerList", null, 1, 1, ManualPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getManualPerformerConfiguration_PerformerOperation(), this.getPerformerOperation(), null, "performerOperation", null, 0, 1, ManualPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getManualPerformerConfiguration_OldStyleActivityDef(), this.getActivityDefinitionContainer(), null, "oldStyleActivityDef", null, 0, 1, ManualPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract too; its concrete subclasses are the outbound and two inbound configurations.
		initEClass(systemPerformerConfigurationEClass, SystemPerformerConfiguration.class, "SystemPerformerConfiguration", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Contained service definition container from the process package, inherited by every
		// subclass.
		initEReference(getSystemPerformerConfiguration_ServiceDefinitionContainer(), theProcessPackage.getServiceDefinitionContainer(), null, "serviceDefinitionContainer", null, 0, 1, SystemPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(outboundPerformerConfigurationEClass, OutboundPerformerConfiguration.class, "OutboundPerformerConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Typed by User, not Performer, so groups and work queues cannot fill this required
		// reference.
		initEReference(getOutboundPerformerConfiguration_Performer(), this.getUser(), null, "performer", null, 1, 1, OutboundPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOutboundPerformerConfiguration_Method(), theCommonPackage.getExternalReference(), null, "method", null, 0, 1, OutboundPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOutboundPerformerConfiguration_SaveExectionResults(), ecorePackage.getEBoolean(), "saveExectionResults", null, 0, 1, OutboundPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Plain int with no default literal, so it starts at zero.
		initEAttribute(getOutboundPerformerConfiguration_Timeout(), ecorePackage.getEInt(), "timeout", null, 0, 1, OutboundPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOutboundPerformerConfiguration_MethodFailure(), this.getMethodFailureOptions(), null, "methodFailure", null, 0, 1, OutboundPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOutboundPerformerConfiguration_OldStyleActivityDef(), this.getActivityDefinitionContainer(), null, "oldStyleActivityDef", null, 0, 1, OutboundPerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(inboundInitiatePerformerConfigurationEClass, InboundInitiatePerformerConfiguration.class, "InboundInitiatePerformerConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(defaultInitiatePerformerConfigurationEClass, DefaultInitiatePerformerConfiguration.class, "DefaultInitiatePerformerConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Same performer list type as the manual configuration, but optional here.
		initEReference(getDefaultInitiatePerformerConfiguration_PerformerList(), this.getPerformerList(), null, "performerList", null, 0, 1, DefaultInitiatePerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDefaultInitiatePerformerConfiguration_PerformerOperation(), this.getPerformerOperation(), null, "performerOperation", null, 0, 1, DefaultInitiatePerformerConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(inboundStepPerformerConfigurationEClass, InboundStepPerformerConfiguration.class, "InboundStepPerformerConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(activityDefinitionContainerEClass, ActivityDefinitionContainer.class, "ActivityDefinitionContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Typed by the custom data type, so values go through the factory's string conversion when
		// saved or loaded.
		initEAttribute(getActivityDefinitionContainer_ActivityDefinition(), this.getActivityDefinition(), "activityDefinition", "", 0, 1, ActivityDefinitionContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// A modeled operation with null return type, so it is void; listed in the meta-model with
		// the two parameters below.
		EOperation op = addEOperation(activityDefinitionContainerEClass, null, "setActivityDefinition", 0, 1, IS_UNIQUE, IS_ORDERED);
		// Upper bound -1: the first parameter is a list of external references.
		addEParameter(op, theCommonPackage.getExternalReference(), "externalRefs", 0, -1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getActivityDefinition(), "activityDefinition", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(methodFailureOptionsEClass, MethodFailureOptions.class, "MethodFailureOptions", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMethodFailureOptions_RetryInterval(), ecorePackage.getEInt(), "retryInterval", null, 0, 1, MethodFailureOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMethodFailureOptions_MaxRetry(), ecorePackage.getEInt(), "maxRetry", null, 0, 1, MethodFailureOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Enum-typed with no default literal, so EMF falls back to the enum's first literal, here
		// STOP, as added below.
		initEAttribute(getMethodFailureOptions_Action(), this.getFailureAction(), "action", null, 0, 1, MethodFailureOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(performerOperationEClass, PerformerOperation.class, "PerformerOperation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPerformerOperation_CanDelegateWork(), ecorePackage.getEBoolean(), "canDelegateWork", null, 0, 1, PerformerOperation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This default literal has to match a DelegationFailureOptions literal string exactly for
		// EMF to resolve it.
		initEAttribute(getPerformerOperation_DelegationFailureOption(), this.getDelegationFailureOptions(), "delegationFailureOption", "WorkflowSupervisor", 0, 1, PerformerOperation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPerformerOperation_CanSomeoneRepeatThisActivity(), ecorePackage.getEBoolean(), "canSomeoneRepeatThisActivity", null, 0, 1, PerformerOperation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPerformerOperation_SignOffRequired(), ecorePackage.getEBoolean(), "signOffRequired", null, 0, 1, PerformerOperation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract interface, so only the three transition subclasses can be instantiated.
		initEClass(transitionEClass, Transition.class, "Transition", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(allFlowsTransitionEClass, AllFlowsTransition.class, "AllFlowsTransition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Defaults to 0 here, while the same-named attribute on PerformerChoosenTransition
		// defaults to -1.
		initEAttribute(getAllFlowsTransition_MinNumOfPerformersToCompleteTask(), ecorePackage.getEInt(), "minNumOfPerformersToCompleteTask", "0", 0, 1, AllFlowsTransition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(performerChoosenTransitionEClass, PerformerChoosenTransition.class, "PerformerChoosenTransition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A new performer-chosen transition reports -1 for this count until set.
		initEAttribute(getPerformerChoosenTransition_MinNumOfPerformersToCompleteTask(), ecorePackage.getEInt(), "minNumOfPerformersToCompleteTask", "-1", 0, 1, PerformerChoosenTransition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPerformerChoosenTransition_MaxNumOfSelectableActivities(), ecorePackage.getEInt(), "maxNumOfSelectableActivities", null, 0, 1, PerformerChoosenTransition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// No default literal, so the first ManualTransitionType literal, ALL, is used.
		initEAttribute(getPerformerChoosenTransition_TransitionType(), this.getManualTransitionType(), "transitionType", null, 0, 1, PerformerChoosenTransition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(conditionalTransitionEClass, ConditionalTransition.class, "ConditionalTransition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1: a conditional transition needs one contained resolver from the common
		// package.
		initEReference(getConditionalTransition_Resolver(), theCommonPackage.getConditionalResolutionConfig(), null, "resolver", null, 1, 1, ConditionalTransition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(timerEventEClass, TimerEvent.class, "TimerEvent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTimerEvent_Name(), ecorePackage.getEString(), "name", null, 0, 1, TimerEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTimerEvent_TimerType(), this.getTimerType(), "timerType", null, 0, 1, TimerEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Bounds 1 and -1: at least one action, no upper limit, each contained by the timer.
		initEReference(getTimerEvent_Action(), this.getEventAction(), null, "action", null, 1, -1, TimerEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// ELong, so the duration is a long.
		initEAttribute(getTimerEvent_Duration(), ecorePackage.getELong(), "duration", null, 0, 1, TimerEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Explicit "false" literal, the same value the EBoolean default would give.
		initEAttribute(getTimerEvent_Repeat(), ecorePackage.getEBoolean(), "repeat", "false", 0, 1, TimerEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Map.Entry as instance class with key and value features makes EMF treat this class as a
		// map entry, which is why no generated interface is used.
		initEClass(eventTypeToEMailTemplateMapEntryEClass, Map.Entry.class, "EventTypeToEMailTemplateMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		// Enum-typed key; an event type is used to look up a template in the map.
		initEAttribute(getEventTypeToEMailTemplateMapEntry_Key(), this.getEventType(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEventTypeToEMailTemplateMapEntry_Value(), theProcessPackage.getEMailTemplate(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract interface; the six concrete actions supply the content.
		initEClass(eventActionEClass, EventAction.class, "EventAction", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(startProcessActionEClass, StartProcessAction.class, "StartProcessAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The process to start is held as a contained external reference, not as a direct model
		// link.
		initEReference(getStartProcessAction_Process(), theCommonPackage.getExternalReference(), null, "process", null, 0, 1, StartProcessAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(invokeMethodActionEClass, InvokeMethodAction.class, "InvokeMethodAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getInvokeMethodAction_Method(), theCommonPackage.getExternalReference(), null, "method", null, 0, 1, InvokeMethodAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getInvokeMethodAction_SaveResult(), ecorePackage.getEBoolean(), "saveResult", null, 0, 1, InvokeMethodAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(sendNotificationActionEClass, SendNotificationAction.class, "SendNotificationAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one contained performer; upper bound -1 allows any number.
		initEReference(getSendNotificationAction_Users(), this.getPerformer(), null, "users", null, 1, -1, SendNotificationAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSendNotificationAction_EmailTemplate(), theProcessPackage.getEMailTemplate(), null, "emailTemplate", null, 0, 1, SendNotificationAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(delegateTaskActionEClass, DelegateTaskAction.class, "DelegateTaskAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Exactly one contained performer is required.
		initEReference(getDelegateTaskAction_Performer(), this.getPerformer(), null, "performer", null, 1, 1, DelegateTaskAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(completeTaskActionEClass, CompleteTaskAction.class, "CompleteTaskAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(updateProcessDataActionEClass, UpdateProcessDataAction.class, "UpdateProcessDataAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Contained data leaf node from the process package; the new value is kept as a plain
		// string.
		initEReference(getUpdateProcessDataAction_DataLeafNode(), theProcessPackage.getDataLeafNode(), null, "dataLeafNode", null, 0, 1, UpdateProcessDataAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUpdateProcessDataAction_NewValue(), ecorePackage.getEString(), "newValue", null, 0, 1, UpdateProcessDataAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(performerListEClass, PerformerList.class, "PerformerList", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// At least one performer, contained by the list.
		initEReference(getPerformerList_Performers(), this.getPerformer(), null, "performers", null, 1, -1, PerformerList.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Required and defaulting to the Parallel literal, which must match an AssignmentPolicy
		// literal string.
		initEAttribute(getPerformerList_AssignmentPolicy(), this.getAssignmentPolicy(), "assignmentPolicy", "Parallel", 1, 1, PerformerList.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(performerEClass, Performer.class, "Performer", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Required and contained, inherited by User, Group and WorkQueue.
		initEReference(getPerformer_DataResolutionConfig(), theCommonPackage.getDataResolutionConfig(), null, "dataResolutionConfig", null, 1, 1, Performer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(userEClass, User.class, "User", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(groupEClass, Group.class, "Group", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// No default literal, so the first GroupPolicy literal, ALL, applies.
		initEAttribute(getGroup_Policy(), this.getGroupPolicy(), "policy", null, 0, 1, Group.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(workQueueEClass, WorkQueue.class, "WorkQueue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getWorkQueue_TaskPriorityModule(), theCommonPackage.getExternalReference(), null, "taskPriorityModule", null, 0, 1, WorkQueue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Same ServiceDefinitionContainer type that SystemPerformerConfiguration contains.
		initEReference(getWorkQueue_SkillSetServiceDefContainer(), theProcessPackage.getServiceDefinitionContainer(), null, "skillSetServiceDefContainer", null, 0, 1, WorkQueue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(calendarEClass, Calendar.class, "Calendar", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Enum-typed with no default literal, so the first CalendarFlag literal, SPECIFIC,
		// applies.
		initEAttribute(getCalendar_Flag(), this.getCalendarFlag(), "flag", null, 0, 1, Calendar.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCalendar_Calendar(), theCommonPackage.getExternalReference(), null, "calendar", null, 0, 1, Calendar.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wfmBeginActivityEClass, WfmBeginActivity.class, "WfmBeginActivity", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getWfmBeginActivity_InputPkgCharacteristics(), theProcessPackage.getPackageCharacteristicMap(), null, "inputPkgCharacteristics", null, 0, -1, WfmBeginActivity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Plain string attribute, the last of WfmBeginActivity's own features.
		initEAttribute(getWfmBeginActivity_InitActInputPort(), ecorePackage.getEString(), "initActInputPort", null, 0, 1, WfmBeginActivity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(activityTypeEEnum, ActivityType.class, "ActivityType");
		// addEEnumLiteral takes an Enumerator; the cast through Object compiles whatever the
		// constant's static type and leaves the check to run time, where a constant that is no
		// Enumerator throws ClassCastException.
		addEEnumLiteral(activityTypeEEnum, (Enumerator) (Object) ActivityType.STEP);
		addEEnumLiteral(activityTypeEEnum, (Enumerator) (Object) ActivityType.INITIATE);
		addEEnumLiteral(activityTypeEEnum, (Enumerator) (Object) ActivityType.BEGIN);
		addEEnumLiteral(activityTypeEEnum, (Enumerator) (Object) ActivityType.END);
		addEEnumLiteral(activityTypeEEnum, (Enumerator) (Object) ActivityType.EXCEPTION);

		initEEnum(resolveTypeEEnum, ResolveType.class, "ResolveType");
		// The order of these calls fixes each enum's literal order, and so which literal comes
		// first and acts as the default.
		addEEnumLiteral(resolveTypeEEnum, ResolveType.NORMAL);
		addEEnumLiteral(resolveTypeEEnum, ResolveType.PACKAGE_ALIAS);
		addEEnumLiteral(resolveTypeEEnum, ResolveType.USER_OR_GROUP_ALIAS);

		initEEnum(controlFlagEEnum, ControlFlag.class, "ControlFlag");
		addEEnumLiteral(controlFlagEEnum, ControlFlag.TASK_ASSIGNEDTO_SUPERVISOR);
		addEEnumLiteral(controlFlagEEnum, ControlFlag.TASK_ASSIGNED_TO_ORIGINAL_PERFORMER);

		initEEnum(priorityEEnum, Priority.class, "Priority");
		// Priority literals go in as LOW, MEDIUM, HIGH, DYNAMIC; the Activity priority default
		// literal must name one of them.
		addEEnumLiteral(priorityEEnum, Priority.LOW);
		addEEnumLiteral(priorityEEnum, Priority.MEDIUM);
		addEEnumLiteral(priorityEEnum, Priority.HIGH);
		addEEnumLiteral(priorityEEnum, Priority.DYNAMIC);

		initEEnum(failureActionEEnum, FailureAction.class, "FailureAction");
		// Same double cast as for ActivityType; STOP, added first, is the default for
		// MethodFailureOptions.action.
		addEEnumLiteral(failureActionEEnum, (Enumerator) (Object) FailureAction.STOP);
		addEEnumLiteral(failureActionEEnum, (Enumerator) (Object) FailureAction.CONTINUE);
		addEEnumLiteral(failureActionEEnum, (Enumerator) (Object) FailureAction.TERMINATE);

		initEEnum(delegationFailureOptionsEEnum, DelegationFailureOptions.class, "DelegationFailureOptions");
		// Two literals; the delegationFailureOption default literal must match one of their
		// literal strings.
		addEEnumLiteral(delegationFailureOptionsEEnum, DelegationFailureOptions.ASSIGN_TO_ORIGINAL_PERFORMER);
		addEEnumLiteral(delegationFailureOptionsEEnum, DelegationFailureOptions.ASSIGN_TO_WORKFLOW_SUPERVISOR);

		initEEnum(manualTransitionTypeEEnum, ManualTransitionType.class, "ManualTransitionType");
		// ALL, added first, is the default used by PerformerChoosenTransition.transitionType.
		addEEnumLiteral(manualTransitionTypeEEnum, ManualTransitionType.ALL);
		addEEnumLiteral(manualTransitionTypeEEnum, ManualTransitionType.ONLY_REJECT);
		addEEnumLiteral(manualTransitionTypeEEnum, ManualTransitionType.ONLY_FORWARD);
		addEEnumLiteral(manualTransitionTypeEEnum, ManualTransitionType.ANY_REJECT);
		addEEnumLiteral(manualTransitionTypeEEnum, ManualTransitionType.ANY_FORWARD);

		initEEnum(eventTypeEEnum, EventType.class, "EventType");
		// These are the keys allowed in the event-type-to-email-template maps.
		addEEnumLiteral(eventTypeEEnum, EventType.PRE_TIMER_EXPIRED);
		addEEnumLiteral(eventTypeEEnum, EventType.POST_TIMER_EXPIRED);
		addEEnumLiteral(eventTypeEEnum, EventType.ACTIVITY_INSTANCE_STATE_CHANGED);
		addEEnumLiteral(eventTypeEEnum, EventType.WORKITEM_STARTED);
		addEEnumLiteral(eventTypeEEnum, EventType.WORKITEM_DELEGATED);

		initEEnum(timerTypeEEnum, TimerType.class, "TimerType");
		// Two literals; TimerEvent.timerType defaults to PRE_TIMER, the first.
		addEEnumLiteral(timerTypeEEnum, TimerType.PRE_TIMER);
		addEEnumLiteral(timerTypeEEnum, TimerType.POST_TIMER);

		initEEnum(groupPolicyEEnum, GroupPolicy.class, "GroupPolicy");
		addEEnumLiteral(groupPolicyEEnum, GroupPolicy.ALL);
		addEEnumLiteral(groupPolicyEEnum, GroupPolicy.ANY);
		addEEnumLiteral(groupPolicyEEnum, GroupPolicy.LEAST_LOADED);

		initEEnum(assignmentPolicyEEnum, AssignmentPolicy.class, "AssignmentPolicy");
		addEEnumLiteral(assignmentPolicyEEnum, AssignmentPolicy.NOT_APPLICABLE);
		// PARALLEL is the second literal, yet it is the PerformerList default through its literal
		// string rather than its position.
		addEEnumLiteral(assignmentPolicyEEnum, AssignmentPolicy.PARALLEL);
		addEEnumLiteral(assignmentPolicyEEnum, AssignmentPolicy.SEQUENTIAL);

		initEEnum(calendarFlagEEnum, CalendarFlag.class, "CalendarFlag");
		addEEnumLiteral(calendarFlagEEnum, CalendarFlag.SPECIFIC);
		addEEnumLiteral(calendarFlagEEnum, CalendarFlag.PERFORMER);
		addEEnumLiteral(calendarFlagEEnum, CalendarFlag.PROCESS);

		// Initialize data types
		initEDataType(activityDefinitionEDataType, ActivityDefinition.class, "ActivityDefinition", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://seldevia.com/bpm1.x/activity");

		// Create annotations
		createEcoreAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http://www.eclipse.org/emf/2002/Ecore</b>.
	 */
	protected void createEcoreAnnotations()
	{
		// The Ecore annotation source, under which EMF reads the "constraints" key as a
		// space-separated list of constraint names.
		String source = "http://www.eclipse.org/emf/2002/Ecore";
		// Four names for Activity, split on spaces: ValidLinks, ValidVariableCharacteristics,
		// ValidTaskName and ValidTaskInstructions.
		addAnnotation(activityEClass, source, new String[] { "constraints",
				"ValidLinks ValidVariableCharacteristics ValidTaskName ValidTaskInstructions" });
		// Set on the abstract system configuration rather than on each of its three subclasses.
		addAnnotation(systemPerformerConfigurationEClass, source, new String[] { "constraints", "ValidServiceDefinition" });
		// The same constraint name ValidMethod also appears on InvokeMethodAction, but each
		// annotation belongs to its own class.
		addAnnotation(outboundPerformerConfigurationEClass, source, new String[] { "constraints", "ValidMethod" });
		// Names the one constraint for the container of the ActivityDefinition data type.
		addAnnotation(activityDefinitionContainerEClass, source, new String[] { "constraints", "ValidActivityDefinition" });
		// Only ConditionalTransition carries a constraint among the three transition classes.
		addAnnotation(conditionalTransitionEClass, source, new String[] { "constraints", "ValidTransition" });
		// Set on the abstract EventAction base, not on its six subclasses one by one.
		addAnnotation(eventActionEClass, source, new String[] { "constraints", "ValidAction" });
		// StartProcessAction gets its own constraint in addition to the one on its EventAction
		// supertype.
		addAnnotation(startProcessActionEClass, source, new String[] { "constraints", "ValidProcess" });
		addAnnotation(invokeMethodActionEClass, source, new String[] { "constraints", "ValidMethod" });
		// Set on the abstract Performer base, the last annotation added; no other classifier in
		// this package gets one.
		addAnnotation(performerEClass, source, new String[] { "constraints", "ValidPerformerResolution" });
	}

} //ActivityPackageImpl
