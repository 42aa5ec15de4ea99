package com.seldevia.bps.utils;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;
import com.emc.xcp.runtime.artifact.locator.RuntimeArtifactLocator;
import com.emc.xcp.runtime.artifact.locator.Utils;

import java.util.Map;

/**
 * Resolves the e-mail template named in a service definition's configuration parameters.
 */
public class EmailTemplateUtil {

	public static final String EMAIL_TEMPLATE_URN = "EMAIL_TEMPLATE_URN";

	/**
	 * Replaces an e-mail template URN in EMAIL_TEMPLATE_URN with the object id of the first model
	 * object found for it, in place; a value that is not a URN is kept. A failed lookup is thrown
	 * unchecked, since callers declare different checked exceptions.
	 */
	public static void updateEmailTemplateParams(IDfSession session, Map<String, String> configParams) {
		String templateURN = configParams.get(EMAIL_TEMPLATE_URN);
		// A missing key leaves the map unchanged.
		if (templateURN != null && Utils.isURN(templateURN)) {
			try {
				// Only the first id is used when several model objects match; a lookup with no
				// result fails here and is wrapped below.
				IDfId templateId = RuntimeArtifactLocator.getModelObjectId(templateURN).get(0);
				// The caller's map is changed in place and now holds the id string instead of the
				// URN.
				configParams.put(EMAIL_TEMPLATE_URN, templateId.getId());
			} catch (Exception e) {
				throw new RuntimeException("Could not resolve email template " + templateURN, e);
			}
		}
	}
}
