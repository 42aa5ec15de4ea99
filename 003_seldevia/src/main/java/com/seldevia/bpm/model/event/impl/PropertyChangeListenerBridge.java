/*
 * Turns EMF change notifications into java.beans events: the bridge is attached to an EObject as
 * an Adapter, and each notification about a named attribute or reference becomes an
 * IndexedPropertyChangeEvent passed to the wrapped listener. An optional attribute name limits
 * forwarding to one feature. Equality and hash code depend only on the wrapped listener, which is
 * how EMFEntityObservableImpl finds a stored bridge by building a new one.
 */
package com.seldevia.bpm.model.event.impl;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;

public class PropertyChangeListenerBridge implements Adapter
{

	private PropertyChangeListener listener;
	/**
	 * Null means changes to every attribute or reference are forwarded.
	 */
	private String attributeName;
	/**
	 * Filled in by EMF through setTarget when the adapter is attached to a notifier.
	 */
	private Notifier notifier;
	
	
	public PropertyChangeListenerBridge(PropertyChangeListener listener)
	{
		super();
		this.listener = listener;
	}

	public PropertyChangeListenerBridge(PropertyChangeListener listener, String attributeName)
	{
		this(listener);
		this.attributeName = attributeName;
	}


	@Override
	public void notifyChanged(Notification notification)
	{
		// Notifications whose feature is neither an EReference nor an EAttribute, including those
		// without a feature, are dropped.
		String featureName = null;
		if (notification.getFeature() instanceof EReference)
		{
			featureName = ((EReference) notification.getFeature()).getName();
		}
		else if (notification.getFeature() instanceof EAttribute)
		{
			featureName = ((EAttribute) notification.getFeature()).getName();
		}
		else
		{
			//Nothing to forward
			return;
		}
		
		// Forwards when no filter is set or the filter equals the feature name; with the filter
		// "name", a change to "acl" is skipped.
		if ((attributeName != null && attributeName.equals(featureName))
			|| attributeName == null)
		{
			// The notification's position becomes the event index, so list changes keep their
			// place; the event source is the notifying object, not this bridge.
			IndexedPropertyChangeEvent changeEvent = new IndexedPropertyChangeEvent(
					notification.getNotifier(), featureName, notification.getOldValue(),
					notification.getNewValue(),	notification.getPosition());
			listener.propertyChange(changeEvent);
		}
	}

	@Override
	public Notifier getTarget()
	{
		return notifier;
	}

	@Override
	public void setTarget(Notifier notifier)
	{
		this.notifier = notifier;

	}

	@Override
	public boolean isAdapterForType(Object o)
	{
		// Returns false for every type, so adapter lookups by type never pick out a bridge.
		return false;
	}


	public PropertyChangeListener getListener()
	{
		return listener;
	}

	
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PropertyChangeListenerBridge that = (PropertyChangeListenerBridge) o;

		// The attribute name is left out, so two bridges around the same listener are equal even
		// when their filters differ.
		return listener.equals(that.listener);
	}

	@Override
	public int hashCode()
	{
		return listener.hashCode();
	}
	

}
