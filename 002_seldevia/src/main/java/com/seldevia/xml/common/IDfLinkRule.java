package com.seldevia.xml.common;

/** A rule that follows a link from the matched element to a file and makes an object of it. */
public interface IDfLinkRule extends IDfMapRule {
    boolean isNDATAEntity();
    boolean isPeerLink();
    boolean isPermanentLink();
    String getVersionLabel();
    String getLinkTargetName();
    void setLinkTargetName(String linkTargetName);
    /**
     * Only the target name has a setter; the URI is read-only here.
     */
    String getLinkTargetURI();
}
