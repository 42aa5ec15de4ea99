package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 *  Represents the Dm_Content type.
 *
 */
public class DpsExportNode_Content extends DpsExportNode
    implements Serializable {
	static final long serialVersionUID = 1L;
  /**
   * Transient, so a deserialized node reports false here even though nameOfFile survives
   * serialization.
   */
  private transient boolean isVisited = false;
  private String nameOfFile;
  private int rendition;
  private String formatName;

  /**
   *  Creates the subgraph
   *
   *@param  application  The archive application controller.
   *@param  object      The IDfPersistentObject to add to the DpsExportTree.
   *@return              This node.
   *@exception  DfDocAppException         Thrown by the application
   *@exception  DfException         Thrown by Documentum Foundation Classes
   */
  DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object)
       throws DfException, DfDocAppException {
    // Only rendition and full_format are read here; the file name is supplied later through
    // setFileName.
    super.createSubgraph(application, object);

    rendition = object.getInt("rendition");
    formatName=object.getString("full_format");


    return this;
  }


  // constructor to prevent new instance to be created by user
  DpsExportNode_Content() {}




  /**
   * Any call marks the content visited, including one that passes null.
   */
  public void setFileName(String fileName) {
    nameOfFile = fileName;
    isVisited = true;
  }


  /**
   *  Gets the fileName attribute of the DpsExportNode_Content object
   *
   *@return    The fileName value
   */
  public String getFileName() {
    return nameOfFile;
  }

  /**
   *  Gets the rendition attribute of the DpsExportNode_Content object
   *
   *@return    The rendition value
   */
  public int getRendition() {
    return rendition;
  }
  public String getFormatName() {
    return formatName;
  }

  /**
   *  Tells whether a file name has been set for this content.
   *
   *@return    true once setFileName has been called
   */
  public boolean isVisited() {
    return isVisited;
  }
}
