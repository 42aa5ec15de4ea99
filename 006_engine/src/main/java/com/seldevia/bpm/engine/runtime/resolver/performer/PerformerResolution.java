/*
 * Contract for one source of performer names. Resolvers such as RegularPerformerResolver and
 * ConditionalPerformerResolver combine several of these.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.fc.client.IDfSession;

import java.util.List;

public interface PerformerResolution {
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext performerResolutionContext) throws PerformerCouldNotBeResolvedException;
}
