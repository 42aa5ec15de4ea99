/*
 * Reports an application-state error under code 4304 of the doc-app bundle, passing null for the
 * remaining three constructor arguments.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.DfException;

public class DfApplicationStateException extends DfException
{
   public static final int APPLICATION_NOT_CHECKEDOUT = 4304;
   
   public DfApplicationStateException()
   {
      super (
         DpsUtilities.getDocAppBundle(),
         APPLICATION_NOT_CHECKEDOUT,
         null,
         null,
         null);
   }
}
