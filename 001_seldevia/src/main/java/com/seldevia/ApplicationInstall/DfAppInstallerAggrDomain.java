package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_AggrDomain;
import com.seldevia.ApplicationManager.DpsExportNode_CondIdExpr;
import com.seldevia.ApplicationManager.DpsExportNode_DdInfo;
import com.seldevia.ApplicationManager.DpsExportNode_DisplayConfig;
import com.seldevia.ApplicationManager.DpsExportNode_Domain;
import com.seldevia.ApplicationManager.DpsExportNode_Expression;
import com.seldevia.ApplicationManager.DpsExportNode_FuncExpr;
import com.seldevia.ApplicationManager.DpsExportNode_NlsDdInfo;
import com.seldevia.ApplicationManager.DpsExportNode_Policy;
import com.seldevia.ApplicationManager.DpsExportNode_QualifiedComponent;
import com.seldevia.ApplicationManager.DpsExportNode_ScopeConfig;
import com.seldevia.ApplicationManager.DpsExportNode_ValueList;
import com.seldevia.ApplicationManager.DpsExportNode_ValueQuery;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.dart.IDfQualComp;
import com.seldevia.fc.client.IDfAttr;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The class creates the aggregator domain node. Domain nodes are of two types, a type level domain and an attribute level 
 * domain. A type level domain contains the DD information for a type which need to be added to the db. An attribute level 
 * domain is a part of the type domain node and maintains the DD information for a particular attribute. 
 * 
 * The main function of the class is to process the DD information necessary for a type and its attributes.  
 */
public class DfAppInstallerAggrDomain extends DfAppInstallerObject
{
	
	//  Member Variables

	/*
	 * The aggregator domain node used to build the
	 * commands for DD info.
	 */
	private DpsExportNode_AggrDomain m_aggrDomainNode = null;
	/*
	 * The type name of the type defined by the
	 * domain node. This should exist in the 
	 * DocBase.
	 */
	private String m_typeName = null;
	/*
	 * The current server session.
	 */
	private IDfSession m_context = null;
	/*
	 * The type object for the type name this 
	 * domain node defines.
	 */
	private IDfType m_typeObject = null;
	
	/*
	 * A boolean field set to indicate whether a comma should
	 * be placed.
	 */
	private boolean m_placeComma = false;
	
	/*
	 * The datatype of the current attribute.
	 */
	private String m_dataType = null; 
	
	/*
	 * A hashtable of attribute name vs. the attribute's type code.
	 */
	private Hashtable m_attrNameTypeTable = null;
	/*
	 * A hashtable of attribute name vs. a boolean field indicating
	 * whether the attribute is repeating or not.
	 */
	private Hashtable m_attrIsRepeatingTable = null;

	/*
	 * A vector holding all of the locale codes for which we have already
	 * displayed warnings that the engine instance does not support the 
	 * locale.
	 */
	private Vector m_warningLogged = null;
	
	/*
	 * The policy Id for the policy if we are override ddinfo of a lifecycle.
	 */
	private IDfId m_policyId = null;
	/*
	 * The state name for the policy if we are overriding the DD info of the policy
	 */
	private String m_stateName = null;
	/*
	 * The complete policy clause with the extension of "FOR POLICY 
	 * 'policyID STATE 'statename'" "
	 */
	private String m_policyClause = null;
	private String m_publishClause = null;
	/*
	 * This constructor takes the DpsExportNode_AggrDomain and 
	 * session object as parameters.
	 * 
	 * @param aggrDomainNode This is the aggregator node of the tree.
	 * @param context This is the DMCL session which we are currently connected to.
	 */
	public DfAppInstallerAggrDomain(DpsExportNode_AggrDomain aggrDomainNode,IDfSession context)
								  throws DfException
	{
		// With a null node the instance stays empty and processTypeAndAttributeOverride does
		// nothing.
		if(aggrDomainNode != null)
		{
			m_aggrDomainNode = aggrDomainNode;
			m_typeName = m_aggrDomainNode.getTypeName();
			m_context = context;
			setPolicyClause();
		}
	}
	
	/*
	 * This constructor takes the DpsExportNode_AggrDomain and 
	 * session object as parameters.
	 * 
	 * @param aggrDomainNode This is the aggregator node of the tree.
	 * @param policyId The policy id this belongs to.
	 * @param stateName The state within the policy.
	 * @param typeName The type on which we set the override.
	 * @param context This is the DMCL session which we are currently connected to.
	 */
	public DfAppInstallerAggrDomain(DpsExportNode_AggrDomain aggrDomainNode,IDfId policyId,String stateName,String typeName,IDfSession context)
								  throws DfException
	{
		if (aggrDomainNode != null)
		{
			m_aggrDomainNode = aggrDomainNode;
			m_typeName = typeName;
			m_context = context;
			m_policyId = policyId;
			m_stateName = stateName;
			setPolicyClause();
		}
	}
	
	public void processTypeAndAttributeOverride()  throws DfException,DfDocAppException,DfApplicationStateException
	{
		if (m_aggrDomainNode != null)
		{	
							
			/* 
			 * Process the DD info for the full type. This includes 
			 * DD information for the type name. 
			 */
			insertTypeLevelDDInfo();

			/* 
			 * Process the NLS DD information for the type name.
			 */
			insertTypeLevelNLSDDInfo();

			/*
			 * This method processes the DD info 
			 * and the NLS DD info for all of the different
			 * attributes for a type.
			 */
			processAllAttributesForType();
		}
		
	}

	public void setPolicyClause()
	{
		if(m_policyId != null)
		{	
			// The clause starts with a space so it can follow the type name directly, e.g. " FOR
			// POLICY '<id>' STATE '<state>'".
			m_policyClause = " FOR POLICY '" + m_policyId.getId()
								   + "' STATE " + "'" + m_stateName + "'";
			
		}
		else
		{
			m_policyClause = "";
		}
	}

	public String getPolicyClause()
	{
		if(m_policyClause != null)
			return m_policyClause;
		else
			return "";
	}

	/**
	 * Inserts or updates DD type info
	 */
	public void insertTypeLevelDDInfo()  throws DfException,DfDocAppException
											,DfApplicationStateException
	{
		//  Local Variables

		/*
		 * Reference to the DD info node.
		 */
		DpsExportNode_DdInfo ddInfoNode = null;
		/*
		 * This query contains just the type level dd information.
		 */
		String query = null;
		
		/*
		 * This field will be used to hold the values that
		 * are necessary to build the valid values list.
		 */
		String validString = null;
	
		//  Begin

		// From the aggregator node get the DD node info.
		ddInfoNode = m_aggrDomainNode.getDdInfo();

		if(ddInfoNode != null)
		{
			//  insert the statment to update and/or insert the 
			//  DD information.  First update the Component information
			String aQual = "";
			int iterator = 0;
			String qualId = null;
			
			// Components are replaced as a set. Local classifiers are created first and bound by
			// id; a null node at an index binds that classifier name to NONE.
			query = "alter type " + m_typeName + getPolicyClause() + " components (";
			
			if(ddInfoNode.getNumberOfCompClassifiers() > 0)
			{
				for(int i=0; i < ddInfoNode.getNumberOfCompClassifiers(); i++)
				{
		
					// create the components
					//
					DpsExportNode_QualifiedComponent compClassifierNode =
								ddInfoNode.getCompClassifierAtIndex(i);
					if(compClassifierNode != null)
					{
							
						if(!compClassifierNode.getIsGlobal())
						{
				
							theEngine.increaseIndentLevel();
							IDfId qualCompId = 
								theEngine.createObjectUsingNode(compClassifierNode);
							theEngine.decreaseIndentLevel();
								
							qualId = qualCompId.getId(); 
		
							IDfQualComp qualObj = (IDfQualComp)m_context.getObject(qualCompId);
	
							if(iterator > 0)
							{
								query = query + ",";
							}
							aQual = qualObj.getClassifier();
							query = query + "'" + fixEscapeCharacters(aQual, "'") + "'='" + qualId + "'";
							iterator++;
		
						}
					}
					else
					{
						String temp = ddInfoNode.getCompClassifierNameAtIndex(i);
						if(temp != null)
						{
							if(iterator > 0)
							{
								query = query + ",";
							}
							query = query + "'" + fixEscapeCharacters(temp, "'") + "'= NONE";
							iterator++;
						}
					}
				}
				query = query + ")";
				// The statement runs only if at least one component was added; with global
				// classifiers only, the alter is skipped and existing components remain.
				if(iterator > 0)
					createRunQuery(query,null);
			}
			else
			{
				// An empty classifier list drops every component of the type.
				query = "alter type " + m_typeName + getPolicyClause() + " DROP components";
				createRunQuery(query,null);
			}
			
			String valueConstraint = "";

	        // Type-level checks, audit events, life cycle and scope configs are only changed when
	        // the engine may alter dm types, or the type does not begin with dm, or it begins with
	        // dmc_.
	        if(theEngine.canCreateDmType() || !m_typeName.startsWith("dm") || m_typeName.startsWith("dmc_"))
	        {
				int numValConstraints = ddInfoNode.getNumberOfValConstraints();
				int[] constraintsEnf = ddInfoNode.getValConstraintEnf();
				int ignore = ddInfoNode.getIgnoreConstraints();
				
				for(int iter=0; iter < numValConstraints; iter++)
				{
					DpsExportNode_Expression expr = ddInfoNode.getValConstraintAtIndex(iter);
					String[] constraint = expr.getExpressionText();
					validString = "";
					if(constraint.length > 0){
						for(int k=0; k < constraint.length; k++)
						{
							validString = validString + constraint[k];
						}
						valueConstraint = valueConstraint + "ADD CHECK ('" + fixEscapeCharacters(validString, "'") + "') ";
						// constraintsEnf must have an entry for each constraint; a positive value
						// means enforced by application, zero or below means disabled.
						if(constraintsEnf[iter] > 0)
						{
							valueConstraint = valueConstraint + " ENFORCE BY APPLICATION, ";
						}
						else
							valueConstraint = valueConstraint + " DISABLE, ";
					
					}
			
				}
				// This compares references, not content; it works because valueConstraint stays
				// the same "" literal until something is appended.
				if(valueConstraint != "")
				{
					valueConstraint = valueConstraint + "SET ignore_constraints = " + ignore;
					
					// The existing checks are dropped before the new ones are added, so the node's
					// list replaces them; the trailing ", " left by each constraint is followed by
					// the SET clause.
					query = "alter type " + m_typeName + getPolicyClause() + " DROP CHECK, " + valueConstraint;
				}
				else
				{
					query = "alter type " + m_typeName + getPolicyClause() + " DROP CHECK, SET ignore_constraints = "  + ignore;
	
				}
				createRunQuery(query,null);

			if(DpsUtilities.isServerVersion52(m_context))
			{
	
				int numOfEventsAuditable = ddInfoNode.getNumberOfAuditableAppEvents();
				// With no events listed the auditable events are left untouched; the truncate-only
				// branch below cannot be reached because the buffer is filled whenever there is at
				// least one event.
				if(numOfEventsAuditable > 0)
				{
					StringBuffer tempQuery = new StringBuffer();
					for(int num=0; num < numOfEventsAuditable; num++)
					{
						String appEventName = ddInfoNode.getAuditableAppEventsAtIndex(num);
						if (tempQuery.length() > 0)
							tempQuery.append(",");
						tempQuery.append(" append auditable_appevents = '");
						tempQuery.append(DfUtil.escapeQuotedString(appEventName));
						tempQuery.append("'");
					}
					if (tempQuery.length() > 0)
					{				
						query = "Alter type " + m_typeName+ getPolicyClause() + " TRUNCATE auditable_appevents, "
													+  tempQuery.toString();
						createRunQuery(query, null);
					}
					else
					{
						query = "Alter type " + m_typeName + getPolicyClause() + " TRUNCATE auditable_appevents" ;
						createRunQuery(query, null);
					}
				}
			}

			// life-cycle.
			//
			int lifeCycle = ddInfoNode.getLifeCycle();
			String lifeCycleString = 
							DfAppInstallerUtilities.toString(lifeCycle); 
			

			// A zero life cycle is written as NULL instead of 0.
			if(lifeCycle != 0)
			{
				query = "alter type " + m_typeName + getPolicyClause() + " set life_cycle = " 
						+ lifeCycleString;
		
			}
			else
				query =	"alter type " + m_typeName + getPolicyClause() + " set life_cycle = NULL" ;
		
			//  execute the query
			createRunQuery(query,null);


			/*
			 * Register the default policy for this type with the engine.
			 */
			DpsExportNode_Policy finalNode = ddInfoNode.getDefaultPolicy();
			if(finalNode != null)
			{
				Hashtable policyTree = theEngine.getSetOfTypeNPolicy();
				// The policy is registered under the type name; a later aggrDomain for the same
				// type overwrites it.
				policyTree.put(m_typeName,finalNode);
			}

			if(DpsUtilities.isServerVersion52(m_context)){
				query = processAttributeCategory(ddInfoNode);
				if(query != null && query.length() > 0)
				{
					createRunQuery(query,null);
				}
			}
	        }
		}
		
	}
	
    /**
     * Process all of the attribute category scope configurations for the type.
     * @param ddInfoNode the dd info node with which we construct all of the 
     * 				attribute category configurations for the attribute.
     * @return the alter type statement appending new scope configs, or null if there are none.
	 * @exception DfException thrown in case of error. 
     */
	private String processAttributeCategory(DpsExportNode_DdInfo ddInfoNode) throws DfException{

		String query = null;
		Hashtable oldConfigObFinal=null;
		Hashtable configObToBeCreatedOrUpdated=null;
		StringBuffer buffer = new StringBuffer();
		
		
		//	get the type object with respect to the type name which is provided.
		IDfTypedObject typeObj = m_context.getTypeDescription(m_typeName, null, null, null);

		String scopeConfigString = typeObj.getString("i_scope_config");
		int size = 0;
		int value = 0;
		
		if(scopeConfigString != null)
		{
			try {
				value = Integer.parseInt(scopeConfigString);
			}
			catch(NumberFormatException e){}
		}
		// Existing scope configs are read only when i_scope_config parses as a positive number;
		// unparsable text is treated as zero.
		if(value > 0)
		{
			size = typeObj.getValueCount("scope_config");
		}
		if(size > 0)
		{
			//get all the attr name category objects in a hashtable
			oldConfigObFinal = new Hashtable();
			for(int counter = 0; counter < size; counter++)
			{
				String categoryName = typeObj.getRepeatingString("scope_config" ,counter);
				if(categoryName != null && categoryName.length() > 0)
				{
					IDfPersistentObject oldConfigOB = 
							m_context.getObject(getDfClientX().getId(categoryName));
					if(oldConfigOB != null)
					{
						Vector key = new Vector();
						int classSize = oldConfigOB.getValueCount("scope_class");
						
						for(int counter1 = 0 ; counter1 < classSize ; counter1++)
						{
							String className = oldConfigOB.getRepeatingString("scope_class",counter1);
							String classValue = oldConfigOB.getRepeatingString("scope_value",counter1);
							key.add(className+"."+classValue);
						}
						// Keys are vectors of "class.value" strings in stored order; lookups
						// compare them as sets, not by Hashtable equality.
						oldConfigObFinal.put(key,oldConfigOB);
					}
				}
			}
		}

		//Loop through the Scope Config objects and set the object in the docbase if
		// it is not already done. 

		int numNewAttrConfigs = ddInfoNode.getNumberOfScopeConfigObjects();

		Vector scopeClass = null;

		if(numNewAttrConfigs > 0)
		{
			configObToBeCreatedOrUpdated = new Hashtable();
			for(int count=0; count < numNewAttrConfigs; count++)
			{
				DpsExportNode_ScopeConfig newAttrConfigOB = 
									ddInfoNode.getScopeConfigObjectsAtIndex(count);
		
				if(newAttrConfigOB != null )
				{
					scopeClass = new Vector();
					for(int i=0; i< newAttrConfigOB.getNumberOfScopeClass(); i++)
					{
						String classCategory = newAttrConfigOB.getScopeClassAtIndex(i);
						String classValue = newAttrConfigOB.getScopeValueAtIndex(i);
						scopeClass.add(classCategory+"."+classValue);
					}
					// Two nodes with the same class/value list in the same order collapse to one
					// key, and the later node wins.
					configObToBeCreatedOrUpdated.put(scopeClass,newAttrConfigOB);  
				}
			}
		}

		if(configObToBeCreatedOrUpdated != null && configObToBeCreatedOrUpdated.size() > 0)
		{
			Enumeration myenum = configObToBeCreatedOrUpdated.keys();

			IDfId scopeConfigId = null;

			while(myenum.hasMoreElements())
			{
			
				Vector tempKey = (Vector)myenum.nextElement();
				DpsExportNode_ScopeConfig tempNode = (DpsExportNode_ScopeConfig)configObToBeCreatedOrUpdated.get(tempKey);

				/*
				 * For each config object to update.
				 */
				IDfPersistentObject oldObject = findKeyInExistingConfigObjects(tempKey,oldConfigObFinal);
				// A matching existing scope config is updated in place; only new ones are appended
				// to the type, so configs already on the type but absent from the node are kept.
				if(oldObject != null){
					updateScopeConfigObject(tempNode,oldObject);
				}
				else
				{
					scopeConfigId = createNewScopeConfig(tempNode);
					if(buffer.length() > 0)
						buffer.append(",");
					buffer.append(" append scope_config = '");
					buffer.append(scopeConfigId.toString());
					buffer.append("'");
				}
				scopeConfigId = null;
			}			
		}
		if(buffer.length() > 0){

			query = "alter type " + m_typeName + getPolicyClause() 
							+ buffer.toString();
		}
		return query;
	}	
	/**
     * Create a new scope config object in the docbase.
     * 
     * @param nodeOb the scope config node.
     * @return the id of the new scope config object, or null if the node is null.
	 * @exception DfException thrown in case of error. 
     */
	private IDfId createNewScopeConfig(DpsExportNode_ScopeConfig nodeOb) throws DfException{
	
		IDfId returnId = null;
		if(nodeOb != null)
		{
			IDfPersistentObject newConfigObject = m_context.newObject("dm_scope_config");
			Vector displayConfigObjects = new Vector();

			for(int k=0; k < nodeOb.getNumberOfScopeClass(); k++)
			{

				newConfigObject.appendString("scope_class", nodeOb.getScopeClassAtIndex(k));
				newConfigObject.appendString("scope_value", nodeOb.getScopeValueAtIndex(k));
			}
			for(int num=0;num < nodeOb.getNumberOfDisplayConfig(); num++)
			{
				DpsExportNode_DisplayConfig nodeOfDC = nodeOb.getDisplayConfigAtIndex(num);	
				processCreationOrUpdateOfDispalyConfig(nodeOfDC,newConfigObject,displayConfigObjects);
			}
			newConfigObject.removeAll("display_config");	 
			Enumeration myenum = displayConfigObjects.elements();
			while(myenum.hasMoreElements())
			{
				newConfigObject.appendString("display_config",((IDfId)myenum.nextElement()).toString());
			}
			newConfigObject.save();
			returnId = newConfigObject.getObjectId();
		}
		return returnId;
	}

	/**
     * Update the display configs of an existing scope config object.
     * 
     * @param nodeOb the scope config node.
     * @param oldObject the object which we have to update
	 * @exception DfException thrown in case of error. 
     */
	private void updateScopeConfigObject(DpsExportNode_ScopeConfig nodeOb,IDfPersistentObject oldObject)
																			 throws DfException{
		boolean setObject = false;
	
		int numOfDC = nodeOb.getNumberOfDisplayConfig();
		
		if(numOfDC > 0){
		
			Vector displayConfigObjects = new Vector();
			for(int k=0; k < numOfDC; k++)
			{
				DpsExportNode_DisplayConfig nodeOfDC = nodeOb.getDisplayConfigAtIndex(k);
				setObject = processCreationOrUpdateOfDispalyConfig(nodeOfDC,oldObject,displayConfigObjects);
			}
			// processCreationOrUpdateOfDispalyConfig always returns true, so whenever there is a
			// node the object's display list is rebuilt from the collected ids.
			if(setObject){
				oldObject.removeAll("display_config");	 
				Enumeration myenum = displayConfigObjects.elements();
				while(myenum.hasMoreElements())
				{
					oldObject.appendString("display_config",((IDfId)myenum.nextElement()).toString());
				}
				oldObject.save();
			}
		}
		else
		{
			// A scope config node with no display configs clears the display list of the existing
			// object.
			oldObject.removeAll("display_config");
			oldObject.save();
		}
	}
		
	/**
     * Update a matching display config object with the values of the node.
     * If there is no such object then create a new object. The id of the
     * resulting display config is added to the given vector.
     * 
     * @param nodeOfDC the display config node.
     * @param obj the containing scope config object.
     * @param displayConfigObjects collects the ids of the display configs.
     * @return always true.
	 * @exception DfException thrown in case of error. 
     */
	private boolean processCreationOrUpdateOfDispalyConfig(DpsExportNode_DisplayConfig nodeOfDC,IDfPersistentObject obj,Vector displayConfigObjects) throws DfException{
	
		String attributeSource = nodeOfDC.getAttributeSource();
		String objName = nodeOfDC.getObjectName();
		// A display config whose source is this type updates the matching one in place or creates
		// a new one; for another source, an equal parent config is reused by id, a differing one
		// is copied to this type, and with no parent the type-level one is overwritten or created.
		if(attributeSource.equals(m_typeName))
		{
			IDfPersistentObject oldDispConfigObject = getMatchingDisplayConfig(objName,attributeSource,obj);
			if(oldDispConfigObject != null)
			{
				overwriteDisplayConfig(oldDispConfigObject,nodeOfDC);
				displayConfigObjects.add(oldDispConfigObject.getObjectId());
			}
			else
			{
				IDfPersistentObject newObj = createNewDisplayConfig(nodeOfDC,nodeOfDC.getAttributeSource());
				displayConfigObjects.add(newObj.getObjectId());
			}
		}
		else
		{
			IDfPersistentObject oldDispConfigObject = findDisplayConfigFromParent(nodeOfDC.getAttributeSource()
																				,objName
																				,obj);

			// If a matching parent display config object is found. 
			if(oldDispConfigObject != null)
			{
				if(compareDisplayConfigs(nodeOfDC,oldDispConfigObject))
				{
					displayConfigObjects.add(oldDispConfigObject.getObjectId());
				}
				else
				{
					IDfPersistentObject newObj =
						createNewDisplayConfig(nodeOfDC,m_typeName);
					displayConfigObjects.add(newObj.getObjectId());
				}
			}
			else 
			{
				IDfPersistentObject oldDispConfigObjectTypeLevel = 
					getMatchingDisplayConfig(objName,m_typeName,obj);
				if(oldDispConfigObjectTypeLevel != null)
				{
					overwriteDisplayConfig(oldDispConfigObjectTypeLevel,nodeOfDC);
					displayConfigObjects.add(oldDispConfigObjectTypeLevel.getObjectId());
				}
				else
				{
					IDfPersistentObject newObj =
						createNewDisplayConfig(nodeOfDC,m_typeName);
					displayConfigObjects.add(newObj.getObjectId());
				}
			}
		}
		return true;	
	}
	
	private boolean compareDisplayConfigs(DpsExportNode_DisplayConfig newOb,IDfPersistentObject oldOb)
	   																		throws DfException{
		String newAttrNames = null;
		StringBuffer tempString = new StringBuffer();
		for(int i=0; i< newOb.getNumberOfAttributeNames(); i++)
		{
			String name = newOb.getAttributeNameAtIndex(i);
			if (tempString.length() > 0)
	           tempString.append(",");
            tempString.append(name);
		}
		newAttrNames = tempString.toString();
		String oldAttrNames = oldOb.getAllRepeatingStrings("attribute_name",null);
		// Equality is on the attribute names in order, joined by commas; display hints and
		// fixed_display are not compared.
		if(oldAttrNames.equals(newAttrNames))
			return true;
		return false;
	}
	
	private IDfPersistentObject findDisplayConfigFromParent(String newObjName_ScopeClass,
							String newObjValue_ScopeValue,IDfPersistentObject obj)
														   			throws DfException{
		IDfPersistentObject persObjectOfInterest = null;
		boolean keyFound = false;
		IDfPersistentObject oldAttrConfigOB = null;
		Vector key = new Vector();

		int objectScopeClassSize = obj.getValueCount("scope_class");
		
		for(int counter1 = 0 ; counter1 < objectScopeClassSize ; counter1++)
		{
			String className = obj.getRepeatingString("scope_class",counter1);
			String classValue = obj.getRepeatingString("scope_value",counter1);
			key.add(className+"."+classValue);
		}
		
		IDfTypedObject typeObj = m_context.getTypeDescription(newObjName_ScopeClass,null,null,null);

		int size = typeObj.getValueCount("scope_config");
		
		
		for(int counter = 0; (counter < size && !keyFound); counter++)
		{
			IDfId categoryId = typeObj.getRepeatingId("scope_config" ,counter);
			if(categoryId != null && !categoryId.isNull())
			{
				oldAttrConfigOB = 
						m_context.getObject(categoryId);
				if(oldAttrConfigOB != null)
				{
					int oldAttrSize = oldAttrConfigOB.getValueCount("scope_class");
					// A parent scope config matches only when it has the same number of
					// class/value pairs and each pair is in this object's key.
					if(oldAttrSize == key.size()){
						boolean keyFind = true;
						for(int counter1 = 0 ; (counter1 < oldAttrSize && keyFind) ; counter1++)
						{
							String className = oldAttrConfigOB.getRepeatingString("scope_class",counter1);
							String classValue = oldAttrConfigOB.getRepeatingString("scope_value",counter1);
							if(!key.contains(className+"."+classValue))
								keyFind = false;
						}
						if(keyFind)
							keyFound = true;
	
					}
				}
			}
		}
		if(keyFound)
			persObjectOfInterest = getMatchingDisplayConfig(newObjValue_ScopeValue,newObjName_ScopeClass,oldAttrConfigOB);
		return persObjectOfInterest;
	}
	
	/**
     * Create and save a new display config object from the node.
     * 
     * @param nodeOfDC the display config node.
     * @param attrSource the attribute source to set on the new object.
     * @return the new display config object.
	 * @exception DfException thrown in case of error. 
     */
	private IDfPersistentObject createNewDisplayConfig(DpsExportNode_DisplayConfig nodeOfDC,String attrSource) throws DfException{

		IDfPersistentObject returnObj = m_context.newObject("dm_display_config");
		returnObj.setString("object_name",nodeOfDC.getObjectName());
		returnObj.setString("attribute_source",attrSource);
		returnObj.setBoolean("fixed_display",nodeOfDC.isFixedDisplay());

		int numOfAttr = nodeOfDC.getNumberOfAttributeNames();
		for(int i=0; i< numOfAttr; i++){
			returnObj.appendString("attribute_name",nodeOfDC.getAttributeNameAtIndex(i));
			returnObj.appendInt("attribute_display_hint",nodeOfDC.getDisplayHintAtIndex(i));
		}
		returnObj.save();
		return returnObj;
	}
	
	
	private void overwriteDisplayConfig(IDfPersistentObject obj,DpsExportNode_DisplayConfig nodeOfDC) throws DfException{
	
		obj.removeAll("attribute_name");
		obj.removeAll("attribute_display_hint");

		obj.setBoolean("fixed_display",nodeOfDC.isFixedDisplay());

		int numOfAttr = nodeOfDC.getNumberOfAttributeNames();
		for(int i=0; i< numOfAttr; i++){
			obj.appendString("attribute_name",nodeOfDC.getAttributeNameAtIndex(i));
			obj.appendInt("attribute_display_hint",nodeOfDC.getDisplayHintAtIndex(i));
		}
		obj.save();
	}
	
	/**
     * Get the matching display config object 
     * @param dispConfigName the object name of the display config.
     * @param attributeSource the attribute source of the display config.
     * @param containingConfigObject the scope config holding the display configs.
     * @return the matching display config, or null if none is found.
	 * @exception DfException thrown in case of error. 
     */

	private IDfPersistentObject getMatchingDisplayConfig(String dispConfigName, String attributeSource,IDfPersistentObject containingConfigObject)
					  throws DfException
	{
		//  Local Variables
		
		/*
		 * Just a toggle to indicate we have found the correct object.
		 */
		boolean foundIt = false;
		/*
		 * The object that is returned.
		 */
		IDfPersistentObject foundObject = null;
		
		//  Begin
		
		//  Check to make sure it is not null.
		if(containingConfigObject != null)
		{
			//  Local Variables
			
			/*
			 * the number of elements in the display config object 
			 * that are repeating. Used to extract all of the 
			 * information from the display configs.
			 */
			int numberDisplayElements = 0;
			/*
			 * The ID of a display config object.
			 */
			IDfId displayConfigId = null;
			/*
			 * An iterator used to iterate through the containing display
			 * config objects.
			 */
			int i = 0;
			/*
			 * The configuration object which is a contained display config 
			 * object. Used to run through the different attributes of a 
			 * display config.
			 */
			IDfPersistentObject configurationPObject = null;
			
			//  Begin
			
			//  get the number of displayconfig IDs
			numberDisplayElements = containingConfigObject.getValueCount("display_config");
			//  Iterate through until we find the correct object or we run out of objects.
			while(i < numberDisplayElements && !foundIt)
			{
				displayConfigId = containingConfigObject.getRepeatingId("display_config",i);
				configurationPObject = m_context.getObject(displayConfigId);
				// compareString treats two nulls as equal, so a null name matches a stored null.
				if(compareString(configurationPObject.getString("object_name"),dispConfigName)
						&& compareString(configurationPObject.getString("attribute_source"),attributeSource))
				{
					foundIt = true;
					foundObject = configurationPObject;
				}
				i++;
			}
		}
		return foundObject;
	}
	

	private boolean compareString (String strToCompare1, String strToCompare2)
	{
		//  Local Variables
		
		/*
		 * Just a switch for whether they are equal
		 */
		boolean equal = false;
		
		//  Begin
		
		if(strToCompare1 != null)
		{
			if(strToCompare2 != null && strToCompare1.equals(strToCompare2))
			{
				equal = true;
			}
		}
		else
		{
			if(strToCompare2 == null)
			{
				equal = true;
			}
		}
		
		return equal;
	}

	/**
     * Find the existing scope config object whose set of attribute
     * categories and values matches the given keys.
     * 
     * @param keys the set of attribute categories and values to be looked for matching with existing ones.
     * @param valuesFound the existing scope config objects keyed by their categories and values.
     * @return the matching object, or null if none is found.
     */
	private IDfPersistentObject findKeyInExistingConfigObjects(Vector keys,Hashtable valuesFound){
			
			boolean keyFound = false;
			IDfPersistentObject oldAttrConfigOB = null;
			
			if(valuesFound != null && valuesFound.size() > 0)
			{
				Enumeration myenum = valuesFound.keys();
				
				while(myenum.hasMoreElements() && !keyFound)
				{
					Vector myKey = (Vector)myenum.nextElement();
					// Keys match when they have equal size and every entry of one is in the other,
					// so order is ignored; duplicates inside a key can make unequal sets match.
					if(keys.size() == myKey.size())
					{	
						boolean equalSize = true;
						Enumeration myEnumKeys = keys.elements();
						while(myEnumKeys.hasMoreElements() && equalSize)
						{
							String aKey = (String)myEnumKeys.nextElement();
							if (!myKey.contains(aKey))
									equalSize = false;
						}
						if(equalSize)
						{
							keyFound = true;
							oldAttrConfigOB = (IDfPersistentObject)valuesFound.get(myKey);
						}
					}
				}
			}
			return oldAttrConfigOB;
	}

	/**
	 * This method builds and runs the statement for the insert or update
	 * of the NLS information for the type.
	 */
	public void insertTypeLevelNLSDDInfo() 
					 throws DfException
	{		

		//  Local Variables	

		String locale = null;

		DpsExportNode_NlsDdInfo node = null;
		String[] keyNode = null;
		String sqlStmt = null;
		String commentText="";
		String helpText="";
		String labelText="";

		//  Begin

        if(!(theEngine.canCreateDmType()) && m_typeName.startsWith("dm") && !m_typeName.startsWith("dmc_"))
        {
			return;
        }

		int numNlsDdInfoNodes = m_aggrDomainNode.getNumberOfNlsDdInfos();
		for (int i=0; i< numNlsDdInfoNodes ;i++ ) 
		{
			locale=null;   // no language specified
			keyNode = m_aggrDomainNode.getNlsKey();
			// Locale keys pair up with NLS nodes by index; nodes beyond the key array are run
			// under no locale.
			if (i < keyNode.length)
			{
				locale = keyNode[i];
			}
			
			node = m_aggrDomainNode.getNlsDdInfoAtIndex(i);
			if(node != null)
			{

				commentText = node.getCommentText();
				
				commentText = fixEscapeCharacters( commentText, "'"); 
				
				helpText = node.getHelpText();
				
				helpText = fixEscapeCharacters( helpText, "'"); 

				labelText = node.getLabelText();
				
				labelText = fixEscapeCharacters( labelText, "'"); 
		

				//  build the table part of the insert/update statement
				sqlStmt = "alter type " + m_typeName + getPolicyClause() + " ";
				if(!labelText.equals("")){
					sqlStmt = sqlStmt + "set label_text = '"
									  + labelText
									  + "'";
				}
				else
					sqlStmt = sqlStmt + "set label_text = NULL";
					
				sqlStmt = sqlStmt + ", ";

				if(!helpText.equals("")){
					sqlStmt = sqlStmt + "set help_text = '"
									  + helpText
									  + "'";
				}
				else
					sqlStmt = sqlStmt + "set help_text = NULL";
					
				sqlStmt = sqlStmt + ", ";


				if(!commentText.equals("")){
					sqlStmt = sqlStmt + "set comment_text = '"
									  + commentText
									  + "'";
				}
				else
					sqlStmt = sqlStmt + "set comment_text = NULL";
					
				sqlStmt = sqlStmt + ", TRUNCATE val_constraint_msg";
				
				String[] valConstraintMsg = node.getValConstraintMsg();
				for(int iter=0; iter < valConstraintMsg.length ; iter++)
				{
					String constraintMsg = fixEscapeCharacters( valConstraintMsg[iter], "'");

					sqlStmt = sqlStmt +  ", APPEND val_constraint_msg = '" 
										 + constraintMsg
										 + "'";
				}
			
				if(DpsUtilities.isServerVersion52(m_context))
				{
					String[] mapDataString = node.getMapDataString();
					String[] mapDescription = node.getMapDescription();
					String[] mapDisplayString = node.getMapDisplayString();

					// An empty mapping list drops the type's mapping table; an entry with empty
					// data text is skipped but still gets its comma, which can yield ", ," in the
					// statement.
					if(mapDataString.length > 0){
					
						String tempStr1 = "";
										   

						sqlStmt =  sqlStmt + ", ";
						sqlStmt = sqlStmt + "MAPPING TABLE (";				

						for(int k=0;k< mapDataString.length; k++)
						{
							if(k != 0)
								sqlStmt = sqlStmt + ", ";
							// These checks compare references, so only the shared empty literal is
							// taken as empty; an empty string built elsewhere is written as a
							// value.
							if(mapDataString[k] != "")
							{
								tempStr1 = fixEscapeCharacters( mapDataString[k], "'");
								sqlStmt = sqlStmt + "VALUE" + " = " + "'" +  tempStr1 + "'";
								if(mapDisplayString[k] != ""){
									tempStr1 = fixEscapeCharacters( mapDisplayString[k], "'");
									sqlStmt = sqlStmt + " DISPLAY" + " = "
										   + "'"
										   + tempStr1
										   + "' ";
								}
								else
								{
									sqlStmt = sqlStmt + " DISPLAY = ''";
								}
	
								if(mapDescription[k] != ""){
									tempStr1 = fixEscapeCharacters( mapDescription[k], "'");

									sqlStmt = sqlStmt + " COMMENT" + " = "
										   + "'"
										   + tempStr1
										   + "' ";
								}
								else
								{
									sqlStmt = sqlStmt + " COMMENT = ''";
								}
							}
							
						}
						sqlStmt = sqlStmt + " ) ";
					}
					else
					{
						sqlStmt =  sqlStmt + ", ";
						sqlStmt = sqlStmt + "DROP MAPPING TABLE";
						
					}
				}
				createRunQuery(sqlStmt,locale);
			}
		}
	}

	/**
	 * Get the type object for this domain.
	 * If it does not exist it will make the query for the type and set
	 * the type in the attribute.
	 * 
	 * @return IDfType is the type object containing the type information.
	 * 
	 */	
	public IDfType getTypeObject()
				  throws DfException
	{
		//  Local Variables	
		
		/*
		 * The query used to get the type object.
		 */
		IDfQuery query = null;
		/*
		 * The collection used to execute the query.
		 */
		IDfCollection sessionCollection = null;
		/*
		 * The ID of the type we are trying to get.
		 */
		IDfId typeId = null;
		/*
		 * An object used to get the dm_type object.
		 */
		IDfPersistentObject tempObject = null;
		
		//  Begin
		
		if(m_typeObject == null)
		{
			//  Create the query to execute
			query = getDfClientX().getQuery();
			query.setDQL("SELECT r_object_id FROM dm_type where name = '"
							+ fixEscapeCharacters(m_typeName, "'") 
							+ "'");
			try
			{
				//  Execute the query
				sessionCollection = query.execute(m_context,IDfQuery.DF_QUERY);
				while(sessionCollection.next())
				{
					//  get the ID
					typeId = sessionCollection.getId("r_object_id");
					//  Get the type object
					tempObject = m_context.getObject(typeId);
					
					// If several rows match, the last one that fetches as a dm_type wins; the
					// result is cached and the query is not run again.
					if(tempObject.fetch("dm_type"))
					{
						m_typeObject = (IDfType)tempObject;
					}
				}
			}
			catch(DfException e)
			{
				throw e;
			}
			finally
			{
				if (sessionCollection != null)
                    sessionCollection.close();
			}
		}
		return m_typeObject;
	}

	/**
	 * Process the DD info and the NLS DD info for all 
	 * of the attributes for a type.
	 */
	public void processAllAttributesForType()
				  throws DfException
	{
		//  Local Variables

		/*
		 * The number of interesting attribute domain nodes.
		 * This may not be the size of attributes as there may be
		 * none added.
		 */
		int numberAttributes = 0;
		/*
		 * The attribute name array. It contains the name of the 
		 * corresponding domain node in the same location in the 
		 * domain node array.
		 */
		String[] attributeNameArray = null;

		//  Begin

        if(m_policyId == null)
        {
			// The dm-type guard applies only without a policy; policy overrides on dm types still
			// process attributes.
			if(!(theEngine.canCreateDmType())  &&m_typeName.startsWith("dm") && !m_typeName.startsWith("dmc_"))
			{
				return;
			}
        }
			
		if(m_aggrDomainNode != null)
		{	
			numberAttributes = m_aggrDomainNode.getNumberOfAttrDomain();
			if(numberAttributes > 0){
				attributeNameArray = m_aggrDomainNode.getAttrName();

				for(int i=0; i < numberAttributes ; i++)
				{
				
					// For each domain node get the attribute name
					// and process the attributes.
					DpsExportNode_Domain domainNode = m_aggrDomainNode.getAttrDomainAtIndex(i);
					// The attribute name array must be at least as long as the number of attribute
					// domains.
					insertAttributeOverrideInfo(domainNode,attributeNameArray[i]);
				
				}
			}
		}
	}
	
	/**
	 * This method builds and runs the statements for the insert or update
	 * of the DD and NLS DD information of an attribute of the type.
	 * 
	 * @param domainNode the domain node that would contain the DD information.
	 * @param attrName the name of the attribute.
	 */	
	public void insertAttributeOverrideInfo(DpsExportNode_Domain domainNode, String attrName) throws DfException {
		if(domainNode != null)
		{
			//  Local Variables
			
			/*
			 * The type DD information exists on the domain node. This contains the DD information
			 * that will be associated with the type
			 */
			DpsExportNode_DdInfo attDDInfoNode = null;
			/*
			 * Field used to set the forced value.
			 */
			String attrDDInfo = null;
			/*
			 * Field used to get the NLS node information.
			 */
			DpsExportNode_NlsDdInfo nlsNode = null;
			/*
			 * Field used to set the NLS DD information for the attributes.
			 */
			String nlsAttrDDInfo = null;
			/*
			 * The NLS key from the node at the current index in the for loop.
			 */
			String[] nlsKey = null;
			String locale = null;
			
			//  Begin
			
			setDataTypeForAttribute(attrName);
			
			//    Get the DD info out of the object node
			attDDInfoNode = domainNode.getDdInfo();			
			attrDDInfo = addAttributeDDInfo(attDDInfoNode,attrName);

			if(attrDDInfo != null && !attrDDInfo.equals(""))
			{
				String query = "ALTER TYPE " + m_typeName + getPolicyClause() +
                                    " MODIFY " + "\"" + attrName + "\" " + attrDDInfo;
				createRunQuery(query,null);
			}                     

			/*
			 * Each domain node has an array of different locales. If we have part of the
			 * array at the certain locale and do not have the rest, it will only have
			 * some of the information for that locale.
			 * So set everything for that row for the locale that is equal to null, then
			 * we just change a part of that column for the locales in the array which
			 * have values.
			 * Get all of the NLS domain nodes from the domain node, make sure they are	
			 * not null and get the info.
			 */
			 //  Get the number of attribute NLS nodes.
			 int n = domainNode.getNumberOfNlsDdInfos();
			 for (int j=0; j<n; j++) // Cycle the attribute NLS nodes
			 {	 
				 nlsKey = null;
				 locale = null;
						
				 nlsNode = domainNode.getNlsDdInfoAtIndex(j);
				
				 if(nlsNode != null)
				 {
					 nlsKey = domainNode.getNlsKey();		
					 if (j < nlsKey.length)
					 {
						 locale = nlsKey[j];
					 }						
					 // Get the correct value for the attribute name
					 nlsAttrDDInfo = addAttributeNLSDDInfo(nlsNode);
					 /*
					  * if the query is not null then add it to the
					  * total query.
					  */
					 if(nlsAttrDDInfo != null && !nlsAttrDDInfo.equals("( )"))
					 {
						 //  call the execute method to execute the sql
						 String query = "ALTER TYPE " + m_typeName + getPolicyClause() +
                                                            " MODIFY " + "\"" + attrName + "\" " + nlsAttrDDInfo;
						createRunQuery(query,locale);
	
					}
				 }
			 }
		 }
	}

	/**
	 * Adds more DD info into an insert statement based off of the
	 * sub nodes of the DD info node. It will only omit the 
	 * constraint values if the node is null or all of the 
	 * information is null.
	 * 
	 * @param node is the DpsExportNode_DdInfo node 
	 * containing the DD information.
	 * @param attrName the name of the attribute.
	 * @return String is the formatted insert string.
	 */	
	public String addAttributeDDInfo(DpsExportNode_DdInfo node, String attrName) throws DfException {
		if(node != null)
		{
			//  Local Variables
			
			/*
			 * An array of values to add to the sql statement
			 */
			String tempInserts = null;
			
			//  Begin
			m_placeComma = false;
			tempInserts = " (";
			
			int numDefaultValues = node.getNumberOfDefaultValues();
			
			/*
			 * Set up the array of default values. They are built from 
			 * default value functions. We need to take the text from each
			 * member of each defaultValue node to get the value.
			 */
			if(numDefaultValues > 0)
			{
				String temp = "SET DEFAULT = ";
				// Repeating attributes take a parenthesised list of defaults, single-valued ones a
				// bare value.
				if(isAttributeRepeating(attrName))
				{
					temp = temp
						   + "(";
				}
				for (int i=0 ;i<numDefaultValues ;i++ )
				{
					DpsExportNode_Expression defValNode = node.getDefaultValueAtIndex(i);
					String[] defVal = defValNode.getExpressionText();
					String expressionString = "";
					for(int j = 0; j<defVal.length; j++)
					{
						expressionString = expressionString + defVal[j];
					}
					if (i > 0)
					{
						temp = temp
							   + ",";
					}
                    
                    // Boolean defaults are rewritten: only the text "1" becomes True, anything
                    // else becomes False.
                    if(getDataTypeForCurrentAttribute().equals("boolean"))
					{
						if(expressionString.equals("1"))
						{
							expressionString = "True";
						}
						else
						{
							expressionString = "False";
						}
					}
					
					temp = temp + (convertBasedOnDataType(expressionString));
				}
				
				if(isAttributeRepeating(attrName))
				{
					temp = temp
						   + ")";
				}
				tempInserts = tempInserts + temp;
				m_placeComma = true;
				
			}	
			int[] searchOperation = node.getAllowedSearchOp();
			if(searchOperation != null && searchOperation.length > 0)
			{
				if (m_placeComma)
				{
					tempInserts = tempInserts +
							", "; 
				}
	
				tempInserts= tempInserts + "TRUNCATE allowed_search_ops,";
	
				// A zero first search operation is taken to mean none are set, and the whole list
				// is cleared; otherwise each value is set by index, e.g. {5,2} gives SET
				// allowed_search_ops[0] = 5, SET allowed_search_ops[1] = 2.
				if( searchOperation[0] != 0 )
				{
					tempInserts = tempInserts + "SET allowed_search_ops[0] = " + searchOperation[0];
		
					for( int i = 1; i < searchOperation.length ; i++ )
					{
						tempInserts = tempInserts  + ", SET allowed_search_ops[" + DfAppInstallerUtilities.toString(i) ;
						tempInserts = tempInserts 
										+ "] = " 
										+ searchOperation[i];
					}
				}
				else
				{
					tempInserts = tempInserts  +  "SET allowed_search_ops = NULL";
		
				}
	
				m_placeComma = true;
			}
			
			//make sure that both values are not null as the is_searchable field requires a value to be 
			//set.
			
			String quote = "";
	
			tempInserts = tempInserts + 
							createIntQuery("is_searchable",node.getIsSearchable());
												
			tempInserts = tempInserts + 
									createIntQuery("default_search_op",	node.getDefaultSearchOp());
	
			tempInserts = tempInserts + 
									createStringQuery("default_search_arg", node.getDefaultSearchArg());
	
						
			tempInserts = tempInserts + 
							createBooleanQuery("is_required",node.getIsRequired());
	
	
			tempInserts = tempInserts + 
									createBooleanQuery("is_hidden",node.getIsHidden());
	
			tempInserts = tempInserts + 
									createBooleanQuery("read_only",node.getReadOnly());
	
			tempInserts = tempInserts + 
									createBooleanQuery("ignore_immutable",node.getIgnoreImmutable());
	
			tempInserts = tempInserts + 
									createBooleanQuery("not_null",node.getNotNull());
	
			tempInserts = tempInserts + 
									createBooleanQuery("ignore_constraints",node.getIgnoreConstraints());
	
	
			/*
			 * Get the value for the life cycle, this is an int so it 
			 * may be just set to any value.
			 * It will not be set to 0.
			 */
												
			tempInserts = tempInserts + 
									createIntQuery("life_cycle",node.getLifeCycle());
	
			DpsExportNode_CondIdExpr condValueAssist = node.getCondValueAssist();
			if(condValueAssist != null)
			{
				Vector valueAssists = new Vector();
				int counter = condValueAssist.getNumberOfConditionObjects();
				for(int i=0;i<counter;i++)
				{
					setAssistValues(valueAssists,
								condValueAssist.getConditionObjectAtIndex(i)
								,condValueAssist.getExpressionAtIndex(i)
								,i); 
				}
	
				// The default object is stored at index counter, after all conditional entries, so
				// it is always the last element and becomes the ELSE branch.
				setAssistValues(valueAssists,
								condValueAssist.getDefaultObject()
								,null
								,counter); 
				if(valueAssists.size() > 0){
					if(m_placeComma)
						tempInserts = tempInserts +
									  ", ";
					DfvalueAssist tempVal = (DfvalueAssist)valueAssists.elementAt(0);
					quote = tempVal.getConditionString();
					quote = fixEscapeCharacters( quote, "'"); 
	
					tempInserts =
						tempInserts
						+ "VALUE ASSISTANCE IS ";
					if(valueAssists.size() > 1)
					{
						
						tempInserts = tempInserts + 
									"IF ('"
									+ quote
									+ "') ";
		
						tempInserts = tempInserts + valueAssistQuery(tempVal);
	
						// Conditions are emitted in order: element 0 becomes IF, elements 1 to
						// size-2 become ELSEIF, and the last element, the default object, follows
						// ELSE without a condition. Example: three entries give IF (c0) q0 ELSEIF
						// (c1) q1 ELSE q2.
						for(int i = 1; i < (valueAssists.size() - 1); i++)
						{
							tempVal = (DfvalueAssist)valueAssists.elementAt(i);
							quote = tempVal.getConditionString();
							quote = fixEscapeCharacters( quote, "'"); 
							tempInserts = tempInserts + 
									"ELSEIF ('"
									+ quote
									+ "') ";
		
							tempInserts = tempInserts + valueAssistQuery(tempVal); 
						
						}
					
						tempInserts = tempInserts + "ELSE ";
					}
					
					tempVal = (DfvalueAssist)valueAssists.elementAt(valueAssists.size()-1);
					tempInserts = 
						tempInserts
						+ valueAssistQuery(tempVal);
	
					m_placeComma = true;
				}
			}
			else
			{
				if(m_placeComma)
					tempInserts = tempInserts +
									", ";
				tempInserts = tempInserts + "DROP VALUE ASSISTANCE";
				m_placeComma = true;
			}
			
			// DROP CHECK is always emitted before any ADD CHECK, so the attribute's checks are
			// fully replaced by the node's list on every run; with no constraints the attribute
			// ends up with none.
			if(m_placeComma)
				tempInserts = tempInserts +
								", ";
	
			tempInserts = tempInserts + "DROP CHECK";
			m_placeComma = true;
	
			int numberOfValConstraints = node.getNumberOfValConstraints();
	
			for (int i=0 ;i<numberOfValConstraints ;i++ ) 
			{
				if(m_placeComma)
					tempInserts = tempInserts +
									", ";
	
				String validString = "";
				DpsExportNode_Expression constraintNode = node.getValConstraintAtIndex(i);
				String[] constraint = constraintNode.getExpressionText();
	
				for(int j = 0; j<constraint.length; j++)
				{
					validString = validString + constraint[j];
				}
	
				tempInserts = tempInserts + "ADD " +	"CHECK ('" + fixEscapeCharacters(validString, "'") + "') ";
	
				int[] constraintsEnforced = node.getValConstraintEnf();
	
				// constraintsEnforced must hold at least as many entries as there are constraints;
				// index i is read for each constraint.
				if(constraintsEnforced[i] == 0)
				{

					tempInserts = tempInserts + " DISABLE ";
				}
				else
				{
					tempInserts = tempInserts + " ENFORCE BY APPLICATION ";
				}
	
				m_placeComma = true;
			}
			tempInserts = tempInserts + " )";
			// With every part empty the builder still leaves " ( )", which is turned into null
			// here so the caller skips the MODIFY statement.
			if(tempInserts.equals(" ( )"))
				tempInserts = null;
			
			return tempInserts;
		}
		else
		{
			return null;
		}			
	}	
	
	/**
	 * This method gets all of the attribute level NLS information 
	 * for the attribute DD info.
	 * 
	 * @param node is the DpsExportNode_NlsDdInfo node with the attribute level
	 * information.
	 * @return String is the formatted insert table clause string.
	 */	
	public String addAttributeNLSDDInfo(DpsExportNode_NlsDdInfo node) throws DfException
	{
		if(node != null)
		{
			//  Local Variables
		
			/*
			 * The total query that needs to be built
			 */
			String tempInserts = "( ";
	
			m_placeComma = false;
	
			tempInserts = tempInserts + 
									createStringQuery("label_text",node.getLabelText());
	
			tempInserts = tempInserts + 
									createStringQuery("help_text",node.getHelpText());
			
			tempInserts = tempInserts + 
									createStringQuery("comment_text", node.getCommentText());
	
			tempInserts = tempInserts + 
									createStringQuery("category_name", node.getCategoryName());
	
			tempInserts = tempInserts + 
									createStringQuery("not_null_msg", node.getNotNullMsg());
			
			String quote = node.getFormatPattern();
			 
			quote = fixEscapeCharacters( quote, "'");
			
			if(quote != null && !quote.equals(""))
			{
				if(m_placeComma)
					tempInserts = tempInserts + 
									", ";
	
				tempInserts = tempInserts + 
								"SET format_pattern = '" + quote + "'"
								 + ","
								 + " SET format_pattern_tag = "
								 + "1";
	
				m_placeComma = true;
			}
			else
			{
				if(m_placeComma)
					tempInserts = tempInserts + 
									", ";
	
				tempInserts = tempInserts + 
								"SET format_pattern = NULL"
								 + ","
								 + " SET format_pattern_tag = "
								 + "NULL";
			
				m_placeComma = true;
			}
				
			if(m_placeComma)
				tempInserts = tempInserts + 
								", ";
			tempInserts = tempInserts + 
							"TRUNCATE val_constraint_msg";
			m_placeComma = true;
			String[] valConstraintMsg = node.getValConstraintMsg();
			String temp = "";
	
			for(int j=0;j< valConstraintMsg.length; j++)
			{
				if(j != 0)
					temp = temp + ", ";
				quote = valConstraintMsg[j];
				quote = fixEscapeCharacters( quote, "'");			
				temp = temp + "APPEND val_constraint_msg = '" + quote + "'";
			}
			if(!temp.equals("")) 
			{
				if(m_placeComma)
					tempInserts = tempInserts + 
									", ";
				// Each constraint message is appended as its own value, e.g. {"a","b"} gives
				// APPEND val_constraint_msg = 'a', APPEND val_constraint_msg = 'b'.
				tempInserts =  tempInserts + temp;
				m_placeComma = true;
			}
	
			/* 
			 * Get from the node the maps associated with the attribute NLS 
			 * information. With this information we construct the mapping
			 * table information. If no data exists then the mapping table
			 * is dropped.
			 */
			String[] attrMapDataString = node.getMapDataString();
			String[] attrMapDescription = node.getMapDescription();
			String[] attrMapDisplayString = node.getMapDisplayString();
			temp = "";
			if(attrMapDataString.length > 0){
	
				if(m_placeComma)
					tempInserts = tempInserts + 
									", ";
				tempInserts = tempInserts + "MAPPING TABLE (";				
				for(int i=0;i< attrMapDataString.length; i++)
				{
					
					if(i != 0)
						tempInserts = tempInserts + ", ";
	
					if(attrMapDataString[i] != "")
					{
						quote = attrMapDataString[i];
						
						if(!getDataTypeForCurrentAttribute().equals("char") &&
							!getDataTypeForCurrentAttribute().equals("ID"))
							quote = fixEscapeCharacters( quote, "'"); 
						
						// Mapping values are quoted by attribute type; for char and ID types
						// convertBasedOnDataType does the escaping.
						quote = convertBasedOnDataType(quote );
						tempInserts = tempInserts + "VALUE" + " = " + quote;
	
						if(attrMapDisplayString[i] != ""){
							quote = attrMapDisplayString[i];
							 
							quote = fixEscapeCharacters( quote, "'");			
	
							tempInserts = tempInserts + " DISPLAY" + " = "
												   + "'"
												   + quote
												   + "' ";
						}
						else
						{
						  tempInserts = tempInserts + " DISPLAY" + " = ''";
						}
	
						if(attrMapDescription[i] != ""){
							quote = attrMapDescription[i];
							
							quote = fixEscapeCharacters( quote, "'"); 
							
							tempInserts = tempInserts + " COMMENT = "
												   + "'"
												   + quote
												   + "' ";
						}
						else
						{
							tempInserts = tempInserts + " COMMENT = ''";
						}
	
	
					}
					
				}
				tempInserts = tempInserts + " ) ";
				m_placeComma = true;
			}
			else
			{
	
				if(m_placeComma)
					tempInserts = tempInserts + 
									", ";
				tempInserts = tempInserts + "DROP MAPPING TABLE";
			
				m_placeComma = true;
			}
			
			
			tempInserts = tempInserts + ")";
	
			return tempInserts;
		}
		else
		{
			return null;
		}					
	}
	
	public void setAssistValues(Vector valueAssists,DpsExportNode valueNode,
								   DpsExportNode_FuncExpr condition, int i)
	{		  
		if(valueNode != null)
		{
	
			String typeOfValueAssist = valueNode.getType();
	
			if(typeOfValueAssist.equals("dm_value_query"))
			{
				DpsExportNode_ValueQuery queryNode = (DpsExportNode_ValueQuery)valueNode;
				if(queryNode != null)
				{
					DfvalueAssist tempVal = new DfvalueAssist();
					tempVal.setAssistType(typeOfValueAssist);
					tempVal.setAllowCaching(queryNode.getAllowCaching());
					tempVal.setCompleteList(queryNode.getCompleteList());
					tempVal.setQueryAttribute(queryNode.getQueryAttribute());
					String[] queryStrings = queryNode.getQueryString();
					for(int k=0; k<queryStrings.length;k++)
					{
						tempVal.queryString.insertElementAt(queryStrings[k],k);
					}
					if(condition != null)
					{
						String[] expr = condition.getExpressionText();
						String condString = "";
						for(int j=0;j<expr.length;j++)
						{
							condString = condString + expr[j];
						}
						tempVal.setConditionString(condString);
					}
					// insertElementAt requires i to be no greater than the current size; since
					// callers pass consecutive indexes, a skipped (null or unknown type) node
					// earlier in the list makes a later insert throw.
					valueAssists.insertElementAt(tempVal, i);
				}
			}
			else if(typeOfValueAssist.equals("dm_value_list"))
			{
				DpsExportNode_ValueList listNode = (DpsExportNode_ValueList)valueNode;
				if(listNode != null)
				{
					DfvalueAssist tempVal = new DfvalueAssist();
					tempVal.setAssistType(typeOfValueAssist);
					String[] list = listNode.getValidValues();
					for(int k=0; k<list.length;k++)
					{
						tempVal.validValues.insertElementAt(list[k],k);
					}
					
					if(condition != null)
					{
						String[] expr = condition.getExpressionText();
						String condString = "";
						for(int j=0;j<expr.length;j++)
						{
							condString = condString + expr[j];
						}
						tempVal.setConditionString(condString);
					}
					tempVal.setCompleteList(listNode.getCompleteList());
					valueAssists.insertElementAt(tempVal, i);
				}
			}
		}
	}
	
	public String valueAssistQuery(DfvalueAssist tempVal)
	{
		String valueAssistStr = "" ;
		if(tempVal.getAssistType().equals("dm_value_query"))
		{
			if(tempVal.queryString.size() > 0){
				String tempStr = getQueryString(tempVal);
				// The query text is escaped for the enclosing single quotes; the query attribute
				// is inserted without quoting or escaping.
				valueAssistStr = "QRY" + " '" + tempStr + "' ";
			}
			if(tempVal.getQueryAttribute() != null)
			{
				valueAssistStr = valueAssistStr
								+ "QRY ATTR" + " = "
								+ tempVal.getQueryAttribute()
								+ " " ; 
			}		
			if(tempVal.isAllowCaching())
			{
				valueAssistStr = valueAssistStr
								+ "ALLOW CACHING ";
			}

			if(tempVal.isCompleteList())
			{
				valueAssistStr = valueAssistStr
								+ "IS COMPLETE ";
			}
			else
			{
				valueAssistStr = valueAssistStr
								+ "IS NOT COMPLETE ";
			}
						
		}
		else if(tempVal.getAssistType().equals("dm_value_list"))
		{
			int listSize = tempVal.validValues.size();
			if(listSize > 0)
			{
				
				valueAssistStr = valueAssistStr
								+ "LIST (";
				for(int j=0; j < listSize ; j++)
				{
					// Empty list values are skipped, but the comma test uses the index, so a
					// leading empty value gives "LIST (, x".
					if(!((String)tempVal.validValues.elementAt(j)).equals("")){
						if(j > 0)
							valueAssistStr = valueAssistStr
										+ ", ";
						valueAssistStr =
							valueAssistStr
							+ convertBasedOnDataType((String)tempVal.validValues.elementAt(j));
	
					}
				}
			
				valueAssistStr = valueAssistStr
									+ ") ";

				if(tempVal.isCompleteList())
				{
					valueAssistStr = valueAssistStr
									+ "IS COMPLETE ";
				}
				else
				{
					valueAssistStr = valueAssistStr
									+ "IS NOT COMPLETE ";
				}
	
				
			}
		}
		return valueAssistStr;
	}
	
    // get the entire query string here. 
	
	private String getQueryString(DfvalueAssist val)
	{
		StringBuffer temp = null;
		if(val.queryString != null)
		{
			int length = val.queryString.size();
			// The buffer is presized at 256 characters per piece; it grows as needed if longer.
			temp = new StringBuffer((length * 256));
			Enumeration myenum = (val.queryString).elements();
			while(myenum.hasMoreElements())
			{		
				temp.append(fixEscapeCharacters(((String)(myenum.nextElement())),"'"));
			}
		}
		if(temp != null)
			return temp.toString();
		else
			return null;
	}
	
	/**
	 * This method sets the data type name of the current attribute
	 * from the attribute's type code.
	 * 
	 * @param attrName is the name of the attribute.
	 */	 
	public void setDataTypeForAttribute(String attrName)  throws DfException
	{
		int oracleType=this.getTypeAttributeDataType(attrName);
		switch(oracleType)
		{
			case(IDfAttr.DM_BOOLEAN): 
				m_dataType = "boolean";  // the server's boolean is an int (0 or 1)
 				break;
			case(IDfAttr.DM_INTEGER): 
				m_dataType = "integer";
				break;
			case(IDfAttr.DM_STRING): 
				m_dataType = "char";
				break;
			case(IDfAttr.DM_ID):
				m_dataType = "ID";
				break;
			case(IDfAttr.DM_TIME): 
				m_dataType = "time";
				break;
			case(IDfAttr.DM_DOUBLE): 
				m_dataType = "double"; 	
				break;
			case(IDfAttr.DM_UNDEFINED):
				m_dataType = "";
				break;
			// Unknown type codes leave m_dataType as set for the previous attribute; before any
			// attribute it is null and later equals() calls on it throw.
			default:
				break;
		}
	}

	private int getTypeAttributeDataType(String attrName) throws DfException
	{ 
		Integer datatype;
		if(m_attrNameTypeTable == null)
			setUpAllAttributeInfo();
		if(m_attrNameTypeTable.containsKey(attrName))
			datatype =(Integer) m_attrNameTypeTable.get(attrName);
		else 
			return (IDfAttr.DM_UNDEFINED);
		return(datatype.intValue());
	}
	public boolean isAttributeRepeating(String attrName) throws DfException
	{ 
		Boolean value;
		if(m_attrIsRepeatingTable == null)
			setUpAllAttributeInfo();
		if(m_attrIsRepeatingTable.containsKey(attrName))
			value =(Boolean) m_attrIsRepeatingTable.get(attrName);
		else 
			return (false);
		return(value.booleanValue());
	}
	/*
	 * Query the attributes of the type and fill the tables of
	 * attribute name vs. type code and attribute name vs. repeating flag.
	 * A failing query leaves the tables as far as they were filled.
	 */
	public void setUpAllAttributeInfo() throws DfException
	{
    	// The tables are filled only once per instance; after a failed query they stay partly
    	// filled and are not queried again, so missing attributes count as undefined and
    	// single-valued.
    	if (m_attrNameTypeTable != null || m_attrIsRepeatingTable != null)
			return;
		m_attrNameTypeTable = new Hashtable();
		m_attrIsRepeatingTable = new Hashtable();
	  	IDfQuery attrQuery = getDfClientX().getQuery();
		attrQuery.setDQL("SELECT attr_name,attr_type,attr_repeating FROM dm_type WHERE name = '"
									+ fixEscapeCharacters(m_typeName, "'") 
									+ "'");

		IDfCollection entityCol = null;
		try
		{
			entityCol = attrQuery.execute(m_context, IDfQuery.DF_QUERY);
			while(entityCol.next())
			{		
				// Each row describes one attribute, so index 0 of each repeating column is read.
				String attrName = entityCol.getRepeatingString("attr_name",0);
				int attrType = entityCol.getRepeatingInt("attr_type", 0);
				boolean attrIsrepeating = entityCol.getRepeatingBoolean("attr_repeating",0);
				m_attrNameTypeTable.put(attrName,new Integer(attrType));	
				m_attrIsRepeatingTable.put(attrName,new Boolean(attrIsrepeating));
			}
		}
		catch(DfException e)
		{
			// ignored, the tables keep what was read so far
		}
		finally
		{
			if (entityCol != null)
				entityCol.close();
		}
	}

	/**
	 * This method gets the data type name of the current attribute
	 * being processed.
	 * 
	 * @return String is the data type name of the current attribute.
	 */	
	public String getDataTypeForCurrentAttribute()
	{
		return m_dataType;
	}
	/**
	 * This method converts any values to be putting into the query
	 * based on the datatype of the attribute. If the datatype is character
	 * or ID then single quotes are escaped and placed around the value.
	 * Time values are wrapped in a date function; other values are
	 * not touched.
	 * 
	 * @return String is the formatted string with the correct 'single quote';
	 */	
	public String convertBasedOnDataType(String value)
	{

		String tString = "";

		// Quoting depends on m_dataType, which setDataTypeForAttribute sets for the attribute
		// being processed; it must be called first or the previous attribute's type is used.
		if(getDataTypeForCurrentAttribute().equals("char") ||
			getDataTypeForCurrentAttribute().equals("ID") )
		{
			value = fixEscapeCharacters( value, "'");

			tString = "'" + value + "'";

		}
		else 
		{
			if(getDataTypeForCurrentAttribute().equals("time"))  
				tString = "date(" + "'" + value + "')";
			else
				tString = value;
		}
		return tString;
	}
	/**
	 * This method runs a statement building method that formats the statement
	 * to create and/or update a string relating to a part of the type.
	 * 
	 * @param columnNameInTable is the string name of the column being 
	 * inserted into the DocBase.
	 * @param value is the string value of the value being stored
	 * into the column of the docbase.
	 * @return String is the value that will be added to the SQL table.
	 */	
	public String createStringQuery(String columnNameInTable,String value)
	{
		String returnValue = "";
		
		// An empty string clears the column to NULL instead of storing ''. A null value throws
		// here, so callers must pass non-null text.
		if(!value.equals(""))
		{

			// m_placeComma carries across calls within one builder run and is reset at the start
			// of addAttributeDDInfo and addAttributeNLSDDInfo, so those two must not be
			// interleaved.
			if(m_placeComma)
				returnValue = returnValue + 
								", ";
			value = fixEscapeCharacters( value, "'");

			returnValue = returnValue + "SET " + columnNameInTable 
								 + " = " 
								 + "'" 
								 + value
								 + "'";
			m_placeComma = true;

		}
		else
		{
			if(m_placeComma)
				returnValue = returnValue + 
								", ";
			returnValue = returnValue + "SET " + columnNameInTable 
								 + " = " 
								 + "NULL";
			m_placeComma = true;
		}
		return returnValue;
	}
	
	/**
	 * This method runs a statement building method that formats the statement
	 * to create and/or update a part of the type.
	 * 
	 * @param columnNameInTable is the string name of the column being 
	 * inserted into the DocBase.
	 * @param value is the int value of the value being stored into the column
	 * of the docbase.
	 * @return String is the value that will be added to the SQL table.
	 */	
	public String createIntQuery(String columnNameInTable,int value)
	{	
	
	  	String returnValue = "";
		String valueString = DfAppInstallerUtilities.toString(value); 
		if(!valueString.equals("0") && !valueString.equals(""))
		{
			if(m_placeComma)
				returnValue = returnValue + 
								", ";
			returnValue = returnValue + "SET " + columnNameInTable 
								 + " = " 
								 + valueString;
			m_placeComma = true;
		}
		else
		{
			if(m_placeComma)
				returnValue = returnValue + 
								", ";
			// For is_searchable a zero is written as 0 since the field requires a value; for every
			// other column zero means NULL.
			if(valueString.equals("0") && columnNameInTable.equals("is_searchable"))
			{
				returnValue = returnValue + "SET " + columnNameInTable 
									 + " = " 
									 + valueString;
			}
			else
				returnValue = returnValue + "SET " + columnNameInTable 
								 + " = " 
								 + "NULL";
			
			m_placeComma = true;
		}
		
		return returnValue;
	}
	
	/**
	 * This method runs a statement building method that formats the statement
	 * to create and/or update a part of the type.
	 * 
	 * @param columnNameInTable is the string name of the column being 
	 * inserted into the DocBase.
	 * @param value is the int value of the value being stored into the column
	 * of the docbase. This value will be checked for the value
	 * of a boolean and if it is not the TRUE or FALSE value
	 * then the NULL value will be inserted for it since it has no
	 * default.
	 * @return String is the value that will be added to the SQL table.
	 */	
	public String createBooleanQuery(String columnNameInTable, int value)
	{
	  	String returnValue = "";
		// Only 0 and 1 are written as values; any other number, e.g. -1, clears the column to
		// NULL.
		if(value == 0 || value == 1)
		{
			if(m_placeComma)
				returnValue = returnValue + 
								", ";
			returnValue = returnValue + "SET " + columnNameInTable 
								 + " = " 
								 + DfAppInstallerUtilities.toString(value);
			m_placeComma = true;
		}
		else
		{
			if(m_placeComma)
				returnValue = returnValue + 
								", ";
	  		returnValue = returnValue + "SET " + columnNameInTable 
								 + " = " 
								 + "NULL";
			m_placeComma = true;
		}
		return returnValue;
	}
	/**
	 * This method takes the formatted query and the locale,
	 * then executes the query in the DocBase.
	 * 
	 * @param query is the SQL query that will be executed in the 
	 * docbase.
	 */	
	public void createRunQuery(String query,String locale)
           throws DfException
    {
		boolean localeFound = false; 
		String setLocale = null; 
        String tempString = null;
		IDfTypedObject docbaseMap = m_context.getSessionConfig();
		// get the original locale to put it back at the end of executing the query. 
		String originalLocale = docbaseMap.getString("session_locale");
		if(locale != null)
		{
			if(theEngine.isLocaleAvailable(locale))
			{
				setLocale = locale;
			}
			else
			{
				localeFound = true;
                if(m_warningLogged == null)
                    m_warningLogged = new Vector(); // init this vector as we have not used it yet.
                // If we have not yet told the user about this being a locale before then tell them
                if(!m_warningLogged.contains(locale))
                {
                    tempString = DpsUtilities.getDocAppBundleString(4291,locale,m_typeName,null);
                    theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + tempString + "</FONT></P>");
                    m_warningLogged.add(locale);

                    theEngine.displayLocaleWarning();
                }
			}
		}
		else
		{
			// With no locale given, the statement runs under the current session locale unless the
			// engine does not support it, in which case the engine default is used for this
			// statement only.
			if(!theEngine.isLocaleAvailable(originalLocale))
				setLocale = theEngine.getDefaultLocale();	
		}
		// An empty setLocale is treated like null, so the session locale is neither changed nor
		// restored.
		if(setLocale != null && setLocale.length() > 0)
		    docbaseMap.setString("session_locale",setLocale);

    	// When the requested locale is not available, the statement is skipped entirely rather
    	// than run under another locale; the warning for that locale is shown only once per
    	// instance, tracked in m_warningLogged.
    	if(!localeFound)
			DfAppInstallerUtilities.runQuery(query, m_context);

		if(setLocale != null && setLocale.length() > 0)
			docbaseMap.setString("session_locale"	,originalLocale);	

    	return;

	}

	//  The class which contains the information necessary for a valueassist node.
	class DfvalueAssist
	{
		//  member variables.
		private String queryAttribute = null;
		private boolean allowCaching = false;
		private boolean completeList = false;
		private String assistType = null;
		private String conditionString = null; 
		public Vector queryString = null;
		public Vector validValues = null;
		
		public void init()
		{
			queryString = new Vector();
			validValues = new Vector();
		}
		
		public DfvalueAssist()
		{
			init();
		}
		
		public String getQueryAttribute()
			{ return queryAttribute;}
		public boolean isAllowCaching()
			{ return allowCaching;}
		public boolean isCompleteList()
			{ return completeList;}
		public String getAssistType()
			{ return assistType;}
	
		public String getConditionString()
			{ return conditionString;}

		public void setQueryAttribute(String queryAttr)
			{ queryAttribute = queryAttr;}
		public void setAllowCaching(boolean bool)
			{ allowCaching = bool;}
		public void setCompleteList(boolean bool)
			{completeList = bool;}

		public void setAssistType(String assistType)
			{this.assistType = assistType;}

		public void setConditionString(String condString)
			{conditionString = condString;}
	}

	//  class used to maintain the mapping between string keys and NLS DD info nodes.
	class DfNlsInfo
	{
		private DpsExportNode_NlsDdInfo nlsDDInfo = null;
		private String nlsKey = null;
		
		public DfNlsInfo(DpsExportNode_NlsDdInfo node,String key)
		{
			nlsDDInfo = node;
			nlsKey = key;
		}
		
		public DpsExportNode_NlsDdInfo getNLSDDInfoNode()
							{return nlsDDInfo;}
		public String getNLSKey()
							{return nlsKey;}
	}	
}
