/*
 * Receives property changes; the event is passed as Object, so implementations cast it.
 */
package com.seldevia.policy.data;

public interface IDfPropertyChangeListener
{
    public void propertyChange(Object event);
}
