package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.fc.common.IDfId;

import java.util.Enumeration;
import java.util.Hashtable;

/******************************************************************
  This is a mapping used to store a mapping between a DocApp Export Node,
  and the object Id of that node.  if that object exists in the DocApp
  then we can perform mapping manipulations, but if it doesn't exist, and
  we have run across the same node twice (because it was a parent of multiple objects)
  we can do a mapping without re-installing the object.
*******************************************************************/
public class DfSetOfPreviouslyVisitedNodes {
    
    //This variable is used to hold the previously created objects
    //so they can be re-used without re-triggering of the creation
    private Hashtable  setOfPreviouslyVisitedNodes = new Hashtable();
    
/*+C
================================================================================
Synopsis:   Add a node to the set of previously mapped nodes
Arguments:  
tempId       [in]   [class] an ID that will be put into the table 
node         [in]   [class] an export node which will map to the ID.
Returns:    void
description:  Add a node to the set of previously mapped nodes so we don't
              process the node multiple times.
Programming Notes: None
================================================================================

-C*/
    public void addToSetOfPreviouslyVisitedNodes(IDfId tempId,DpsExportNode node)
    {
        // Null ids or nodes are ignored. Re-adding a node replaces its earlier id, because
        // Hashtable keeps one value per key.
        if(tempId != null && node != null)
            setOfPreviouslyVisitedNodes.put(node,tempId);
    }
    
    /**
     * Nodes are matched through their equals and hashCode, and null is returned for a node not yet
     * visited.
     */
    public IDfId getDfInstallerNode_searchByDpsExportNode(DpsExportNode node)
    {
        IDfId tempId = null;
        if(setOfPreviouslyVisitedNodes.containsKey(node))
        {
            tempId = (IDfId)setOfPreviouslyVisitedNodes.get(node);
        }
        return tempId;
    }
    public Enumeration getEnumerationOfPreviouslyVisitedNodes()
    {
        Enumeration nodesInSet = null;
        if(setOfPreviouslyVisitedNodes != null)
        {
            // Only the nodes are returned, not their ids; a Hashtable never returns null here, so
            // the null checks do not change the result.
            nodesInSet = setOfPreviouslyVisitedNodes.keys();
            if(nodesInSet != null)
            {
                return nodesInSet;
            }
            else
                return null;
        }
        return null;
    }


}
