package com.seldevia.bpm.sdt;

/**
 * Names a structured data type without loading it: its name, the object name of its info object
 * and the folder that holds it.
 */
public class StructuredDataTypeDescription {
    private final String name;
    private final String objectName;
    private final String folder;

    /**
     * Stores the three values as given; none is checked, so any of them may be null.
     */
    public StructuredDataTypeDescription(String name, String objectName, String folder) {
        this.name = name;
        this.objectName = objectName;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getFolder() {
        return folder;
    }
}
