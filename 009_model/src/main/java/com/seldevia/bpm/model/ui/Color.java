/*
 * Exposes each colour channel as its own int getter and setter pair.
 */
package com.seldevia.bpm.model.ui;

import org.eclipse.emf.ecore.EObject;

/**
 * An RGB colour.
 */
public interface Color extends EObject {
	int getRed();
	void setRed(int value);
	int getGreen();
	void setGreen(int value);
	int getBlue();
	void setBlue(int value);
}
