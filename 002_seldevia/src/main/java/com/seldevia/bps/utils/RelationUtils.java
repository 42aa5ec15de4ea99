/*
 * Queries dm_relation rows and resolves each row's child to a concrete object id, honouring an
 * optional version label stored on the relation.
 */
package com.seldevia.bps.utils;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.List;

public class RelationUtils {	
	
	/**
	 * Returns the child ids of relations with the given name under parentId, in query order, each
	 * resolved through findChildId. Single quotes in relationName are doubled for the DQL literal,
	 * and the collection is closed even when reading fails.
	 */
	public static List<IDfId> getChildRelationIds(IDfSession session, String relationName, IDfId parentId) throws DfException {
		assert (parentId.isObjectId()) : "ParentId is invalid: " + parentId;
		String dql = "select child_label, child_id from dm_relation where relation_name='" + relationName.replace("'", "''") + "' and parent_id='" + parentId.getId() + "'"; 
		List<IDfId> childIds = new ArrayList<IDfId>();
		IDfQuery query = new DfQuery();
		query.setDQL(dql);
		IDfCollection colctn = null;
		try {
			colctn = query.execute(session, IDfQuery.DF_EXECREAD_QUERY);			
			while (colctn.next()) {
				childIds.add(findChildId(session, colctn.getId("child_id"), colctn.getString("child_label")));
			}		
		} finally {
			if (colctn != null) {
				colctn.close();
			}
		}
		return childIds;
	}
	
	/**
	 * Returns the open collection; the caller owns it and must close it.
	 */
	public static IDfCollection executeQuery(IDfSession session,
			String dqlQuery, int queryType) throws DfException {
		IDfQuery query = new DfQuery();
		query.setDQL(dqlQuery);
		return query.execute(session, queryType);
	}
	
	/**
	 * An empty label returns the stored child id unchanged; otherwise the result is the object in
	 * that child's version tree that carries the label.
	 */
	public static IDfId findChildId(IDfSession session, IDfId childId, String childLabel) 
			throws DfException 
	{
		if (StringUtils.isEmpty(childLabel)) {
			return childId;
		}
		return session.getVersionTreeLabels(childId).getObjectIdFromVersionLabel(childLabel);
	}		
}
