/*
 * Copies a repository alias set into a serializable export node. It keeps the set's name and
 * description and, for each alias, the name, value, category, user category and description in
 * five parallel arrays that share one index. While copying, each alias whose user category is zero
 * or less is also written to the application's properties file accessor. That entry carries the
 * set name, alias name, category and description. The count and element getters need
 * createSubgraph to have run, because the arrays are null before that.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfAliasSet;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_AliasSet extends DpsExportNode implements Serializable {

    private String objectName;
    private String[] aliasName;
    private String[] aliasValue;
    private int[] aliasCategory;
    private int[] aliasUserCategory;
    private String[] aliasDescription;
    private String objectDescription;

    DpsExportNode_AliasSet(){
        super();
    }

    public String getObjectName(){
        return objectName;
    }
    public int getNumberOfAliasName(){
        return aliasName.length;
    }
    public String getAliasNameAtIndex(int index){
        return aliasName[index];
    }
    public int getNumberOfAliasCategory(){
        return aliasCategory.length;
    }
    public int getAliasCategoryAtIndex(int index){
        return aliasCategory[index];
    }
    public int getNumberOfAliasDescription(){
        return aliasDescription.length;
    }
    public String getAliasDescriptionAtIndex(int index){
        return aliasDescription[index];
    }
    public int getNumberOfAliasUserCategory(){
        return aliasUserCategory.length;
    }
    public int getAliasUserCategoryAtIndex(int index){
        return aliasUserCategory[index];
    }
    public int getNumberOfAliasValue(){
        return aliasValue.length;
    }
    public String getAliasValueAtIndex(int index){
        return aliasValue[index];
    }
    public String getObjectDescription(){
        return objectDescription;
    }

    DpsExportNode createSubgraph(DpsExportApplication whereToPutIt, IDfPersistentObject whatToCreateFrom)
        throws DfException, DfDocAppException {
        super.createSubgraph(whereToPutIt, whatToCreateFrom);
        IDfAliasSet whatIsIt = (IDfAliasSet) whatToCreateFrom;
        objectName = whatIsIt.getObjectName();
        DpsUtilities.writeOutput(1, ("Archiving Dm_Alias_Set : " + objectName));
        DpsUtilities.increaseIndentLevel();
        objectDescription = whatIsIt.getObjectDescription();
        int numberOfAliases = whatIsIt.getAliasCount();
        // All five arrays get the same length, so index i describes one alias across all of them;
        // with zero aliases they are empty, not null.
        aliasName = new String[numberOfAliases];
        aliasValue = new String[numberOfAliases];
        aliasDescription = new String[numberOfAliases];
        aliasCategory = new int[numberOfAliases];
        aliasUserCategory = new int[numberOfAliases];
        // One accessor, taken from the owning export application, receives every alias entry
        // written in the loop below.
        PropertiesFileAccessor propertiesAccessor =
            whereToPutIt.getPropertiesFileAccessor();
        for (int i=0; i < numberOfAliases; i++){
            aliasName[i] = whatIsIt.getAliasName(i);
            aliasCategory[i] = whatIsIt.getAliasCategory(i);
            aliasDescription[i] = whatIsIt.getAliasDescription(i);
            aliasUserCategory[i] = whatIsIt.getAliasUserCategory(i);
            aliasValue[i] = whatIsIt.getAliasValue(i);
            // Example: an alias with user category 0 or -1 is also written to the properties file,
            // while one with user category 2 is only kept in the arrays.
            if (aliasUserCategory[i] <= 0)
                propertiesAccessor.writeAliasInfo(objectName, aliasName[i], aliasCategory[i],
                                            aliasDescription[i]);
        }
        DpsUtilities.decreaseIndentLevel();
        DpsUtilities.writeOutput(1, ("Archived Dm_Alias_Set : " + objectName));
        return this;
    }

    static final long serialVersionUID = 1L;

}
