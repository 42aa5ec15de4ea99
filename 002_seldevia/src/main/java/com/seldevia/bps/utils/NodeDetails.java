/*
 * Plain holder of an XML node's local name, prefix and namespace URI.
 */
package com.seldevia.bps.utils;

/**
 * Node details
 *
 *
 */
class NodeDetails {
    String localName;
    String prefix;
    String nameSpaceUri;
}
