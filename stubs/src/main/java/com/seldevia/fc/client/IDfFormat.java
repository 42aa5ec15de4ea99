// Stands in for the outside repository client library (com.seldevia.fc): a content format (dm_format).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfFormat extends IDfPersistentObject {
    String getName() throws DfException;
    String getDescription() throws DfException;
    String getDOSExtension() throws DfException;
    String getMIMEType() throws DfException;
    String getCOMClassId() throws DfException;
    String getMacCreator() throws DfException;
    String getMacType() throws DfException;
    String getWin31App() throws DfException;
    String getTopicFilter() throws DfException;
    String getTopicFormatName() throws DfException;
    boolean getTopicTransform() throws DfException;
    boolean isHidden() throws DfException;
    boolean canIndex() throws DfException;
}
