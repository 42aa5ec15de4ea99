/*
 * Specializes the relation installer for dm_state_extension objects. setChildId makes a relation
 * its own child when the node's creation type equals its type, and otherwise uses the child id it
 * is given. findRelationObjectId builds a DQL select for an existing state extension. It matches
 * on parent, child, the optional relation name and child label, the permanent-link flag, the order
 * number and, when the node carries one, state_no. testAbortInstall returns false.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DpsExportNode_Relation;
import com.seldevia.ApplicationManager.DpsSetOfAttributes;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public class DfAppInstallerStateExtensionObject extends
		DfAppInstallerRelationObject
{

	public void init()
	{
		m_type = "dm_state_extension";
		m_object_new = false;
	}

	public DfAppInstallerStateExtensionObject(DpsExportNode_Relation node,
			IDfSession context, IDfApplication app) throws DfException
	{
		super(node, context, app);
	}

	protected void setChildId(IDfRelation relation, IDfId childId)
			throws DfException
	{
		// if creation type is the same as this type, then
		// set the child_id to itself
		if (m_theNode.getCreationType().equals(m_theNode.getType()))
		{
			// The relation's own id becomes its child id, pointing the relation at itself.
			IDfId relationId = relation.getObjectId();
			relation.setChildId(relationId);
		}
		else
		{
			IDfId newChildId = childId;
			relation.setChildId(newChildId);
		}
	}

	// find out the relation object's id
	// if there exists one then return the id;
	// else return none
	protected IDfId findRelationObjectId(IDfId parentId, IDfId childId,
			String relationName, String childLabel, String creationTypeString,
			boolean isPermanentLink, int orderNo) throws DfException
	{
		// retrieve state no information
		int stateNo = -1;
		// Takes the first int value of the first attribute named state_no. Without it, stateNo
		// stays -1 and the state filter is left out.
		DpsSetOfAttributes setOfAttributes = m_theNode.getSetOfAttributes();
		if (setOfAttributes != null)
		{
			int numberOfAttributes = setOfAttributes.getNumOfAttributes();
			for (int i = 0; i < numberOfAttributes; i++)
			{
				String attrName = setOfAttributes.getAttributeNameAtIndex(i);
				if (attrName.equals("state_no"))
				{
					int attrsData[] = new int[1];
					stateNo = setOfAttributes.getIntAttributeDataAtIndex(i)[0];
					break;
				}
			}
		}

		IDfId retId;
		retId = null;
		IDfQuery query = getDfClientX().getQuery();
		String dql = "SELECT r_object_id FROM dm_state_extension"
				+ " WHERE parent_id = id('"
				+ parentId.toString()
				+ "')"
				+ " AND child_id = id('"
				+ childId.toString()
				+ "')";

		// A null or empty relation name or child label adds no condition, so any value matches.
		if (relationName != null && !relationName.equals(""))
		{
			dql += " AND relation_name = '" + escapeDqlLiteral(relationName) + "'";
		}

		if (childLabel != null && !childLabel.equals(""))
		{
			dql += " AND child_label = '" + escapeDqlLiteral(childLabel) + "'";
		}

		if (isPermanentLink)
		{
			dql += " AND permanent_link = TRUE";
		}
		else
		{
			dql += " AND permanent_link = FALSE";
		}

		// order_no is always filtered. For example, orderNo 3 appends " AND order_no = 3".
		dql += " AND order_no = " + (new Integer(orderNo)).toString();

		if (stateNo != -1)
		{
			dql += " AND state_no = " + stateNo;
		}

		query.setDQL(dql);

		IDfCollection topCollection = null;
		try
		{
			topCollection = query.execute(m_context, 0);

			// Each row overwrites retId, so the last returned match wins, and no rows leaves null.
			while (topCollection.next())
			{
				retId = topCollection.getId("r_object_id");
			}
		}
		catch (DfException ex)
		{
			// query failed; return what was found so far
		}
		finally
		{
			if (topCollection != null)
			{
				// The collection is closed whether or not the query failed.
				topCollection.close();
			}
		}

		return retId;
	}

	protected boolean testAbortInstall(IDfId id0, IDfId id1)
	{
 
		// Always returns false whatever the ids.
		return false;
	}

	// doubles single quotes so the value stays inside a DQL string literal
	private static String escapeDqlLiteral(String value)
	{
		// Only single quotes are altered, and a null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

}
