/*
 * Installs one action procedure as a dm_procedure object in the repository. The constructor
 * decides new versus existing from the id it is given. install first asks the engine whether this
 * export node was already installed during the run; if so it only loads that object, otherwise it
 * creates or checks out the procedure, writes the node's data and saves it. insertObjectData
 * layers the shared procedure attributes from the parent with the name, Actions folder link,
 * label, runnable flag and content files.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DpsExportNode_Procedure;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;

public class DfAppInstallerActionProcedureObject extends DfAppInstallerProcedureObject 
{

    /**
     * A null or null-valued id means the procedure does not exist yet and install will create it.
     */
    public DfAppInstallerActionProcedureObject(String tag, DpsExportNode_Procedure procedureNode, IDfSession context, IDfApplication dfApp, IDfId id) throws DfException
    {
        super(tag,procedureNode,context, dfApp);
        m_actualObjID = id;
        if ((m_actualObjID != null) && (!m_actualObjID.isNull()))
            m_object_new = false;
        else m_object_new = true;
    }

    public void checkout(IDfId objID ) throws DfException
    {
        if ((objID != null) && (!objID.isNull()))
        {
            m_isCheckedOut = true;
            m_dfProcedureObj = (IDfSysObject)m_context.getObject(objID);
            m_dfProcedureObj.checkout();
        }
    }

    public void install() throws DfException
    {
       // Reusing the id recorded for this node keeps a procedure reached more than once from being
       // written again.
       IDfId previousId = theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(m_theNode);
       if( previousId == null)
       {
          if ( isObjectNew() )
          {
              createNewObject();
              m_dfProcedureObj.save(); 
              m_verification = -4 ;
          }
          else
          {
              // Checks out the object directly by id, since no application reference is used here.
              checkout(m_actualObjID);
              insertObjectData();
              m_dfProcedureObj.save(); 
              m_verification = -4 ;
          }
       }
       else
       {
            m_actualObjID = previousId;
            m_dfProcedureObj = (IDfSysObject)m_context.getObject(m_actualObjID);
            m_object_new = false; // the object already exists in the repository
       }
    }

    public void createNewObject() throws DfException
    {
        IDfSysObject obj = (IDfSysObject)m_context.newObject("dm_procedure");
        m_actualObjID = obj.getObjectId();
        String newId = m_actualObjID.getId();
        m_dfProcedureObj	= obj ;
        m_object_new	= true ;
      	insertObjectData();
    }

    public void insertObjectData() throws DfException
    {
        super.insertObjectData( m_dfProcedureObj, m_theNode ) ;
        m_dfProcedureObj.setObjectName( m_theNode.getObjectName() );

        if( m_object_new)
        {
            try
            {
                // Only new procedures are linked; a link failure is reported through the engine
                // and the install continues.
                m_dfProcedureObj.link( "/System/Procedures/Actions");
            }
            catch(DfException e)
            {
                theEngine.disseminateStatus(e.toString());
            }
        }

        if ( m_symbolicLabel != null )
        {
            m_dfProcedureObj.mark( m_symbolicLabel );
        }

        m_dfProcedureObj.setBoolean( "user_runnable", m_theNode.getUserRunnable() );

        int fileCount = m_theNode.getNumberOfFiles();
        // Each file is looked up by name under the archive path and stored as content page i; a
        // missing file is skipped, leaving that page unset.
        for(int i = 0; i < fileCount; i++)
        {
            String fileName = m_theNode.getNameOfFileAtIndex( i ) ;
            File absPath = theEngine.getDocAppArchivePath();
            File f = new File( absPath, fileName ) ;
            if( f.exists() )
            {
                m_dfProcedureObj.setFileEx(f.getPath(), m_theNode.getContentType(), i, null);
            }
        }
    }
}
