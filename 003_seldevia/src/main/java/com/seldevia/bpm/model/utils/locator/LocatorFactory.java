package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

/**
 * Locator Factory for finding the corresponding locator for repository object.
 * 
 */
public enum LocatorFactory {
	INSTANCE;

	/**
	 * Order matters: the first compatible locator wins. The e-mail and image folder checks do not
	 * overlap, so reordering them now changes nothing.
	 */
	private ObjectLocator[] locators = { new ACLObjectLocator(), new EMailTemplateObjectLocator(),
			new ImageObjectLocator(), new JobObjectLocator(),
			new MethodObjectLocator(), new ModuleObjectLocator(),
			new UserObjectLocator() };

	/**
	 * Finds an ObjectLocator which can handle specific repository object
	 * 
	 * @param dmObj
	 *            the repository object
	 * @return the first compatible locator, or null if there is none
	 * @throws DfException
	 */
	public ObjectLocator findLocator(IDfPersistentObject dmObj) throws DfException {
		if (dmObj == null)
			return null;

		// A locator may throw DfException while checking compatibility, for example while reading
		// folder paths; that ends the search.
		for (ObjectLocator locator : locators) {
			if (locator.isCompatibleObject(dmObj))
				return locator;
		}
		return null;
	}
}
