package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 *  Provides access to all relevant fields of the Dm_Cabinet object.
 *
 */
public class DpsExportNode_Cabinet extends DpsExportNode_Folder
implements Serializable{
	static final long serialVersionUID = 1L;
  private boolean isPrivate;
  private String folderPath; //r_folder_path


  /**
   *  Gets the isPrivate attribute of the DpsExportNode_Cabinet object
   *
   *@return    The isPrivate value
   */
  public boolean getIsPrivate() {
    return isPrivate;
  }


  /**
   *  Gets the type attribute of the DpsExportNode_SysObject object.
   *
   *@return    The returns dmcabinet type.
   */
  public String getType() {
    // Fixed value, whatever the repository type of the object that was archived.
    return "dm_cabinet";
  }
  


  // constructor to prevent new instance to be created by user
  DpsExportNode_Cabinet() { }


  /**
   *  Creates a subgraph.
   *
   *@param  application  The archive application controller.
   *@param  object      The IDfPersistentObject to add to the DpsExportTree.
   *@return             This node, or null if the folder subgraph was not created.
   *@exception  DfDocAppException         Thrown by the application
   *@exception  DfException         Thrown by Documentum Foundation Classes
   */
  DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object)
       throws DfException, DfDocAppException {
    // A null from the folder step means this cabinet is not archived; isPrivate and folderPath
    // then stay at their defaults and null is passed up to the caller.
    if (super.createSubgraph(application, object) == null) {
      return null;
    }

    IDfSysObject sysObject =(IDfSysObject) object;
    isPrivate = sysObject.getBoolean("is_private");
	
	// get the location of the cabinet
    folderPath = sysObject.getRepeatingString("r_folder_path",0);

    return this;
  }  
}
