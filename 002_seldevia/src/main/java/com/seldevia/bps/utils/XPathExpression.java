package com.seldevia.bps.utils;

import com.seldevia.bps.mapper.expression.Expression;

import java.util.Arrays;
import java.util.Vector;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * Class to encapsulate the Xpath
 */
public class XPathExpression {

    /**
     * Empty for conditional expressions, which are not split into segments.
     */
    private XPathNodeDetails[] xPathNodeDetails;
    private String xPathExpr;
    private Element nsElt;
    private ElementNamespaceContext nsContext;
    // Base node on which xpath condition filter expression is applied
    private String conditionbaseNode;
    // Condition filter expression
    private Expression conditionExpressionNode;
    // Attribute value to be evaluated for conditions evaluating to true
    private String conditionAttrNode;
    // Whether this xPath returns multiple values
    private boolean multiValued;
    // Whether this xPath returns a condition output
    private boolean isCondition;

    // XPath expression from input field
    private String expressionStr = null;

    /**
     * Namespace-aware by default.
     */
    public XPathExpression(String exprStr) throws  ParserConfigurationException {
        this( exprStr, true);
    }

    /**
     * Constructor to extract the xpath's
     */
    public XPathExpression(String exprStr, boolean isNamespaceAware) throws ParserConfigurationException {

        this.expressionStr = exprStr;

        // If Conditional expression
        if(SchemaConditionParsingUtils.isConditionPresent( exprStr )) {
            // The parse result is positional: base node path, filter expression, then the
            // attribute to read.
            Object[] result = SchemaConditionParsingUtils.parseExpressionForCondition( exprStr );
            conditionbaseNode = (String)result[0];
            conditionExpressionNode = (Expression)result[1];
            conditionAttrNode = (String)result[2];
            isCondition = true;
            // Conditional expressions stop here, so the segment details, nsContext and xPathExpr
            // stay null; only the condition getters are meaningful then.
            return;
        }

        // Splits the path on '/', but a slash inside a { } block does not end a segment.
        int prevSlash = 0;
        // find the first occurrence of the slash
        int nextSlash = exprStr.indexOf('/', prevSlash + 1);
        int openBrace = 0;
        int closeBrace = -1;
        int beginIndex = 0;
        int endIndex = 0;
        boolean lastSegment = false;
        Vector<XPathNodeDetails> nodeDetails = new Vector<XPathNodeDetails>();

        do {
            // get the opening parenthesis {
            openBrace = exprStr.indexOf("{", prevSlash + 1);
            closeBrace = -1;
            if (openBrace > 0) // ie the expression has a parenthesis in an element ie
                    // the valued expression
                closeBrace = exprStr.indexOf("}", openBrace + 1); // get the closing one

            // When a brace block contains the next slash, jump to the first slash after the
            // closing brace.
            if (nextSlash >= openBrace && closeBrace > nextSlash )
                nextSlash = exprStr.indexOf('/', closeBrace);

            // Guards against a loop that stops moving, e.g. when no further slash is found twice.
            if (prevSlash == nextSlash)
                break;
            if (nextSlash > 0) {
                beginIndex = prevSlash + 1;
                endIndex = nextSlash;
            } else {
                beginIndex = prevSlash + 1;
                endIndex = exprStr.length();
                lastSegment = true;
            }

            String segment = exprStr.substring(beginIndex, endIndex);
            // Empty segments, as from a leading or doubled slash, are dropped.
            if (!StringUtils.isEmpty(segment)) {
                nodeDetails.add(new XPathNodeDetails(segment, isNamespaceAware));
            }
            prevSlash = nextSlash;
            nextSlash = exprStr.indexOf('/', prevSlash + 1);
            if (lastSegment)
                break;
        } while (prevSlash < exprStr.length());
        xPathNodeDetails = new XPathNodeDetails[nodeDetails.size()];
        xPathNodeDetails = nodeDetails.toArray(xPathNodeDetails);
        initialize();
    }

    /**
     * Constructor which expects the NameSpaceDetails to be set before hand
     */
    public XPathExpression(XPathNodeDetails[] xPathNodeDetails) throws  ParserConfigurationException {
        this.xPathNodeDetails = xPathNodeDetails;
        initialize();
    }

    /**
     * This method initialises the Namespace details and the xpath expression
     */
    private void initialize() throws ParserConfigurationException {
        // The element carries the same prefix bindings as nsContext, for callers that resolve
        // namespaces from a DOM element.
        nsElt = XMLUtils.getDocumentBuilder().newDocument().createElement("nameSpace");
        nsContext = new ElementNamespaceContext();
        StringBuffer xPathStr = new StringBuffer();
        for (int i = 0; i < xPathNodeDetails.length; i++) {
            xPathStr.append("/");

            // Attribute nodes are selected via the attribute axis
            if (xPathNodeDetails[i].getNodeType() == XPathNodeDetails.ATTR) {
                xPathStr.append("@");
            }
            if (xPathNodeDetails[i].getPrefix() != null
					&& !StringUtils.isEmpty(xPathNodeDetails[i].getPrefix())) {
                xPathStr.append(xPathNodeDetails[i].getPrefix());
                xPathStr.append(":");

                // For NamespaceContext handling which is required for XPath
                nsElt.setAttribute("xmlns:" + xPathNodeDetails[i].getPrefix(),
						xPathNodeDetails[i].getNamespaceUri());
                nsContext.addPrefixNS(xPathNodeDetails[i].getPrefix(),
						xPathNodeDetails[i].getNamespaceUri());
            }
            xPathStr.append(xPathNodeDetails[i].getLocalName());

            // Element nodes get type and index predicates
            if (xPathNodeDetails[i].getNodeType() == XPathNodeDetails.ELEMENT) {
                if (xPathNodeDetails[i].getTypeQName() != null) {
                    xPathStr.append("[");
                    // The type test is a substring match on the local part of xsi:type, so a type
                    // whose name contains another's also matches it.
                    xPathStr.append("contains(string(@xsi:type),");
                    xPathStr.append("\"");
                    xPathStr.append(xPathNodeDetails[i].getTypeQName().getLocalPart());
                    xPathStr.append("\"");
                    xPathStr.append(")");
                    xPathStr.append("]");
                    nsElt.setAttribute("xmlns:xsi",
							"http://www.w3.org/2001/XMLSchema-instance");
                    nsContext.addPrefixNS("xsi",
							"http://www.w3.org/2001/XMLSchema-instance");
                    // Each segment's type namespace is bound under its own prefix, typeNS plus the
                    // segment index, so segments with different type namespaces do not collide.
                    nsElt.setAttribute("xmlns:typeNS" + i, xPathNodeDetails[i]
                            .getTypeQName().getNamespaceURI());
                    nsContext.addPrefixNS("typeNS" + i, xPathNodeDetails[i]
							.getTypeQName().getNamespaceURI());
                }
                if (xPathNodeDetails[i].isSelectAllNodes() == false) {
                    xPathStr.append("[");
                    // Without select-all, an element step always gets a position predicate: last()
                    // or the given index.
                    if (xPathNodeDetails[i].isLastIndex()) {
                        xPathStr.append("last()");
                    } else {
                        xPathStr.append(xPathNodeDetails[i].getElementIndex());
                    }
                    xPathStr.append("]");
                }
            }

            // One select-all segment anywhere in the path marks the whole expression multi-valued.
            if (xPathNodeDetails[i].isSelectAllNodes()) {
                this.multiValued = true;
            }
        }

        xPathExpr = xPathStr.toString();
    }

    /**
     * @return the xPathNodeDetails
     */
    public XPathNodeDetails[] getXPathNodeDetails() {
        return xPathNodeDetails;
    }

    /**
     * @return the xPathExpr
     */
    public String getXPathExpr() {
        return xPathExpr;
    }

    /**
     * @return the nsElt
     */
    public Element getNameSpaceContextElt() {
        return nsElt;
    }

    /**
     * @return the namespace context
     */
    public NamespaceContext getNameSpaceContext() {
        return nsContext;
    }

    /**
     * @return the multiValued
     */
    public boolean isMultiValued() {
        return multiValued;
    }

    /**
     * @return the isCondition
     */
    public boolean isConditon() {
        return isCondition;
    }

    /**
     * @return the conditionbaseNode
     */
    public String getConditionBaseNode() {
        return conditionbaseNode;
    }

    /**
     * @return the conditionExpressionNode
     */
    public Expression getConditiontExpressionNode() {
        return conditionExpressionNode;

    }

    /**
     * @return the conditionAttrNode
     */
    public String getConditionAttrNode() {
        return conditionAttrNode;

    }

    /**
     * @return whether xpath has namespaces defined or not
     */
    public boolean doesNamespaceExist() {
        return nsContext.doesNamespaceExist();
    }

    /**
     * Equality and hash use only the segment details; the source string, condition parts and
     * namespace context are ignored.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        XPathExpression that = (XPathExpression) obj;

        if (!Arrays.equals(xPathNodeDetails, that.xPathNodeDetails)) return false;

        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(xPathNodeDetails);
    }

    public String toString() {
        // Shows the original input string when there is one, otherwise the built XPath.
        return this.expressionStr != null ? this.expressionStr : this.getXPathExpr();
    }
}
