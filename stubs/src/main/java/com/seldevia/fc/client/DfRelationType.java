// Stands in for the outside repository client library (com.seldevia.fc): a relation type (dm_relation_type).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public class DfRelationType extends DfPersistentObject implements IDfRelationType {
    public void setRelationName(String name) throws DfException { setString("relation_name", name); }
    public void setParentType(String type) throws DfException { setString("parent_type", type); }
    public void setChildType(String type) throws DfException { setString("child_type", type); }
    public void setDescription(String description) throws DfException { setString("description", description); }
    public void setSecurityType(String type) throws DfException { setString("security_type", type); }
}
