/*
 * Describes the UI diagram model as EMF metadata. The model has thirteen classes: points, lines,
 * text styles, rectangles, colors, the UI info of notes, activity templates, activities, activity
 * groups, sequence flows and processes, activity locations, and a start-activity link map entry.
 * It also has four enumerations. The int constants give each classifier an ID and give each
 * class's features IDs. The getters return the EClass, EAttribute, EReference and EEnum objects
 * themselves. The nested Literals interface caches those objects by reading them through
 * eINSTANCE, so it depends on the package singleton already being assigned.
 */
package com.seldevia.bpm.model.ui;

import com.seldevia.bpm.model.ui.impl.UiPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface UiPackage extends EPackage {

	String eNAME = "ui";

	/**
	 * EMF writes the namespace URI into serialized models and uses it to resolve the package when
	 * reading them back, so existing saved files depend on this value staying unchanged.
	 */
	String eNS_URI = "http://seldevia.com/bpm1.x/ui";

	/**
	 * XML prefix bound to the namespace URI when models are serialized; readers match on the URI,
	 * so the prefix only affects how element names are written.
	 */
	String eNS_PREFIX = "nsUi";

	/**
	 * Package singleton, assigned when the JVM initializes this interface. Every constant in
	 * Literals is obtained through it.
	 */
	UiPackage eINSTANCE = UiPackageImpl.init();

	/**
	 * Classifier IDs run from 0 to 12 for the classes in the order declared here, then 13 to 16
	 * for the enumerations. Inserting a classifier would shift every later ID.
	 */
	int POINT = 0;

	/**
	 * Feature IDs count from 0 within each class, and each *_FEATURE_COUNT equals the last ID plus
	 * one. For example, X = 0 and Y = 1 give POINT_FEATURE_COUNT = 2.
	 */
	int POINT__X = 0;

	int POINT__Y = 1;

	int POINT_FEATURE_COUNT = 2;

	/**
	 * Line mixes references (points, color) and attributes (style, multi-segment) in one index
	 * sequence. Only the getter's return type shows which kind each feature is.
	 */
	int LINE = 1;

	int LINE__POINTS = 0;

	int LINE__STYLE = 1;

	int LINE__MULTI_SEGMENT = 2;

	int LINE__COLOR = 3;

	int LINE_FEATURE_COUNT = 4;

	/**
	 * Alignment takes feature ID 3, before the two colors at 4 and 5, yet getTextStyle_Alignment
	 * is declared after the color getters. Code that indexes features must use these constants,
	 * not the getter order.
	 */
	int TEXT_STYLE = 2;

	int TEXT_STYLE__FONT_NAME = 0;

	int TEXT_STYLE__FONT_SIZE = 1;

	int TEXT_STYLE__FONT_STYLE = 2;

	int TEXT_STYLE__ALIGNMENT = 3;

	int TEXT_STYLE__BG_COLOR = 4;

	int TEXT_STYLE__FG_COLOR = 5;

	int TEXT_STYLE_FEATURE_COUNT = 6;

	/**
	 * Here too the order differs from the getters: LINE_STYLE is 3 and LINE_COLOR is 4, while
	 * getRectangle_LineColor is declared before getRectangle_LineStyle.
	 */
	int RECTANGLE = 3;

	int RECTANGLE__LEFT_TOP_POINT = 0;

	int RECTANGLE__WIDTH = 1;

	int RECTANGLE__HEIGHT = 2;

	int RECTANGLE__LINE_STYLE = 3;

	int RECTANGLE__LINE_COLOR = 4;

	int RECTANGLE_FEATURE_COUNT = 5;

	/**
	 * Notes UI info has two references (text style, rectangle) followed by three attributes, for a
	 * count of 5.
	 */
	int NOTES_UI_INFO = 4;

	int NOTES_UI_INFO__TEXT_STYLE = 0;

	int NOTES_UI_INFO__RECTANGLE = 1;

	int NOTES_UI_INFO__BORDER_ON = 2;

	int NOTES_UI_INFO__TRANSPERANCY = 3;

	int NOTES_UI_INFO__BPMN_STYLE = 4;

	int NOTES_UI_INFO_FEATURE_COUNT = 5;

	/**
	 * Activity template UI info has only one feature, the image reference, so its feature count is
	 * 1.
	 */
	int ACTIVITY_TEMPLATE_UI_INFO = 5;

	int ACTIVITY_TEMPLATE_UI_INFO__IMAGE = 0;

	int ACTIVITY_TEMPLATE_UI_INFO_FEATURE_COUNT = 1;

	/**
	 * The image (ID 0), top-left point (2) and text style (3) are references. Image scale, label
	 * option and the wfm style image name are attributes.
	 */
	int ACTIVITY_UI_INFO = 6;

	int ACTIVITY_UI_INFO__IMAGE = 0;

	int ACTIVITY_UI_INFO__IMAGE_SCALE = 1;

	int ACTIVITY_UI_INFO__TOP_LEFT_POINT = 2;

	int ACTIVITY_UI_INFO__TEXT_STYLE = 3;

	int ACTIVITY_UI_INFO__LABEL_OPTION = 4;

	int ACTIVITY_UI_INFO__WFM_STYLE_IMAGE_NAME = 5;

	int ACTIVITY_UI_INFO_FEATURE_COUNT = 6;

	/**
	 * Three rectangle references sit at IDs 4, 5 and 6. ACTIVITY_LOCATIONS at 7 makes the feature
	 * count 8.
	 */
	int ACTIVITY_GROUP_UI_INFO = 7;

	int ACTIVITY_GROUP_UI_INFO__BG_COLOR = 0;

	int ACTIVITY_GROUP_UI_INFO__BORDER_COLOR = 1;

	int ACTIVITY_GROUP_UI_INFO__TEXT_STYLE = 2;

	int ACTIVITY_GROUP_UI_INFO__EXPANDED = 3;

	int ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE = 4;

	int ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE = 5;

	int ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE = 6;

	int ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS = 7;

	int ACTIVITY_GROUP_UI_INFO_FEATURE_COUNT = 8;

	/**
	 * The source and destination activity-location indexes (IDs 4 and 5) are stored as attributes,
	 * not references, as their EAttribute getters show.
	 */
	int SEQUENCE_FLOW_UI_INFO = 8;

	int SEQUENCE_FLOW_UI_INFO__LINE = 0;

	int SEQUENCE_FLOW_UI_INFO__LABEL_TEXT = 1;

	int SEQUENCE_FLOW_UI_INFO__SHOW_PACKAGE_NAMES = 2;

	int SEQUENCE_FLOW_UI_INFO__LABEL_STYLE = 3;

	int SEQUENCE_FLOW_UI_INFO__SRC_ACTIVITY_LOC_INDEX = 4;

	int SEQUENCE_FLOW_UI_INFO__DEST_ACTIVITY_LOC_INDEX = 5;

	int SEQUENCE_FLOW_UI_INFO_FEATURE_COUNT = 6;

	/**
	 * Color has three attributes, red, green and blue, at IDs 0 to 2.
	 */
	int COLOR = 9;

	int COLOR__RED = 0;

	int COLOR__GREEN = 1;

	int COLOR__BLUE = 2;

	int COLOR_FEATURE_COUNT = 3;

	/**
	 * All four process UI features are references according to their getters, including the
	 * start-activity link map at ID 2.
	 */
	int PROCESS_UI_INFO = 10;

	int PROCESS_UI_INFO__START_ACTIVITY_UI_INFO = 0;

	int PROCESS_UI_INFO__END_ACTIVITY_UI_INFO = 1;

	int PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP = 2;

	int PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO = 3;

	int PROCESS_UI_INFO_FEATURE_COUNT = 4;

	int ACTIVITY_LOCATION = 11;

	int ACTIVITY_LOCATION__ACTIVITY_NAME = 0;

	int ACTIVITY_LOCATION__LOCATION = 1;

	int ACTIVITY_LOCATION_FEATURE_COUNT = 2;

	/**
	 * Entry class for PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP. EMF models map-valued features
	 * as a list of entry objects, and here both KEY and VALUE are references.
	 */
	int START_ACTIVITY_LINK_UI_MAP_ENTRY = 12;

	int START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY = 0;

	int START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE = 1;

	int START_ACTIVITY_LINK_UI_MAP_ENTRY_FEATURE_COUNT = 2;

	/**
	 * The enumerations carry classifier IDs only. They have no feature constants and no feature
	 * getters.
	 */
	int LINE_STYLE = 13;

	int ALIGNMENT = 14;

	int FONT_STYLE = 15;

	int ACTIVITY_LABEL_OPTIONS = 16;

	/**
	 * Each getter returns the metadata object for the classifier or feature whose ID constant
	 * matches its name; for example, getPoint_Y pairs with POINT__Y = 1.
	 */
	EClass getPoint();

	EAttribute getPoint_X();

	EAttribute getPoint_Y();

	EClass getLine();

	EReference getLine_Points();

	EAttribute getLine_Style();

	EAttribute getLine_MultiSegment();

	EReference getLine_Color();

	EClass getTextStyle();

	EAttribute getTextStyle_FontName();

	EAttribute getTextStyle_FontSize();

	EAttribute getTextStyle_FontStyle();

	EReference getTextStyle_BgColor();

	EReference getTextStyle_FgColor();

	EAttribute getTextStyle_Alignment();

	EClass getRectangle();

	EReference getRectangle_LeftTopPoint();

	EAttribute getRectangle_Width();

	EAttribute getRectangle_Height();

	EReference getRectangle_LineColor();

	EAttribute getRectangle_LineStyle();

	EClass getNotesUIInfo();

	EReference getNotesUIInfo_TextStyle();

	EReference getNotesUIInfo_Rectangle();

	EAttribute getNotesUIInfo_BorderOn();

	EAttribute getNotesUIInfo_Transperancy();

	EAttribute getNotesUIInfo_BpmnStyle();

	EClass getActivityTemplateUIInfo();

	EReference getActivityTemplateUIInfo_Image();

	EClass getActivityUIInfo();

	EReference getActivityUIInfo_Image();

	EAttribute getActivityUIInfo_ImageScale();

	EReference getActivityUIInfo_TopLeftPoint();

	EReference getActivityUIInfo_TextStyle();

	EAttribute getActivityUIInfo_LabelOption();

	EAttribute getActivityUIInfo_WfmStyleImageName();

	EClass getActivityGroupUIInfo();

	EReference getActivityGroupUIInfo_BgColor();

	EReference getActivityGroupUIInfo_BorderColor();

	EReference getActivityGroupUIInfo_TextStyle();

	EAttribute getActivityGroupUIInfo_Expanded();

	EReference getActivityGroupUIInfo_CurrentRectangle();

	EReference getActivityGroupUIInfo_PreviousRectangle();

	EReference getActivityGroupUIInfo_LastRectangle();

	EReference getActivityGroupUIInfo_ActivityLocations();

	EClass getSequenceFlowUIInfo();

	EReference getSequenceFlowUIInfo_Line();

	EAttribute getSequenceFlowUIInfo_LabelText();

	EAttribute getSequenceFlowUIInfo_ShowPackageNames();

	EReference getSequenceFlowUIInfo_LabelStyle();

	EAttribute getSequenceFlowUIInfo_SrcActivityLocIndex();

	EAttribute getSequenceFlowUIInfo_DestActivityLocIndex();

	EClass getColor();

	EAttribute getColor_Red();

	EAttribute getColor_Green();

	EAttribute getColor_Blue();

	/**
	 * The four process UI getters all return EReference, matching the feature IDs 0 to 3 declared
	 * above.
	 */
	EClass getProcessUIInfo();

	EReference getProcessUIInfo_StartActivityUIInfo();

	EReference getProcessUIInfo_EndActivityUIInfo();

	EReference getProcessUIInfo_StartActivityLinkUIMap();

	EReference getProcessUIInfo_EndSequenceFlowUIInfo();

	EClass getActivityLocation();

	EAttribute getActivityLocation_ActivityName();

	EReference getActivityLocation_Location();

	/**
	 * Key and value are reached only through these two getters, so code that walks the
	 * start-activity link map goes through this entry class rather than a Java map type.
	 */
	EClass getStartActivityLinkUIMapEntry();

	EReference getStartActivityLinkUIMapEntry_Key();

	EReference getStartActivityLinkUIMapEntry_Value();

	/**
	 * These four EEnum getters correspond to classifier IDs 13 to 16, in the same order.
	 */
	EEnum getLineStyle();

	EEnum getAlignment();

	EEnum getFontStyle();

	EEnum getActivityLabelOptions();

	/**
	 * Lets a caller that holds only the package reach the create methods for the classes described
	 * here.
	 */
	UiFactory getUiFactory();

	/**
	 * Holds constants for every classifier and feature object. The JVM fills each one from the
	 * matching getter on UiPackage.eINSTANCE the first time this nested interface is used, and the
	 * values never change after that. UiPackage.eINSTANCE must already be assigned at that moment;
	 * otherwise initializing Literals fails with a NullPointerException.
	 */
	public interface Literals {

		/**
		 * Inside Literals, names such as POINT refer to these object constants and shadow the int
		 * IDs of the same names in UiPackage. Outside it, qualify them as Literals.POINT or
		 * UiPackage.POINT.
		 */
		EClass POINT = UiPackage.eINSTANCE.getPoint();

		EAttribute POINT__X = UiPackage.eINSTANCE.getPoint_X();

		EAttribute POINT__Y = UiPackage.eINSTANCE.getPoint_Y();

		EClass LINE = UiPackage.eINSTANCE.getLine();

		EReference LINE__POINTS = UiPackage.eINSTANCE.getLine_Points();

		EAttribute LINE__STYLE = UiPackage.eINSTANCE.getLine_Style();

		EAttribute LINE__MULTI_SEGMENT = UiPackage.eINSTANCE
				.getLine_MultiSegment();

		EReference LINE__COLOR = UiPackage.eINSTANCE.getLine_Color();

		EClass TEXT_STYLE = UiPackage.eINSTANCE.getTextStyle();

		EAttribute TEXT_STYLE__FONT_NAME = UiPackage.eINSTANCE
				.getTextStyle_FontName();

		EAttribute TEXT_STYLE__FONT_SIZE = UiPackage.eINSTANCE
				.getTextStyle_FontSize();

		EAttribute TEXT_STYLE__FONT_STYLE = UiPackage.eINSTANCE
				.getTextStyle_FontStyle();

		EReference TEXT_STYLE__BG_COLOR = UiPackage.eINSTANCE
				.getTextStyle_BgColor();

		EReference TEXT_STYLE__FG_COLOR = UiPackage.eINSTANCE
				.getTextStyle_FgColor();

		EAttribute TEXT_STYLE__ALIGNMENT = UiPackage.eINSTANCE
				.getTextStyle_Alignment();

		EClass RECTANGLE = UiPackage.eINSTANCE.getRectangle();

		EReference RECTANGLE__LEFT_TOP_POINT = UiPackage.eINSTANCE
				.getRectangle_LeftTopPoint();

		EAttribute RECTANGLE__WIDTH = UiPackage.eINSTANCE.getRectangle_Width();

		EAttribute RECTANGLE__HEIGHT = UiPackage.eINSTANCE
				.getRectangle_Height();

		EReference RECTANGLE__LINE_COLOR = UiPackage.eINSTANCE
				.getRectangle_LineColor();

		EAttribute RECTANGLE__LINE_STYLE = UiPackage.eINSTANCE
				.getRectangle_LineStyle();

		EClass NOTES_UI_INFO = UiPackage.eINSTANCE.getNotesUIInfo();

		EReference NOTES_UI_INFO__TEXT_STYLE = UiPackage.eINSTANCE
				.getNotesUIInfo_TextStyle();

		EReference NOTES_UI_INFO__RECTANGLE = UiPackage.eINSTANCE
				.getNotesUIInfo_Rectangle();

		EAttribute NOTES_UI_INFO__BORDER_ON = UiPackage.eINSTANCE
				.getNotesUIInfo_BorderOn();

		EAttribute NOTES_UI_INFO__TRANSPERANCY = UiPackage.eINSTANCE
				.getNotesUIInfo_Transperancy();

		EAttribute NOTES_UI_INFO__BPMN_STYLE = UiPackage.eINSTANCE
				.getNotesUIInfo_BpmnStyle();

		EClass ACTIVITY_TEMPLATE_UI_INFO = UiPackage.eINSTANCE
				.getActivityTemplateUIInfo();

		EReference ACTIVITY_TEMPLATE_UI_INFO__IMAGE = UiPackage.eINSTANCE
				.getActivityTemplateUIInfo_Image();

		/**
		 * The class object, unlike the int ID ACTIVITY_UI_INFO, can be compared by identity with
		 * the eClass() of a model object.
		 */
		EClass ACTIVITY_UI_INFO = UiPackage.eINSTANCE.getActivityUIInfo();

		EReference ACTIVITY_UI_INFO__IMAGE = UiPackage.eINSTANCE
				.getActivityUIInfo_Image();

		EAttribute ACTIVITY_UI_INFO__IMAGE_SCALE = UiPackage.eINSTANCE
				.getActivityUIInfo_ImageScale();

		EReference ACTIVITY_UI_INFO__TOP_LEFT_POINT = UiPackage.eINSTANCE
				.getActivityUIInfo_TopLeftPoint();

		EReference ACTIVITY_UI_INFO__TEXT_STYLE = UiPackage.eINSTANCE
				.getActivityUIInfo_TextStyle();

		EAttribute ACTIVITY_UI_INFO__LABEL_OPTION = UiPackage.eINSTANCE
				.getActivityUIInfo_LabelOption();

		EAttribute ACTIVITY_UI_INFO__WFM_STYLE_IMAGE_NAME = UiPackage.eINSTANCE
				.getActivityUIInfo_WfmStyleImageName();

		EClass ACTIVITY_GROUP_UI_INFO = UiPackage.eINSTANCE
				.getActivityGroupUIInfo();

		EReference ACTIVITY_GROUP_UI_INFO__BG_COLOR = UiPackage.eINSTANCE
				.getActivityGroupUIInfo_BgColor();

		EReference ACTIVITY_GROUP_UI_INFO__BORDER_COLOR = UiPackage.eINSTANCE
				.getActivityGroupUIInfo_BorderColor();

		EReference ACTIVITY_GROUP_UI_INFO__TEXT_STYLE = UiPackage.eINSTANCE
				.getActivityGroupUIInfo_TextStyle();

		EAttribute ACTIVITY_GROUP_UI_INFO__EXPANDED = UiPackage.eINSTANCE
				.getActivityGroupUIInfo_Expanded();

		EReference ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE = UiPackage.eINSTANCE
				.getActivityGroupUIInfo_CurrentRectangle();

		EReference ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE = UiPackage.eINSTANCE
				.getActivityGroupUIInfo_PreviousRectangle();

		EReference ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE = UiPackage.eINSTANCE
				.getActivityGroupUIInfo_LastRectangle();

		EReference ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS = UiPackage.eINSTANCE
				.getActivityGroupUIInfo_ActivityLocations();

		/**
		 * These constants cover the same six sequence-flow features, IDs 0 to 5, in the order of
		 * the int constants.
		 */
		EClass SEQUENCE_FLOW_UI_INFO = UiPackage.eINSTANCE
				.getSequenceFlowUIInfo();

		EReference SEQUENCE_FLOW_UI_INFO__LINE = UiPackage.eINSTANCE
				.getSequenceFlowUIInfo_Line();

		EAttribute SEQUENCE_FLOW_UI_INFO__LABEL_TEXT = UiPackage.eINSTANCE
				.getSequenceFlowUIInfo_LabelText();

		EAttribute SEQUENCE_FLOW_UI_INFO__SHOW_PACKAGE_NAMES = UiPackage.eINSTANCE
				.getSequenceFlowUIInfo_ShowPackageNames();

		EReference SEQUENCE_FLOW_UI_INFO__LABEL_STYLE = UiPackage.eINSTANCE
				.getSequenceFlowUIInfo_LabelStyle();

		EAttribute SEQUENCE_FLOW_UI_INFO__SRC_ACTIVITY_LOC_INDEX = UiPackage.eINSTANCE
				.getSequenceFlowUIInfo_SrcActivityLocIndex();

		EAttribute SEQUENCE_FLOW_UI_INFO__DEST_ACTIVITY_LOC_INDEX = UiPackage.eINSTANCE
				.getSequenceFlowUIInfo_DestActivityLocIndex();

		EClass COLOR = UiPackage.eINSTANCE.getColor();

		EAttribute COLOR__RED = UiPackage.eINSTANCE.getColor_Red();

		EAttribute COLOR__GREEN = UiPackage.eINSTANCE.getColor_Green();

		EAttribute COLOR__BLUE = UiPackage.eINSTANCE.getColor_Blue();

		EClass PROCESS_UI_INFO = UiPackage.eINSTANCE.getProcessUIInfo();

		EReference PROCESS_UI_INFO__START_ACTIVITY_UI_INFO = UiPackage.eINSTANCE
				.getProcessUIInfo_StartActivityUIInfo();

		EReference PROCESS_UI_INFO__END_ACTIVITY_UI_INFO = UiPackage.eINSTANCE
				.getProcessUIInfo_EndActivityUIInfo();

		EReference PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP = UiPackage.eINSTANCE
				.getProcessUIInfo_StartActivityLinkUIMap();

		EReference PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO = UiPackage.eINSTANCE
				.getProcessUIInfo_EndSequenceFlowUIInfo();

		EClass ACTIVITY_LOCATION = UiPackage.eINSTANCE.getActivityLocation();

		EAttribute ACTIVITY_LOCATION__ACTIVITY_NAME = UiPackage.eINSTANCE
				.getActivityLocation_ActivityName();

		EReference ACTIVITY_LOCATION__LOCATION = UiPackage.eINSTANCE
				.getActivityLocation_Location();

		/**
		 * Map entry class whose KEY and VALUE features follow below. Both are held as EReference.
		 */
		EClass START_ACTIVITY_LINK_UI_MAP_ENTRY = UiPackage.eINSTANCE
				.getStartActivityLinkUIMapEntry();

		EReference START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY = UiPackage.eINSTANCE
				.getStartActivityLinkUIMapEntry_Key();

		EReference START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE = UiPackage.eINSTANCE
				.getStartActivityLinkUIMapEntry_Value();

		/**
		 * The enumeration constants hold EEnum objects, which give the literals allowed for the
		 * line style, alignment, font style and label option attributes.
		 */
		EEnum LINE_STYLE = UiPackage.eINSTANCE.getLineStyle();

		EEnum ALIGNMENT = UiPackage.eINSTANCE.getAlignment();

		EEnum FONT_STYLE = UiPackage.eINSTANCE.getFontStyle();

		EEnum ACTIVITY_LABEL_OPTIONS = UiPackage.eINSTANCE
				.getActivityLabelOptions();

	}

}
