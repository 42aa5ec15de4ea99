package com.seldevia.xml.common;

/** A rule that makes an object of encoded non-XML content held in the matched element. */
public interface IDfNonXMLContentRule extends IDfMapRule {
    String getEncoding();
    String getFormat();
    /**
     * Declared here and on IDfXMLContentRule separately; IDfMapRule has no link template.
     */
    DfApplication.ITemplateComponent[] getLinkTemplate();
}
