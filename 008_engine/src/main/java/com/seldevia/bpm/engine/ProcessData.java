/*
 * Carries a process's package-name-to-object-id map, variable values and attachment ids as one
 * value; the constructor keeps the given collections as they are and each getter returns that same
 * instance, so changes made through it show here.
 */
package com.seldevia.bpm.engine;

import com.seldevia.fc.common.IDfId;

import java.util.List;
import java.util.Map;

public class ProcessData {

	private Map<String, IDfId> packageNameToObjIdMap;

	private Map<String, Object> processVarNameToValueMap;
	
	private List<IDfId> attachmentObjIds;
	
	public ProcessData(Map<String, IDfId> packageNameToObjIdMap,
						Map<String, Object> processVarNameToValueMap,  List<IDfId> attachmentObjIds) {
		this.packageNameToObjIdMap = packageNameToObjIdMap;
		this.processVarNameToValueMap = processVarNameToValueMap;
		this.attachmentObjIds = attachmentObjIds;
	}

	public Map<String, IDfId> getPackageNameToObjIdMap() {
		return packageNameToObjIdMap;
	}

	/**
	 * The only setter; the variable map and attachment list can only be replaced by building a new
	 * instance.
	 */
	public void setPackageNameToObjIdMap(Map<String, IDfId> packageNameToObjIdMap) {
		this.packageNameToObjIdMap = packageNameToObjIdMap;
	}

	public Map<String, Object> getProcessVarNameToValueMap() {
		return processVarNameToValueMap;
	}
	
	public List<IDfId> getAttachmentObjIds() {
		return attachmentObjIds;
	}
}
