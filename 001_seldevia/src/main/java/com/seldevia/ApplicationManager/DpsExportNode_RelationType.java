/*
 * Builds the export-graph node for one relation type. createSubgraph reads the name, description,
 * security type, direction and integrity kinds, and both label lists into fields. It links the
 * child and parent object types to dm_type graph nodes when their names do not begin with dm. It
 * then copies every remaining attribute, by data type, into setOfObjectAttributes. Attributes
 * already read into fields, and those prefixed acl, i_ or r_, are left out of that set so nothing
 * is stored twice. The log lines use getCreationType, which is the base class type, while getType
 * reports dm_relation_type.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfTime;

import java.io.Serializable;
import java.util.Enumeration;

public class DpsExportNode_RelationType extends DpsExportNode implements Serializable 
{
	private String 		relationName  ;
	private String[] 	childParentLabel;
	private String[] 	parentChildLabel;
	private String 		description;
	/**
	 * Filled only by createSubgraph, so it stays null until that method has run.
	 */
	private DpsSetOfAttributes setOfObjectAttributes = null;
	private String		securityType;
	private int			directionKind;
	private int			integrityKind;
	private String		nameOfChildType;
	/**
	 * Left null when the child type name is null, empty or starts with dm, because no node is
	 * created in those cases. The same rule holds for parentType.
	 */
	private DpsExportNode_Type	childType;
	private String		nameOfParentType;
	private DpsExportNode_Type	parentType;
	
	static final long serialVersionUID = 1L ;
	
	//---------------------------------------------------------------------------------------------------
	public String 		getRelationName() 		{ return relationName;      }
	/**
	 * Both label lists come from DpsUtilities.getRepeatingString, with one entry per value of the
	 * repeating attribute.
	 */
	public String[] 	getChildParentLabel() 	{ return childParentLabel;  }
	public String[] 	getParentChildLabel() 	{ return parentChildLabel;  }
	public String 		getDescription() 		{ return description;       }
	public String		getSecurityType() 		{ return securityType;     }
	public int			getDirectionKind() 		{ return directionKind;    }
	public int			getIntegrityKind() 		{ return integrityKind;    }
	public String		getNameOfChildType() 	{ return nameOfChildType;  }
	public DpsExportNode_Type	getChildType() 	{ return childType;        }
	public String		getNameOfParentType() 	{ return nameOfParentType; }
	public DpsExportNode_Type	getParentType() { return parentType;      }
	
	public DpsSetOfAttributes getSetOfAttributes(){ return setOfObjectAttributes; }
	
	public String getCreationType() { return super.getType() ; }

	//-----------------------------------------------------------------------------------------------------------
	
   DpsExportNode_RelationType() {
      super();
   }
   
   public String getType() { return "dm_relation_type"; }
   
   DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject object) throws DfException, DfDocAppException
   {
	   super.createSubgraph(app, object);
	   
	   	// Read before the log line so that the opening message can show the relation name.
	   	relationName = object.getString("relation_name");
		DpsUtilities.writeOutput(1, "Archiving " + getCreationType()+ ": " + relationName );
		DpsUtilities.increaseIndentLevel();
		
	   	description       = object.getString("description");
		securityType      = object.getString("security_type");
		directionKind     = object.getInt("direction_kind");	
		integrityKind     = object.getInt("integrity_kind");
		childParentLabel  = DpsUtilities.getRepeatingString(object, "child_parent_label");
		parentChildLabel  = DpsUtilities.getRepeatingString(object, "parent_child_label");
				
		nameOfChildType = object.getString("child_type");
		// The prefix test uses the literal dm, so my_doc is exported while dm_document, or any
		// other name beginning with dm, is not. The cast requires the application to return a
		// DpsExportNode_Type for a dm_type lookup; otherwise a ClassCastException is thrown.
		if( nameOfChildType != null && nameOfChildType.length() > 0 && !nameOfChildType.startsWith("dm", 0)) // built-in dm types are not exported
			childType = (DpsExportNode_Type)app.getOrCreateSubgraphByTypeAndName("dm_type",nameOfChildType);
		
		nameOfParentType = object.getString("parent_type");
		if( nameOfParentType != null && nameOfParentType.length() > 0 && !nameOfParentType.startsWith("dm", 0)) // built-in dm types are not exported
			parentType = (DpsExportNode_Type)app.getOrCreateSubgraphByTypeAndName("dm_type",nameOfParentType);
		
		// Built fresh on each call, so calling createSubgraph again replaces the set from the
		// previous call.
		setOfObjectAttributes = new DpsSetOfAttributes( object.getAttrCount()); 	
		
		// iterate through all the attributes of the object and collect the ones not handled above
		for( Enumeration attrs = object.enumAttrs(); attrs.hasMoreElements(); )
		{
			IDfAttr attr = (IDfAttr) attrs.nextElement();
			int numOfValues = object.getValueCount(attr.getName() );
			String attrName = attr.getName();
			
			// Ignore all the internal attributes - no point to carry them over to destination machine
			// Also ignore the known attributes since they are handled by the specific code above
			if( 	attrName.startsWith("acl") ||            // internal ACL info
					attrName.startsWith("i_") || 
					attrName.startsWith("r_") || 
					attrName.equals("relation_name") ||
					attrName.equals("description") || 
	   				attrName.equals("security_type") ||  
	   				attrName.equals("direction_kind") || 
	   				attrName.equals("integrity_kind") ||  
	   				attrName.equals("child_parent_label") || 
	   				attrName.equals("parent_child_label") || 
	   				attrName.equals("child_type") ||
	   				attrName.equals("parent_type") )
				continue;
				
			switch( attr.getDataType() )
			{
			case IDfType.DF_BOOLEAN:
			{
				boolean[] values = new boolean[numOfValues];
				for(int i=0; i< numOfValues; i++)
					values[i] = object.getRepeatingBoolean(attr.getName(), i); 
				setOfObjectAttributes.addToSetOfAttributes(numOfValues,values, attrName );
			}		
			break;
			
			case IDfType.DF_INTEGER:
			{
				int[] values = new int[numOfValues];
				for(int i=0; i< numOfValues; i++)
					values[i] = object.getRepeatingInt(attr.getName(), i); 
				setOfObjectAttributes.addToSetOfAttributes(numOfValues,values, attrName );
			}		
			break;
				
			case IDfType.DF_STRING:
			{
				String[] values = new String[numOfValues];
				for(int i=0; i< numOfValues; i++)
					values[i] = object.getRepeatingString(attr.getName(), i); 
				setOfObjectAttributes.addToSetOfAttributes(numOfValues,values, attrName  );
			}		
			break;
				
			case IDfType.DF_TIME:
			{
				String[] values = new String[numOfValues];
				String pattern = "";
				// As in the relation node, each time becomes its string form, and only the last
				// value's pattern is kept.
				for(int i=0; i< numOfValues; i++) {
					IDfTime time = object.getRepeatingTime(attr.getName(), i);
					values[i] = time.toString();
					pattern = time.getPattern();
				}
				setOfObjectAttributes.addToSetOfAttributes(numOfValues,values, attrName, pattern  );
			}		
			break;
					
			case IDfType.DF_DOUBLE:
			{
				double[] values = new double[numOfValues];
				for(int i=0; i< numOfValues; i++)
					values[i] = object.getRepeatingDouble(attr.getName(), i); 
				setOfObjectAttributes.addToSetOfAttributes(numOfValues,values, attrName );
			}		
			break;
		 
			case IDfType.DF_ID:    // ID values are not carried over
			case IDfType.DF_UNDEFINED:
			{
				// do nothing 
			}		
			break;
			default:
				break;
			}
		}
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1, "Archived " + getCreationType() + " : " + relationName );
		
		return this;
   }
}
