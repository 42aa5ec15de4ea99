// Stands in for the outside repository client library (com.seldevia.fc): one access entry of an ACL (permit type 0..7, accessor, value).
package com.seldevia.fc.client;

public interface IDfPermit {
    String DF_ACCESS_PERMIT_STR = "AccessPermit";
    String DF_EXTENDED_PERMIT_STR = "ExtendedPermit";
    String DF_APPLICATION_PERMIT_STR = "ApplicationPermit";
    String DF_ACCESS_RESTRICTION_STR = "AccessRestriction";
    String DF_EXTENDED_RESTRICTION_STR = "ExtendedRestriction";
    String DF_APPLICATION_RESTRICTION_STR = "ApplicationRestriction";
    String DF_REQUIRED_GROUP_STR = "RequiredGroup";
    String DF_REQUIRED_GROUP_SET_STR = "RequiredGroupSet";

    String getAccessorName();
    void setAccessorName(String name);
    int getPermitType();
    void setPermitType(int type);
    String getPermitValueString();
    void setPermitValue(String value);
}
