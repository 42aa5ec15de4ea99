/*
 * A performer configuration that pairs a performer list with a performer operation, each readable
 * and replaceable.
 */
package com.seldevia.bpm.model.activity;

public interface DefaultInitiatePerformerConfiguration extends PerformerConfiguration {

    PerformerList getPerformerList();
    void setPerformerList(PerformerList value);

    PerformerOperation getPerformerOperation();
    void setPerformerOperation(PerformerOperation value);
}
