package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DpsExportNode_Folder;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/******************************************************************
 This is the dm_xml_application folder implementation of the IDfInstallerObject interface.
*******************************************************************/
public class DfAppInstallerXMLFolderObject extends DfAppInstallerFolderObject
{    
    public DfAppInstallerXMLFolderObject(String m_name,
                                                DpsExportNode_Folder m_theNode,
                                                IDfSession m_context,
                                                IDfApplication m_dfApp) throws DfException
    {
        super(m_name,m_theNode,m_context,m_dfApp);

    }
    
/*+C
================================================================================
Synopsis:   Check if the parent of the existing object, equals the folder object.
            If it doesn't, report it and use the existing parent path instead.
Arguments:  
folderPath: Path of the parent folder the object should be installed into.
baseObject: passed on to the folder verification.
path:       passed on to the folder verification.
Returns:    IDfAppRef
Programming Notes: None
================================================================================

-C*/
    @Override
    public IDfAppRef verifyObject(String folderPath,String baseObject,String path) throws DfException
    {
        // The folder is looked up by object name alone, with quotes escaped, so any
        // dm_xml_application with that name matches wherever it is.
        IDfFolder tempFolder = (IDfFolder)m_context.getObjectByQualification("dm_xml_application" 
                                     + " where object_name = '"
                                     + fixEscapeCharacters(m_name , "'") 
                                     + "'");  
        
        //Check to see if the folder object that exists in the repository has the same parent as the 
        //folder path to be installed
        if(tempFolder != null)
        {
            String name = tempFolder.getFolderPath(0);
            if (name !=null)
            {
                // This strips "/" plus the name from the end of the path. For example, "/Apps/x"
                // with name "x" gives 7 - 1 - 1 = 5, which is "/Apps". It assumes the first folder
                // path ends with m_name.
                String parentFolder = name.substring(0,name.length()- m_name.length() - 1);
                // When the parents differ, the existing location takes over unless the node's
                // upgrade option is STOP.
                if(!parentFolder.equals(folderPath) && m_theNode.getUpgradeOption() != IDfAppInstaller.STOP )
                {
                    String status = DpsUtilities.getDocAppBundleString(4290,
                                                                       m_name,
                                                                       parentFolder,
                                                                       folderPath);
                    theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" 
                                                    + status
                                                    + "</FONT></P>");
                    // Verification then continues against the folder's current parent, not the
                    // requested one.
                    folderPath = parentFolder;                
                }                   
            }
        }
        
        return super.verifyObject(folderPath,baseObject,path);
    }
}
