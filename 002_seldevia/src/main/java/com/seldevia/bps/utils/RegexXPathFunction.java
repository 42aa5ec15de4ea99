package com.seldevia.bps.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Custom implementation of the RegEx matches function
 * 
 */
public class RegexXPathFunction implements XPathFunction {

	/**
	 * Custom implementation of RegEx match function
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object evaluate(List l) throws XPathFunctionException {
		
		// Extract the string passed as first parameter,
		// converting it to plain text if it is a node (tag)
		Object text = l.get(0);
		String chr = "";
		if (text instanceof NodeList) {
			NodeList nodes = (NodeList) text;
			// Only the first child of the first node is read, so text split over several children
			// is cut to its first part. An empty list or a childless node gives null.
			if (nodes.getLength() == 0 || nodes.item(0).getFirstChild() == null) {
				return null;
			}
			chr = nodes.item(0).getFirstChild().getNodeValue();		
		} else if (text instanceof Node) {
			if (((Node) text).getFirstChild() == null) {
				return null;
			}
			chr = ((Node) text).getFirstChild().getNodeValue();
		} else {
			chr = text.toString();
		}

		Object template = l.get(1);
		Pattern p = RegexXPathFunction
				.convertCorrelationPatternToRegEx(template.toString());

		// Look for a match
		Matcher m = p.matcher(chr);
		// If there is a match, return just the qualifier matched by
		// the search
		if (m.find() && m.groupCount() == 1) {
			return m.group(1);
		} else {
			return null;
		}
	}

	/**
	 * Translates a correlation pattern into a regex pattern
	 * 
	 * @param pattern
	 *            The pattern to convert
	 * @return the compiled pattern. $id$ is a special marker that
	 *         becomes the captured group
	 */
	public static Pattern convertCorrelationPatternToRegEx(String pattern) {
		// Escape regex special characters
		String slash = pattern;
		// Backslash comes first so the backslashes added for later characters are not escaped
		// again.
		String specialChr = "\\.[]+(){}^&";
		for (int i = 0; i < specialChr.length(); i++) {
			slash = slash.replace("" + specialChr.charAt(i), "\\"
					+ specialChr.charAt(i));
		}

		// These run after escaping so the dots and parentheses they introduce stay regex syntax.
		slash = slash.replace("*", ".*");
		slash = slash.replace("?", ".");
		// This must come before "$" is escaped, or the marker could no longer be found.
		slash = slash.replace("$id$", "(.*)");
		slash = slash.replace("$", "\\$");
		return Pattern.compile(slash);
	}

}
