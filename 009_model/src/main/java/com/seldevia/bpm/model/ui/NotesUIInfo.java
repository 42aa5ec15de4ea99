/*
 * Carries how a note is drawn: its text style, bounding rectangle, border flag, a float
 * transperancy value and a BPMN-style flag.
 */
package com.seldevia.bpm.model.ui;

import org.eclipse.emf.ecore.EObject;

/**
 * Layout of a note.
 */
public interface NotesUIInfo extends EObject {
	TextStyle getTextStyle();
	void setTextStyle(TextStyle value);
	Rectangle getRectangle();
	void setRectangle(Rectangle value);
	boolean isBorderOn();
	void setBorderOn(boolean value);
	float getTransperancy();
	void setTransperancy(float value);
	boolean isBpmnStyle();
	void setBpmnStyle(boolean value);
}
