package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.Serializable;

/**
 This class is an extended class of DpsExportNode_SysObject that
 represents the results of the Archive Process for a SmartList object.
*/

public class DpsExportNode_Smartlist extends DpsExportNode_SysObject implements Serializable 
{
	/**
	@hidesources
	Name of the SmartList.
	*/
	private String				objectName;
	/**
	@hidesources
	The content type of the SmartList document in the application directory
	*/
	private String				contentType;
	
	/**
	@hidesources
	The name of the SmartList document in the application directory
	*/
	private String				filename;
	
	/**
	@hidesources
	Accessor method for DpsExportNode_Smartlist objectName.
	@return String. The name of the SmartList.
	*/
	public String getObjectName()
	{
		return objectName;
	}
	
	/**
	@hidesources
	Accessor method for DpsExportNode_Smartlist contentType.
	@return String. The content type of the SmartList document in the application directory
	*/
	public String getContentType()
	{
		return contentType;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_Smartlist filename.
	@return String. The name of the SmartList document in the application directory. 
	*/
	public String getFileName()
	{
		return filename;
	}

	/**
	@hidesources<P>
	Recursive method that constructs the tree of DpsExportNodes rooted at
	the passed in DpsExportNode, using the passed in DpsExportApplication.
	The passed in IDfPersistentObject can be used to get properties to set
	on the generated DpsExportNode.
	@param application DpsExportApplication to use to access other exportNodes
	@param object IDfPersistentObject to use to initialize exportNode properties
	@return DpsExportNode - the top of the subgraph created
	*/		
	DpsExportNode 			createSubgraph(DpsExportApplication application, IDfPersistentObject object)
	throws DfException, DfDocAppException
	{
		// The base class is run first, so its sysobject fields and related subgraphs are built
		// before the content is written out.
		super.createSubgraph(application, object);
		IDfSysObject sysObj = (IDfSysObject)object;
		objectName = sysObj.getObjectName();
		contentType = sysObj.getContentType();

		DpsUtilities.writeOutput(1,"Archiving SmartList : " + objectName);
		DpsUtilities.increaseIndentLevel();
		
		// The content goes under a generated unique file name instead of the object name, so two
		// SmartLists with the same name cannot overwrite each other in the application directory.
		File app_dir = application.getDirectory();
		String file_name = application.getUniqueFilename();
		String fullFileName = new File(app_dir, file_name).getPath();
		// getFile writes the content to disk at that path; if it throws, filename stays unset and
		// the indent level is left raised.
		sysObj.getFile(fullFileName);
		
		// Only the name relative to the application directory is kept, so the archive can be read
		// from any location.
		filename = file_name;		
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,"Archived SmartList : " + objectName);
		return this;
	}

	/**
	@hidesources
	Default constructor.
	*/		
	DpsExportNode_Smartlist()
	{
		super();
	}
	
	/**serial version ID for the class*/
	static final long serialVersionUID 	= 1L;
}
