package com.seldevia.bpm.engine.model;

/**
 * This is a transfer object to carry the attributes of the Package object as defined in Process Data dialog
 *
 *
 */
public class PackageType {

    private String documentumType;
    private String name;
    private PackageCharacteristics globalCharacteristics;


    /**
     * Instantiates a new package type.
     *
     * @param name the package name
     * @param documentumType the documentum type
     * @param globalCharacteristics the global characteristics
     */
    public PackageType(String name, String documentumType, PackageCharacteristics globalCharacteristics) {
        // The fields are stored as given. getPackageType compares documentumType with equals, so a
        // null type would throw there.
        this.documentumType = documentumType;
        this.name = name;
        this.globalCharacteristics = globalCharacteristics;
    }

    /**
     * Gets the documentum type.
     *
     * @return the documentum type
     */
    public String getDocumentumType() {
        return this.documentumType;
    }

    /**
     * Gets the package name
     *
     * @return name of the package
     */
    public String getName() {
        return this.name;
    }


    /**
     * Gets the global characteristics.
     *
     * @return the global characteristics
     */
    public PackageCharacteristics getGlobalCharacteristics() {
        // May be null if none was supplied.
        return globalCharacteristics;
    }


}
