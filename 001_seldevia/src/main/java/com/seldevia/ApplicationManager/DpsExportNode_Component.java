package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 *  DpsExportNode_Component represents the Dm_Component subtype.
 *
 */
public class DpsExportNode_Component extends DpsExportNode_SysObject
    implements Serializable {
	static final long serialVersionUID = 1L;
  private String name;
  private int buildTechnology;
  private String componentVersion;
  private String comClassId;
  private int numberOfFiles;
  private String[] arrayOfNamesOfFiles;
  private String contentType;
  private String uniqContTicket;
  
  private Vector dependentNodes;
  private String[] componentLabel = null;
  
  /**
   *  Gets the name attribute of the DpsExportNode_Component object
   *
   *@return    The name value
   */
  public String getName() {
    return name;
  }


  /**
   *  Gets the buildTechnology attribute of the DpsExportNode_Component object
   *
   *@return    The buildTechnology value
   */
  public int getBuildTechnology() {
    return buildTechnology;
  }


  /**
   *  Gets the componentVersion attribute of the DpsExportNode_Component object
   *
   *@return    The componentVersion value
   */
  public String getComponentVersion() {
    return componentVersion;
  }


  /**
   *  Gets the comClassId attribute of the DpsExportNode_Component object
   *
   *@return    The comClassId value
   */
  public String getComClassId() {
    return comClassId;
  }


  public int getNumberOfFiles() {
    return numberOfFiles;
  }


  public String getNameOfFileAtIndex(int index) {
    return arrayOfNamesOfFiles[index];
  }

	public String getUniqueContentTicket(){
	return uniqContTicket; 
	}

  /**
   *  Gets the numberOfChildren attribute of the DpsExportNode_Component object
   *
   *@return    The numberOfChildren value
   */
  public int getNumberOfChildren() {
    if (dependentNodes != null) {
      return dependentNodes.size();
    }
    else {
      return 0;
    }
  }


  /**
   *  Gets the dependentCompAtIndex attribute of the DpsExportNode_Component object
   *
   *@param  index  Index of the dependent node
   *@return        The dependentCompAtIndex value, or null if out of range
   */
  public DpsExportNode getDependentCompAtIndex(int index) {
    if (dependentNodes != null) {
      // Only the upper bound is checked; a negative index still throws from Vector.elementAt.
      if (index < dependentNodes.size()) {
        return (DpsExportNode) dependentNodes.elementAt(index);
      }
      else {
        return null;
      }
    }
    else {
      return null;
    }
  }
  
  /**
   *  Gets the components label values
   * 
   * @return Components Labels
   */
  public String[] getComponentLabel(){
	  return componentLabel;
  }
  
  // constructor to prevent new instance to be created by user
  DpsExportNode_Component() { }


  /**
   *  Creates a subgraph.
   *
   *@param  application  The archive application controller.
   *@param  object      The IDfPersistentObject to add to the DpsExportTree.
   *@return             This node.
   *@exception  DfDocAppException         Thrown by the application
   *@exception  DfException         Thrown by Documentum Foundation Classes
   */
  DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object)
       throws DfException, DfDocAppException {
	com.seldevia.fc.client.IDfQuery query1;
	com.seldevia.com.DfClientX cClient1;  

    DpsUtilities.writeOutput(1,
        "Archiving Dm_Component : " + object.getString("object_name"));
    // Paired with decreaseIndentLevel at the end. Raising the indent before the base call nests
    // any output it writes under this heading.
    DpsUtilities.increaseIndentLevel();
    super.createSubgraph(application, object);

    IDfSysObject sysObject = (IDfSysObject)object;
    name = sysObject.getObjectName();
    buildTechnology = sysObject.getInt("build_technology");
    componentVersion = sysObject.getString("component_version");
    comClassId = sysObject.getString("com_class_id");
    uniqContTicket = sysObject.getString("uniq_cont_ticket");
	
    File dir = application.getDirectory();
    
    contentType = sysObject.getContentType();
    numberOfFiles = sysObject.getPageCount();
    arrayOfNamesOfFiles = new String[numberOfFiles];
	
    // One export file per content page, in page order. For example, a page count of 3 gives three
    // unique files, and getNameOfFileAtIndex(i) names the file for page i.
    for (int i = 0; i < numberOfFiles; i++) {
      String fileName = application.getUniqueFilename();
      File file = new File(dir, fileName);      
      sysObject.getFileEx(file.getPath(), contentType, i, false);
      arrayOfNamesOfFiles[i] = fileName;
    }

    // The label array is filled only when the object has r_component_label; otherwise
    // getComponentLabel returns null.
    if(sysObject.hasAttr("r_component_label")) {
		int rComLabelCount = sysObject.getValueCount("r_component_label");
		componentLabel = new String[rComLabelCount];
		for ( int l=0; l<rComLabelCount; l++)
		componentLabel[l] = sysObject.getRepeatingString("r_component_label", l);
	}

    // gather all dependent components
    cClient1 = new DfClientX();
	query1 = cClient1.getQuery();
    query1.setDQL(
        "SELECT r_object_id,r_object_type FROM dm_sysobject in document id ('" + sysObject.getObjectId().toString() + "')");
    IDfCollection collections1 = null;
    // The list is created before the query runs. After createSubgraph, getNumberOfChildren counts
    // the dependents found.
    dependentNodes = new Vector();
    try {
      collections1 = query1.execute(application.getSession(), 1);
      while (collections1.next()) {
        // The result can include this component itself. Comparing ids keeps it out of its own
        // dependents and avoids a self-reference.
        if (collections1.getId("r_object_id").compareTo(sysObject.getObjectId()) != 0) {
          dependentNodes.addElement(application.getOrCreateSubgraphByObjectId(collections1.getId("r_object_id")));
        }
      } // end while all components.
    }
    catch (DfException e) {
      DpsUtilities.decreaseIndentLevel();
      throw e;
    } finally {
      if (collections1 != null) {
        collections1.close();
      }
    }
    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(1,
        "Archived Dm_Component : " + name);

    return this;
  }
}
