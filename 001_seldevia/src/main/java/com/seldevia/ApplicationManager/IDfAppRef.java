/*
 * Declares a repository object, itself an IDfSysObject, that points to an application object by id
 * and to a containment id, with lock, freshness, refresh and owner-application queries.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfAppRef extends IDfSysObject {

	public abstract IDfId getApplicationObjectId() throws DfException;

	public abstract int getApplicationObjectType() throws DfException;

	public abstract boolean ownLock() throws DfException;

	public abstract IDfApplicationEnumeration getOwnerApplications()
			throws DfException;

	/**
	 * Unlike the other methods here, upToDate and getContainmentId declare no DfException.
	 */
	public abstract boolean upToDate();

	public abstract void refresh() throws DfException;

	public abstract void setApplicationObjectId(IDfId idfid)
			throws DfException;

	public abstract IDfId getContainmentId();

	public abstract void setContainmentId(IDfId idfid) throws DfException;
}
