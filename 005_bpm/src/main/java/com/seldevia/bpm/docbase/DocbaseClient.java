package com.seldevia.bpm.docbase;

/**
 * Handle to a docbase backend that can be released when no longer needed.
 */
public interface DocbaseClient
{
    /**
     * Releases resources held by the client; the client is not usable afterwards.
     */
    void destroy ();
}
