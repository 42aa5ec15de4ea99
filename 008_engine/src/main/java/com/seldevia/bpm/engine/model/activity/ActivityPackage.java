package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.model.PackageCharacteristics;
import com.seldevia.bpm.engine.model.PackageType;

/**
 *  An instance of the ActivityPackage class represents the data objects to be forwarded from one activity to another.
 */
public class ActivityPackage {

    /**
     * Specifies if the package is "single-object" or "multi-object"
     */
    private PackageType packageType;

	/**
	 *  Specifies if the package is read-only, or read-write.
	 */
	private PackageCharacteristics actPkgCharacteristic;

	/**
     * Construct a new ActivityPackage instance.
     *
     * @param packageType indicates if the package is "single-object" or "multi-object"
     * @param actPkgCharacteristic indicates if the package is read-only, or read-write
     */
	public ActivityPackage(PackageType packageType, PackageCharacteristics actPkgCharacteristic) {
		// Both values are stored as given, with no null check, so a caller may build a package
		// whose type or characteristic is null.
		this.packageType = packageType;
		this.actPkgCharacteristic = actPkgCharacteristic;
	}

    /**
     * Get the package type
     *
     * @return "single-object" or "multi-object"
     */
    public PackageType getPackageType() {
        // Returns the value passed to the constructor; this class never changes it afterwards.
        return packageType;
    }

	/**
     * Get the package characteristic
     *
     * @return read-only, or read-write
     */
	public PackageCharacteristics getActPkgCharacteristic() {
		return actPkgCharacteristic;
	}
}
