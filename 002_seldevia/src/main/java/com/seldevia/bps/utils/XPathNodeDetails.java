/*
 * Parses one step of an XPath-like path string into its parts and holds them for later lookup or
 * tree building. The string constructor strips each part in a fixed order: an optional bracketed
 * type prefix, then an "@" attribute marker, then a "{uri}" namespace with an optional "prefix:".
 * What remains goes to setLocalNameAndEltIndex, which reads a trailing "[n]", "[ALL]" or "[LAST]".
 * The other constructors set the fields directly. Equality and hashing use local name, namespace,
 * node type, data type and element index, but not prefix or type QName.
 */
package com.seldevia.bps.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

public class XPathNodeDetails {
	
	public static final int ATTR = 1;

    public static final int ELEMENT = 2;

	private String localName;

	private String prefix;

	private String nameSpaceUri;

	private int nodeType;

	private int dataType;

	private int elementIndex;

	private boolean all;

	/**
	 * Stays true unless a type prefix carries a comma followed by something other than "R".
	 */
	private boolean repeating = true;

	private boolean lastIndex;

	private QName typeQName;

	private String fqNode;

	public XPathNodeDetails(String fqNode) {
		this(fqNode, true);
	}

	public XPathNodeDetails(String fqNode, boolean zeroBasedIndex) {
		this.fqNode = fqNode;
		// Example: "[5,R]{urn:a}p:item[2]" gives type text "5,R", so dataType is 5, repeating
		// stays true, and "{urn:a}p:item[2]" is parsed next.
		if (fqNode.startsWith("[")) {
			int typeEndIndex = fqNode.indexOf("]", 1);
			if (typeEndIndex < 0) {
				throw new RuntimeException(
						"xPath Node expression" + fqNode + " not in correct format");
			}
			String typeStr = fqNode.substring(1, typeEndIndex);
			String typeInfo = null;
			int commaIndex = typeStr.indexOf(",");
			if (commaIndex > 0) {
				typeInfo = typeStr.substring(0, commaIndex);
				String repeatingStrValue = typeStr.substring(commaIndex + 1);
				this.repeating = "R".equals(repeatingStrValue.trim());
			} else
				typeInfo = typeStr;

			try {
				this.dataType = Integer.parseInt(typeInfo);
			} catch (NumberFormatException nfe) {
				// A non-numeric type is read as two whitespace-separated tokens: a URL-encoded
				// namespace and a local type name. If the second token is missing, nextToken
				// throws NoSuchElementException.
				this.dataType = -1;
				StringTokenizer stk = new StringTokenizer(typeInfo);
				String nameSpaceUri = null;
				String localName = null;
				try {
					nameSpaceUri = URLDecoder.decode(stk.nextToken(),
							"ISO8859_1");
				} catch (UnsupportedEncodingException uee) {
					// just ignore if it can't decode
				}
				localName = stk.nextToken();
				this.typeQName = new QName(nameSpaceUri, localName, "typeNS");
			}
			// Later checks see only the text after the closing bracket, so "@" and "{" must come
			// after any type prefix.
			fqNode = fqNode.substring(typeEndIndex + 1);
		}
		if (fqNode.startsWith("@")) {
			this.nodeType = XPathNodeDetails.ATTR;
			fqNode = fqNode.substring(1);
		} else {
			this.nodeType = XPathNodeDetails.ELEMENT;
		}
		if (fqNode.startsWith("{")) {
			int nsEndIndex = fqNode.indexOf("}", 1);
			if (nsEndIndex < 0) {
				throw new RuntimeException(
						"xPath Node expression" + fqNode + " not in correct format");
			}

			this.nameSpaceUri = fqNode.substring(1, nsEndIndex);

			// Namespace is set only in this branch; a name without braces leaves both namespace
			// and prefix null.
			String localNodeIndex = fqNode.substring(nsEndIndex + 1);
			int prefixEndIndex = localNodeIndex.indexOf(":");
			// A colon at position 0 does not count as a prefix separator, so prefix becomes "" and
			// the colon stays in the local name.
			if (prefixEndIndex > 0) {
				this.prefix = localNodeIndex.substring(0, prefixEndIndex);
				setLocalNameAndEltIndex(localNodeIndex.substring(prefixEndIndex + 1), zeroBasedIndex);
			} else {
				this.prefix = "";
				setLocalNameAndEltIndex(localNodeIndex, zeroBasedIndex);
			}
		} else {
			setLocalNameAndEltIndex(fqNode, zeroBasedIndex);
		}
	}

	public XPathNodeDetails(String localName, String prefix, String nameSpaceUri, int nodeType) {
		// Index and data type default to -1 here.
		this(localName, prefix, nameSpaceUri, nodeType, -1, -1);
	}

	public XPathNodeDetails(String localName, String prefix, String nameSpaceUri, int nodeType, int elementIndex, int dataType) {
		this.localName = localName;
		this.prefix = prefix;
		this.nameSpaceUri = nameSpaceUri;
		this.nodeType = nodeType;
		this.dataType = dataType;
		this.elementIndex = elementIndex;
	}

	private void setLocalNameAndEltIndex(String localNameAndIdx, boolean zeroBasedIndex) {
		int indexBegIndex = localNameAndIdx.indexOf("[");
		// A "[" at position 0 is not treated as an index, so the whole string becomes the local
		// name.
		if (indexBegIndex > 0) {
			int indexEndIndex = localNameAndIdx.indexOf("]", indexBegIndex);
			if (indexEndIndex < 0)
				throw new RuntimeException("local name " + localNameAndIdx + " not in correct format");
			this.localName = localNameAndIdx.substring(0, indexBegIndex);
			String eltIndex = localNameAndIdx.substring(indexBegIndex + 1, indexEndIndex);
			// For ALL and LAST, elementIndex is not set by this method.
			if ("ALL".equals(eltIndex))
				this.all = true;
			else {
				this.all = false;
				if ("LAST".equals(eltIndex))
					this.lastIndex = true;
				else
					this.elementIndex = getIndex(eltIndex, zeroBasedIndex);
			}
		} else {
			this.all = false;
			this.localName = localNameAndIdx;
			// A step with no index selects the first occurrence.
			this.elementIndex = 1;
		}
	}

	private int getIndex(String eltIndex, boolean zeroBaseIndex) {
		try {
			int intIndex = Integer.parseInt(eltIndex);
			// With the default zero-based mode, "item[0]" yields index 1; with zeroBasedIndex
			// false, "item[1]" yields 1.
			if (zeroBaseIndex) {
				intIndex++;
			}

			return intIndex;
		} catch (NumberFormatException nfe) {
			throw new RuntimeException("Illegal Index " + eltIndex);
		}
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		XPathNodeDetails that = (XPathNodeDetails) o;

		// Assumes localName is non-null; a null name here throws NullPointerException.
		if (!this.localName.equals(that.localName))
			return false;

		// the type QName is not part of the comparison
		if (this.nameSpaceUri != null ? !this.nameSpaceUri.equals(that.nameSpaceUri) : that.nameSpaceUri != null)
			return false;

		if (this.nodeType != that.nodeType)
			return false;
		if (this.dataType != that.dataType)
			return false;
		if (this.elementIndex != that.elementIndex)
			return false;

		return true;
	}

	public int hashCode() {
		// An empty namespace hashes like null.
		int result = 31 * this.localName.hashCode() + (!StringUtils.isEmpty(this.nameSpaceUri) ? this.nameSpaceUri.hashCode() : 0);
		result = 31 * result + this.nodeType;
		result = 31 * result + this.dataType;
		result = 31 * result + this.elementIndex;
		return result;
	}

	public String getLocalName() {
		return localName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getNamespaceUri() {
		return nameSpaceUri;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getDataType() {
		return dataType;
	}

	public int getElementIndex() {
		return this.elementIndex;
	}

	public boolean isSelectAllNodes() {
		return this.all;
	}

	public boolean isRepeating() {
		return this.repeating;
	}

	public boolean isLastIndex() {
		return this.lastIndex;
	}

	public QName getTypeQName() {
		return this.typeQName;
	}

	public String getXPathNodeExpr() {
		return this.fqNode;
	}
}
