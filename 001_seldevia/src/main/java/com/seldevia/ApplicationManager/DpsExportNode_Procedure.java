/*
 * Exports a procedure object. createSubgraph records the paths of the folders it is linked to, its
 * user_runnable flag, name and content type. It also saves each content page to its own uniquely
 * named file in the application's directory. Getters expose these values by index.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.io.Serializable;

public class DpsExportNode_Procedure extends DpsExportNode_SysObject implements Serializable {
  private boolean userRunnable;
  private int numberOfFiles; // number of pages
  private String[] arrayOfNamesOfFiles;
  private String objectName;
  private String contentType;
  private int numberOfFoldersLinked;
  private String[] arrayOfFoldersLinked;
  /**
   * Defaults to false. Only setIsObjectInDocApp changes it; createSubgraph does not.
   */
  private boolean bIsObjectInDocApp = false; // Whether the procedure is shipped with the application.

  /** Used to generate a unique serialVersionUID that provides a match between a
   * serialized object and its class during serialization and deserialization */
  static final long serialVersionUID = 1L;

  public int    getNumberOfFiles()        {return numberOfFiles;}
  public String getNameOfFileAtIndex(int i){return arrayOfNamesOfFiles [i];}
  public int    getNumberOfFoldersLinked(){return numberOfFoldersLinked;}
  /**
   * Indexes the array sized by the folder id count, so valid i runs up to that count minus one.
   * Slots whose folder object came back null hold null.
   */
  public String getFolderPathLinkedAtIndex(int i){return arrayOfFoldersLinked [i];}
  public boolean getUserRunnable(){ return userRunnable;}
  public String getObjectName()   { return objectName;}
  public String getContentType()  { return contentType;}
  public boolean isObjectInDocApp() { return bIsObjectInDocApp; }
  public void    setIsObjectInDocApp(boolean truth) { bIsObjectInDocApp = truth; }

  /**
   * template method where the work is done for the class
   */
  DpsExportNode createSubgraph(DpsExportApplication docAppNode,
      IDfPersistentObject obj)
      throws DfException, DfDocAppException {

    String indent = "Archiving Dm_Procedure : " + obj.getString("object_name");
    DpsUtilities.writeOutput(1, indent);
    DpsUtilities.increaseIndentLevel();

    super.createSubgraph(docAppNode, obj);

    IDfSysObject procedureObj = (IDfSysObject) obj;

    /* Store the folder paths that the procedure object links with */
    IDfId idOfFolder = null;
    IDfFolder folderObj = null;
    IDfSession session = docAppNode.getSession();
    int numberOfFolders = procedureObj.getFolderIdCount();
    // The array length is the folder id count, while numberOfFoldersLinked counts only folders
    // that getObject returned. For example, three ids with one null object give length 3 and count
    // 2.
    arrayOfFoldersLinked = new String[numberOfFolders];
    for(int i=0; i<numberOfFolders; i++) {
      idOfFolder = procedureObj.getFolderId(i);
      folderObj = (IDfFolder) session.getObject(idOfFolder);
      if (folderObj != null) {
        numberOfFoldersLinked++;
        folderObj.getFolderPath(0);
        arrayOfFoldersLinked[i] = folderObj.getFolderPath(0);
      }
    }

    userRunnable = procedureObj.getBoolean("user_runnable");

    // Store the files
    File tempDir = docAppNode.getDirectory();
    String targetFilename="";
    objectName = procedureObj.getObjectName();
    contentType = procedureObj.getContentType();
    numberOfFiles = procedureObj.getPageCount() ;
    arrayOfNamesOfFiles = new String[numberOfFiles];
    // Each page i goes to its own file, so a procedure with two pages yields two unique names in
    // arrayOfNamesOfFiles, at indexes 0 and 1.
    for (int i=0; i<numberOfFiles; i++) {
      String tempFilename = docAppNode.getUniqueFilename();
      targetFilename = (new File(tempDir, tempFilename)).getPath();
      // Page numbering always starts at 0.
      procedureObj.getFileEx(targetFilename, contentType, i, false);
      // Only the bare name is stored; the file itself lives in the directory from getDirectory.
      arrayOfNamesOfFiles[i] = tempFilename;
    }

    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(1, indent.replaceFirst("Archiving", "Archived"));

    return this;
  }

  /**
   * object ctor
   */
  DpsExportNode_Procedure() {
  }

}
