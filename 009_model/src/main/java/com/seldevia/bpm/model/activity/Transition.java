package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

/**
 * Base of the ways an activity chooses its outgoing flows.
 */
public interface Transition extends EObject {
}
