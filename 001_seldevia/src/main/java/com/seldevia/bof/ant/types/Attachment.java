/*
 * Ant enumerated attribute that accepts exactly the values UCF and Base64.
 */
package com.seldevia.bof.ant.types;

import org.apache.tools.ant.types.EnumeratedAttribute;

public class Attachment extends EnumeratedAttribute
{
  private static String[] values = new String[] {"UCF", "Base64"};
	
  public String[] getValues()
  {
    return values;
  }
}
