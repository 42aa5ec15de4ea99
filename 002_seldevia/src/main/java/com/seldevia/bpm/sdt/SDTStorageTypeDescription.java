package com.seldevia.bpm.sdt;

import com.seldevia.bps.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * A StorageTypeDescription holds the storage description of a SDT: the
 * storage type name, the reporting type name and the mappings between SDT
 * attribute names and storage attribute names.
 * </p>
 */
public class SDTStorageTypeDescription
{

   /***************************************************************************
    * MEMBER VARIABLES - START
    **************************************************************************/

   /**
    * Type name supplied by get description
    */
   private String typeName;

   /**
    * Name of reporting object
    */
   private String reportingTypeName;

   /**
    * Maps SDT type attribute names to storage type attribute names
    */
   private Map<String, String> sdtAttrToStorageAttrNameMap;

   /**
    * Maps storage type attribute names to SDT type attribute names
    */
   private Map<String, String> storageAttrToSdtAttrNameMap;

   /**
    * Last used attribute Index While adding new attributes new Attributes indes
    * are allocated from the value of attrIndex
    */
   private int attrIndex = -1;

   /***************************************************************************
    * MEMBER VARIABLES - END
    **************************************************************************/

   /***************************************************************************
    * CONSTRUCTORS - START
    **************************************************************************/

   /**
    * Constructor
    */
   public SDTStorageTypeDescription()
   {
      // The two maps are kept as exact inverses. Every add and remove must update both of them.
      sdtAttrToStorageAttrNameMap = new HashMap<String, String>();
      storageAttrToSdtAttrNameMap = new HashMap<String, String>();
   }

   /**
    * Constructor, sets attrIndex
    * 
    * @param value
    */
   public SDTStorageTypeDescription(String value)
   {
      this();
      // A value that is not numeric leaves attrIndex at -1, so the first getNewAttributeIndex call
      // returns 0. For example, "7" makes the next index 8.
      attrIndex = getIndex(value);
   }

   /***************************************************************************
    * CONSTRUCTORS - END
    **************************************************************************/

   /***************************************************************************
    * INTERFACE METHODS
    **************************************************************************/

   /**
    * Gets the current storage type name
    * 
    * @return
    */
   public String getStorageTypeName()
   {
      return typeName;
   }

   /**
    * Sets the storage type name.
    * 
    * @param typeName
    */
   public void setStorageTypeName(String typeName)
   {
      this.typeName = typeName;
   }

   /**
    * Get the storage attribute name
    * 
    * @param sdtAttrName
    * @return
    */
   public String getStorageAttrName(String sdtAttrName)
   {
      return sdtAttrToStorageAttrNameMap.get(sdtAttrName);
   }

   /**
    * Get a SDT attribute name
    * 
    * @param storageAttrName
    * @return
    */
   public String getSdtAttrName(String storageAttrName)
   {
      return storageAttrToSdtAttrNameMap.get(storageAttrName);
   }

   /**
    * Check if the SDT attribute name has already been used.
    * 
    * @param sdtAttrName
    * @return
    */
   public boolean isSdtAttributeNameUsed(String sdtAttrName)
   {
      return sdtAttrToStorageAttrNameMap.containsKey(sdtAttrName);
   }

   /**
    * Check if the storage attribute name has already been used.
    * 
    * @param storageAttrName
    * @return
    */
   public boolean isStorageAttributeNameUsed(String storageAttrName)
   {
      return storageAttrToSdtAttrNameMap.containsKey(storageAttrName);
   }

   /**
    * Set the SDT Attribute name that maps to the storage attribute name
    * withing the SDT storage type
    * 
    * @param sdtAttrName
    * @param storageAttrName
    */
   public void addStorageAttrNameToMap(String sdtAttrName,
                                       String storageAttrName)
   {
      int index = 0;
      try
      {
         // Storage names are expected to carry a number after the first four characters, so
         // "attr12" gives 12 here.
         index = Integer.parseInt(storageAttrName.substring(4));
      }
      catch (Throwable t)
      {
      }
      // The counter only ever grows, so re-adding a lower-numbered name never causes a later index
      // to be reused.
      attrIndex = (attrIndex > index) ? attrIndex : index;
      // If an SDT name is remapped, the old storage name's reverse entry stays behind in the other
      // map.
      sdtAttrToStorageAttrNameMap.put(sdtAttrName, storageAttrName);
      storageAttrToSdtAttrNameMap.put(storageAttrName, sdtAttrName);
   }

   /**
    * Retrieve attribute index after last index if defined, else return -1
    * 
    * @param value
    *           to be checked.
    * @return index value if defined else return -1
    */
   private int getIndex(String value)
   {
      int index = -1;
      if (StringUtils.isNumeric(value))
      {
         index = Integer.parseInt(value);
      }
      return index;
   }

   /**
    * Remove name from mappings
    * 
    * @param sdtAttrName
    */
   public void removeStorageAttrNameFromMap(String sdtAttrName)
   {
      String storageAttrName = sdtAttrToStorageAttrNameMap.remove(sdtAttrName);
      // When the name is absent, this removes the null key, which HashMap allows.
      storageAttrToSdtAttrNameMap.remove(storageAttrName);
   }

   /**
    * @return the reportingTypeName
    */
   public String getReportingTypeName()
   {
      return reportingTypeName;
   }

   /**
    * @param reportingTypeName
    *           the reportingTypeName to set
    */
   public void setReportingTypeName(String reportingTypeName)
   {
      this.reportingTypeName = reportingTypeName;
   }

   /**
    * Returns new index of newly added attribute of the SDT
    * 
    * @return the new Index
    */
   public int getNewAttributeIndex()
   {
      // Each call consumes an index, so callers must call it once per attribute they actually add.
      return ++attrIndex;
   }

   /**
    * Returns the current highest attribute index of the SDT ie it returns the
    * index of last added attribute
    * 
    * @return last used index
    */
   public int getCurrentAttributeIndex()
   {
      return attrIndex;
   }

}
