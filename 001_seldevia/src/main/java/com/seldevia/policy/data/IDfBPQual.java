package com.seldevia.policy.data;

/**
 * A business-process qualification (DfTypeBuilder declares one; no member is called).
 */
public interface IDfBPQual
{
}
