package com.seldevia.xforms.storage;

import com.seldevia.fc.common.DfException;

import java.util.HashMap;
import java.util.Map;

/**
 * This class user define exception to handle the warning message about the aspect attribute errors
 * The detail attribute name list will be saved in the aspectAttrMap which include the aspect name and the failed 
 * aspect attribute mapping stored in the storage service 
 *
 */
public class FormAspectException extends DfException {
	/**
	 * The failed aspect attribute map which include the aspect name and the aspect attributes 
	 */
	private Map<String, String> aspectAttrMap = new HashMap<String, String>();
	
	/**
	 * the exception constructor
	 * 
	 * @param errorMessage the error message
	 */
	public FormAspectException(String errorMessage){
		super(errorMessage);		
	}

	/**
	 * @return the aspectAttrMap
	 */
	public Map<String, String> getAspectAttrMap() {
		// The map is handed out as is, so changes made by the caller show up in this exception.
		return aspectAttrMap;
	}

	/**
	 * @param aspectAttrMap the aspectAttrMap to set
	 */
	public void setAspectAttrMap(Map<String, String> aspectAttrMap) {
		// The given map is kept without copying, and a null here makes the getter return null.
		this.aspectAttrMap = aspectAttrMap;
	}
	
	
}
