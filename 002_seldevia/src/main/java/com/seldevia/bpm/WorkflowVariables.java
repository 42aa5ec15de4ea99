/*
 * Loads every dmc_wfsd_element row whose workflow_id matches one workflow, once, at construction.
 * Each element's r_object_id and sd_type_info_id are indexed by its object_name in two maps. Later
 * lookups read only these maps, so elements added afterwards are not seen, and a name that was not
 * loaded yields null.
 */
package com.seldevia.bpm;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;
import java.util.Map;

public class WorkflowVariables {
	private IDfSession session;
	private IDfId workflowId;
	private Map<String, IDfId> varNameToIdMap;
	private Map<String, IDfId> varNameToTypeIdMap;
	
	public WorkflowVariables(IDfSession session, IDfId workflowId) throws DfException {
		this.session = session;
		this.workflowId = workflowId;
		this.varNameToIdMap = new HashMap<String, IDfId>();
		this.varNameToTypeIdMap = new HashMap<String, IDfId>();
		
		loadVarDetails();
	}
	
	public String[] getVariables() {
		// The array's order follows the hash map's key order, which is unspecified.
		String []varNames = new String[varNameToIdMap.size()];
		return varNameToIdMap.keySet().toArray(varNames);
	}
	
	public IDfId getVariableObjectId(String varName) {
		return varNameToIdMap.get(varName);
	}
	
	public IDfId getVariableTypeId(String varName) {
		return varNameToTypeIdMap.get(varName);
	}
	
	private void loadVarDetails() throws DfException {
		IDfQuery query = new DfQuery();
		// quotes are doubled so the id cannot break out of the DQL literal
		query.setDQL("select r_object_id, object_name, sd_type_info_id" +
				" from dmc_wfsd_element where workflow_id='" + workflowId.toString().replace("'", "''") + "'");
		
		IDfCollection col = query.execute(session, IDfQuery.DF_READ_QUERY);
		
		try {
			while (col.next()) {
				IDfTypedObject po = col.getTypedObject();
				
				IDfId varId = po.getId("r_object_id");
				String varName = po.getString("object_name");
				IDfId varTypeId = po.getId("sd_type_info_id");
				
				// Rows sharing an object_name overwrite earlier ones, so the last row read wins in
				// both maps.
				varNameToIdMap.put(varName, varId);
				varNameToTypeIdMap.put(varName, varTypeId);
			}
		}
		finally {
			// The collection is closed even when reading a row throws.
			if (col != null) col.close();
		}
	}
}
