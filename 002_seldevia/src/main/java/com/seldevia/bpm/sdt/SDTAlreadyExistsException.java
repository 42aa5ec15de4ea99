package com.seldevia.bpm.sdt;

import com.seldevia.fc.common.DfException;

/**
 * Exception indicating that the Structured Data Type with the given Name
 * exists.
 * 
 * 
 */
public class SDTAlreadyExistsException
   extends DfException
{

   /**
    * Name of the SDT.
    */
   private final String sdtName;

   /**
    * Default Constructor
    * 
    * @param name
    *           The name of the structured data type that is going to be created
    */
   public SDTAlreadyExistsException(String name)
   {
      // The single name fills placeholder {0}. getSDTName returns the same name.
      super("Structured Data Type {0} already exists in the persistent store", new String[] { name });
      sdtName = name;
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

}
