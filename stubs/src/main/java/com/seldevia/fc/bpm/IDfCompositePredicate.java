// Stands in for the outside repository client library (com.seldevia.fc): a predicate made of predicates (dmc_composite_predicate).
package com.seldevia.fc.bpm;

import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;

public interface IDfCompositePredicate extends IDfPredicate {
    int getPredicateCount() throws DfException;
    IDfPredicate getPredicate(int index) throws DfException;
    void addPredicate(IDfPredicate predicate) throws DfException;
    void removePredicate(IDfPredicate predicate) throws DfException;
}
