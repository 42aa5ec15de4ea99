/*
 * Captures a function-expression object for export: after the parent's work it records the routine
 * name, the scalar kind, language and source page, and the repeating argument-list attributes as
 * arrays. It then attaches sub-nodes for each dm_type named in type_name and for the routine
 * referenced by routine_id, and finally resolves, for each attribute, which type declares it.
 * Progress is logged at level 2, with the indent raised between the start and end messages.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_FuncExpr extends DpsExportNode_Expression implements Serializable
{
	private int expressionKind;									//expression_kind (int)
	private int expressionLang;									//expression_lang (int)
	private DpsExportNode_SysObject routine;		//routine_id

	private int sourcePage;											//source_page (int)

	//
	// Attributes describing the routine's argument list
	//
	private String routineName;											//routine_name (String)
	private String[] attributeName;									//attribute_name (String[])
	private String[] typeThatDeclaresAttribute;			//derived from type_name and attr_object_index
	private int[] repeatAttrIndex;									//repeat_attr_index (int[])
	private String[] typeName;											//type_name (String)
	private DpsExportNode[] typeNode;								//array of types
	private String[] objectAlias;										//object_alias (String)
	private int[] codePage;													//code_page (int)
	static final long serialVersionUID = 1L;
	
	/**
	 * Casts the stored node to DpsExportNode_Type; typeNode is filled only by createSubgraph, so
	 * this and getNumberOfTypeNodes need that call first.
	 */
	public DpsExportNode_Type getTypeNodeAtIndex(int i)
	{
		return (DpsExportNode_Type) typeNode[i];
	}
	
	public int getExpressionKind()									{ return expressionKind; }
	public int getExpressionLang()									{ return expressionLang; }
	public DpsExportNode_SysObject getRoutine() 		{ return routine; }
	public int getSourcePage()											{ return sourcePage; }
	//
	// additional methods giving access to the arrays
	public String getRoutineName()									{ return routineName; }
	public String[] getAttributeName()							{ return attributeName; }
	public String[] getTypeThatDeclaresAttribute()	{ return typeThatDeclaresAttribute; }
	public int[] getRepeatAttrIndex()								{ return repeatAttrIndex; }
	public String[] getTypeName()										{ return typeName; }
	public String[] getObjectAlias()								{ return objectAlias; }
	public int[] getCodePage()											{ return codePage; }
	public int getNumberOfTypeNodes()								{ return typeNode.length; }

	DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject po)
																													throws DfException, DfDocAppException
	{
		// do what the parent does first
		super.createSubgraph(app, po);
	
		routineName = po.getString("routine_name");
		DpsUtilities.writeOutput(2,"Archiving Dm_Func_Expr : " + routineName);
		// Raised before the sub-nodes are built so any output written while they are built is
		// indented under this expression; lowered again before the closing message.
		DpsUtilities.increaseIndentLevel();

		//
		// save off some basic, top level attributes
		//
		expressionKind = po.getInt("expression_kind");
		expressionLang = po.getInt("expression_lang");
		sourcePage = po.getInt("source_page");

		attributeName = DpsUtilities.getRepeatingString(po,"attribute_name");
		repeatAttrIndex = DpsUtilities.getRepeatingInt(po,"repeat_attr_index");
		typeName = DpsUtilities.getRepeatingString(po,"type_name");
		objectAlias = DpsUtilities.getRepeatingString(po,"object_alias");
		codePage = DpsUtilities.getRepeatingInt(po,"code_page");
		
		// ----------------------------------------------------------------
		//
		// Attach the referenced types and the routine as subnodes
		//
		typeNode = DpsUtilities.getArrayOfSubgraphsFromSingleTypeAndRepeatingName(app,
																					po,
																					"dm_type",
																					"type_name");
		// The routine is looked up or built through the application by its object id, and the
		// result is cast to DpsExportNode_SysObject.
		routine = (DpsExportNode_SysObject)app.getOrCreateSubgraphByObjectId(po.getId("routine_id"));

		//
		// Resolve attr_object_index
		//
		int numAttributes = attributeName.length;
		
		// Sized by attribute_name, so attr_object_index must hold at least as many values as
		// attribute_name and each value must be a valid position in typeName.
		typeThatDeclaresAttribute = new String[numAttributes];
		
		for (int i=0;i<numAttributes;i++)
		{
			// Example: type_name ["dm_document", "my_type"] with attr_object_index [1, 0] gives
			// ["my_type", "dm_document"] for attributes 0 and 1.
			typeThatDeclaresAttribute[i] = typeName[po.getRepeatingInt("attr_object_index",i)];
		}

		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(2,"Archived Dm_Func_Expr : " + routineName);

		return this;

	}	//end createSubgraph()			

	DpsExportNode_FuncExpr()
	{
	}

}		//end DpsExportNode_FuncExpr
