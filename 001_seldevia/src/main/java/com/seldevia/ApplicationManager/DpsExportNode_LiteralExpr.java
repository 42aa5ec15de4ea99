package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 * Adds no fields to its parent. It exists so literal expressions get their own node type.
 */
public class DpsExportNode_LiteralExpr extends DpsExportNode_Expression implements Serializable
{
	// no additional data members
	static final long serialVersionUID = 1L;
	
	DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject po)
																													throws DfException, DfDocAppException
	{
		// do what the parent does first
		super.createSubgraph(app, po);
		return this;
		
	}	//end createSubgraph()			

	DpsExportNode_LiteralExpr()
	{
	}

}		//end DpsExportNode_LiteralExpr
