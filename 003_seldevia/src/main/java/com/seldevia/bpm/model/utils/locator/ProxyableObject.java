package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

/**
 * This interface defines the rules to create proxy from repository object.
 * 
 */
public interface ProxyableObject {

	/**
	 * get the query string which could find the specific object
	 * 
	 * @return the query string matched for repository object
	 */
	String getFetchQuery(IDfPersistentObject obj) throws DfException;

	/**
	 * check whether it is an OOTB object
	 * 
	 * @return true if the object is OOTB object, or else false
	 */
	boolean isOOTBObject(IDfPersistentObject obj) throws DfException;
}
