/*
 * Exports a group object: createSubgraph reads group_class when the object has it, builds a log
 * label from it, then runs the parent's work and copies the group's name, address, privacy,
 * global-management flag and description through IDfGroup. The getters simply return these fields.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_Group extends DpsExportNode implements Serializable
{
	private String groupName;				//group_name (String)
	private String groupAddress;		//group_address (String)
	private String groupDescription;//description (String)
	private boolean isPrivate;			//is_private (Boolean)
	private boolean isGloballyManaged;//is_globally_managed (Boolean)
	private String groupClass; 			//group_class (String)
	static final long serialVersionUID = 1L;

	public String getGroupName()
	{ return groupName; }

	public String getGroupAddress()
	{ return groupAddress; }

	public boolean getIsPrivate()
	{ return isPrivate; }

	public boolean getIsGloballyManaged()
	{ return isGloballyManaged; }

	public String getGroupDescription()
	{ return groupDescription; }
	
	//
	// null if the docbase has no group_class attribute
	//
	public String getGroupClass()
	{ return groupClass; }

	DpsExportNode_Group()
	{
		// Starts null so getGroupClass reports null when the object lacks a group_class attribute.
		groupClass = null;
	}

	DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject po) throws DfException, DfDocAppException
	{
		String dmGroupClassName;
		boolean isRole = false;
		
		if (po.hasAttr("group_class"))
		{
			groupClass = po.getString("group_class");
			if (groupClass.equals("role"))
				isRole = true;
		}
		
		// The label is used only in the log messages: group_class "role" gives "dm_group(role)",
		// while any other value or a missing attribute gives "dm_group".
		if (!isRole)
			dmGroupClassName = "dm_group";
		else
			dmGroupClassName = "dm_group("+groupClass+")";
		
		DpsUtilities.writeOutput(1,"Archiving " + dmGroupClassName + " : " + po.getString("group_name"));
		// Raised before the parent call so any output written during it is indented under this
		// group.
		DpsUtilities.increaseIndentLevel();
	
		// do what the parent does first
		super.createSubgraph(app, po);

		IDfGroup returnGroup = (IDfGroup)po;
		groupName = returnGroup.getGroupName();
		groupAddress = returnGroup.getGroupAddress();
		isPrivate = returnGroup.isPrivate();
		isGloballyManaged = returnGroup.isGloballyManaged();
		groupDescription = returnGroup.getDescription();
			
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,"Archived " + dmGroupClassName + " : " + po.getString("group_name"));
		
		return this;
	}	//end createSubgraph()
}		//end DpsExportNode_Group
