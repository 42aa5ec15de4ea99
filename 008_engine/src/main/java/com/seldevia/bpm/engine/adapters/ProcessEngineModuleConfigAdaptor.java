/*
 * Keeps module configuration parameters in two in-memory maps, keyed by name: one for repository
 * ids and one for strings. Setters, getters and removers work directly on the maps passed to the
 * constructor. The two get…Parameters methods copy the current entries into a fresh property set
 * on each call.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfProperties;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfProperties;

import java.util.HashMap;

public class ProcessEngineModuleConfigAdaptor implements IDfModuleConfig {

	HashMap<String, IDfId> idParams = new HashMap<String, IDfId>();
	HashMap<String, String> strParams = new HashMap<String, String>();
	
	public ProcessEngineModuleConfigAdaptor(HashMap<String, IDfId> idParams,
			HashMap<String, String> strParams) {
		// The caller's maps are used as given, not copied, so a change made here or by the caller
		// is seen by both; a null map makes every later call on it throw.
		this.idParams = idParams;
		this.strParams = strParams;
	}
	
	public void setIdParameter(String name, IDfId id) throws DfException {
		this.idParams.put(name, id);
	}

	public IDfId getIdParameter(String name) throws DfException {
		return this.idParams.get(name);
	}

	public void removeIdParameter(String name) throws DfException {
		this.idParams.remove(name);
	}

	public void setStringParameter(String name, String str) throws DfException {
		strParams.put(name, str);
	}

	public String getStringParameter(String name) throws DfException {
		
		return strParams.get(name);
	}

	public void removeStringParameter(String name) throws DfException {
		strParams.remove(name);
	}

	public IDfProperties getStringParameters() throws DfException {
		DfProperties dfProps = new DfProperties(strParams.size());
		for (String propertyName: strParams.keySet()) {
			((IDfProperties) dfProps).put(propertyName, strParams.get(propertyName));
		}
		return dfProps;
	}

	public IDfProperties getIdParameters() throws DfException {
		DfProperties dfProps = new DfProperties(idParams.size());
		for (String propertyName: idParams.keySet()) {
			((IDfProperties) dfProps).put(propertyName, idParams.get(propertyName));
		}
		return dfProps;
	}

}
