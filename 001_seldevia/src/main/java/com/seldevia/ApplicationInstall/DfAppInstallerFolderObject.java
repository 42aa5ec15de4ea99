/*
 * Installs a folder and, recursively, what its export node lists inside it. install runs the
 * inherited sysObjInstall. When that leaves m_verification at -4 and the node is not yet visited,
 * it records the folder in the engine's visited set and walks its children. updateContents
 * installs each child by type with its own installer, verified under this folder's path, and adds
 * each resulting id to the visited set; form templates are handed to the engine. The visited set
 * is shared through theEngine, which each child installer is given before it is used.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Activity;
import com.seldevia.ApplicationManager.DpsExportNode_Folder;
import com.seldevia.ApplicationManager.DpsExportNode_FormTemplate;
import com.seldevia.ApplicationManager.DpsExportNode_Procedure;
import com.seldevia.ApplicationManager.DpsExportNode_SysObjectSubtype;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.List;

public class DfAppInstallerFolderObject extends DfAppInstallerSysObjectSubtype
    {
	/**
	 * The type is fixed to dm_folder here rather than read from the node.
	 */
	public void init() {
        m_type = "dm_folder";
        m_object_new = false;
    }
	
	public DfAppInstallerFolderObject () {}
	public DfAppInstallerFolderObject (String name, DpsExportNode_Folder node, IDfSession cx, IDfApplication app)
        throws DfException 
        { 
    	super( name,  node,  cx,app);
        }

   
    /**
     * Folders are not versioned here: checkin only saves the current object and refreshes its id,
     * and with no object it does nothing.
     */
    public void checkin () throws DfException, DfApplicationStateException 
        {
    	    if (m_dfObj != null)
	        {
		    m_dfObj.save();
		    m_actualObjID = m_dfObj.getObjectId();
	            m_isCheckedOut = false;
	        }
	        
        }                                   // checkin

        
    /**
     * No repository lock is taken; only the id and the flag are recorded.
     */
    public void checkout () throws DfException 
        {
    	 if (m_dfObj != null)
	        {
             m_actualObjID = m_dfObj.getObjectId();
             m_isCheckedOut = true;
	        }

        }                                   // checkout

        
    public void cancelCheckout () throws DfException 
        {
         m_isCheckedOut = false;
        }                                   // cancelCheckout

        
       
     /**
      * Gives the inherited lookup the application's folder references.
      */
     protected IDfAppRefEnumeration getObjectEnum () throws DfException 
        {
       
         return m_dfApp.elements(IDfApplication.TYPE_FOLDER);
        }   
    
     public void install(IDfAppRef ref) throws DfException ,DfApplicationStateException, DfDocAppException{
    	 // A null ignore list means every child type is installed.
    	 install(ref, null);
     }
     public void install(IDfAppRef ref, List<String> folderTypesIgnoreList ) throws DfException ,DfApplicationStateException, DfDocAppException
     {
    	sysObjInstall (ref);
 		// Only a folder that was installed (-4) and whose node is not yet in the visited set is
 		// expanded. Adding it before its children keeps a node met again lower down from being
 		// expanded twice.
 		if (m_verification == -4 && theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(m_theNode) == null)		{
 		theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(m_actualObjID, m_theNode);
     	updateContents(folderTypesIgnoreList);
        }
        }	                                   // install
    
    private void updateContents(List<String> folderTypesIgnoreList) throws DfException ,DfApplicationStateException, DfDocAppException
    {
	   DpsExportNode_Folder theExNode = (DpsExportNode_Folder)m_theNode;
	   int childNodeCnt = theExNode.getNumberOfItemsInFolder();
	   // Children are verified under this folder's full path, not under its parent.
	   String path = m_path+"/"+m_name;

	 for (int i = 0; i < childNodeCnt; i++){	
		 DpsExportNode childNode = theExNode.getItemInFolder_atThisIndex(i);		
		 String type = childNode.getType(); 	 
		// Skips child types in the ignore list, which applies to this folder's direct children
		// only.
		if (folderTypesIgnoreList != null && folderTypesIgnoreList.contains(type)) continue;		
	    if (type.equals("dm_procedure")) {			
		DpsExportNode_Procedure theProcedureNode = (DpsExportNode_Procedure)childNode;
		String objecName = theProcedureNode.getObjectName();
		theEngine.disseminateStatus(4241, "Procedure: " + objecName);
		DfAppInstallerProcedureObject procedure = new DfAppInstallerProcedureObject(objecName, theProcedureNode,m_context, m_dfApp);
		procedure.setObjectIsContainedInFolder(true);
		procedure.theEngine = this.theEngine;
		IDfAppRef ref =null;
		// Objects that are part of the doc app get their permission and owner from resolved
		// aliases. Others take this folder's permission and owner names.
		if(theProcedureNode.isObjectInDocApp()){ 			
 			ref = procedure.verifyObject(path,theEngine.resolvePermissionAlias(theProcedureNode.getPermissionAliasName()),theEngine.resolveOwnerAlias(theProcedureNode.getOwnerAliasName()));
 		}else 		
 		ref = procedure.verifyObject(path, m_permissionName, m_ownerName);
 		procedure.install(ref);
 		// Only a procedure whose install produced an id is recorded as visited.
 		if (procedure.getObjectId()!= null) theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(procedure.getObjectId(), theProcedureNode);
 		procedure.verificationReporter(objecName);
	    }else
	    if (type.equals("dm_xfm_form"))	{			
    		DpsExportNode_FormTemplate theFormNode = (DpsExportNode_FormTemplate) childNode;    		
    		String objecName = theFormNode.getObjectName();
    		theEngine.disseminateStatus(4241, "Form Template: " + objecName);
    		theEngine.createObjectUsingNode(theFormNode);
    	}
	    else
	    if (type.equals("dm_folder"))	{			
    		DpsExportNode_Folder theFolderNode = (DpsExportNode_Folder) childNode;    		
    		String objecName = theFolderNode.getObjectName();
    		theEngine.disseminateStatus(4241, "Folder: " + objecName);
			DfAppInstallerFolderObject installerFolder = new DfAppInstallerFolderObject(objecName, theFolderNode ,m_context, m_dfApp);
			installerFolder.theEngine = this.theEngine;
			IDfAppRef ref =null;
			if(theFolderNode.isObjectInDocApp()){ 
	 			ref = installerFolder.verifyObject(path,theEngine.resolvePermissionAlias(theFolderNode.getPermissionAliasName()),theEngine.resolveOwnerAlias(theFolderNode.getOwnerAliasName()));
	 		}else 
	 		ref = installerFolder.verifyObject(path, m_permissionName, m_ownerName);
			// The nested folder is installed without the ignore list, so all child types below it
			// are installed.
			installerFolder.install(ref);
	 		if (installerFolder.getObjectId()!= null)theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(installerFolder.getObjectId(), theFolderNode);
	 		installerFolder.verificationReporter(objecName);			
    	}
	    else
	    if (type.equals("dm_activity"))	{			
    		DpsExportNode_Activity theActivityNode = (DpsExportNode_Activity)childNode;    		
    		String objecName = theActivityNode.getObjectName();
    		theEngine.disseminateStatus(4241, "Activity Template: " + objecName);
    		DfAppInstallerActivityObject installerActivity = new DfAppInstallerActivityObject(objecName, theActivityNode ,m_context, m_dfApp);
    		installerActivity.setIsTemplate();
    		installerActivity.theEngine = this.theEngine;
    		// The first lookup returns the existing activity or null. When the node says ignore
    		// and the activity exists, its id is reused without reinstalling. Otherwise the
    		// activity is verified again with that object and installed in the node's definition
    		// state.
    		IDfActivity activity = (IDfActivity)installerActivity.verifyObject(path);
    		IDfId id = null;
    		if (theActivityNode.getUpgradeOption() == IDfApplication.UPGOPTION_IGNORE && activity != null)
    			id = activity.getObjectId();	
    		else{
    		installerActivity.verifyObject(path, m_permissionName, m_ownerName, activity, 1 );
    		installerActivity.install(null, theActivityNode.getDefinitionState(), -1);
    		id = installerActivity.getObjectId();
    		}
    		if (id != null)theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(id, theActivityNode);
	 		installerActivity.verificationReporter(objecName);			
    	}else 
		if (type.equals("dm_sysobject") || ((!type.startsWith("dm_")) && (!type.startsWith("dmi_"))&& (!type.startsWith("dmr_")))){			
    		DpsExportNode_SysObjectSubtype nodeSysObjSubtype = (DpsExportNode_SysObjectSubtype)childNode;
    		String objecName = nodeSysObjSubtype.getObjectName();
    		String creationType =nodeSysObjSubtype.getCreationType();
    		IDfType creationIDfType =  m_context.getType(creationType);
    		// Overrides the upgrade option: adaptor configs are overwritten unless set to ignore,
    		// and jars and their subtypes are always versioned, even when set to ignore. An
    		// unknown type gives a null IDfType, so only the name check applies.
    		if (creationType.equals("dmc_xfm_adaptor_config") && nodeSysObjSubtype.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
    			nodeSysObjSubtype.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
    		else if ((creationType.equals("dmc_jar")) ||( creationIDfType != null && creationIDfType.isSubTypeOf("dmc_jar")))nodeSysObjSubtype.setUpgradeOption(IDfApplication.UPGOPTION_VERSION);
    		theEngine.disseminateStatus(4241, "Object: " + objecName);
    		DfAppInstallerSysObjectSubtype installerSysObjSubtype = new DfAppInstallerSysObjectSubtype(objecName, nodeSysObjSubtype ,m_context, m_dfApp);
    		IDfAppRef ref = null;
    		installerSysObjSubtype.theEngine = this.theEngine;
     		if(nodeSysObjSubtype.isObjectInDocApp()){ 
     			ref = installerSysObjSubtype.verifyObject(path,theEngine.resolvePermissionAlias(nodeSysObjSubtype.getPermissionAliasName()),theEngine.resolveOwnerAlias(nodeSysObjSubtype.getOwnerAliasName()));
     		}else 
     			ref = installerSysObjSubtype.verifyObject(path, m_permissionName, m_ownerName);
     		installerSysObjSubtype.install(ref);
     		// The id recorded here comes from getActualObjId rather than getObjectId.
     		IDfId id = installerSysObjSubtype.getActualObjId();
     		if(null != id )theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(id, nodeSysObjSubtype);
			installerSysObjSubtype.verificationReporter(objecName);			
    	}		
	 }
    }     
	}
