// Stands in for the outside repository client library (com.seldevia.fc): an XPath condition with namespace prefixes.
package com.seldevia.fc.bpm;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfProperties;

public interface IDfXPathConditionEx extends IDfXPathCondition {
    void setXPathNamespace(String prefix, String uri) throws DfException;
    void removeXPathNamespace(String prefix) throws DfException;
    String getXPathNamespace(String prefix) throws DfException;
    IDfProperties getXPathNamespaces() throws DfException;
    void setDefaultXPathNamespace(String uri) throws DfException;
    String getDefaultXPathNamespace() throws DfException;
}
