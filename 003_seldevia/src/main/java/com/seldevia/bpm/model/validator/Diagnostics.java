/*
 * Holds a validation result apart from EMF: the failing object, feature names as strings,
 * severity, an optional message key with parameters or a plain message, and child results. One
 * constructor copies a ModelEntityDiagnostic and another takes a plain message; getMessage and
 * toString turn either kind into text.
 */
package com.seldevia.bpm.model.validator;

import com.seldevia.bpm.model.utils.EMFUtils;
import com.seldevia.bps.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class Diagnostics {
	private String localizationMessageConstant;

	private Object[] localizationMessageParams;

	private Object failingObject;

	private List<String> failingFeatures;

	private int severity;

	private List<Diagnostics> children = new ArrayList<Diagnostics>();

	private String nonLocalizableMessage;

	public Diagnostics() {
		// Starting with an empty list means getFailingFeatures returns an empty array rather than
		// failing when the plain-message constructor is used.
		this.failingFeatures = new ArrayList<String>();
	}

	public Diagnostics(final ModelEntityDiagnostic modelDiag) {
		this();
		this.localizationMessageConstant = modelDiag
				.getLocalizationMessageConstant();
		this.localizationMessageParams = modelDiag
				.getLocalizationMessageParams();
		this.failingObject = modelDiag.getFailingObject();
		this.failingFeatures = EMFUtils.convertToString(modelDiag
				.getFailingFeature());
		this.severity = modelDiag.getSeverity();
	}

	public Diagnostics(final int severity,
			final String nonLocalizableMessage, final List<?> data) {
		this();
		// Only the first element of data is kept as the failing object; a null or empty list
		// leaves it null.
		if (data != null && data.size() >= 1) {
			this.failingObject = data.get(0);
		}
		this.severity = severity;
		this.nonLocalizableMessage = nonLocalizableMessage;
	}

	public String getMessage(final ResourceBundle messages) {

		// Results built with a plain message have no key and yield "", which toString uses to fall
		// back to the plain message.
		if (localizationMessageConstant == null) {
			return "";
		}

		MessageFormat formatter = new MessageFormat("");
		// ResourceBundle.getString throws MissingResourceException when the key is absent from the
		// given bundle.
		formatter.applyPattern(messages.getString(localizationMessageConstant));
		return formatter.format(localizationMessageParams);

	}

	public Object getFailingObject() {
		return failingObject;
	}

	public String[] getFailingFeatures() {
		// Returns a new array on each call, so callers cannot change the stored list through it.
		return failingFeatures.toArray(new String[failingFeatures.size()]);
	}

	public int getSeverity() {
		return severity;
	}

	void addChildren(final Diagnostics... diags) {
		this.children.addAll(Arrays.asList(diags));
	}

	public List<Diagnostics> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public String getNonLocalizableMessage() {
		return nonLocalizableMessage;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Message: ");
		// Always formats with the en_US MessageBundle, whatever the default locale is.
		final ResourceBundle messages = ResourceBundle.getBundle(
				"com.seldevia.bpm.model.validator.MessageBundle", new Locale(
						"en", "US"));
		final String localizedMessage = getMessage(messages);
		if (StringUtils.isEmpty(localizedMessage)) {
			builder.append(getNonLocalizableMessage());
		} else {
			builder.append(localizedMessage);
		}

		builder.append("Object: ").append(getFailingObject()).append(
				" features: ").append(Arrays.asList(getFailingFeatures()));
		return builder.toString();
	}

}
