package com.seldevia.bpm.engine.model;

/**
 * This is a transfer object to carry the attributes of the Process Data Package attributes as defined
 * in Process Data Properties dialog
 *
 *
 */
public class PackageCharacteristics {

    /**
     * The version used when no version is given.
     */
    public static final String CURRENT_VERSION = "CurrentVersion";
    private boolean packageVisible;
    private boolean packageMandatory;
    private String packageVersion;

    public PackageCharacteristics(String packageVersion, boolean packageVisible, boolean packageMandatory) {
        this.packageVisible = packageVisible;
        this.packageMandatory = packageMandatory;

        // A null version becomes CURRENT_VERSION, so getPackageVersion never returns null.
        if (packageVersion != null)
            this.packageVersion = packageVersion;
        else
            this.packageVersion = CURRENT_VERSION;


    }


    public boolean isPackageVisible() {
        return this.packageVisible;
    }

    public boolean isPackageMandatory() {
        return this.packageMandatory;
    }

    public String getPackageVersion() {
        return this.packageVersion;
    }

}
