package com.seldevia.bpm.model.ui.util;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;
import com.seldevia.bpm.model.ui.ActivityLocation;
import com.seldevia.bpm.model.ui.ActivityTemplateUIInfo;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.Line;
import com.seldevia.bpm.model.ui.NotesUIInfo;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.ProcessUIInfo;
import com.seldevia.bpm.model.ui.Rectangle;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiPackage;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the
 * result of the switch. <!-- end-user-doc -->
 * @see com.seldevia.bpm.model.ui.UiPackage
 * @generated
 */
public class UiSwitch<T> {
	
	/**
	 * <!-- begin-user-doc --> The cached model package <!-- end-user-doc -->
	 * @generated
	 */
	protected static UiPackage modelPackage;

	/**
	 * <!-- begin-user-doc --> Creates an instance of the switch. <!--
	 * end-user-doc -->
	 * @generated
	 */
	public UiSwitch() {
		if (modelPackage == null) {
			modelPackage = UiPackage.eINSTANCE;
		}
	}

	/**
	 * <!-- begin-user-doc --> Calls <code>caseXXX</code> for each class of the
	 * model until one returns a non null result; it yields that result. <!--
	 * end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code>
	 *         call.
	 * @generated
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * <!-- begin-user-doc --> Calls <code>caseXXX</code> for each class of the
	 * model until one returns a non null result; it yields that result. <!--
	 * end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code>
	 *         call.
	 * @generated
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(
					eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * <!-- begin-user-doc --> Calls <code>caseXXX</code> for each class of the
	 * model until one returns a non null result; it yields that result. <!--
	 * end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code>
	 *         call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case UiPackage.POINT: {
			Point point = (Point) theEObject;
			T result = casePoint(point);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.LINE: {
			Line line = (Line) theEObject;
			T result = caseLine(line);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.TEXT_STYLE: {
			TextStyle textStyle = (TextStyle) theEObject;
			T result = caseTextStyle(textStyle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.RECTANGLE: {
			Rectangle rectangle = (Rectangle) theEObject;
			T result = caseRectangle(rectangle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.NOTES_UI_INFO: {
			NotesUIInfo notesUIInfo = (NotesUIInfo) theEObject;
			T result = caseNotesUIInfo(notesUIInfo);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.ACTIVITY_TEMPLATE_UI_INFO: {
			ActivityTemplateUIInfo activityTemplateUIInfo = (ActivityTemplateUIInfo) theEObject;
			T result = caseActivityTemplateUIInfo(activityTemplateUIInfo);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.ACTIVITY_UI_INFO: {
			ActivityUIInfo activityUIInfo = (ActivityUIInfo) theEObject;
			T result = caseActivityUIInfo(activityUIInfo);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.ACTIVITY_GROUP_UI_INFO: {
			ActivityGroupUIInfo activityGroupUIInfo = (ActivityGroupUIInfo) theEObject;
			T result = caseActivityGroupUIInfo(activityGroupUIInfo);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.SEQUENCE_FLOW_UI_INFO: {
			SequenceFlowUIInfo sequenceFlowUIInfo = (SequenceFlowUIInfo) theEObject;
			T result = caseSequenceFlowUIInfo(sequenceFlowUIInfo);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.COLOR: {
			Color color = (Color) theEObject;
			T result = caseColor(color);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.PROCESS_UI_INFO: {
			ProcessUIInfo processUIInfo = (ProcessUIInfo) theEObject;
			T result = caseProcessUIInfo(processUIInfo);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.ACTIVITY_LOCATION: {
			ActivityLocation activityLocation = (ActivityLocation) theEObject;
			T result = caseActivityLocation(activityLocation);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY: {
			@SuppressWarnings("unchecked")
			Map.Entry<Activity, SequenceFlowUIInfo> startActivityLinkUIMapEntry = (Map.Entry<Activity, SequenceFlowUIInfo>) theEObject;
			T result = caseStartActivityLinkUIMapEntry(startActivityLinkUIMapEntry);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Point</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Point</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePoint(Point object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Line</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Line</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLine(Line object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Text Style</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Text Style</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTextStyle(TextStyle object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Rectangle</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Rectangle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRectangle(Rectangle object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Notes UI Info</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Notes UI Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNotesUIInfo(NotesUIInfo object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Activity Template UI Info</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Activity Template UI Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseActivityTemplateUIInfo(ActivityTemplateUIInfo object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Activity UI Info</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Activity UI Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseActivityUIInfo(ActivityUIInfo object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Activity Group UI Info</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Activity Group UI Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseActivityGroupUIInfo(ActivityGroupUIInfo object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Sequence Flow UI Info</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Sequence Flow UI Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSequenceFlowUIInfo(SequenceFlowUIInfo object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Color</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Color</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseColor(Color object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Process UI Info</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Process UI Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseProcessUIInfo(ProcessUIInfo object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Activity Location</em>'. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Activity Location</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseActivityLocation(ActivityLocation object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>Start Activity Link UI Map Entry</em>'. <!--
	 * end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>Start Activity Link UI Map Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStartActivityLinkUIMapEntry(
			Map.Entry<Activity, SequenceFlowUIInfo> object) {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Returns the result of interpreting the object as
	 * an instance of '<em>EObject</em>'. This implementation returns
	 * <code>null</code>. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //UiSwitch
