// Stands in for the outside repository client library (com.seldevia.fc): a folder (or cabinet).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfFolder extends IDfSysObject {
    int getFolderPathCount() throws DfException;

    String getFolderPath(int index) throws DfException;

    IDfCollection getContents(String attrNames) throws DfException;
}
