// Stands in for the outside repository client library (com.seldevia.fc): a type and its attribute definitions.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;

public interface IDfType extends IDfPersistentObject {
    int DF_BOOLEAN = 0;
    int DF_INTEGER = 1;
    int DF_STRING = 2;
    int DF_ID = 3;
    int DF_TIME = 4;
    int DF_DOUBLE = 5;
    int DF_UNDEFINED = 6;

    String getName() throws DfException;

    String getSuperName() throws DfException;

    IDfType getSuperType() throws DfException;

    boolean isSubTypeOf(String typeName) throws DfException;

    String getDescription() throws DfException;

    int getTypeAttrCount() throws DfException;

    IDfAttr getTypeAttr(int index) throws DfException;

    String getTypeAttrNameAt(int index) throws DfException;

    int getTypeAttrDataTypeAt(int index) throws DfException;

    boolean isTypeAttrRepeatingAt(int index) throws DfException;

    int findTypeAttrIndex(String attrName) throws DfException;

    int getTypeAttrDataType(String attrName) throws DfException;

    boolean isTypeAttrRepeating(String attrName) throws DfException;

    int getTypeAttrLength(String attrName) throws DfException;
}
