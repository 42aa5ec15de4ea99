/*
 * Holds the drawing data of one flow: its line, label text and label style, a flag to show package
 * names, and int indexes for the source and destination locations.
 */
package com.seldevia.bpm.model.ui;

import org.eclipse.emf.ecore.EObject;

/**
 * Layout of a flow.
 */
public interface SequenceFlowUIInfo extends EObject {
	Line getLine();
	void setLine(Line value);
	String getLabelText();
	void setLabelText(String value);
	boolean isShowPackageNames();
	void setShowPackageNames(boolean value);
	TextStyle getLabelStyle();
	void setLabelStyle(TextStyle value);
	int getSrcActivityLocIndex();
	void setSrcActivityLocIndex(int value);
	int getDestActivityLocIndex();
	void setDestActivityLocIndex(int value);
}
