/*
 * Produces a performer list by running each configured resolution in order and concatenating the
 * results into one new list.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.fc.client.IDfSession;

import java.util.ArrayList;
import java.util.List;

public class RegularPerformerResolver implements PerformerResolver {

    private List<PerformerResolution> performerResolutions;
    public RegularPerformerResolver( List<PerformerResolution> performerResolutions) {
        this.performerResolutions = performerResolutions;
    }

    public List<PerformerResolution> getPerformerResolutions() {
        return performerResolutions;
    }

    /**
     * Order follows the resolution list and duplicates are kept; for example, [owner] then [alice,
     * owner] gives [owner, alice, owner]. An exception from any resolution aborts the call, and an
     * empty resolution list yields no performers.
     */
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext resolutionContext) throws PerformerCouldNotBeResolvedException {
        List<String> performers = new ArrayList<>();
        for(PerformerResolution performerResolution : performerResolutions) {
            performers.addAll(performerResolution.resolvePerformers(session, resolutionContext));
        }
        return performers;
    }
}
