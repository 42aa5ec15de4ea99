/*
 * Receives qual comp changes through one update call, typed as IDfQualCompChangeEvent rather than
 * Object.
 */
package com.seldevia.policy.data;

public interface IDfQualCompChangeListener
{
    public void update(IDfQualCompChangeEvent event);
}
