// Stands in for the outside repository client library (com.seldevia.fc): makes a detached copy of a stored transition condition.
package com.seldevia.fc.bpm.impl.transition;

import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.common.DfException;

public interface ITransitionConditionFactory {
    IDfTransitionCondition newTransitionCondition() throws DfException;
}
