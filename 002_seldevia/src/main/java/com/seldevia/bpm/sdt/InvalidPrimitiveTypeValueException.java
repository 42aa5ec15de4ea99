package com.seldevia.bpm.sdt;

import com.seldevia.fc.common.DfException;

/**
 * Exception class to model when an invalid value is used for a primitive type
 * of a Structured Data Type.
 * 
 * 
 */
public class InvalidPrimitiveTypeValueException
   extends DfException
{

   /**
    * Value used.
    */
   private Object value;

   /**
    * Type
    */
   private IDfPrimitiveType type;

   /**
    * Default constructor
    * 
    * @param typeUsed
    *           The type that is being used.
    * @param valueUsed
    *           The value being used for the type.
    */
   public InvalidPrimitiveTypeValueException(IDfPrimitiveType typeUsed, Object valueUsed)
   {
      // Argument {0} is filled from the value and {1} from the type, so the order of the array
      // must match the placeholders.
      super("Value {0} is not of type {1}", new Object[] { valueUsed, typeUsed });
      value = valueUsed;
      type = typeUsed;
   }

   /**
    * Accessor for getting the value being used.
    * 
    * @return The value being used.
    */
   public Object getValue()
   {
      return value;
   }

   /**
    * Accessor for getting the type being used.
    * 
    * @return The type being used.
    */
   public IDfPrimitiveType getType()
   {
      return type;
   }

}
