package com.seldevia.bpm.model.ui;

import org.eclipse.emf.ecore.EObject;

/**
 * Where an activity of a group is placed.
 */
public interface ActivityLocation extends EObject {
	/**
	 * Refers to the activity by its name rather than by object.
	 */
	String getActivityName();
	void setActivityName(String value);
	Point getLocation();
	void setLocation(Point value);
}
