package com.seldevia.policy.data;

import java.util.Enumeration;

/**
 *  Enumeration class for attribute objects that the enum wraps.
 */

public class DfAttributeEnumeration implements IDfAttributeEnumeration
{
    /**
     * Supplies the elements; this class only forwards calls to it.
     */
    private Enumeration m_enum = null;

    DfAttributeEnumeration( Enumeration en )
    {
        m_enum = en;
    } // DfAttributeEnumeration( Enumeration )

    //
    // implements IDfAttributeEnumeration

    public boolean hasMoreElements( )
    {
        return m_enum.hasMoreElements();
    } // hasMoreElements( )

    public Object nextElement( )
    {
        return m_enum.nextElement();
    } // nextElement( )

    /**
     * Throws ClassCastException if the wrapped enumeration holds anything other than
     * IDfAttributeBuilder objects.
     */
    public IDfAttributeBuilder nextAttr( )
    {
        return (IDfAttributeBuilder) m_enum.nextElement();
    } // nextAttr( )

} // DfAttributeEnumeration
