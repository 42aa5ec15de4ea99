/*
 * Declares an editable type definition bound to a docbase session, holding qual comp entries and
 * attribute builders. It is opened by type, id and a modifier with a saveOnClose flag, edited
 * through create, add and remove calls on both collections, and written back with save or
 * saveAsNew before close. Listeners added through addTypeChangeListener receive IDfTypeChangeEvent
 * objects.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfTypeBuilder
{
    /**
     * open has no int mode argument; it takes a boolean saveOnClose instead.
     */
    public static final int OPEN_READ_ONLY = 0;
    public static final int OPEN_READ_WRITE = 1;

    public void addIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public void removeIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public void addTypeChangeListener(IDfTypeChangeListener listener, java.lang.String propertyName);
    public void removeTypeChangeListener(IDfTypeChangeListener listener, java.lang.String propertyName);

    public void setDocbaseContext(IDfSession docbase) throws DfException;
    public IDfSession getDocbaseContext();
    public boolean isOpen();
    public boolean open(String type, IDfId id, String modifier, boolean saveOnClose) throws DfException;
    public boolean save(boolean keepChecked, String checkinModifier) throws DfException;
    public boolean saveAsNew(IDfId id, String type, boolean keepChecked, String checkinModifier) throws DfException;
    public void close();

    /**
     * Components are looked up by classifier string; unlike IDfQualCompSet.remove, removeComponent
     * declares no DfException.
     */
    public IDfBPQualComp createQualComp();
    public IDfBPQualComp getComponentForClassifier(String classifier);
    public void addComponent(IDfBPQualComp component);
    public void removeComponent(IDfBPQualComp component);
    public IDfBPQualCompEnumeration getComponents();

    /**
     * createAttributeBuilder makes a builder and addAttribute attaches it; of the attribute edits
     * only removeAttribute declares DfException.
     */
    public IDfAttributeBuilder createAttributeBuilder();
    public IDfAttributeBuilder getAttributeBuilder(String attrName);
    public void addAttribute(IDfAttributeBuilder attr);
    public void removeAttribute(IDfAttributeBuilder attr) throws DfException;
    public IDfAttributeEnumeration getAttributes();
    public boolean isReadOnly();
    public boolean isDirty();
}
