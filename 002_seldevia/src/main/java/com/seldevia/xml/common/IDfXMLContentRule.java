package com.seldevia.xml.common;

/** A rule that keeps the matched element as XML content, optionally as an object of its own. */
public interface IDfXMLContentRule extends IDfMapRule {
    boolean isMakeEntity();
    boolean isVDEditable();
    /**
     * Also declared on IDfLinkRule; neither inherits it from IDfMapRule.
     */
    String getVersionLabel();
    DfApplication.ITemplateComponent[] getLinkTemplate();
}
