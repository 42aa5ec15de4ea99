/*
 * Builds the export-graph node for a type-info object. createSubgraph reads its names, description
 * and per-attribute arrays, turns the folder id into a folder path through the session, and links
 * the XML schema and XML config objects as graph nodes. It then places the element type name and
 * report type name in typesToBeArchived. archiveTypes looks up each named type, archives it and
 * attaches it to the application's node. Names of types that the application did not already
 * contain are recorded in a Hashtable. toString lists the values that were read.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Hashtable;

public class DpsExportNode_SDTTypeInfo extends DpsExportNode implements Serializable
{
	private String 		sdt_name;               // external name (e.g. element_type_name can be abc and this sdt_name can be Abc)
	private String 		object_name;            // application specific name
	private String		folderPath;            	// Folder where the objects of this type will be stored 
	private String 		element_type_name;      // internal type name
	private String 		type_description;       // user defined description of attributes 
	/**
	 * Per-attribute values read from repeating attributes through DpsUtilities, as string or int
	 * arrays.
	 */
	private String[]	attr_display_name;      
	private String[]	attr_sdt_name;          
	private String[]	attr_element_type_name; 
	private int[]		attr_type;              
	private String[]	attr_description;       
	private int[]		attr_is_repeating;     
	private int[]		attr_is_reportable;    
	private int[]		attr_is_searchable;   
	private String []   attr_default_value;
	private String		report_type_name; 
	private String		target_namespace_uri;
	private DpsExportNode_SysObjectSubtype xmlSchema;
	private DpsExportNode_SysObjectSubtype xmlConfig;
	/**
	 * Fixed at two slots: index 0 holds element_type_name and index 1 holds report_type_name once
	 * createSubgraph has run. getTypesToBeArchived returns this same array, not a copy.
	 */
	private String [] typesToBeArchived = new String[2]; 
	/**
	 * Used as a set. Its keys are the names of type nodes that were added to the application node
	 * although the application did not list them, each mapped to Boolean.TRUE.
	 */
	private Hashtable implicitlyArchivedObjectTypeNames = new Hashtable();

	/**
	 * Names of the attributes read in createSubgraph. xml_schema_id and xml_config_id are written
	 * inline instead.
	 */
	private static String SDT_NAME = "sdt_name";
	private static String OBJECT_NAME = "object_name";
	private static String I_FOLDER_ID = "i_folder_id";
	private static String ELEMENT_TYPE_NAME = "element_type_name";
	private static String TYPE_DESCRIPTION = "type_description";
	private static String ATTR_DISPLAY_NAME = "attr_display_name";
	private static String ATTR_SDT_NAME = "attr_sdt_name";
	private static String ATTR_ELEMENT_TYPE_NAME = "attr_element_type_name";
	private static String ATTR_TYPE = "attr_type";
	private static String ATTR_DESCRIPTION = "attr_description";
	private static String ATTR_IS_REPEATING = "attr_is_repeating";
	private static String ATTR_IS_REPORTABLE = "attr_is_reportable";
	private static String ATTR_IS_SEARCHABLE = "attr_is_searchable";
	private static String ATTR_DEFAULT_VALUE = "attr_default_value";
	private static String REPORT_TYPE_NAME = "report_type_name";
	private static String TARGET_NAMESPACE_URI = "target_namespace_uri";

	public DpsExportNode_SysObjectSubtype getXmlSchema() { return xmlSchema; }
	public DpsExportNode_SysObjectSubtype getXmlConfig() { return xmlConfig; }
	public String[] getTypesToBeArchived() { return typesToBeArchived; }

	
	
	
	
	//----------------------------------------------------------------------------------------------------------------------------
	DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject o) throws DfException, DfDocAppException
	{
		super.createSubgraph(app, o);
		
		DpsUtilities.writeOutput(1, "Archiving dm_wfsd_type_info : " + o.getString( SDT_NAME ) );
		DpsUtilities.increaseIndentLevel();
		
		sdt_name  				= o.getString( SDT_NAME );
		object_name				= o.getString( OBJECT_NAME );
		
		// Resolve the folder to a path
		IDfId idfFolder =  o.getId(I_FOLDER_ID);
		// The object at that id is cast to IDfFolder, and getFolderPath(0) takes its first path.
		folderPath = ((IDfFolder)app.getSession().getObject(idfFolder)).getFolderPath(0);	

		element_type_name		= o.getString( ELEMENT_TYPE_NAME );
		report_type_name		= o.getString( REPORT_TYPE_NAME );
		type_description        = o.getString( TYPE_DESCRIPTION );
		attr_display_name       = DpsUtilities.getRepeatingString(o, ATTR_DISPLAY_NAME );
		attr_sdt_name 			= DpsUtilities.getRepeatingString(o, ATTR_SDT_NAME );
		attr_element_type_name  = DpsUtilities.getRepeatingString(o, ATTR_ELEMENT_TYPE_NAME );
		attr_type				= DpsUtilities.getRepeatingInt(o,    ATTR_TYPE );
		attr_description		= DpsUtilities.getRepeatingString(o, ATTR_DESCRIPTION );
		attr_is_repeating		= DpsUtilities.getRepeatingInt(o,    ATTR_IS_REPEATING );
		attr_is_reportable		= DpsUtilities.getRepeatingInt(o,    ATTR_IS_REPORTABLE );
		attr_is_searchable      = DpsUtilities.getRepeatingInt(o,    ATTR_IS_SEARCHABLE );
		attr_default_value      = DpsUtilities.getRepeatingString(o, ATTR_DEFAULT_VALUE);
		target_namespace_uri	= o.getString( TARGET_NAMESPACE_URI );

		// Both ids are resolved through the application, and the casts require the returned nodes
		// to be DpsExportNode_SysObjectSubtype instances.
		xmlSchema	= (DpsExportNode_SysObjectSubtype)app.getOrCreateSubgraphByObjectId(o.getId("xml_schema_id"));
		xmlConfig	= (DpsExportNode_SysObjectSubtype)app.getOrCreateSubgraphByObjectId(o.getId("xml_config_id"));
		
		
		// Filled just before archiveTypes, which reads this array. A null or empty name makes
		// archiveType skip that slot.
		typesToBeArchived[0] = element_type_name;
		typesToBeArchived[1] = report_type_name;
		archiveTypes(app);
		
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1, "Archived dm_wfsd_type_info : " + o.getString( SDT_NAME ) );
		return this;
	}
//----------------------------------------------------------------------------------------------------------------------------
// Getter Methods
	
	public String 		getSdt_name() 				{ return sdt_name; }
	public String 		getObject_name() 			{ return object_name; }
	public String 		getFolderPath() 			{ return folderPath; }
	public String		getElement_type_name() 		{ return element_type_name; }
	public String 		getType_description() 		{ return type_description;}
	public String[]		getAttr_display_name() 		{ return attr_display_name; }
	public String[] 	getAttr_sdt_name() 			{ return attr_sdt_name; }
	public String[]		getAttr_element_type_name() { return attr_element_type_name; }
	public int[]		getAttr_type() 				{ return attr_type; }
	public String[]		getAttr_description() 		{ return attr_description; }
	public int[]		getAttr_is_repeating() 		{ return attr_is_repeating; }
	public int[]		getAttr_is_reportable() 	{ return attr_is_reportable; }
	public int[]		getAttr_is_searchable() 	{ return attr_is_searchable; }
	public String[]		getAttr_default_value() 	{ return attr_default_value; }
	public String		getReport_type_name() 	    { return report_type_name; }	
	public String 		getTarget_namespace_uri() 	{ return target_namespace_uri; }
	
	DpsExportNode_SDTTypeInfo() {
		super();
	}
	
	private void  archiveTypes(DpsExportApplication app) throws DfException	
	{
		// The array is created with two slots and is never replaced, so this test always passes
		// and the loop runs twice, once for each type name.
		int  numOfAttrs = typesToBeArchived.length;
			if( numOfAttrs > 0 )
			{
				// get the application object node
				IDfApplication application = app.getApplication();
				// The application's own node is fetched or created once, and then shared by both
				// archiveType calls.
				DpsExportNode_Application appNode = (DpsExportNode_Application) app.getOrCreateSubgraphByObjectId(application.getObjectId()); 
				
				for(int i=0; i< numOfAttrs;i++) {
					archiveType(app, typesToBeArchived[i], appNode );
				}
			}
	}
	
	/*--------------------------------------------------------------------------------------------------------------
	 *   Archive the named type and add it to the application node
	 *--------------------------------------------------------------------------------------------------------------*/
	private DpsExportNode_Type archiveType(DpsExportApplication app, String type_name, DpsExportNode_Application appNode ) throws DfException
	{
		IDfApplication application = app.getApplication();
	
		if( type_name == null || type_name.equals(""))
			return null;
		
		IDfSession session = app.getSession();
		// Quotes in the name are doubled so it stays a single literal; for example, it's becomes
		// it''s. The qualification selects the dm_type whose name matches.
		String type_query = "dm_type " + "where name='" + type_name.replace("'", "''") +  "'";
		IDfId type_object_id = session.getIdByQualification(type_query);
		
		// A type that cannot be found, reported as a null id or a null-valued id, is not archived,
		// and the method returns null.
		if( type_object_id == null || type_object_id.isNull())
			return null;
		
		DpsExportNode_Type typeNode = (DpsExportNode_Type)app.getOrCreateSubgraphByObjectId( type_object_id );
		
		// Keeps a type that is already a child from being added or recorded twice. For example,
		// when the element and report type names are the same, the second call finds the node
		// already contained.
		if( !appNode.containsObjectNode(typeNode)) {
			appNode.addChild(typeNode);
			if( ! application.isObjectInApplication(type_object_id) ) {
				// object is not originally part of the application, therefore it was included implicitly.
				// Store the object name in a Hashtable that contains the names of all 'implicitly' archived objects  
				implicitlyArchivedObjectTypeNames.put(typeNode.getName(), Boolean.TRUE);
			}
		}
		return typeNode;		
	}

	/**
	 * Returns the table itself, so any changes a caller makes show up in this node.
	 */
	public Hashtable getImplicitlyArchivedObjectTypeNames() { return implicitlyArchivedObjectTypeNames; }

//------------------------------------------------------------------------------------------------------------------------------
// Function which dumps data about this type.
	public String toString() {
		
		// Writes each value on its own "name = value" line, with array fields formatted by
		// convertToString.
		StringBuffer sb = new StringBuffer();
		sb.append("sdt_name = " +  sdt_name + "\n");
		sb.append("object_name = " +  object_name + "\n");
		sb.append("element_type_name = " +  element_type_name + "\n");
		sb.append("type_description = " +  type_description + "\n");
		sb.append("attr_display_name = " +  convertToString(attr_display_name) + "\n");
		sb.append("attr_sdt_name = " +  convertToString(attr_sdt_name) + "\n");
		sb.append("attr_element_type_name = " +  convertToString(attr_element_type_name) + "\n");
		sb.append("attr_type = " +  convertToString(attr_type) + "\n");
		sb.append("attr_description = " +  convertToString(attr_description) + "\n");
		sb.append("attr_is_repeating = " +  convertToString(attr_is_repeating) + "\n");
		sb.append("attr_is_reportable = " +  convertToString(attr_is_reportable) + "\n");
		sb.append("attr_is_searchable = " +  convertToString(attr_is_searchable) + "\n");
		sb.append("attr_default_value = " +  convertToString(attr_default_value) + "\n");
		sb.append("report_type_name = " +  report_type_name + "\n");
		sb.append("target_namespace_uri = " +  target_namespace_uri + "\n");

		return sb.toString();
		
	}
	/**
	 * Joins the entries with commas inside brackets. For example, {a, b} gives [a,b], an empty
	 * array gives [], and a null entry appears as null.
	 */
	private static String convertToString(String[] stringArray)
	{
		StringBuffer sb = new StringBuffer();
		 sb.append("[");		
		for(int i=0; i<stringArray.length; i++) {
			if( i != 0 )
				sb.append(","); 
			sb.append( stringArray[i] );
		}
		 sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Uses the same format for int arrays; for example, {1, 0} gives [1,0].
	 */
	private static String convertToString(int[] intArray)
	{
		StringBuffer sb = new StringBuffer();
		 sb.append("[");		
		for(int i=0; i<intArray.length; i++) {
			if( i != 0 )
				sb.append(","); 
			sb.append( intArray[i] );
		}
		 sb.append("]");
		return sb.toString();
	}
}
