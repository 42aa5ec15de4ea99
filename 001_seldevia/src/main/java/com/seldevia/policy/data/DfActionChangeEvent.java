/*
 * An event object that carries an integer event id and the action component it concerns.
 * DfActionEventManager builds one per fireChangeEvent call and passes that same instance to every
 * registered listener.
 */
package com.seldevia.policy.data;

import java.util.EventObject;

public class DfActionChangeEvent extends EventObject implements IDfActionChangeEvent
{
    // the action component that generated this event
    private IDfActionComponent  argAction    = null;

    // the event id
    private int eventId = -1;

    static final long serialVersionUID = 6405231678712908222L;

    /**
    * Constructor.
    */
    DfActionChangeEvent(Object source, int eventId, IDfActionComponent argAction)
    {
        // EventObject throws IllegalArgumentException on a null source, so the manager's source
        // must be non-null.
        super(source);
        this.eventId = eventId;
        this.argAction = argAction;
    }


    /******************************************
     *  Implementation of IDfActionChangeEvent
     ******************************************/
    public IDfActionComponent       getArgAction()
    {
        return argAction;
    }

    public int                      getId()
    {
        return eventId;
    }

}
