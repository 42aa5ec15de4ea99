// Stands in for the outside repository client library (com.seldevia.fc): a module's settings object (dmc_module_config),
// named string parameters in string_attr_name/string_attr_value and id parameters in id_attr_name/id_attr_value.
package com.seldevia.fc.bpm;

import com.seldevia.fc.client.DfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfProperties;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfProperties;

public class DfModuleConfig extends DfPersistentObject implements IDfModuleConfig {
    private void put(String kind, String name, Object value) throws DfException {
        int index = findString(kind + "_attr_name", name);
        if (index < 0) {
            appendString(kind + "_attr_name", name);
            if (value instanceof IDfId)
                appendId(kind + "_attr_value", (IDfId) value);
            else
                appendString(kind + "_attr_value", (String) value);
        } else if (value instanceof IDfId)
            setRepeatingId(kind + "_attr_value", index, (IDfId) value);
        else
            setRepeatingString(kind + "_attr_value", index, (String) value);
    }

    private void drop(String kind, String name) throws DfException {
        int index = findString(kind + "_attr_name", name);
        if (index >= 0) {
            remove(kind + "_attr_name", index);
            remove(kind + "_attr_value", index);
        }
    }

    public void setIdParameter(String name, IDfId id) throws DfException {
        put("id", name, id);
    }

    public IDfId getIdParameter(String name) throws DfException {
        int index = findString("id_attr_name", name);
        return index < 0 ? null : getRepeatingId("id_attr_value", index);
    }

    public void removeIdParameter(String name) throws DfException {
        drop("id", name);
    }

    public void setStringParameter(String name, String value) throws DfException {
        put("string", name, value);
    }

    public String getStringParameter(String name) throws DfException {
        int index = findString("string_attr_name", name);
        return index < 0 ? null : getRepeatingString("string_attr_value", index);
    }

    public void removeStringParameter(String name) throws DfException {
        drop("string", name);
    }

    public IDfProperties getStringParameters() throws DfException {
        IDfProperties p = new DfProperties();
        for (int i = 0; i < getValueCount("string_attr_name"); i++)
            p.putString(getRepeatingString("string_attr_name", i), getRepeatingString("string_attr_value", i));
        return p;
    }

    public IDfProperties getIdParameters() throws DfException {
        IDfProperties p = new DfProperties();
        for (int i = 0; i < getValueCount("id_attr_name"); i++)
            p.putId(getRepeatingString("id_attr_name", i), getRepeatingId("id_attr_value", i));
        return p;
    }
}
