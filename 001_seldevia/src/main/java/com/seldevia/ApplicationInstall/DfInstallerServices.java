package com.seldevia.ApplicationInstall;

import com.seldevia.fc.client.IDfSession;

/******************************************************************
Utility functions that we need to use during the install process.
*******************************************************************/
public class DfInstallerServices implements IDfInstallerServices
{
    private IDfSession   m_context;
    private IDfAppInstaller theEngine;
    
/*+C
================================================================================
Function:   init
Arguments:  context [in] the dfc session.
theEngine  [in] the installer
Returns:    void
Description: Initializes a DfInstaller Services object
Programming Notes: None
================================================================================

-C*/
    public void init(IDfSession context, IDfAppInstaller theEngine)
    {
        // This only stores the session and engine; nothing is checked and nothing is used in the
        // code shown.
        this.m_context = context;
        this.theEngine = theEngine;
    }
}
