package com.seldevia.bps.utils;

import com.seldevia.bpm.utils.SchemaUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Collection of methods for handling common XPATH processing tasks.
 */
public class XPathUtils {

	public XPathUtils() {
	}

	/**
	 * Handle an XPATH expression to get a String value result.
	 *
	 * @param node
	 * @param xPathExpr
	 * @return node string value result
	 */
	public static String getValue(Node node, String xPathExpr) throws XPathExpressionException {
		String value = null;

		// Unlike the overload taking a NamespaceContext, this one evaluates a string result
		// directly and registers the custom function resolver on the shared factory.
		XPathFactory factory = XMLUtils.getXPathFactory();
		factory.setXPathFunctionResolver(new CustomXPathFunctionResolver());
		value = factory.newXPath().evaluate(xPathExpr, node);
		return value;

    }

	 /**
     * Get list of nodes for given xPath expression
     * @param node
     * @param xPathExpr
     * @return NodeList
	 * @throws XPathExpressionException 
     */
	public static NodeList getSelectedNodeList(Node node, XPathExpression xPathExpr) throws XPathExpressionException {
		// Uses the namespace-aware overload only when the expression carries namespaces, so
		// prefixed steps can be resolved.
		if (xPathExpr.doesNamespaceExist()) {
			return getSelectedNodeList(node, xPathExpr.getXPathExpr(),
					xPathExpr.getNameSpaceContext());
		} else {
			return getSelectedNodeList(node, xPathExpr.getXPathExpr());
		}
	}

	public static Object getValueAsObj(Node node, XPathExpression xPathExpr) throws XPathExpressionException {
		String value;
		if (xPathExpr.doesNamespaceExist()) {
			value = getValue(node, xPathExpr.getXPathExpr(), xPathExpr.getNameSpaceContext());
		} else {
			value = getValue(node, xPathExpr.getXPathExpr());
		}
		// A null value from a missing node stays null through conversion.
		return covertToObject(value, xPathExpr);
	}

	public static Object[] getValuesAsObj(Node node, XPathExpression xPathExpr) throws XPathExpressionException {
		String[] values;
		if (xPathExpr.doesNamespaceExist()) {
			values = getValues(node, xPathExpr.getXPathExpr(), xPathExpr.getNameSpaceContext());
		} else {
			values = getValues(node, xPathExpr.getXPathExpr());
		}
		List<Object> objects = new ArrayList<Object>();
		for (String value : values) {
			objects.add(covertToObject(value, xPathExpr));
		}
		return objects.toArray();
	}

	/**
	 * Conversion uses the data type of the last path step, since that step names the node holding
	 * the value.
	 */
	private static Object covertToObject(String value, XPathExpression xPathExpr) {
		Object objValue;
		if (value == null)
			return null;
		XPathNodeDetails[] xpathnds = xPathExpr.getXPathNodeDetails();
		if (xpathnds != null && xpathnds.length > 0)
			objValue = convertToObject(value, xpathnds[xpathnds.length - 1].getDataType());
		else
			objValue = value;
		return objValue;
	}

	private static Object convertToObject(String value, int dataType) {
		Object objValue;
		// Only positive types are deserialized; 0 and -1 (unparsed or QName-typed nodes) pass the
		// string through.
		if (dataType > 0)
			objValue = SchemaUtils.deserializeStringToObject(dataType, value);
		else
			objValue = value;
		return objValue;
	}

	/**
	 * Handle an XPATH expression to get an array of String values result. <strong>
	 * NOTE:</strong> This supports different node types but if a simple string is expected, then
	 * use
	 * <code>getValue</code>.
	 *
	 * @param node
	 * @param xPathExpr
	 * @return array of String value result
	 */
	public static String[] getValues(Node node, String xPathExpr) throws XPathExpressionException {
		NodeList nodes = getSelectedNodeList(node, xPathExpr);
		String[] values = new String[nodes.getLength()];

		for (int i = 0; i < nodes.getLength(); i++) {
			values[i] = extractValue(nodes.item(i));
		}

		return values;
	}

	/**
	 * Get a node list based on an xPath
	 *
	 * @param node the node from which to start the query
	 * @param xPathExpr the xpath expression
	 * @return a node list
	 */
	public static NodeList getSelectedNodeList(Node node, String xPathExpr) throws XPathExpressionException {
		return XMLUtils.getElements(node, xPathExpr);
	}

	/**
	 * Get a node list based on an xPath
	 *
	 * @param node the node from which to start the query
	 * @param xPathExpr the xpath expression
	 * @param NSCtx the name space context
	 * @return a node list
	 */
	public static NodeList getSelectedNodeList(Node node, String xPathExpr, NamespaceContext NSCtx) throws XPathExpressionException {
		XPathFactory factory = XMLUtils.getXPathFactory();
		XPath xPath = factory.newXPath();
		xPath.setNamespaceContext(NSCtx); // set the Namespace context on the XPath
		return XMLUtils.getNodeList(xPath, xPathExpr, node);
	}

	/**
	 * Get a single node based on an xPath
	 *
	 * @param node the node from which to start the query
	 * @param xPathExpr the xpath expression
	 * @return a single node
	 */
	public static Node getSelectSingleNode(Node node, String xPathExpr) throws XPathExpressionException {
		return XMLUtils.getElement(node, xPathExpr);
	}

	/**
	 * Get a single node based on an xPath
	 *
	 * @param node the node from which to start the query
	 * @param xPathExpr the xpath expression
	 * @param NSCtx the name space context
	 * @return a single node
	 */
	public static Node getSelectSingleNode(Node node, String xPathExpr, NamespaceContext NSCtx) throws XPathExpressionException {
		XPathFactory factory = XMLUtils.getXPathFactory();
		XPath xPath = factory.newXPath();
		xPath.setNamespaceContext(NSCtx); // set the Namespace context on the XPath
		return XMLUtils.getNode(xPath, xPathExpr, node);
	}

	/**
	 * Handle an XPATH expression to get a String value result.
	 *
	 * @param node
	 * @param xPathExpr
	 * @param NSCtx
	 * @return node string value result
	 */
	public static String getValue(Node node, String xPathExpr, NamespaceContext NSCtx) throws XPathExpressionException {
		return extractValue(getSelectSingleNode(node, xPathExpr, NSCtx));
	}

	/**
	 * This is a wrapper that is required to allow a Custom NSCtx to be utilized.
	 *
	 * @param node
	 * @param xPathExpr
	 * @param NSCtx
	 * @return node string value result
	 */
	public static String getSelectedString(Node node, String xPathExpr, NamespaceContext NSCtx) throws XPathExpressionException {
		XPathFactory factory = XMLUtils.getXPathFactory();
		XPath xPath = factory.newXPath();
		xPath.setNamespaceContext(NSCtx); // set the Namespace context on the XPath
		return XMLUtils.getString(xPath, xPathExpr, node);
	}

	/**
	 * Handle an XPATH expression to get an array of String results.
	 *
	 * @param node
	 * @param xPathExpr
	 * @return array of node string value results
	 */
	public static String[] getValues(Node node, String xPathExpr, NamespaceContext NSCtx) throws XPathExpressionException {
		NodeList nodes = getSelectedNodeList(node, xPathExpr, NSCtx);
		String[] values = new String[nodes.getLength()];

		for (int i = 0; i < nodes.getLength(); i++) {
			values[i] = extractValue(nodes.item(i));
		}

		return values;
	}

	/**
	 * Extract the value of the node to return as a basic String.
	 *
	 * @param node
	 * @return node string value result
	 */
	private static String extractValue(Node node) {
		// Elements go through XMLUtils.getElementValue; other node kinds such as attributes and
		// text return their DOM node value.
		String value = null;

		if (node != null) {
			// If it is a NODE then process this with the XMLUtils method
			if (node.getNodeType() == Node.ELEMENT_NODE)
				value = XMLUtils.getElementValue((Element)node);
			else
				value = node.getNodeValue();
		}
		return value;
	}

	public static void setValue(Document document, String xpExpr, Object value) throws ParserConfigurationException{

		if (StringUtils.isEmpty(xpExpr)) {
			return;
		}

		// A leading "/" is added so the path is anchored at the document.
		if (!xpExpr.startsWith("/")) {
			xpExpr = "/" + xpExpr;
		}

		// The second argument is passed as false, presumably making indexes one-based for values
		// supplied here.
		XPathExpression xPathExpression = new XPathExpression(xpExpr, false);
		setValue(document, xPathExpression.getXPathNodeDetails(), value);
	}

	/**
	 * Writes each value into successive siblings at the deepest repeating step, e.g. start index 2
	 * with three values targets indexes 2, 3 and 4; with LAST each value is appended as a new
	 * element.
	 */
	public static List<XPathExpression> setValues(Document document, XPathNodeDetails[] nodeDetailsArray, Object[] values) {
		int repLevel = -1;
		List<XPathExpression> list = new ArrayList<XPathExpression>();
		// The last step flagged repeating wins, so nested repeats write at the innermost level.
		for (int i=0; i<nodeDetailsArray.length; i++) {
			if (nodeDetailsArray[i].isRepeating()) {
				repLevel = i;
			}
		}
		if (repLevel < 0) {
			throw new RuntimeException("Cannot set values because target xpath expression contains only single nodes");
		} else {

			// ALL names no single target node, so it cannot be written.
			if (nodeDetailsArray[repLevel].isSelectAllNodes())
                throw new IllegalArgumentException("Cannot set values on ALL index: " + nodeDetailsArray[repLevel].getXPathNodeExpr());

			for (int i=0; i<values.length; i++) {
				if (nodeDetailsArray[repLevel].isLastIndex()) {
					list.add(setValue(document, nodeDetailsArray, values[i], repLevel, -1));
				} else {
					list.add(setValue(document, nodeDetailsArray, values[i], repLevel, nodeDetailsArray[repLevel].getElementIndex() + i));
				}
			}
		}

		return list;
	}

	public static XPathExpression setValue(Document document, XPathNodeDetails[] nodeDetailsArray, Object value) {
		return setValue(document, nodeDetailsArray, value, -1, -1);
	}

	/**
	 * Walks the path from the document, finding or creating each element and attribute, then
	 * writes the value into the last node and returns the path actually built.
	 * repLevel/repLevelEltIndex override the index of one step; -1 as index forces a new element.
	 */
	private static XPathExpression setValue(Document document, XPathNodeDetails[] nodeDetailsArray, Object value, int repLevel, int repLevelEltIndex) {
		List<XPathNodeDetails> list = new ArrayList<XPathNodeDetails>();
		Node currentNode = document;
		for (int i=0; i<nodeDetailsArray.length; i++) {
			//Document will have an XML Node as Document Node's Child
			int writtenIndex = nodeDetailsArray[i].getElementIndex();
			if (nodeDetailsArray[i].getNodeType() == XPathNodeDetails.ELEMENT) {
				Element eltNode;
				int eltIndex;
				if (i == repLevel) {
					eltIndex = repLevelEltIndex;
				} else {
					eltIndex = nodeDetailsArray[i].getElementIndex();
				}
				// A null namespace selects the no-namespace lookup that matches on tag name only.
				if (nodeDetailsArray[i].getNamespaceUri() != null) {
					eltNode = findOrCreateElementNS(currentNode, nodeDetailsArray[i], eltIndex);
				} else {
					eltNode = findOrCreateElement(currentNode, nodeDetailsArray[i].getLocalName(), eltIndex);
				}

				currentNode = eltNode;
				if(currentNode instanceof Element) {
					setXsiTypeForEltsOfAbstractType(nodeDetailsArray[i], (Element)currentNode);
				}
				if (i == repLevel && eltNode.getParentNode() instanceof Element) {
					writtenIndex = getChildNodes((Element)eltNode.getParentNode(), nodeDetailsArray[i].getLocalName(),
							nodeDetailsArray[i].getNamespaceUri(), nodeDetailsArray[i].getTypeQName()).indexOf(eltNode) + 1;
				}
			} else if(currentNode instanceof Element) {
				Attr attrNode = null;
				if (nodeDetailsArray[i].getNamespaceUri() != null) {
					attrNode = document.createAttributeNS(nodeDetailsArray[i].getNamespaceUri(),
							nodeDetailsArray[i].getPrefix() + ":" + nodeDetailsArray[i].getLocalName());
				} else {
					attrNode = document.createAttribute(nodeDetailsArray[i].getLocalName());
				}
				((Element)currentNode).setAttributeNode(attrNode);
				currentNode = attrNode;
			}

			// Nodes created without namespace methods have a null local name, so the node name is
			// recorded instead.
			if (currentNode.getLocalName() != null) {
				list.add(new XPathNodeDetails(currentNode.getLocalName(), currentNode.getPrefix(),
					currentNode.getNamespaceURI(), currentNode.getNodeType() == Node.ELEMENT_NODE? XPathNodeDetails.ELEMENT: XPathNodeDetails.ATTR,
							writtenIndex, nodeDetailsArray[i].getDataType()));
			} else {
				list.add(new XPathNodeDetails(currentNode.getNodeName(), null, null,
						currentNode.getNodeType() == Node.ELEMENT_NODE? XPathNodeDetails.ELEMENT: XPathNodeDetails.ATTR, writtenIndex, nodeDetailsArray[i].getDataType()));
			}
		}

		// Serialization runs even for a null value; an element then gets an empty string, while an
		// attribute gets whatever the serializer returns.
		String strValue = SchemaUtils.serializeObjectToString(nodeDetailsArray[nodeDetailsArray.length-1].getDataType(), value);
		if (currentNode instanceof Element) {
			Element lastNode = (Element)currentNode;
			if (value != null) {
				XMLUtils.setElementValue(lastNode, strValue);
			} else {
				XMLUtils.setElementValue(lastNode, "");
			}
		} else if (currentNode instanceof Attr) {
			Attr lastNode = (Attr)currentNode;
			lastNode.setValue(strValue);
		}

		XPathExpression bpsXPathExpression = null;
		try {
			bpsXPathExpression = new XPathExpression(list.toArray(new XPathNodeDetails[0]));
		} catch (ParserConfigurationException pce) {
			throw new RuntimeException("Error occured while creating XPathExpression for return", pce);
		}
		return bpsXPathExpression;
	}

	/*
	 * Used to set xsi:type attribute of an element.
	 * This occurs when the element is of abstract type and
	 * type info is provided on accessing the corresponding xpath
	 */
	private static void setXsiTypeForEltsOfAbstractType(XPathNodeDetails aAbstractTypeNodeDef, Element aElement) {
		// Declares the type's prefix on the element itself and writes xsi:type as "prefix:local".
		if(aAbstractTypeNodeDef.getTypeQName() != null) {
			QName typeQName = aAbstractTypeNodeDef.getTypeQName();
			aElement.setAttribute("xmlns:" + typeQName.getPrefix(), typeQName.getNamespaceURI());
			aElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
					"xsi:type", typeQName.getPrefix() +':'+ typeQName.getLocalPart());
		}
	}

	//REMARK: In this case, it's okay NOT to have a child
	private static Element findOrCreateElement(Node parentNode, String localName, int eltIndex) {
		Element result = null;

		if (parentNode instanceof Document) {
			//The first node within the Structure under BusinessObject gets createElement
            result = findOrCreateElementFromDocNode((Document)parentNode, localName);
        } else if (parentNode instanceof Element) {
        	result = findOrCreateElementFromEltNode((Element)parentNode, localName, eltIndex);
        } else {
            throw new RuntimeException("Elements can only be appended to either a Document or Element Node");
        }

		return result;
	}

	/**
	 * Returns the existing eltIndex-th matching child (one-based); when there are fewer, or the
	 * index is negative, it appends a new element, so a missing index never fails.
	 */
	private static Element findOrCreateElementFromEltNode(Element parentNode,
			String eltName, int eltIndex) {
		Element result = null;
		assert eltIndex != 0;

        Document doc = parentNode.getOwnerDocument();
        List<Element> childNodes;
	    //REMARK: In this case, it's okay NOT to have a child
	    if (eltIndex > 0) {
	    	childNodes = getChildNodes(parentNode, eltName, null);
	    	if (childNodes.size() > eltIndex - 1) {
	    		result = childNodes.get(eltIndex - 1);
	    		return result;
	    	}
	    }

	    result = doc.createElement(eltName);
        parentNode.appendChild(result);

        return result;
	}

	private static List<Element> getChildNodes(Element parentNode, String localName, String nameSpaceUri,
			QName typeQName) {
		if (typeQName == null)
			return getChildNodes(parentNode, localName, nameSpaceUri);

		if (nameSpaceUri == null)
			return getChildNodesNoNS(parentNode, localName);

		return getChildNodesWithNSAndType(parentNode, localName, nameSpaceUri, typeQName);
	}

	private static List<Element> getChildNodesWithNSAndType(Element parentNode, String localName, String nameSpaceUri, QName typeQName) {
		assert nameSpaceUri != null;
		assert typeQName != null;
		List<Element> childNodes = new ArrayList<Element>();

		//REMARK: In this case, it's okay NOT to have a child
	    NodeList childs = parentNode.getChildNodes();
	    for (int i=0; i < childs.getLength(); i++) {
	    	if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) {
	    		Element element = (Element)childs.item(i);
	    		if(nameSpaceUri.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName())) {
	    			// Namespace matches without a prefixed xsi:type are not counted as typed matches.
	    			String[] typeParts = element.getAttribute("xsi:type").split(":");
	    			if (typeParts.length < 2)
	    				continue;
	    			String localTypeName = typeParts[1];
	    			String typePrefix = typeParts[0];
	    			String typeNS= element.getAttribute("xmlns:"+typePrefix);
	    			QName selectedTypeQName = new QName(typeNS, localTypeName);
	    			if(selectedTypeQName.equals(typeQName)) {
	    				childNodes.add(element);
	    			}
	    		}
	    	}
	    }
	    return childNodes;
	}

	private static List<Element> getChildNodesNoNS(Element parentNode, String eltName) {
		List<Element> childNodes = new ArrayList<Element>();
	    //REMARK: In this case, it's okay NOT to have a child
	    NodeList childs = parentNode.getChildNodes();
	    for (int i=0; i < childs.getLength(); i++) {
	    	if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) {
	    		Element element = (Element)childs.item(i);
	    		if (eltName.equals(element.getTagName())) {
	    			childNodes.add(element);
	    		}
	    	}
	    }

		return childNodes; // no ns
	}

	private static List<Element> getChildNodes(Element parentNode, String localName, String nameSpaceUri) {
		List<Element> childNodes;
		if (nameSpaceUri == null)
			return getChildNodesNoNS(parentNode, localName);
		else {
			childNodes = new ArrayList<Element>();
			//REMARK: In this case, it's okay NOT to have a child
	        NodeList childs = parentNode.getChildNodes();
	        for (int i=0; i < childs.getLength(); i++) {
	        	if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) {
	        		Element element = (Element)childs.item(i);
	        		if(nameSpaceUri.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName())) {
	        			childNodes.add(element);
	        		}
	        	}
	        }
		}

		return childNodes;
	}

	/**
	 * The root is reused only if its tag matches; a document can hold one root, so a mismatch is
	 * an error.
	 */
	private static Element findOrCreateElementFromDocNode(Document docNode, String lName) {
		Element result;

		Document document = docNode;
		result = document.getDocumentElement();
        if(result == null) {
			result = docNode.createElement(lName);
			document.appendChild(result);
		} else if(!result.getTagName().equals(lName))
			throw new RuntimeException("xPath Expression does not match the node");

		return result;
	}

	private static Element findOrCreateElementNS(Node parentNode, XPathNodeDetails nodeDetails, int eltIndex) {
		Element result = null;
        if (parentNode instanceof Document) {
			//The first node within the Structure under BusinessObject gets createElement
            result = findOrCreateElementFromDocNodeNS((Document)parentNode, nodeDetails);
        } else if (parentNode instanceof Element) {
        	result = findOrCreateElementFromEltNodeNS((Element)parentNode, nodeDetails, eltIndex);
        } else {
            throw new RuntimeException("Elements can be appended to either a Document or Element Node");
        }

		return result;
	}

	private static Element findOrCreateElementFromEltNodeNS(Element parentNode, XPathNodeDetails nodeDetails, int eltIndex) {
		Element result = null;

		//REMARK: In this case, it's okay NOT to have a child
	    assert eltIndex != 0 : "Index is 0 for: " + parentNode.getNodeName();
        Document doc = parentNode.getOwnerDocument();

		//add namespace to root element
		Element root = doc.getDocumentElement();

		// The prefix is declared once on the root; an existing declaration is left as is rather
		// than overwritten.
		if(!(root.hasAttribute("xmlns:" + nodeDetails.getPrefix()))) {
			//multiple setAttribute calls will override previous values and we dont want that
			root.setAttribute("xmlns:" + nodeDetails.getPrefix(), nodeDetails.getNamespaceUri());
		}
		//node could be an element in this sequence

		List<Element> childNodes;
	    //REMARK: In this case, it's okay NOT to have a child
	    if (eltIndex > 0) {
	    	childNodes = getChildNodes(parentNode, nodeDetails.getLocalName(), nodeDetails.getNamespaceUri(),
	    			nodeDetails.getTypeQName());
	    	if (childNodes.size() > eltIndex - 1) {
	    		result = childNodes.get(eltIndex - 1);
	    		return result;
	    	}
	    }

        // New elements take the step's prefix, and a typed step also gets its own xsi:type so
        // later lookups by type can match it.
        result = doc.createElementNS(nodeDetails.getNamespaceUri(), nodeDetails.getPrefix() + ":" + nodeDetails.getLocalName());

		if(nodeDetails.getTypeQName() != null) {
			QName typeQName = nodeDetails.getTypeQName();
			result.setAttribute("xmlns:" + typeQName.getPrefix(), typeQName.getNamespaceURI());
			result.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
					"xsi:type", typeQName.getPrefix() +':'+ typeQName.getLocalPart());
		}

		parentNode.appendChild(result);

		return result;
	}

	//this will handle the creation of the root element and its namespace declaration
	private static Element findOrCreateElementFromDocNodeNS(Document docNode, XPathNodeDetails nodeDetails) {
		Element result;

		Document document = docNode;
		result = document.getDocumentElement();
        if(result == null) {
			result = docNode.createElementNS(nodeDetails.getNamespaceUri(), nodeDetails.getPrefix() + ":" + nodeDetails.getLocalName());
			// Declares the namespace on the new root so the prefix is bound when serialized.
			if(!(result.hasAttribute("xmlns:" + nodeDetails.getPrefix()))) {
				result.setAttribute("xmlns:" + nodeDetails.getPrefix(), nodeDetails.getNamespaceUri());
			}

			document.appendChild(result);
		} else if(!result.getLocalName().equals(nodeDetails.getLocalName()))
			throw new RuntimeException("xPath Expression does not match the node");

		return result;
	}
}
