/*
 * Carries the diagram settings of one activity: an image reference and its int scale, top-left
 * position, text style, label choice and an image name string.
 */
package com.seldevia.bpm.model.ui;

import com.seldevia.bpm.model.common.ExternalReference;

import org.eclipse.emf.ecore.EObject;

/**
 * Layout of an activity.
 */
public interface ActivityUIInfo extends EObject {
	ExternalReference getImage();
	void setImage(ExternalReference value);
	int getImageScale();
	void setImageScale(int value);
	Point getTopLeftPoint();
	void setTopLeftPoint(Point value);
	TextStyle getTextStyle();
	void setTextStyle(TextStyle value);
	ActivityLabelOptions getLabelOption();
	void setLabelOption(ActivityLabelOptions value);
	String getWfmStyleImageName();
	void setWfmStyleImageName(String value);
}
