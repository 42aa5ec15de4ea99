/*
 * Read-only view of a parsed node path: its NodeType, attribute name and index, XPath, rendition
 * and note indexes, and package.
 */
package com.seldevia.bps.mapper;

import com.seldevia.bps.utils.XPathExpression;

public interface DocbaseObjectNode {
	public NodeType getType();
	public String getAttributeName();
	public IndexNode getAttributeIndex();    
	public XPathExpression getXPathExpression();
	public IndexNode getRenditionIndex();
	public IndexNode getNoteIndex();
	public String getPackageName();
}
