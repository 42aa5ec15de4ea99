/*
 * Visible and reportable flags, each with unset and isSet methods so a flag never set differs from
 * an explicit false.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

public interface VariableCharacteristics extends EObject {
	boolean isVisible();
	void setVisible(boolean value);
	void unsetVisible();
	boolean isSetVisible();
	boolean isReportable();
	void setReportable(boolean value);
	void unsetReportable();
	boolean isSetReportable();
}
