/*
 * Installs an adaptor configuration object through the sysobject-subtype installer, first creating
 * the folders a public adaptor needs. The public flag comes from the first value of the node's
 * is_public attribute. New folders get the Forms default ACL when the repository has it under
 * dm_dbo.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_SysObjectSubtype;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public class DfAppInstallerAdaptorConfigObject extends DfAppInstallerSysObjectSubtype 
{
	boolean isPublic = false;
    private static final String FORMS_ACL = "Forms User Default ACL";

    public DfAppInstallerAdaptorConfigObject(String actualSymbolicLabel, DpsExportNode_SysObjectSubtype theNode, IDfSession session, IDfApplication dfApp) throws DfException
    {
		super( actualSymbolicLabel, theNode, session, dfApp );
	}

    /**
     * Does nothing unless verification left m_verification at 0; folder creation always comes
     * before the parent install.
     */
    public void install(IDfAppRef ref) throws DfException,DfApplicationStateException, DfDocAppException
	{
		if(m_verification != 0 )
		{
			return;
		}
		// Public adaptors need the folders /System/Forms and /System/Forms/Adaptors; create them if missing.
		boolean[] isPublicValues = m_theNode.getSetOfAttributes().getBooleanAttributeData("is_public") ;
		// An empty is_public list keeps isPublic as it was, which is false for a fresh object.
		if(isPublicValues.length > 0)
		{
			isPublic = isPublicValues[0];
		}
		if( isPublic )
		{
            String qual = "dm_folder where object_name='Forms' and folder('/System')";
			IDfId id = this.m_context.getIdByQualification(qual);
			// Both a null id and a null-valued id mean the folder is missing.
			if( id == null || (id != null && id.isNull()))
            {
                IDfFolder theFolder = (IDfFolder)m_context.newObject("dm_folder");
                theFolder.setObjectName("Forms");
                theFolder.link("/System");
                // When this ACL is not found the folder keeps whatever ACL the new object was
                // given.
                IDfACL adaptorsACL = m_context.getACL("dm_dbo" , FORMS_ACL );
                if( adaptorsACL != null)
                {
                    theFolder.setACL( adaptorsACL );
                }
                theFolder.save();
            }
            // Checked after Forms so that /System/Forms exists before Adaptors is linked into it.
            qual = "dm_folder where object_name='Adaptors' and folder('/System/Forms')";
			id = this.m_context.getIdByQualification(qual);
			if( id == null || (id != null && id.isNull()))
            {
				IDfFolder theFolder = (IDfFolder)m_context.newObject("dm_folder");
                theFolder.setObjectName("Adaptors");
                theFolder.link("/System/Forms");
                IDfACL adaptorsACL = m_context.getACL("dm_dbo" , FORMS_ACL );
                if( adaptorsACL != null)
                {
                    theFolder.setACL( adaptorsACL );
                }
                theFolder.save();
			}
		}
		super.install(ref);
	}

}
