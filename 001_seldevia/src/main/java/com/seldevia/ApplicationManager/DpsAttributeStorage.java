/*
 * Holds all values of one named attribute as a single typed array. The constructor that is called
 * decides which array is filled and sets attrType to match, leaving the other arrays null.
 */
package com.seldevia.ApplicationManager;

import java.io.Serializable;

class DpsAttributeStorage implements Serializable
{
    /**
     * Copied from the constructor argument and never checked against the array length.
     */
    int size;

    boolean[] arrayOfBooleanValue;
    int[] arrayOfIntValue;
    String[] arrayOfStringValue;
    /**
     * Time values are kept as strings; timePattern, set only by the time constructor, records the
     * pattern they follow.
     */
    String[] arrayOfTimeValue;
    double[] arrayOfDoubleValue;

    // Custom Time Formatter
    String timePattern;

    String attrName;
    // Type code of the stored values: 0 boolean, 1 integer, 2 string, 4 time, 5 double; 6 until set
    int attrType;
    /**
     * Fixed so that serialized instances can still be read after compatible changes to the class;
     * changing it makes earlier serialized forms unreadable.
     */
    static final long serialVersionUID = -3390436989054680114L;

    public void init()
    {
        attrType = 6;
    }

    public DpsAttributeStorage()
    {
        init();
    }

    DpsAttributeStorage(int size, boolean[] arrayOfBooleanValue, String attrName)
    {
        this.arrayOfBooleanValue = new boolean[size];
        // The field ends up pointing at the caller's array, so later writes to that array show
        // here; the same holds in each typed constructor.
        this.arrayOfBooleanValue = arrayOfBooleanValue;
        this.size = size;
        this.attrName = attrName;
        attrType = 0;
    }

    DpsAttributeStorage(int size, int[] arrayOfIntValue,  String attrName)
    {
        this.arrayOfIntValue = new int[size];
        this.arrayOfIntValue = arrayOfIntValue;
        this.size = size;
        this.attrName = attrName;
        attrType = 1;
    }

    DpsAttributeStorage(int size, String[] arrayOfStringValue,  String attrName)
    {
        this.arrayOfStringValue = new String[size];
        this.arrayOfStringValue = arrayOfStringValue;
        this.size = size;
        this.attrName = attrName;
        attrType = 2;
    }

    DpsAttributeStorage(int size, String[] arrayOfTimeValue,  String attrName,
                        String timePattern)
    {
        this.arrayOfTimeValue = new String[size];
        this.arrayOfTimeValue = arrayOfTimeValue;
        this.size = size;
        this.attrName = attrName;
        attrType = 4;
        this.timePattern = timePattern;
    }

    DpsAttributeStorage(int size, double[] arrayOfDoubleValue,   String attrName)
    {
        this.arrayOfDoubleValue = new double[size];
        this.arrayOfDoubleValue = arrayOfDoubleValue;
        this.size = size;
        this.attrName = attrName;
        attrType = 5;
    }
}
