package com.seldevia.policy.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

/**
 * The DfPropertyChangeSupport extends the java.beans.PropertyChangeSupport
 * class.  Its role is to provide functionality to support events
 * which are PropertyChangeEvents.  Also provides methods for 
 * managing IDfPropertyChangeListeners.
 *
 * @see DfPropertyChangeEvent
 * @see IDfPropertyChangeListener
 */

public class DfPropertyChangeSupport
	extends PropertyChangeSupport
{
    //~ Instance/static variables ............................................
    private Hashtable dcPropertyChangeListeners = null;
    final static long serialVersionUID=-6029216733012617824L;


    //~ Constructors .........................................................
    /**
     * Constructs a DfPropertyChangeSupport object.
     *
     * @param sourceBean  The bean to be given as the source for any events.
     */
    DfPropertyChangeSupport(Object sourceBean)
    {
        super(sourceBean);
        // This table maps identifier to wrapper; the wrapper is needed to remove the listener
        // later, because the base class only knows the wrappers.
        dcPropertyChangeListeners = new Hashtable();
    }


    //~ Methods ..............................................................
    /**
     * Adds a listener object to the list.
     *
     * @param listener The IDfPropertyChangeListener to be added
     * @param identifier A String to identify the listener for removal
     * @see #removeIDfPropertyChangeListener
     */
    public synchronized void addIDfPropertyChangeListener(Object listener, 
        String identifier)
    {
        // A listener of any other type fails here with ClassCastException before anything is
        // registered.
        IDfPropertyChangeListener l = (IDfPropertyChangeListener)listener;
        // Registration is keyed by identifier only, so a second add with an existing identifier is
        // silently ignored, even if the listener differs.
        if(null == getMatchingListener(identifier))
        {
            DfPropertyChangeListener wrapper = 
                new DfPropertyChangeListener(l);
            dcPropertyChangeListeners.put(identifier, wrapper);
            this.addPropertyChangeListener(wrapper);
        }
    }

    /**
     * Removes a listener object from the list.
     *
     * @param listener The IDfPropertyChangeListener to be removed
     * @param identifier A String to identify the listener for removal
     *
     * @see #addIDfPropertyChangeListener
     */
    public synchronized void removeIDfPropertyChangeListener(Object listener, 
        String identifier)
    {
        // Removal looks only at the identifier; the listener argument is not used, so a mismatched
        // listener still removes whatever was registered under that identifier.
        DfPropertyChangeListener wrapper = getMatchingListener(
            identifier);
        if(wrapper != null)
        {
            // Detach the wrapper from the base class before dropping it from the table, or it
            // would keep receiving events with no way to remove it.
            this.removePropertyChangeListener(wrapper);
            dcPropertyChangeListeners.remove(identifier);
        }
    }

    /**
     * Method used to find a listener object in the list
     * of listeners attached to a DfPropertyChangeSupport object.
     *
     * @param identifier Identifier used to add a
     * listener object to the list.
     */
    private DfPropertyChangeListener getMatchingListener(String identifier)
    {
        return (DfPropertyChangeListener)
            dcPropertyChangeListeners.get(identifier);
    }


    /**
     * This override only delegates to the base class, but it makes the method reachable through
     * this type.
     */
    public void firePropertyChange(
        String prop, Object old, Object newv)
    {
        super.firePropertyChange(prop, old, newv);
    }


    //~ Inner Classes ........................................................
    /*
     * This class serves as an intermediary between the standard
     * PropertyChangeListener whose propertyChange() method gets invoked,
     * and the IDfPropertyChangeListener which it encapsulates. The event
     * is wrapped in a DfPropertyChangeEvent before being passed on.
     *
     * This class is basically a wrapper for the
     * IDfPropertyChangeListener interface.
     */
    private class DfPropertyChangeListener 
        implements PropertyChangeListener
    {
        IDfPropertyChangeListener iDfListener = null;


        protected DfPropertyChangeListener(IDfPropertyChangeListener listener)
        {
            iDfListener = listener;
        }


        public void propertyChange(PropertyChangeEvent event)
        {
            // A new wrapper event is built for each delivery, so listeners must not keep state on
            // it across calls.
            DfPropertyChangeEvent dfPropertyChangeEvent = 
                new DfPropertyChangeEvent(event);
            iDfListener.propertyChange(dfPropertyChangeEvent);
        }
    }
}
