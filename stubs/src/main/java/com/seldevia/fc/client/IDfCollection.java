// Stands in for the outside repository client library (com.seldevia.fc): the rows of a query.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

import java.io.ByteArrayInputStream;

public interface IDfCollection extends IDfTypedObject {
    int DF_INITIAL_STATE = 0;
    int DF_READY_STATE = 1;
    int DF_CLOSED_STATE = 2;
    int DF_NO_MORE_ROWS_STATE = 3;

    boolean next() throws DfException;
    void close() throws DfException;
    IDfTypedObject getTypedObject() throws DfException;
    int getState();
    int getStateEx();
    ByteArrayInputStream getBytesBuffer(String str1, String str2, String str3, int i1) throws DfException;
}
