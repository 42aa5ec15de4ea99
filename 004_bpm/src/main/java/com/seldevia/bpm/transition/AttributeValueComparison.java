/*
 * Evaluates one condition against a persistent object. The public test rejects null or
 * non-persistent arguments, logs the object and condition, and passes the object to a private
 * overload. That overload uses the repeating flag to choose which values of the named attribute to
 * check. compareSpecific then compares each chosen value with the stored value using the operator
 * code. The four constructor arguments are the only state, and no shown method changes them;
 * toString renders the condition through TransitionConditionHelper for the log.
 */
package com.seldevia.bpm.transition;

import com.seldevia.fc.bpm.impl.transition.TransitionConditionHelper;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfValue;

/**
 * Compares an attribute value of a persistent object against a given value.
 */
public final class AttributeValueComparison implements IDfPredicate
{
  /**
   * 
   * @param attrName
   * @param repeatingAttrFlag
   * @param value
   * @param operator
   */
  public AttributeValueComparison(String attrName, int repeatingAttrFlag, IDfValue value, int operator)
  {
    this.attributeName = attrName;
    this.repeatingAttrFlag = repeatingAttrFlag;
    this.value = value;
    this.operator = operator;
  }

  // IDfPredicate Methods
  public boolean test(Object state) throws DfException
  {  
    // state should be a persistent object.
    if(state == null)
      throw new NullPointerException("state");
    // An argument of the wrong type fails with an exception instead of a false result, just as
    // null does above.
    if(!(state instanceof IDfPersistentObject))
      throw new IllegalArgumentException("state is not a persistent object");

    // The debug line records the object id, the condition as rendered by toString, and the
    // datatype name of the expected value.
    DfLogger.debug(this, "Comparing object [{0}] against expression [{1}] value type [{2}]"
                 , new String[] {((IDfPersistentObject)state).getObjectId().toString(), toString(), TransitionConditionHelper.getValueDatatypeString(getValue())}
                 , null);

    // After the cast, the static type is IDfPersistentObject, so overload resolution picks the
    // private test and this method does not call itself again.
    return test( (IDfPersistentObject)state);  	
  }


  // java.lang.Object method
  @Override
  public String toString()
  {
    // Joins the attribute name, the repeating-flag text, the operator text and the value text,
    // with a single space around the operator; the helper supplies each word.
    StringBuffer buffer = new StringBuffer();
    buffer.append( getAttributeName() );
    buffer.append( TransitionConditionHelper.getRepeatingAttributeString(getRepeatingAttributeFlag()) );
    buffer.append( " " );
    buffer.append( TransitionConditionHelper.getRelationalOperatorString(getRelationalOperator()) ); 
    buffer.append( " " );
    buffer.append( TransitionConditionHelper.getValueString( getValue() ));
    return buffer.toString();
  }

  
  // Helper Methods
  private boolean test(IDfPersistentObject dfObject) throws DfException
  {    
    // Negative flags select last/first/all/any values; non-negative flags select a specific index.
    switch( getRepeatingAttributeFlag() )
    {
    // The codes -5 to -1 each select values by position; every other flag reaches the checks below
    // the switch.
    case -5: // last
      return compareLast(dfObject); 

    case -4: // first
      return compareFirst(dfObject);

    case -3: // all
      return compareAll(dfObject);

    case -2: // any
      return compareAny(dfObject);

    // A non-repeating attribute is read at index 0, so -1 behaves exactly like "first".
    case -1: // non-repeating, uses the first value
      return compareFirst(dfObject);

    default:
      break;
    }

    //  Any other negative flag is invalid
    if( getRepeatingAttributeFlag() < 0)
    {
      // A flag such as -7 ends here; the log names the object id but not the bad flag.
      DfLogger.error(this, "Improper repeating attribute flag detected during evaluation: [{0}]"
                   , new String[]{dfObject.getObjectId().toString()}, null );
      return false;
    }

    // else, compare specific value index 
    return compareSpecific(dfObject, getRepeatingAttributeFlag());
  }

  private boolean compareFirst(IDfPersistentObject dfObject) throws DfException
  {
    assert( dfObject != null );
    // With no values, "first" is false for every operator, including "not equal".
    if ( dfObject.getValueCount(getAttributeName()) == 0 )
    {
      return false;
    } 
    return compareSpecific(dfObject, 0);
  }

  private boolean compareLast(IDfPersistentObject dfObject) throws DfException
  {
    assert( dfObject != null );
    if ( dfObject.getValueCount(getAttributeName()) == 0 )
    {
      return false;
    } 
    // For three values the count is 3, so index 2 is compared.
    return compareSpecific(dfObject, dfObject.getValueCount(getAttributeName())-1);
  }

  private boolean compareAny(IDfPersistentObject dfObject) throws DfException
  {
    assert( dfObject  != null );

    // With zero values the loop never runs, so "any" is false.
    for( int i = 0; i < dfObject.getValueCount( getAttributeName()); i++)
    {
      if (compareSpecific( dfObject, i ) == true)
        return true; 
    } 
    return false;
  }


  private boolean compareAll(IDfPersistentObject dfObject) throws DfException
  {
    assert( dfObject  != null );

    // With zero values the loop never runs, so "all" is true, unlike first, last and any.
    for( int i = 0; i < dfObject.getValueCount( getAttributeName()); i++)
    {
      if ( compareSpecific( dfObject,  i) == false )
        return false;         
    }
    return true;
  }


  private boolean compareSpecific(IDfPersistentObject dfObject, int repeatingIndex) throws DfException
  {
    assert( dfObject  != null );

    // A fixed index at or past the count, such as flag 5 on three values, gives false rather than
    // an exception.
    if ( dfObject.getValueCount(getAttributeName()) <= repeatingIndex )
    { 
      DfLogger.debug(this, "Value not found in object - value count=[{0}], requested index=[{1}]"
                   , new String[]{Integer.toString(dfObject.getValueCount(getAttributeName())), Integer.toString(repeatingIndex) } 
                   , null);
      return false;
    }
    else
    {
      DfLogger.debug(this, "Found value in object - value=[{0}]"
                   , new String[]{dfObject.getRepeatingString(getAttributeName(), repeatingIndex)}
                   , null);

      // The object's value is the left side of the comparison, so code 13 means the object's value
      // is greater than the expected value.
      switch( operator)
      {
      case 11: // equal
        return dfObject.getRepeatingValue(getAttributeName(),repeatingIndex).compareTo( getValue()) == 0;
      case 12: // not equal
        return dfObject.getRepeatingValue(getAttributeName(),repeatingIndex).compareTo( getValue()) != 0;
      case 13: // greater than
        return dfObject.getRepeatingValue(getAttributeName(),repeatingIndex).compareTo( getValue()) > 0;
      case 14: // less than
        return dfObject.getRepeatingValue(getAttributeName(),repeatingIndex).compareTo( getValue()) < 0;
      case 15: // less or equal
        return dfObject.getRepeatingValue(getAttributeName(),repeatingIndex).compareTo( getValue()) <= 0;
      case 16: // greater or equal
        return dfObject.getRepeatingValue(getAttributeName(),repeatingIndex).compareTo( getValue()) >= 0;
      // An unknown code stops here only when assertions are enabled; otherwise control falls
      // through to the final return false.
      default:
        assert( false );
      }
    }

    return false;
  }


  // Accessor methods
  /**
   * Get the attribute name
   * @return
   */
  public String getAttributeName()
  {  
    return attributeName;
  }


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
  public IDfValue getValue()
  {  
    return value;
  }

  /**
   * @return
   */
  public int getRelationalOperator()
  {  
    return operator;
  }

  // Members
  private String attributeName;
  /**
   * Negative codes select last, first, all, any or a non-repeating read; zero and above is a value
   * index.
   */
  private int repeatingAttrFlag;
  private IDfValue value;
  /**
   * Relational operator code; compareSpecific handles 11 to 16.
   */
  private int operator;
}
