/*
 * Holds installation settings as plain mutable fields: three alias names and two integer options,
 * with no checks in the setters.
 */
package com.seldevia.ApplicationManager;

public class DpsInstallationConfigObject {
    /**
     * Aliases default to null and both options to 0 until their setters are called.
     */
    private String targetLocationAlias = null;
    private String targetPermissionAlias = null;
    private String targetOwnerAlias = null;
    private int upgradeOption = 0;
    private int contentTransferOption = 0;

    /**
     * Accessor names drop the "target" prefix of the fields they read and write.
     */
    public String getLocationAlias() {
        return targetLocationAlias;
    }

    public void setLocationAlias(String targetLocationAlias) {
        this.targetLocationAlias = targetLocationAlias;
    }

    public String getPermissionAlias() {
        return targetPermissionAlias;
    }

    public void setPermissionAlias(String targetPermissionAlias) {
        this.targetPermissionAlias = targetPermissionAlias;
    }

    public String getOwnerAlias() {
        return targetOwnerAlias;
    }

    public void setOwnerAlias(String targetOwnerAlias) {
        this.targetOwnerAlias = targetOwnerAlias;
    }

    public int getUpgradeOption() {
        return upgradeOption;
    }

    public void setUpgradeOption(int upgradeOption) {
        this.upgradeOption = upgradeOption;
    }

    public int getContentTransferOption() {
        return contentTransferOption;
    }

    public void setContentTransferOption(int contentTransferOption) {
        this.contentTransferOption = contentTransferOption;
    }

}
