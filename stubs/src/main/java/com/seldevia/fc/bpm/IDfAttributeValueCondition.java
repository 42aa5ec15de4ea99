// Stands in for the outside repository client library (com.seldevia.fc): a condition on an attribute value (repeating flag -1 single, -2 any, -3 all, -4 first, -5 last, or an index).
package com.seldevia.fc.bpm;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

public interface IDfAttributeValueCondition extends IDfTransitionCondition {
    String getAttributeName() throws DfException;
    void setAttributeName(String name) throws DfException;
    int getRepeatingAttributeFlag() throws DfException;
    void setRepeatingAttributeFlag(int flag) throws DfException;
    IDfValue getValue() throws DfException;
    void setValue(IDfValue value) throws DfException;
    void setBooleanValue(boolean value) throws DfException;
    void setDoubleValue(double value) throws DfException;
    void setIdValue(IDfId value) throws DfException;
    void setIntValue(int value) throws DfException;
    void setStringValue(String value) throws DfException;
    void setTimeValue(IDfTime value) throws DfException;
}
