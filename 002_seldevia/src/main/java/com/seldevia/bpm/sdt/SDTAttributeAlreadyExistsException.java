package com.seldevia.bpm.sdt;

import com.seldevia.fc.common.DfException;

/**
 * Exception indicating that the Attribute exists in the specified Structured
 * Data Type
 * 
 * 
 */
public class SDTAttributeAlreadyExistsException
   extends DfException
{

   /**
    * Name of the SDT.
    */
   private final String sdtName;

   
   /**
    * Name of the Attribute.
    */
   private final String attrName;

   /**
    * Default Constructor
    * 
    * @param sdtName
    *           The name of the structured data type
    * @param attrName
    *           The name of the attribute
    */
   public SDTAttributeAlreadyExistsException(String sdtName, String attrName)
   {
      // The array order is SDT then attribute, so the message refers to the attribute through {1}
      // and to the SDT through {0}.
      super("Attribute {1} already exists in structured data type {0} "
                 ,new String[] { sdtName, attrName });
      this.sdtName = sdtName;
      this.attrName = attrName;
   }
   
   
   /**
    * Another Constructor
    * 
    * @param sdtName
    *           The name of the structured data type
    * @param attrName
    *           The name of the attribute
    *@param reason
    *          Reason String
    */
   public SDTAttributeAlreadyExistsException(String sdtName, String attrName,String reason)
   {
      // The caller's reason text becomes the start of the message pattern. Any braces inside it
      // are read as placeholders too.
      super(reason + ". For SDT {0} containg Attribute{1}"
                ,new String[] { sdtName, attrName });
      this.sdtName = sdtName;
      this.attrName = attrName;
   }

   /**
    * Accessor for getting the name of the SDT.
    * 
    * @return The name of the SDT.
    */
   public String getSDTName()
   {
      return sdtName;
   }
   
   
   /**
    * Accessor for getting the name of the Attribute
    * 
    * @return attrName
    */
   public String getAttributeName()
   {
      return attrName;
   }

}
