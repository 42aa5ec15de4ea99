/*
 * Folder node for Java libraries: its type is fixed as dmc_java_library and its content transfer
 * option is always 0, ignoring any set call.
 */
package com.seldevia.ApplicationManager;

import java.io.Serializable;

public class DpsExportNode_JavaLibrary extends DpsExportNode_Folder implements Serializable
{
	static final long serialVersionUID = 1L;

	public String getType()
	{
		return "dmc_java_library";
	}

	public int getContentTransferOption()
	{ return 0; };

	public void setContentTransferOption(int newOption)
	{
		// do nothing
	}

	DpsExportNode_JavaLibrary()
	{
	}

}
