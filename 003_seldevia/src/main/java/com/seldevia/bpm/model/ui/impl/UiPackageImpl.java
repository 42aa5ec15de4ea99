/*
 * Builds, at run time, the Ecore metamodel for diagram layout and styling: points, lines,
 * rectangles, colours, text styles, and the display records for notes, activities, activity
 * groups, sequence flows and processes, plus four enumerations. The static init method makes one
 * instance and takes this package and the process, activity and common packages through two
 * phases. First every package creates its empty classes and features, then each fills in types,
 * bounds and containment, so features here can use classes from the common and activity packages.
 * The instance is then frozen and put in the global registry under its namespace URI. The feature
 * getters pick a feature by its position in the class's feature list, so those positions must
 * match the order in which createPackageContents adds the features.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.impl.ActivityPackageImpl;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.impl.CommonPackageImpl;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.impl.ProcessPackageImpl;
import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;
import com.seldevia.bpm.model.ui.ActivityLabelOptions;
import com.seldevia.bpm.model.ui.ActivityLocation;
import com.seldevia.bpm.model.ui.ActivityTemplateUIInfo;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.ui.Alignment;
import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.FontStyle;
import com.seldevia.bpm.model.ui.Line;
import com.seldevia.bpm.model.ui.LineStyle;
import com.seldevia.bpm.model.ui.NotesUIInfo;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.ProcessUIInfo;
import com.seldevia.bpm.model.ui.Rectangle;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiFactory;
import com.seldevia.bpm.model.ui.UiPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class UiPackageImpl extends EPackageImpl implements UiPackage {
	/**
	 * Each classifier field stays null until createPackageContents assigns it, and the getters
	 * below return these fields directly, so they yield null if called before that phase. Through
	 * the normal path, init runs both phases before it hands the package out.
	 */
	private EClass pointEClass = null;

	private EClass lineEClass = null;

	private EClass textStyleEClass = null;

	private EClass rectangleEClass = null;

	private EClass notesUIInfoEClass = null;

	private EClass activityTemplateUIInfoEClass = null;

	private EClass activityUIInfoEClass = null;

	private EClass activityGroupUIInfoEClass = null;

	private EClass sequenceFlowUIInfoEClass = null;

	private EClass colorEClass = null;

	private EClass processUIInfoEClass = null;

	private EClass activityLocationEClass = null;

	/**
	 * Classifier for the entries of the process map that links a start activity to its
	 * sequence-flow display record; initializePackageContents gives it Map.Entry as its instance
	 * class.
	 */
	private EClass startActivityLinkUIMapEntryEClass = null;

	/**
	 * The four enumeration fields get their EEnum objects in createPackageContents, but their
	 * literals are only added at the end of initializePackageContents.
	 */
	private EEnum lineStyleEEnum = null;

	private EEnum alignmentEEnum = null;

	private EEnum fontStyleEEnum = null;

	private EEnum activityLabelOptionsEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see com.seldevia.bpm.model.ui.UiPackage#eNS_URI
	 * @see #init()
	 */
	private UiPackageImpl() {
		// Passes the namespace URI and the factory singleton to EPackageImpl; getUiFactory later
		// returns this same factory cast back to UiFactory. Because the constructor is private,
		// instances come only from init.
		super(eNS_URI, UiFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by every caller in the class loader; once true, init no longer
	 * builds anything.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.
	 * <p>The packages are initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to
	 * those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static UiPackage init() {
		// Every call after the first returns whatever the global registry holds for this URI
		// rather than a cached static reference, so a later call returns whatever the registry
		// holds for the URI at that time.
		if (isInited) return (UiPackage)EPackage.Registry.INSTANCE.getEPackage(UiPackage.eNS_URI);

		// Obtain or create and register package
		UiPackageImpl theUiPackage = (UiPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof UiPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new UiPackageImpl());

		// The flag is raised before any dependent package is touched, so if fetching one of them
		// leads back into init, that inner call stops at the first check instead of building a
		// second instance. The instance chosen just above is the UiPackageImpl already stored
		// under the URI, if there is one, or else a new one.
		isInited = true;

		// Initialize simple dependencies
		ProcessPackageImpl theProcessPackage = (ProcessPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(ProcessPackage.eNS_URI) instanceof ProcessPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(ProcessPackage.eNS_URI) : ProcessPackage.eINSTANCE);
		// Each dependency comes from the registry when the registry already holds the Impl class,
		// and otherwise from the interface's eINSTANCE field. The cast to the Impl type requires
		// that object to be that exact class, because both phase methods are called on it below.
		ActivityPackageImpl theActivityPackage = (ActivityPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(ActivityPackage.eNS_URI) instanceof ActivityPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(ActivityPackage.eNS_URI) : ActivityPackage.eINSTANCE);
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(CommonPackage.eNS_URI) instanceof CommonPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(CommonPackage.eNS_URI) : CommonPackage.eINSTANCE);

		// Create package meta-data objects
		theUiPackage.createPackageContents();
		// All four packages create their classes before any of them is initialized. Initialization
		// here types features with the common package's ExternalReference class and the activity
		// package's Activity class, and those must exist by then. Each package's isCreated guard
		// turns a repeated create call into a no-op.
		theProcessPackage.createPackageContents();
		theActivityPackage.createPackageContents();
		theCommonPackage.createPackageContents();

		// Initialize created meta-data
		theUiPackage.initializePackageContents();
		// Second phase, in the same package order. Each isInitialized guard makes sure that a
		// package whose contents were already initialized is not set up a second time.
		theProcessPackage.initializePackageContents();
		theActivityPackage.initializePackageContents();
		theCommonPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theUiPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(UiPackage.eNS_URI, theUiPackage);
		// The frozen instance has just been put into the global registry under eNS_URI, replacing
		// any earlier entry. Later init calls return it through the registry lookup at the top.
		return theUiPackage;
	}


	/**
	 * Returns the classifier made by createPackageContents. Feature getters below index into that
	 * classifier's feature list instead of keeping their own fields.
	 */
	public EClass getPoint() {
		return pointEClass;
	}

	/**
	 * Indexes follow creation order: x was added first (index 0) and y second (index 1).
	 * Reordering those create calls silently changes what these getters return, and the cast
	 * throws ClassCastException if the slot then holds a reference instead of an attribute.
	 */
	public EAttribute getPoint_X() {
		return (EAttribute)pointEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPoint_Y() {
		return (EAttribute)pointEClass.getEStructuralFeatures().get(1);
	}

	public EClass getLine() {
		return lineEClass;
	}

	/**
	 * Line's slots mix kinds, so each getter's cast must match what sits at its index: points 0
	 * (reference), style 1 (attribute), multiSegment 2 (attribute), color 3 (reference).
	 */
	public EReference getLine_Points() {
		return (EReference)lineEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLine_Style() {
		return (EAttribute)lineEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getLine_MultiSegment() {
		return (EAttribute)lineEClass.getEStructuralFeatures().get(2);
	}

	public EReference getLine_Color() {
		return (EReference)lineEClass.getEStructuralFeatures().get(3);
	}

	public EClass getTextStyle() {
		return textStyleEClass;
	}

	public EAttribute getTextStyle_FontName() {
		return (EAttribute)textStyleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTextStyle_FontSize() {
		return (EAttribute)textStyleEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getTextStyle_FontStyle() {
		return (EAttribute)textStyleEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * The index comes from creation order, not from the order of these getters: fontName 0,
	 * fontSize 1, fontStyle 2, alignment 3, bgColor 4, fgColor 5. So bgColor is read from slot 4,
	 * and alignment, whose getter comes later, from slot 3.
	 */
	public EReference getTextStyle_BgColor() {
		return (EReference)textStyleEClass.getEStructuralFeatures().get(4);
	}

	public EReference getTextStyle_FgColor() {
		return (EReference)textStyleEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Slot 3, created fourth: after fontStyle and before the two colour references.
	 */
	public EAttribute getTextStyle_Alignment() {
		return (EAttribute)textStyleEClass.getEStructuralFeatures().get(3);
	}

	public EClass getRectangle() {
		return rectangleEClass;
	}

	/**
	 * Rectangle's slots are leftTopPoint 0, width 1, height 2, lineStyle 3, lineColor 4.
	 */
	public EReference getRectangle_LeftTopPoint() {
		return (EReference)rectangleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRectangle_Width() {
		return (EAttribute)rectangleEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRectangle_Height() {
		return (EAttribute)rectangleEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * lineStyle was created before lineColor, so lineColor sits at 4 and lineStyle at 3, even
	 * though their getters appear in the opposite order.
	 */
	public EReference getRectangle_LineColor() {
		return (EReference)rectangleEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getRectangle_LineStyle() {
		return (EAttribute)rectangleEClass.getEStructuralFeatures().get(3);
	}

	public EClass getNotesUIInfo() {
		return notesUIInfoEClass;
	}

	/**
	 * Notes features: textStyle 0 and rectangle 1 are references; borderOn 2, transperancy 3 and
	 * bpmnStyle 4 are attributes.
	 */
	public EReference getNotesUIInfo_TextStyle() {
		return (EReference)notesUIInfoEClass.getEStructuralFeatures().get(0);
	}

	public EReference getNotesUIInfo_Rectangle() {
		return (EReference)notesUIInfoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getNotesUIInfo_BorderOn() {
		return (EAttribute)notesUIInfoEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getNotesUIInfo_Transperancy() {
		return (EAttribute)notesUIInfoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getNotesUIInfo_BpmnStyle() {
		return (EAttribute)notesUIInfoEClass.getEStructuralFeatures().get(4);
	}

	public EClass getActivityTemplateUIInfo() {
		return activityTemplateUIInfoEClass;
	}

	/**
	 * The template class has a single feature, so its image reference is always slot 0.
	 */
	public EReference getActivityTemplateUIInfo_Image() {
		return (EReference)activityTemplateUIInfoEClass.getEStructuralFeatures().get(0);
	}

	public EClass getActivityUIInfo() {
		return activityUIInfoEClass;
	}

	/**
	 * Also slot 0, but on a different class: this is a separate EReference object from the
	 * template's image, even though both have the same name and type.
	 */
	public EReference getActivityUIInfo_Image() {
		return (EReference)activityUIInfoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getActivityUIInfo_ImageScale() {
		return (EAttribute)activityUIInfoEClass.getEStructuralFeatures().get(1);
	}

	public EReference getActivityUIInfo_TopLeftPoint() {
		return (EReference)activityUIInfoEClass.getEStructuralFeatures().get(2);
	}

	public EReference getActivityUIInfo_TextStyle() {
		return (EReference)activityUIInfoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getActivityUIInfo_LabelOption() {
		return (EAttribute)activityUIInfoEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getActivityUIInfo_WfmStyleImageName() {
		return (EAttribute)activityUIInfoEClass.getEStructuralFeatures().get(5);
	}

	public EClass getActivityGroupUIInfo() {
		return activityGroupUIInfoEClass;
	}

	/**
	 * The group class has eight features in slots 0 to 7; only expanded (slot 3) is an attribute.
	 */
	public EReference getActivityGroupUIInfo_BgColor() {
		return (EReference)activityGroupUIInfoEClass.getEStructuralFeatures().get(0);
	}

	public EReference getActivityGroupUIInfo_BorderColor() {
		return (EReference)activityGroupUIInfoEClass.getEStructuralFeatures().get(1);
	}

	public EReference getActivityGroupUIInfo_TextStyle() {
		return (EReference)activityGroupUIInfoEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getActivityGroupUIInfo_Expanded() {
		return (EAttribute)activityGroupUIInfoEClass.getEStructuralFeatures().get(3);
	}

	public EReference getActivityGroupUIInfo_CurrentRectangle() {
		return (EReference)activityGroupUIInfoEClass.getEStructuralFeatures().get(4);
	}

	public EReference getActivityGroupUIInfo_PreviousRectangle() {
		return (EReference)activityGroupUIInfoEClass.getEStructuralFeatures().get(5);
	}

	public EReference getActivityGroupUIInfo_LastRectangle() {
		return (EReference)activityGroupUIInfoEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Last of the eight group features, and the only many-valued one in the group, holding
	 * ActivityLocation children.
	 */
	public EReference getActivityGroupUIInfo_ActivityLocations() {
		return (EReference)activityGroupUIInfoEClass.getEStructuralFeatures().get(7);
	}

	public EClass getSequenceFlowUIInfo() {
		return sequenceFlowUIInfoEClass;
	}

	public EReference getSequenceFlowUIInfo_Line() {
		return (EReference)sequenceFlowUIInfoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSequenceFlowUIInfo_LabelText() {
		return (EAttribute)sequenceFlowUIInfoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSequenceFlowUIInfo_ShowPackageNames() {
		return (EAttribute)sequenceFlowUIInfoEClass.getEStructuralFeatures().get(2);
	}

	public EReference getSequenceFlowUIInfo_LabelStyle() {
		return (EReference)sequenceFlowUIInfoEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * The two location indexes at slots 4 and 5 are plain int attributes; this metadata does not
	 * link them to any list.
	 */
	public EAttribute getSequenceFlowUIInfo_SrcActivityLocIndex() {
		return (EAttribute)sequenceFlowUIInfoEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSequenceFlowUIInfo_DestActivityLocIndex() {
		return (EAttribute)sequenceFlowUIInfoEClass.getEStructuralFeatures().get(5);
	}

	public EClass getColor() {
		return colorEClass;
	}

	/**
	 * Colour channels occupy slots 0, 1 and 2 in red, green, blue order.
	 */
	public EAttribute getColor_Red() {
		return (EAttribute)colorEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getColor_Green() {
		return (EAttribute)colorEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getColor_Blue() {
		return (EAttribute)colorEClass.getEStructuralFeatures().get(2);
	}

	public EClass getProcessUIInfo() {
		return processUIInfoEClass;
	}

	/**
	 * Process slots: startActivityUIInfo 0, endActivityUIInfo 1, startActivityLinkUIMap 2,
	 * endSequenceFlowUIInfo 3.
	 */
	public EReference getProcessUIInfo_StartActivityUIInfo() {
		return (EReference)processUIInfoEClass.getEStructuralFeatures().get(0);
	}

	public EReference getProcessUIInfo_EndActivityUIInfo() {
		return (EReference)processUIInfoEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Slot 2 holds the many-valued list of StartActivityLinkUIMapEntry objects, typed in
	 * initializePackageContents.
	 */
	public EReference getProcessUIInfo_StartActivityLinkUIMap() {
		return (EReference)processUIInfoEClass.getEStructuralFeatures().get(2);
	}

	public EReference getProcessUIInfo_EndSequenceFlowUIInfo() {
		return (EReference)processUIInfoEClass.getEStructuralFeatures().get(3);
	}

	public EClass getActivityLocation() {
		return activityLocationEClass;
	}

	/**
	 * activityName (attribute) is slot 0 and location (reference) is slot 1.
	 */
	public EAttribute getActivityLocation_ActivityName() {
		return (EAttribute)activityLocationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getActivityLocation_Location() {
		return (EReference)activityLocationEClass.getEStructuralFeatures().get(1);
	}

	public EClass getStartActivityLinkUIMapEntry() {
		return startActivityLinkUIMapEntryEClass;
	}

	/**
	 * The entry class has exactly two features, key then value; initializePackageContents types
	 * them as an Activity reference and a contained SequenceFlowUIInfo.
	 */
	public EReference getStartActivityLinkUIMapEntry_Key() {
		return (EReference)startActivityLinkUIMapEntryEClass.getEStructuralFeatures().get(0);
	}

	public EReference getStartActivityLinkUIMapEntry_Value() {
		return (EReference)startActivityLinkUIMapEntryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Enum getters return the EEnum objects whose literals are added in initializePackageContents;
	 * before that phase they have no literals.
	 */
	public EEnum getLineStyle() {
		return lineStyleEEnum;
	}

	public EEnum getAlignment() {
		return alignmentEEnum;
	}

	public EEnum getFontStyle() {
		return fontStyleEEnum;
	}

	public EEnum getActivityLabelOptions() {
		return activityLabelOptionsEEnum;
	}

	/**
	 * Casts the factory given to the constructor back to its model type.
	 */
	public UiFactory getUiFactory() {
		return (UiFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance guard, separate from the static isInited, so createPackageContents can be
	 * called from init and from elsewhere without creating classes twice.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// The flag is set before any work, so a second call returns at once even if the first call
		// has not finished.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		pointEClass = createEClass(POINT);
		// createEAttribute and createEReference record the feature ID constant from UiPackage and
		// append the new feature to the owner's list. The position of each call here therefore
		// fixes the index that the getters above read.
		createEAttribute(pointEClass, POINT__X);
		createEAttribute(pointEClass, POINT__Y);

		lineEClass = createEClass(LINE);
		createEReference(lineEClass, LINE__POINTS);
		createEAttribute(lineEClass, LINE__STYLE);
		createEAttribute(lineEClass, LINE__MULTI_SEGMENT);
		createEReference(lineEClass, LINE__COLOR);

		textStyleEClass = createEClass(TEXT_STYLE);
		createEAttribute(textStyleEClass, TEXT_STYLE__FONT_NAME);
		createEAttribute(textStyleEClass, TEXT_STYLE__FONT_SIZE);
		createEAttribute(textStyleEClass, TEXT_STYLE__FONT_STYLE);
		createEAttribute(textStyleEClass, TEXT_STYLE__ALIGNMENT);
		createEReference(textStyleEClass, TEXT_STYLE__BG_COLOR);
		createEReference(textStyleEClass, TEXT_STYLE__FG_COLOR);

		// Rectangle features are created in the order left-top point, width, height, line style,
		// line colour, giving indexes 0 to 4.
		rectangleEClass = createEClass(RECTANGLE);
		createEReference(rectangleEClass, RECTANGLE__LEFT_TOP_POINT);
		createEAttribute(rectangleEClass, RECTANGLE__WIDTH);
		createEAttribute(rectangleEClass, RECTANGLE__HEIGHT);
		createEAttribute(rectangleEClass, RECTANGLE__LINE_STYLE);
		createEReference(rectangleEClass, RECTANGLE__LINE_COLOR);

		notesUIInfoEClass = createEClass(NOTES_UI_INFO);
		createEReference(notesUIInfoEClass, NOTES_UI_INFO__TEXT_STYLE);
		createEReference(notesUIInfoEClass, NOTES_UI_INFO__RECTANGLE);
		createEAttribute(notesUIInfoEClass, NOTES_UI_INFO__BORDER_ON);
		createEAttribute(notesUIInfoEClass, NOTES_UI_INFO__TRANSPERANCY);
		createEAttribute(notesUIInfoEClass, NOTES_UI_INFO__BPMN_STYLE);

		activityTemplateUIInfoEClass = createEClass(ACTIVITY_TEMPLATE_UI_INFO);
		createEReference(activityTemplateUIInfoEClass, ACTIVITY_TEMPLATE_UI_INFO__IMAGE);

		activityUIInfoEClass = createEClass(ACTIVITY_UI_INFO);
		createEReference(activityUIInfoEClass, ACTIVITY_UI_INFO__IMAGE);
		createEAttribute(activityUIInfoEClass, ACTIVITY_UI_INFO__IMAGE_SCALE);
		createEReference(activityUIInfoEClass, ACTIVITY_UI_INFO__TOP_LEFT_POINT);
		createEReference(activityUIInfoEClass, ACTIVITY_UI_INFO__TEXT_STYLE);
		createEAttribute(activityUIInfoEClass, ACTIVITY_UI_INFO__LABEL_OPTION);
		createEAttribute(activityUIInfoEClass, ACTIVITY_UI_INFO__WFM_STYLE_IMAGE_NAME);

		// Eight group features are created here; their order gives the slots 0 to 7 used by the
		// group getters.
		activityGroupUIInfoEClass = createEClass(ACTIVITY_GROUP_UI_INFO);
		createEReference(activityGroupUIInfoEClass, ACTIVITY_GROUP_UI_INFO__BG_COLOR);
		createEReference(activityGroupUIInfoEClass, ACTIVITY_GROUP_UI_INFO__BORDER_COLOR);
		createEReference(activityGroupUIInfoEClass, ACTIVITY_GROUP_UI_INFO__TEXT_STYLE);
		createEAttribute(activityGroupUIInfoEClass, ACTIVITY_GROUP_UI_INFO__EXPANDED);
		createEReference(activityGroupUIInfoEClass, ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE);
		createEReference(activityGroupUIInfoEClass, ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE);
		createEReference(activityGroupUIInfoEClass, ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE);
		createEReference(activityGroupUIInfoEClass, ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS);

		sequenceFlowUIInfoEClass = createEClass(SEQUENCE_FLOW_UI_INFO);
		createEReference(sequenceFlowUIInfoEClass, SEQUENCE_FLOW_UI_INFO__LINE);
		createEAttribute(sequenceFlowUIInfoEClass, SEQUENCE_FLOW_UI_INFO__LABEL_TEXT);
		createEAttribute(sequenceFlowUIInfoEClass, SEQUENCE_FLOW_UI_INFO__SHOW_PACKAGE_NAMES);
		createEReference(sequenceFlowUIInfoEClass, SEQUENCE_FLOW_UI_INFO__LABEL_STYLE);
		createEAttribute(sequenceFlowUIInfoEClass, SEQUENCE_FLOW_UI_INFO__SRC_ACTIVITY_LOC_INDEX);
		createEAttribute(sequenceFlowUIInfoEClass, SEQUENCE_FLOW_UI_INFO__DEST_ACTIVITY_LOC_INDEX);

		colorEClass = createEClass(COLOR);
		createEAttribute(colorEClass, COLOR__RED);
		createEAttribute(colorEClass, COLOR__GREEN);
		createEAttribute(colorEClass, COLOR__BLUE);

		processUIInfoEClass = createEClass(PROCESS_UI_INFO);
		createEReference(processUIInfoEClass, PROCESS_UI_INFO__START_ACTIVITY_UI_INFO);
		createEReference(processUIInfoEClass, PROCESS_UI_INFO__END_ACTIVITY_UI_INFO);
		createEReference(processUIInfoEClass, PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP);
		createEReference(processUIInfoEClass, PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO);

		activityLocationEClass = createEClass(ACTIVITY_LOCATION);
		createEAttribute(activityLocationEClass, ACTIVITY_LOCATION__ACTIVITY_NAME);
		createEReference(activityLocationEClass, ACTIVITY_LOCATION__LOCATION);

		// The map-entry class gets exactly two features, key then value, in that order.
		startActivityLinkUIMapEntryEClass = createEClass(START_ACTIVITY_LINK_UI_MAP_ENTRY);
		createEReference(startActivityLinkUIMapEntryEClass, START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY);
		createEReference(startActivityLinkUIMapEntryEClass, START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE);

		// Create enums
		lineStyleEEnum = createEEnum(LINE_STYLE);
		// createEEnum assigns the remaining classifiers. Each enum stays empty until
		// initializePackageContents sets its instance class and adds its literals.
		alignmentEEnum = createEEnum(ALIGNMENT);
		fontStyleEEnum = createEEnum(FONT_STYLE);
		activityLabelOptionsEEnum = createEEnum(ACTIVITY_LABEL_OPTIONS);
	}

	/**
	 * Per-instance guard for the second phase, so a package initialized during another package's
	 * init is not set up again.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// Raised before any work, like isCreated, so a second call returns at once.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		// Name, namespace prefix and URI come from constants in UiPackage; the URI is also the
		// registry key used by init.
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		CommonPackage theCommonPackage = (CommonPackage)EPackage.Registry.INSTANCE.getEPackage(CommonPackage.eNS_URI);
		// Both packages are read from the registry, not from fields. init has already run their
		// create phase, so the classifiers used as feature types below exist.
		ActivityPackage theActivityPackage = (ActivityPackage)EPackage.Registry.INSTANCE.getEPackage(ActivityPackage.eNS_URI);

		// Initialize classes and features; add operations and parameters
		initEClass(pointEClass, Point.class, "Point", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The arguments give feature, type, name, default literal, lower and upper bound, and
		// owner class, then flags. Every attribute here uses the same flag set: stored,
		// non-volatile, changeable, not unsettable, not an ID, unique, not derived, ordered. x and
		// y are optional ints with no default.
		initEAttribute(getPoint_X(), ecorePackage.getEInt(), "x", null, 0, 1, Point.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPoint_Y(), ecorePackage.getEInt(), "y", null, 0, 1, Point.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(lineEClass, Line.class, "Line", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Upper bound -1 means unbounded, so points is a list. IS_COMPOSITE makes it containment:
		// each Point has one container, and adding it to another Line moves it. The null after the
		// type is the opposite reference; no reference in this package declares one.
		initEReference(getLine_Points(), this.getPoint(), null, "points", null, 0, -1, Line.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed by the LineStyle EEnum, which already exists from the create phase even though its
		// literals are only added further down in this method.
		initEAttribute(getLine_Style(), this.getLineStyle(), "style", null, 0, 1, Line.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLine_MultiSegment(), ecorePackage.getEBoolean(), "multiSegment", null, 0, 1, Line.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLine_Color(), this.getColor(), null, "color", null, 0, 1, Line.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(textStyleEClass, TextStyle.class, "TextStyle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTextStyle_FontName(), ecorePackage.getEString(), "fontName", null, 0, 1, TextStyle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTextStyle_FontSize(), ecorePackage.getEInt(), "fontSize", null, 0, 1, TextStyle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// fontStyle and alignment have lower bound 1, which makes them required. fontStyle also
		// declares a default literal; alignment declares none.
		initEAttribute(getTextStyle_FontStyle(), this.getFontStyle(), "fontStyle", "", 1, 1, TextStyle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTextStyle_Alignment(), this.getAlignment(), "alignment", null, 1, 1, TextStyle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTextStyle_BgColor(), this.getColor(), null, "bgColor", null, 0, 1, TextStyle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTextStyle_FgColor(), this.getColor(), null, "fgColor", null, 0, 1, TextStyle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rectangleEClass, Rectangle.class, "Rectangle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Rectangle's left-top point, width and height are each required, 1..1; lineStyle and
		// lineColor stay optional, 0..1.
		initEReference(getRectangle_LeftTopPoint(), this.getPoint(), null, "leftTopPoint", null, 1, 1, Rectangle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRectangle_Width(), ecorePackage.getEInt(), "width", null, 1, 1, Rectangle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRectangle_Height(), ecorePackage.getEInt(), "height", null, 1, 1, Rectangle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRectangle_LineStyle(), this.getLineStyle(), "lineStyle", null, 0, 1, Rectangle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRectangle_LineColor(), this.getColor(), null, "lineColor", null, 0, 1, Rectangle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(notesUIInfoEClass, NotesUIInfo.class, "NotesUIInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getNotesUIInfo_TextStyle(), this.getTextStyle(), null, "textStyle", null, 0, 1, NotesUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNotesUIInfo_Rectangle(), this.getRectangle(), null, "rectangle", null, 0, 1, NotesUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNotesUIInfo_BorderOn(), ecorePackage.getEBoolean(), "borderOn", null, 0, 1, NotesUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Stored as an EFloat, unlike the int and boolean attributes elsewhere in this package.
		initEAttribute(getNotesUIInfo_Transperancy(), ecorePackage.getEFloat(), "transperancy", null, 0, 1, NotesUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNotesUIInfo_BpmnStyle(), ecorePackage.getEBoolean(), "bpmnStyle", null, 0, 1, NotesUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(activityTemplateUIInfoEClass, ActivityTemplateUIInfo.class, "ActivityTemplateUIInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Types the image as the common package's ExternalReference, a containment reference
		// across packages. This is the reason every package's create phase runs before any
		// initialization.
		initEReference(getActivityTemplateUIInfo_Image(), theCommonPackage.getExternalReference(), null, "image", null, 0, 1, ActivityTemplateUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(activityUIInfoEClass, ActivityUIInfo.class, "ActivityUIInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getActivityUIInfo_Image(), theCommonPackage.getExternalReference(), null, "image", null, 0, 1, ActivityUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivityUIInfo_ImageScale(), ecorePackage.getEInt(), "imageScale", null, 0, 1, ActivityUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The activity's top-left point and text style are optional contained children, each owned
		// only by this ActivityUIInfo.
		initEReference(getActivityUIInfo_TopLeftPoint(), this.getPoint(), null, "topLeftPoint", null, 0, 1, ActivityUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityUIInfo_TextStyle(), this.getTextStyle(), null, "textStyle", null, 0, 1, ActivityUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivityUIInfo_LabelOption(), this.getActivityLabelOptions(), "labelOption", null, 0, 1, ActivityUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getActivityUIInfo_WfmStyleImageName(), ecorePackage.getEString(), "wfmStyleImageName", null, 0, 1, ActivityUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(activityGroupUIInfoEClass, ActivityGroupUIInfo.class, "ActivityGroupUIInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getActivityGroupUIInfo_BgColor(), this.getColor(), null, "bgColor", null, 0, 1, ActivityGroupUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityGroupUIInfo_BorderColor(), this.getColor(), null, "borderColor", null, 0, 1, ActivityGroupUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityGroupUIInfo_TextStyle(), this.getTextStyle(), null, "textStyle", null, 0, 1, ActivityGroupUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal "false" is given explicitly; it is the same value an unset primitive
		// boolean already has.
		initEAttribute(getActivityGroupUIInfo_Expanded(), ecorePackage.getEBoolean(), "expanded", "false", 0, 1, ActivityGroupUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The current, previous and last rectangle references each contain their own Rectangle, so
		// one Rectangle object cannot fill two of these slots at once.
		initEReference(getActivityGroupUIInfo_CurrentRectangle(), this.getRectangle(), null, "currentRectangle", null, 0, 1, ActivityGroupUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityGroupUIInfo_PreviousRectangle(), this.getRectangle(), null, "previousRectangle", null, 0, 1, ActivityGroupUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityGroupUIInfo_LastRectangle(), this.getRectangle(), null, "lastRectangle", null, 0, 1, ActivityGroupUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unbounded containment list of ActivityLocation children, each pairing an activity name
		// with a contained Point.
		initEReference(getActivityGroupUIInfo_ActivityLocations(), this.getActivityLocation(), null, "activityLocations", null, 0, -1, ActivityGroupUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(sequenceFlowUIInfoEClass, SequenceFlowUIInfo.class, "SequenceFlowUIInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getSequenceFlowUIInfo_Line(), this.getLine(), null, "line", null, 0, 1, SequenceFlowUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSequenceFlowUIInfo_LabelText(), ecorePackage.getEString(), "labelText", null, 0, 1, SequenceFlowUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSequenceFlowUIInfo_ShowPackageNames(), ecorePackage.getEBoolean(), "showPackageNames", null, 0, 1, SequenceFlowUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSequenceFlowUIInfo_LabelStyle(), this.getTextStyle(), null, "labelStyle", null, 0, 1, SequenceFlowUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSequenceFlowUIInfo_SrcActivityLocIndex(), ecorePackage.getEInt(), "srcActivityLocIndex", null, 0, 1, SequenceFlowUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSequenceFlowUIInfo_DestActivityLocIndex(), ecorePackage.getEInt(), "destActivityLocIndex", null, 0, 1, SequenceFlowUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(colorEClass, Color.class, "Color", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// All three channels are required ints. The metadata declares only type and bounds, with
		// no value range.
		initEAttribute(getColor_Red(), ecorePackage.getEInt(), "red", null, 1, 1, Color.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColor_Green(), ecorePackage.getEInt(), "green", null, 1, 1, Color.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColor_Blue(), ecorePackage.getEInt(), "blue", null, 1, 1, Color.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(processUIInfoEClass, ProcessUIInfo.class, "ProcessUIInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Start and end both have type ActivityUIInfo, but as containment references each holds
		// its own instance.
		initEReference(getProcessUIInfo_StartActivityUIInfo(), this.getActivityUIInfo(), null, "startActivityUIInfo", null, 0, 1, ProcessUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getProcessUIInfo_EndActivityUIInfo(), this.getActivityUIInfo(), null, "endActivityUIInfo", null, 0, 1, ProcessUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Many-valued containment of map-entry objects. Because the entry class's instance class
		// is Map.Entry, EMF exposes this feature as a map keyed by the entry's key.
		initEReference(getProcessUIInfo_StartActivityLinkUIMap(), this.getStartActivityLinkUIMapEntry(), null, "startActivityLinkUIMap", null, 0, -1, ProcessUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getProcessUIInfo_EndSequenceFlowUIInfo(), this.getSequenceFlowUIInfo(), null, "endSequenceFlowUIInfo", null, 0, 1, ProcessUIInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(activityLocationEClass, ActivityLocation.class, "ActivityLocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getActivityLocation_ActivityName(), ecorePackage.getEString(), "activityName", "", 0, 1, ActivityLocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getActivityLocation_Location(), this.getPoint(), null, "location", null, 0, 1, ActivityLocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Map.Entry as the instance class with IS_GENERATED_INSTANCE_CLASS negated is how EMF
		// marks a map-entry class. It needs two features named key and value, which are defined
		// next.
		initEClass(startActivityLinkUIMapEntryEClass, Map.Entry.class, "StartActivityLinkUIMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		// key is not containment and resolves proxies. The Activity it names belongs to the
		// activity package's model and can sit in another resource, loaded when accessed; the
		// entry never owns it.
		initEReference(getStartActivityLinkUIMapEntry_Key(), theActivityPackage.getActivity(), null, "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// value contains its SequenceFlowUIInfo, so deleting the entry from the map also drops the
		// flow display record.
		initEReference(getStartActivityLinkUIMapEntry_Value(), this.getSequenceFlowUIInfo(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(lineStyleEEnum, LineStyle.class, "LineStyle");
		// Literals are appended in call order, which fixes their order in the EEnum: DOTTED first,
		// then SOLID.
		addEEnumLiteral(lineStyleEEnum, LineStyle.DOTTED);
		addEEnumLiteral(lineStyleEEnum, LineStyle.SOLID);

		initEEnum(alignmentEEnum, Alignment.class, "Alignment");
		// Five alignment literals, added in the order left, right, top, bottom, center.
		addEEnumLiteral(alignmentEEnum, Alignment.LEFT);
		addEEnumLiteral(alignmentEEnum, Alignment.RIGHT);
		addEEnumLiteral(alignmentEEnum, Alignment.TOP);
		addEEnumLiteral(alignmentEEnum, Alignment.BOTTOM);
		addEEnumLiteral(alignmentEEnum, Alignment.CENTER);

		initEEnum(fontStyleEEnum, FontStyle.class, "FontStyle");
		// Four font-style literals; BOLD_ITALIC is a separate literal, not a combination of BOLD
		// and ITALIC.
		addEEnumLiteral(fontStyleEEnum, FontStyle.NORMAL);
		addEEnumLiteral(fontStyleEEnum, FontStyle.BOLD);
		addEEnumLiteral(fontStyleEEnum, FontStyle.ITALIC);
		addEEnumLiteral(fontStyleEEnum, FontStyle.BOLD_ITALIC);

		initEEnum(activityLabelOptionsEEnum, ActivityLabelOptions.class, "ActivityLabelOptions");
		// After the three label options, the method creates a resource for eNS_URI to hold the
		// package, then adds its annotations last.
		addEEnumLiteral(activityLabelOptionsEEnum, ActivityLabelOptions.SHOW_NAME);
		addEEnumLiteral(activityLabelOptionsEEnum, ActivityLabelOptions.SHOW_PERFORMER);
		addEEnumLiteral(activityLabelOptionsEEnum, ActivityLabelOptions.SHOW_NONE);

		// Create resource
		createResource(eNS_URI);

		// Create annotations
		// GenModel
		createGenModelAnnotations();
	}

	/**
	 * Initializes the annotations for <b>GenModel</b>.
	 */
	protected void createGenModelAnnotations() {
		// Attaches a documentation detail to the wfmStyleImageName attribute under the source name
		// GenModel. The string array lists keys and values in turn; here it holds one pair.
		String source = "GenModel";
		addAnnotation
		  (getActivityUIInfo_WfmStyleImageName(),
		   source,
		   new String[] { "documentation", "Name of the chosen image from the images directory of WFM installation ,in a Workflow Manager Process" });
	}

} //UiPackageImpl
