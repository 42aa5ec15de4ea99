package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 This class is an extended class of DpsExportNode that represents
 the results of the Archive Process for a state type object.
*/

public class DpsExportNode_StateType extends DpsExportNode implements Serializable {

	/**
	@hidesources
	The name of the state type.
	*/
	private String	stateTypeName		= null;

	/**
	@hidesources
	The application code associated with this state type.
	*/
	private String	applicationCode	= null;
	
	/**
	@hidesources
	Accessor method for DpsExportNode_StateType stateTypeName.
	@return String. The state type name.
	*/
	public String getStateTypeName(){
		return stateTypeName;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_StateType applicationCode.
	@return String. The application code associated with this state type.
	*/
	public String getApplicationCode(){
		return applicationCode;
	}

	/**
	@hidesources<P>
	Recursive method that constructs the tree of DpsExportNodes rooted at
	the passed in DpsExportNode, using the passed in DpsExportApplication.
	The passed in IDfPersistentObject can be used to get properties to set
	on the generated DpsExportNode.
	@param application DpsExportApplication to use to access other exportNodes
	@param object IDfPersistentObject to use to initialize exportNode properties
	@return DpsExportNode - the top of the subgraph created
	*/	
	DpsExportNode 			createSubgraph(DpsExportApplication application, IDfPersistentObject object)
	throws DfException, DfDocAppException
	{
		//store the values of the persistent object in the node
		stateTypeName = object.getString("state_type_name");
		// These fields are set before the base call, so unlike the other node types the log
		// message can already use the stored name.
		applicationCode = object.getString("application_code");
		DpsUtilities.writeOutput(1,"Archiving State Type: " + stateTypeName);
		DpsUtilities.increaseIndentLevel();
		// The base class runs between the two log lines so that its output appears indented under
		// this state type.
		super.createSubgraph(application, object);
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,"Archived State Type : " + stateTypeName);
		return this;
	}
	
	/**serial version ID for the class*/
	static final long serialVersionUID 	= 1L;
	
	/**
	@hidesources
	Default constructor.
	*/
	DpsExportNode_StateType(){
		super();
	}
}
