package com.seldevia.bps.utils;

import com.seldevia.bps.mapper.expression.DataExtractor;

import java.util.Arrays;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Extractor for XML Schema component
 * 
 */
public class XMLSchemaDataExtractor implements DataExtractor<Node> {

    /**
     * Base element at which the XPath expression of the mapping 
     * applicable to the current mapping is anchored
     */
    private String baseNode = null;

    /**
     * Collection of all source component elements
     */
    private NodeList nodeList;

    /**
     * @param nodeList Collection of all source component elements
     * @param baseNode Base element at which the XPath expression of the mapping 
     * applicable to the current mapping is anchored
     */
    public XMLSchemaDataExtractor( NodeList nodeList, String baseNode ) {
        this.nodeList = nodeList;
        this.baseNode = baseNode;
    }

    /**
     * Returns the attribute value of given element node
     * 
     * @param refNode Element node from which the attribute value is to be retrieved
     * @param attributeName Name of attribute in given element node
     */
    public Object getValue( Node refNode, String attributeName ) throws Exception {

        // Find the index of the refNode in the collection
        int index = 0;
        // Identity is taken from the node list's order; if refNode is not in the list the index
        // stays 0, the same as for the first node.
        for ( int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).equals( refNode )) {
                index = i;
                break;
            }
        }

        // Identify path to targed node
        String pathToTargetNode = this.baseNode + "[" + index + "]" + "/" + attributeName;

        // The path is the base node, an index predicate and the attribute name; with base "item",
        // index 2 and attribute "name" it is "item[2]/name". The index is the 0-based list
        // position.
        XPathExpression xPathExpression = new XPathExpression( pathToTargetNode );

        if (xPathExpression.isMultiValued()) {

            // Multi-valued paths return a List view over the result array; single-valued paths
            // return one object.
            return Arrays.asList( XPathUtils.getValuesAsObj( refNode, xPathExpression ));

        } else {

            return XPathUtils.getValueAsObj( refNode, xPathExpression );

        }
    }

}
