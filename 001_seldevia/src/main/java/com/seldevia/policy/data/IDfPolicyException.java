/*
 * Adds policy error codes, numbered from 12001, to the IDfException contract.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.common.IDfException;

//  TCF Error Codes
public interface IDfPolicyException extends IDfException
{
    public static final int DM_POLICY_E_INVALID_TCF_ACTIVITY            = 12001;
}
