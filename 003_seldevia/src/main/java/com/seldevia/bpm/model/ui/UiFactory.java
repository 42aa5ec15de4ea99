/*
 * Factory contract for the UI diagram model: it has one no-argument create method for each
 * instantiable class, from points, lines and colors up to process-level UI info, and it links back
 * to the package that describes those classes.
 */
package com.seldevia.bpm.model.ui;

import com.seldevia.bpm.model.ui.impl.UiFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface UiFactory extends EFactory {

	UiFactory eINSTANCE = UiFactoryImpl.init();

	Point createPoint();

	Line createLine();

	TextStyle createTextStyle();

	Rectangle createRectangle();

	NotesUIInfo createNotesUIInfo();

	ActivityTemplateUIInfo createActivityTemplateUIInfo();

	ActivityUIInfo createActivityUIInfo();

	ActivityGroupUIInfo createActivityGroupUIInfo();

	SequenceFlowUIInfo createSequenceFlowUIInfo();

	Color createColor();

	ProcessUIInfo createProcessUIInfo();

	ActivityLocation createActivityLocation();

	UiPackage getUiPackage();

}
