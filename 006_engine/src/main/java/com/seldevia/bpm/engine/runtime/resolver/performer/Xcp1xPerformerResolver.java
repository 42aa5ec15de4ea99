package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.fc.client.IDfSession;

import java.util.List;

/**
 * <p>
 * {@link Xcp1xPerformerResolver} Makes call to the
 * {@link PerformerResolution} to resolve performers
 * </p>
 * 
 */

public class Xcp1xPerformerResolver implements PerformerResolver {

	private PerformerResolution performerResolution;

	/**
	 * The strategy is fixed at construction; a null one fails only when performers are first
	 * resolved.
	 */
	public Xcp1xPerformerResolver(final PerformerResolution performerResolution) {
		this.performerResolution = performerResolution;
	}

	/**
	 * @ResponsibilityOf: resolvePerformers, delegates the resolution of the
	 *                    actual performers to the
	 *                    <code>resolvePerformers</code> method of the
	 *                    configured <code>performerResolution</code>
	 */
	@Override
	public List<String> resolvePerformers(final IDfSession session, final PerformerResolutionContext resolutionContext) throws PerformerCouldNotBeResolvedException {
		// Results and exceptions pass through unchanged, so the returned list is whatever the
		// strategy built and may be fixed-size.
		return performerResolution.resolvePerformers(session, resolutionContext);
	}

}
