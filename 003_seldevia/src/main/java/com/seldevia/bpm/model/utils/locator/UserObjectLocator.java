/*
 * Handles dm_user objects by exact type name; users are always portable and keep their own id, but
 * offer no fetch query or out-of-the-box check.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

class UserObjectLocator extends TypeLocator implements ObjectLocator {

	@Override
	public String getType() {
		return "dm_user";
	}

	@Override
	public boolean isPortable(IDfPersistentObject obj) throws DfException {
		return true;
	}

	@Override
	public IDfId getObjectId(IDfPersistentObject obj) throws DfException {
		return obj.getObjectId();
	}
}
