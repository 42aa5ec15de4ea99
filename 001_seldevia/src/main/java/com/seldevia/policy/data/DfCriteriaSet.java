/*
 * Groups criteria components into an ordered list and is itself a component, so sets can nest.
 * Adding, inserting or removing sets or clears the child's parent and marks this set, and through
 * it every ancestor, dirty. Visiting and validating walk the children in list order.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.util.Enumeration;
import java.util.Vector;

public class DfCriteriaSet extends DfCriteriaComponent
    implements IDfCriteriaSet, java.io.Serializable
{
	static final long serialVersionUID = 6610530616091083311L;
	
    /**
     * Membership uses equals via contains, so a component equal to one already present is not
     * added twice.
     */
    protected Vector	m_children		= new Vector();
    private int lastCriteriaId = 0;


    public DfCriteriaSet()
    {
        super();
    }

    public String getCriteriaClass()
    {
        return "DfCriteriaSet";
    }

    public void insert(IDfCriteriaComponent child, int index)
    {
        // A child already present stays where it is and nothing is marked dirty.
        if (!m_children.contains(child))
        {
        	((DfCriteriaComponent)child).setParent(this);

            // Out-of-range indexes are clamped rather than rejected: with two children, index -3
            // inserts at the front and index 10 appends at position 2.
            if (index <= 0)
            {
                m_children.insertElementAt(child, 0);
            }
            else if (index >= m_children.size())
            {
                m_children.addElement(child);
            }
            else
            {
                m_children.insertElementAt(child, index);
            }
            
            markDirty();
            
        }
    }

    public void add(IDfCriteriaComponent child)
    {
        if (!m_children.contains(child))
        {
         	((DfCriteriaComponent)child).setParent(this);
           m_children.addElement(child);
           markDirty();
          
        }
    }

    public void remove(IDfCriteriaComponent child)
    {
        if (m_children.contains(child))
        {
        	((DfCriteriaComponent)child).setParent(null);
            // The parent is cleared first, so getIndex on the removed child returns -1 afterwards.
            m_children.removeElement(child);
            markDirty();
           
        }
    }

    public IDfCriteriaEnumeration getComponents()
    {
        // The enumeration is live over the vector, so changing the set while iterating affects
        // what it returns.
        Enumeration in_enum = m_children.elements();

        return new DfCriteriaEnumeration(in_enum);
    }

    public void accept(DfCriteriaVisitor visitor) throws DfException
    {
        // Children are visited before the set itself, recursing into nested sets, so a visitor
        // sees a post-order walk.
        for (int i = 0; i < m_children.size(); i++)
        {
            ((DfCriteriaComponent) m_children.elementAt(i)).accept(visitor);
        }

        visitor.visitDfCriteriaSet(this);
    }

    //	Validates the children criteria components
    public void validate(IDfSession context, IDfType policyTargetType)
        throws DfException
    {
        // Stops at the first child whose validation throws; later children are not checked.
        for (int i = 0; i < m_children.size(); i++)
        {
       		((DfCriteriaComponent) m_children.elementAt(i)).validate(context, policyTargetType);
        }
    }

    public String toString()
    {
        String s = "DfCriteriaSet: ";

        for (int i = 0; i < m_children.size(); i++)
        {
            // Each child starts on a new line using the platform separator.
            s += System.getProperty("line.separator");
            s += ((DfCriteriaComponent) m_children.elementAt(i)).toString();
        }

        return s;
    }

    public int getComponentIndex(IDfCriteriaComponent comp)
    {
      return this.m_children.indexOf(comp);
    }

  public boolean isEmpty()
  {
    return m_children.isEmpty();
  }

}
