package com.seldevia.ApplicationManager;

import java.io.Serializable;
import java.util.Vector;

/**
 * Set of data values for the attributes of an object.
 */
public class DpsSetOfAttributes implements Serializable
{
   /**
    * The stored attributes, each a DpsAttributeStorage.
    */
   private Vector setOfAttributes;



   /**
    * Fixed version id so serialized sets stay readable while the class shape is unchanged.
    */
   static final long serialVersionUID = -8185403792007212837L;

   /**
    * Initializes the internal vector container for the attributes.
    */
   public void init()
   {
      this.setOfAttributes = new Vector();
   }

   /**
    * Constructor for an empty set of attributes; attributes are added
    * afterwards. The size argument is not used.
    */
   public DpsSetOfAttributes(int constructorSizeOfAttributeSet)
   {
      // The size argument is ignored; the vector grows as attributes are added.
      init();
   }

   /**
    * Returns the number of attributes in the set.
    */
   public int getNumOfAttributes()
   {
       return this.setOfAttributes.size();
   }

   /**
    * Returns the data type of the attribute at the given index.
    */
   public int getAttributeDataTypeAtIndex(int index)
   {
       // The index must be within 0 to getNumOfAttributes() - 1, otherwise Vector throws.
       DpsAttributeStorage attribute = (DpsAttributeStorage) this.setOfAttributes.elementAt(index);
       return attribute.attrType;
   }

   /**
    * Returns the data type of the named attribute.
    *
    * @return Integer corresponding to the type of the attribute, or -1 if
    * there is no attribute with that name.
    */
   public int getAttributeDataType(String attributeName)
   {
       int result = -1;
       int attributeStorageIndex = getAttributeStorageIndex(attributeName);
       if (attributeStorageIndex != -1)
       {
          result = getAttributeDataTypeAtIndex(attributeStorageIndex);
       }
       return result;
   }

   /**
    * Helper method for the *getAttribute* methods to dereference an attribute
    * name to an index so as to cut down on the length of those methods.
    *
    * @return the index in the Vector that contains the DpsAttributeStorage
    * object that has the attribute with the matching name, or -1.
    */
   private int getAttributeStorageIndex(String attrName)
   {
       int result = -1;

       int len = this.setOfAttributes.size();
       for (int i = 0; i < len; i++)
       {
          // Null slots are skipped; the first attribute with a matching name wins, so a duplicate
          // name added later is never found by name.
          if (this.setOfAttributes.get(i) != null)
          {
             DpsAttributeStorage attribute = (DpsAttributeStorage) this.setOfAttributes.get(i);
             if (attribute.attrName.equals(attrName))
             {
                result = i;
                break;
             }
          }
       }
       return result;
   }

   /**
    * Returns the size of the data array of the attribute at the given index.
    */
   public int getAttributeDataSizeAtIndex(int index)
   {
       DpsAttributeStorage attribute = (DpsAttributeStorage) this.setOfAttributes.elementAt(index);
       return attribute.size;
   }

   /**
    * Returns the size of the data array of the named attribute, or -1 if
    * there is no attribute with that name.
    */
   public int getAttributeDataSize(String attributeName)
   {
       int result = -1;
       int attributeStorageIndex = getAttributeStorageIndex(attributeName);
       if (attributeStorageIndex != -1)
       {
          result = getAttributeDataSizeAtIndex(attributeStorageIndex);
       }
       return result;
   }


    public String getAttributeNameAtIndex(int index)
    {
        DpsAttributeStorage attribute= (DpsAttributeStorage) this.setOfAttributes.elementAt(index);
        return attribute.attrName;
    }

    public boolean[] getBooleanAttributeDataAtIndex(int index)
    {
        DpsAttributeStorage attribute = (DpsAttributeStorage) setOfAttributes.elementAt(index);
        // The freshly allocated array is replaced at once, so the stored array itself is returned
        // and changes by the caller alter the set.
        boolean[] result = new boolean[attribute.size];
        result = attribute.arrayOfBooleanValue;
        return result;
    }

    public boolean[] getBooleanAttributeData(String attributeName)
    {
        boolean[] result = null;
        int attributeStorageIndex = getAttributeStorageIndex(attributeName);
        if (attributeStorageIndex != -1)
        {
           result = getBooleanAttributeDataAtIndex(attributeStorageIndex);
        }
        return result;
    }

    public int[] getIntAttributeDataAtIndex(int index)
    {
        DpsAttributeStorage attribute = (DpsAttributeStorage) setOfAttributes.elementAt(index);
        int[] result = new int[attribute.size];
        result = attribute.arrayOfIntValue;
        return result;
    }

    public int[] getIntAttributeData(String attrName)
    {
        int[] result = null;
        int attributeStorageIndex = getAttributeStorageIndex(attrName);
        if (attributeStorageIndex != -1)
        {
           result = getIntAttributeDataAtIndex(attributeStorageIndex);
        }
        return result;
    }

    public double[] getDoubleAttributeDataAtIndex(int index)
    {
        DpsAttributeStorage attribute = (DpsAttributeStorage) setOfAttributes.elementAt(index);
        double[] result= new double[attribute.size];
        result = attribute.arrayOfDoubleValue;
        return result;
    }

    public double[] getDoubleAttributeData(String attrName)
    {
        double[] result = null;
        int attributeStorageIndex = getAttributeStorageIndex(attrName);
        if (attributeStorageIndex != -1)
        {
           result = getDoubleAttributeDataAtIndex(attributeStorageIndex);
        }
        return result;
    }

    public String[] getStringAttributeDataAtIndex(int index)
    {
        DpsAttributeStorage attribute = (DpsAttributeStorage) setOfAttributes.elementAt(index);
        String[] result = new String[attribute.size];
        result = attribute.arrayOfStringValue;
        return result;
    }

    public String[] getStringAttributeData(String attrName)
    {
        String[] result = null;
        int attributeStorageIndex = getAttributeStorageIndex(attrName);
        if (attributeStorageIndex != -1)
        {
           result = getStringAttributeDataAtIndex(attributeStorageIndex);
        }
        return result;
    }

    public String[] getTimeAttributeDataAtIndex(int index)
    {
        DpsAttributeStorage attribute = (DpsAttributeStorage) setOfAttributes.elementAt(index);
        String[] result = new String[attribute.size];
        result = attribute.arrayOfTimeValue;
        return result;
    }

    public String[] getTimeAttributeData(String attrName)
    {
        String[] result = null;
        int attributeStorageIndex = getAttributeStorageIndex(attrName);
        if (attributeStorageIndex != -1)
        {
           result = getTimeAttributeDataAtIndex(attributeStorageIndex);
        }
        return result;
    }

    /**
     * Null unless the attribute was added with a time pattern.
     */
    public String getTimePatternAtIndex(int index)
    {
        DpsAttributeStorage attribute = (DpsAttributeStorage) setOfAttributes.elementAt(index);
        return attribute.timePattern;
    }

    public String getTimePattern(String attrName)
    {
       String result = null;
       int attributeStorageIndex = getAttributeStorageIndex(attrName);
       if (attributeStorageIndex != -1)
       {
          result = getTimePatternAtIndex(attributeStorageIndex);
       }
       return result;
    }

    /**
     * Attributes are appended with no check for duplicate names; lookups by name return only the
     * first one.
     */
    void addToSetOfAttributes(int attrType, boolean[] arrayOfBooleanValue, String attrName)
    {
        DpsAttributeStorage dataContainer = new DpsAttributeStorage(attrType, arrayOfBooleanValue, attrName);
        this.setOfAttributes.addElement(dataContainer);
    }

    void addToSetOfAttributes(int attrType, double[] arrayOfDoubleValue, String attrName)
    {
        DpsAttributeStorage dataContainer = new DpsAttributeStorage(attrType, arrayOfDoubleValue, attrName);
        this.setOfAttributes.addElement(dataContainer);
    }

    void addToSetOfAttributes(int attrType, int[] arrayOfIntValue, String attrName)
    {
        DpsAttributeStorage dataContainer = new DpsAttributeStorage(attrType, arrayOfIntValue, attrName);
        this.setOfAttributes.addElement(dataContainer);
    }

    /**
     * Constructs a dataContainer that contains the values as well as the time
     * pattern.
     */
    void addToSetOfAttributes(int attrType, String[] arrayOfValue, String attrName, String timePattern)
    {
        DpsAttributeStorage dataContainer = new DpsAttributeStorage(attrType, arrayOfValue, attrName, timePattern);
        this.setOfAttributes.addElement(dataContainer);
    }

    /**
     * Constructs a dataContainer that contains the String but no time pattern.
     */
    void addToSetOfAttributes(int attrType, String[] arrayOfValue, String attrName)
    {
        DpsAttributeStorage dataContainer = new DpsAttributeStorage(attrType, arrayOfValue, attrName);
        this.setOfAttributes.addElement(dataContainer);
    }
}
