/*
 * Empty base type for event actions such as task delegation and completion; it adds nothing to
 * EObject.
 */
package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

public interface EventAction extends EObject {
}
