/*
 * Top-level contract for producing a performer list from a session and a resolution context. It
 * has the same signature as PerformerResolution, which its implementations compose.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.fc.client.IDfSession;

import java.util.List;

public interface PerformerResolver {
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext resolutionContext) throws PerformerCouldNotBeResolvedException;
}
