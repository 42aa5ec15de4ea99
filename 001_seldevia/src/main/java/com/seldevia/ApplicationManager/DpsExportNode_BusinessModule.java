package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.Serializable;

/**
 * Node for a business module document: createSubgraph records full_name, assoc_type and
 * a_checksum, and writes the document content to one uniquely named file in the export directory.
 */
public class DpsExportNode_BusinessModule extends DpsExportNode_SysObject
    implements Serializable {
	static final long serialVersionUID = 1L;
  private String fullName;
  private String assocType;
  private String filename;
  private int checksum;
  
  /**
   *  Gets the fullName attribute of the DpsExportNode_BusinessModule object
   *
   *@return    The fullName value
   */
  public String getFullName() {
    return fullName;
  }


  /**
   *  Gets the assocType attribute of the DpsExportNode_BusinessModule object
   *
   *@return    The assocType value
   */
  public String getAssocType() {
    return assocType;
  }


  /**
   *  Gets the checksum attribute of the DpsExportNode_BusinessModule object
   *
   *@return    The checksum value
   */
  public int getChecksum() {
    return checksum;
  }

  public String getFilename() {
	return filename;
  }

  // constructor to prevent new instance to be created by user
  DpsExportNode_BusinessModule() { }


  /**
   *  Creates the subgraph and exports the document content to a unique file.
   *
   *@param  application  The archive application controller.
   *@param  object      The IDfPersistentObject to add to the DpsExportTree.
   *@return              This node.
   *@exception  DfDocAppException         Thrown by the application
   *@exception  DfException         Thrown by Documentum Foundation Classes
   */
  DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object)
       throws DfException, DfDocAppException {
    super.createSubgraph(application, object);
    // The object must be an IDfDocument; any other persistent object fails here with a
    // ClassCastException.
    IDfDocument document = (IDfDocument)object;

    fullName = document.getString("full_name");
    assocType = document.getString("assoc_type");
    checksum = document.getInt("a_checksum");

    DpsUtilities.writeOutput(2,
        "Archiving Dm_Document : " + fullName);

    File dir = application.getDirectory();
    // Only the bare name is kept, so readers must resolve it against the application's export
    // directory.
    String fileName = application.getUniqueFilename();
    File file = new File(dir, fileName);
    document.getFile(file.getPath());

    // Set only after getFile returns, so if the content export throws, getFilename stays null.
    this.filename = fileName;

    DpsUtilities.writeOutput(2,
        "Archived Dm_Document : " + fullName);

    return this;
  }
}
