package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

/**
 * Base of the ways an activity gets its performers.
 */
public interface PerformerConfiguration extends EObject {
}
