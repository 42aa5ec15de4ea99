/*
 * Implements PerformerResolution with a resolvePerformers that ignores its session and context and
 * returns null instead of a list.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.fc.client.IDfSession;

import java.util.List;

public class ConditionalResolution implements PerformerResolution {
    //TODO: need to be implemented
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext performerResolutionContext) throws PerformerCouldNotBeResolvedException {
        return null;
    }
}
