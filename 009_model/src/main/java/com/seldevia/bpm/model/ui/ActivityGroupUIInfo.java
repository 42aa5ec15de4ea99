/*
 * Holds a group's drawing state: colours, text style, expanded flag, three rectangles and member
 * activity positions.
 */
package com.seldevia.bpm.model.ui;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Layout of an activity group.
 */
public interface ActivityGroupUIInfo extends EObject {
	Color getBgColor();
	void setBgColor(Color value);
	Color getBorderColor();
	void setBorderColor(Color value);
	TextStyle getTextStyle();
	void setTextStyle(TextStyle value);
	boolean isExpanded();
	void setExpanded(boolean value);
	Rectangle getCurrentRectangle();
	void setCurrentRectangle(Rectangle value);
	Rectangle getPreviousRectangle();
	void setPreviousRectangle(Rectangle value);
	Rectangle getLastRectangle();
	void setLastRectangle(Rectangle value);
	/**
	 * No setter is declared, so callers change activity positions through the returned list.
	 */
	List<ActivityLocation> getActivityLocations();
}
