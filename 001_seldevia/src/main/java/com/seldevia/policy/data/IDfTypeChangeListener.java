/*
 * Receives type builder changes through one update call typed as IDfTypeChangeEvent.
 */
package com.seldevia.policy.data;

public interface IDfTypeChangeListener
{
    public void update(IDfTypeChangeEvent event);
}
