/*
 * Declares an editable set of IDfBPQualComp entries bound to a docbase session. It is opened by
 * type, id and version label with a writeable flag, edited through create, insert, add and remove,
 * and written back with save or saveAsNew before close. Both save methods take keepLock and a
 * version label, and saveAsNew also takes a new id and type. Property listeners and qual comp
 * change listeners both register per property name.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfQualCompSet
{
    /**
     * open takes a boolean writeable flag, not these ints.
     */
    public static final int OPEN_READ_ONLY = 0;
    public static final int OPEN_READ_WRITE = 1;

    public void addIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public void removeIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public void addQualCompChangeListener(IDfQualCompChangeListener listener, java.lang.String propertyName);
    public void removeQualCompChangeListener(IDfQualCompChangeListener listener, java.lang.String propertyName);

    public void setDocbaseContext(IDfSession docbase) throws DfException;
    public IDfSession getDocbaseContext();
    public boolean isOpen();
    public boolean open(String type, IDfId id, String versionLabel, boolean writeable) throws DfException;
    public boolean save(boolean keepLock, String versionLabel) throws DfException;
    public boolean saveAsNew(IDfId id, String type, boolean keepLock, String versionLabel) throws DfException;
    public void close();

    public IDfBPQualComp createQualComp();
    /**
     * insert places the component at an ordinal, while add takes no position.
     */
    public void insert(IDfBPQualComp qualComp, int newObjOrdinal);
    public void add(IDfBPQualComp qualComp);
    /**
     * Of the edit methods only remove declares DfException.
     */
    public void remove(IDfBPQualComp qualComp) throws DfException;
    public IDfBPQualCompEnumeration getComponents();
    public boolean isReadOnly();
    public boolean isDirty();
    /**
     * Looks up a component by its class name string.
     */
    public IDfBPQualComp getComponentForClassifier(String className);
}
