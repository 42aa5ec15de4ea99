// Stands in for the outside xCP model and runtime library (com.emc): joins the data of several providers.
package com.emc.xcp.runtime.provider;

import com.seldevia.fc.common.DfException;
import java.util.HashMap;
import java.util.Map;

public class DataProviderUtils {

    public static Map<String, Object> getDataFromProviders(DataProvider[] providers) throws DfException {
        Map<String, Object> data = new HashMap<>();
        for (DataProvider provider : providers) {
            data.putAll(provider.getData());
        }
        return data;
    }

    /** Puts the value at a dotted path into nested maps. */
    static void put(Map<String, Object> root, String path, Object value) {
        String[] names = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < names.length - 1; i++) {
            Object next = map.get(names[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                map.put(names[i], next);
            }
            map = (Map<String, Object>) next;
        }
        map.put(names[names.length - 1], value);
    }
}
