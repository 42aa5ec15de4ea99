package com.seldevia.bpm.model.utils;

import com.seldevia.bpm.model.utils.locator.LocationSensitiveObject;
import com.seldevia.bpm.model.utils.locator.LocatorFactory;
import com.seldevia.bpm.model.utils.locator.ObjectLocator;
import com.seldevia.bpm.model.utils.locator.ProxyableObject;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * Utility to support the import of artifacts coming from Composer.
 * It answers questions about an object by delegating to the locator for its type.
 */
public class ComposerArtifactImporter {
	
	private final ObjectLocator locator;
    private IDfPersistentObject obj;
    
	/**
	 * The locator is looked up once per object and may be null; the methods below treat a null
	 * locator like one lacking the needed capability.
	 */
	public ComposerArtifactImporter(IDfPersistentObject obj) throws DfException {
		this.obj = obj;
        this.locator = LocatorFactory.INSTANCE.findLocator(obj);
	}

	/**
	 * A null or non-proxyable locator answers false rather than throwing.
	 */
	public boolean isOutOfTheBoxObject() throws DfException {
		if( locator instanceof ProxyableObject )
			return ((ProxyableObject)locator).isOOTBObject(obj);
		else
			return false;

    }
	
	/**
	 * Throws IllegalArgumentException unless the locator is a ProxyableObject, which includes
	 * having no locator. The type name is read first, so a DfException from getType comes before
	 * that check.
	 */
	public String getFindQuery() throws DfException {
		String typeName = obj.getType().getName();
        if( locator instanceof ProxyableObject )
            return ((ProxyableObject)locator).getFetchQuery(obj);
        else
            throw new IllegalArgumentException("Unsupported type: " + typeName + " for object: " + obj.getObjectId());
	}
	
	/**
	 * A null locator fails the instanceof test, so the object counts as not location sensitive.
	 */
	public boolean isLocationSensitive() throws DfException {
		if( locator instanceof LocationSensitiveObject ) {
			return ((LocationSensitiveObject)locator).isLocationSensitive(obj);
		}
		else
			return false;

    }

    /**
     * Same rule as getFindQuery, but the locator must be a LocationSensitiveObject.
     */
    public String getDefaultInstallLocation() throws DfException {
        String typeName = obj.getType().getName();
        if( locator instanceof LocationSensitiveObject )
            return ((LocationSensitiveObject)locator).getDefaultLocation(obj);
        else
            throw new IllegalArgumentException("Unsupported type: " + typeName + " for object: " + obj.getObjectId());
    }

	/**
	 * Lets the type's locator decide whether the object is portable; objects
	 * without a locator are treated as portable.
	 */
	public boolean isPortable() throws DfException {
		if( locator != null )
			return locator.isPortable(obj);
		else
			return true;
    }

	/**
	 * Get the object's ID which is used for import.  The type's locator may
	 * supply a different ID; otherwise the object's own ID is used.
	 */
	public IDfId getImportableObjectId() throws DfException {
		if( locator != null )
			return locator.getObjectId(obj);
		else
			return obj.getObjectId();
	}

}
