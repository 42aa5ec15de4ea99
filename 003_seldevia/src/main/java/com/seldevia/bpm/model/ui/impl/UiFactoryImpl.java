/*
 * Builds the ui model's objects and turns its four enum data types into text and back, as the
 * factory side of the ui package. EMF calls create, createFromString and convertToString with a
 * classifier, and each one switches on the classifier id to the matching typed method. Any id
 * without a case there ends in IllegalArgumentException. The typed create methods return new
 * implementation objects, and the enum pairs parse through each enum's get lookup and print with
 * toString. init returns the instance held in the global package registry and makes a fresh one
 * only when none is registered or the lookup fails.
 */
package com.seldevia.bpm.model.ui.impl;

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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the ui model objects and converts the ui enums to and from text.
 */
public class UiFactoryImpl extends EFactoryImpl implements UiFactory {

	/**
	 * Looks up the factory registered under the package's namespace URI, so callers share the
	 * registry's instance. A failed lookup is logged and then handled like a missing registration,
	 * which returns a new, unregistered UiFactoryImpl; this includes a registered factory that is
	 * not a UiFactory, since its cast fails inside the try.
	 */
	public static UiFactory init() {
		try {
			UiFactory theUiFactory = (UiFactory) EPackage.Registry.INSTANCE.getEFactory("http://seldevia.com/bpm1.x/ui");
			if (theUiFactory != null) {
				return theUiFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new UiFactoryImpl();
	}

	public UiFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Cases are UiPackage ids, and an EClass whose id has no case here is rejected with its
		// name in the message.
		switch (eClass.getClassifierID()) {
			case UiPackage.POINT:
				return (EObject) createPoint();
			case UiPackage.LINE:
				return (EObject) createLine();
			case UiPackage.TEXT_STYLE:
				return (EObject) createTextStyle();
			case UiPackage.RECTANGLE:
				return (EObject) createRectangle();
			case UiPackage.NOTES_UI_INFO:
				return (EObject) createNotesUIInfo();
			case UiPackage.ACTIVITY_TEMPLATE_UI_INFO:
				return (EObject) createActivityTemplateUIInfo();
			case UiPackage.ACTIVITY_UI_INFO:
				return (EObject) createActivityUIInfo();
			case UiPackage.ACTIVITY_GROUP_UI_INFO:
				return (EObject) createActivityGroupUIInfo();
			case UiPackage.SEQUENCE_FLOW_UI_INFO:
				return (EObject) createSequenceFlowUIInfo();
			case UiPackage.COLOR:
				return (EObject) createColor();
			case UiPackage.PROCESS_UI_INFO:
				return (EObject) createProcessUIInfo();
			case UiPackage.ACTIVITY_LOCATION:
				return (EObject) createActivityLocation();
			// Builds the entry object for a map feature keyed by Activity with SequenceFlowUIInfo
			// values; it goes through this switch like the model classes even though its Java type
			// is Map.Entry.
			case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY:
				return (EObject) createStartActivityLinkUIMapEntry();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Only the four enum data types have a text form here, and any other data type id throws;
		// a new enum therefore needs a case here and in convertToString.
		switch (eDataType.getClassifierID()) {
			case UiPackage.LINE_STYLE:
				return createLineStyleFromString(eDataType, initialValue);
			case UiPackage.ALIGNMENT:
				return createAlignmentFromString(eDataType, initialValue);
			case UiPackage.FONT_STYLE:
				return createFontStyleFromString(eDataType, initialValue);
			case UiPackage.ACTIVITY_LABEL_OPTIONS:
				return createActivityLabelOptionsFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Mirrors createFromString: the same four ids, and every other id is rejected.
		switch (eDataType.getClassifierID()) {
			case UiPackage.LINE_STYLE:
				return convertLineStyleToString(eDataType, instanceValue);
			case UiPackage.ALIGNMENT:
				return convertAlignmentToString(eDataType, instanceValue);
			case UiPackage.FONT_STYLE:
				return convertFontStyleToString(eDataType, instanceValue);
			case UiPackage.ACTIVITY_LABEL_OPTIONS:
				return convertActivityLabelOptionsToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public Point createPoint() {
		return new PointImpl();
	}

	public Line createLine() {
		return new LineImpl();
	}

	public TextStyle createTextStyle() {
		return new TextStyleImpl();
	}

	public Rectangle createRectangle() {
		return new RectangleImpl();
	}

	public NotesUIInfo createNotesUIInfo() {
		return new NotesUIInfoImpl();
	}

	public ActivityTemplateUIInfo createActivityTemplateUIInfo() {
		return new ActivityTemplateUIInfoImpl();
	}

	public ActivityUIInfo createActivityUIInfo() {
		return new ActivityUIInfoImpl();
	}

	public ActivityGroupUIInfo createActivityGroupUIInfo() {
		return new ActivityGroupUIInfoImpl();
	}

	public SequenceFlowUIInfo createSequenceFlowUIInfo() {
		return new SequenceFlowUIInfoImpl();
	}

	public Color createColor() {
		return new ColorImpl();
	}

	public ProcessUIInfo createProcessUIInfo() {
		return new ProcessUIInfoImpl();
	}

	public ActivityLocation createActivityLocation() {
		return new ActivityLocationImpl();
	}

	public Map.Entry<com.seldevia.bpm.model.activity.Activity, SequenceFlowUIInfo> createStartActivityLinkUIMapEntry() {
		return new StartActivityLinkUIMapEntryImpl();
	}

	/**
	 * Parses with the enum's own get lookup, which yields null for a text matching no literal.
	 * Such a text, for example "xyz", becomes an IllegalArgumentException naming both "xyz" and
	 * the data type.
	 */
	public LineStyle createLineStyleFromString(EDataType eDataType, String initialValue) {
		LineStyle result = LineStyle.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * Null stays null instead of becoming the text "null". Any other value is printed with
	 * toString, and createLineStyleFromString reads it back only if LineStyle.get matches that
	 * text.
	 */
	public String convertLineStyleToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same lookup-or-throw rule as createLineStyleFromString, applied to Alignment.
	 */
	public Alignment createAlignmentFromString(EDataType eDataType, String initialValue) {
		Alignment result = Alignment.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertAlignmentToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same lookup-or-throw rule, applied to FontStyle.
	 */
	public FontStyle createFontStyleFromString(EDataType eDataType, String initialValue) {
		FontStyle result = FontStyle.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertFontStyleToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same lookup-or-throw rule, applied to ActivityLabelOptions.
	 */
	public ActivityLabelOptions createActivityLabelOptionsFromString(EDataType eDataType, String initialValue) {
		ActivityLabelOptions result = ActivityLabelOptions.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertActivityLabelOptionsToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Casts the package this factory is linked to; a linked package that is not a UiPackage makes
	 * the cast throw ClassCastException.
	 */
	public UiPackage getUiPackage() {
		return (UiPackage) getEPackage();
	}
}
