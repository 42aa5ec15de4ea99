package com.seldevia.bpm.model.factory;

import com.seldevia.bpm.model.ModelInitializer;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.AllFlowsTransition;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.CalendarFlag;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.EventAction;
import com.seldevia.bpm.model.activity.Group;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.MethodFailureOptions;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DQLResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.InternalReference;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.ParameterizableDocumentumReference;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.PackageSchema;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;
import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.ProcessUIInfo;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

import java.util.List;

/**
 * An Interface used to create various workflow model objects in memory and for
 * their updation
 * 
 * 
 */
public interface ModelFactory {

	/**
	 * This is a single shared factory, resolved on first use from ModelInitializer.
	 */
	public static final ModelFactory INSTANCE = ModelInitializer.initFactory();

	public DocumentumReference createDocumentumReference(String repositoryName, String objectId);

	public DocumentumReference createDocumentumReference(DocumentumReference template);

	public ParameterizableDocumentumReference createParameterizableDocumentumReference(String repositoryName, String objectId,
			String typeName, String versionLabel, String objectName);

	/*
	 * Create various model objects
	 */

	/**
	 * Adds a new generic sequence flow from source activity to target activity
	 * 
	 * @param receivingProcess
	 *            Process to create flow in
	 * @param source
	 *            Source activity instance
	 * @param target
	 *            Target activity instance
	 * @return New SequenceFlow instance
	 */
	public SequenceFlow createSequenceFlowInProcess(Process receivingProcess, Activity source, Activity target);

	/**
	 * Adds a new generic sequence flow from source activity template to target
	 * activity template
	 * 
	 * @param source
	 *            Source activity instance
	 * @param target
	 *            Target activity instance
	 * @return New SequenceFlow instance
	 */
	public SequenceFlow createSequenceFlow(Activity source, Activity target);

	/**
	 * Creates empty sequence flow instance
	 * 
	 * @return New SequenceFlow instance
	 */
	public SequenceFlow createEmptySequenceFlow();

	/**
	 * Creates new sequence flow object with information copied from passed in
	 * parameter
	 * 
	 * @param template
	 *            template containing information to clone
	 * @return new sequence flow object
	 */
	public SequenceFlow createSequenceFlow(SequenceFlow template);

	/**
	 * creates Sequence flow with default settings for UI info objects
	 * 
	 * @return new sequence flow object
	 */
	public SequenceFlowUIInfo createSequenceFlowUiInfo();

	/**
	 * These overloads with a process attach the new activity to receivingProcess. The one-argument
	 * form attaches it to none.
	 */
	public Activity createManualActivity(Process receivingProcess, String activityName);

	public Activity createDefaultInitiateActivity(Process receivingProcess, String activityName);

	public Activity createAutomaticActivity(Process receivingProcess, String activityName);

	public Activity createManualActivity(String activityName);

	/**
	 * Creates a default text object used by processes and activity UI objects
	 * 
	 * @return new text style object
	 */
	public TextStyle createTextStyle();

	public ProcessUIInfo createProcessUIInfo();

	public ActivityUIInfo createActivityUIInfo();

	/**
	 * Instead of shipping a blank instance of manual performer out it can be
	 * natural choice to put some values by default when created and ready for
	 * use to performer
	 * 
	 * @return new configuration instance
	 */
	public ManualPerformerConfiguration createDefaultManualPerformerConfiguration();

	public SystemPerformerConfiguration createSystemPerformerConfiguration();

	public OutboundPerformerConfiguration createOutboundPerformerConfiguration();

	/**
	 * Create Supervisor Performer instance for use in activity
	 */
	public User createSupervisor();

	/**
	 * Create Repository Owner Performer instance for use in activity
	 */
	public User createRepoOwner();

	/**
	 * Create Previous Activity Performer instance for use in activity
	 */
	public User createPreviousActivitysPerformer();

	/**
	 * Create Empty group to be assigned to activity
	 */
	public Group createGroupPerformer();

	/**
	 * Create Empty work queue to be assigned to activity
	 */
	public WorkQueue createBlankWorkQueuePerformer();

	/**
	 * Used internally
	 * 
	 * @param receivingProcess
	 * @param activityTemplate
	 * @param activityName
	 * @return
	 */
	public Activity createActivity(Process receivingProcess, ActivityTemplate activityTemplate, String activityName);

	/**
	 * The cloneFrom activity supplies the settings, and templateName names the result.
	 */
	public ActivityTemplate createActivityTemplate(Activity cloneFrom, String templateName);

	public Activity createActivity(Process toReceive, Activity cloneFrom);

	public ActivityTemplate createActivityTemplate(String templateName);

	public ActivityTemplate createActivityTemplate(ActivityTemplate cloneFrom);

	/*
	 * Variable & Package for Process
	 */
	public PackageSchema createPackageSchema();

	/**
	 * Used to create simple variable represented by Variable object
	 * 
	 * @param name
	 * @param primitiveType
	 * @return new instance of variable
	 */
	public Variable createVariable(String name, IDfPrimitiveType primitiveType);

	/**
	 * Used to create complex variable represented by Variable object
	 * 
	 * @param name
	 * @param type
	 * @return new instance of variable
	 */
	public Variable createVariable(String name, String type);

	/**
	 * Used to create Package represented by Package object
	 * 
	 * @param name
	 * @param type
	 * @return new instance of package
	 */
	public Package createPackage(String name, String type);

	public PackageCharacteristics createPackageCharacteristics(boolean readOnly, boolean visible, boolean multiValued, String defaultValue,
			String constraint, boolean required);

	/**
	 * Clone package characteristic object
	 * 
	 * @param template
	 * @return PackageCharacteristics object
	 */
	public PackageCharacteristics createPackageCharacteristics(PackageCharacteristics template);

	public VariableCharacteristics createVariableCharacteristics(boolean readOnly, boolean required);

	public VariableCharacteristics createVariableCharacteristics(VariableCharacteristics variableCharacteristics);

	public ProcessParameter createProcessParameter(String name, String constraint, IDfPrimitiveType paramType, String defaultValue);

	public Process createProcess();

	/**
	 * dueIn is taken as given. The calendar is named by calendarId.
	 */
	public TimerEvent createTimerEvent(String calendarId, int dueIn, TimerType type);

	public EventAction createEventAction(String name);

	public UpdateProcessDataAction createUpdateProcessDataAction();

	public SendNotificationAction createSendNotificationAction(List<Performer> performers);

	public Color createColor(java.awt.Color awtColor);

	public Point createPoint();

	/*
	 * Create and Delete work note
	 */
	public Note createNote(Process receivingProcess, String content);

	/**
	 * Clone note parameters for a given receiving process
	 * 
	 * @param template
	 *            work note containing information to clone
	 * @param receivingProcess
	 *            process to associate new work note with
	 * @return new note
	 */
	public Note createNote(Process receivingProcess, Note template, String content);

	public void removeActivity(Activity activityToRemove);

	public void removeActivityGroup(ActivityGroup activityGroup);

	public void removeNote(Note noteToRemove);

	/**
	 * Create and return new variable with default settings given the data type
	 * 
	 * @param attributeName
	 * @param dataType
	 * @return new simple variable
	 */
	public SimpleVariable createSimpleVariable(String attributeName, IDfPrimitiveType dataType);

	/**
	 * Create and return new variable with default settings given the data type
	 * 
	 * @param attributeName
	 * @param docbaseMappingName
	 * @return new complex variable
	 */
	public ComplexVariable createComplexVariable(String attributeName, String docbaseMappingName);

	public User createBlankSpecificUser();

	public User createSpecificUserWithProcessDataResolutionConfig();

	public ManualPerformerConfiguration createEmptyManualPerformerConfiguration();

	/**
	 * creates Activity group with default settings for UI info objects
	 * 
	 * 
	 * @return new activity group object
	 */
	public ActivityGroup createActivityGroupEx(Process receivingProcess, String name);

	/**
	 * used internally to create copy of ActivityGroup. As a result Process will
	 * not know about it. Its responsibility to set proper reference of this
	 * group by Activity object migration mechanism
	 * 
	 * @return new activity group object
	 */
	public ActivityGroup createActivityGroup(Process receivingProcess, String name);

	/**
	 * creates Activity group with default settings for UI info objects
	 * 
	 * @return new activity group object
	 */
	public ActivityGroup createActivityGroup(Process receivingProcess, ActivityGroup template);

	/**
	 * create activity group UI with default settings
	 * 
	 * @return New activity group UI object
	 */
	public ActivityGroupUIInfo createActivityGroupUIInfo();

	public AllFlowsTransition createAllFlowsTransition();

	public PerformerChoosenTransition createManualTransition();

	public ConditionalTransition createConditionalTransition();

	public InternalReferenceResolutionConfig createInternalReferenceResolutionConfig();

	public InternalReference createInternalReference();

	public EMailTemplate createEMailTemplate(String name);

	public ConditionStatement createConditionStatement();

	public DQLResolutionConfig createDQLDataResolutionConfig();

	public ExternalReferenceResolutionConfig createExternalReferenceResolutionConfig();

	public ProcessDataResolutionConfig createProcessDataResolutionConfig();

	public MethodFailureOptions createMethodFailureOptions();

	/**
	 * Add a Package Characteristics to activities without it
	 * 
	 * @param process
	 *            instance to traverse for activities
	 * @param pkg
	 *            To add to all activities without it
	 * @param characteristics
	 *            template copy of characteristic to set to newly added package
	 *            of activities
	 */
	public void addDefaultPackageCharacteristicsToActivities(Process process, Package pkg, PackageCharacteristics characteristics);

	/**
	 * Remove a Package Characteristics from all activities
	 * 
	 * @param process
	 *            instance to traverse for activities
	 * @param pkg
	 *            To remove from all activities
	 */
	public void removePackageCharacteristic(Process process, Package pkg);

	/**
	 * Add a Variable Characteristics to activities without it
	 * 
	 * @param process
	 *            instance to traverse for activities
	 * @param variable
	 *            To add to all activities without it
	 * @param characteristics
	 *            template copy of characteristic to set to newly added variable
	 *            of activities
	 */
	public void addDefaultPackageCharacteristicsToActivities(Process process, Variable variable, VariableCharacteristics characteristics);

	/**
	 * Remove a Package object from code table. For example if you have code
	 * table 'a', 'b', incoming coming in constructor is table item 'a' then
	 * this package is removed.
	 * 
	 * @param process
	 *            instance to traverse for activities
	 * @param pkg
	 *            To remove from all activities
	 */
	public void removePackage(Process process, Package pkg);

	/**
	 * Remove a Variable object from all activities of the process
	 * 
	 * @param process
	 *            instance to traverse for activities
	 * @param variableToRemove
	 *            To remove from all activities
	 */
	public void removeVariable(Process process, Variable variableToRemove);

	/**
	 * Add a Variable Characteristics to activities without it
	 * 
	 * @param process
	 *            instance to traverse for activities
	 * @param variable
	 *            To add to all activities without it
	 */
	public void addDefaultVariableCharacteristicsToActivities(Process process, Variable variable);

	/**
	 * The string argument is passed straight through to the new correlation set.
	 */
	public CorrelationSet createCorrelationSet(String string);

	public DataLeafNode createDataLeafNode();

	/**
	 * Removes a sequence flow from a process
	 * 
	 * @param flowToRemove
	 */
	public void removeSequenceFlow(SequenceFlow flowToRemove);

	public ServiceDefinitionContainer createServiceDefinitionContainer();

	public ActivityDefinitionContainer createActivityDefinitionContainer();

	public Calendar createCalendar(String id, CalendarFlag calendarType);

	public Group createBlankGroup();

	public WorkQueue createBlankWorkQueue();

	public User createBlankUser();

	public AliasSetResolutionConfig createAliasSetResolutionConfig();

	public ConditionalResolutionConfig createConditionalResolutionConfig();

	public PreviousActivityPerfomerChosenResolutionConfig createPreviousActivityPerfomerChosenResolutionConfig();

	public PredefinedResolutionConfig createPredefinedResolutionConfig();
}
