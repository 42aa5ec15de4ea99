/*
 * Callback for item changes; the event arrives typed as Object, so implementations must cast it.
 */
package com.seldevia.policy.data;

public interface IDfItemListener
{
    public void itemStateChanged(Object e);
}
