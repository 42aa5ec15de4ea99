/*
 * Evaluates the inherited set of IDfPredicates as a logical AND, stopping at the first one that
 * fails; an empty set yields true, and exceptions from a predicate propagate.
 */
package com.seldevia.bpm.engine.model.transitions;

import com.seldevia.bpm.engine.adapters.CompositePredicateAdapter;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;

/**
 * Composite predicate containing IDfPredicates connected up with a logical AND
 */
public class AndCompositePredicate extends CompositePredicateAdapter {

    @Override
    public boolean test(final Object state) throws DfException {
        for(IDfPredicate p : predicates) {
            if(!p.test(state)) {
                return false;
            }
        }

        return true;
    }
}
