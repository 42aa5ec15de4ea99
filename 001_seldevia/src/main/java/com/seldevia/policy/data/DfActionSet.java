/*
 * An action component that holds an ordered list of child components and applies operations to
 * them in turn. Adding or removing a child sets or clears its parent and marks the set dirty.
 * Visiting, validation and toString all walk the children in list order.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class DfActionSet extends DfActionComponent implements IDfActionSet, Serializable
{

    /**
     * Membership checks use equals, so a component already present is ignored: it keeps its parent
     * and the set is not marked dirty.
     */
    protected Vector                m_children   = new Vector();

    private int lastActionId = 0;

    /**
    * Typical serialVersionUID
    */
    static final long serialVersionUID = -1138244169638304736L;


    public String                   getActionClass()
    {
        return "DfActionSet";
    }

    /**
    * This method is used to return a simple string describing the
    * action for this component.
    */
    public String                   getActionNameString()
    {
        return "ActionSet";
    }

    /************************************
     *  Implementation of IDfActionSet
     ************************************/


    public void                     insert(IDfActionComponent component, int index)
    {
        // The cast to DfActionComponent means only that hierarchy can be inserted; any other
        // implementation throws ClassCastException.
        if (!m_children.contains(component))
        {
            ((DfActionComponent)component).setParent(this);
            // The index is clamped. With three children, index -2 inserts at position 0, index 7
            // appends at position 3, and index 1 inserts before the current second child.
            if (index <= 0)
                m_children.insertElementAt(component, 0);
            else if (index >= m_children.size())
                m_children.addElement(component);
            else
                m_children.insertElementAt(component, index);
            // Marks this set and, through DfActionComponent.markDirty, every enclosing parent set.
            markDirty();
        }
    }


    public void                     add(IDfActionComponent component)
    {
        if (!m_children.contains(component))
        {
            ((DfActionComponent)component).setParent(this);
            m_children.addElement(component);
            markDirty();
        }
    }


    public void                     remove(IDfActionComponent component)
    {
        if (m_children.contains(component))
        {
            ((DfActionComponent)component).setParent(null);
            // The parent is cleared before removal, so the detached component no longer reports an
            // index.
            m_children.removeElement(component);
            markDirty();
        }
    }


    public IDfActionEnumeration     getComponents()
    {
        return new DfActionEnumeration(m_children.elements());
    }


    public void accept(DfActionVisitor visitor)
    throws DfException, IOException
    {
        // Post-order traversal: each child, including the whole subtree of a nested set, is
        // visited before visitDfActionSet is called for this set.
        for (int i = 0; i < m_children.size(); i++)
        {
            DfActionComponent theChild = (DfActionComponent)m_children.elementAt(i);
            theChild.accept(visitor);
        }
        visitor.visitDfActionSet( this );
    }


    /************************************
     *  Implementation of IDfActionComponent
     ************************************/

    /**
    * This method validate if action set have been initialized correctly
    */
    public void validate(IDfSession session, IDfType type)
        throws DfInvalidActionException
    {
        // Validation stops at the first child that throws; the set itself adds no checks of its
        // own.
        for (int i = 0; i < m_children.size(); i++)
        {
            DfActionComponent theChild = (DfActionComponent)m_children.elementAt(i);
            theChild.validate(session, type);
        }
    }


    /************************************
     *  Implementation of java.lang.Object
     ************************************/
    public String                   toString()
    {
        String result = "DfActionSet: ";
        for (int i = 0; i < m_children.size(); i++)
        {
            DfActionComponent theChild = (DfActionComponent)m_children.elementAt(i);
            // Each child's text goes on its own line, and a nested set embeds its full listing.
            result += System.getProperty("line.separator") + theChild.toString();
        }
        return result;
    }

    /************************************
     *  Implementation of IDfActionSet
     ************************************/
    public int                      getComponentIndex(IDfActionComponent comp)
    {
        // Returns -1 when comp is absent; DfActionComponent.getIndex relies on this.
        return m_children.indexOf(comp);
    }

}
