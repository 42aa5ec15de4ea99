/*
 * Read access to one XML application config: its document pattern, work-in-progress and validation
 * settings, Java classes, external variables, output flags, entity rule and map rules; only the
 * name and map rules can be replaced.
 */
package com.seldevia.xml.common;

/** An XML application configuration: the documents it applies to and its map rules. */
public interface IDfXMLApp {
    String getName();
    void setName(String name);
    String getConfigDTDName();
    DfApplication.AppPattern getAppPattern();
    DfApplication.AllowWorkInProgress getWip();
    DfApplication.ValidationRules getValidation();
    DfApplication.DDSValidationRules getDDSValidation();
    DfApplication.JavaClass[] getJavaClasses();
    DfApplication.Variable[] getExternalVariables();
    boolean isSuppressOutputOfDefAttrs();
    boolean isEncodeXMLChars();
    IDfMapRule[] getMapRules();
    void setMapRules(IDfMapRule[] mapRules);
    DfApplication.EntityRule getEntityRule();
}
