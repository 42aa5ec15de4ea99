package com.seldevia.bpm.utils;

import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Keeps, per process (or activity group definition) id, the process design XML document - the
 * object's content, with its nodes under /process/nodes/node - and the map from activity name to
 * activity definition id (the object's r_act_name and r_act_def_id). An entry is read again when
 * the object's modify date changes.
 */
public final class ProcessDesignManager {
    private static final ProcessDesignManager INSTANCE = new ProcessDesignManager();

    /**
     * Keyed by the string form of the id. Nothing in this class removes an entry, so the map grows
     * with every object read.
     */
    private final Map<String, SysObjDetails> details = new HashMap<String, SysObjDetails>();

    public static ProcessDesignManager getInstance() {
        return INSTANCE;
    }

    /** The design document of the object; null when the object has no content. */
    public synchronized Document getProcessXMLDocument(IDfSession session, IDfId processId) throws Exception {
        IDfSysObject obj = (IDfSysObject) session.getObject(processId);
        IDfTime modified = obj.getTime("r_modify_date");
        SysObjDetails entry = details.get(processId.toString());
        // Any change of r_modify_date rebuilds the entry, whether the new date is earlier or
        // later.
        if (entry == null || entry.getSysObjModTime().compareTo(modified) != 0) {
            Document doc = obj.getContentSize() > 0 ? XMLUtils.parse(obj.getContent()) : null;
            Map<String, String> actNameToId = new HashMap<String, String>();
            if (obj.hasAttr("r_act_name")) {
                // r_act_def_id is read at the same index as r_act_name, so both repeating
                // attributes must have the same count. A repeated activity name keeps the last id.
                for (int i = 0; i < obj.getValueCount("r_act_name"); i++) {
                    actNameToId.put(obj.getRepeatingString("r_act_name", i),
                            obj.getRepeatingId("r_act_def_id", i).toString());
                }
            }
            entry = new SysObjDetails(doc, null, modified, actNameToId);
            details.put(processId.toString(), entry);
        }
        return entry.getXmlDoc();
    }

    /** The activity name to id map read with the object's design document; null before that. */
    public synchronized Map<String, String> getActNameToIdMap(String processId) {
        // Finds only entries made by getProcessXMLDocument whose id's toString equals processId.
        SysObjDetails entry = details.get(processId);
        return entry != null ? entry.getActNameToActIdMap() : null;
    }

    private ProcessDesignManager() {
    }
}
