// Stands in for the outside repository client library (com.seldevia.fc): a condition on an XPath value of a package's XML content.
package com.seldevia.fc.bpm;

import com.seldevia.fc.common.DfException;

public interface IDfXPathCondition extends IDfTransitionCondition {
    String getXPathExpression() throws DfException;
    void setXPathExpression(String expression) throws DfException;
    String getXPathValue() throws DfException;
    void setXPathValue(String value) throws DfException;
    String getXSchemaDatatype() throws DfException;
    void setXSchemaDatatype(String datatype) throws DfException;
}
