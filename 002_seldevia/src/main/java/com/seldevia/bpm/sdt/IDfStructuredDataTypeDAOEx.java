package com.seldevia.bpm.sdt;

import com.seldevia.fc.client.IDfSession;

import java.util.List;

/**
 * Extended interface for managing Structured Data Types with the data store of
 * such objects.
 * 
 * 
 */
public interface IDfStructuredDataTypeDAOEx
{

   /**
    * Creates a new Structured Data Type
    * 
    * @param session
    *           The session to be used.
    * @param sdt
    *           The Structured Data Type to create.
    * @exception SDTAlreadyExistsException
    *               If the Structured Data Type already exists.
    * @exception Exception
    *               Implementation will derive a more specific exception.
    */
   public void createNewStructuredDataType(IDfSession session, IDfStructuredDataType sdt)
      throws SDTAlreadyExistsException,
      Exception;

   /**
    * Save an existing Structured Data Type in the data store. If the type does
    * not exist an exception will be thrown Right now the Structured Data Type
    * name and storage id cannot be changed. This is a direct persistent call:
    * any information in the repository will be ignored and just the internal DB
    * will be updated
    * 
    * @param session
    *           -- The session to be used
    * @param sdt
    *           -- The Structured Data Type to save.
    * @throws Exception -- Implementation will derive a more specific exception.
    */
   public void saveStructuredDataType(IDfSession session, IDfStructuredDataType sdt)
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
    * @param session
    * @param sdt
    * @throws Exception
    */
   public void mergeStructuredDataType(IDfSession session, IDfStructuredDataType sdt)
      throws Exception;

   /**
    * Delete a Structured Data Type from the data store given it's name.
    * 
    * @param session
    *           The session to be used.
    * @param sdtName
    *           The name of the sdt to delete.
    * @exception SDTNotFoundException
    *               If the Structured Data Type does not exist.
    * @exception Exception
    *               Implementation will derive a more specific exception.
    */
   public void deleteStructuredDataType(IDfSession session, String sdtName)
      throws SDTNotFoundException,
      Exception;

   /**
    * Delete a Structured Data Type from the data store given it's name.
    * 
    * @param session
    *           The session to be used.
    * @param sdtName
    *           The name of the sdt to delete.
    * @param mergeApplications
    *           The flag to decide if we want to merge applications.
    * @exception SDTNotFoundException
    *               If the Structured Data Type does not exist.
    * @exception Exception
    *               Implementation will derive a more specific exception.
    */
   public void deleteStructuredDataType(IDfSession session, String sdtName, boolean mergeApplications)
      throws SDTNotFoundException,
      Exception;

   /**
    * Loads an existing Structured Data Type by given sdt name from the data
    * store.
    * 
    * @param session
    *           The session to be used.
    * @param sdtName
    *           The name of the Structured Data Type.
    * @return The Structured Data Type accessed by the given sdt name.
    * @exception SDTNotFoundException
    *               If the Structured Data Type does not exist.
    * @exception DfException
    *               Implementation will derive a more specific exception.
    */
   public IDfStructuredDataType lookupStructuredDataType(IDfSession session, String sdtName)
      throws SDTNotFoundException,
      Exception;

   /**
    * Check to see if a Structured Data Type with given sdt name exists in the
    * data store.
    * 
    * @param session
    *           The session to be used.
    * @param sdtName
    *           The name of the Structured Data Type.
    * @return true if the Structured Data Type exists else false
    * @exception DfException
    */
   public boolean doesStructuredDataTypeExist(IDfSession session, String sdtName)
      throws Exception;

   /**
    * Loads an existing Structured Data Type by given the system assigned
    * storage id from the data store.
    * 
    * @param session
    *           The session to be used.
    * @param storageId
    *           The system assigned identified of type.
    * @return The Structured Data Type accessed by the given storage id.
    * @exception SDTNotFoundException
    *               If the Structured Data Type does not exist.
    * @exception DfException
    *               Implementation will derive a more specific exception.
    */
   public IDfStructuredDataType lookupStructuredDataTypeById(IDfSession session, String storageId)
      throws SDTNotFoundException,
      Exception;

   /**
    * Find all Structured Data Types by partial keyword in name.
    * 
    * @param session
    *           The session to be used.
    * @param keywordInName
    *           The partial keyword to use to find types.
    * @return All Structured Data Types with given keyword in their name. An
    *         empty list if no type found.
    * @exception DfException
    *               Implementation will derive a more specific exception.
    */
   public List<IDfStructuredDataType> findStructuredDataTypeByName(IDfSession session, String keywordInName)
      throws Exception;

   /**
    * Finds all existing Structured Data Types in the data store.
    * 
    * @param session
    *           The session to be used.
    * @return All Structured Data Types found. An empty list if no type found.
    * 
    * @exception DfException
    *               Implementation will derive a more specific exception.
    */
   public List<IDfStructuredDataType> getAllStructuredDataTypes(IDfSession session)
      throws Exception;

   /**
    * Finds all existing Structured Data Type Names in the data store.
    * 
    * @param session
    *           The session to be used.
    * 
    * @return List of all names.An empty list if no type name is found.
    * @throws DfException
    */
   public List<String> getAllStructuredDataTypeNames(IDfSession session)
      throws Exception;

   /**
    * Finds the full names of all existing Structured Data Types in the data
    * store.
    * 
    * @param session
    *           The session to be used.
    * 
    * @return List of all full names.An empty list if no type name is found.
    * @throws DfException
    */
   public List<String> getAllStructuredDataTypeFullNames(IDfSession session)
      throws Exception;

   /**
    * Get descriptions of all existing Structured Data Type Names in the data
    * store.
    * 
    * @param session
    *           The session to be used.
    * 
    * @return List of SDT Descriptions. An empty list if no type name is
    *         found.
    * 
    * @throws DfException
    */
   public List<StructuredDataTypeDescription> getAllStructuredDataTypeDescriptions(IDfSession session)
      throws Exception;

   /**
    * Create a folder with the specified name.
    * 
    * @param session
    *           The session to be used.
    * @param folderName
    *           Name of the folder.
    * 
    * @throws DfException
    */
   public void createFolder(IDfSession session, String folderName)
      throws Exception;

   /**
    * Delete a folder of the specified name.
    * 
    * @param session
    *           The session to be used.
    * @param folderName
    *           Name of the folder.
    * 
    * @throws DfException
    */
   public void deleteFolder(IDfSession session, String folderName)
      throws Exception;

   /**
    * Get folder paths that are available in the repository.
    * 
    * @param session
    *           The session to be used.
    * @return the folder paths
    * @throws DfException
    */
   public List<String> getFoldersPath(IDfSession session)
      throws Exception;

}
