/*
 * Holds a single no-argument status method that returns at once and does nothing.
 */
package com.seldevia.ApplicationInstall;

public class DfAppInstallerCallbackX
{
	// --------------------------------------------------------------------------------------
	//method: status
	// --------------------------------------------------------------------------------------
	public void status()
	{
		return;
	}
}
