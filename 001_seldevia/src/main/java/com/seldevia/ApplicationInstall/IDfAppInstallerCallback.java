package com.seldevia.ApplicationInstall;

import com.seldevia.fc.common.DfException;

/*+C
==========================================================================================
Synopsis: Interface that defines the basic installer callback methodology.
Description:Interface describing capabilities of an IWizard callback
============================================================================================    
-C*/
public interface IDfAppInstallerCallback
{
    /**
     * This receives progress text; installer objects pass HTML fragments such as coloured
     * paragraphs.
     */
    public void status( String  _message);
/*+C
============================================================================================
Reports a UI action with its value.
============================================================================================
-C*/
    public void uiActionEvent(int _actionPerformed,Object _value);

/*+C
============================================================================================
Inform the application so that permissions of the alias can be resolved.
    Arguments:   
        m_categoryName          [in] Object associated with the alias.
        m_typeOfAliasValue      [in] Integer defining the object type associated with the alias.
        m_resolutionName        [in] Value that replaces alias determined by applications.
        m_typeOfResolution      [in] Value to describe the new alias type.
        m_errorMessage          [in] Translation definition for debugging purposes.
============================================================================================
-C*/
    public void resolveAliasCallback(  String  m_categoryName,
                                        int     m_typeOfAliasValue,
                                        String  m_resolutionName,
                                        int     m_typeOfResolution,
                                        String  m_errorMessage );        

/*+C
============================================================================================
Inform the application that an action is needed for a workflow.
    Arguments:   
        message          [in] Value that is used to describe an action workflow.
        contextValues    [in] Values associated with the action.
============================================================================================
-C*/
    public void displayActionNeededForWF( String message, Object contextValues) throws DfException;    

}
