/*
 * Keeps a correlation set's members as an ordered list of alias/attribute pairs that belongs to
 * one process. Each public add or remove builds a pair and rejects a duplicate add or a missing
 * remove with IllegalArgumentException. It then changes the list and calls
 * setCorrelationSetModified on the owning process. Variable members are checked against the
 * process's variable metadata first: a bare variable must be primitive, and a variable with an
 * attribute must be structured and must have that attribute.
 */
package com.seldevia.bpm;

import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;

class CorrelationSetImpl implements CorrelationSet {
   private final String name;
   private final DfProcessEx process;
   /**
    * Package and variable members share this one list with no kind marker, so they are told apart
    * only by the name and attribute passed in; contains and remove compare entries with
    * SetMember's equals.
    */
   private final ArrayList<SetMember> members;

   public CorrelationSetImpl(String name, DfProcessEx process) {
      this.name = name;
      this.process = process;
      this.members = new ArrayList<SetMember>();
   }
   /**
    * Loads existing members with save set to false, so the process is not marked modified and a
    * duplicate throws with an empty message. The two arrays are paired by index, and their equal
    * length is checked only when assertions are enabled.
    */
   public CorrelationSetImpl(String name, DfProcessEx process, String[] aliasNames, String[] attrNames) {
      this(name, process);
      assert(aliasNames != null && attrNames != null);
      assert(aliasNames.length == attrNames.length);
      for(int i = 0; i < aliasNames.length; i++) {
         addMember(aliasNames[i], attrNames[i], "", false);
      }
   }
   public String getName(){
      return name;
   }
   public void addPackageMember(String aliasName, String attrName) {
      addMember(aliasName, attrName, 
                "Correlation Set already has a member with packageName " + aliasName + 
                " and attribute name " + attrName, true);
   }
   public void removePackageMember(String aliasName, String attrName) {
      removeMember(aliasName, attrName, 
                   "Correlation Set doesn't have a member with packageName " + aliasName + 
                   " and attribute name " + attrName, true);
   }
   public void addVariableMember(String varName) throws DfException {
      // The variable's metadata is fetched first, so a non-primitive variable is rejected before
      // the list is touched.
      IDfProcessVariableMetaData md = process.getVariableMetaData(varName);
      if (md.isPrimitiveType()) {
         addMember(varName, null, "Correlation Set already has " + varName + " as its member", true);
      } else {
         throw new IllegalArgumentException("Process variable " + varName + " is not of primitive type");
      }
   }
   public void removeVariableMember(String varName) {
      removeMember(varName, null, 
                   "Correlation Set doesn't have " + varName + " as its member", true);
   }
   public void addVariableMember(String varName, String attrName) throws DfException {
      IDfProcessVariableMetaData metaData = process.getVariableMetaData(varName);
      if (metaData.isPrimitiveType()) {
         throw new IllegalArgumentException("Process variable " + varName + " is of primitive type");
      } else {
         // validates that the attribute exists on the structured data type
         IDfStructuredDataType sdt = metaData.getStructuredDataType();
         sdt.getAttribute(attrName);
      }
      // Reached only for a structured variable whose attribute lookup above returned normally.
      addMember(varName, attrName, 
                "Correlation Set already has a member with variable name " + varName + 
                " and attribute name " + attrName, true);
   }
   public void removeVariableMember(String varName, String attrName) {
      removeMember(varName, attrName, 
                   "Correlation Set doesn't have a member with variable name " + varName + 
                   " and attribute name " + attrName, true);
   }
   public String[] getMembers() {
      ArrayList<String> list = new ArrayList<String>();
      for (SetMember member : members) {
         // A null attribute marks a bare variable member; for example, alias order with attribute
         // id is listed as "order.id", and a bare amount is listed as "amount".
         if (member.getAttrName() != null) {
            list.add(member.getAliasName() + "." + member.getAttrName());
         } else {
            list.add(member.getAliasName());
         }
      }
      return list.toArray(new String[list.size()]);
   }
   private void addMember(String aliasName, String attrName, String errMsg, boolean save) {
      SetMember member = new SetMember(aliasName, attrName);
      if (members.contains(member)) {
         throw new IllegalArgumentException(errMsg);
      }
      members.add(member);
      if (save) {
         // The process is marked changed only after the list was updated, so a rejected add leaves
         // both untouched.
         process.setCorrelationSetModified();
      }
   }
   private void removeMember(String aliasName, String attrName, String errMsg, boolean save) {
      SetMember member = new SetMember(aliasName, attrName);
      if(!members.contains(member)) {
         throw new IllegalArgumentException(errMsg);
      }
      // remove drops the first equal element, and because every add path rejects duplicates there
      // is at most one.
      members.remove(member);
      if (save) {
         process.setCorrelationSetModified();
      }
   }
}
