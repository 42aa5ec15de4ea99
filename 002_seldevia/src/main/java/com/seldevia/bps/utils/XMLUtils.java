package com.seldevia.bps.utils;

import com.seldevia.fc.internal.xml.IXMLOutputFormat;
import com.seldevia.fc.internal.xml.IXMLSerializer;
import com.seldevia.fc.internal.xml.XMLUtilsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Utility methods for XML.
 */
public class XMLUtils {

    /**
     * Static helpers only; not meant to be instantiated.
     */
    private XMLUtils() {}

    // This Class is a thread safe wrapper of the XPathFactory to assist with
    // concurency.
    public static XPathFactory getXPathFactory() {
        // Returns a per-thread factory, because XPathFactory instances are not required to be
        // thread-safe.
        return ThreadLocalXPathFactory.getInstance();
    }

    // This Class is a thread safe wrapper of the TransformerFactory to assist
    // with concurency.
    public static TransformerFactory getTransformerFactory() {
        // Returns a per-thread factory, because TransformerFactory instances are not required to
        // be thread-safe.
        return ThreadLocalTransformerFactory.getInstance();
    }

    public static Document newDocument() throws ParserConfigurationException {
        return getDocumentBuilder().newDocument();
    }

    public static void saveDocument(OutputStream outputStream, Document document) throws IOException {
        IXMLSerializer serializer = getXMLSerializer(outputStream);
        serializer.serialize(document);
    }

    public static void saveElement(OutputStream outputStream, Element element) throws IOException {
        IXMLSerializer serializer = getXMLSerializer(outputStream);
        serializer.serialize(element);
    }

    /**
     * Replaces only the direct text and CDATA content; child elements and attributes stay in
     * place, and the new text is appended after them.
     */
    public static void setElementValue(Node element, String value) {
        NodeList childNodes = element.getChildNodes();
        // Iterate backwards so removals do not shift the nodes still to be checked
        for (int i = childNodes.getLength() - 1; i >= 0; i--) {
            Node childNode = childNodes.item(i);

            if (childNode.getNodeType() == Node.TEXT_NODE
                    || childNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                element.removeChild(childNode);
            }
        }

        Document document = element.getOwnerDocument();
        Node textNode = document.createTextNode(value);
        element.appendChild(textNode);
    }

    /**
     * A new serializer per call, indenting with no line wrapping (width 0). It writes to the
     * stream but does not close it.
     */
    private static IXMLSerializer getXMLSerializer(OutputStream outputStream) {
        XMLUtilsFactory core = new XMLUtilsFactory();
        IXMLOutputFormat format = core.getXMLOutputFormat();
        format.setIndenting(true);
        format.setLineWidth(0);

        IXMLSerializer serializer = core.getXMLSerializer();
        serializer.setOutputStream(outputStream);
        serializer.setOutputFormat(format);
        return serializer;
    }

    /**
     * Returns all elements that match the XPath expression under the specified
     * node.
     * 
     * @param element
     *            The node under which the search is performed.
     * @param expression
     *            The XPath expression used to find the elements.
     * @return A NodeList containing all elements that match the XPath
     *         expression under the node.
     * @throws XPathExpressionException
     */
    public static NodeList getElements(Node element, String expression)
            throws XPathExpressionException {
        XPath xpath = getXPathFactory().newXPath();
        return getNodeList(xpath, expression, element);
    }

    /**
     * Given a Document return the string values for the result set of the given
     * xpath expression.
     * 
     * @param doc
     *            The Document to search.
     * @param xpath
     *            The xpath expression.
     * @return The string values defined by the nodes found.
     * @throws XPathExpressionException
     */
    public static String[] getNodeListValuesAsText(Document doc, String xpath)
            throws XPathExpressionException {
        XPath xpathFact = getXPathFactory().newXPath();
        NodeList lst = getNodeList(xpathFact, xpath, doc);
        List<String> vals = new ArrayList<String>();
        // Returns an empty array rather than null when nothing matches.
        if (lst == null || lst.getLength() == 0)
            return new String[0];
        for (int i = 0; i < lst.getLength(); i++)
            vals.add(lst.item(i).getTextContent());

        return vals.toArray(new String[0]);
    }

    /**
     * Executes an XPath expression on the specified node and returns the result
     * as a NodeList.
     * 
     * @param expression
     *            The XPath expression.
     * @param context
     *            The node to search.
     * @return A NodeList that matches the specified XPath expression.
     */
    public static NodeList getNodeList(XPath xpath, String expression, Node context)
            throws XPathExpressionException {
        javax.xml.xpath.XPathExpression xpathpath = xpath.compile(expression);
        return (NodeList) xpathpath.evaluate(context, XPathConstants.NODESET);
    }

    /**
     * Executes an XPath expression on the specified node and returns the result
     * as a node.
     * 
     * @param expression
     *            The XPath expression.
     * @param context
     *            The node to search.
     * @return A node that matches the specified XPath expression.
     */
    public static Node getNode(XPath xpath, String expression, Node context)
            throws XPathExpressionException {
        javax.xml.xpath.XPathExpression xpathpath = xpath.compile(expression);
        return (Node) xpathpath.evaluate(context, XPathConstants.NODE);
    }

    /**
     * Executes an XPath expression on the specified node and returns the result
     * as a string.
     * 
     * @param xpath
     *            A pre-configured XPath instance.
     * @param expression
     *            The XPath expression.
     * @param context
     *            The node to search.
     * @return A string generated by evaluating the expression on the node.
     */
    public static String getString(XPath xpath, String expression, Node context)
            throws XPathExpressionException {
        javax.xml.xpath.XPathExpression xpathExpression = xpath.compile(expression);
        return (String) xpathExpression.evaluate(context, XPathConstants.STRING);
    }

    /**
     * Executes an XPath expression on the specified node and returns the result
     * as a string.
     * 
     * @param context
     *            The node to search.
     * @param expression
     *            The XPath expression.
     * @return A string generated by evaluating the expression on the node.
     */
    public static String getElementValue(Node context, String expression)
            throws XPathExpressionException {
        Element element = getElement(context, expression);
        if (element != null)
            return getElementValue(element);
        // An empty string, not null, is returned when no element matches, so callers cannot tell a
        // missing element from an empty one.
        return "";
    }

    /**
     * Finds the element that matches the expression under the specified root in
     * the document.
     * 
     * @param context
     *            The node under which the search is performed.
     * @param expression
     *            The XPath expression used to find the elements.
     * @return The first element that matches the expression. Null returned if
     *         no match.
     * @throws XPathExpressionException
     */
    public static Element getElement(Node context, String expression)
            throws XPathExpressionException {
        XPath xpath = getXPathFactory().newXPath();
        NodeList list = getNodeList(xpath, expression, context);
        if (list == null || list.getLength() == 0)
            return null;
        // Only the first match is returned; the cast fails with ClassCastException if the
        // expression selects a non-element node such as an attribute.
        return (Element) list.item(0);
    }

    /**
     * Matches the attribute by its qualified node name, prefix included; returns an empty string
     * when absent.
     */
    public static String getAttributeValue(Node context, String attributeName) {
        NamedNodeMap attributeNodes = context.getAttributes();
        for (int i = 0; i < attributeNodes.getLength(); i++) {
            Node attributeNode = attributeNodes.item(i);
            if (attributeNode.getNodeName().equals(attributeName)) {
                return attributeNode.getNodeValue();
            }
        }
        return "";
    }

    /**
     * Concatenates text and CDATA of this element and, recursively, of all descendant elements in
     * document order; comments and processing instructions are skipped.
     */
    public static String getElementValue(Node context) {
        StringBuffer valueBuffer = new StringBuffer();

        NodeList childNodes = context.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node curChildNode = childNodes.item(i);
            if (curChildNode.getNodeType() == Node.TEXT_NODE) {
                valueBuffer.append(((Text) curChildNode).getData());
            } else if (curChildNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                valueBuffer.append(((CDATASection) curChildNode).getData());
            } else if (curChildNode.getNodeType() == Node.ELEMENT_NODE) {
                valueBuffer.append(getElementValue(curChildNode));
            }
        }

        return valueBuffer.toString();
    }

    public static Element appendCDATAChildElement(Element parentElement, String childName,
            String value) {
        return appendChildElt(parentElement, childName, value, true);
    }

    public static Element appendTextNodeChildElement(Element parentElement, String childName,
            String value) {
        return appendChildElt(parentElement, childName, value, false);
    }

    private static Element appendChildElt(Element parentElement, String childName, String value,
            boolean useCDATASection) {
        // The child is created by the parent's document so it can be appended without importing.
        Document document = parentElement.getOwnerDocument();
        Element childElement = document.createElement(childName);
        parentElement.appendChild(childElement);

        // A null value produces an empty element with no text child.
        if (value != null) {
            if (useCDATASection) {
                Node childsValue = document.createCDATASection(value);
                childElement.appendChild(childsValue);
            } else {
                Node childsValue = document.createTextNode(value);
                childElement.appendChild(childsValue);
            }

        }
        return childElement;
    }

    public static Element appendChildElement(Element parentElement, String childName,
            String childValue) {
        // Values containing a newline go into CDATA; all others become a plain text node.
        if (childValue != null && childValue.contains("\n"))
            return appendChildElt(parentElement, childName, childValue, true);
        else
            return appendChildElt(parentElement, childName, childValue, false);
    }

    public static Document parse(InputStream data) throws IOException,
            ParserConfigurationException, SAXException {
        // Parsing defaults to namespace-aware.
        return parse(data, true);
    }

    public static Document parse(InputStream data, boolean namespaceAware) throws IOException,
            ParserConfigurationException, SAXException {

        DocumentBuilder builder = getDocumentBuilder(namespaceAware);
        return builder.parse(data);
    }

    public static Document parse(String uri) throws IOException, ParserConfigurationException,
            SAXException {

        return getDocumentBuilder().parse(uri);
    }

    public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
        return getDocumentBuilder(true);
    }

    /**
     * Looks for the first namespace declaration with the given NSPrefix and
     * returns its URI. It looks into the current element 1st and then into each
     * of the parent nodes, where applicable.
     * 
     * @param curElt
     *            Current element which is evaluated
     * @param nSPrefix
     *            Namespace prefix to be searched
     * @return Namespace URI corresponding to the above namespace prefix
     */
    public static String getNamespaceURI(Element curElt, String nSPrefix) {

        // Default namespace defined elsewhere
        if (StringUtils.isEmpty(nSPrefix)) {
            // An empty or null prefix means the default namespace, looked up via the plain "xmlns"
            // attribute.
            String defaultNamespace = curElt.getAttribute("xmlns");
            if (!StringUtils.isEmpty(defaultNamespace))
                return defaultNamespace;
        } else {
            // Namespace prefix defined elsewhere
            NamedNodeMap attr = curElt.getAttributes();
            for (int i = 0; i < attr.getLength(); i++) {
                Node curAttr = attr.item(i);

                // Required prefix found
                if (curAttr.getNodeName().equals("xmlns:" + nSPrefix))
                    return curAttr.getNodeValue();
            }
        }

        // Check in the parent nodes
        Node parentNode = curElt.getParentNode();
        // Walks up through ancestor elements; reaching the document node ends the search with
        // null.
        if (parentNode != null && parentNode instanceof Element) {
            return getNamespaceURI((Element) parentNode, nSPrefix);
        }
        return null;
    }

    /**
     * Looks into the current element and the given element's parent nodes for
     * the targetNamespace attribute.
     * 
     * @param curElt
     *            Current element which is evaluated.
     * @return Target Namespace to which the entity in curElt belongs, which is
     *         defined via "targetNamespace" attribute.
     */
    public static String getTargetNamespace(Element curElt) {

        // Check if attribute "targetNamespace" is defined in current entity's
        // tag.
        String targetNS = curElt.getAttribute("targetNamespace");
        // The nearest ancestor's targetNamespace wins; null when no element on the path declares
        // one.
        if (!StringUtils.isEmpty(targetNS))
            return targetNS;

        // Check in parent nodes
        Node parentNode = curElt.getParentNode();
        if (parentNode != null && parentNode instanceof Element) {
            return getTargetNamespace((Element) parentNode);
        }
        return null;
    }

    /**
     * Looks into the current element and the given element's parent nodes for
     * the xmlns: attribute with the given namespace URI, and returns the the
     * first namespace prefix it finds that maps to that namespace URI. If the
     * given namespaceUri is null, then it returns the first postfix found.
     * 
     * @param curElt
     *            Current element which is evaluated.
     * @param namespaceUri
     *            Namespace URI to be searched.
     * @return Namespace prefix found.
     */
    private static String getNamespacePrefix(Element curElt, String namespaceUri) {

        NamedNodeMap attr = curElt.getAttributes();

        // Check if attribute "xmlns:" is defined in current entity's tag, with
        // the given namespaceUri
        for (int i = 0; i < attr.getLength(); i++) {
            Node curAttr = attr.item(i);
            // A null namespaceUri matches any prefixed declaration, so the first "xmlns:"
            // attribute found is returned. Only prefixed declarations are considered, never the
            // default namespace.
            if (curAttr.getNodeName().startsWith("xmlns:")
                    && ((namespaceUri != null && curAttr.getNodeValue().equals(namespaceUri)) || namespaceUri == null))
                return curAttr.getNodeName().substring(6); // remove "xmlns:"
        }

        // Check in parent nodes
        Node parentNode = curElt.getParentNode();
        if (parentNode != null && parentNode instanceof Element) {
            return getNamespacePrefix((Element) parentNode, namespaceUri);
        }
        return null;
    }

    /**
     * Looks into the current element and the given element's parent nodes for
     * the xmlns: attribute with the given namespace URI, and returns the all
     * the namespace prefix it finds that maps to that namespace URI. If the
     * given namespaceUri is null, then it returns all prefixes found.
     * 
     * @param curElt
     *            Current element which is evaluated.
     * @param namespaceUri
     *            Namespace URI to be searched.
     * @return Namespace prefixes found.
     */
    private static String[] getNamespacePrefixes(Element curElt, String namespaceUri) {

        List<String> prefixes = new ArrayList<String>();
        NamedNodeMap attr = curElt.getAttributes();

        // Check if attribute "xmlns:" is defined in current entity's tag, with
        // the given namespaceUri
        for (int i = 0; i < attr.getLength(); i++) {
            Node curAttr = attr.item(i);
            if (curAttr.getNodeName().startsWith("xmlns:")
                    && ((namespaceUri != null && curAttr.getNodeValue().equals(namespaceUri)) || namespaceUri == null))
                // remove "xmlns:"
                prefixes.add(curAttr.getNodeName().substring(6));
        }

        // Check in parent nodes
        Node parentNode = curElt.getParentNode();
        if (parentNode != null && parentNode instanceof Element) {
            // Ancestor prefixes are added after the element's own; duplicates are kept.
            prefixes.addAll(Arrays.asList(getNamespacePrefixes((Element) parentNode, namespaceUri)));
        }

        return prefixes.toArray(new String[0]);
    }

    /**
     * Returns a new namespace prefix that is not already used in the current
     * namespace.
     * 
     * @param curElt
     *            The element at which the new prefix should be used.
     * @return New namespace prefix.
     */
    public static String getNewNamespacePrefix(Element curElt) {

        int index = 0;
        // Collects every prefix in scope, including those declared on ancestors, so the new one
        // cannot shadow an inherited binding.
        List<String> prefixes = Arrays.asList(getNamespacePrefixes(curElt, null));
        String newPrefx = "ns" + index;
        // Tries ns0, ns1, ns2 in turn; if ns0 and ns1 are taken the result is ns2.
        while (prefixes.contains(newPrefx)) {
            index++;
            newPrefx = "ns" + index;
        }
        return newPrefx;
    }

    /**
     * Returns the documentBuilder, with or without name spaces.
     */
    public static DocumentBuilder getDocumentBuilder(boolean namespaceAware)
            throws ParserConfigurationException {

        // A new factory and builder on every call, so builders are never shared between threads.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // If false is chosen, still the prefix name attributes can be referred
        // by xpaths, but they are not element nodes.
        dbf.setNamespaceAware(namespaceAware);

        // Do not resolve external entities
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Both general and parameter external entities are turned off before the builder is
        // created, so they apply to every parse through it.
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // Obtain the document builder
        return dbf.newDocumentBuilder();
    }

    /**
     * Sets multiple values to the NodeList
     */
    public static void setElementValues(NodeList nodeList, String... values) {

        // Null cases
        if (nodeList == null || nodeList.getLength() == 0 || values.length == 0)
            return;

        // Assign each value to corresponding nodeList
        if (values.length == nodeList.getLength()) {
            // When counts match, values pair with nodes by position.
            for (int j = 0; j < nodeList.getLength(); j++) {
                XMLUtils.setElementValue(nodeList.item(j), values[j]);
            }
        } else { // First value is assigned to all nodes
            // On any count mismatch only the first value is used for every node, and extra values
            // are ignored.
            for (int j = 0; j < nodeList.getLength(); j++) {
                XMLUtils.setElementValue(nodeList.item(j), values[0]);
            }
        }
    }

    /**
     * Serializes the node and returns as String
     * 
     * @param node
     *            Node to be serialized
     * @return Serialized node in String format
     * @throws TransformerException
     */
    public static String serializeNode(Node node) throws TransformerException {
        // Serialize the tree
        DOMSource domSource = new DOMSource(node);
        // The transformer is created with no output properties, so the default output settings
        // apply.
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory transFact = getTransformerFactory();
        Transformer transformer = transFact.newTransformer();
        transformer.transform(domSource, result);
        return writer.toString();
    }

    /**
     * Serializes the node and stores in output stream
     * 
     * @param nodeOutputStream
     *            Output stream to which serialized node should be written
     * @param transformNode
     *            Node to be serialized
     * @throws TransformerException
     */
    public static void serializeNode(OutputStream nodeOutputStream, Node transformNode)
            throws TransformerException {

        // Serialize the tree
        DOMSource ddoc = new DOMSource(transformNode);
        // The stream is written to but not closed.
        StreamResult streamResult = new StreamResult(nodeOutputStream);
        TransformerFactory transFact = getTransformerFactory();
        Transformer transformer = transFact.newTransformer();
        transformer.transform(ddoc, streamResult);
    }

    /**
     * Looks into the current element and the given element's parent nodes for
     * the xmlns: attribute with the given namespace URI, and returns the first
     * namespace prefix it finds that maps to that namespace URI. If there exists
     * no namespace prefix corresponding to the given namespace URI, a new
     * namespace prefix is generated and added to the element
     * 
     * @param curElt
     *            Current element which is evaluated.
     * @param namespaceUri
     *            Namespace URI to be searched.
     * @return Namespace prefix found.
     */
    public static String getNSPrefix(Element curElt, String namespaceUri) {

        // Assertions only run with -ea; otherwise null arguments go on to fail further in.
        assert namespaceUri != null;
        assert curElt != null;

        String nsPrefix = getNamespacePrefix(curElt, namespaceUri);

        // Check if any namespace prefix is already defined. If not mapped, map
        // first available ns to parameter's namespace
        if (nsPrefix == null) {
            // The new prefix is declared on curElt itself, which changes the document.
            nsPrefix = XMLUtils.getNewNamespacePrefix(curElt);
            addNamespace(curElt, nsPrefix, namespaceUri);
        }
        return nsPrefix;
    }

    public static void addNamespace(Element elem, String prefix, String namespace) {
        elem.setAttribute("xmlns:" + prefix, namespace);
    }

}
