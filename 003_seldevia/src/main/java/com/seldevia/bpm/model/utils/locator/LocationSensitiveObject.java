/*
 * Optional capability for locators whose objects depend on where they are filed, supplying a
 * default folder path.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

public interface LocationSensitiveObject {
	boolean isLocationSensitive(IDfPersistentObject obj) throws DfException;

	String getDefaultLocation(IDfPersistentObject obj) throws DfException;
}
