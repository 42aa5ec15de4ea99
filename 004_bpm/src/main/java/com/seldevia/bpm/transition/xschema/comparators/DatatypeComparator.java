package com.seldevia.bpm.transition.xschema.comparators;

/**
 * Implementations return negative, zero or positive as Comparator does, and throw
 * ComparatorException when a value cannot be parsed.
 */
public interface DatatypeComparator
{

    /**
    * Compare one value to another. It is expected that the values satisfy the lexical space of
    * the datatype.
    * @param value1 first value
    * @param value2 second value
    * @return integer the same as a comparator
    */
    public int compare(String value1, String value2) throws ComparatorException;
}
