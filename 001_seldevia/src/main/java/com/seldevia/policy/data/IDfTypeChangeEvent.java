/*
 * Event for changes to a type builder, tagged with an id from the constants below and carrying an
 * IDfBPQualComp argument and an IDfAttributeBuilder argument.
 */
package com.seldevia.policy.data;

public interface IDfTypeChangeEvent
{
    // events for Components
    public static final int QUALCOMPS_OPENING_FROM_DOCBASE = 0;
    public static final int QUALCOMPS_OPENED_FROM_DOCBASE = 1;
    public static final int QUALCOMPS_LOADED = 2;
    public static final int QUALCOMPS_SAVING_TO_DOCBASE = 3;
    public static final int QUALCOMPS_SAVED_TO_DOCBASE = 4;
    public static final int QUALCOMPS_CLOSED = 5;

    /**
     * REMOVED is 11 here but 12 in IDfQualCompChangeEvent, which uses 11 for INSERTED, so codes
     * must be read against their own event type.
     */
    public static final int QUALCOMP_ADDED = 10;
    public static final int QUALCOMP_REMOVED = 11;

    // events for Attribute Builders
    public static final int ATTRIBUTES_OPENING_FROM_DOCBASE = 100;
    /**
     * Attribute codes repeat the component layout shifted by 100: 100 to 105 for set-wide steps,
     * and 110 and 111 for a single addition or removal.
     */
    public static final int ATTRIBUTES_OPENED_FROM_DOCBASE = 101;
    public static final int ATTRIBUTES_LOADED = 102;
    public static final int ATTRIBUTES_SAVING_TO_DOCBASE = 103;
    public static final int ATTRIBUTES_SAVED_TO_DOCBASE = 104;
    public static final int ATTRIBUTES_CLOSED = 105;

    public static final int ATTRIBUTE_ADDED = 110;
    public static final int ATTRIBUTE_REMOVED = 111;

    public IDfBPQualComp getArgComp();
    public int getId();
    public IDfAttributeBuilder getArgAttr();
}
