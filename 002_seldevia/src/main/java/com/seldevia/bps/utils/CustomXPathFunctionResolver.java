/*
 * Resolves XPath extension functions; only getCorrelationIdWithRegex with two arguments in the
 * namespace URI "bpm" yields a new RegexXPathFunction per call, and everything else yields null.
 */
package com.seldevia.bps.utils;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionResolver;

/**
 * Custom Implementation that registers function:
 *   bpm:getCorrelationIdWithRegex with XPath
 */
public class CustomXPathFunctionResolver implements XPathFunctionResolver {
	public XPathFunction resolveFunction(QName functionName, int arity) 
    {
		// The URI is compared literally, so the expression's prefix must be bound to exactly
		// "bpm".
		if(functionName.getNamespaceURI().equals("bpm") && functionName.getLocalPart().equals("getCorrelationIdWithRegex") && arity == 2) 
		{ 
        	return new RegexXPathFunction();
		}
        else 
        {
            // Null means no such function is known to the XPath engine.
            return null;        
        }
    }
}
