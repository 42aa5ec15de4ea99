// Stands in for the outside repository client library (com.seldevia.fc): an alias set (dm_alias_set), one row per alias.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public class DfAliasSet extends DfPersistentObject implements IDfAliasSet {
    public String getObjectName() throws DfException { return getString("object_name"); }
    public void setObjectName(String name) throws DfException { setString("object_name", name); }
    public String getObjectDescription() throws DfException { return getString("object_description"); }
    public void setObjectDescription(String description) throws DfException { setString("object_description", description); }
    public String getOwnerName() throws DfException { return getString("owner_name"); }
    public void setOwnerName(String owner) throws DfException { setString("owner_name", owner); }
    public int getAliasCount() throws DfException { return getValueCount("alias_name"); }
    public int findAliasIndex(String name) throws DfException { return findString("alias_name", name); }
    public String getAliasName(int index) throws DfException { return getRepeatingString("alias_name", index); }
    public void setAliasName(int index, String name) throws DfException { setRepeatingString("alias_name", index, name); }
    public String getAliasValue(int index) throws DfException { return getRepeatingString("alias_value", index); }
    public void setAliasValue(int index, String value) throws DfException { setRepeatingString("alias_value", index, value); }
    public int getAliasCategory(int index) throws DfException { return getRepeatingInt("alias_category", index); }
    public void setAliasCategory(int index, int category) throws DfException { setRepeatingInt("alias_category", index, category); }
    public int getAliasUserCategory(int index) throws DfException { return getRepeatingInt("alias_usr_category", index); }
    public void setAliasUserCategory(int index, int category) throws DfException { setRepeatingInt("alias_usr_category", index, category); }
    public String getAliasDescription(int index) throws DfException { return getRepeatingString("alias_description", index); }
    public void setAliasDescription(int index, String description) throws DfException { setRepeatingString("alias_description", index, description); }

    public int appendAlias(String name, String value, int category, int userCategory, String description) throws DfException {
        appendString("alias_name", name);
        appendString("alias_value", value);
        appendInt("alias_category", category);
        appendInt("alias_usr_category", userCategory);
        appendString("alias_description", description == null ? "" : description);
        return getAliasCount() - 1;
    }
}
