/*
 * Extends EMF's BasicDiagnostic with the message key, message parameters, failing object and
 * failing features that produced it, so the diagnostic can be formatted again later, as
 * Diagnostics does. Instances come only from Builder, whose build() formats the default English
 * message from MessageBundle before the private constructor copies the builder's fields.
 */
package com.seldevia.bpm.model.validator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class ModelEntityDiagnostic extends BasicDiagnostic {

	private String localizationMessageConstant;

	private List<Object> localizationMessageParams;

	private EObject failingObject;

	private List<EStructuralFeature> failingFeatures;

	/**
	 * Loaded once per class for en_US; every default message built here uses this bundle.
	 */
	private static final ResourceBundle messages = ResourceBundle.getBundle(
			"com.seldevia.bpm.model.validator.MessageBundle", new Locale(
					"en", "US"));

	public String getLocalizationMessageConstant() {
		return localizationMessageConstant;
	}

	public static class Builder {

		private int severity;

		private String source;

		private int code;

		private String defaultMessage;

		private String localizationMessageConstant;

		private List<Object> localizationMessageParams;

		private EObject failingObject;

		private List<EStructuralFeature> failingFeatures;

		public Builder setSeverity(int severity) {
			this.severity = severity;
			return this;
		}

		public Builder setSource(String source) {
			this.source = source;
			return this;
		}

		public Builder setCode(int code) {
			this.code = code;
			return this;
		}

		public Builder setLocalizationMessageConstant(
				String localizationMessageConstant) {
			this.localizationMessageConstant = localizationMessageConstant;
			return this;
		}

		public Builder setMessageParams(Object[] messageParams) {
			// The parameters are copied into a new list, so later changes to the caller's array do
			// not reach the diagnostic.
			localizationMessageParams = new ArrayList<Object>(Arrays
					.asList(messageParams));
			return this;
		}

		public Builder setFailingObject(EObject failingObject) {
			this.failingObject = failingObject;
			return this;
		}

		public Builder setFailingFeature(EStructuralFeature... failingFeatures) {
			// Unlike the parameters, the features are kept as a fixed-size list view over the
			// varargs array.
			this.failingFeatures = Arrays.asList(failingFeatures);
			return this;
		}

		public ModelEntityDiagnostic build() {
			// build needs a message key present in the bundle, message parameters and at least one
			// failing feature. A missing key makes getString throw, and null parameters or
			// features fail with NullPointerException. For example, a pattern with placeholder {0}
			// and parameters {"Review"} puts "Review" in that place.
			final MessageFormat formatter = new MessageFormat("");
			formatter.setLocale(messages.getLocale());
			formatter
					.applyPattern(messages.getString(localizationMessageConstant));
			defaultMessage = formatter.format(localizationMessageParams
					.toArray());
			return new ModelEntityDiagnostic(this);
		}

	}

	/**
	 * Creates an instance with all the properties set on the builder.
	 * 
	 * @param builder
	 *            The Builder instance.
	 */
	private ModelEntityDiagnostic(Builder builder) {
		// The EMF data array holds the failing object and only the first failing feature; the full
		// feature list stays in the field.
		super(builder.severity, builder.source, builder.code,
				builder.defaultMessage, new Object[] {
						builder.failingObject, builder.failingFeatures.get(0) });
		this.failingObject = builder.failingObject;
		this.failingFeatures = builder.failingFeatures;
		this.localizationMessageConstant = builder.localizationMessageConstant;
		this.localizationMessageParams = builder.localizationMessageParams;
	}

	public EObject getFailingObject() {
		return failingObject;
	}

	public EStructuralFeature[] getFailingFeature() {
		return failingFeatures.toArray(new EStructuralFeature[failingFeatures
				.size()]);
	}

	public Object[] getLocalizationMessageParams() {
		return localizationMessageParams.toArray();
	}

}
