// Stands in for the outside repository client library (com.seldevia.fc): a relation between two objects (dm_relation).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public class DfRelation extends DfPersistentObject implements IDfRelation {
    public String getRelationName() throws DfException { return getString("relation_name"); }
    public void setRelationName(String name) throws DfException { setString("relation_name", name); }
    public IDfId getParentId() throws DfException { return getId("parent_id"); }
    public void setParentId(IDfId id) throws DfException { setId("parent_id", id); }
    public IDfId getChildId() throws DfException { return getId("child_id"); }
    public void setChildId(IDfId id) throws DfException { setId("child_id", id); }
    public String getChildLabel() throws DfException { return getString("child_label"); }
    public void setChildLabel(String label) throws DfException { setString("child_label", label); }
    public String getDescription() throws DfException { return getString("description"); }
    public void setDescription(String description) throws DfException { setString("description", description); }
    public int getOrderNumber() throws DfException { return getInt("order_no"); }
    public void setOrderNumber(int number) throws DfException { setInt("order_no", number); }
    public boolean getPermanentLink() throws DfException { return getBoolean("permanent_link"); }
    public void setPermanentLink(boolean permanent) throws DfException { setBoolean("permanent_link", permanent); }
}
