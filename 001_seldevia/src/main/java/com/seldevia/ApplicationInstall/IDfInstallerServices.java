package com.seldevia.ApplicationInstall;

import com.seldevia.fc.client.IDfSession;

/******************************************************************
Utility functions that we need to use during the install process.
*******************************************************************/
public interface IDfInstallerServices
{

    /**
     * This is called before any other service, with the session and the installer the service
     * works with.
     */
    public void init(   IDfSession     context,
                        IDfAppInstaller _theEngine);
}
