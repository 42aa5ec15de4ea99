/*
 * Wraps a lifecycle policy with local-file open and save, neither of which declares checked
 * exceptions, unlike IDfLifecycle's own.
 */
package com.seldevia.policy.data;

public interface IDfPolicyX
{
    public IDfLifecycle getPolicy();
    public IDfLifecycle openLocal(String localFileName);
    public boolean saveLocal(IDfLifecycle policy, String localFileName);
}
