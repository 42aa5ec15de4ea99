/*
 * Claims dm_document objects, exact type only, filed under a path beginning
 * /System/Workflow/EmailTemplates; they are always portable and location-sensitive and keep their
 * own id. The same prefix test picks the default location, and LocatorFactory tries this locator
 * before the image locator.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.bps.utils.PackageUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

class EMailTemplateObjectLocator implements ObjectLocator, LocationSensitiveObject {

	@Override
	public String getType() {
		return "dm_document";
	}

	@Override
	public boolean isCompatibleObject(IDfPersistentObject obj) throws DfException {
		if (obj.getType().getName().equals(getType())) {
			IDfSysObject sysObject = (IDfSysObject) obj;
			// One qualifying path among those PackageUtils.getFolderPaths returns is enough to
			// claim the object.
			for (String path : PackageUtils.getFolderPaths(sysObject)) {
				if (path.startsWith("/System/Workflow/EmailTemplates"))
					return true;
			}
		}
		return false;
	}

	@Override
	public boolean isPortable(IDfPersistentObject obj) throws DfException {
		return true;
	}

	@Override
	public boolean isLocationSensitive(IDfPersistentObject obj) throws DfException {
		return true;
	}

	@Override
	public IDfId getObjectId(IDfPersistentObject obj) throws DfException {
		return obj.getObjectId();
	}

	@Override
	public String getDefaultLocation(IDfPersistentObject obj) throws DfException {
		IDfSysObject sysObject = (IDfSysObject) obj;
		// Returns the first qualifying path in the order given; if none qualifies,
		// IllegalArgumentException is thrown.
		for (String path : PackageUtils.getFolderPaths(sysObject)) {
			if (path.startsWith("/System/Workflow/EmailTemplates"))
				return path;
		}

		throw new IllegalArgumentException("Unsupported Persistent object: " + obj.getObjectId());
	}
}
