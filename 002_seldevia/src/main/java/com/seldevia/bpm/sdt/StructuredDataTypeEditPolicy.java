package com.seldevia.bpm.sdt;

import com.seldevia.fc.common.DfException;

/**
 * Interface for editing a Structured Data Type.
 * 
 * 
 */
public interface StructuredDataTypeEditPolicy
{
   /**
    * Indicates whether or not a given SDT attribute can be added
    * 
    * @param sdtName
    *           name of the SDT
    * @param newAttributeName
    *           name of the SDT attribute
    * @return true or false
    */
   public boolean canAddAttribute(String sdtName, String newAttributeName);

   /**
    * Indicates whether or not a given SDT attribute can be removed
    * 
    * @param sdtName
    *           name of the SDT
    * @param attributeToRemove
    *           name of the SDT attribute to be removed
    * @return true or false
    * @throws DfException
    */
   public boolean canRemoveAttribute(String sdtName, String attributeToRemove)
      throws DfException;

   /**
    * Indicates whether or not a given SDT can be renamed
    * 
    * @param sdtName
    *           name of the SDT
    * @return true or false
    * @throws DfException
    */
   public boolean canRenameSDT(String sdtName)
      throws DfException;

   /**
    * Indicates whether or not a given SDT can be deleted
    * 
    * @param sdtName
    *           name of the SDT
    * @return true or false
    * @throws DfException
    */
   public boolean canDeleteSDT(String sdtName)
      throws DfException;
}
