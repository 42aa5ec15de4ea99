package com.seldevia.bpm.transition;

import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.ProcessDataHelper;
import com.seldevia.bpm.sdt.SDTAttributeNotFoundException;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfValue;

import java.util.Date;

/**
 * 
 * This comparison class is slightly different from the BR attribute comparison class because of the way 
 * the structured data types are declared and used in BPM.  
 *
 */
public final class ProcessVarAttrValueComparison implements IDfPredicate
{
  /**
   * Constructor which uses the IDfProcessVariableMetaData.
   * @param variableMetaData
   * @param attributeName
   * @param repeatingAttrFlag
   * @param value
   * @param operator
   */
  public ProcessVarAttrValueComparison(IDfProcessVariableMetaData variableMetaData, String attributeName, int repeatingAttrFlag, IDfValue value, int operator)
  {
    this.variableMetaData = variableMetaData;
    // The name is resolved once here, so getAttributeName() returns the helper's result rather
    // than the name passed in.
    this.attributeName =  ProcessDataHelper.getSDTAttributeName(variableMetaData, attributeName);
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
    if(!(state instanceof IDfWorkflowEx))
      throw new IllegalArgumentException("state is not instance of IDfWorkflowEx");
    return testValue((IDfWorkflowEx)state);
  }

  // helper methods
  private boolean testValue(IDfWorkflowEx object) throws DfException
  {    
    // -5..-2 select last/first/all/any values, -1 is non-repeating, >= 0 selects a specific index.
    switch( getRepeatingAttributeFlag() )
    {
    // These flags read the structured data type attribute's values. A primitive variable that
    // reaches compareSpecificRepeatingIndex throws a DfException.
    case -4: // first
      return compareFirst(getRepeatingValues(object));
    case -5: // last
      return compareLast(getRepeatingValues(object));
    case -2: // any
      return compareAny(getRepeatingValues(object));
    case -3: // all
      return compareAll(getRepeatingValues(object));	
    default:
      break;
    }

    // -1 reads a single value, from either the primitive variable or the structured attribute,
    // without the repeating lookup.
    if( getRepeatingAttributeFlag() == -1)
    {
      return compareNonRepeating(object);
    }

    // Compare specific for the value at the flag index.  
    if( getRepeatingAttributeFlag() >= 0)
    {
      return compareSpecificRepeatingIndex(getRepeatingValues(object), getRepeatingAttributeFlag());
    }

    // should not get here
    DfLogger.error(this, "Improper repeating attribute flag detected during evaluation: [{0}]"
                 , new String[]{getVariableMetaData() + "."+getAttributeName()+"["+getRepeatingAttributeFlag()+"]"}, null );
    // Only flags below -5 end here. The condition evaluates to false after logging.
    return false;
  }

  /**
   * @param values
   * @return
   * @throws DfException
   */
  private boolean compareAny(Object[] values) throws DfException
  {
    // An empty array gives false here and true in compareAll, and neither loop reaches the
    // primitive-type check.
    for(int i=0; i<values.length; i++)
    {
      if(compareSpecificRepeatingIndex(values, i)) return true;
    }
    return false;
  }

  /**
   * @param values
   * @return
   * @throws DfException
   */
  private boolean compareLast(Object[] values) throws DfException
  {
    // For an empty array the index is -1, which compareSpecificRepeatingIndex turns into false.
    return compareSpecificRepeatingIndex(values, values.length-1);
  }

  /**
   * @param values
   * @return
   * @throws DfException
   */
  private boolean compareAll(Object[] values) throws DfException
  {
    for(int i=0; i<values.length; i++)
    {
      if(compareSpecificRepeatingIndex(values, i) == false) return false;
    }
    return true;
  }

  /**
   * @param values
   * @return
   * @throws DfException
   */
  private boolean compareFirst(Object[] values) throws DfException
  {
    return compareSpecificRepeatingIndex(values, 0);
  }

  /**
   * @param values
   * @param index
   * @return
   * @throws DfException
   */
  private boolean compareSpecificRepeatingIndex(Object[] values, int index) throws DfException
  {
    // The primitive check comes before the bounds check, so a primitive variable throws even for
    // an out-of-range index.
    if(getVariableMetaData().isPrimitiveType()) 
    { 
      throw new DfException("Primitive Variables cannot have repeating flag.");
    }
    // A missing array, an out-of-range index or a null element fails the condition instead of
    // throwing.
    if(values==null || index < 0 || index >= values.length || values[index]==null) return false;
    // The raw element is wrapped with the attribute's declared type. Unlike the non-repeating
    // path, a Date is not converted to DfTime here.
    IDfValue value = new DfValue(values[index],getType());
    return compareValues(getValue(), value);    
  }

  /**
   * @param object
   * @return
   * @throws DfException
   */
  private boolean compareNonRepeating(IDfWorkflowEx object) throws DfException
  {
    IDfValue dfValue = getNonRepeatingValue(object);
    return compareValues(getValue(), dfValue);
  }

  /**
   * @param object
   * @return
   * @throws DfException
   */
  private IDfValue getNonRepeatingValue(IDfWorkflowEx object) throws DfException
  {
    Object nonRepeatingValue=null;
    if( getVariableMetaData().isPrimitiveType())
    {
      nonRepeatingValue = object.getPrimitiveVariableValue(getVariableMetaData().getName());
    }
    else
    {
      // For structured types, the single value comes from the resolved attribute name of the named
      // variable.
      nonRepeatingValue = object.getStructuredDataTypeAttrValue(getVariableMetaData().getName() , getAttributeName());
    }
    return convertToIDfValue(nonRepeatingValue, getType());    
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
      // A null value still carries the declared type.
      return new DfValue(value, type);
    }
    if(value instanceof Date)
    {
      return new DfValue(new DfTime((Date)value));
    }
    return new DfValue(value.toString(), type);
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
      // value2 is the variable's value and value1 the given one, so "less than" (14) holds when
      // the variable is below the given value.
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
    // Unknown operators evaluate to false when assertions are disabled.
    return false; 
  }

  /**
   * @param object
   * @return
   * @throws DfException
   */
  private Object[] getRepeatingValues(IDfWorkflowEx object) throws DfException
  {
    return object.getStructuredDataTypeAttrValues(getVariableMetaData().getName(), getAttributeName());
  }

  // accessor methods
  /**
   * @return
   */
  public int getRepeatingAttributeFlag()
  {
    return repeatingAttrFlag;
  }


  /**
   * @return
   */
  public String getAttributeName()
  {
    return attributeName;
  }


  /**
   * @return
   */
  public int getOperator()
  {
    return operator;
  }


  /**
   * @return
   */
  public IDfProcessVariableMetaData getVariableMetaData()
  {
    return variableMetaData;
  }


  /**
   * @return
   */
  public IDfValue getValue()
  {
    return value;
  }


  /**
   * @return
   * @throws SDTAttributeNotFoundException 
   */
  private int getType() throws SDTAttributeNotFoundException 
  {    
    if (variableMetaData.isPrimitiveType())
    {
      return variableMetaData.getPrimitiveType().getId();
    }
    else
    {     
      // For structured types the type is that of the named attribute, looked up on each call. A
      // missing attribute raises SDTAttributeNotFoundException.
      return variableMetaData.getStructuredDataType().getAttribute(attributeName).getType().getId();
    }
  }


  // Members
  private String attributeName;
  private int repeatingAttrFlag;
  private IDfValue value;
  private int operator;
  private IDfProcessVariableMetaData variableMetaData;

}
