package com.seldevia.bps.outbound;

/**
 * Marker for services that must not run inside a docbase transaction; no transaction is begun
 * before they execute.
 */
public interface DocbaseTransactionNotSupported {
}
