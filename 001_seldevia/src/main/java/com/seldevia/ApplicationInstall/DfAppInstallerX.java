package com.seldevia.ApplicationInstall;

import com.seldevia.fc.common.DfException;

/*+C
==========================================================================
Synopsis:   The Installation class implements IDfInstaller. The installer 
            takes the application and installs it into the DFC session using the DFC API.
==========================================================================
-C*/
public class DfAppInstallerX extends DfAppInstaller  implements IDfAppInstaller
{
/*+C
========================================================================
Synopsis:   This is the constructor.
Return Values:  None.
Description: Constructor.
Programming Notes: None
======================================================================== 

-C*/
        public DfAppInstallerX() throws DfException
        {
            // All setup happens in DfAppInstaller; this subclass only exposes it under the
            // IDfAppInstaller interface.
            super();
        }        
    
}
