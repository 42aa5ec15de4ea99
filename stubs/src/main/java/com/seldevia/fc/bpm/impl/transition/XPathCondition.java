// Stands in for the outside repository client library (com.seldevia.fc): a detached XPath condition with namespace prefixes.
package com.seldevia.fc.bpm.impl.transition;

import com.seldevia.fc.bpm.IDfXPathConditionEx;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfProperties;
import com.seldevia.fc.common.IDfProperties;

import java.util.LinkedHashMap;
import java.util.Map;

public class XPathCondition implements IDfXPathConditionEx {
    private String objectAlias;
    private int relationalOperator;
    private String xpathExpression;
    private String xpathValue;
    private String xschemaDatatype;
    private String defaultNamespace;
    private final Map<String, String> namespaces = new LinkedHashMap<String, String>();

    public String getObjectAlias() {
        return objectAlias;
    }

    public void setObjectAlias(String alias) {
        objectAlias = alias;
    }

    public int getRelationalOperator() {
        return relationalOperator;
    }

    public void setRelationalOperator(int operator) {
        if (!TransitionConditionHelper.isValidRelationalOperator(operator))
            throw new IllegalArgumentException("operator");
        relationalOperator = operator;
    }

    public String getXPathExpression() {
        return xpathExpression;
    }

    public void setXPathExpression(String expression) {
        xpathExpression = expression;
    }

    public String getXPathValue() {
        return xpathValue;
    }

    public void setXPathValue(String value) {
        xpathValue = value;
    }

    public String getXSchemaDatatype() {
        return xschemaDatatype;
    }

    public void setXSchemaDatatype(String datatype) {
        xschemaDatatype = datatype;
    }

    public void setXPathNamespace(String prefix, String uri) {
        namespaces.put(prefix, uri);
    }

    public void removeXPathNamespace(String prefix) {
        namespaces.remove(prefix);
    }

    public String getXPathNamespace(String prefix) {
        return namespaces.get(prefix);
    }

    public IDfProperties getXPathNamespaces() throws DfException {
        IDfProperties properties = new DfProperties(namespaces.size());
        for (Map.Entry<String, String> e : namespaces.entrySet())
            properties.putString(e.getKey(), e.getValue());
        return properties;
    }

    public void setDefaultXPathNamespace(String uri) {
        defaultNamespace = uri;
    }

    public String getDefaultXPathNamespace() {
        return defaultNamespace;
    }

    public boolean isValid() {
        return TransitionConditionHelper.isValidRelationalOperator(relationalOperator) && objectAlias != null && objectAlias.trim().length() > 0
                && xpathExpression != null && xpathExpression.trim().length() > 0;
    }

    public String toString() {
        return objectAlias + ":" + xpathExpression + " " + TransitionConditionHelper.getRelationalOperatorString(relationalOperator) + " '" + xpathValue + "'";
    }
}
