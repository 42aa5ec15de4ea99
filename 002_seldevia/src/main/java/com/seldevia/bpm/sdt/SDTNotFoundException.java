package com.seldevia.bpm.sdt;

import com.seldevia.fc.common.DfException;

/**
 * Exception indicating that the Structured Data Type with the given Name or
 * storage Id does not exist
 * 
 * 
 */
public class SDTNotFoundException
   extends DfException
{

   /**
    * Name of the SDT.
    */
   private final String sdtName;

   /**
    * storage Id
    */
   private final String storageId;
   
   /**
    * Context for the sdt
    */
   private String context;

   /**
    * Default constructor
    * 
    * @param name
    *           The name of the SDT
    * @param id
    *           The storage Id of the SDT
    */
   public SDTNotFoundException(String name, String id)
   {
      // Either the name or the id may be the one that was looked up. Both are put into the
      // message, and the other may be null.
      super("Structured Data Type with name {0} or storage id {1} does not exist in persistent store",
               new String[] { name, id });
      sdtName = name;
      storageId = id;
   }

   /**
    * Constructor
    * 
    * @param name
    *           The name of the SDT
    * @param id
    *           The storage Id of the SDT
    * @param context
    *           The context of the lookup
    */
   public SDTNotFoundException(String name, String id, String context)
   {
      // Only this constructor sets context, so getContext returns null when the two-argument form
      // is used.
      super("Structured Data Type with name {0} or storage id {1} does not exist in persistent store in context {2}",
               new String[] { name, id, context });
      sdtName = name;
      storageId = id;
      this.context = context;
   }
   
   /**
    * Accessor for the name of the sdt
    * 
    * @return the name of the SDT.
    */
   public String getSDTName()
   {
      return sdtName;
   }

   /**
    * Accessor for the storage id of the sdt
    * 
    * @return the storage Id of the SDT.
    */
   public String getStorageId()
   {
      return storageId;
   }
   
   /**
    * Accessor for the context.
    * 
    * @return the context of the SDT.
    */
   public String getContext()
   {
      return context;
   }
}
