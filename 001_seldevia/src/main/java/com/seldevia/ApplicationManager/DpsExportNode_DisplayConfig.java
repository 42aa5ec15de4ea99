/*
 * Turns a repository display configuration object into an export tree node. createSubgraph first
 * runs the parent's setup, then copies the object name, attribute source and fixed-display flag,
 * and reads the repeating attribute names and their display hints into two parallel arrays. The
 * getters read these fields, so they hold data only after createSubgraph has run; before that the
 * arrays are null and both count getters return 0.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_DisplayConfig extends DpsExportNode implements Serializable {

	static final long serialVersionUID = -7195105571996055847L;
	
	private String objectName = null;

	private String attributeSource = null;
	
	private boolean fixedDisplay = false;
	
	private String[] attributeNames = null;
	
	private int[] attributeDisplayHint = null;
	
	DpsExportNode_DisplayConfig() {
		super();	
	}
	
	/**
	 *  Creates the subgraph and reads the display configuration attributes.
	 *
	 *@param  application The archive application controller.
	 *@param object The IDfPersistentObject to add to the DpsExportTree.
	 *@return  This node.
	 */
	
	 DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object)
     throws DfException, DfDocAppException {
		 super.createSubgraph(application, object);
		 this.objectName = object.getString("object_name");		 
		 this.attributeSource = object.getString("attribute_source");
		 this.fixedDisplay = object.getBoolean("fixed_display"); 
		 
		 // The count of attribute_name values sizes both arrays, and each hint is read at the same
		 // index as its name, so a count of 3 fills positions 0 to 2 of each array as matching
		 // pairs.
		 int rNameCount = object.getValueCount("attribute_name");
		 
		 this.attributeNames = new String[rNameCount];
		 this.attributeDisplayHint = new int[rNameCount];
		
		 for( int c = 0; c < rNameCount; c++)
		 {
			this.attributeNames[c] = object.getRepeatingString("attribute_name",c);
			this.attributeDisplayHint[c] = object.getRepeatingInt("attribute_display_hint",c);
		 }
		 
		 return this;
	 }
	 
	 public String getObjectName()
	{
		return this.objectName;
	}
	
	 public String getAttributeSource()
	{
		return this.attributeSource;
	}
	 public boolean isFixedDisplay()
	{
		 return this.fixedDisplay;
	}
	public int getNumberOfAttributeNames() {
	    if (this.attributeNames != null) {
	      return this.attributeNames.length;
	    }
	    else {
	      return 0;
	    }
	  }
	
	public String getAttributeNameAtIndex(int index) {
		// An index at or past the end gives null, but a negative index still throws.
		if( this.attributeNames != null && (index < this.attributeNames.length) )
			return this.attributeNames[index];
		else return null;
	}

	public int getNumberOfDisplayHint() {
		if (this.attributeDisplayHint != null) {
			return this.attributeDisplayHint.length;
		}
		else {
			return 0;
		}
	}
		
	/**
	 * A missing hint returns 0, which looks the same as a stored hint of 0.
	 */
	public int getDisplayHintAtIndex(int index) {
			if( this.attributeDisplayHint != null && ( index < this.attributeDisplayHint.length) )
				return this.attributeDisplayHint[index];
			else
				return 0;
	}
	
}
