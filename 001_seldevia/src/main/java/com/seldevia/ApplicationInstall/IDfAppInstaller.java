package com.seldevia.ApplicationInstall;

import com.seldevia.fc.common.DfException;

/*+C
==========================================================================
Synopsis: Interface that defines the basic IDfInstaller.
Description:The installer is able to process each object by examining the 
            class type of each object. It then inserts these objects
            into the DFC.
==========================================================================
-C*/
public interface IDfAppInstaller
{   
/*
============================================================================
            AUTOMATED RESPONSES FOR UPGRADES
The semantics of the AUTOMATED UPGRADE RESPONSES rules are as follows:

There are options that the installer can assume in order to automate
resolving repository conflicts.

CONTINUE: This options means that the installer should continue under the
          assumption that the existing DMC objects are up to date. This
          gives the desired affect of ignoring errors on installation.

STOP:     This option means that the installer should stop processing the 
          current object node.For instance if the object is a dm_user, any
          object type below that are part of the user within the docapp, will not
          be installed.

UPGRADE:  This options means that the installer should overwrite existing 
          elements in the repository.

VERIFY_ONLY: This option insures that no attempt is made to install the objects.
            
            
INSTALL_ONLY: This option insures that no verification search is made in the Doc App
*/
    public final static int CONTINUE     = 1;
    /**
     * STOP also skips the data update of existing objects in the installer objects, while still
     * allowing doc app registration.
     */
    public final static int STOP         = 2;
    public final static int UPGRADE      = 3;
    public final static int VERIFY_ONLY  = 4;
    public final static int INSTALL_ONLY = 5;
    
    
/*+C
============================================================================================
These are the error types returned if an object cannot be installed for whatever reason
============================================================================================
-C*/
    public final static int CONNECTED_USERS     = 1;
    /**
     * These codes share values with the upgrade options above, for example 2 is both STOP and
     * DOCAPP_EXISTS, so they must not be compared across groups.
     */
    public final static int LOCALE_MISSING      = 50;
    public final static int DOCAPP_LOCKED_BYOTHER= 4;
    public final static int DOCAPP_EXISTS        = 2;
    public final static int DOCPP_UPTODATE       = 3;
    public final static int ACL_NAME_EXISTS      = 5;
    public final static int GROUP_EXISTS         = 6;
    
    
/*+C
================================================================================
Synopsis:   Initializes an installer
Function:   init
Arguments:  
Returns:    void
Programming Notes: None
================================================================================

-C*/ 
    public void init();    

/*+C
================================================================================
Synopsis:   Installs the application Creates a factory for the installer.
Function:   startInstall
Arguments:  trans:[in][boolean] whether to run all transactions through 
            one large transaction or not
Returns:    void
Programming Notes: None
================================================================================

-C*/ 
    public void startInstall(boolean trans)throws DfException;

/*+C
================================================================================
Synopsis:   Checks to see if the user is connected to the repository before running
            the install process.
docbase:                    [in] the docbase to attach the install to.
userName:                   [in] the user name that is logging in
password:                   [in] the password
domain:                     [in] the domain name
Programming Notes: None
================================================================================

-C*/ 
    public void connectionInfo(String docbase,
                               String userName,
                               String password,
                               String domain)throws DfException;    
/*+C
================================================================================
Synopsis:   Sets the logfile.
Function:   logFile
Arguments:  fileName:[in][String] status log file 
Returns:    void
Programming Notes: None
================================================================================

-C*/     
    public void logFile(String fileName);
    
/*+C
================================================================================
Synopsis:   This is the name of the source application
Function:   appFile
Arguments:  filePath:[in][String] name of the application file name
Returns:    void
Programming Notes: None
================================================================================

-C*/   
    public void appFile(String filePath);
    
/*+C
================================================================================
Synopsis:   Creates a listener on the installer in order to display information to 
            the user interface.
Arguments:
listener    [in] the ui listener class that shows what is going on in the install
    
Returns:    void
Description:    Creates a listener in the install process, so that the user may
                know what is happening
Programming Notes: None
================================================================================

-C*/    
    public void addStatusListener(IDfAppInstallerCallback listener );    
    
/*+C
================================================================================
Synopsis:   Uninstalls the application.
Arguments:  None
Returns:    void
Description: Takes the application and processes the objects in reverse dependency
order.
Programming Notes: None
================================================================================

-C*/    
    public void startUnInstall() throws DfException;    
    

/*+C
================================================================================
Synopsis: Gives Upgrade rules during the install process of a a Doc App 
Arguments:  int dmcPkg
            int textTemplate
            int functions
            int methods
Returns:    void
Description: Sets the way the Doc App types are upgraded.
Programming Notes: None
================================================================================
-C*/   
    public void installRules(int dmcPkg, int textTemplate, int functions, int methods);    

/*+C
================================================================================
Synopsis:   Aborts the installation process.
Arguments:  None
Returns:    void
Description: Immediately aborts installation and causes startInstall to return ASAP. 
Programming Notes: None
================================================================================

-C*/    
    public void abortInstall();    

/*+C
================================================================================
Synopsis:   Set tracing.
Arguments:
enable:     boolean     true or false to turn on/off tracing
level:      integer     0 for min, 1 for max

Returns:    void
Return Values:   none

Description: Set tracing level.
Programming Notes: None
================================================================================

-C*/    
    public void trace(boolean enable, int level);    
/*+C
================================================================================
Synopsis:   Method to resolve an alias.
     
Description: The installer examines values of attributes of dm_process objects
which are of type dm_group or of type dm_user. If such attributes contain alias 
names, the installer passes those names to the client asking them to resolve them. 
Before installing the dm_process object into the target repository, the aliases 
are replaced with the values supplied by the client. If the target docbase has the
DEFAULT_ALIAS_SET configured and ALIAS_SET contains one of the aliases found in
subject document or workflow template, it is possible to resolve aliases automatically.
In this case default value is obtained from the DEFAULT_ALIAS_SET.

Note:       You must call this method from within the resolveAliasCallback().
    
Returns:    void
Return Values:   none

================================================================================

-C*/
    public void setResolvedAlias (    String  m_categoryName,
                                        int     m_typeOfAliasValue,
                                        String  m_resolutionName,
                                        int     m_typeOfResolution,
                                        String  m_errorMessage) throws DfException;
    
/*+C
================================================================================
Synopsis:    Used to signal whether to value entered for aliases in 
                displayActionNeeded callback should overwrite default_perform_action_aliases. 
Description: The value is used to determine whether the user specified values
entered for workflow aliases in the DisplayActionNeeded callback should take
precedent over any default values specifed in the DEFAULT_PERFORMER_ACTION_ALIASES
object of the DfConfig object. Typically, user specified values in the DisplayActionNeeded
callback get precedence. 

Returns:    void
Return Values:   none

================================================================================

-C*/
    public void setActionForWF( boolean interim);
}
