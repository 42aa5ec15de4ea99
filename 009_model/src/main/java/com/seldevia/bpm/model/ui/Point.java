package com.seldevia.bpm.model.ui;

import org.eclipse.emf.ecore.EObject;

/**
 * A point of the diagram.
 */
public interface Point extends EObject {
	/**
	 * Integer diagram coordinates; no unit or origin is fixed here.
	 */
	int getX();
	void setX(int value);
	int getY();
	void setY(int value);
}
