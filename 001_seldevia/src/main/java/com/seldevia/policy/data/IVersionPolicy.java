package com.seldevia.policy.data;

/**
 * The version policy of an action's procedure object (DfActions declares one; no member is called).
 */
public interface IVersionPolicy
{
}
