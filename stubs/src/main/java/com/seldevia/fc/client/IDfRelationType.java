// Stands in for the outside repository client library (com.seldevia.fc): a relation type (dm_relation_type).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfRelationType extends IDfPersistentObject {
    void setRelationName(String name) throws DfException;
    void setParentType(String type) throws DfException;
    void setChildType(String type) throws DfException;
    void setDescription(String description) throws DfException;
    void setSecurityType(String type) throws DfException;
}
