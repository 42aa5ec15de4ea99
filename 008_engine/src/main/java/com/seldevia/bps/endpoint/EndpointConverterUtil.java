package com.seldevia.bps.endpoint;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;
import com.emc.xcp.runtime.artifact.locator.RuntimeArtifactLocator;
import com.emc.xcp.runtime.artifact.locator.Utils;

import java.util.Map;

/**
 * Resolves the endpoint named in a service definition's configuration parameters.
 */
public class EndpointConverterUtil {

	public static final String ENDPOINT_URN = "ENDPOINT_URN";

	/**
	 * Replaces an endpoint URN in ENDPOINT_URN with the object id of the first model object found
	 * for it, in place; a value that is not a URN is kept. A failed lookup is thrown unchecked.
	 */
	public static void updateEndpointParams(IDfSession session, Map<String, String> configParams) {
		String endpointURN = configParams.get(ENDPOINT_URN);
		// A missing key or a plain value leaves the map unchanged.
		if (endpointURN != null && Utils.isURN(endpointURN)) {
			try {
				// Only the first id is used. An empty result makes get(0) throw, and the catch
				// rethrows that naming the URN.
				IDfId endpointId = RuntimeArtifactLocator.getModelObjectId(endpointURN).get(0);
				configParams.put(ENDPOINT_URN, endpointId.getId());
			} catch (Exception e) {
				throw new RuntimeException("Could not resolve endpoint " + endpointURN, e);
			}
		}
	}
}
