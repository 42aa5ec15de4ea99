package com.seldevia.bpm.model.event;

import com.seldevia.bpm.model.ModelInitializer;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Provides property change notification mechanism. Any object implementing this
 * interface can be observable
 * 
 * 
 */
public interface EntityObservable {
	
	/**
	 * This is one shared observable registry, resolved on first use from ModelInitializer.
	 */
	public static final EntityObservable INSTANCE = ModelInitializer.initObservable();

	/**
	 * Adds a property change notification listener on any property change of
	 * given object
	 * 
	 * @param entity
	 *            property change reporter
	 * @param observer
	 *            Interested entity to get notify about entity property change
	 */
	public void addObserver(Object entity, PropertyChangeListener observer);

	/**
	 * Adds a property change notification listener on any property change of
	 * given object for a given specific property name
	 * 
	 * @param entity
	 *            property change reporter
	 * @param observer
	 *            Interested entity to get notify about entity property change
	 * @param propertyName
	 *            get notified only when this property name changes
	 */
	public void addObserver(Object entity, PropertyChangeListener observer, String propertyName);

	/**
	 * Removes observer from entity condiering only active observers
	 * 
	 * @param entity
	 *            property change reporter
	 * @param observer
	 *            Interested entity that should not receive notification any
	 *            more
	 */
	public void removeObserver(Object entity, PropertyChangeListener observer);

	/**
	 * Removes all observer from entity condiering both active and
	 * inactive/background observers
	 * 
	 * @param entity
	 *            property change reporter
	 */
	public void removeAllObservers(Object entity);

	/**
	 * Returns all property change notification listener
	 * 
	 * @param entity
	 *            property change reporter
	 * @return List of all listeners currently listening to entity
	 */
	public List<PropertyChangeListener> getAllObservers(Object entity);

}
