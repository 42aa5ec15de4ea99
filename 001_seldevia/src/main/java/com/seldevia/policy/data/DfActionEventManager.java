package com.seldevia.policy.data;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds listeners keyed by string; one key holds at most one listener, and the first registration
 * under a key wins.
 */
class DfActionEventManager
{

    // a list of the objects that have subscribed to this object's events
    private Hashtable               listeners           = null;

    // the DfAction object that holds the events to be sent out
    private Object source = null;

    /**
    * <b>Constructor</b>.
    */
    DfActionEventManager(IDfActions source)
    {
        listeners = new Hashtable();
        this.source = (Object)source;
    }

    /**
     * <b>Constructor</b>.
     */
    DfActionEventManager(IDfActionSet source)
    {
        listeners = new Hashtable();
        this.source = (Object)source;
    }

    /**
     * <b>Constructor</b>.
     */
    DfActionEventManager(IDfActionComponent source)
    {
        listeners = new Hashtable();
        this.source = (Object)source;
    }


    /************************************************************
     * Event publishing methods.
     ************************************************************/

    public void                     addActionChangeListener(Object listener, String key)
    {
        // An existing key is left untouched, so re-adding under the same key does not replace the
        // earlier listener.
        if (!listeners.containsKey(key))
            listeners.put(key, listener);
    }

    /**
     * Method to remove objects from the listener list
     * @param listener
     */
    public void                     removeActionChangeListener(Object listener, String key)
    {
        synchronized (listeners)
        {
            if (listeners.containsKey(key))
                listeners.remove(key);
        }
    }

    /**
     * Registers a listener keyed by its hash code
     */
    public void addActionChangeListener(Object listener)
    {
        // Keyed by hash code, so two distinct listeners with equal hash codes collide and the
        // second is silently ignored.
        addActionChangeListener(listener, String.valueOf(listener.hashCode()));
    }

    public void removeActionChangeListener(Object listener)
    {
        // Removal goes by key alone, so it drops whatever listener holds this hash code, not
        // necessarily the one passed.
        removeActionChangeListener(listener, String.valueOf(listener.hashCode()));
    }

    public void fireChangeEvent(int eventId, IDfActionComponent argAction)
    {
        DfActionChangeEvent syncEvent = new DfActionChangeEvent(this.source, eventId, argAction);
        // clone the listeners so we will not have synchronization issues
        Hashtable table = (Hashtable) listeners.clone();
        Enumeration e = table.elements();
        while (e.hasMoreElements())
        {
            // Every stored listener must implement IDfActionChangeListener, although the add
            // methods accept any Object; otherwise this cast throws.
            IDfActionChangeListener listener = (IDfActionChangeListener) e.nextElement();
            listener.update(syncEvent);
        }
    }

}
