package com.seldevia.bpm.sdt;

import java.util.Enumeration;

/**
 * Interface defining methods for managing Structured Data Types with the data
 * store of such objects.
 * 
 * 
 */
public interface IDfStructuredDataTypeDAO
{

   /**
    * Creates a new Structured Data Type
    * 
    * @param sdt
    *           The Structured Data Type to create.
    * @exception SDTAlreadyExistsException
    *               If the Structured Data Type already exists.
    * @exception Exception
    *               Implementation will derive a more specific exception.
    */
   public void createNewStructuredDataType(IDfStructuredDataType sdt)
      throws SDTAlreadyExistsException,
      Exception;

   /**
    * Save an existing Structured Data Type in the data store. If the type does
    * not exist an exception will be thrown Right now the Structured Data Type
    * name and storage id cannot be changed.This is a direct persistent call:
    * any information in the repository will be ignored and just the internal DB
    * will be updated.
    * 
    * @param sdtToSave
    *           The Structured Data Type to save.
    * @exception DfException
    *               If the Structured Data Type does not exist.
    * @exception Exception
    *               Implementation will derive a more specific exception.
    */
   public void saveStructuredDataType(IDfStructuredDataType sdtToSave)
      throws Exception;

   /**
    * Save an existing Structured Data Type in the data store. If the type does
    * not exist an exception will be thrown Right now the Structured Data Type
    * name and storage id cannot be changed. The differences between the SDT to
    * be saved and the current DB version are determined and changes applied to
    * SDT referencing process queues and parameters. Failures to apply changes
    * not prevent full persistence of the SDT once and for all process queues
    * have been properly processed.
    * 
    * @param sdtToMerge
    * @throws Exception
    */
   public void mergeStructuredDataType(IDfStructuredDataType sdtToMerge)
      throws Exception;

   /**
    * Delete a Structured Data Type from the data store given it's name.
    * 
    * @param sdtName
    *           The name of the sdt to delete.
    * @exception SDTNotFoundException
    *               If the Structured Data Type does not exist.
    * @exception Exception
    *               Implementation will derive a more specific exception.
    */
   public void deleteStructuredDataType(String sdtName)
      throws SDTNotFoundException,
      Exception;

   /**
    * Loads an existing Structured Data Type by given sdt name from the data
    * store.
    * 
    * @param sdtName
    *           The name of the Structured Data Type.
    * @return The Structured Data Type accessed by the given sdt name.
    * @exception SDTNotFoundException
    *               If the Structured Data Type does not exist.
    * @exception DfException
    *               Implementation will derive a more specific exception.
    */
   public IDfStructuredDataType lookupStructuredDataType(String sdtName)
      throws SDTNotFoundException,
      Exception;

   /**
    * Loads an existing Structured Data Type by given the system assigned
    * storage id from the data store.
    * 
    * @param storageId
    *           The system assigned identified of type.
    * @return The Structured Data Type accessed by the given storage id.
    * @exception SDTNotFoundException
    *               If the Structured Data Type does not exist.
    * @exception DfException
    *               Implementation will derive a more specific exception.
    */
   public IDfStructuredDataType lookupStructuredDataTypeById(String storageId)
      throws SDTNotFoundException,
      Exception;

   /**
    * Find all Structured Data Types by partial keyword in name.
    * 
    * @param sdtName
    *           The partial keyword to use to find types.
    * @return All Structured Data Types with given keyword in their name. An
    *         empty array if no type found.
    * @exception DfException
    *               Implementation will derive a more specific exception.
    */
   public Enumeration<IDfStructuredDataType> findStructuredDataTypeByName(String sdtName)
      throws Exception;

   /**
    * Finds all existing Structured Data Types in the data store.
    * 
    * @return All Structured Data Types found. An empty array if no type found.
    * 
    * @exception DfException
    *               Implementation will derive a more specific exception.
    */
   public Enumeration<IDfStructuredDataType> getAllStructuredDataTypes()
      throws Exception;

   /**
    * Finds all existing Structured Data Type Names in the data store.
    * 
    * @return String array of all names.An empty array if no type name is found.
    * @throws DfException
    */
   public String[] getAllStructuredDataTypeNames()
      throws Exception;

   /**
    * Finds the full names of all existing Structured Data Types in the data
    * store.
    * 
    * @return String array of all full names.
    * @throws DfException
    */
   public String[] getAllStructuredDataTypeFullNames()
      throws Exception;

   /**
    * Get descriptions of all existing Structured Data Type Names in the data
    * store.
    * 
    * @return Array of SDT Descriptions. An empty array if no type name is
    *         found.
    * 
    * @throws DfException
    */
   public StructuredDataTypeDescription[] getAllStructuredDataTypeDescriptions()
      throws Exception;

   /**
    * Create a folder with the specified name.
    * 
    * @throws DfException
    */
   public void createFolder(String folderName)
      throws Exception;

   /**
    * Delete a folder of the specified name.
    * 
    * @throws DfException
    */
   public void deleteFolder(String folderName)
      throws Exception;

   /**
    * Get folder paths that are available in the repository.
    * 
    * @return the folder paths
    * @throws DfException
    */
   public String[] getFoldersPath()
      throws Exception;

}
