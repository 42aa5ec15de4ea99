package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Relation;
import com.seldevia.ApplicationManager.DpsExportNode_RelationType;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

/**
 * Installer step for one exported dm_relation: resolves its parent and child objects, installs its
 * relation type, then reuses a matching relation or creates a new one.
 */
public class DfAppInstallerRelationObject extends DfAppInstallerObject
{
	public IDfRelation m_dfRelationObj = null;
	public DpsExportNode_Relation m_theNode;

	@Override
	public void init()
	{
		m_type = new String("dm_relation");
		m_object_new = false;
	}

	/************************************************************************
	* public DfAppInstallerRelationObject(DpsExportNode_Relation  node,
	*                                 IDfSession            context,
	*                                 IDfApplication        appObj)
	*
	* Description   : Constructor to perform the following:
	*                 1) Initialize the member variables; 
	*                 2) Store the DpsExportNode_Relation
	*                    object and IDfApplication object
	*
	* Arguments     : node, the DpsExportNode_Relation object which
	*				 contains all the information needed to construct
	*				 a DocumentumApplication object.
	*				  context, the session object.
	*				  appObj, the application object.
	*
	* Return value  : None
	*
	************************************************************************/

	public DfAppInstallerRelationObject(DpsExportNode_Relation  node,
									IDfSession            context,
									IDfApplication        appObj)
	{
		// Initialize the member variables and store the
		// object.
		init();
		m_dfRelationObj = null;
		m_dfApp = appObj;
		m_context = context;
		loadFromExternalApp(node);
		// Replaces the "dm_relation" default set in init() with the node's own type, so the node
		// must not be null here.
		m_type = m_theNode.getType();
	}


	public IDfAppRef verifyObject() throws DfException
	{
		// relations are always treated as new objects;
		// no application reference is returned
		IDfAppRef   appRefObj = null;

		// Both lookups below have their results discarded; the method always marks the relation as
		// new and returns null.
		DfSetOfPreviouslyVisitedNodes setOfNodes = theEngine.getSetOfPreviouslyVisitedNodes();
		DpsExportNode_Relation exportedRelationNode = m_theNode;

		DpsExportNode parentExportedNode = exportedRelationNode.getParentNode();
		DpsExportNode childExportedNode  = exportedRelationNode.getChildNode();

		setOfNodes.getDfInstallerNode_searchByDpsExportNode(parentExportedNode);
		setOfNodes.getDfInstallerNode_searchByDpsExportNode(childExportedNode);

		m_object_new = true;

		return appRefObj;
	}

	/************************************************************************
	* public void install()
	*
	* Description   : This function performs the following:
	*                 1) Resolve (or create) the parent and child objects;
	*                 2) Install the relation type, if any;
	*                 3) Reuse a matching relation or create a new one.
	*
	* Arguments     : None
	*
	* Return value  : None
	*
	************************************************************************/

	public void install() throws DfException, DfDocAppException
	{
		IDfId parentId = null;
		IDfId childId  = null;
		DfSetOfPreviouslyVisitedNodes setOfNodes =
						theEngine.getSetOfPreviouslyVisitedNodes();
		IDfCollection                        dfColl = null;
		IDfQuery                             dfQuery = null;


		DpsExportNode_Relation exportedRelationNode = m_theNode;


		// get the parent object id
		DpsExportNode parentExportedNode = exportedRelationNode.getParentNode();
		if( null != parentExportedNode )
		{
			// The parent id is resolved in order: already visited, then currently installing, then
			// created now, so the relation never points at an object that is not yet installed.
			parentId = setOfNodes.getDfInstallerNode_searchByDpsExportNode(parentExportedNode);
			if( null == parentId )
			{
				// get the Id from the InstallingNodeDs
				parentId = theEngine.getInstallingNodeId(parentExportedNode);
				if( null == parentId )
				{
					// there is not yet such an Id
					// before completing this relation creation,
					// create this parent node first
					parentId = theEngine.createObjectUsingNode(parentExportedNode);
				}
			}
		}

		// Read before the ids are resolved; a non-empty label later swaps the child id for its
		// chronicle id.
		String childVersionLabel = exportedRelationNode.getChildVersionLabel();
		
		// get the child object id
		DpsExportNode childExportedNode = exportedRelationNode.getChildNode();
		if( null != childExportedNode )
		{
			// The child id is resolved in the same order as the parent: visited, then installing,
			// then created now.
			childId = setOfNodes.getDfInstallerNode_searchByDpsExportNode(childExportedNode);
			if( null == childId )
			{
				// get the Id from the InstallingNodeDs
				childId = theEngine.getInstallingNodeId(childExportedNode);
				if( null == childId )
				{
					// there is not yet such an Id
					// before completing this relation creation,
					// create this child node first
					childId = theEngine.createObjectUsingNode(childExportedNode);
				}
			}
		}

		// Which ids may be missing depends on the creation type or relation name. A workflow
		// package schema accepts both missing; dm_act_priority_module and a process correlation
		// set accept a missing child; any other relation is skipped if either id is null.
		if (exportedRelationNode.getCreationType().equals("dmc_wf_package_schema"))
		{
			// Workflow is still imported, even if Parentid and or childid is missing
			if (null == parentId)
			{
				// A missing id is filled with the all-zero id so that the query and setters below
				// still receive an id.
				parentId = new DfId("0000000000000000");
			}
			if (null == childId)
			{
				childId = new DfId("0000000000000000");
			}
		}
		else
		if( exportedRelationNode.getRelationName().equals("dm_act_priority_module"))
		{
			if( null == childId )
			{
				childId = new DfId("0000000000000000");
			}
		}
		else if((exportedRelationNode.getCreationType().equals("dmc_process_correlation_set")))
		{
			// A correlation set with no parent is skipped entirely; m_actualObjID is set to null
			// to show that nothing was installed.
			if (null == parentId)
			{
				m_actualObjID = null;
				return;
			}
			else
			if (null == childId)
			{
				childId = new DfId("0000000000000000");
			}
		}
		else
		{
			// Every other relation needs both ends; without them the method returns with no object
			// and no change to m_verification.
			if((null == parentId) || (null == childId))
			{
				m_actualObjID = null;
				return;
			}
		}

		// Runs only when the label is non-empty. If the query returns no row, the resolved object
		// id stays in place.
		if (childVersionLabel!=null)
		{
			if(!childVersionLabel.equals(""))
			{
				// a versioned child is referenced by its chronicle id
				dfQuery = getDfClientX().getQuery();
				String  queryStr = "";
				queryStr = "SELECT i_chronicle_id FROM dm_sysobject where r_object_id = '";
				queryStr += childId + "'";
				dfQuery.setDQL(queryStr);
				try
				{
					dfColl = dfQuery.execute(m_context, 0);
					if (dfColl.next())
					{
						// A relation to a versioned child stores the chronicle id, so it keeps
						// pointing at the version tree instead of one specific version.
						childId = dfColl.getId("i_chronicle_id");
					}
				}
				finally
				{
					if (null != dfColl)
						dfColl.close();
				}
			}
		}

		// get the name of the relation type and install it
		String relationName = null;
		DpsExportNode relationTypeExportedNode = exportedRelationNode.getRelationType();
		// If the relation type is already in the application state, the exception is swallowed and
		// installation continues with the name already read.
		try
		{
			if( null != relationTypeExportedNode )
			{
				relationName = ((DpsExportNode_RelationType)relationTypeExportedNode).getRelationName();
				
				// The relation type is installed one indent level deeper for logging. If
				// createObjectUsingNode throws, decreaseIndentLevel is skipped.
				theEngine.increaseIndentLevel();
				theEngine.createObjectUsingNode(relationTypeExportedNode);
				theEngine.decreaseIndentLevel();
			}
		}
		catch( DfApplicationStateException dfAppStateExObj )
		{
			// catch exception, but ignore
		}

		// look for an existing relation with the same attributes
		int    orderNo;
		String desc;
		boolean  permanentLink;

		orderNo = exportedRelationNode.getOrderNo();
		desc = exportedRelationNode.getDescription();
		permanentLink = exportedRelationNode.isPermanentLink();

		// A relation that matches on parent, child, name, label, description, permanent-link flag
		// and order number is reused rather than duplicated.
		IDfId relationObjId = findRelationObjectId(parentId, childId, relationName,
			childVersionLabel,desc,permanentLink,orderNo);
		

		if ( null == relationObjId )
		{
			// create a relation object
			String  relationCreationType = exportedRelationNode.getCreationType();

			m_dfRelationObj  = (IDfRelation) m_context.newObject(relationCreationType);
			m_actualObjID = m_dfRelationObj.getObjectId();

			// Whichever branch runs, m_verification ends at -4, the same value the relation type
			// installer sets once it finishes.
			m_dfRelationObj.setParentId(parentId);

			// this is the special case
			setChildId(m_dfRelationObj, childId);

			if((null != relationName) && !relationName.equals("") )
			{
				// only need to set the relation name if
				// it is not an Empty string
				m_dfRelationObj.setRelationName(relationName);
			}

			m_dfRelationObj.setOrderNumber(orderNo);

			m_dfRelationObj.setChildLabel(childVersionLabel);
			m_dfRelationObj.setDescription(desc);
			m_dfRelationObj.setPermanentLink(permanentLink);

			setSubtypeAttributes(exportedRelationNode.getSetOfAttributes(), m_dfRelationObj);

			m_dfRelationObj.save();
			m_verification = -4;
		}
		else
		{
			m_actualObjID = relationObjId;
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

	public void checkin(IDfAppRef objRef)
	throws DfException, DfApplicationStateException
	{
		IDfAppRef     resObjRef;
		IDfId          res;
		// Throws NullPointerException when install() left m_actualObjID null, before objRef is
		// checked.
		m_actualObjID.getId();

		// A relation is normally marked new by verifyObject, so this branch runs only when
		// checkObjectExistsInApp has cleared m_object_new.
		if ( ! isObjectNew() && (null != objRef) )
		{
			m_dfApp.removeObjectReference(objRef);
			// Save the relation and point the application reference at it.
			m_dfRelationObj.save();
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

			// After checkout, the relation and the actual id are reloaded from the id stored in
			// the reference, replacing any earlier values.
			m_dfRelationObj  = (IDfRelation)m_context.getObject(obj_id);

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

	private void loadFromExternalApp(DpsExportNode_Relation exportedRelationNode)
	{
		m_theNode = exportedRelationNode;
	}

	/**
	 * Returns true when either end of the relation is missing.
	 */
	protected boolean testAbortInstall(IDfId parentId, IDfId childId)
	{
		return ((null == parentId) || (null == childId));
	}

	/**
	 * Looks through the application's references (enumerated with kind 9) and matches on object
	 * name against m_name. The first match clears m_object_new and is returned.
	 */
	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		IDfAppRef   appRefObj = null;
		IDfAppRefEnumeration    appEnum;
		IDfId                    dfId;

		m_dfApp.getApplicationName();
		(m_dfApp.getObjectId()).getId();

		appEnum = m_dfApp.elements(IDfApplication.TYPE_JOB);

		while( appEnum.hasMoreElements() )
		{
			IDfAppRef candidateRef = appEnum.nextElement();
			dfId = candidateRef.getApplicationObjectId();
			dfId.getId();

			// Every referenced object is cast to IDfSysObject, and a null object name throws
			// NullPointerException at the equals() call.
			IDfSysObject sysObj = (IDfSysObject)m_context.getObject(dfId);
			String   objName = sysObj.getObjectName();

			if( objName.equals(m_name) )
			{
				// found the same object
				// by object name
				appRefObj = candidateRef;
				m_object_new = false;
				break;
			}
		}

		return appRefObj;
	}

	protected void  setChildId(IDfRelation  relationObj, IDfId  childId)
		throws DfException
	{
		relationObj.setChildId(childId);
	}

	/**
	 * Empty or null name, label and description are left out of the filter, so they match any
	 * value. The permanent link flag and order number are always included.
	 */
	protected IDfId findRelationObjectId(IDfId parentId, IDfId childId, String relationName, String child_label, String description, boolean permanentLink, int orderNo)
		throws DfException
	{
		String  queryStr = "";
		IDfQuery           dfQuery = getDfClientX().getQuery();
		IDfCollection      dfColl = null;

		queryStr = "SELECT r_object_id FROM dm_relation WHERE parent_id = id('";
		queryStr += parentId.toString() + "')";
		// Both ids must be non-null; toString() is called on them directly.
		queryStr += " AND child_id = id('" + childId.toString() + "')";

		if(( null != relationName )
			&& !relationName.equals(""))
		{
			// only append the relationName to
			// the query string when the relation
			// name is not null or an empty string
			queryStr += " AND relation_name = '" + escapeDqlLiteral(relationName) + "'";
		}

		if( null != child_label && !child_label.equals(""))
		{
			queryStr += " AND child_label = '" + escapeDqlLiteral(child_label) + "'";
		}
		
		if( null != description && !description.equals(""))
		{
			queryStr += " AND description = '" + escapeDqlLiteral(description) + "'";
		}
		
		if (permanentLink)
		{
			queryStr += " AND permanent_link = TRUE";
		}
		else
		{
			queryStr += " AND permanent_link = FALSE";
		}
		
		queryStr += " AND order_no = " + (new Integer(orderNo)).toString();
		IDfId relationId = null;

		dfQuery.setDQL(queryStr);

		try
		{
			// A query failure is swallowed, so the caller receives null or a partial result and
			// goes on to create a new relation.
			dfColl = dfQuery.execute(m_context, 0);
			while (dfColl.next())
			{
				// the last matching row wins
				relationId = dfColl.getId("r_object_id");
			}
		}
		catch(DfException dfEx)
		{
			// return whatever was found so far
		}
		finally
		{
			if( null != dfColl)
			{
				dfColl.close();
			}
		}

		return relationId;
	}

	// Doubles single quotes so the value can be placed inside a DQL string literal
	private static String escapeDqlLiteral(String value)
	{
		// Example: O'Brien becomes O''Brien.
		return (value == null) ? null : value.replace("'", "''");
	}
};
