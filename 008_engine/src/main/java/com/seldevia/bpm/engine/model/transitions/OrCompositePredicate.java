/*
 * Evaluates the inherited set of IDfPredicates as a logical OR, returning true at the first one
 * that passes; an empty set yields false, and exceptions from a predicate propagate.
 */
package com.seldevia.bpm.engine.model.transitions;

import com.seldevia.bpm.engine.adapters.CompositePredicateAdapter;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;

/**
 * Composite predicate containing IDfPredicates connected up with a logical OR
 */
public class OrCompositePredicate extends CompositePredicateAdapter {

    @Override
    public boolean test(final Object state) throws DfException {
        for(IDfPredicate p : predicates) {
            if(p.test(state)) {
                return true;
            }
        }

        return false;
    }
}
