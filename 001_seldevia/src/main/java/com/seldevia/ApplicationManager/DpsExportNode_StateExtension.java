package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;

/**
 This class is an extended class of DpsExportNode_Relation that represents
 the results of the Archive Process for a State Extension relation object.
*/

public class DpsExportNode_StateExtension extends DpsExportNode_Relation implements Serializable 
{
	
	/**
	@hidesources<P>
	Returns a constant String representative of the exportNode type. Whereever
	possible, the string is a readable representation of the Documentum object
	type, like "dm_sysobject" or "dm_format".
	@return String - a representation of the type
	*/
	public String			getType()
	{
		return "dm_state_extension";
	}


	/**
	@hidesources
	Overridden method that will be called for each of the exportable children.
	This allows special treatment to be given to a specific child.  Typically
	this method is used to add dependencies on sibling objects, that at export
	time are not children, but references to require the appropriate siblings
	when importing a docApp to a different repository.
	@param application DpsExportApplication to use to access other exportNodes
	@param object_id object id of the child to archive
	*/
	protected void			archiveChildNode(DpsExportApplication application, IDfId object_id)
	throws DfException
	{
		// relation_obj_id is compared as a string against the child id.
		if (!object_id.toString().equals(relation_obj_id))
		{
			super.archiveChildNode(application, object_id);
		}
		else
		{
			// The relation object itself is this node, so it is pointed to directly instead of
			// being archived again as a separate child.
			child_node = this;
		}
	}


	/**serial version ID for the class*/
	static final long serialVersionUID 	= 1L;
	
	/**
	@hidesources
	Default constructor.
	*/	
	DpsExportNode_StateExtension()
	{
		super();
	}
}
