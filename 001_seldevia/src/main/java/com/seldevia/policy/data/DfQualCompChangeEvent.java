package com.seldevia.policy.data;

import java.util.EventObject;

/**
 * Class implements the DfQualCompChangeEvent class.  It wraps 
 * the java.util.EventObject class.  The event id identifies the
 * type of change that occurred to the data object.
 *
 * @see IDfQualCompChangeEvent
 * @see IDfQualCompChangeListener
 */
public class DfQualCompChangeEvent 
    extends EventObject
    implements IDfQualCompChangeEvent
{
    //~ Instance/static variables ............................................
    final static long serialVersionUID=-616709125679740711L;
    private IDfBPQualComp       argComp     = null;
    /**
     * Minus one marks no event type; the constructor always overwrites it.
     */
    private int                 eventId     = -1;


    //~ Constructors .........................................................

    /**
     * Constructs a DfQualCompChangeEvent object.
     *
     * @param source Obj as the source for any events.
     * @param eventId the type of change
     * @param argComp the component the change refers to, may be null
     */
    DfQualCompChangeEvent(Object source, int eventId, IDfBPQualComp argComp)
    {
        super(source);
        this.eventId = eventId;
        this.argComp = argComp;
    }


    //~ Methods ..............................................................
    /**
     * This gets back as much information is available with
     * the descendent object.  It returns a null object if
     * no argument component is available.
     * @return IDfBPQualComp The argument component availble with
     * the descendent object.
     */
    public IDfBPQualComp getArgComp()
    {
        // Null when the event concerns the whole set rather than one component, as with the open,
        // save and close events fired by DfQualCompSet.
        return (argComp);
    }


    /**
     * Gets the id of the Event Object. The id indicates the
     * type of change which occurred.
     * @return int The id of event
     */
    public int getId()
    {
        return(eventId);
    }
}
