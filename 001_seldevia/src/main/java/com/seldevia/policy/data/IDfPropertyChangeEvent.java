/*
 * Describes one property change: its name, old and new values as objects and as strings, the
 * source, and a settable propagation id.
 */
package com.seldevia.policy.data;

public interface IDfPropertyChangeEvent
{
    public Object getNewValue();
    public Object getOldValue();
    public Object getPropagationId();
    public void setPropagationId(Object propagationId);
    public String getPropertyName();

    public String getNewValueString();
    public String getOldValueString();
    public Object getSource();
}
