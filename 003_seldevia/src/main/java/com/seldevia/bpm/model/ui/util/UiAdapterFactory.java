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

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter
 * <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * @see com.seldevia.bpm.model.ui.UiPackage
 * @generated
 */
public class UiAdapterFactory extends AdapterFactoryImpl {

	/**
	 * <!-- begin-user-doc --> The cached model package. <!-- end-user-doc -->
	 * @generated
	 */
	protected static UiPackage modelPackage;

	/**
	 * <!-- begin-user-doc --> Creates an instance of the adapter factory.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public UiAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = UiPackage.eINSTANCE;
		}
	}

	/**
	 * <!-- begin-user-doc --> Returns whether this factory is applicable for
	 * the type of the object. <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc --> The switch that delegates to the
	 * <code>createXXX</code> methods. <!-- end-user-doc -->
	 * @generated
	 */
	protected UiSwitch<Adapter> modelSwitch = new UiSwitch<Adapter>() {
		@Override
		public Adapter casePoint(Point object) {
			return createPointAdapter();
		}

		@Override
		public Adapter caseLine(Line object) {
			return createLineAdapter();
		}

		@Override
		public Adapter caseTextStyle(TextStyle object) {
			return createTextStyleAdapter();
		}

		@Override
		public Adapter caseRectangle(Rectangle object) {
			return createRectangleAdapter();
		}

		@Override
		public Adapter caseNotesUIInfo(NotesUIInfo object) {
			return createNotesUIInfoAdapter();
		}

		@Override
		public Adapter caseActivityTemplateUIInfo(
				ActivityTemplateUIInfo object) {
			return createActivityTemplateUIInfoAdapter();
		}

		@Override
		public Adapter caseActivityUIInfo(ActivityUIInfo object) {
			return createActivityUIInfoAdapter();
		}

		@Override
		public Adapter caseActivityGroupUIInfo(ActivityGroupUIInfo object) {
			return createActivityGroupUIInfoAdapter();
		}

		@Override
		public Adapter caseSequenceFlowUIInfo(SequenceFlowUIInfo object) {
			return createSequenceFlowUIInfoAdapter();
		}

		@Override
		public Adapter caseColor(Color object) {
			return createColorAdapter();
		}

		@Override
		public Adapter caseProcessUIInfo(ProcessUIInfo object) {
			return createProcessUIInfoAdapter();
		}

		@Override
		public Adapter caseActivityLocation(ActivityLocation object) {
			return createActivityLocationAdapter();
		}

		@Override
		public Adapter caseStartActivityLinkUIMapEntry(
				Map.Entry<Activity, SequenceFlowUIInfo> object) {
			return createStartActivityLinkUIMapEntryAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * <!-- begin-user-doc --> Creates an adapter for the <code>target</code>.
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.Point <em>Point</em>}'. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.Point
	 * @generated
	 */
	public Adapter createPointAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.Line <em>Line</em>}'. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.Line
	 * @generated
	 */
	public Adapter createLineAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.TextStyle <em>Text Style</em>}'. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.TextStyle
	 * @generated
	 */
	public Adapter createTextStyleAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.Rectangle <em>Rectangle</em>}'. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.Rectangle
	 * @generated
	 */
	public Adapter createRectangleAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.NotesUIInfo <em>Notes UI Info</em>}'.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.NotesUIInfo
	 * @generated
	 */
	public Adapter createNotesUIInfoAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.ActivityTemplateUIInfo
	 * <em>Activity Template UI Info</em>}'. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.ActivityTemplateUIInfo
	 * @generated
	 */
	public Adapter createActivityTemplateUIInfoAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.ActivityUIInfo
	 * <em>Activity UI Info</em>}'. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.ActivityUIInfo
	 * @generated
	 */
	public Adapter createActivityUIInfoAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.ActivityGroupUIInfo
	 * <em>Activity Group UI Info</em>}'. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.ActivityGroupUIInfo
	 * @generated
	 */
	public Adapter createActivityGroupUIInfoAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.SequenceFlowUIInfo
	 * <em>Sequence Flow UI Info</em>}'. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.SequenceFlowUIInfo
	 * @generated
	 */
	public Adapter createSequenceFlowUIInfoAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.Color <em>Color</em>}'. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.Color
	 * @generated
	 */
	public Adapter createColorAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.ProcessUIInfo <em>Process UI Info</em>}
	 * '. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.ProcessUIInfo
	 * @generated
	 */
	public Adapter createProcessUIInfoAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * {@link com.seldevia.bpm.model.ui.ActivityLocation
	 * <em>Activity Location</em>}'. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.ui.ActivityLocation
	 * @generated
	 */
	public Adapter createActivityLocationAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for an object of class '
	 * <em>Start Activity Link UI Map Entry</em>'. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createStartActivityLinkUIMapEntryAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc --> Creates a new adapter for the default case. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //UiAdapterFactory
