package com.seldevia.policy.data;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The DfQualCompEventManager  provides functionality for
 * managing events which are DfQualCompChangeEvents.
 * It keeps the registered IDfQualCompChangeListeners and
 * dispatches the events to them.
 *
 * @see IDfQualCompChangeEvent
 * @see DfQualCompChangeEvent
 */

class DfQualCompEventManager
{
    //~ Instance/static variables ............................................
    private Hashtable  listeners = null;
    private Object     source = null;


    //~ Constructors .........................................................

    /**
     * Constructs a DfQualCompEventManager object.
     *
     * @param sourceObj Obj as the source for any events.
     */
    DfQualCompEventManager(IDfQualCompSet sourceObj)
    {
        listeners = new Hashtable();
        source = sourceObj;
    }


    //~ Methods ..............................................................


    /**
     * Add a listener to listen for the specific event.
     * @param listenerObj The IDfQualCompChangeListener that should listen for the events.
     * @param identifer The identifier for the listener
     */
    public void addQualCompChangeListener(Object listenerObj, String identifer)
    {
        // The first listener under an identifier wins; later adds with the same identifier are
        // ignored. Unlike removal, this check is not inside a synchronized block.
        if(!listeners.containsKey(identifer))
        {
            listeners.put(identifer, listenerObj);
        }
    }


    /**
     * remove a listener from listening to specific events.
     * @param listenerObj The listener will stops to listen on the events
     * @param identifer The identifier for the listener
     */
    public void removeQualCompChangeListener(Object listenerObj, 
                                             String identifer)
    {
        // The lock on the table makes the containsKey and remove pair atomic with respect to other
        // code holding this lock.
        synchronized(listeners)
        {
            if(listeners.containsKey(identifer))
            {
                listeners.remove(identifer);
            }
        }
    }


    /**
     * Add a listener to listen for the specific event.
     * @param listener The IDfQualCompChangeListener that should listen for the events.
     */
    public void addQualCompChangeListener(Object listener)
    {
        // With no identifier given, the listener's hashCode is used as the key, so two listeners
        // with equal hash codes collide and the second is dropped.
        addQualCompChangeListener(listener, 
                                  String.valueOf(listener.hashCode()));
    }


    /**
     * remove a listener from listening to specific events.
     * @param listener The listener will stops to listen on the events
     */
    public void removeQualCompChangeListener(Object listener)
    {
        // This finds the listener only if its hashCode is unchanged since it was added.
        removeQualCompChangeListener(listener, 
                                     String.valueOf(listener.hashCode()));
    }


    /**
     * fireChangeEvent method fires the specific events.
     * @param eventId The id of the event
     * @param arg the IDfBPQualComp user wants to fire
     */
    public void fireChangeEvent(int eventId, IDfBPQualComp arg)
    {
        DfQualCompChangeEvent evt = new DfQualCompChangeEvent(source, eventId, arg);
        // Dispatch runs over a copy, so a listener may add or remove listeners during update()
        // without disturbing this loop. Hashtable order is unspecified, so listeners must not rely
        // on call order.
        Enumeration enumListeners = ((Hashtable)listeners.clone()).elements();
        while(enumListeners.hasMoreElements())
        {
            IDfQualCompChangeListener listener = 
                (IDfQualCompChangeListener)enumListeners.nextElement();
            // An exception from one listener stops delivery to the remaining ones and propagates
            // to the caller.
            listener.update(evt);
        }
    }
}
