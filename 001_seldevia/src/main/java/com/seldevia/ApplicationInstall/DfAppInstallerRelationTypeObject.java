package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_RelationType;
import com.seldevia.ApplicationManager.DpsExportNode_Type;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelationType;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * Installer step for one exported dm_relation_type: finds an existing type by name, checks that
 * its parent and child types are available, and then creates or updates it.
 */
public class DfAppInstallerRelationTypeObject extends DfAppInstallerObject
{
	public IDfRelationType m_dfRelationTypeObj = null;
	public DpsExportNode_RelationType m_theNode;

	@Override
	public void init()
	{
		m_type = "dm_relation_type";
		m_object_new = false;
	}

	/************************************************************************
	* public DfAppInstallerRelationTypeObject (String                        fileName,
	*                                       DpsExportNode_RelationType  node,
	*                                       IDfSession                 context,
	*                                       IDfApplication             appObj)
	*
	* Description   : Constructor to perform the following:
	*                 1) Initialize the member variables; 
	*                 2) Store the DpsExportNode_RelationType
	*                    object and IDfApplication object
	*
	* Arguments     : fileName, the name of the object.
	*				  node, the DpsExportNode_RelationType object which
	*				 contains all the information needed to construct
	*				 a DocumentumApplication object.
	*				  context, the session object.
	*				  appObj, the application object.
	*
	* Return value  : None
	*
	************************************************************************/

	public DfAppInstallerRelationTypeObject(String                      name,
											DpsExportNode_RelationType  node,
											IDfSession                 context,
											IDfApplication             appObj)
		throws DfException
	{
		// Initialize the member variables and store the
		// object.
		init();
		// m_name is used as the relation_name in the existence queries, so it must be the relation
		// type's name.
		m_name = name;
		m_dfRelationTypeObj = null;
		m_dfApp = appObj;
		m_context = context;
		loadFromExternalApp(node);
	}


	/************************************************************************
	* public IDfAppRef verifyObject()
	*
	* Description   : This function performs the following:
	*                 1) Look up an existing relation type with the same name;
	*                 2) Check that the parent and child types are available.
	*
	* Arguments     : None.
	*
	* Return Value  : The result of checkObjectExistsInApp().
	*                    
	************************************************************************/

	public IDfAppRef verifyObject() throws DfException
	{
		IDfId              dfId;
		IDfCollection      dfColl = null;
		IDfQuery           dfQuery = null;

		m_object_new = true;

		try
		{
			dfQuery = getDfClientX().getQuery();

			String queryStr = "";
			queryStr = "SELECT relation_name,r_object_id FROM dm_relation_type WHERE relation_name = '";
			queryStr += escapeDqlLiteral(m_name) + "'" ;
			dfQuery.setDQL(queryStr);

			// Both existence queries call execute with query type 1, whereas the relation
			// installer uses 0.
			dfColl = dfQuery.execute(m_context, 1);
			m_object_new = true;
			if (null != dfColl && dfColl.next())
			{
				// a relation type with this name already exists
				dfId = dfColl.getId("r_object_id");
				m_dfRelationTypeObj  = (IDfRelationType)m_context.getObject(dfId);
				m_actualObjID = dfId;
				// A type with this name already exists, so install() updates it instead of
				// creating a new one.
				m_object_new = false;
			}
		}
		finally
		{
			if (null != dfColl)
				dfColl.close();
		}

		// now test if the parent and child of this relation type object
		// may possibly be installed later.
		DfSetOfPreviouslyVisitedNodes setOfNodes = theEngine.getSetOfPreviouslyVisitedNodes();
		DpsExportNode_RelationType exportedRelationTypeNode = m_theNode;

		DpsExportNode_Type parentNode = exportedRelationTypeNode.getParentType();
		DpsExportNode_Type childNode = exportedRelationTypeNode.getChildType();

		// An exported parent type that has not yet been visited gets -5. install() runs only when
		// m_verification is 0, so this postpones the relation type.
		if( null != parentNode )
		{
			if( null == setOfNodes.getDfInstallerNode_searchByDpsExportNode(parentNode) )
			{
				m_verification = -5;
				m_object_new = false;
			}
		}
		else
		{
			// since parent type node is null, get the parent type name
			// to see whether it is built-in or already in the repository
			String parentName = exportedRelationTypeNode.getNameOfParentType();
			// Without an exported node, a parent type name that is empty, starts with "dm", or
			// already exists in the repository is accepted. Any other name gets -5.
			if(parentName != null && !parentName.equals("") && !parentName.startsWith("dm", 0)
				&& null == DfAppInstallerUtilities.getTypeObject(m_context, parentName))
			{
				m_verification = -5;
				m_object_new  = false;
			}
		}
		if( null != childNode )
		{
			if( null == setOfNodes.getDfInstallerNode_searchByDpsExportNode(childNode) )
			{
				m_verification = -5;
				m_object_new = false;
			}
		}
		else
		{
			// since child type node is null, get the child type name
			// to see whether it is built-in or already in the repository
			String childName = exportedRelationTypeNode.getNameOfChildType();
			// The child type name is checked by the same rule as the parent.
			if(childName != null && !childName.equals("") && !childName.startsWith("dm", 0)
				&& null == DfAppInstallerUtilities.getTypeObject(m_context, childName))
			{
				m_verification = -5;
				m_object_new = false;
			}
		}

		// checkObjectExistsInApp repeats the name query and can clear m_object_new again. That
		// includes a postponed type, whose flag is already false. It always returns null.
		return checkObjectExistsInApp();
	}

	public void createNewObject()  throws DfException,DfApplicationStateException
	{
		// create a relation type object.
		String  typeCreationType = m_theNode.getCreationType();
		IDfRelationType relationTypeObj = (IDfRelationType) m_context.newObject(typeCreationType);
		m_actualObjID = relationTypeObj.getObjectId();
		m_actualObjID.getId();

		m_dfRelationTypeObj = relationTypeObj;
		m_object_new = true;

		insertObjectData();
	}

	public void insertObjectData() throws DfException
	{
		// now, set attribute value
		if (!m_theNode.getRelationName().startsWith("DM_"))
		{
			m_dfRelationTypeObj.setRelationName(m_theNode.getRelationName());
		}
		m_dfRelationTypeObj.setChildType(m_theNode.getNameOfChildType());
		m_dfRelationTypeObj.setParentType(m_theNode.getNameOfParentType());
		m_dfRelationTypeObj.setDescription(m_theNode.getDescription());
		m_dfRelationTypeObj.setSecurityType(m_theNode.getSecurityType());
		m_dfRelationTypeObj.setInt("direction_kind", m_theNode.getDirectionKind());
		m_dfRelationTypeObj.setInt("integrity_kind", m_theNode.getIntegrityKind());
		String[] valueList  = m_theNode.getChildParentLabel();
		// Repeating values are written by index from 0. Extra values already stored at higher
		// indexes on an existing object are not removed.
		for (int i = 0; i < valueList.length; i++)
		{
			m_dfRelationTypeObj.setRepeatingString("child_parent_label",i,valueList[i]);
		}
		valueList  = m_theNode.getParentChildLabel();
		for (int i = 0; i < valueList.length; i++)
		{
			m_dfRelationTypeObj.setRepeatingString("parent_child_label",i,valueList[i]);
		}
		// the attributes of the subtype should be parsed now.
		setSubtypeAttributes(m_theNode.getSetOfAttributes(), m_dfRelationTypeObj);
	}

	/************************************************************************
	* public void install(IDfAppRef objRef)
	*
	* Description   : This function will perform the following:
	*                 1) Checks to see whether this relation type was verified
	*                    and not yet installed;
	*                 2) Determine to create or update the object;
	*                 3) Store the data to database.
	*
	* Arguments     : objRef, the application reference object.
	*
	* Return value  : None.
	*
	************************************************************************/

	public void install(IDfAppRef objRef) throws 
		DfException, DfApplicationStateException
	{
		// Installs only a type that passed verification (0) and has not been visited yet.
		// Afterwards it sets -4, which blocks a second install.
		if ((m_verification == 0) &&
			  (theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(m_theNode) == null))
		{
			if (isObjectNew())
			{
				createNewObject();
				m_dfRelationTypeObj.save();
				// add the object to the application
				if( isObjectInDocApp(m_theNode))
				{
					m_dfApp.addObjectById(getObjectId());
				}
			}
			else
			{
				// Upgrade option 2 leaves an existing type unchanged, but it is still added to the
				// application.
				int uo = m_theNode.getUpgradeOption();
				// upgrade option 2 leaves the existing object untouched
				if (uo != 2)
				{
					if (objRef!= null)
					{
						// Checkout reloads m_dfRelationTypeObj from the reference, so
						// insertObjectData writes onto that copy and checkin saves it.
						checkout(objRef); // object id filled in.
						insertObjectData();
						checkin(objRef);
					}
					else
					{
						// With no reference, the existing object loaded by verifyObject is updated
						// and saved directly.
						insertObjectData();
						m_dfRelationTypeObj.save();
					}
				}
				// add the object to the application
				if( isObjectInDocApp(m_theNode))
				{
					m_dfApp.addObjectById(getObjectId());
				}

			}
			m_verification = -4;
		}
	}

	/************************************************************************
	* public void checkin(IDfAppRef objRef)
	*
	* Description   : This function will check the object in.
	*
	* Arguments     : objRef, the application reference object.
	*
	* Return value  : None
	*
	************************************************************************/

	public void checkin(IDfAppRef objRef) throws DfException,
		DfApplicationStateException
	{
		IDfAppRef     resObjRef;
		IDfId          res;
		m_actualObjID.getId();

		// A new type has already been saved by install(), so this only re-points and checks in the
		// reference for an existing type.
		if ( ! isObjectNew() && (null != objRef) )
		{
			m_dfApp.removeObjectReference(objRef);
			// Save the relation type and point the application reference at it.
			m_dfRelationTypeObj.save();
			objRef.setApplicationObjectId(m_actualObjID);
			res = objRef.checkin(false, "");
			resObjRef = (IDfAppRef)m_context.getObject(res);
		}
	}

	/************************************************************************
	* public void checkout(IDfAppRef objRef)
	*
	* Description   : This function will check out given object.
	*
	* Arguments     : objRef, the application reference object to be checked out.
	*
	* Return value  : None
	*
	************************************************************************/

	public void checkout(IDfAppRef objRef)  throws DfException
	{
		if( null != objRef )
		{
			objRef.checkout();
			m_isCheckedOut = true;
			IDfId obj_id = objRef.getApplicationObjectId();
			obj_id.getId();

			m_dfRelationTypeObj  = (IDfRelationType)m_context.getObject(obj_id);

			m_actualObjID = obj_id;
		}
	}

	/************************************************************************
	* public void cancelCheckout(IDfAppRef objRef)
	*
	* Description   : This function will cancel the checkout.
	*
	* Arguments     : objRef, the application reference object to be cancelled
	*                 from check out.
	*
	* Return value  : None
	*
	************************************************************************/

	public void cancelCheckout(IDfAppRef objRef) throws DfException
	{
		// objRef must be non-null; unlike checkout, there is no null check here.
		objRef.cancelCheckout();
		m_isCheckedOut = false;
	}

	private void loadFromExternalApp(DpsExportNode_RelationType relationTypeNode)
	{
		m_theNode = relationTypeNode;
	}


	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		IDfAppRef                 appRefObj = null;
		IDfCollection               dfColl = null;
		IDfQuery                  dfQuery = null;

		try
		{
			dfQuery = getDfClientX().getQuery();
			String queryStr  = "";
			queryStr = "SELECT relation_name,r_object_id FROM dm_relation_type WHERE relation_name = '";
			queryStr += escapeDqlLiteral(m_name) + "'" ;
			dfQuery.setDQL(queryStr);
			dfColl = dfQuery.execute(m_context, 1);
			if (null != dfColl && dfColl.next())
			{
				// a relation type with this name already exists
				m_object_new = false;
			}
		}
		finally
		{
			if (null != dfColl)
				dfColl.close();
		}

		return appRefObj;
	}

	// Doubles single quotes so the value can be placed inside a DQL string literal
	private static String escapeDqlLiteral(String value)
	{
		// Example: it's becomes it''s.
		return (value == null) ? null : value.replace("'", "''");
	}
};
