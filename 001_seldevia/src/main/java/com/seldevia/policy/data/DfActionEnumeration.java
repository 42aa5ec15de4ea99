/*
 * Wraps a plain Enumeration, here the one DfActionSet gets from its child Vector, and adds a typed
 * accessor. All three methods advance the same underlying enumeration, so mixing nextElement and
 * nextActionComponent consumes one shared sequence.
 */
package com.seldevia.policy.data;

import java.util.Enumeration;

public class DfActionEnumeration implements IDfActionEnumeration
{

    private Enumeration             m_enum  = null;

    /************************************
     *  Constructors
     ************************************/
    DfActionEnumeration(Enumeration e)
    {
        m_enum = e;
    }

    /************************************
     *  Implementation of java.util.Enumeration
     ************************************/
    public boolean                  hasMoreElements()
    {
        return m_enum.hasMoreElements();
    }

    public Object                   nextElement()
    {
        return m_enum.nextElement();
    }

    /************************************
     *  Implementation of IDfActionEnumeration
     ************************************/

    public IDfActionComponent       nextActionComponent()
    {
        // Throws ClassCastException if the element is not a component, and NoSuchElementException
        // once the enumeration is exhausted.
        return (IDfActionComponent)m_enum.nextElement();
    }
}
