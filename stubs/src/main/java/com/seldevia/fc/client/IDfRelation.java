// Stands in for the outside repository client library (com.seldevia.fc): a relation between two objects (dm_relation).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfRelation extends IDfPersistentObject {
    String getRelationName() throws DfException;
    void setRelationName(String name) throws DfException;
    IDfId getParentId() throws DfException;
    void setParentId(IDfId id) throws DfException;
    IDfId getChildId() throws DfException;
    void setChildId(IDfId id) throws DfException;
    String getChildLabel() throws DfException;
    void setChildLabel(String label) throws DfException;
    String getDescription() throws DfException;
    void setDescription(String description) throws DfException;
    int getOrderNumber() throws DfException;
    void setOrderNumber(int number) throws DfException;
    boolean getPermanentLink() throws DfException;
    void setPermanentLink(boolean permanent) throws DfException;
}
