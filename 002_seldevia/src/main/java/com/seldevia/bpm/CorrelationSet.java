/*
 * Declares a named correlation set whose members are package attributes or process variables,
 * optionally qualified by an attribute name; getMembers lists them as strings.
 */
package com.seldevia.bpm;

import com.seldevia.fc.common.DfException;

public interface CorrelationSet {
   String getName();
   void addPackageMember(String aliasName, String attrName);
   void removePackageMember(String aliasName, String attrName);
   void addVariableMember(String varName) throws DfException;
   void removeVariableMember(String varName);
   void addVariableMember(String varName, String attrName) throws DfException;
   void removeVariableMember(String varName, String attrName);
   String[] getMembers();
    
}
