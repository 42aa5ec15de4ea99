// Stands in for the outside repository client library (com.seldevia.fc): the part every transition condition has (object alias, relational operator 11..16 for = <> > < <= >=).
package com.seldevia.fc.bpm;

import com.seldevia.fc.common.DfException;

public interface IDfTransitionCondition {
    String getObjectAlias() throws DfException;
    void setObjectAlias(String alias) throws DfException;
    int getRelationalOperator() throws DfException;
    void setRelationalOperator(int operator) throws DfException;
    boolean isValid() throws DfException;
}
