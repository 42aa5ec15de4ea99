// Stands in for the outside repository client library (com.seldevia.fc): a type (its dm_type object) and its attribute definitions.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.client.impl.store.StoredType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;

import java.util.List;

public class DfType extends DfPersistentObject implements IDfType {
    public DfType() {
    }

    private StoredType type() throws DfException {
        StoredType t = repo.getType((String) raw("name"));
        if (t == null)
            throw new DfException("DM_API_E_BADTYPE: type " + raw("name") + " does not exist");
        return t;
    }

    private List<AttrDef> attrs() throws DfException {
        return repo.getAllAttrs(type().name);
    }

    private AttrDef attr(String name) throws DfException {
        for (AttrDef a : attrs())
            if (a.name.equalsIgnoreCase(name))
                return a;
        throw new DfException("DM_API_E_BADATTRNAME: type " + type().name + " has no attribute " + name);
    }

    public String getName() throws DfException {
        return type().name;
    }

    public String getSuperName() throws DfException {
        return type().superName == null ? "" : type().superName;
    }

    public IDfType getSuperType() throws DfException {
        return type().superName == null ? null : session.getType(type().superName);
    }

    public boolean isSubTypeOf(String typeName) throws DfException {
        return repo.isSubtypeOf(type().name, typeName);
    }

    public String getDescription() throws DfException {
        return type().name;
    }

    public int getTypeAttrCount() throws DfException {
        return attrs().size();
    }

    public IDfAttr getTypeAttr(int index) throws DfException {
        return new DfAttr(attrs().get(index));
    }

    public String getTypeAttrNameAt(int index) throws DfException {
        return attrs().get(index).name;
    }

    public int getTypeAttrDataTypeAt(int index) throws DfException {
        return attrs().get(index).dataType;
    }

    public boolean isTypeAttrRepeatingAt(int index) throws DfException {
        return attrs().get(index).repeating;
    }

    public int findTypeAttrIndex(String attrName) throws DfException {
        List<AttrDef> l = attrs();
        for (int i = 0; i < l.size(); i++)
            if (l.get(i).name.equalsIgnoreCase(attrName))
                return i;
        return -1;
    }

    public int getTypeAttrDataType(String attrName) throws DfException {
        return attr(attrName).dataType;
    }

    public boolean isTypeAttrRepeating(String attrName) throws DfException {
        return attr(attrName).repeating;
    }

    public int getTypeAttrLength(String attrName) throws DfException {
        return attr(attrName).length;
    }

    /** Types change through create/alter/drop type statements only. */
    protected void doSave(boolean force, String dependencyId, Object[] checkinActions) throws DfException {
        throw new DfException("DM_API_E_READONLY: change a type with ALTER TYPE");
    }
}
