/*
 * Resolves every inbound step to the same single performer, the user named by DM_BPS_INBOUND_USER,
 * whatever the session or context.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.fc.client.IDfSession;

import java.util.Arrays;
import java.util.List;

public class InboundStepPerformerResolver implements PerformerResolver {
    public static final String DM_BPS_INBOUND_USER = "dm_bps_inbound_user";

    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext resolutionContext) {
        return Arrays.asList(DM_BPS_INBOUND_USER);
    }
}
