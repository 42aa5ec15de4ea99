/*
 * Builds the export-graph node for a scope configuration. createSubgraph copies the scope_class
 * and scope_value repeating strings into arrays, and turns the display_config ids into graph nodes
 * through DpsUtilities. The accessors expose each list as a count plus an indexed lookup.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_ScopeConfig  extends DpsExportNode  implements Serializable				    
{

	 /**
	  * Each array is left null when its attribute has no values, and the count methods then report
	  * 0.
	  */
	 private String[] 		 		scopeClass = null;
	 private String[] 		 		scopeValue = null;
	 private DpsExportNode[]		displayConfig = null;
	
	 static final long serialVersionUID =  -2123988424904219386L;

	//--------------------------------------------------------------------------------------------------------------------------
	 DpsExportNode  createSubgraph(DpsExportApplication app, IDfPersistentObject o) throws DfException, DfDocAppException
	 {
		 super.createSubgraph(app, o);
		 
		 int numOfValues = o.getValueCount("scope_class");
		 if( numOfValues > 0 ) {
			 scopeClass = new String[numOfValues];
			 for(int i=0; i< numOfValues;i++) {
				 scopeClass[i] = o.getRepeatingString("scope_class",i);
			 }
		 }
		 numOfValues = o.getValueCount("scope_value");
		 if( numOfValues > 0 ) {
			 scopeValue = new String[numOfValues];
			 for(int i=0; i< numOfValues;i++) {
				 scopeValue[i] = o.getRepeatingString("scope_value",i);
			 }
		 }
		
		 // DpsUtilities builds one subgraph for each id in display_config. getDisplayConfigAtIndex
		 // casts each entry to DpsExportNode_DisplayConfig, so every entry must be of that class.
		 displayConfig = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(app, o,"display_config" );
		 return this;
	}
	
	 //----------------------------------------------------------------------------------------------------------------------------
	 public int          getNumberOfScopeClass() 	{ return (scopeClass != null? scopeClass.length : 0); }
	 public String   	 getScopeClassAtIndex(int index) {
		 // Only the upper bound is checked. An index at or past the end, or an array that was
		 // never set, gives null.
		 return (scopeClass != null && index < scopeClass.length) ? scopeClass[index] : null;
	 }
	 public int          getNumberOfScopeValue() 		{ return (scopeValue != null? scopeValue.length : 0); }
	 public String   	 getScopeValueAtIndex(int index) {
		 return (scopeValue != null && index < scopeValue.length) ? scopeValue[index] : null;
	 }
	 public int          getNumberOfDisplayConfig() 	{ return (displayConfig != null? displayConfig.length : 0); }
	 public DpsExportNode_DisplayConfig   	 getDisplayConfigAtIndex(int index) {
		 return (displayConfig != null && index < displayConfig.length) ? (DpsExportNode_DisplayConfig)displayConfig[index] : null;
	 }

}
