/*
 * Lets java.beans property change listeners observe EMF model objects by wrapping each listener in
 * a PropertyChangeListenerBridge and adding it to the object's eAdapters list. Each method does
 * nothing for objects that are not EObjects, and getAllObservers then returns an empty list.
 * Removal depends on bridge equality, which compares only the wrapped listener, so a newly built
 * bridge matches a stored one whatever attribute filter the stored one carries.
 */
package com.seldevia.bpm.model.event.impl;

import com.seldevia.bpm.model.event.EntityObservable;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;

/**
 *  EMF based implementation of the EntityObservable.
 * 
 */
public class EMFEntityObservableImpl implements EntityObservable
{

	@Override
	public void addObserver(Object observable, PropertyChangeListener listener, String attributeName)
	{
		// Filtered bridge: only changes to the feature with this exact name reach the listener.
		PropertyChangeListenerBridge listenerBridge = new PropertyChangeListenerBridge(listener, attributeName);
		addObserver(observable, listenerBridge);
	}

	@Override
	public void addObserver(Object observable, PropertyChangeListener listener)
	{
		PropertyChangeListenerBridge listenerBridge = new PropertyChangeListenerBridge(listener);
		addObserver(observable, listenerBridge);
	}
	
	/**
	 * Shared by both public overloads; when the target is not an EObject the bridge is simply
	 * discarded.
	 */
	private void addObserver(Object observable, PropertyChangeListenerBridge listenerBridge)
	{
		if (observable instanceof EObject)
		{
			EObject eObservable = (EObject) observable;
			eObservable.eAdapters().add(listenerBridge);
		}
	}

	@Override
	public void removeObserver(Object observable, PropertyChangeListener listener)
	{
		if (observable instanceof EObject)
		{			
			EObject eObservable = (EObject) observable;
			// Built only for the equals test; because equality ignores the attribute name, it
			// matches bridges added through either addObserver overload.
			PropertyChangeListenerBridge listenerBridge = new PropertyChangeListenerBridge(listener);
			
			// Loops over a copy so that removing from the live adapter list inside the loop does
			// not upset the iteration; every matching bridge is removed, not only the first.
			List<Adapter> adapters = new ArrayList<Adapter>(eObservable.eAdapters());
			for (Adapter adapter : adapters)
			{
				if (adapter.equals(listenerBridge))
				{
					eObservable.eAdapters().remove(adapter);
				}
			}

		}
	}

	@Override
	public void removeAllObservers(Object observable)
	{
		if (observable instanceof EObject)
		{			
			EObject eObservable = (EObject) observable;
			List<Adapter> adapters = new ArrayList<Adapter>(eObservable.eAdapters());
			for (Adapter adapter : adapters)
			{
				// Only bridges are removed, so adapters attached to the object by other code stay
				// in place.
				if (adapter instanceof PropertyChangeListenerBridge)
				{
					eObservable.eAdapters().remove(adapter);
				}
			}

		}
	}

	@Override
	public List<PropertyChangeListener> getAllObservers(Object observable)
	{
		List<PropertyChangeListener> observers = new ArrayList<PropertyChangeListener>();
		
		if (observable instanceof EObject)
		{			
			EObject eObservable = (EObject) observable;
			// The list is only read here, so the live adapter list is walked directly without a
			// copy.
			List<Adapter> adapters = eObservable.eAdapters();
			for (Adapter adapter : adapters)
			{
				if (adapter instanceof PropertyChangeListenerBridge)
				{
					observers.add(((PropertyChangeListenerBridge)adapter).getListener());
				}
			}
		}
		
		return observers;
	}
	
	

}
