/*
 * Wraps a Vector of export nodes in a one-pass enumeration, created once in the constructor, so
 * callers loop on hasMoreElements and nextElement, which casts each element to DpsExportNode.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DpsExportNode;

import java.util.Enumeration;
import java.util.Vector;

/******************************************************************
    Wrapper for a Enumeration class.
******************************************************************/
class DfExternalAppEnumeration
{
    private Vector sourceList;
    private Enumeration sourceEnumeration;
    
    protected DfExternalAppEnumeration(Vector sourceList)
    {
        this.sourceList = sourceList;
        sourceEnumeration = sourceList.elements();
    }
    public DpsExportNode nextElement()
    {
        // A non-DpsExportNode element throws ClassCastException here, and a call past the last
        // element throws NoSuchElementException.
        return (DpsExportNode)sourceEnumeration.nextElement();
    }
    public boolean hasMoreElements()
    {
        return sourceEnumeration.hasMoreElements();
    }
}
