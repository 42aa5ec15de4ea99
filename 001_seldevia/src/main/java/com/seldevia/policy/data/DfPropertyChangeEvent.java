package com.seldevia.policy.data;

import java.beans.PropertyChangeEvent;

/**
 * Property change event object for PropertyChange events.
 *
 * @see DfPropertyChangeSupport
 * @see IDfPropertyChangeEvent
 * @see IDfPropertyChangeListener
 */

public class DfPropertyChangeEvent 
	implements IDfPropertyChangeEvent
{


    //~ Instance/static variables ............................................

    private PropertyChangeEvent event;
    

    //~ Constructors .........................................................

    DfPropertyChangeEvent(PropertyChangeEvent event)
    {
    	//check up front to guard against a null argument
    	if(event==null)
    	{
    		// The constructor is package-private and rejects a null event here, so every getter
    		// below can call through without a null check.
    		throw new IllegalArgumentException(
    				DfPolicyUtil.getPolicyResourceString(
    						"DM_POLICY_E_PROPERTYCHANGE_EVENT"));
    	}
    	
    	this.event = event;
    }


    //~ Methods ..............................................................

    public Object getSource()
    {
        // Every getter delegates to the wrapped event, so values are read live from it and never
        // cached in this object.
        return event.getSource();
    }


    public Object getNewValue()
    {
        return event.getNewValue();
    }


    public Object getOldValue()
    {
        return event.getOldValue();
    }


    public Object getPropagationId()
    {
        return event.getPropagationId();
    }


    public void setPropagationId(Object propId)
    {
        // This writes through to the wrapped PropertyChangeEvent, so the change is seen by anyone
        // else holding that same event.
        event.setPropagationId(propId);
    }


    public String getPropertyName()
    {
        return event.getPropertyName();
    }


    /**
     * Return the new value of the property, represented
     * as a String.  In the case where the new value is
     * not a String, this will return the result of the
     * toString() method on the new value.  In the case
     * where the new value is <code>null</code>, this will
     * return <code>null</code>.
     *
     * @return  the new value of the property, represented
     * as a String, null if the new value is null.
     *
     * @see PropertyChangeEvent#getNewValue
     */
    public String getNewValueString()
    {
        String newVS = null;
        Object val = event.getNewValue();

        // A null new value yields null rather than the string "null", so callers can tell an unset
        // value from the literal text.
        if(val != null)
        {
            newVS = val.toString();
        }

        return newVS;
    }


    /**
     * Return the old value of the property, represented
     * as a String.  In the case where the old value is
     * not a String, this will return the result of the
     * toString() method on the old value.  In the case
     * where the old value is <code>null</code>, this will
     * return <code>null</code>.
     *
     * @return  the old value of the property, represented
     * as a String, null if the old value is null.
     *
     * @see PropertyChangeEvent#getOldValue
     */
    public String getOldValueString()
    {
        String oldVS = null;
        Object val = event.getOldValue();

        // Same null rule as the new value: a null old value gives null, never "null".
        if(val != null)
        {
            oldVS = val.toString();
        }

        return oldVS;
    }
}
