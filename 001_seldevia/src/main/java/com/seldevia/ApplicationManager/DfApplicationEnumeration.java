/*
 * Wraps a Vector as a typed enumeration of IDfApplication, walked once through the Enumeration
 * taken at construction. A null element, which getOwnerApplications can add, comes back as null.
 */
package com.seldevia.ApplicationManager;

import java.util.Enumeration;
import java.util.Vector;

public class DfApplicationEnumeration implements IDfApplicationEnumeration
{
   private Vector sourceList;
   private Enumeration sourceEnumeration;
   
   public DfApplicationEnumeration(Vector aList)
   {
      super();
      sourceList = aList;
      sourceEnumeration = sourceList.elements();
   }

   public IDfApplication nextElement()
   {
      return (IDfApplication)sourceEnumeration.nextElement();
   }

   public boolean hasMoreElements()
   {
      return sourceEnumeration.hasMoreElements();
   }
}
