/*
 * Exports a note object. createSubgraph logs, runs the parent's sysobject step, then writes the
 * note's content into the application's directory under a fresh unique name and keeps that name.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.Serializable;

/**
 * representation of a note
 */
public class DpsExportNode_Note extends DpsExportNode_SysObject implements Serializable {

  private String filename;
  static final long serialVersionUID = 1L;

  public String getFilename() {
    return filename;
  }

  /**
   * template method where the work is done for the class
   */
  DpsExportNode createSubgraph(DpsExportApplication docAppNode,
      IDfPersistentObject obj)
      throws DfException, DfDocAppException {

    String indent = "Archiving Dm_Note : " + obj.getString("object_name");
    DpsUtilities.writeOutput(2, indent);
    DpsUtilities.increaseIndentLevel();

    super.createSubgraph(docAppNode, obj);

    File tempDir = docAppNode.getDirectory();
    String tempFilename = docAppNode.getUniqueFilename();
    // The file is written to the full path, but only the bare name is kept in filename, so readers
    // must join it with the same directory.
    String targetFilename = (new File(tempDir, tempFilename)).getPath();
    IDfSysObject docObj = (IDfSysObject) obj;
    docObj.getFile(targetFilename);

    filename = tempFilename;

    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(2, indent.replaceFirst("Archiving", "Archived"));

    return this;
  }

  /**
   * object ctor
   */
  DpsExportNode_Note() {
  }
}
