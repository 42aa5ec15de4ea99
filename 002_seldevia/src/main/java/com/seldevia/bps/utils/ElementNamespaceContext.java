/*
 * Keeps a two-way map between XML namespace prefixes and URIs, filled from an element's "xmlns:"
 * attributes, from other contexts or from QNames, for use wherever a NamespaceContext is needed.
 * Every entry goes through addPrefixNS, so both maps are always written together. Lookups answer
 * from these maps only, returning null for anything not recorded.
 */
package com.seldevia.bps.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ElementNamespaceContext implements NamespaceContext {

    private Map<String, String> prefixToNSMap = new HashMap<String, String>();
    private Map<String, String> nsToPrefixMap = new HashMap<String, String>();

    public ElementNamespaceContext() {
    }

    /**
     * Only attributes named "xmlns:..." are read, so xmlns:a="urn:x" records prefix "a" for
     * "urn:x", while a plain xmlns default declaration is not recorded.
     */
    public ElementNamespaceContext(Element el) {
        this();
        NamedNodeMap nnm = el.getAttributes();
        if (nnm == null) {
            return;
        }
        for (int i = 0; i < nnm.getLength(); i++) {
            Node nd = nnm.item(i);
            String attr = nd.getNodeName();
            if (attr.startsWith(XMLNS)) {
                addPrefixNS(attr.substring(XMLNS.length()), nd.getNodeValue());
            }
        }
    }

    /**
     * Copies entries prefix by prefix, so a prefix already present here takes the other context's
     * URI.
     */
    public void addAllNamespaceInfo(ElementNamespaceContext... inNS) {
        for (ElementNamespaceContext nsc : inNS) {
            for (String str : nsc.getAllPrefixes()) {
                addPrefixNS(str, nsc.getNamespaceURI(str));
            }
        }
    }

    @Override
    public String getNamespaceURI(String prefix) {
        return prefixToNSMap.get(prefix);
    }

    @Override
    public String getPrefix(String namespaceURI) {
        return nsToPrefixMap.get(namespaceURI);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator getPrefixes(String namespaceURI) {
        // Scans every entry because only the prefix-to-URI map keeps all prefixes of a shared URI.
        Set<String> res = new HashSet<String>();
        for (String str : prefixToNSMap.keySet()) {
            if (prefixToNSMap.get(str).equals(namespaceURI)) {
                res.add(str);
            }
        }
        return res.iterator();
    }

    public String[] getAllNamespaces() {
        return nsToPrefixMap.keySet().toArray(new String[0]);
    }

    public String[] getAllPrefixes() {
        return prefixToNSMap.keySet().toArray(new String[0]);
    }

    /**
     * Null prefix or URI is ignored, so neither map holds nulls; the reverse map keeps the last
     * prefix added for a URI.
     */
    public synchronized void addPrefixNS(String prefix, String namespace) {
        if (namespace == null || prefix == null) {
            return;
        }
        prefixToNSMap.put(prefix, namespace);
        nsToPrefixMap.put(namespace, prefix);
    }

    public boolean doesNamespaceExist() {
        return prefixToNSMap.keySet().size() > 0;
    }

    public void addPrefixNS(QName qn) {
        addPrefixNS(qn.getPrefix(), qn.getNamespaceURI());
    }

    private static final String XMLNS = "xmlns:";
}
