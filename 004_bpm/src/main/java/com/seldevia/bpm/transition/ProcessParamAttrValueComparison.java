package com.seldevia.bpm.transition;

import com.seldevia.bpm.IDfProcessParameterMetaData;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfValue;

import java.util.Date;

/**
 * Compares an IDfValue object to the value of a process parameter.
 */
public final class ProcessParamAttrValueComparison implements IDfPredicate
{
  /**
   * No support for repeating attributes - pass a -1 value for repeatingAttrFlag.
   * @param repeatingAttrFlag
   * @param value
   * @param operator
   */
  public ProcessParamAttrValueComparison(int repeatingAttrFlag, IDfValue value, int operator)
  {
    // The flag is checked only at test time, so a value other than -1 constructs fine and throws
    // on first evaluation.
    this.repeatingAttrFlag = repeatingAttrFlag;
    this.value = value;
    this.operator = operator;
  }

  // required interface methods
  /* (non-Javadoc)
   * @see com.seldevia.fc.client.IDfPredicate#test(java.lang.Object)
   */
  public boolean test(Object state) throws DfException
  {
    if(state == null)
      throw new NullPointerException("state");
    // A null or wrong-type state throws instead of evaluating to false.
    if(!(state instanceof IDfProcessParameterMetaData))
      throw new IllegalArgumentException("state not instance of IDfProcessParameterMetaData");
    return testValue((IDfProcessParameterMetaData)state);
  }

  // helper methods
  /**
   * Compares values.
   * @param value
   * @return
   * @throws DfException
   */
  private boolean testValue(IDfProcessParameterMetaData value) throws DfException
  {
    // Any flag other than -1 fails with an unchecked RuntimeException, not a DfException.
    if(getRepeatingAttributeFlag() != -1)
      throw new RuntimeException("Repeating attribute for Process Parameters not supported");

    return compareNonRepeating(value);
  }

  /**
   * @param value
   * @return
   * @throws DfException
   */
  private boolean compareNonRepeating(IDfProcessParameterMetaData value) throws DfException
  {
    IDfValue dfValue = getNonRepeatingValue(value);
    return compareValues(getValue(), dfValue);
  }

  /**
   * @param value1
   * @param value2
   * @return
   * @throws DfException
   */
  private boolean compareValues(IDfValue value1, IDfValue value2) throws DfException 
  {  
    switch( getOperator() )
    {
    case 11: // equal
      // value2 is the parameter's value and value1 the given one, so "greater than" (13) holds
      // when the parameter exceeds the given value.
      return value2.compareTo(value1) == 0;
    case 12: // not equal
      return value2.compareTo(value1) != 0;
    case 13: // greater than
      return value2.compareTo(value1) > 0;
    case 14: // less than
      return value2.compareTo(value1) < 0;
    case 15: // less or equal
      return value2.compareTo(value1) <= 0;
    case 16: // greater or equal
      return value2.compareTo(value1) >= 0;
    }

    // should not get here
    assert( false );
    // Unknown operators end here and evaluate to false when assertions are disabled.
    return false; 
  }


  // accessor methods
  /**
   * @return
   */
  private int getOperator()
  {
    return operator;
  }


  /**
   * @return
   */
  private IDfValue getValue()
  {
    return value;
  }

  /**
   * @param value
   * @return
   * @throws DfException
   */
  private IDfValue getNonRepeatingValue(IDfProcessParameterMetaData value) throws DfException
  {
    Object nonRepeatingValue = value.getValue();
    return convertToIDfValue(nonRepeatingValue, getType(value));    
  }

  /**
   * @param value
   * @param type
   * @return
   */
  private IDfValue convertToIDfValue(Object value, int type)
  {
    if(value == null) 
    {
      // A null value still carries the parameter's type.
      return new DfValue(value, type);
    }
    if(value instanceof Date)
    {
      // A Date becomes a DfTime, so the result takes its type from DfTime rather than from the
      // type argument.
      return new DfValue(new DfTime((Date)value));
    }
    // Other objects are passed as their string form and read with the given type, e.g. an Integer
    // 42 becomes "42" under the parameter's type id.
    return new DfValue(value.toString(), type);
  }

  /**
   * @param value
   * @return
   */
  private int getType(IDfProcessParameterMetaData value)
  {
    return value.getPrimitiveType().getId();
  }

  /**
   * @return
   */
  private int getRepeatingAttributeFlag()
  {
    return repeatingAttrFlag;
  }

  // Members
  private int repeatingAttrFlag;
  private IDfValue value;
  private int operator;

}
