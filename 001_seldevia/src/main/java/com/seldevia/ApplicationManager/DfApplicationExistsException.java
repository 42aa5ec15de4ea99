/*
 * Signals that an application with the requested name already exists. It is built from the doc-app
 * bundle with code 4290 and three null arguments.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.DfException;

public class DfApplicationExistsException extends DfException
{
   public static final int APPLICATION_EXIST = 4290;
   
   public DfApplicationExistsException()
   {
      super (
         DpsUtilities.getDocAppBundle(),
         APPLICATION_EXIST,
         null,
         null,
         null);
   }
}
