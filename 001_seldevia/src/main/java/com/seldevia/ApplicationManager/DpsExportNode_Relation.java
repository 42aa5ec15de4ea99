/*
 * Builds the export-graph node for one relation object. After the base class records the object,
 * createSubgraph walks every attribute and drops those prefixed i_. It stores the relation name,
 * parent, child label, link flag, order number and description in fields, and copies every other
 * attribute, by data type, into setOfObjectAttributes. Parent and relation type are resolved to
 * graph nodes through DpsExportApplication during the walk. The child id is only held until the
 * walk ends, because archiveChildNode needs child_version_label, and that attribute may be
 * enumerated after child_id. Log indentation is raised on entry and lowered before the closing
 * message.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.io.Serializable;
import java.util.Enumeration;

public class DpsExportNode_Relation extends DpsExportNode implements Serializable
{
	static final long serialVersionUID = -4039779132111091656L;

	private DpsExportNode parent_node;   // Parent object 
	protected DpsExportNode child_node;  // Child object 
	
	private DpsExportNode relation_type;          // relation object type - can be NULL
	private String child_version_label;           // Child Object Label
	
	private boolean permanent_link;      // relation defined permanently or to only the version
	private int order_no;                // order number of the relation 
	private String description;          // user description
	private String relation_name;        // name of the relation object
	protected String relation_obj_id;    // object id of the relation object
	
	/**
	 * Holds the attributes that have no field of their own, stored under their names. It is null
	 * until createSubgraph runs, which builds it from the object's attribute count.
	 */
	private DpsSetOfAttributes setOfObjectAttributes;

	//----------------------------------------------------------------------------------------------------------------------------
	public DpsExportNode 	getParentNode() 		{ return parent_node; }
	public DpsExportNode	getChildNode() 			{ return child_node; }
	public DpsExportNode 	getRelationType() 		{ return relation_type; }

	public String 			getChildVersionLabel() 	{ return child_version_label; }
	public boolean 			isPermanentLink() 		{ return permanent_link; }

	public int 				getOrderNo() 			{ return order_no; }
	public String 			getDescription() 		{ return description; }
	public String 			getRelationName() 		{ return relation_name; }

	public DpsSetOfAttributes getSetOfAttributes() 	{ return setOfObjectAttributes; }
	/**
	 * Always reports the relation type name, while getCreationType returns whatever the base class
	 * getType gives.
	 */
	public String 		getType() 				{ return "dm_relation"; }

	
	public String getCreationType() { return super.getType() ; }
	//----------------------------------------------------------------------------------------------------------------------------
	DpsExportNode_Relation() {
		super();
	}
	
	// Create export graph for the relation object and all of its descendants.
	DpsExportNode  createSubgraph(DpsExportApplication app, IDfPersistentObject o) throws DfException, DfDocAppException
	{
		super.createSubgraph(app, o);
		
		// Retrieve the object id of relation
		IDfRelation object = (IDfRelation)o;
		relation_obj_id =  object.getObjectId().toString(); 	
		
		DpsUtilities.writeOutput(1, "Archiving dm_relation : " + object.getString("relation_name") );
		DpsUtilities.increaseIndentLevel();
		
		setOfObjectAttributes = new DpsSetOfAttributes( o.getAttrCount()); 	
				
		// iterate through all the attributes of the object and collect the ones not handled explicitly
		Enumeration attrs = o.enumAttrs();
		// Holds child_id until the loop ends. It stays null if the object has no child_id
		// attribute, and that null is then passed to archiveChildNode.
		IDfId id = null;
				
		while( attrs.hasMoreElements() )
		{
			IDfAttr attr = (IDfAttr) attrs.nextElement();
			int numOfValues = o.getValueCount(attr.getName() );
			String attrName = attr.getName();
				
			// Ignore all the internal attributes - no point to carry them over to destination machine
			if( attrName.startsWith("i_") )
				continue;
		
			// process the attributes with the associated object nodes		
			if( attrName.equalsIgnoreCase("relation_name") ) {
				relation_name =  object.getRelationName();
				// An empty relation name leaves relation_type null, so no dm_relation_type node is
				// looked up or created.
				if( !relation_name.equals("") )
					relation_type = app.getOrCreateSubgraphByTypeAndName("dm_relation_type", relation_name);
				else
					relation_type = null;
			}
			else if( attrName.equalsIgnoreCase("parent_id") )
				parent_node  = app.getOrCreateSubgraphByObjectId( object.getParentId() ) ;
			else if( attrName.equalsIgnoreCase("child_id") ) 
				id = object.getChildId();
			else if( attrName.equalsIgnoreCase("child_label") ) 
				child_version_label= object.getChildLabel();
			else if( attrName.equalsIgnoreCase("permanent_link") ) 
				permanent_link= object.getPermanentLink();
			else if( attrName.equalsIgnoreCase("order_no") ) 
				order_no = object.getOrderNumber();
			else if( attrName.equalsIgnoreCase("description") ) 
				description = object.getDescription();
			else {
				// Each remaining attribute is copied with all of its values, read by index from 0
				// up to the value count taken above.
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
					// Each time value is kept in its string form, but only one pattern is passed
					// on: the pattern of the last value read. For example, two values give the
					// second value's pattern, and zero values leave it empty.
					String pattern = "";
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
		}
		
		archiveChildNode(app, id);
		// Pairs with the increaseIndentLevel call near the top, so that later log lines return to
		// the outer indent.
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1, "Archived dm_relation : " + object.getString("relation_name") );
		return this;
	}
	
	/**
	 * Resolves the child to a graph node. With no label, the child id is used as it is. With a
	 * label, the id is treated as a chronicle id, and the version carrying that label is looked up
	 * and used instead.
	 */
	protected void archiveChildNode( DpsExportApplication app, IDfId child_id) throws DfException
	{
		if( child_version_label == null || child_version_label.equals("")) {
			child_node = app.getOrCreateSubgraphByObjectId(child_id);
		}
		else {
			IDfSession session =  app.getSession();
			// Single quotes in the label are doubled so the label stays inside its quoted literal;
			// for example, it's becomes it''s.
			String child_query = "dm_sysobject where i_chronicle_id = '" + child_id + 
				   				 "' AND ANY r_version_label = '" + child_version_label.replace("'", "''") +"'";
			// The qualification selects a dm_sysobject whose i_chronicle_id equals the child id
			// and whose r_version_label values include the label. The returned id is then resolved
			// through the application like any other object id.
			IDfId child_object_id = session.getIdByQualification( child_query );
			child_node = app.getOrCreateSubgraphByObjectId( child_object_id);
		}	
	}
}
