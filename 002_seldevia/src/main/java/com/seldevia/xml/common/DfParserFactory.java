/*
 * Builds JAXP DOM document builders with the chosen validation and namespace settings, and turns
 * configuration failures into unchecked exceptions.
 */
package com.seldevia.xml.common;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Makes the DOM parsers used to read XML application configs and other XML files.
 */
public final class DfParserFactory {

    /**
     * Namespace-unaware shortcut for the two-argument form.
     */
    public static DocumentBuilder newDOMParser(boolean validating) {
        return newDOMParser(validating, false);
    }

    public static DocumentBuilder newDOMParser(boolean validating, boolean namespaceAware) {
        // A new factory per call, so each caller gets its own builder.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validating);
        factory.setNamespaceAware(namespaceAware);
        try {
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // Unchecked, with the original exception kept as the cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private DfParserFactory() {
    }
}
