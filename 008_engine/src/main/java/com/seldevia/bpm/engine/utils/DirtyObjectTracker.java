/*
 * Tracks persistent objects per thread, keyed by object id, so they can be saved together later.
 * initialize must run on the thread first: until then set drops objects, get returns null and
 * saveDirtyObjs does nothing.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;
import java.util.Map;

public class DirtyObjectTracker {

	public static ThreadLocal<Map<IDfId, IDfPersistentObject>> dirtyObjsTL = new ThreadLocal<Map<IDfId, IDfPersistentObject>>();
	
	/**
	 * Reuses an existing map after clearing it, so a repeated call leaves an empty tracker.
	 */
	public static void initialize() {
		Map<IDfId, IDfPersistentObject> idToObjMap = dirtyObjsTL.get();
		if(idToObjMap == null) {
			dirtyObjsTL.set(new HashMap<IDfId, IDfPersistentObject>());
		} else {
			idToObjMap.clear();
		}
	}
	
	public static void clear() {
		Map<IDfId, IDfPersistentObject> idToObjMap = dirtyObjsTL.get();
		if(idToObjMap != null) {
			idToObjMap.clear();
		}
	}
	
	public static IDfPersistentObject get(IDfId id) {
		Map<IDfId, IDfPersistentObject> idToObjMap = dirtyObjsTL.get();
		if(idToObjMap == null) {
			return null;
		} else {
			return idToObjMap.get(id);
		}
	}
	
	public static void set(IDfPersistentObject obj) throws DfException {
		Map<IDfId, IDfPersistentObject> idToObjMap = dirtyObjsTL.get();
		if(idToObjMap != null && obj != null) {
			// The map is keyed by id, so setting a second object with the same id replaces the
			// first.
			idToObjMap.put(obj.getObjectId(), obj);
		}
	}
	
	public static void saveDirtyObjs() throws DfException {
		Map<IDfId, IDfPersistentObject> idToObjMap = dirtyObjsTL.get();
		if(idToObjMap != null) {
			for(IDfPersistentObject obj: idToObjMap.values()) {
				// Only objects that are modified or have never been saved are written; the rest
				// are skipped.
				if(obj.isDirty() || obj.isNew()) {
					obj.save();
				}
			}
		}
	}
}
