/*
 * Per-package settings: visibility, reportability, mandatory status and version label each have
 * unset and isSet methods, so a value that was never set can be told apart from an explicit false
 * or empty value.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.common.ExternalReference;

public interface PackageCharacteristics extends EObject {
	boolean isVisible();
	void setVisible(boolean value);
	void unsetVisible();
	boolean isSetVisible();
	boolean isReportable();
	void setReportable(boolean value);
	void unsetReportable();
	boolean isSetReportable();
	boolean isMandatory();
	void setMandatory(boolean value);
	void unsetMandatory();
	boolean isSetMandatory();
	String getVersionLabel();
	void setVersionLabel(String value);
	void unsetVersionLabel();
	boolean isSetVersionLabel();
	ExternalReference getPackageForm();
	void setPackageForm(ExternalReference value);
	/**
	 * Unlike the four settings above, this flag has no unset or isSet pair.
	 */
	boolean isShowFormForProperties();
	void setShowFormForProperties(boolean value);
}
