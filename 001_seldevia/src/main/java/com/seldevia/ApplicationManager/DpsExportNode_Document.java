package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.Serializable;

/**
 * DpsExportNode_Document represents the Dm_Document subtype.
 */
public class DpsExportNode_Document extends DpsExportNode_SysObject
 implements Serializable {
	static final long serialVersionUID = 1L;
 private int numberOfFiles;
 private String[] arrayOfNamesOfFiles;
 private int numberOfFoldersLinked;
 private String[] arrayOfFoldersLinked;
 private String objectName;

 private String contentType;

 /**
  *  Gets the numberOfFiles attribute of the DpsExportNode_Document object
  *
  *@return    The numberOfFiles value
  */
 public int getNumberOfFiles() {
   return numberOfFiles;
 }


 /**
  *  Gets the nameOfFileAtIndex attribute of the DpsExportNode_Document object
  *
  *@param  index  Index of the content page
  *@return        The nameOfFileAtIndex value
  */
 public String getNameOfFileAtIndex(int index) {
   return arrayOfNamesOfFiles[index];
 }


 /**
  *  Gets the numberOfFoldersLinked attribute of the DpsExportNode_Document object
  *
  *@return    The numberOfFoldersLinked value
  */
 public int getNumberOfFoldersLinked() {
   return numberOfFoldersLinked;
 }


 /**
  *  Gets the folderPathLinkedAtIndex attribute of the DpsExportNode_Document object
  *
  *@param  index  Index of the linked folder
  *@return        The folderPathLinkedAtIndex value
  */
 public String getFolderPathLinkedAtIndex(int index) {
   return arrayOfFoldersLinked[index];
 }


 /**
  *  Gets the objectName attribute of the DpsExportNode_Document object
  *
  *@return    The objectName value
  */
 public String getObjectName() {
   return objectName;
 }
 

 /**
  *  Gets the contentType attribute of the DpsExportNode_Document object
  *
  *@return    The contentType value
  */
 public String getContentType() {
   return contentType;
 }


 // constructor to prevent new instance to be created by user
 DpsExportNode_Document() { }


 /**
  *  Creates a subgraph.
  *
  *@param  application  The archive application controller.
  *@param  object      The IDfPersistentObject to add to the DpsExportTree.
  *@return             The archived DpsExportNode_Document.
  *@exception  DfDocAppException         Thrown by the application
  *@exception  DfException         Thrown by Documentum Foundation Classes
  */
 DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject
     object) throws DfException, DfDocAppException {
   // Logged before the base call so its output nests under this heading; paired with
   // decreaseIndentLevel below.
   DpsUtilities.writeOutput(1,
       "Archiving Dm_Document : " + object.getString("object_name"));
   DpsUtilities.increaseIndentLevel();
   super.createSubgraph(application, object);

   IDfSysObject sysObject = (IDfSysObject)object;

   IDfSession session = application.getSession();
   
   // save folder paths
   int folderIdCount = sysObject.getFolderIdCount();
   // Sized by folder id count, but entries stay null for folders not returned. For example, with 3
   // ids and the second missing, the count is 2 and the entries are [p0, null, p2], so index 1
   // gives null.
   arrayOfFoldersLinked = new String[folderIdCount];
 
   for ( int i = 0; i < folderIdCount; i++ )
     {
	   IDfFolder folder = (IDfFolder) session.getObject( sysObject.getFolderId(i) );
	   
       if ( folder != null )
         {
           numberOfFoldersLinked++;
           // save to folder
           folder.getFolderPath( 0 );
           // Only the first path of each linked folder is recorded.
           arrayOfFoldersLinked[i] = folder.getFolderPath( 0 );
         }
     }
   File dir = application.getDirectory();

   objectName = sysObject.getObjectName();
   contentType = sysObject.getContentType();

   numberOfFiles = sysObject.getPageCount();
   arrayOfNamesOfFiles = new String[numberOfFiles];
   // One unique file per content page, in page order; getNameOfFileAtIndex(i) names the file for
   // page i.
   for (int i = 0; i < numberOfFiles; i++) {
	String fileName = application.getUniqueFilename();
	File file = new File(dir, fileName);
	sysObject.getFileEx(file.getPath(), contentType, i, false);
	arrayOfNamesOfFiles[i] = fileName;
   }
		
   DpsUtilities.decreaseIndentLevel();
   DpsUtilities.writeOutput(1,
       "Archived Dm_Document : " + object.getString("object_name"));

   return this;   
 }
}
