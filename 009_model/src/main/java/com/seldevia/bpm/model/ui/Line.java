/*
 * Describes a drawn line by its ordered list of points, a line style, a multi-segment flag and a
 * colour.
 */
package com.seldevia.bpm.model.ui;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * A line of the diagram.
 */
public interface Line extends EObject {
	List<Point> getPoints();
	LineStyle getStyle();
	void setStyle(LineStyle value);
	boolean isMultiSegment();
	void setMultiSegment(boolean value);
	Color getColor();
	void setColor(Color value);
}
