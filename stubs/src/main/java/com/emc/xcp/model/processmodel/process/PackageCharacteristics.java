// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "package characteristics"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import java.io.Serializable;

public class PackageCharacteristics implements Serializable {
    private String versionLabel;
    private boolean visible;
    private boolean mandatory;

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
