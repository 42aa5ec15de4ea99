// Stands in for the outside repository client library (com.seldevia.fc): a folder or cabinet; r_folder_path is set on save from the parents' paths.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

public class DfFolder extends DfSysObject implements IDfFolder {
    public DfFolder() {
    }

    void storing() throws DfException {
        super.storing();
        String name = getObjectName();
        List<Object> paths = data.values.get("r_folder_path");
        List<Object> ancestors = data.values.get("r_ancestor_id");
        paths.clear();
        if (ancestors != null)
            ancestors.clear();
        List<Object> parents = data.values.get("i_folder_id");
        if (parents.isEmpty())
            paths.add("/" + name);
        for (Object p : parents) {
            StoredObject parent = repo.get((String) p);
            if (parent == null || !parent.values.containsKey("r_folder_path"))
                throw new DfException("DM_FOLDER_E_BAD_PARENT: " + p + " is not a folder");
            for (Object pp : parent.values.get("r_folder_path"))
                paths.add(pp + "/" + name);
            if (ancestors != null) {
                ancestors.add(p);
                for (Object a : parent.values.get("r_ancestor_id"))
                    if (!ancestors.contains(a))
                        ancestors.add(a);
            }
        }
        for (StoredObject o : repo.getObjects())
            if (!o.id.equals(data.id) && o.values.containsKey("r_folder_path"))
                for (Object p : paths)
                    if (o.values.get("r_folder_path").contains(p))
                        throw new DfException("DM_FOLDER_E_PATH_EXISTS: a folder " + p + " already exists");
    }

    public int getFolderPathCount() throws DfException {
        return getValueCount("r_folder_path");
    }

    public String getFolderPath(int index) throws DfException {
        return getRepeatingString("r_folder_path", index);
    }

    /** One row per object linked to this folder, with the attributes named (comma separated; default r_object_id, object_name, r_object_type). */
    public IDfCollection getContents(String attrNames) throws DfException {
        List<String> names = new ArrayList<String>();
        for (String a : (attrNames == null || attrNames.trim().length() == 0 ? "r_object_id,object_name,r_object_type" : attrNames).split(","))
            names.add(a.trim().toLowerCase());
        List<AttrDef> cols = new ArrayList<AttrDef>();
        for (String n : names)
            for (AttrDef a : repo.getAllAttrs("dm_sysobject"))
                if (a.name.equals(n))
                    cols.add(a);
        if (cols.size() != names.size())
            throw new DfException("DM_QUERY_E_BAD_ATTR: not all of " + attrNames + " are dm_sysobject attributes");
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        for (StoredObject o : repo.getObjects())
            if (o.values.containsKey("i_folder_id") && o.values.get("i_folder_id").contains(data.id) && !Boolean.FALSE.equals(o.first("i_has_folder"))) {
                List<ArrayList<Object>> row = new ArrayList<ArrayList<Object>>();
                for (AttrDef c : cols)
                    row.add(new ArrayList<Object>(o.values.get(c.name)));
                rows.add(row);
            }
        return new DfCollection(session, cols, rows);
    }
}
