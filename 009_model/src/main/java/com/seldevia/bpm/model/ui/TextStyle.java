/*
 * Describes how a text is drawn as an EMF model object: its font name, size and style, its
 * alignment, and its background and foreground colours, each read and written through a getter and
 * setter pair.
 */
package com.seldevia.bpm.model.ui;

import org.eclipse.emf.ecore.EObject;

/**
 * Font and colours of a text.
 */
public interface TextStyle extends EObject {
	String getFontName();
	void setFontName(String value);
	int getFontSize();
	void setFontSize(int value);
	FontStyle getFontStyle();
	void setFontStyle(FontStyle value);
	Alignment getAlignment();
	void setAlignment(Alignment value);
	Color getBgColor();
	void setBgColor(Color value);
	Color getFgColor();
	void setFgColor(Color value);
}
