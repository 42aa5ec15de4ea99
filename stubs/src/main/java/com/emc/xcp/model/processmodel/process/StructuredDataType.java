// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "structured data type"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import com.emc.xcp.model.datatypes.Attribute;
import com.emc.xcp.model.datatypes.DataType;
import java.util.List;

public class StructuredDataType extends DataType {
    private String label;
    private String description;
    private String folder;
    private String targetNamespaceUri;
    private List<Attribute> attributes = new java.util.ArrayList<>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getTargetNamespaceUri() {
        return targetNamespaceUri;
    }

    public void setTargetNamespaceUri(String targetNamespaceUri) {
        this.targetNamespaceUri = targetNamespaceUri;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /** The attribute of that name, or null. */
    public Attribute getAttribute(String name) {
        for (Attribute attribute : attributes) {
            if (attribute.getName().equals(name)) {
                return attribute;
            }
        }
        return null;
    }
}
