/*
 * Defines the model object for a work queue, which owns three optional child objects: a data
 * resolution config, a task priority module and a skill-set service definition container. Each
 * public setter detaches the old child, attaches the new one with this queue as its container,
 * then stores the field through the matching basicSet method. Notifications from all three steps
 * gather in one NotificationChain and are dispatched together at the end. The reflective eGet,
 * eSet, eUnset and eIsSet methods route feature IDs from ActivityPackage to these accessors and
 * pass any other ID to the superclass.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class WorkQueueImpl extends EObjectImpl implements WorkQueue
{
	protected int flags = 0;

	/**
	 * Changed only through the setter or basicSetDataResolutionConfig; null is how eIsSet tells
	 * that the feature is unset.
	 */
	protected DataResolutionConfig dataResolutionConfig;

	protected ExternalReference taskPriorityModule;

	protected ServiceDefinitionContainer skillSetServiceDefContainer;

	/**
	 * Leaves all three references null, so eIsSet reports each feature unset until a setter runs.
	 */
	protected WorkQueueImpl()
	{
	}
	/**
	 * EMF uses this class literal as the object's eClass for reflective access and feature-ID
	 * lookups.
	 */
	@Override
	protected EClass eStaticClass()
	{
		return ActivityPackage.Literals.WORK_QUEUE;
	}

	@Override
	public DataResolutionConfig getDataResolutionConfig()
	{
		return dataResolutionConfig;
	}

	/**
	 * Assigns the field without touching the child's container link, so it is safe to call from
	 * eInverseRemove. When listeners exist it adds a SET notification carrying the old and new
	 * values, starting a chain if msgs is null. The caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetDataResolutionConfig(DataResolutionConfig newDataResolutionConfig, NotificationChain msgs)
	{
		DataResolutionConfig oldDataResolutionConfig = dataResolutionConfig;
		dataResolutionConfig = newDataResolutionConfig;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG, oldDataResolutionConfig, newDataResolutionConfig);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setDataResolutionConfig(DataResolutionConfig newDataResolutionConfig)
	{
		// Compared by identity. For the same object, the container steps are skipped, and only a
		// touch notification whose old and new values are equal is sent, and only if listeners
		// exist.
		if (newDataResolutionConfig != dataResolutionConfig)
		{
			NotificationChain msgs = null;
			// The negative offset from EOPPOSITE_FEATURE_BASE marks this as a containment link, so
			// the old child drops this queue as its container.
			if (dataResolutionConfig != null)
				msgs = ((InternalEObject)dataResolutionConfig).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG, null, msgs);
			// The new child records this queue as its container. If it was held elsewhere, EMF
			// first removes it there, which reaches that holder's eInverseRemove.
			if (newDataResolutionConfig != null)
				msgs = ((InternalEObject)newDataResolutionConfig).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG, null, msgs);
			msgs = basicSetDataResolutionConfig(newDataResolutionConfig, msgs);
			// Dispatched once, after the field is stored, so listeners see the final state rather
			// than a half-updated one.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG, newDataResolutionConfig, newDataResolutionConfig));
	}

	@Override
	public ExternalReference getTaskPriorityModule()
	{
		return taskPriorityModule;
	}

	public NotificationChain basicSetTaskPriorityModule(ExternalReference newTaskPriorityModule, NotificationChain msgs)
	{
		ExternalReference oldTaskPriorityModule = taskPriorityModule;
		taskPriorityModule = newTaskPriorityModule;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE, oldTaskPriorityModule, newTaskPriorityModule);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setTaskPriorityModule(ExternalReference newTaskPriorityModule)
	{
		// Same detach, attach, store and dispatch sequence as the data resolution config setter,
		// applied to the task priority module.
		if (newTaskPriorityModule != taskPriorityModule)
		{
			NotificationChain msgs = null;
			if (taskPriorityModule != null)
				msgs = ((InternalEObject)taskPriorityModule).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE, null, msgs);
			if (newTaskPriorityModule != null)
				msgs = ((InternalEObject)newTaskPriorityModule).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE, null, msgs);
			msgs = basicSetTaskPriorityModule(newTaskPriorityModule, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE, newTaskPriorityModule, newTaskPriorityModule));
	}

	@Override
	public ServiceDefinitionContainer getSkillSetServiceDefContainer()
	{
		return skillSetServiceDefContainer;
	}

	public NotificationChain basicSetSkillSetServiceDefContainer(ServiceDefinitionContainer newSkillSetServiceDefContainer, NotificationChain msgs)
	{
		ServiceDefinitionContainer oldSkillSetServiceDefContainer = skillSetServiceDefContainer;
		skillSetServiceDefContainer = newSkillSetServiceDefContainer;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER, oldSkillSetServiceDefContainer, newSkillSetServiceDefContainer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setSkillSetServiceDefContainer(ServiceDefinitionContainer newSkillSetServiceDefContainer)
	{
		// Same sequence again for the skill-set container, using its own feature ID in every
		// notification.
		if (newSkillSetServiceDefContainer != skillSetServiceDefContainer)
		{
			NotificationChain msgs = null;
			if (skillSetServiceDefContainer != null)
				msgs = ((InternalEObject)skillSetServiceDefContainer).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER, null, msgs);
			if (newSkillSetServiceDefContainer != null)
				msgs = ((InternalEObject)newSkillSetServiceDefContainer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER, null, msgs);
			msgs = basicSetSkillSetServiceDefContainer(newSkillSetServiceDefContainer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER, newSkillSetServiceDefContainer, newSkillSetServiceDefContainer));
	}

	/**
	 * Called when a child is pulled away from this queue, for example by adding it to another
	 * container. It only clears the local field through basicSet and makes no further inverse
	 * call, so the two ends do not recurse.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG:
				return basicSetDataResolutionConfig(null, msgs);
			case ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE:
				return basicSetTaskPriorityModule(null, msgs);
			case ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER:
				return basicSetSkillSetServiceDefContainer(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * For these three features resolve and coreType are ignored, because each getter returns its
	 * field as stored.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG:
				return getDataResolutionConfig();
			case ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE:
				return getTaskPriorityModule();
			case ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER:
				return getSkillSetServiceDefContainer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The cast throws ClassCastException for a value of the wrong type. Routing through the setter
	 * keeps the container links and notifications that a plain field write would skip.
	 */
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG:
				setDataResolutionConfig((DataResolutionConfig)newValue);
				return;
			case ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE:
				setTaskPriorityModule((ExternalReference)newValue);
				return;
			case ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER:
				setSkillSetServiceDefContainer((ServiceDefinitionContainer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting is the same as setting null, which detaches the current child and notifies
	 * listeners.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG:
				setDataResolutionConfig((DataResolutionConfig)null);
				return;
			case ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE:
				setTaskPriorityModule((ExternalReference)null);
				return;
			case ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER:
				setSkillSetServiceDefContainer((ServiceDefinitionContainer)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Set means non-null, so a feature that was never assigned and one that was explicitly unset
	 * both report false.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case ActivityPackage.WORK_QUEUE__DATA_RESOLUTION_CONFIG:
				return dataResolutionConfig != null;
			case ActivityPackage.WORK_QUEUE__TASK_PRIORITY_MODULE:
				return taskPriorityModule != null;
			case ActivityPackage.WORK_QUEUE__SKILL_SET_SERVICE_DEF_CONTAINER:
				return skillSetServiceDefContainer != null;
		}
		return super.eIsSet(featureID);
	}

} //WorkQueueImpl
