/*
 * Gives session-scoped creation and lookup of applications. newApplication and
 * findFromApplicationName return an IDfApplication, enumerateApplications lists applications, and
 * findFromObjectId resolves an id to an IDfAppRef. Every method takes the IDfSession to work in.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfApplicationX {

	public abstract IDfApplication newApplication(IDfSession idfsession,
			String s) throws DfException;

	public abstract IDfApplicationEnumeration enumerateApplications(
			IDfSession idfsession) throws DfException;

	public abstract IDfAppRef findFromObjectId(IDfSession idfsession,
			IDfId idfid) throws DfException;

	public abstract IDfApplication findFromApplicationName(IDfSession idfsession,
			String s) throws DfException;

	public abstract void registerClasses(IDfSession idfsession) throws DfException;

}
