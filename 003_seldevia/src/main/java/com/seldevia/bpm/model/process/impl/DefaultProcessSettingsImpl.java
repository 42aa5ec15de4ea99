package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.impl.EventTypeToEMailTemplateMapEntryImpl;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.AuditLevel;
import com.seldevia.bpm.model.process.DefaultProcessSettings;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.ProcessPackage;

import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Default Process Settings</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>
 * {@link com.seldevia.bpm.model.process.impl.DefaultProcessSettingsImpl#getDefaultEventNotificationTemplate
 * <em>Default Event Notification Template</em>}</li>
 * <li>
 * {@link com.seldevia.bpm.model.process.impl.DefaultProcessSettingsImpl#isEnableAuditTrail
 * <em>Enable Audit Trail</em>}</li>
 * <li>
 * {@link com.seldevia.bpm.model.process.impl.DefaultProcessSettingsImpl#getDefaultCalendar
 * <em>Default Calendar</em>}</li>
 * <li>
 * {@link com.seldevia.bpm.model.process.impl.DefaultProcessSettingsImpl#getDefaultAliasSet
 * <em>Default Alias Set</em>}</li>
 * <li>
 * {@link com.seldevia.bpm.model.process.impl.DefaultProcessSettingsImpl#getDefaultVariableAcl
 * <em>Default Variable Acl</em>}</li>
 * <li>
 * {@link com.seldevia.bpm.model.process.impl.DefaultProcessSettingsImpl#getAuditLevel
 * <em>Audit Level</em>}</li>
 * </ul>
 * 
 * @generated
 */
public class DefaultProcessSettingsImpl extends EObjectImpl implements DefaultProcessSettings {

	/**
	 * <!-- begin-user-doc --> This is the bit used to represent boolean flags in {@link #flags flags} field for the
	 * {@link #isEnableAuditTrail() <em>Enabled Audit Trail</em>}' attribute. <!-- end-user-doc -->
	 * 
	 * @see #isEnableAuditTrail()
	 * @see #flags
	 * @generated
	 * @ordered
	 */
	protected static final int ENABLE_AUDIT_TRAIL_EFLAG = 1;

	/**
	 * <!-- begin-user-doc --> A single integer used to store the boolean value of {@link #isEnableAuditTrail()
	 * <em>Enable Audit Trail</em>}'. <!-- end-user-doc -->
	 * 
	 * @see #isEnableAuditTrail()
	 * @generated
	 */
	protected int flags = 0;

	/**
	 * <!-- begin-user-doc --> Map of default notification templates for the process. <!-- end-user-doc -->
	 * 
	 * @see #getDefaultEventNotificationTemplate()
	 * @generated
	 * @ordered
	 */
	protected EMap<EventType, EMailTemplate> defaultEventNotificationTemplate;

	/**
	 * The default value of the '{@link #isEnableAuditTrail() <em>Enable Audit Trail</em>}' attribute. <!--
	 * begin-user-doc --> Flag to indicate if the audit trail should be enabled. <!-- end-user-doc -->
	 * 
	 * @see #isEnableAuditTrail()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ENABLE_AUDIT_TRAIL_EDEFAULT = false;
	
	/**
	 * The cached value of the '{@link #getDefaultCalendar() <em>Default Calendar</em>}' containment reference. <!--
	 * begin-user-doc --> This is the default calendar that should be used when nodes require it. <!-- end-user-doc -->
	 * 
	 * @see #getDefaultCalendar()
	 * @generated
	 * @ordered
	 */
	protected ExternalReference defaultCalendar;

	/**
	 * The cached value of the '{@link #getDefaultAliasSet() <em>Default Alias Set</em>}' containment reference. <!--
	 * begin-user-doc --> This is the default alias set that would be used for a node unless overridden by a specific
	 * process related role on a specific node. <!-- end-user-doc -->
	 * 
	 * @see #getDefaultAliasSet()
	 * @generated
	 * @ordered
	 */
	protected ExternalReference defaultAliasSet;

	/**
	 * The cached value of the '{@link #getDefaultVariableAcl() <em>Default Variable Acl</em>}' containment reference. <!--
	 * begin-user-doc --> This is the default acl that should be used when nodes require it. <!-- end-user-doc -->
	 * 
	 * @see #getDefaultVariableAcl()
	 * @generated
	 * @ordered
	 */
	protected ExternalReference defaultVariableAcl;

	/**
	 * The default value of the '{@link #getAuditLevel() <em>Audit Level</em>}' attribute. <!-- begin-user-doc --> Level
	 * is used in conjunction with the enableAuditTrail, indicating a predetermined set of activity states that should
	 * be recorded. <!-- end-user-doc -->
	 * 
	 * @see #getAuditLevel()
	 * @generated
	 * @ordered
	 */
	protected static final AuditLevel AUDIT_LEVEL_EDEFAULT = AuditLevel.NONE;

	/**
	 * The cached value of the '{@link #getAuditLevel() <em>Audit Level</em>}' attribute. <!-- begin-user-doc --> Level
	 * is used in conjunction with the enableAuditTrail, indicating a predetermined set of activity states that should
	 * be recorded. <!-- end-user-doc -->
	 * 
	 * @see #getAuditLevel()
	 * @generated
	 * @ordered
	 */
	protected AuditLevel auditLevel = AUDIT_LEVEL_EDEFAULT;

	protected DefaultProcessSettingsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.DEFAULT_PROCESS_SETTINGS;
	}

	public Map<EventType, EMailTemplate> getDefaultEventNotificationTemplate() {
		if (defaultEventNotificationTemplate == null) {
			defaultEventNotificationTemplate = new EcoreEMap<EventType, EMailTemplate>(
					ActivityPackage.Literals.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY,
					EventTypeToEMailTemplateMapEntryImpl.class, this,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE);
		}
		return defaultEventNotificationTemplate.map();
	}

	public boolean isEnableAuditTrail() {
		return (flags & ENABLE_AUDIT_TRAIL_EFLAG) != 0;
	}

	public void setEnableAuditTrail(boolean newEnableAuditTrail) {
		boolean oldEnableAuditTrail = (flags & ENABLE_AUDIT_TRAIL_EFLAG) != 0;
		if (newEnableAuditTrail) flags |= ENABLE_AUDIT_TRAIL_EFLAG;
		else flags &= ~ENABLE_AUDIT_TRAIL_EFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__ENABLE_AUDIT_TRAIL, oldEnableAuditTrail,
					newEnableAuditTrail));
	}

	public ExternalReference getDefaultCalendar() {
		return defaultCalendar;
	}

	public NotificationChain basicSetDefaultCalendar(ExternalReference newDefaultCalendar, NotificationChain msgs) {
		ExternalReference oldDefaultCalendar = defaultCalendar;
		defaultCalendar = newDefaultCalendar;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR, oldDefaultCalendar,
					newDefaultCalendar);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	public void setDefaultCalendar(ExternalReference newDefaultCalendar) {
		if (newDefaultCalendar != defaultCalendar) {
			NotificationChain msgs = null;
			if (defaultCalendar != null)
				msgs = ((InternalEObject) defaultCalendar).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR, null, msgs);
			if (newDefaultCalendar != null)
				msgs = ((InternalEObject) newDefaultCalendar).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR, null, msgs);
			msgs = basicSetDefaultCalendar(newDefaultCalendar, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR, newDefaultCalendar, newDefaultCalendar));
	}

	public ExternalReference getDefaultAliasSet() {
		return defaultAliasSet;
	}

	public NotificationChain basicSetDefaultAliasSet(ExternalReference newDefaultAliasSet, NotificationChain msgs) {
		ExternalReference oldDefaultAliasSet = defaultAliasSet;
		defaultAliasSet = newDefaultAliasSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET, oldDefaultAliasSet,
					newDefaultAliasSet);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	public void setDefaultAliasSet(ExternalReference newDefaultAliasSet) {
		if (newDefaultAliasSet != defaultAliasSet) {
			NotificationChain msgs = null;
			if (defaultAliasSet != null)
				msgs = ((InternalEObject) defaultAliasSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET, null, msgs);
			if (newDefaultAliasSet != null)
				msgs = ((InternalEObject) newDefaultAliasSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET, null, msgs);
			msgs = basicSetDefaultAliasSet(newDefaultAliasSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET, newDefaultAliasSet, newDefaultAliasSet));
	}

	public ExternalReference getDefaultVariableAcl() {
		return defaultVariableAcl;
	}

	public NotificationChain basicSetDefaultVariableAcl(ExternalReference newDefaultVariableAcl, NotificationChain msgs) {
		ExternalReference oldDefaultVariableAcl = defaultVariableAcl;
		defaultVariableAcl = newDefaultVariableAcl;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL, oldDefaultVariableAcl,
					newDefaultVariableAcl);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	public void setDefaultVariableAcl(ExternalReference newDefaultVariableAcl) {
		if (newDefaultVariableAcl != defaultVariableAcl) {
			NotificationChain msgs = null;
			if (defaultVariableAcl != null)
				msgs = ((InternalEObject) defaultVariableAcl).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL, null, msgs);
			if (newDefaultVariableAcl != null)
				msgs = ((InternalEObject) newDefaultVariableAcl).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL, null, msgs);
			msgs = basicSetDefaultVariableAcl(newDefaultVariableAcl, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL, newDefaultVariableAcl,
					newDefaultVariableAcl));
	}

	public AuditLevel getAuditLevel() {
		return auditLevel;
	}

	public void setAuditLevel(AuditLevel newAuditLevel) {
		AuditLevel oldAuditLevel = auditLevel;
		auditLevel = newAuditLevel == null ? AUDIT_LEVEL_EDEFAULT : newAuditLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.DEFAULT_PROCESS_SETTINGS__AUDIT_LEVEL, oldAuditLevel, auditLevel));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE:
				return ((InternalEList<?>) ((EMap.InternalMapView<EventType, EMailTemplate>) getDefaultEventNotificationTemplate()).eMap()).basicRemove(
						otherEnd, msgs);
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR:
				return basicSetDefaultCalendar(null, msgs);
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET:
				return basicSetDefaultAliasSet(null, msgs);
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL:
				return basicSetDefaultVariableAcl(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE:
				if (coreType) return ((EMap.InternalMapView<EventType, EMailTemplate>) getDefaultEventNotificationTemplate()).eMap();
				else return getDefaultEventNotificationTemplate();
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__ENABLE_AUDIT_TRAIL:
				return isEnableAuditTrail() ? Boolean.TRUE : Boolean.FALSE;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR:
				return getDefaultCalendar();
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET:
				return getDefaultAliasSet();
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL:
				return getDefaultVariableAcl();
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__AUDIT_LEVEL:
				return getAuditLevel();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE:
				((EStructuralFeature.Setting) ((EMap.InternalMapView<EventType, EMailTemplate>) getDefaultEventNotificationTemplate()).eMap()).set(newValue);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__ENABLE_AUDIT_TRAIL:
				setEnableAuditTrail((Boolean) newValue);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR:
				setDefaultCalendar((ExternalReference) newValue);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET:
				setDefaultAliasSet((ExternalReference) newValue);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL:
				setDefaultVariableAcl((ExternalReference) newValue);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__AUDIT_LEVEL:
				setAuditLevel((AuditLevel) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE:
				getDefaultEventNotificationTemplate().clear();
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__ENABLE_AUDIT_TRAIL:
				setEnableAuditTrail(ENABLE_AUDIT_TRAIL_EDEFAULT);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR:
				setDefaultCalendar((ExternalReference) null);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET:
				setDefaultAliasSet((ExternalReference) null);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL:
				setDefaultVariableAcl((ExternalReference) null);
				return;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__AUDIT_LEVEL:
				setAuditLevel(AUDIT_LEVEL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE:
				return defaultEventNotificationTemplate != null && !defaultEventNotificationTemplate.isEmpty();
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__ENABLE_AUDIT_TRAIL:
				return ((flags & ENABLE_AUDIT_TRAIL_EFLAG) != 0) != ENABLE_AUDIT_TRAIL_EDEFAULT;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR:
				return defaultCalendar != null;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET:
				return defaultAliasSet != null;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL:
				return defaultVariableAcl != null;
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS__AUDIT_LEVEL:
				return auditLevel != AUDIT_LEVEL_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (enableAuditTrail: ");
		result.append((flags & ENABLE_AUDIT_TRAIL_EFLAG) != 0);
		result.append(", auditLevel: ");
		result.append(auditLevel);
		result.append(')');
		return result.toString();
	}

} //DefaultProcessSettingsImpl
