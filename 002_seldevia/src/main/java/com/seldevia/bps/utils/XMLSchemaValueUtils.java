package com.seldevia.bps.utils;

import com.seldevia.bps.mapper.expression.DataExtractor;
import com.seldevia.bps.mapper.expression.ExpressionEvaluator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Utility class to obtain attribute values from XMLSourceMapping fields.
 *
 */
public class XMLSchemaValueUtils {

    /**
     * Static helpers only; not meant to be instantiated.
     */
    private XMLSchemaValueUtils() {  }

    /**
     * Returns the value of the Element corresponding to the given XPath Expression
     * @param sourceElement Input source component element
     * @param xpathExpression XPath expression indicating mapping in input source component
     * @return object containing value obtained via XPath expression
     */
    public static Object getElementValue( Node sourceElement, XPathExpression xpathExpression )
            throws Exception {

        // If mapping is conditional
        if( xpathExpression.isConditon()) {
            // Conditional mappings select a base node by evaluating a filter first, so they cannot
            // be read as a plain path.
            return getElementValueBasedOnCondition( sourceElement, xpathExpression );
        } else {
            if(xpathExpression.isMultiValued()) {
                // The array is wrapped as a fixed-size List, so callers cannot add or remove
                // entries.
                return Arrays.asList( XPathUtils.getValuesAsObj( sourceElement,
                                                                 xpathExpression ));
            } else {
                return XPathUtils.getValueAsObj( sourceElement, xpathExpression );
            }
        }
    }

    
    /**
     * If the mapping is conditional, returns the value of the attribute for matched condition
     * @param sourceElement Input source component element
     * @param xpathExpression XPath expression indicating mapping in input source component
     * @return object containing value obtained via XPath expression
     */
    private static Object getElementValueBasedOnCondition( Node sourceElement, XPathExpression xpathExpression )
             throws Exception {
        // Obtain the nodelist corresponding to the base node xpath without the condition expression
        String baseNode = xpathExpression.getConditionBaseNode();
        // "[ALL]" makes the base path select every matching node rather than one indexed node.
        NodeList matchedBaseNodes = XPathUtils.getSelectedNodeList( sourceElement,
                                            new XPathExpression( baseNode + "[ALL]" ));

        // Get the list of nodes
        List<Node> sourceElementList = new ArrayList<Node>();
        for ( int i = 0; i < matchedBaseNodes.getLength(); i++) {
            sourceElementList.add( matchedBaseNodes.item(i));
        }

        // Evaluate the expression node on base nodes
        DataExtractor<Node> dataExtr = new XMLSchemaDataExtractor( matchedBaseNodes, baseNode);
        // The extractor is built over the same node list as the array, so the index it computes
        // for the matched node lines up with the base path selection.
        Node node = ExpressionEvaluator.evaluate( sourceElementList.toArray( new Node[0] ),
                                                  xpathExpression.getConditiontExpressionNode(),
                                                   dataExtr );

        // No base node satisfied the condition; the mapping then has no value.
        if( node == null ) {
            return null;
        } else {
            // Evaluate the attribute expression on the matched node
            return dataExtr.getValue( node, xpathExpression.getConditionAttrNode());
        }
    }

}
