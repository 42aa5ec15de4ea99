package com.seldevia.bpm.model.dao;

import com.seldevia.fc.common.IDfId;

/**
 * Exception thrown from Activity template DAO
 * 
 * 
 */
public class ActivityTemplateModelDAOException extends Exception {
	/**
	 * The three detail fields stay null unless the five-argument constructor is used, directly or
	 * through the delegating ones. Handlers must expect any of them to be null.
	 */
	private String templateName;
	private String location;
	private IDfId storageId;

	/**
	 * Constructor with message and cause param
	 * 
	 * @param message
	 * @param cause
	 */
	public ActivityTemplateModelDAOException(String message, Throwable cause) {
		// This leaves templateName, location and storageId null.
		super(message, cause);
	}

	/**
	 * Construct with just message parameter
	 * 
	 * @param message
	 */
	public ActivityTemplateModelDAOException(String message) {
		super(message);
	}

	/**
	 * Constructor with param to give more information about failure [template
	 * name, location and storage id info]
	 * 
	 * @param message
	 * @param cause
	 * @param templateName
	 * @param location
	 * @param storageId
	 */
	public ActivityTemplateModelDAOException(String message, Throwable cause, String templateName, String location, IDfId storageId) {
		// The fields are only assigned here, so every other constructor that wants detail must
		// delegate to this one.
		super(message, cause);
		this.templateName = templateName;
		this.location = location;
		this.storageId = storageId;
	}

	/**
	 * Constructor with param to give more information about failure
	 */
	public ActivityTemplateModelDAOException(String message, Throwable cause, String location) {
		// A failure tied only to a location, for example a create or find at a folder path. The
		// template name and storage id are left null.
		this(message, cause, null, location, null);
	}

	/**
	 * Constructor with param to give more information about failure
	 * 
	 * @param message
	 * @param cause
	 * @param templateName
	 * @param storageId
	 */
	public ActivityTemplateModelDAOException(String message, Throwable cause, String templateName, IDfId storageId) {
		// The cast picks the five-argument constructor, so location is left null here.
		this(message, cause, templateName, (String) null, storageId);
	}

	/**
	 * 
	 * @return template name associated with failure
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * 
	 * @return location info associated with failure
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * 
	 * @return storage info associated with failure
	 */
	public IDfId getStorageId() {
		return storageId;
	}

}
