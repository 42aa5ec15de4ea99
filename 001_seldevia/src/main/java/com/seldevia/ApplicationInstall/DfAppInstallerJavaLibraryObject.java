/*
 * Installs a Java library object during an application install, reusing the folder installer but
 * with type "dmc_java_library" and a per-object option chosen from three constants. verifyObject
 * finds an existing library, either under the target path (rename mode) or by name anywhere in the
 * repository. If that fails, it falls back to an object the engine already recorded for this
 * export node, and it records lock state and the application reference. install then runs the
 * inherited folder install, except that an existing library in link mode skips it. Once the object
 * is marked -4, rename mode gives a new library a unique name and link mode links the existing one
 * into m_path.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Folder;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public class DfAppInstallerJavaLibraryObject extends DfAppInstallerFolderObject
{
    /**
     * With the default, neither post-install branch in install runs, so only the inherited install
     * behaviour applies.
     */
    public static final int HONOR_INSTALL_OPTION      = 0;
    public static final int RENAME_JAVA_LIB           = 1;
    public static final int LINK_JAVA_LIB             = 2;
    
    //default value
    private int javaLibraryInstallationOption = HONOR_INSTALL_OPTION;

    public DfAppInstallerJavaLibraryObject()
    {
    }

    public DfAppInstallerJavaLibraryObject( String objName, DpsExportNode_Folder theNode, IDfSession session, IDfApplication docApp) throws DfException
    {
        super(objName, theNode, session, docApp);
    }
    
    @Override
    public void init()
    {
        m_type = "dmc_java_library";
        m_object_new = false;
    }

    /**
     * Stores path, acl and owner before any lookup, because checkout and install later reuse
     * m_path when they resolve or link the library.
     */
    @Override
    public IDfAppRef verifyObject( String path, String acl, String owner) throws DfException
    {
        IDfAppRef appRef = null;
                
        m_path = path;
        m_permissionName = acl;
        m_ownerName = owner;
        
        if( m_name != null )
        {
            IDfSysObject dfObj = null;
            
            if (javaLibraryInstallationOption == RENAME_JAVA_LIB) 
            {
              dfObj = (IDfSysObject)getObjectByTypeAndPath( m_theNode.getCreationType(), m_path, m_name);
            }
            else
            {
             // Matches any library with this name anywhere in the repository, not only under
             // m_path; single quotes in the name are escaped before being placed in the query.
             dfObj = (IDfSysObject)m_context.getObjectByQualification( "dmc_java_library where object_name='" + DfAppUtils.insertEscapeChar( m_name, '\'') + "'");
            }

            if( dfObj == null )
            {
                // The ObjName on a JavaLIB can change from install to
                // install depending on collision, therefore we have to be able to track what objects
                // we have accessed/added and created in each install, so that the DfInstallerDfJavaLibraryObject
                // does not get run thru twice unnecessarily.
                IDfId setId = theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode( m_theNode );
                // A non-null id means an earlier node in this install already produced the
                // library, possibly under a renamed name, so that object is reused instead of
                // creating another.
                if( setId != null )
                    dfObj = (IDfSysObject) m_context.getObject( setId );
            }
            
            if( dfObj != null )
            {
                m_dfObj = dfObj;
                m_actualObjID = m_dfObj.getObjectId();

                m_object_new = false;

                // some expance to use the appref, therefore we return it
                if ( isObjectInDocApp(m_theNode) )
                    appRef = checkObjectExistsInApp();
                
                if( m_dfObj.isCheckedOut() )
                {
                    m_isCheckedOut = true;
                    // A lock held by the current login user only sets m_isCheckedOut; a lock held
                    // by anyone else also sets verification to -2.
                    if( !m_dfObj.isCheckedOutBy( m_context.getLoginUserName() ) )
                    {
                        m_lockOwner = "not us";
                        m_verification = -2;
                    }
                }
            }
            else
                m_object_new = true;
        }
        
        return appRef;
    }

    @Override
    protected boolean isObjectInDocApp( DpsExportNode theExportNode )
    {
      // Membership is decided by the engine's node set, not by the export node itself.
      return theEngine.containsObjectNode(theExportNode);
    }
      
    @Override
    public void checkout( IDfAppRef appRef ) throws DfException 
    {
    	// Resolves m_dfObj with the same lookup verifyObject uses when it is still null; the
    	// appRef argument is not used, and the inherited no-argument checkout is called either
    	// way.
    	if( m_dfObj == null )
    	    if (javaLibraryInstallationOption == RENAME_JAVA_LIB)
    	        m_dfObj = (IDfSysObject)getObjectByTypeAndPath( m_theNode.getCreationType(), m_path, m_name);
    	    else
    	        m_dfObj = (IDfSysObject)m_context.getObjectByQualification( "dmc_java_library where object_name='" +  DfAppUtils.insertEscapeChar( m_name, '\'') + "'");
    	checkout();
    }
    
    public void setJavaLibraryInstallationOption(int javaLibraryInstallationOption)
    {
      this.javaLibraryInstallationOption = javaLibraryInstallationOption;
    }
    
    
    @Override
    public void install(IDfAppRef m_appRef) throws DfException, DfApplicationStateException, DfDocAppException
    {
        if( m_theNode.getUpgradeOption()!= IDfApplication.UPGOPTION_IGNORE || isObjectNew() )
        {
            // In link mode an existing library is never rewritten: it is marked -4 directly so the
            // link step below still runs.
            if( javaLibraryInstallationOption == LINK_JAVA_LIB && !isObjectNew())
              this.m_verification = -4;
            else
              super.install(m_appRef);
        }
        // Post-install steps run only when verification is -4, set either just above or by the
        // inherited install.
        if( this.m_verification == -4 )
        {
          if( javaLibraryInstallationOption == RENAME_JAVA_LIB )
          {
            if( isObjectNew())
            {
              // Excludes the library's own r_object_id, so the freshly saved library does not
              // count as a clash with itself.
              IDfId newJavaLibNameId = m_context.getIdByQualification( "dmc_java_library where object_name='" +  DfAppUtils.insertEscapeChar(getName(), '\'') + "' and r_object_id<>'" + m_dfObj.getObjectId().getId() + "'");
              if( !(newJavaLibNameId == null || newJavaLibNameId.isNull()) )
              {
                // For example, if a name "lib" clashes and "lib_1" is also taken, the recursion
                // tries "lib_2", and that becomes the new name once no other library uses it.
                String newName = generateUniqueJavaLibraryName(getName(), m_dfObj.getObjectId(), 1);
                m_dfObj.setObjectName(newName);
                m_dfObj.save();
              }
            }
          }
          else if( javaLibraryInstallationOption == LINK_JAVA_LIB )
          {
             // Links only when the library is not already linked to m_path, so repeated installs
             // do not add duplicate links.
             if (!isObjectNew() && !DfAppInstallerUtilities.isLink(m_context, this.m_path, m_dfObj))
             {
               m_dfObj.link(m_path);
               m_dfObj.save();
             }
          }
        }
    }
    
    private String generateUniqueJavaLibraryName(String name, IDfId jarID, int counter) throws DfException
    {
      String newName = name + "_" + Integer.toString(counter);
      // Each call issues one query; the recursion depth equals the number of consecutive suffixes
      // already taken.
      IDfId newJavaLibNameId = m_context.getIdByQualification( "dmc_java_library where object_name='" +  DfAppUtils.insertEscapeChar(newName, '\'')  + "' and r_object_id<>'" + jarID.getId() + "'");
      if (!(newJavaLibNameId == null || newJavaLibNameId.isNull()))
      {
        newName = generateUniqueJavaLibraryName(name,jarID,counter + 1);
      }
      return newName;
    }
}
