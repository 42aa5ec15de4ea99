package com.seldevia.bpm.sdt;

/**
 * Enumeration of valid types for Structured Data Type Store attributes.
 * 
 * 
 */
public enum IDfPrimitiveType
{
   /**
    * String type
    */
   STRING("string", 2, ""),
   /**
    * Int type
    */
   INT("integer", 1, 0),
   /**
    * Float type
    */
   FLOAT("double", 5, 0),
   /**
    * Date type
    */
   DATE("date", 4, null),
   /**
    * Boolean type
    */
   BOOLEAN("boolean", 0, false),
   /**
    * Repeating String type
    */
   REPEATING_STRING("repeating string", 2, "", true),
   /**
    * Repeating Int type
    */
   REPEATING_INT("repeating integer", 1, 0, true),
   /**
    * Repeating Float type
    */
   REPEATING_FLOAT("repeating double", 5, 0, true),
   /**
    * Repeating Date type
    */
   REPEATING_DATE("repeating date", 4, null, true),
   /**
    * Repeating Boolean type
    */
   REPEATING_BOOLEAN("repeating boolean", 0, false, true);

   /**
    * Several constants share an id, for example STRING and REPEATING_STRING both use 2, so the id
    * alone does not tell single from repeating types.
    */
   private Object defaultValue;
   private int id;
   private String name;
   private boolean isRepeating;

   /**
    * Flag that determines if the type is repeating
    * 
    * @return True if the type is repeating
    */
   public boolean isRepeating()
   {
      return isRepeating;
   }

   /**
    * Constructor for primitive types.
    * 
    * @param name
    *           Name of this type. This is the database type to use.
    * @param id
    *           Id of the database type
    * @param defaultValue
    *           Default value to use for the given type
    * @param isRepeating
    *           Flag that determines if the type is repeating.
    */
   private IDfPrimitiveType(String name, int id, Object defaultValue, boolean isRepeating)
   {
      this.name = name;
      this.id = id;
      this.defaultValue = defaultValue;
      this.isRepeating = isRepeating;
   }

   /**
    * Constructor for primitive types.
    * 
    * @param name
    *           Name of this type. This is the database type to use.
    * @param id
    *           Id of the database type
    * @param defaultValue
    *           Default value to use for the given type
    * 
    */
   private IDfPrimitiveType(String name, int id, Object defaultValue)
   {
      // Types built through this constructor are always non-repeating.
      this(name, id, defaultValue, false);
   }

   /**
    * Accessor for getting the name of this type. This is the database type to
    * use.
    * 
    * @return Name of this type.
    */
   public String getName()
   {
      return name;
   }

   /**
    * Accessor for getting the default value for this type.
    * 
    * @return Default value for this type.
    */
   public Object getDefaultValue()
   {
      return defaultValue;
   }

   /**
    * Accessor for getting the id of this type.
    * 
    * @return Id of this type.
    */
   public int getId()
   {
      return id;
   }

   /**
    * <p>
    * Factory method for getting the PrimitiveType object given the Documentum
    * DB type id
    * </p>
    * 
    * @param id
    *           - the Documentum DB id of the type
    * @return the type represented by the id
    */
   public static IDfPrimitiveType getTypeFromId(int id)
   {
      // Only the five non-repeating constants are returned here, since ids are shared. An id of 3
      // or any other unlisted value yields null.
      switch (id)
      {
         case 0: {
            return BOOLEAN;
         }
         case 5: {
            return FLOAT;
         }
         case 1: {
            return INT;
         }
         case 2: {
            return STRING;
         }
         case 4: {
            return DATE;
         }
      }
      return null;
   }

   /**
    * <p>
    * Factory method for getting the PrimitiveType object given the
    * PrimitiveType name
    * </p>
    * 
    * @param name
    *           - the name of the type
    * @return the type represented by the name
    */
   public static IDfPrimitiveType getTypeFromName(String name)
   {
      // The name must match exactly, with case and spacing as given, for example "repeating
      // integer". A null or unknown name falls through every check and yields null.
      if (STRING.getName().equals(name)) {
         return STRING;
      }
      if (INT.getName().equals(name)) {
         return INT;
      }
      if (FLOAT.getName().equals(name)) {
         return FLOAT;
      }
      if (DATE.getName().equals(name)) {
         return DATE;
      }
      if (BOOLEAN.getName().equals(name)) {
         return BOOLEAN;
      }
      if (REPEATING_STRING.getName().equals(name)) {
         return REPEATING_STRING;
      }
      if (REPEATING_INT.getName().equals(name)) {
         return REPEATING_INT;
      }
      if (REPEATING_FLOAT.getName().equals(name)) {
         return REPEATING_FLOAT;
      }
      if (REPEATING_DATE.getName().equals(name)) {
         return REPEATING_DATE;
      }
      if (REPEATING_BOOLEAN.getName().equals(name)) {
         return REPEATING_BOOLEAN;
      }

      return null;
   }

}
