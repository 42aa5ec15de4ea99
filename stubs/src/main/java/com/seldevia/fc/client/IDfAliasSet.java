// Stands in for the outside repository client library (com.seldevia.fc): an alias set (dm_alias_set).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfAliasSet extends IDfPersistentObject {
    String getObjectName() throws DfException;
    void setObjectName(String name) throws DfException;
    String getObjectDescription() throws DfException;
    void setObjectDescription(String description) throws DfException;
    String getOwnerName() throws DfException;
    void setOwnerName(String owner) throws DfException;
    int getAliasCount() throws DfException;
    int findAliasIndex(String name) throws DfException;
    String getAliasName(int index) throws DfException;
    void setAliasName(int index, String name) throws DfException;
    String getAliasValue(int index) throws DfException;
    void setAliasValue(int index, String value) throws DfException;
    int getAliasCategory(int index) throws DfException;
    void setAliasCategory(int index, int category) throws DfException;
    int getAliasUserCategory(int index) throws DfException;
    void setAliasUserCategory(int index, int category) throws DfException;
    String getAliasDescription(int index) throws DfException;
    void setAliasDescription(int index, String description) throws DfException;
    int appendAlias(String name, String value, int category, int userCategory, String description) throws DfException;
}
