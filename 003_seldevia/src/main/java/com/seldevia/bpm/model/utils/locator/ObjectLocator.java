package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * Each locator handles one repository type; LocatorFactory picks the first whose
 * isCompatibleObject is true.
 */
public interface ObjectLocator {

	/**
	 * returns the repository type where the ObjectLocator could handle
	 * @return the name of repository type
	 */
	String getType();
	
	/**
	 * check whether the repository Object is compatible with this ObjectLocator
	 * @param obj the repository object
	 * @return true if compatible, or else false
	 * @throws DfException
	 */
	boolean isCompatibleObject(IDfPersistentObject obj) throws DfException;
	
	/**
	 * check whether the repository Object could be put into transport package
	 * @param obj the repository object
	 * @return true if could be put into transport package, or else false
	 * @throws DfException
	 */
	boolean isPortable(IDfPersistentObject obj) throws DfException;

	/**
	 * returns the object id of proxy object
	 * @param obj the repository object
	 * @return the id of the proxy object
	 * @throws DfException
	 */
	IDfId getObjectId(IDfPersistentObject obj) throws DfException;
}
