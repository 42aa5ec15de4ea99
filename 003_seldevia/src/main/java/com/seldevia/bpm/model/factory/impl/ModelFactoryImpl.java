/*
 * Builds, copies and removes process-model objects such as processes, activities, templates,
 * sequence flows, activity groups, notes, variables, packages, performers and resolution configs,
 * on top of the generated ActivityFactory, CommonFactory, ProcessFactory and UiFactory. Creation
 * methods fill in shared defaults: "Dialog" text styles, an outbound performer config whose
 * performer is the supervisor, an all-flows transition, and a trigger set to -1 input flows that
 * can run multiple times. Methods taking a Process add the new object to the matching list of that
 * process. Copy methods use EcoreUtil.copy and then clear storage ids or re-copy UI info.
 * Per-activity characteristics maps are kept in step when packages and variables are added or
 * removed, and element removal goes through EMFUtils.removeFromModel.
 */
package com.seldevia.bpm.model.factory.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.AllFlowsTransition;
import com.seldevia.bpm.model.activity.AssignmentPolicy;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.CalendarFlag;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.EventAction;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.FailureAction;
import com.seldevia.bpm.model.activity.Group;
import com.seldevia.bpm.model.activity.InboundInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.MethodFailureOptions;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.PerformerOperation;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.activity.impl.ActivityGroupImpl;
import com.seldevia.bpm.model.activity.impl.ActivityImpl;
import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DQLResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.InternalReference;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.ParameterizableDocumentumReference;
import com.seldevia.bpm.model.common.PerformerType;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.PackageSchema;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;
import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.ui.Alignment;
import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.FontStyle;
import com.seldevia.bpm.model.ui.Line;
import com.seldevia.bpm.model.ui.NotesUIInfo;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.ProcessUIInfo;
import com.seldevia.bpm.model.ui.Rectangle;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiFactory;
import com.seldevia.bpm.model.utils.EMFUtils;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bps.utils.StringUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Has no instance state beyond the static eINSTANCE field, so one instance can serve all callers;
 * results are either returned detached or appended to the Process passed in.
 */
public class ModelFactoryImpl implements ModelFactory {

	/**
	 * Instance of the factory.
	 */
	public static ModelFactory eINSTANCE = new ModelFactoryImpl();

	@Override
	public DocumentumReference createDocumentumReference(String type, String objId) {
		// Plain, non-parameterizable reference; see createDocumentumReferenceInternal for how an
		// empty id is handled.
		return createDocumentumReferenceInternal(type, objId, false);
	}

	/**
	 * Return a deep clone of the passed documentum reference object.
	 *
	 * @param reference
	 * @return the cloned reference
	 */
	public DocumentumReference createDocumentumReference(DocumentumReference reference) {
		// A null reference yields null instead of being passed on to EcoreUtil.copy.
		if (reference == null) {
			return null;
		}
		return EcoreUtil.copy(reference);
	}

	@Override
	public ParameterizableDocumentumReference createParameterizableDocumentumReference(final String name,
			String type, String description, String defaultValue, String objId) {
		// The cast holds because the internal builder creates a ParameterizableDocumentumReference
		// whenever its last argument is true.
		ParameterizableDocumentumReference docRef = (ParameterizableDocumentumReference) createDocumentumReferenceInternal(type,
				objId, true);
		docRef.setParameterName(name);
		docRef.setParameterDescription(description);
		docRef.setParameterDefaultValue(defaultValue);
		return docRef;
	}

	/**
	 * Shared builder for both reference kinds, so the object id and type rules stay the same for
	 * plain and parameterizable references.
	 */
	private DocumentumReference createDocumentumReferenceInternal(String type, String objId, boolean parameterizable) {
		DocumentumReference docRef;
		if (parameterizable) {
			docRef = CommonFactory.eINSTANCE.createParameterizableDocumentumReference();
		} else {
			docRef = CommonFactory.eINSTANCE.createDocumentumReference();
		}
		// An id of null or "" leaves the object id unset while the type is still written; for
		// example, ("dm_type", "") gives a reference that has a type but no object id.
		if (!StringUtils.isEmpty(objId)) {
			docRef.setObjectId(objId);
		}
		docRef.setDocumentumType(type);
		return docRef;
	}

	/**
	 * Creates a new sequence flow under the passed process model
	 *
	 * @param fromAct
	 *            The from activity
	 * @param toAct
	 *            The to activity
	 */
	@Override
	public SequenceFlow createSequenceFlowInProcess(com.seldevia.bpm.model.process.Process containedProcess,
			Activity fromAct, Activity toAct) {
		// The flow is fully built, with both ends and its UI info, before it is appended to the
		// process flows; containedProcess must not be null.
		SequenceFlow seqFlow = createSequenceFlow(fromAct, toAct);
		containedProcess.getFlows().add(seqFlow);
		return seqFlow;
	}

	public SequenceFlow createSequenceFlow(Activity fromAct, Activity toAct) {
		// Starts from a flow that already carries UI info, so setting the ends is the only step
		// left.
		SequenceFlow seqFlow = createEmptySequenceFlow();
		seqFlow.setFrom(fromAct);
		seqFlow.setTo(toAct);
		return seqFlow;
	}

	public SequenceFlow createEmptySequenceFlow() {
		SequenceFlow seqFlow = ProcessFactory.eINSTANCE.createSequenceFlow();

		SequenceFlowUIInfo uiInfo = UiFactory.eINSTANCE.createSequenceFlowUIInfo();
		// The source location index is 0 and the destination index is 1; createSequenceFlowUiInfo
		// leaves both unset.
		uiInfo.setSrcActivityLocIndex(0);
		uiInfo.setDestActivityLocIndex(1);

		// Label style is "Dialog", NORMAL, size 10, the same as in createSequenceFlowUiInfo;
		// change both together to keep new flows consistent.
		TextStyle txtStyle = UiFactory.eINSTANCE.createTextStyle();
		txtStyle.setFontName("Dialog");
		txtStyle.setFontStyle(FontStyle.NORMAL);
		txtStyle.setFontSize(10);

		Line line = UiFactory.eINSTANCE.createLine();

		uiInfo.setLabelStyle(txtStyle);
		uiInfo.setLine(line);

		seqFlow.setUiinfo(uiInfo);
		return seqFlow;
	}

	public SequenceFlow createSequenceFlow(SequenceFlow flow) {
		// Copies the whole flow, then sets a separate copy of the source UI info on the new flow
		// so it does not share the UI info object with the source.
		SequenceFlow newFlow = EcoreUtil.copy(flow);
		newFlow.setUiinfo(EcoreUtil.copy(flow.getUiinfo()));
		return newFlow;
	}

	/**
	 * Return a SequentFlowUIInfo.
	 *
	 * @return
	 */
	@Override
	public SequenceFlowUIInfo createSequenceFlowUiInfo() {
		// Same label style and empty Line as createEmptySequenceFlow, but without the source and
		// destination location indices.
		SequenceFlowUIInfo uiInfo = UiFactory.eINSTANCE.createSequenceFlowUIInfo();

		TextStyle txtStyle = UiFactory.eINSTANCE.createTextStyle();
		txtStyle.setFontName("Dialog");
		txtStyle.setFontStyle(FontStyle.NORMAL);
		txtStyle.setFontSize(10);

		Line line = UiFactory.eINSTANCE.createLine();

		uiInfo.setLabelStyle(txtStyle);
		uiInfo.setLine(line);

		return uiInfo;
	}

	public Activity createAutomaticActivity(com.seldevia.bpm.model.process.Process containedProcess, String actName) {
		// Builds a step activity with empty task name and instructions and fresh UI info, and
		// appends it to the process before the performer config, transition and trigger are filled
		// in.
		Activity act = ActivityFactory.eINSTANCE.createActivity();
		act.setTaskName("");
		act.setTaskInstructions("");
		act.setName(actName);
		ActivityUIInfo uiInfo = createActivityUIInfo();
		act.setUiinfo(uiInfo);

		containedProcess.getActivities().add(act);

		// by default the activity is outbound
		act.setPerformerConfig(createOutboundPerformerConfiguration());

		// default transition is all flow transition
		act.setTransition(ActivityFactory.eINSTANCE.createAllFlowsTransition());

		// by default trigger will be minimal one
		act.setTrigger(ActivityFactory.eINSTANCE.createTrigger());
		// The -1 input-flow count and canRunMultipleTimes=true are the same trigger defaults used
		// by every activity and template builder in this class.
		act.getTrigger().setNumOfInputFlows(-1);
		act.getTrigger().setCanRunMultipleTimes(true);
		act.setActivityType(ActivityType.STEP);
		return act;
	}

	public OutboundPerformerConfiguration createOutboundPerformerConfiguration() {
		// A performer resolved as the supervisor, with the STOP failure action, is the default for
		// automatic activities and for new templates.
		OutboundPerformerConfiguration outboundPerfConfig = ActivityFactory.eINSTANCE
				.createOutboundPerformerConfiguration();
		outboundPerfConfig.setPerformer(createSupervisor());
		MethodFailureOptions methodFailureOptions = ActivityFactory.eINSTANCE.createMethodFailureOptions();
		methodFailureOptions.setAction(FailureAction.STOP);
		outboundPerfConfig.setMethodFailure(methodFailureOptions);

		outboundPerfConfig.setTimeout(60);// default is 60 minutes
		return outboundPerfConfig;
	}

	public SystemPerformerConfiguration createSystemPerformerConfiguration() {
		// Returns the outbound defaults unchanged; this compiles only because
		// OutboundPerformerConfiguration is assignable to SystemPerformerConfiguration.
		return createOutboundPerformerConfiguration();
	}

	public Activity createManualActivity(com.seldevia.bpm.model.process.Process containedProcess, String actName) {
		// Builds the activity without a process first, then appends it, so both
		// createManualActivity overloads share the same defaults.
		Activity act = createManualActivity(actName);
		containedProcess.getActivities().add(act);
		return act;
	}

	@Override
	public Activity createDefaultInitiateActivity(com.seldevia.bpm.model.process.Process containedProcess,
			String actName) {
		// Only this method places an initiate activity in a process; the private builder leaves it
		// detached.
		Activity act = createInitiateActivity(actName);
		containedProcess.getActivities().add(act);
		return act;
	}

	/**
	 * Create INITIATE type of activity.
	 *
	 * @param actName
	 * @return
	 */
	private Activity createInitiateActivity(String actName) {
		// Follows createAutomaticActivity step by step, except that the performer config comes
		// from ActivityFactory's initiate default and the type is INITIATE.
		Activity act = ActivityFactory.eINSTANCE.createActivity();
		act.setTaskName("");
		act.setTaskInstructions("");
		act.setName(actName);
		ActivityUIInfo uiInfo = createActivityUIInfo();
		act.setUiinfo(uiInfo);
		act.setPerformerConfig(createDefaultInitiatePerformerConfiguration());

		// default transition is all flow transition
		act.setTransition(ActivityFactory.eINSTANCE.createAllFlowsTransition());

		// by default trigger will be minimal one
		act.setTrigger(ActivityFactory.eINSTANCE.createTrigger());
		act.getTrigger().setNumOfInputFlows(-1);
		act.getTrigger().setCanRunMultipleTimes(true);
		act.setActivityType(ActivityType.INITIATE);
		return act;
	}

	/**
	 * Return default performer configuration for initiate activity
	 *
	 * @return
	 */
	private PerformerConfiguration createDefaultInitiatePerformerConfiguration() {
		// Kept as a separate method so createInitiateActivity reads like the other builders; it
		// adds nothing to the ActivityFactory result.
		return ActivityFactory.eINSTANCE.createDefaultInitiatePerformerConfiguration();
	}

	public Activity createManualActivity(String actName) {
		// Same shape as createAutomaticActivity, but the default performer config is manual, with
		// the supervisor in its performer list.
		Activity act = ActivityFactory.eINSTANCE.createActivity();
		act.setName(actName);
		act.setTaskName("");
		act.setTaskInstructions("");
		ActivityUIInfo uiInfo = createActivityUIInfo();
		act.setUiinfo(uiInfo);

		// by default the activity is manual, performed by the supervisor
		act.setPerformerConfig(createDefaultManualPerformerConfiguration());

		// default transition is all flow transition
		act.setTransition(ActivityFactory.eINSTANCE.createAllFlowsTransition());

		// by default trigger will be minimal one
		act.setTrigger(ActivityFactory.eINSTANCE.createTrigger());
		act.getTrigger().setNumOfInputFlows(-1);
		act.getTrigger().setCanRunMultipleTimes(true);
		act.setActivityType(ActivityType.STEP);

		return act;
	}

	public ActivityGroup createActivityGroupEx(com.seldevia.bpm.model.process.Process containedProcess,
			String actGroupName) {
		// Extends the plain group builder with three zero-sized rectangles in its UI info:
		// current, previous and last.
		ActivityGroup actGroup = createActivityGroup(actGroupName);

		// also add 3 default rectangle in the ui info
		Rectangle currentRectangle = UiFactory.eINSTANCE.createRectangle();
		currentRectangle.setHeight(0);
		currentRectangle.setWidth(0);
		// Each rectangle gets its own Point from createPoint, so the three rectangles never share
		// a corner object.
		currentRectangle.setLeftTopPoint(createPoint());
		actGroup.getUiinfo().setCurrentRectangle(currentRectangle);

		Rectangle prevRectangle = UiFactory.eINSTANCE.createRectangle();
		prevRectangle.setHeight(0);
		prevRectangle.setWidth(0);
		prevRectangle.setLeftTopPoint(createPoint());
		actGroup.getUiinfo().setPreviousRectangle(prevRectangle);

		Rectangle lastRectangle = UiFactory.eINSTANCE.createRectangle();
		lastRectangle.setHeight(0);
		lastRectangle.setWidth(0);
		lastRectangle.setLeftTopPoint(createPoint());
		actGroup.getUiinfo().setLastRectangle(lastRectangle);
		// The group is appended only after all three rectangles are set;
		// createActivityGroup(Process, String) appends it without any rectangles.
		containedProcess.getActivityGroups().add(actGroup);

		return actGroup;
	}

	public ActivityGroup createActivityGroup(com.seldevia.bpm.model.process.Process containedProcess,
			String actGroupName) {
		ActivityGroup actGroup = createActivityGroup(actGroupName);
		containedProcess.getActivityGroups().add(actGroup);
		return actGroup;
	}

	private ActivityGroup createActivityGroup(String actGroupName) {
		// Gives the group UI info with the default text style only; the rectangles are left to
		// createActivityGroupEx.
		ActivityGroup actGroup = ActivityFactory.eINSTANCE.createActivityGroup();
		actGroup.setName(actGroupName);

		ActivityGroupUIInfo uiInfo = UiFactory.eINSTANCE.createActivityGroupUIInfo();
		TextStyle textStyle = createTextStyle();
		uiInfo.setTextStyle(textStyle);
		actGroup.setUiinfo(uiInfo);
		return actGroup;
	}

	public ActivityGroup createActivityGroup(com.seldevia.bpm.model.process.Process containedProcess,
			ActivityGroup activityGroup) {
		// Deep copy of an existing group; the storage id is then cleared through
		// ActivityGroupImpl, so passing any other ActivityGroup implementation throws
		// ClassCastException.
		ActivityGroup newActGroup = EcoreUtil.copy(activityGroup);
		((ActivityGroupImpl) newActGroup).setStorageId("");
		containedProcess.getActivityGroups().add(newActGroup);
		// This runs after the copy is appended, and replaces the copy's UI info with a further
		// copy of it.
		newActGroup.setUiinfo(EcoreUtil.copy(newActGroup.getUiinfo()));

		return newActGroup;
	}

	public TextStyle createTextStyle() {
		// Left-aligned "Dialog" size 10 with fresh default colours; unlike the sequence-flow label
		// style, the font style is left at its default.
		TextStyle textStyle = UiFactory.eINSTANCE.createTextStyle();
		textStyle.setAlignment(Alignment.LEFT);
		textStyle.setFontName("Dialog");
		textStyle.setFontSize(10);
		textStyle.setBgColor(UiFactory.eINSTANCE.createColor());
		textStyle.setFgColor(UiFactory.eINSTANCE.createColor());
		return textStyle;
	}

	@Override
	public ProcessUIInfo createProcessUIInfo() {
		return UiFactory.eINSTANCE.createProcessUIInfo();
	}

	@Override
	public ActivityUIInfo createActivityUIInfo() {
		// Each activity gets its own text style and top-left point, so moving or restyling one
		// activity never affects another.
		ActivityUIInfo actUI = UiFactory.eINSTANCE.createActivityUIInfo();
		TextStyle textStyle = createTextStyle();
		actUI.setTextStyle(textStyle);
		actUI.setTopLeftPoint(createPoint());
		return actUI;
	}

	@Override
	public ActivityGroupUIInfo createActivityGroupUIInfo() {
		// Same text style as activity UI info, but without a top-left point; createActivityGroupEx
		// adds rectangles instead.
		ActivityGroupUIInfo actUI = UiFactory.eINSTANCE.createActivityGroupUIInfo();
		TextStyle textStyle = createTextStyle();
		actUI.setTextStyle(textStyle);
		return actUI;
	}

	public ConditionStatement createConditionStatement() {
		return CommonFactory.eINSTANCE.createConditionStatement();
	}

	/**
	 * Create DQL data resolution config.
	 *
	 * @return
	 */
	public DQLResolutionConfig createDQLDataResolutionConfig() {
		return CommonFactory.eINSTANCE.createDQLResolutionConfig();
	}

	public ExternalReferenceResolutionConfig createExternalReferenceResolutionConfig() {
		return CommonFactory.eINSTANCE.createExternalReferenceResolutionConfig();
	}

	public ProcessDataResolutionConfig createProcessDataResolutionConfig() {
		return CommonFactory.eINSTANCE.createProcessDataResolutionConfig();
	}

	public MethodFailureOptions createMethodFailureOptions() {
		return ActivityFactory.eINSTANCE.createMethodFailureOptions();
	}

	public void addDefaultPackageCharacteristicsToActivities(com.seldevia.bpm.model.process.Process processModel,
			com.seldevia.bpm.model.process.Package processDataItem, PackageCharacteristics packageCharacteristics) {
		// Every activity gets its own copy, so editing one activity's characteristics for this
		// package does not change the others; put replaces any entry already stored for the same
		// package.
		for (Activity act : processModel.getActivities()) {
			act.getPackageCharacteristics().put(processDataItem, EcoreUtil.copy(packageCharacteristics));
		}
		// The process-level map stores the passed instance itself, not a copy; getProcessData()
		// must not be null, which createProcess ensures for processes built here.
		processModel.getProcessData().getPackageCharacteristics().put(processDataItem, packageCharacteristics);

	}

	public void addDefaultVariableCharacteristicsToActivities(com.seldevia.bpm.model.process.Process processModel,
			Variable variableData) {
		for (Activity act : processModel.getActivities()) {
			// Each activity gets a fresh default VariableCharacteristics; unlike the package
			// variant, the process data is left untouched.
			act.getVariableCharacteristics().put(variableData, ProcessFactory.eINSTANCE.createVariableCharacteristics());
		}
	}

	/**
	 * Returns a new package characteristics with the values of the passed one, or <code>null</code> if it is
	 * <code>null</code>.
	 *
	 * @param pchar
	 */
	@Override
	public PackageCharacteristics createPackageCharacteristics(PackageCharacteristics pchar) {
		if (pchar == null) {
			return null;
		}
		// The package form must be a DocumentumReference or this cast throws; only its object id
		// is carried over.
		DocumentumReference pkgFormDocRef = (DocumentumReference) pchar.getPackageForm();
		// Rebuilt through the six-argument overload on ModelFactory.INSTANCE; for example, a form
		// whose object id is "x" is passed as "x", and a missing form is passed as null.
		return ModelFactory.INSTANCE.createPackageCharacteristics(pchar.isMandatory(), pchar.isVisible(),
				pchar.isReportable(), pchar.getVersionLabel(), pkgFormDocRef != null ? pkgFormDocRef.getObjectId()
						: null, pchar.isShowFormForProperties());
	}

	@Override
	public VariableCharacteristics createVariableCharacteristics(VariableCharacteristics vchar) {
		if (vchar == null) {
			return null;
		}
		// Only the visible and reportable flags are carried over into the new characteristics.
		return ModelFactory.INSTANCE.createVariableCharacteristics(vchar.isVisible(), vchar.isReportable());
	}

	public void removePackageCharacteristic(com.seldevia.bpm.model.process.Process processModel,
			com.seldevia.bpm.model.process.Package processDataItem) {
		// Clears the package entry from every activity and then from process data, undoing
		// addDefaultPackageCharacteristicsToActivities.
		for (Activity act : processModel.getActivities()) {
			act.getPackageCharacteristics().remove(processDataItem);
		}
		processModel.getProcessData().getPackageCharacteristics().remove(processDataItem);
	}

	private void removeVariableCharacteristic(com.seldevia.bpm.model.process.Process processModel,
			Variable variableData) {
		// Only activity maps are cleared, matching addDefaultVariableCharacteristicsToActivities,
		// which writes no process-level entry.
		for (Activity act : processModel.getActivities()) {
			act.getVariableCharacteristics().remove(variableData);
		}
	}

	/**
	 *
	 * @param processModel
	 * @param processDataItem
	 * @param variableCharacteristics
	 */
	public void addDefaultPackageCharacteristicsToActivities(com.seldevia.bpm.model.process.Process processModel,
			Variable processDataItem, VariableCharacteristics variableCharacteristics) {
		// Despite the name, this fills each activity's variable characteristics map with its own
		// copy of the passed value, replacing any existing entry for that variable.
		for (Activity act : processModel.getActivities()) {
			act.getVariableCharacteristics().put(processDataItem, EcoreUtil.copy(variableCharacteristics));
		}
	}

	/**
	 * Creates an empty manual performer configuration with an empty performer list and a performer operation.
	 *
	 * @return
	 */
	public ManualPerformerConfiguration createEmptyManualPerformerConfiguration() {
		// The list starts empty with the NOT_APPLICABLE assignment policy; callers such as
		// createDefaultManualPerformerConfiguration add the performers.
		ManualPerformerConfiguration manualPerfConfig = ActivityFactory.eINSTANCE.createManualPerformerConfiguration();
		PerformerList perfList = ActivityFactory.eINSTANCE.createPerformerList();
		perfList.setAssignmentPolicy(AssignmentPolicy.NOT_APPLICABLE);
		manualPerfConfig.setPerformerList(perfList);
		PerformerOperation operation = ActivityFactory.eINSTANCE.createPerformerOperation();
		manualPerfConfig.setPerformerOperation(operation);
		return manualPerfConfig;
	}

	public ManualPerformerConfiguration createDefaultManualPerformerConfiguration() {
		ManualPerformerConfiguration manualPerfConfig = createEmptyManualPerformerConfiguration();
		PerformerList perfList = manualPerfConfig.getPerformerList();
		// The supervisor is the only performer in the default manual list.
		perfList.getPerformers().add(createSupervisor());
		return manualPerfConfig;
	}

	/**
	 * Returns supervisor as a user performer
	 *
	 * @return
	 */
	public User createSupervisor() {
		// The user has no name or reference of its own; it is resolved by a predefined config of
		// type SUPERVISOR.
		User userPerf = ActivityFactory.eINSTANCE.createUser();
		PredefinedResolutionConfig resolver = CommonFactory.eINSTANCE.createPredefinedResolutionConfig();
		resolver.setType(PerformerType.SUPERVISOR);
		userPerf.setDataResolutionConfig(resolver);
		return userPerf;
	}

	/**
	 * Returns document base owner
	 *
	 * @return
	 */
	public User createRepoOwner() {
		// Same shape as createSupervisor, with the predefined type DOCBASE_OWNER instead.
		User userPerf = ActivityFactory.eINSTANCE.createUser();
		PredefinedResolutionConfig resolver = CommonFactory.eINSTANCE.createPredefinedResolutionConfig();
		resolver.setType(PerformerType.DOCBASE_OWNER);
		userPerf.setDataResolutionConfig(resolver);
		return userPerf;
	}

	/**
	 * Returns previous activitys performer
	 *
	 * @return
	 */
	public User createPreviousActivitysPerformer() {
		// The user carries only a PreviousActivityPerfomerResolutionConfig, with no predefined
		// type or reference.
		User userPerf = ActivityFactory.eINSTANCE.createUser();
		PreviousActivityPerfomerResolutionConfig config = CommonFactory.eINSTANCE
				.createPreviousActivityPerfomerResolutionConfig();
		userPerf.setDataResolutionConfig(config);
		return userPerf;
	}

	/**
	 * Return group performer for manual acivity
	 *
	 * @return
	 */
	public Group createGroupPerformer() {
		// The reference gets the type "dm_group" but no object id, so the caller must set the id
		// to choose a group.
		Group group = ActivityFactory.eINSTANCE.createGroup();
		ExternalReference dmRef = CommonFactory.eINSTANCE.createDocumentumReference();
		dmRef.setDocumentumType("dm_group");
		ExternalReferenceResolutionConfig errc = CommonFactory.eINSTANCE.createExternalReferenceResolutionConfig();
		errc.setReference(dmRef);
		group.setDataResolutionConfig(errc);
		return group;
	}

	/**
	 * Creates a work queue performer for manual activity
	 *
	 * @return
	 */
	public WorkQueue createBlankWorkQueuePerformer() {
		// The work queue gets an empty ServiceDefinitionContainer for its skill set;
		// createBlankWorkQueue leaves that unset.
		WorkQueue workQueue = ActivityFactory.eINSTANCE.createWorkQueue();
		ServiceDefinitionContainer sdContainer = ProcessFactory.eINSTANCE.createServiceDefinitionContainer();
		workQueue.setSkillSetServiceDefContainer(sdContainer);
		return workQueue;
	}

	/**
	 * Returns a specified user performer for manual activity
	 *
	 * @return
	 */
	public User createBlankSpecificUser() {
		// Same pattern as createGroupPerformer with the type "dm_user"; the object id is left for
		// the caller.
		User userPerf = ActivityFactory.eINSTANCE.createUser();
		ExternalReference dmRef = CommonFactory.eINSTANCE.createDocumentumReference();
		dmRef.setDocumentumType("dm_user");
		ExternalReferenceResolutionConfig errc = CommonFactory.eINSTANCE.createExternalReferenceResolutionConfig();
		errc.setReference(dmRef);
		userPerf.setDataResolutionConfig(errc);
		return userPerf;
	}

	/**
	 * Returns a specified user performer for manual activity with Process data resolution config
	 *
	 * @return
	 */
	public User createSpecificUserWithProcessDataResolutionConfig() {
		// The user is resolved from process data, using a fresh config from
		// createProcessDataResolutionConfig.
		User userPerf = ActivityFactory.eINSTANCE.createUser();
		userPerf.setDataResolutionConfig(createProcessDataResolutionConfig());
		return userPerf;
	}

	public Activity createActivity(com.seldevia.bpm.model.process.Process containedProcess, ActivityTemplate template,
			String newName) {
		Activity act = ActivityFactory.eINSTANCE.createActivity();
		// The activity always gets fresh default UI info; only the image is taken from the
		// template, and only when the template has UI info.
		act.setUiinfo(createActivityUIInfo());
		if (template.getUiinfo() != null) {
			act.getUiinfo().setImage(EcoreUtil.copy(template.getUiinfo().getImage()));
		}
		act.setName(newName);
		act.setTaskName(template.getTaskName());
		act.setTaskInstructions(template.getTaskInstructions());
		// The template's performer config, calendar, timers and trigger are copied, as
		// createActivityTemplate(Activity, String) also does.
		act.setPerformerConfig(EcoreUtil.copy(template.getPerformerConfig()));
		// Email template values are contained, so they are copied as well.
		for (Map.Entry<EventType, EMailTemplate> entry : template.getEMailTemplateMap().entrySet()) {
			act.getEMailTemplateMap().put(entry.getKey(), EcoreUtil.copy(entry.getValue()));
		}
		act.setDescription(template.getDescription());
		act.setCalendar(EcoreUtil.copy(template.getCalendar()));
		act.getTimers().addAll(EcoreUtil.copyAll(template.getTimers()));
		// The transition never comes from the template; every activity created from a template
		// starts with an all-flows transition.
		act.setTransition(ActivityFactory.eINSTANCE.createAllFlowsTransition());
		act.setTrigger(EcoreUtil.copy(template.getTrigger()));
		// The activity is appended before its type is checked, so it is already in the process
		// when it may be set to INITIATE.
		containedProcess.getActivities().add(act);
		// check and set activity type INITIATE
		if (act.getPerformerConfig() instanceof InboundInitiatePerformerConfiguration) {
			// Only an inbound initiate performer config makes the activity INITIATE; with any
			// other config the type stays as ActivityFactory set it.
			act.setActivityType(ActivityType.INITIATE);
		}

		return act;
	}

	public ActivityTemplate createActivityTemplate(Activity activity, String newName) {
		// Starts from createActivityTemplate(String) defaults; for example, an activity with a
		// null performer config or trigger leaves the template's outbound config or -1 trigger in
		// place.
		ActivityTemplate template = createActivityTemplate(newName);
		template.setTaskName(activity.getTaskName());
		template.setTaskInstructions(activity.getTaskInstructions());
		if (activity.getPerformerConfig() != null) {
			template.setPerformerConfig(EcoreUtil.copy(activity.getPerformerConfig()));
		}
		for (Map.Entry<EventType, EMailTemplate> entry : activity.getEMailTemplateMap().entrySet()) {
			template.getEMailTemplateMap().put(entry.getKey(), EcoreUtil.copy(entry.getValue()));
		}
		template.setDescription(activity.getDescription());
		if (activity.getCalendar() != null) {
			template.setCalendar(EcoreUtil.copy(activity.getCalendar()));
		}
		template.getTimers().addAll(EcoreUtil.copyAll(activity.getTimers()));
		if (activity.getTrigger() != null) {
			template.setTrigger(EcoreUtil.copy(activity.getTrigger()));
		}
		return template;
	}

	public Activity createActivity(com.seldevia.bpm.model.process.Process containedProcess, Activity act) {
		// Deep copy of the activity; the storage id is cleared and the type forced to STEP, so
		// copying an INITIATE activity gives a STEP activity.
		Activity newAct = EcoreUtil.copy(act);
		((ActivityImpl) newAct).setStorageId("");
		((ActivityImpl) newAct).setActivityType(ActivityType.STEP);
		containedProcess.getActivities().add(newAct);
		// As with group copies, the UI info is replaced by a separate copy of the source
		// activity's UI info after the copy is appended.
		newAct.setUiinfo(EcoreUtil.copy(act.getUiinfo()));
		return newAct;
	}

	public ActivityTemplate createActivityTemplate(String actName) {
		// New templates get empty template UI info, an outbound performer config and the standard
		// -1 trigger, but no transition.
		ActivityTemplate activityTemplate = ActivityFactory.eINSTANCE.createActivityTemplate();
		activityTemplate.setName(actName);
		activityTemplate.setUiinfo(UiFactory.eINSTANCE.createActivityTemplateUIInfo());
		// by default the activity is outbound
		activityTemplate.setPerformerConfig(createOutboundPerformerConfiguration());
		// default trigger
		activityTemplate.setTrigger(ActivityFactory.eINSTANCE.createTrigger());
		activityTemplate.getTrigger().setNumOfInputFlows(-1);
		activityTemplate.getTrigger().setCanRunMultipleTimes(true);
		return activityTemplate;
	}

	public ActivityTemplate createActivityTemplate(ActivityTemplate actTemp) {
		return EcoreUtil.copy(actTemp);
	}

	/**
	 * Produces the same result as createSimpleVariable, returned through the Variable type.
	 */
	public Variable createVariable(String variableName, IDfPrimitiveType type) {
		SimpleVariable var = ProcessFactory.eINSTANCE.createSimpleVariable();
		var.setName(variableName);
		var.setType(type);
		return var;
	}

	/**
	 * Produces the same result as createComplexVariable; the type reference uses
	 * "dmc_wfsd_type_info" with sdtId as the object id.
	 */
	public Variable createVariable(String variableName, String sdtId) {
		ComplexVariable var = ProcessFactory.eINSTANCE.createComplexVariable();
		var.setName(variableName);
		var.setSdtType(createDocumentumReference("dmc_wfsd_type_info", sdtId));
		return var;
	}

	@Override
	public com.seldevia.bpm.model.process.Package createPackage(String packageId, String packageName) {
		com.seldevia.bpm.model.process.Package packageModel = ProcessFactory.eINSTANCE.createPackage();
		packageModel.setName(packageName);
		// The package type is a reference of type "dm_type"; a null or empty packageId leaves its
		// object id unset.
		packageModel.setType(createDocumentumReference("dm_type", packageId));
		return packageModel;
	}

	@Override
	public PackageCharacteristics createPackageCharacteristics(boolean madatory, boolean visible, boolean reportable,
			String versionLabel, String formTemplateId, boolean useFormForProperties) {
		PackageCharacteristics packageCharacteristic = ProcessFactory.eINSTANCE.createPackageCharacteristics();
		packageCharacteristic.setMandatory(madatory);
		packageCharacteristic.setVisible(visible);
		packageCharacteristic.setReportable(reportable);
		packageCharacteristic.setVersionLabel(versionLabel);
		// Only a null formTemplateId skips the form; "" still creates a "dm_xfm_instance"
		// reference, just without an object id.
		if (formTemplateId != null) {
			packageCharacteristic.setPackageForm(createDocumentumReference("dm_xfm_instance", formTemplateId));
		}
		packageCharacteristic.setShowFormForProperties(useFormForProperties);
		return packageCharacteristic;
	}

	@Override
	public VariableCharacteristics createVariableCharacteristics(boolean visible, boolean reportable) {
		VariableCharacteristics variableCharacteristics = ProcessFactory.eINSTANCE.createVariableCharacteristics();
		variableCharacteristics.setVisible(visible);
		variableCharacteristics.setReportable(reportable);
		return variableCharacteristics;
	}

	public ProcessParameter createProcessParameter(String name, String desc, IDfPrimitiveType type, String value) {
		ProcessParameter pparam = ProcessFactory.eINSTANCE.createProcessParameter();
		pparam.setName(name);
		pparam.setDescription(desc);
		pparam.setType(type);
		pparam.setDefaultValue(value);
		return pparam;
	}

	public com.seldevia.bpm.model.process.Process createProcess() {
		// Process data and default settings are created here because methods such as
		// addDefaultPackageCharacteristicsToActivities and removePackage read getProcessData()
		// without a null check.
		com.seldevia.bpm.model.process.Process process = ProcessFactory.eINSTANCE.createProcess();
		process.setProcessData(ProcessFactory.eINSTANCE.createProcessData());
		process.setDefaultSettings(ProcessFactory.eINSTANCE.createDefaultProcessSettings());
		// create uiinfo
		process.setProcessUIInfo(createProcessUIInfo());
		return process;
	}

	@Override
	public TimerEvent createTimerEvent(String name, int minute, TimerType timerType) {
		TimerEvent timerEvent = ActivityFactory.eINSTANCE.createTimerEvent();
		timerEvent.setName(name);
		// The minute value is stored as the duration exactly as given, with no unit conversion or
		// range check.
		timerEvent.setDuration(minute);
		timerEvent.setTimerType(timerType);
		return timerEvent;
	}

	public EventAction createEventAction(String moduleName) {
		EventAction eventAction;
		// Maps each of five timer aspect class names to one action type; any other name, including
		// null (equals is called on the literal), throws IllegalArgumentException.
		if ("com.seldevia.bpm.timer.aspect.CompleteWorkitemsTimerAspect".equals(moduleName)) {
			eventAction = ActivityFactory.eINSTANCE.createCompleteTaskAction();
		} else if ("com.seldevia.bpm.timer.aspect.DelegateWorkitemsTimerAspect".equals(moduleName)) {
			eventAction = ActivityFactory.eINSTANCE.createDelegateTaskAction();
		} else if ("com.seldevia.bpm.timer.aspect.NotificationTimerAspect".equals(moduleName)) {
			eventAction = ActivityFactory.eINSTANCE.createSendNotificationAction();
		} else if ("com.seldevia.bpm.timer.aspect.DoMethodTimerAspect".equals(moduleName)) {
			eventAction = ActivityFactory.eINSTANCE.createInvokeMethodAction();
		} else if ("com.seldevia.bpm.timer.aspect.StartProcessTimerAspect".equals(moduleName)) {
			eventAction = ActivityFactory.eINSTANCE.createStartProcessAction();
		} else {
			throw new IllegalArgumentException("Unsupported moduleName: " + moduleName);
		}
		return eventAction;
	}

	public UpdateProcessDataAction createUpdateProcessDataAction() {
		return ActivityFactory.eINSTANCE.createUpdateProcessDataAction();
	}

	@Override
	public SendNotificationAction createSendNotificationAction(List<Performer> notifiers) {
		SendNotificationAction eventAction = ActivityFactory.eINSTANCE.createSendNotificationAction();
		// All notifiers are added in list order to the new action's users.
		eventAction.getUsers().addAll(notifiers);
		return eventAction;
	}

	public Color createColor(java.awt.Color awtColor) {
		Color color = UiFactory.eINSTANCE.createColor();
		// Only red, green and blue are copied; the alpha of the AWT colour is not kept.
		color.setRed(awtColor.getRed());
		color.setBlue(awtColor.getBlue());
		color.setGreen(awtColor.getGreen());
		return color;
	}

	@Override
	public Point createPoint() {
		return UiFactory.eINSTANCE.createPoint();
	}

	@Override
	public Note createNote(com.seldevia.bpm.model.process.Process containedProcess, String noteName) {
		Note note = ProcessFactory.eINSTANCE.createNote();
		// The note text style is size 12, where activity and flow styles use 10; the rectangle is
		// left with default size and no corner point.
		NotesUIInfo uiInfo = UiFactory.eINSTANCE.createNotesUIInfo();
		Rectangle rect = UiFactory.eINSTANCE.createRectangle();
		TextStyle ts = UiFactory.eINSTANCE.createTextStyle();
		ts.setFontName("Dialog");
		ts.setFontSize(12);
		ts.setFontStyle(FontStyle.NORMAL);
		ts.setAlignment(Alignment.LEFT);
		ts.setFgColor(UiFactory.eINSTANCE.createColor());
		ts.setBgColor(UiFactory.eINSTANCE.createColor());
		uiInfo.setTextStyle(ts);
		uiInfo.setRectangle(rect);
		note.setName(noteName);
		note.setUiinfo(uiInfo);
		containedProcess.getNotes().add(note);
		return note;
	}

	public Note createNote(com.seldevia.bpm.model.process.Process containedProcess, Note note, String newNoteName) {
		// The copy keeps everything from the source, UI info included, except the name.
		Note newNote = EcoreUtil.copy(note);
		newNote.setName(newNoteName);
		containedProcess.getNotes().add(newNote);
		return newNote;
	}

	/**
	 * Removes a Package and any associated package characteristics
	 */
	public void removePackage(com.seldevia.bpm.model.process.Process processModel,
			com.seldevia.bpm.model.process.Package packageModel) {
		// Characteristics are removed from every activity and from process data before the package
		// itself leaves the package list.
		removePackageCharacteristic(processModel, packageModel);
		processModel.getProcessData().getPackages().remove(packageModel);
	}

	/**
	 * Removes a Variable and any associated variable characteristics from the containing process model
	 */
	public void removeVariable(com.seldevia.bpm.model.process.Process processModel, Variable variableModel) {
		// Variable characteristics are removed from activities first, then the variable from
		// process data.
		removeVariableCharacteristic(processModel, variableModel);
		processModel.getProcessData().getVariables().remove(variableModel);
	}

	public void removeActivity(Activity activity) {
		// remove all source and dest control flows
		SequenceFlow[] sourceFlows = activity.getSourceFlows().toArray(new SequenceFlow[activity.getSourceFlows().size()]);
		SequenceFlow[] destFlows = activity.getDestFlows().toArray(new SequenceFlow[activity.getDestFlows().size()]);

		for (SequenceFlow sf : sourceFlows) {
			removeProcessModelElement(sf);
		}
		for (SequenceFlow sf : destFlows) {
			removeProcessModelElement(sf);
		}
		// The activity is removed only after all its incoming and outgoing flows are gone.
		removeProcessModelElement(activity);
	}

	/**
	 * Removes a Sequence Flow from the associated process model
	 *
	 * @param sf
	 */
	public void removeSequenceFlow(SequenceFlow sf) {
		removeProcessModelElement(sf);
	}

	/**
	 * Removes an Activity Group from the associated process model
	 *
	 * @param activityGroup
	 */
	public void removeActivityGroup(ActivityGroup activityGroup) {
		removeProcessModelElement(activityGroup);
	}

	/**
	 * Removes a Note from the associated process model
	 *
	 * @param note
	 */
	public void removeNote(Note note) {
		removeProcessModelElement(note);
	}

	/**
	 * Removes the provided model element from the associated process model
	 *
	 */
	private void removeProcessModelElement(EObject modelElement) {
		// All removals in this class go through this one helper, so changing how elements leave
		// the model only needs to be done here.
		EMFUtils.removeFromModel(modelElement);
	}

	public SimpleVariable createSimpleVariable(String varName, IDfPrimitiveType type) {
		SimpleVariable svar = ProcessFactory.eINSTANCE.createSimpleVariable();
		svar.setName(varName);
		svar.setType(type);
		return svar;
	}

	public ComplexVariable createComplexVariable(String varName, String typeId) {
		ComplexVariable cvar = ProcessFactory.eINSTANCE.createComplexVariable();
		cvar.setName(varName);
		cvar.setSdtType(createDocumentumReference("dmc_wfsd_type_info", typeId));
		return cvar;
	}

	public AllFlowsTransition createAllFlowsTransition() {
		return ActivityFactory.eINSTANCE.createAllFlowsTransition();
	}

	public PerformerChoosenTransition createManualTransition() {
		return ActivityFactory.eINSTANCE.createPerformerChoosenTransition();
	}

	public ConditionalTransition createConditionalTransition() {
		// The transition comes with its own ConditionalResolutionConfig already attached as its
		// resolver.
		ConditionalTransition condTrans = ActivityFactory.eINSTANCE.createConditionalTransition();
		ConditionalResolutionConfig conditionalResolutionConfig = CommonFactory.eINSTANCE
				.createConditionalResolutionConfig();
		condTrans.setResolver(conditionalResolutionConfig);
		return condTrans;
	}

	/**
	 * Return internal reference resolution config.
	 *
	 * @return
	 */
	public InternalReferenceResolutionConfig createInternalReferenceResolutionConfig() {
		return CommonFactory.eINSTANCE.createInternalReferenceResolutionConfig();
	}

	public InternalReference createInternalReference() {
		return CommonFactory.eINSTANCE.createInternalReference();
	}

	public EMailTemplate createEMailTemplate(String id) {
		EMailTemplate temp = ProcessFactory.eINSTANCE.createEMailTemplate();
		temp.setEmailTemplate(createDocumentumReference("dm_document", id));
		return temp;
	}

	public PackageSchema createPackageSchema() {
		return ProcessFactory.eINSTANCE.createPackageSchema();
	}

	public CorrelationSet createCorrelationSet(String name) {
		CorrelationSet correlSetModel = ProcessFactory.eINSTANCE.createCorrelationSet();
		correlSetModel.setName(name);
		return correlSetModel;
	}

	public DataLeafNode createDataLeafNode() {
		return ProcessFactory.eINSTANCE.createDataLeafNode();
	}

	public ServiceDefinitionContainer createServiceDefinitionContainer() {
		return ProcessFactory.eINSTANCE.createServiceDefinitionContainer();
	}

	public ActivityDefinitionContainer createActivityDefinitionContainer() {
		return ActivityFactory.eINSTANCE.createActivityDefinitionContainer();
	}

	public Calendar createCalendar(String calId, CalendarFlag flag) {
		// The calendar reference is built through ModelFactory.INSTANCE with the type
		// "dmc_calendar" and calId as the object id.
		ExternalReference ref = ModelFactory.INSTANCE.createDocumentumReference("dmc_calendar", calId);
		Calendar calendar = ActivityFactory.eINSTANCE.createCalendar();
		calendar.setCalendar(ref);
		calendar.setFlag(flag);

		return calendar;
	}

	public Group createBlankGroup() {
		// Unlike createGroupPerformer, the group gets no resolution config.
		return ActivityFactory.eINSTANCE.createGroup();
	}

	public WorkQueue createBlankWorkQueue() {
		// Unlike createBlankWorkQueuePerformer, no skill-set container is attached.
		return ActivityFactory.eINSTANCE.createWorkQueue();
	}

	/**
	 *
	 * @return AliasSetResolutionConfig - alias set data resolution config
	 */
	public AliasSetResolutionConfig createAliasSetResolutionConfig() {
		return CommonFactory.eINSTANCE.createAliasSetResolutionConfig();
	}

	/**
	 *
	 * @return ConditionalResolutionConfig - conditional data resolution config
	 */
	public ConditionalResolutionConfig createConditionalResolutionConfig() {
		return CommonFactory.eINSTANCE.createConditionalResolutionConfig();
	}

	/**
	 *
	 * @return PreviousActivityPerfomerChosenResolutionConfig - previous activity performer chosen resolution config
	 */
	public PreviousActivityPerfomerChosenResolutionConfig createPreviousActivityPerfomerChosenResolutionConfig() {
		return CommonFactory.eINSTANCE.createPreviousActivityPerfomerChosenResolutionConfig();
	}

	/**
	 *
	 * @return User - blank user performer
	 */
	public User createBlankUser() {
		// Unlike createBlankSpecificUser and createSupervisor, the user gets no resolution config.
		return ActivityFactory.eINSTANCE.createUser();
	}

	/**
	 *
	 * @return PredefinedResolutionConfig - predefined resolution config
	 */
	public PredefinedResolutionConfig createPredefinedResolutionConfig() {
		return CommonFactory.eINSTANCE.createPredefinedResolutionConfig();
	}

}
