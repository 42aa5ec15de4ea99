/*
 * Implements the installer callback interface with every method left empty, so status messages, UI
 * events, alias resolution and workflow notices are silently dropped.
 */
package com.seldevia.ApplicationInstall;

public class DfAppInstallerCallback implements IDfAppInstallerCallback
{
	
	
	public void status( String theMessage )
	{
	}
	
	
	public void uiActionEvent( int state, Object actionArgument )
	{
	}
	
	public void resolveAliasCallback( String srcAppName, int srcAppID, String destAppName, 
	                                  int destAppID, String destDefaultAlias )
	{
	}
	
	public void displayActionNeededForWF( String msg, Object list )
	{
	}
}
