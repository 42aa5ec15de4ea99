/*
 * Splits an attribute reference such as "keywords[2]" into a name and an IndexNode, and uses index
 * 0 when no brackets are present.
 */
package com.seldevia.bps.mapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttributeNode {
    /**
     * The greedy first group splits at the last '[', so "a[b][c]" gives the name "a[b]" and the
     * index text "c".
     */
    protected static final Pattern repeatingAttributePattern = Pattern.compile("^(.*)\\[(.*)\\]$");
    private String attrName;
    private IndexNode index;
    
    public AttributeNode(String attrNodeValue) {
    	setupAttributeName(attrNodeValue);
    }
    
    public String getAttrName() {
    	return attrName;
    }

    public IndexNode getIndexNode() {
    	return index;
    }
        
    private void setupAttributeName(String attrNodeValue) {
    	Matcher matcher = repeatingAttributePattern.matcher(attrNodeValue);
        if(matcher.find()) {
        	attrName = matcher.group(1);
        	index = new IndexNode(matcher.group(2));
        } else {
        	attrName = attrNodeValue;
            index = IndexNode.firstIndexNode();
        }
    }
}
