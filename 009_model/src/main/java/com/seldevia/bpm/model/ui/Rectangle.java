/*
 * Describes a rectangle by its top-left point, int width and height, and the style and colour of
 * its border line.
 */
package com.seldevia.bpm.model.ui;

import org.eclipse.emf.ecore.EObject;

/**
 * A rectangle of the diagram.
 */
public interface Rectangle extends EObject {
	Point getLeftTopPoint();
	void setLeftTopPoint(Point value);
	int getWidth();
	void setWidth(int value);
	int getHeight();
	void setHeight(int value);
	LineStyle getLineStyle();
	void setLineStyle(LineStyle value);
	Color getLineColor();
	void setLineColor(Color value);
}
