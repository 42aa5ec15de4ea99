/*
 * Installs a cabinet by reusing the folder installer it extends, changing only the object type,
 * which application entries are searched, and linking.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DpsExportNode_Cabinet;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

public class DfAppInstallerCabinetObject extends DfAppInstallerFolderObject
{
	public void init()
	{
		m_type     = "dm_cabinet";
		m_object_new = false;
	}

	//get special folder-related references
	protected IDfAppRefEnumeration getObjectEnum()
	throws DfException
	{
		IDfAppRefEnumeration appRefEnum= null;

		// Lists only the cabinet-type entries of the receiving application, not its folder
		// entries.
		appRefEnum = m_dfApp.elements( IDfApplication.TYPE_CABINET );

		return appRefEnum;
	}

	//constructor
	public DfAppInstallerCabinetObject( String name, 
									    DpsExportNode_Cabinet importNode,	
										IDfSession context, 
										IDfApplication dfApp ) 
	throws DfException
	{
		//call parent
		super(name,importNode,context,dfApp);
	}

	//dummy this out...simply do nothing
	protected void link( String cabinetFolderPath )
	throws DfException
	{
		// Overridden to do nothing, so a link call through this object never places the cabinet
		// under a folder path.
		return;
	}
}
