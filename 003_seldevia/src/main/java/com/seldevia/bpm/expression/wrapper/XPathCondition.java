/*
 * Holds one XPath-based condition as plain fields: schema datatype, object alias, XPath
 * expression, relational operator code and comparison value. It can be built from an
 * IDfXPathCondition or from raw parts, with or without process data to classify the alias. Getters
 * expose the fields, and getXPathCondition turns them back into a new condition object on an
 * activity. Expression and value are stored unescaped and are escaped again only for display.
 */
package com.seldevia.bpm.expression.wrapper;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.expression.AliasType;
import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.common.DfException;

import org.apache.commons.lang.StringEscapeUtils;

public class XPathCondition {

    private String schemaType;

    private String aliasName;

    private String xPathExpression;

    private int relationalOperator;

    private String value;

    private AliasType aliasType;

    public XPathCondition(IDfXPathCondition xpathCondition) throws DfException {
        // The expression and value are escaped here because the delegated constructor unescapes
        // them, so text read from the source comes back as given: for example a literal "a &lt; 5"
        // becomes "a &amp;lt; 5" and is then decoded back to "a &lt; 5".
        this(xpathCondition.getXSchemaDatatype(), xpathCondition.getObjectAlias(), encode(xpathCondition.getXPathExpression()), xpathCondition.getRelationalOperator(), encode(xpathCondition.getXPathValue()));
        aliasType = AliasType.UNKNOWN;
    }

    public XPathCondition(ProcessData processData, String schemaType, String aliasName, String xPathExpression, int relationalOperator, String value) {
        this(schemaType, aliasName, xPathExpression, relationalOperator, value);
        // processData must not be null. The alias counts as PACKAGE only when processData holds a
        // package under that exact name; otherwise it stays UNKNOWN.
        aliasType = processData.getPackage(aliasName) != null ? AliasType.PACKAGE : AliasType.UNKNOWN;
    }

    public XPathCondition(String schemaType, String aliasName, String xPathExpression, int relationalOperator, String value) {
        this.schemaType = schemaType;
        this.aliasName = aliasName;
        this.aliasType = AliasType.UNKNOWN;
        // Incoming text is taken as XML-escaped and stored unescaped; for example "a &lt; 5" is
        // stored as "a < 5".
        this.xPathExpression = decode(xPathExpression);
        this.relationalOperator = relationalOperator;
        this.value = decode(value);
    }

    /**
     * @return the schemaType
     */
    public String getSchemaType() {
        return schemaType;
    }

    /**
     * @return the xPathExpression
     */
    public String getXPathExpression() {
        return xPathExpression;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @return the aliasName
     */
    public String getAliasName() {
        return aliasName;
    }

    /**
     * @return the aliasType
     */
    public AliasType getAliasType() {
        return aliasType;
    }

    /**
     * @return the relationalOperator
     */
    public int getRelationalOperator() {
        return relationalOperator;
    }

    /**
     * Each stored field is copied onto a fresh condition created by the activity, with the
     * expression passed in its unescaped form.
     */
    public IDfXPathCondition getXPathCondition(IDfActivityEx activity) throws DfException {
        IDfXPathCondition xpathCondition = activity.newXPathCondition();
        xpathCondition.setObjectAlias(aliasName);
        xpathCondition.setXPathExpression(xPathExpression);
        xpathCondition.setRelationalOperator(relationalOperator);
        // Boolean values are lower-cased, so "True" is set as "true"; value must not be null on
        // this path.
        if ("boolean".equals(schemaType)) { //$NON-NLS-1$
            xpathCondition.setXPathValue(value.toLowerCase());
        } else {
            xpathCondition.setXPathValue(value);
        }
        xpathCondition.setXSchemaDatatype(schemaType);
        return xpathCondition;
    }

    /**
     * Text is re-escaped for display, so quotes inside the expression or value appear as &quot;
     * and cannot be confused with the surrounding quotes.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\"").append(schemaType).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
                .append(" ").append("\"").append(aliasName).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
                .append(" ").append("\"").append(encode(xPathExpression)).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
                .append(" ").append(RelationalOperator.getRelationalOperator(relationalOperator).getSymbol()) //$NON-NLS-1$
                .append(" \"").append(encode(value)).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
        return builder.toString();
    }

    /**
     * Uses the commons-lang XML escaping, which passes null through as null.
     */
    private static String encode(String str) {
        return StringEscapeUtils.escapeXml(str);
    }

    private static String decode(String str) {
        return StringEscapeUtils.unescapeXml(str);
    }

}
