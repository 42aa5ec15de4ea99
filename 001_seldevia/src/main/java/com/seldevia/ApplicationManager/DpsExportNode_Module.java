/*
 * Records a repository module for export. archiveData adds the module's type, version, required
 * modules and their interface nodes to the folder data stored by the parent class. It rejects a
 * TBO whose same-named type is neither in the application nor already a subgraph. For an SBO it
 * also collects the WAR objects linked to it as a web service. Related objects become nodes
 * through getOrCreateSubgraphByObjectId, so they join the shared export graph.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Vector;

/**
 * represents module
 */
public class DpsExportNode_Module extends DpsExportNode_Folder implements Serializable {

    /**
     * Holds one DpsReqModuleEntry per value of req_module_names, in attribute order. The
     * constructor creates it empty, so it is never null.
     */
    private Vector reqModuleEntries;
    private String businessObjVersion;
    private String moduleType;
    /**
     * Stays null unless the module is an SBO and the WAR query returns at least one non-null
     * object id.
     */
    private Vector warObjects = null;
    static final long serialVersionUID = 1L;

    /** Returns the type of the object */
    public String getType() {
	return "dm_folder";
    }
    
    /**
     * archives the module-specific data
     */
    protected void archiveData(DpsExportApplication docAppNode,
				IDfPersistentObject obj)
	throws DfException, DfDocAppException {
	super.archiveData(docAppNode, obj);
	String moduleName = obj.getString("object_name");
	moduleType = obj.getString("a_module_type");
	// Names beginning dm_, dmi_ or dmc_ skip the type check. For example, a TBO named dm_document
	// is not looked up, while one named my_doc is checked against dm_type.
	if (moduleType.equals("TBO") &&
		!moduleName.startsWith("dm_") && !moduleName.startsWith("dmi_") && !moduleName.startsWith("dmc_")) {
	    // Make sure that TBO does not contain a custom type not in the DocApp
	    String typeName = moduleName;
	    IDfSession session = docAppNode.getSession();
	    IDfId typeId = session.getIdByQualification(
		    "dm_type where name='" + DfAppUtils.insertEscapeChar(typeName, '\'') + "'");
	    // The exception is thrown only when the type exists, is not in the application, and
	    // findSubgraphByObjectId returns null. A name with no dm_type match passes.
	    if (typeId != null && !typeId.isNull() && !docAppNode.isObjectInApplication(typeId)) {
		DpsExportNode foundNode = docAppNode.findSubgraphByObjectId(typeId);
		if (foundNode == null) {
		    DpsUtilities.writeOutput(1,
			    "Unable to archive module: " + moduleName + ". " + "The type " + typeName
				    + " is not a part of the DocApp.");
		    throw new DfDocAppException(4299, "type", typeName, null);
		}
	    }
	}
	businessObjVersion = obj.getString("a_bof_version");

	// Handle requires relationship
	int numOfReqMods = obj.getValueCount("req_module_names");
	// Index i pairs req_module_names[i] with a_req_module_interfaces[i], so both repeating
	// attributes are read at the same position.
	for (int i = 0; i < numOfReqMods; i++) {
	    DpsReqModuleEntry reqModuleEntry = new DpsReqModuleEntry();
	    String reqModuleName = obj.getRepeatingString("req_module_names", i);
	    reqModuleEntry.setName(reqModuleName);
	    // Get the nodeRef for the module
	    IDfSession session = docAppNode.getSession();
	    String criteria = "dmc_module where object_name='" + DfAppUtils.insertEscapeChar(reqModuleName, '\'') + "'";
	    IDfId reqModuleId = session.getIdByQualification(criteria);
	    // check if the reqModule exists
	    if (reqModuleId != null && !reqModuleId.isNull()) {
		// A required module that cannot be found by name still gets an entry, just with no node
		// set on it.
		DpsExportNode reqModuleNode = docAppNode.getOrCreateSubgraphByObjectId(reqModuleId);
		reqModuleEntry.setNode(reqModuleNode);
	    }
	    // Handle the interface information
	    String interfaceChronicleIdListStr = obj.getRepeatingString("a_req_module_interfaces", i);
	    // The interface string goes through DpsUtilities.toList with a comma separator. Each
	    // resulting chronicle id gets an object id and a node at the same index j in the two
	    // vectors below.
	    Vector interfaceChronicleIdList = new Vector(DpsUtilities.toList(interfaceChronicleIdListStr, ","));
	    reqModuleEntry.setInterfaceChronicleIds(interfaceChronicleIdList);
	    int numOfInterfaces = interfaceChronicleIdList.size();
	    Vector interfaceObject_ids = new Vector(numOfInterfaces);
	    Vector interfaceExpNodeObject_ids = new Vector(numOfInterfaces);
	    for (int j = 0; j < numOfInterfaces; j++) {
		String interfaceChronicleId = (String) interfaceChronicleIdList.get(j);
		IDfId interfaceId = DpsUtilities.chronicleIdToObjectId(docAppNode.getSession(), interfaceChronicleId);
		interfaceObject_ids.add(interfaceId.getId());
		DpsExportNode interfaceExpNode = docAppNode.getOrCreateSubgraphByObjectId(interfaceId);
		interfaceExpNodeObject_ids.add(interfaceExpNode);
	    }
	    reqModuleEntry.setInterfaceObjIds(interfaceObject_ids);
	    reqModuleEntry.setInterfaceExpNode(interfaceExpNodeObject_ids);
	    reqModuleEntries.add(reqModuleEntry);
	}

	// Get the WAR objects that contain this SBO as a web service
	if (moduleType.equals("SBO")) {
	    // Joins dm_relation rows named dm_web_service_in_war whose child is this SBO to their
	    // parent sysobject, selecting that parent's name and id.
	    String wsQueryTemplate = "select w.object_name, w.r_object_id from dm_sysobject w, dmc_module m, dm_relation r where " +
		    "r.relation_name='dm_web_service_in_war' and m.a_module_type = 'SBO' and m.object_name = '%1' " +
		    "and r.child_id = m.r_object_id and r.parent_id = w.r_object_id";
	    String wsQuery = DpsUtilities.substStringParams(wsQueryTemplate, DfAppUtils.insertEscapeChar(moduleName, '\''), null, null);

	    IDfQuery query = ((IDfClientX) new DfClientX()).getQuery();
	    query.setDQL(wsQuery);
	    IDfCollection wsCol = null;
	    try {
		IDfSession session = docAppNode.getSession();
		wsCol = query.execute(session, 1);
		while (wsCol.next()) {
		    IDfId wsId = wsCol.getId("r_object_id");
		    if (wsId != null && !wsId.isNull()) {
			if (warObjects == null) {
			    warObjects = new Vector();
			}
			DpsExportNode wsNode = docAppNode.getOrCreateSubgraphByObjectId(wsId);
			warObjects.add(wsNode);
		    }
		}
	    } finally {
		// The collection is closed even when next or node creation throws.
		if (wsCol != null) wsCol.close();
	    }
	}

    } // protected void archiveData

    /**
     * Package-private. It starts with an empty entry list and empty strings, so those getters
     * return non-null values before archiveData runs.
     */
    DpsExportNode_Module() {
	reqModuleEntries = new Vector();
	businessObjVersion = "";
	moduleType = "";
    }

    public Vector getReqModuleEntries() {
	return reqModuleEntries;
    }

    public String getBusinessObjVersion() {
	return businessObjVersion;
    }

    public String getModuleType() {
	return moduleType;
    }

    /**
     * Linear scan comparing moduleName with each entry's name using equals. A null argument or no
     * match returns false.
     */
    public boolean containsReqModule(String moduleName) {
	if (moduleName == null) return false;
	boolean rc = false;
	for (int i = 0, numOfReqModEntries = reqModuleEntries.size(); i < numOfReqModEntries; i++) {
	    DpsReqModuleEntry reqEntry = (DpsReqModuleEntry) reqModuleEntries.get(i);
	    if (moduleName.equals(reqEntry.getName())) {
		rc = true;
		break;
	    }
	}
	return rc;
    }

    public Vector getWarObjects() {
	return warObjects;
    }

    // Override the defaults for the upgrade and content transfer options
    protected int getDefaultUpgradeOption() {
	return 4;
    }

    protected int getDefaultContentTransferOption() {
	return 0;
    }
}
