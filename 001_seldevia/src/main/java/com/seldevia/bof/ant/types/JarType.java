package com.seldevia.bof.ant.types;

import java.util.HashMap;
import java.util.Map;

import org.apache.tools.ant.types.EnumeratedAttribute;

/**
 * An Ant enumeration type for Jar types.
 * <p>
 * <ul>
 * <li><code> UNDEFINED</code>: no jar type set.
 * <li><code> ALL</code>: all jar types.
 * <li><code> INTERFACE</code>: shared interfaces used by clients and servers.
 * <li><code> IMPL</code>: implementation, server side code.
 * <li><code> MIX</code>: mixed code which has both interface and server side versions.
 * </ul>
 */
public class JarType extends EnumeratedAttribute
{
   /**
    * These strings are the values accepted in build files; each maps to an int passed to the API.
    */
   static final String UNDEFINED = "undefined";
   static final String INTERFACE = "interface";
   static final String IMPL = "implementation";
   static final String MIX = "mixed";
   static final String ALL = "all";

   private static Map values = new HashMap();
   static
   {
      values.put(UNDEFINED, new Integer(0));
      values.put(INTERFACE, new Integer(1));
      values.put(IMPL, new Integer(2));
      values.put(MIX, new Integer(3));
      // "all" maps to -1 so it cannot collide with the real jar types 0 to 3.
      values.put(ALL, new Integer(-1));
   }

   public JarType()
   {
      super();
      this.value = UNDEFINED;
   }

   public String[] getValues()
   {
      // Values come from a HashMap, so the order of the accepted values is not fixed.
      return (String[])values.keySet().toArray(new String[0]);
   }

   /**
    * Convert the string jar type to a constant that is used directly
    * in the API.
    */
   public int getType()
   {
      // Relies on the value always being a key in the map; an unknown value would throw a
      // NullPointerException here.
      return ((Integer)values.get(value)).intValue();
   }
}
