/*
 * Wraps a Vector as a typed enumeration of IDfAppRef. It casts each element through one
 * Enumeration taken at construction, so it can be walked only once.
 */
package com.seldevia.ApplicationManager;

import java.util.Enumeration;
import java.util.Vector;

public class DfAppRefEnumeration implements IDfAppRefEnumeration
{
   private Vector sourceList;
   private Enumeration sourceEnumeration;
   
   public DfAppRefEnumeration(Vector aList)
   {
      super();
      sourceList = aList;
      sourceEnumeration = sourceList.elements();
   }

   public IDfAppRef nextElement()
   {
      return (IDfAppRef)sourceEnumeration.nextElement();
   }

   public boolean hasMoreElements()
   {
      return sourceEnumeration.hasMoreElements();
   }
}
