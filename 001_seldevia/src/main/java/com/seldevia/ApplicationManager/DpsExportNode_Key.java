/*
 * Exports a key object: after the parent's work it records whether the key is unique and its
 * key_attributes values as an array, logging at level 2 before and after.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_Key extends DpsExportNode implements Serializable
{
	private boolean isUnique;						//is_unique (Boolean)
	private String[] keyAttributes;			//key_attributes (String[])
	static final long serialVersionUID = 1L;

	public boolean getIsUnique()
	{ return isUnique; }

	public String[] getKeyAttributes()
	{ return keyAttributes; }

	DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject po) throws DfException, DfDocAppException
	{
		super.createSubgraph(app, po);
		
		DpsUtilities.writeOutput(2,"Archiving Dm_Key");

		isUnique = po.getBoolean("is_unique");
		// getKeyAttributes returns this array itself, not a copy.
		keyAttributes = DpsUtilities.getRepeatingString(po,"key_attributes");
		
		DpsUtilities.writeOutput(2,"Archived Dm_Key");

		return this;
	}	//end createSubgraph()

	DpsExportNode_Key()
	{
	}
	
}		//end DpsExportNode_Key
