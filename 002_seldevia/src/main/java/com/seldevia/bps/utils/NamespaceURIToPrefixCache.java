package com.seldevia.bps.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a namespaceuri to prefix cache
 *
 */
public class NamespaceURIToPrefixCache {

    /**
     * Internal Map from namespace uri
     */
    private Map<String, String> namespaceUriToPrefixMap = null;

    /**
     * Empty constructor
     */
    public NamespaceURIToPrefixCache() {
        namespaceUriToPrefixMap = new HashMap<String, String>();
    }

    /**
     * Constructor from a NamespaceContext object
     *
     * @param inContext
     */
    public NamespaceURIToPrefixCache(ElementNamespaceContext inContext) {
        this();

        // Load initial map
        for (String inNS : inContext.getAllNamespaces()) {
            namespaceUriToPrefixMap.put(inNS, inContext.getPrefix(inNS));
        }
    }

    /**
     * Get the prefix of the namespace URI from cache, if not, create new
     *
     * @param inURI
     * @return
     */
    public String getNameSpacePrefix(String inURI) {
        String outPrefix = namespaceUriToPrefixMap.get(inURI);

        if (outPrefix == null) {
            // Logic to get a prefix for this new namespace
            outPrefix = getUnusedPrefix(namespaceUriToPrefixMap);
            // The generated prefix is kept, so each URI keeps the same prefix for this cache's
            // life.
            namespaceUriToPrefixMap.put(inURI, outPrefix);
        }

        return outPrefix;
    }

    /**
     * Function responsible for getting an unused prefix
     *
     * @param inMap
     * @return
     */
    private String getUnusedPrefix(Map<String, String> inMap) {
        int defaultPrefix = 0;
        String outPrefix;

        // Tries ns0, ns1, ... and takes the first one not already used, e.g. if ns0 is taken the
        // result is ns1.
        while (isPrefixUsed(outPrefix = DefaultPrefixName + defaultPrefix, inMap)) {
            defaultPrefix++;
        }

        return outPrefix;
    }

    /**
     * Check if a particular prefix exists in it
     *
     * @param inPrefix
     * @param inMap
     * @return
     */
    private boolean isPrefixUsed(String inPrefix, Map<String, String> inMap) {
        // A linear scan over the values, so each check costs time in proportion to the number of
        // cached entries.
        for (String existingPrefix : inMap.values()) {
            if (inPrefix.equals(existingPrefix)) {
                return true;
            }
        }

        return false;
    }

    private static final String DefaultPrefixName = "ns";
}
