package com.seldevia.policy.data;

import java.util.EventObject;

/**
 * Event describing a business policy change, carrying an event id and the
 * state it concerns.
 */

public class DfBPChangeEvent extends EventObject implements IDfBPChangeEvent
{
    /**
     * Fixed so that serialized events stay compatible when the class is recompiled.
     */
    static final long serialVersionUID = 2242076576691631086L;
    
    private IDfState argState = null;
    
    /**
     * Stays -1 only if no id is given; every constructor call passes one.
     */
    private int eventId = -1;


    /**
     * The state may be null; it is stored as given.
     */
    DfBPChangeEvent( Object source, int eid, IDfState obj )
    {
        super(source);
        eventId = eid;
        argState = obj;
    } // DfBPChangeEvent(...)

    public IDfState getArgState( )
    {
        return argState;
    } // getArgState( )

    public int getId( )
    {
        return eventId;
    } // getId( )

} // DfBPChangeEvent
