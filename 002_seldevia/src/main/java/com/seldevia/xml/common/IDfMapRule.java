/*
 * Describes one map rule as data: a selection pattern choosing the elements, variables gathered
 * from them, locations, and arrays of template components giving the object's owner, name, ACL,
 * type and policy, plus attribute mappings one way and both ways. Only the name, pattern,
 * variables, locations, object type, metadata and two-way metadata have setters; the rest are
 * read-only.
 */
package com.seldevia.xml.common;

/**
 * A map rule of an XML application: which elements it applies to, the variables it collects, the
 * object it makes and the attributes it fills.
 */
public interface IDfMapRule extends Cloneable {
    String getRuleName();
    void setRuleName(String ruleName);
    String getComments();

    IDfElementSelectionPattern getPattern();
    void setPattern(IDfElementSelectionPattern pattern);

    DfApplication.Variable[] getVariables();
    void setVariables(DfApplication.Variable[] variables);

    DfApplication.Location[] getLocations();
    void setLocations(DfApplication.Location[] locations);
    DfApplication.ITemplateComponent[] getOwnerName();
    DfApplication.ITemplateComponent[] getObjectName();
    DfApplication.ITemplateComponent[] getAclName();
    DfApplication.ITemplateComponent[] getAclDomain();
    DfApplication.ITemplateComponent[] getDefaultACL();
    DfApplication.ITemplateComponent[] getObjectType();
    void setObjectType(DfApplication.ITemplateComponent[] objectType);
    DfApplication.ITemplateComponent[] getPolicyName();
    DfApplication.ITemplateComponent[] getPolicyScope();
    DfApplication.ITemplateComponent[] getPolicyState();

    DfApplication.DctmAttr[] getMetaData();
    void setMetaData(DfApplication.DctmAttr[] metaData);
    DfApplication.TwoWayDctmAttr[] getTwoWayMetadata();
    void setTwoWayMetadata(DfApplication.TwoWayDctmAttr[] twoWayMetadata);

    /**
     * Public so callers can copy a rule; Cloneable lets implementations rely on Object.clone.
     */
    Object clone();
}
