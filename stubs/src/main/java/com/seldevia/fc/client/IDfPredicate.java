// Stands in for the outside repository client library (com.seldevia.fc): a transition predicate of an activity, tested against a transition state.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfPredicate {
    boolean test(Object state) throws DfException;
}
