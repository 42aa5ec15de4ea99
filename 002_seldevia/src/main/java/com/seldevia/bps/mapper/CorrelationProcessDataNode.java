/*
 * Parses a correlation-set path: it records the set name and rewrites the path into a Process Data
 * path, which it hands to ProcessDataNode.
 */
package com.seldevia.bps.mapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CorrelationProcessDataNode {
    
    /**
     * The set name is the second segment, up to the next slash; that trailing slash is required
     * for a match.
     */
    private static final Pattern correlationPattern = Pattern.compile("^/Correlation Sets/([^/]*)/");
    private String correlationSet;
    private ProcessDataNode node;
    
    public CorrelationProcessDataNode(String nodeValue) {
        // /Correlation Sets/my corr/0/String.text'
        // /Process Data/String.text'
        
        Matcher correlationSetMatcher = correlationPattern.matcher(nodeValue);
        if(correlationSetMatcher.find()) {
            if(correlationSetMatcher.groupCount() == 1) {
                correlationSet = correlationSetMatcher.group(1);
            }
        }
        // For "/Correlation Sets/my corr/0/String.text" this yields "/Process Data/0/String.text";
        // with no match, correlationSet stays null.
        String multipleVersionProcessData = nodeValue.replace("/Correlation Sets/"+correlationSet, "/Process Data");
        node = new ProcessDataNode(multipleVersionProcessData);
    }
    
    public static boolean isCorrelationProcessDataNode(String nodeValue) {
        if(correlationPattern.matcher(nodeValue).find()) {
            return true;
        }
        return false;
    }
    
    public String getCorrelationSet() {
        return correlationSet;
    }
    
    public ProcessDataNode getNode() {
        return node;
    }
}
