/*
 * Base for locators matching one repository type exactly by name; subtypes fail, and subclasses
 * cannot override the test.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

abstract class TypeLocator implements ObjectLocator {

	@Override
	public final boolean isCompatibleObject(IDfPersistentObject obj) throws DfException {
		return obj.getType().getName().equals(getType());
	}
}
