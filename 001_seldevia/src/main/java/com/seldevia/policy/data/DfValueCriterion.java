/*
 * Holds one comparison of a type attribute, optionally at a repeating index, against a string
 * value: an operator code, an attribute name, an index, the value and a value type code. Each
 * setter fires a property change with the old and new value, and the operator, index and
 * value-type setters reject out-of-range input with PropertyVetoException before changing
 * anything. validate checks the criterion against an IDfType, accept hands it to a visitor, and
 * toString shows it using the symbols from operName.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;

public class DfValueCriterion extends DfCriteriaComponent implements IDfValueCriterion, Serializable
{
    /**
     * -1 until set, since the setter accepts only 0 to 5; operName returns null for it.
     */
    private int         m_operType = -1;
    private String      m_attrName = null;
    private int         m_pos = -1;
    private String      m_strValue = null;
    /**
     * Defaults to 6, outside the 0 to 5 the setter accepts, so validate rejects an unset value
     * type for any attribute whose data type is 0 to 5.
     */
    private int         m_valueType = 6;
    /**
     * Error codes passed to DfException by validate, one for each check.
     */
    public static final int DM_POLICY_E_ATTRIBUTE_NULL = 0x1101;
    public static final int DM_POLICY_E_ATTRIBUTE_NOT_EXIST = 0x1102;
    public static final int DM_POLICY_E_ATTIBUTE_TYPE_MISMATCH = 0x1103;
    public static final int DM_POLICY_E_ATTRIBUTE_INDEX_INVALID = 0x1104;
    static final long serialVersionUID = -8566243941371285461L;
  
    public String getCriteriaClass()
    { return "DfValueCriterion";
    }

    public void setRelationalOperator(int operator) throws PropertyVetoException
    { 
      Integer oldOperator;

        // Example: operator 4 is stored and fires "RelationalOperator" from -1 to 4; operator 7
        // throws, and the veto event carries the current and the rejected value.
        switch (operator)
        {
          case 0: 
          case 1:  
          case 2: 
          case 3: 
          case 4: 
          case 5:
            oldOperator = new Integer(m_operType);
            m_operType = operator;
            firePropertyChange("RelationalOperator", 
                                oldOperator, 
                                new Integer(m_operType));
            break;
          default: 
            throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_VALUECRITERION"),
                                            new PropertyChangeEvent(this, "RelationalOperator", 
                                                                    new Integer(m_operType), 
                                                                    new Integer(operator)));
        }
    }
    public int  getRelationalOperator()
  { return m_operType;
    }

    public void setAttributeName(String attributeName)
  { String oldAttrName = m_attrName;
   
        m_attrName = attributeName;
        firePropertyChange("AttributeName", oldAttrName, m_attrName);
    }
    public String getAttributeName()
    { return m_attrName;
    }
    public void setAttributeIndex(int attrIndex) throws PropertyVetoException
    { 
        // -3, -2 and -1 are accepted explicitly, any other negative value is vetoed, and zero or
        // larger passes; for example -4 throws while 2 is stored.
        switch (attrIndex)
        {
          case -3: 
          case -2:
          case -1: break;
          default: 
            if (attrIndex < 0)
            {
              throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_VALUECRITERION_ATTR"),
                                              new PropertyChangeEvent(this, "AttributeIndex", 
                                                                      new Integer(m_pos), 
                                                                      new Integer(attrIndex)));
            }
        }
        Integer oldPos = new Integer(m_pos);

        m_pos = attrIndex;
        firePropertyChange("AttributeIndex", oldPos, new Integer(m_pos));
    }
    public int  getAttributeIndex()
  { return m_pos;
  }

    public void setValue(String value)
  { 
    String oldValue = m_strValue;

        m_strValue = value;
        firePropertyChange("Value", oldValue, m_strValue);
    }
    public String getValue()
  { 
    String value = m_strValue;
        
    // Removes one leading and one trailing double quote independently, so a stored "\"abc\"" or
    // "\"abc" both return abc, while the stored value keeps its quotes.
    if (null != value)
    {
      if (value.startsWith("\""))
        value = value.substring(1);
      if (value.endsWith("\""))
        value = value.substring(0, value.length() - 1);
    }
    return value; 
  }

    public void setValueType(int valueType) throws PropertyVetoException
  { 
        // Same 0 to 5 range and veto pattern as setRelationalOperator, fired under "ValueType".
        switch (valueType)
        {
          case 0: 
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 5:
          Integer oldType = new Integer(m_valueType);
            
          m_valueType = valueType;
          firePropertyChange("ValueType", oldType, new Integer(m_valueType));
            break;
          default: 
            throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_VALUE_TYPE"),
                                            new PropertyChangeEvent(this, "ValueType", 
                                                                    new Integer(m_valueType), 
                                                                    new Integer(valueType)));
        }
    }
    public int  getValueType()
  { return m_valueType;
  }
  
    public void accept(DfCriteriaVisitor criteriaVisitor) throws DfException
  { criteriaVisitor.visitDfValueCriterion(this);
    }

    /**
     * Checks in order: name present, attribute on the type, value type, then index for repeating
     * attributes. The repeating check reads the position set by setAttributeIndex.
     */
    public void validate(IDfSession docbase, IDfType type) throws DfException
    {
        int attrIndex = -1;

        // Ensure the attribute name is not null.
        if (getAttributeName() == null) 
        { throw new DfException(DM_POLICY_E_ATTRIBUTE_NULL, 
                              DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ATTR_NOTEXIST"));
        }

        // Ensure the attribute exists on the type.
        if ((attrIndex = type.findAttrIndex(getAttributeName())) < 0) 
        { throw new DfException(DM_POLICY_E_ATTRIBUTE_NOT_EXIST, 
                                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ATTR_NOTEXIST"));
        }

        // Ensure the attribute type matches.
        boolean bIsAttrTypeValid = false;

        // For data types 0 to 5 the value type must be equal, for example data type 2 with value
        // type 2 passes and with 3 fails; any other data type code passes unchecked.
        switch (type.getTypeAttrDataTypeAt(attrIndex))
        {
          case 0: 
            if (m_valueType == 0)
                bIsAttrTypeValid = true;
            break;
        case 1: 
            if (m_valueType == 1)
                bIsAttrTypeValid = true;
            break;
          case 2: 
            if (m_valueType == 2)
                bIsAttrTypeValid = true;
            break;
        case 3: 
            if (m_valueType == 3)
                bIsAttrTypeValid = true;
            break;
          case 4: 
            if (m_valueType == 4)
                bIsAttrTypeValid = true;
            break;
        case 5:
            if (m_valueType == 5)
                bIsAttrTypeValid = true;
            break;
        default: 
          bIsAttrTypeValid = true;
            break;
        } 
        if (!bIsAttrTypeValid)
        { throw new DfException(DM_POLICY_E_ATTIBUTE_TYPE_MISMATCH,
                                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ATTR_TYPE_MISMATCH"));
        }
        // Ensure a valid attribute index, if necessary.
        if (type.isTypeAttrRepeatingAt(attrIndex))
        {
            if (getAttributeIndex() == INDEX_NONE)
            { throw new DfException(DM_POLICY_E_ATTRIBUTE_INDEX_INVALID,
                                    DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ATTR_INDEX_INVALID"));
            }
        }
    }
    public String toString()
    {
        String s = "DfValueCriterion: ";

        // The bracketed index appears for any value other than -1, including -2 and -3; for
        // example name a, index 0, operator 4 and value "x" give "DfValueCriterion: a[0] == x".
        if (m_pos != -1)
        {
            s += getAttributeName() + "[" + getAttributeIndex() + "] " + operName() + " " + getValue();
        }
        else
        {
            s += getAttributeName() + " " + operName() + " " + getValue();
        }
        return s;
    }
    private String operName()
    {
        String name = null;
        
        // Maps codes 0 to 5 to their symbols; any other code leaves null, which toString prints as
        // "null".
        switch(getRelationalOperator())
        {
          case 0:
              name = "<";
              break;
          case 1:
              name = "<=";
              break;
          case 2:
              name = ">";
              break;
          case 3:
              name = ">=";
              break;
          case 4:
              name = "==";
              break;
          case 5:
              name = "!=";
              break;
        }       
        return name;
    }
}
