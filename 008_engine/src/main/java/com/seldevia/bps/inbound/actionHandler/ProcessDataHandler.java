package com.seldevia.bps.inbound.actionHandler;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.fc.client.IDfSession;

import java.util.Map;

/**
 * Supplies the process data an inbound mapping can write: variables by name, visible packages
 * with their types, and the process's web service target namespace.
 */
public interface ProcessDataHandler {

	public Map<String, IDfPrimitiveType> getPrimitiveVariableTypes(IDfSession session, String processId, String actId);

	public Map<String, IDfStructuredDataType> getSdtVariableTypes(IDfSession session, String processId, String actId);

	public Map<String, String> getVisiblePackageTypes(IDfSession session, String processId, String actId);

	/**
	 * Takes no activity id: the target namespace belongs to the whole process, unlike the variable
	 * and package lookups.
	 */
	public String getTargetNamespaceUri(IDfSession session, String processId);
}
