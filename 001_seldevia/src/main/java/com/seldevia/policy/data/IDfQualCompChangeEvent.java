/*
 * Event for changes to a qual comp set, carrying an id from the constants below and an
 * IDfBPQualComp argument.
 */
package com.seldevia.policy.data;

public interface IDfQualCompChangeEvent
{
    /**
     * Codes 0 to 5 cover the whole set's open, load, save and close steps; per-component codes
     * start at 10.
     */
    public static final int QUALCOMPS_OPENING_FROM_DOCBASE = 0;
    public static final int QUALCOMPS_OPENED_FROM_DOCBASE = 1;
    public static final int QUALCOMPS_LOADED = 2;
    public static final int QUALCOMPS_SAVING_TO_DOCBASE = 3;
    public static final int QUALCOMPS_SAVED_TO_DOCBASE = 4;
    public static final int QUALCOMPS_CLOSED = 5;

    /**
     * INSERTED is 11 and REMOVED 12 here, whereas IDfTypeChangeEvent uses 11 for REMOVED, so the
     * two code sets must not be mixed.
     */
    public static final int QUALCOMP_ADDED = 10;
    public static final int QUALCOMP_INSERTED = 11;
    public static final int QUALCOMP_REMOVED = 12;

    public IDfBPQualComp getArgComp();
    public int getId();
}
