package com.seldevia.xforms.storage;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The helper to support parsing the aspect name and aspect attribute 
 *
 */
public class XFormsStorageAspectUtil {

	/**
	 * Gets the Aspect attribute type from dmc_aspect_type and dm_type.
	 * 
	 * @param aspectName
	 *            the  documentum Aspect name
	 * @param attrName
	 *            the  documentum metadata attribute name
	 * @param session
	 *            the repository session
	 * @param aspectAttrTypeCache
	 *            cache of attribute types per aspect name
	 * @return the attribute type, or -1 if the attribute doesn't exist for the aspect
	 * @throws DfException
	 */
	public static int getAttrTypeOfAspect(String aspectName, String attrName, IDfSession session, Map<String, Map<String, Integer>> aspectAttrTypeCache)
	throws DfException {
		// One collection reference is used for both queries, so the finally block closes whichever
		// query ran last if an exception cuts the normal close short.
		IDfCollection iDfCollection = null;
		try {
			// Each aspect gets its own attribute-type map, created on first use. Later calls for
			// the same aspect reuse it and run no query.
			if (!aspectAttrTypeCache.containsKey(aspectName)) {
				aspectAttrTypeCache.put(aspectName, new HashMap<String, Integer>());
			}
			Map<String, Integer> aspectAttrTypeMap = aspectAttrTypeCache.get(aspectName);
			
			// The queries run only on a cache miss for this attribute. When the aspect's type
			// definition has no such attribute, every later call queries again and logs again.
			if (!aspectAttrTypeMap.containsKey(attrName)) {
			// step1: get the attr_def of this aspectType
			DfQuery dfQuery = new DfQuery(
					"select i_attr_def from dmc_aspect_type where object_name='"
							+ String.valueOf(aspectName).replace("'", "''") + "'");
			iDfCollection = dfQuery.execute(session,
					IDfQuery.READ_QUERY);
			String def_type = "";
			while (iDfCollection != null && iDfCollection.next()) {
				def_type = iDfCollection.getString("i_attr_def");
				// Only the first non-empty i_attr_def is used, and any further rows are skipped.
				if (null != def_type && def_type.length() > 0) {
					break;
				}
			}
			
			if (null != iDfCollection) {
				iDfCollection.close();
			}

			// step2: get the aspectAttribute type from dm_type
			if (def_type != null && def_type.length() > 0) {
				dfQuery = new DfQuery(
						"select attr_name, attr_type from dm_type where name='" + def_type.replace("'", "''") + "'");
				iDfCollection = dfQuery.execute(session,
						IDfQuery.READ_QUERY);
				while (iDfCollection != null && iDfCollection.next()) {
					// attr_name and attr_type are repeating attributes read at the same index.
					// Index i of one therefore pairs with index i of the other.
					for (int i = 0; i < iDfCollection
							.getValueCount("attr_name"); i++) {
						String name = iDfCollection.getRepeatingString(
								"attr_name", i);
						int type = iDfCollection.getRepeatingInt("attr_type", i);
						aspectAttrTypeMap.put(name, new Integer(type));
					}
				}
				if (null != iDfCollection) {
					iDfCollection.close();
				}
			}

			}
			// An attribute missing after the lookup is reported as -1, not as an exception.
			// Callers must check for that value.
			if(!aspectAttrTypeMap.containsKey(attrName)) {
				// if the entry is not find in the cache should be the invalid 
				DfLogger.error(null, "The aspect attribute '{0}' doesn't exist for the aspect '{1}'.",
					new String[] { attrName, aspectName }, null);		
				return -1;
			}
			return aspectAttrTypeMap.get(attrName);
		} finally {
			if (null != iDfCollection) {
				iDfCollection.close();
			}
		}

	}		
		
	/**
	 * Gets the aspect name in aspect.attribute expression.
	 * 
	 * @param aspectAttr
	 *            the  documentum Aspect attribute name
	 * @return the aspect name, or an empty string if not an aspect expression
	 */
	public static String getAspectName(String aspectAttr) {
		if(isAspectAttr(aspectAttr)){
			// The name is split at the first dot, so "a.b.c" gives the aspect "a" and the
			// attribute "b.c".
			return aspectAttr.substring(0, aspectAttr.indexOf(".")); 
		}
		return "";
	}
	
	/**
	 * Gets the aspect attribute name in aspect.attribute expression.
	 * 
	 * @param aspectAttr
	 *            the  documentum Aspect attribute name
	 * @return the attribute name, or an empty string if not an aspect expression
	 */
	public static String getAspectAttrName(String aspectAttr){
		if(isAspectAttr(aspectAttr)){
			return aspectAttr.substring(aspectAttr.indexOf(".") + 1, aspectAttr.length()); 
		}
		return "" ;
	}
	
	/**
	 * Simple function to check the whether the name is in aspect  expression
	 * 
	 * @param name
	 *            the name to check
	 * @return true if the name contains a '.' after its first character
	 */
	public static boolean isAspectAttr(String name){
		// assume that standard aspect '.' will not be at the first or last
		return name != null &&  name.indexOf(".") > 0 ;
	}		
}
