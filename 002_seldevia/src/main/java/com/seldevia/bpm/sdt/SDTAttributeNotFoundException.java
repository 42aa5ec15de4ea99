package com.seldevia.bpm.sdt;

import com.seldevia.fc.common.DfException;

/**
 * Exception indicating that the Attribute with the given Name does not exist in
 * the specified Structured Data Type
 * 
 */
public class SDTAttributeNotFoundException
   extends DfException
{

   /**
    * Name of the SDT.
    */

   private String sdtName;

   /**
    * Name of the Attribute.
    */

   private String attrName;

   /**
    * Default Constructor
    * 
    * @param sdtName
    *           The Name of the SDT.
    * @param attrName
    *           The Name of the Attribute.
    */
   public SDTAttributeNotFoundException(String sdtName, String attrName)
   {
      // Unlike the already-exists exception, this one places the attribute name at index 0 and the
      // SDT name at index 1.
      super("Attribute {0} does not exist in structured data type {1}", new String[] { attrName, sdtName });
      this.sdtName = sdtName;
      this.attrName = attrName;
   }

   /**
    * Accessor for fetching the name of the SDT
    * 
    * @return the name of the SDT
    */

   public String getSDTName()
   {
      return this.sdtName;
   }

   /**
    * Accessor for fetching the name of the Attribute
    * 
    * @return the name of the Attribute
    */

   public String getAttributeName()
   {
      return this.attrName;
   }

}
