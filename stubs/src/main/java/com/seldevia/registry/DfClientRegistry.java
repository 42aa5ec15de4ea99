// Stands in for the client registry (one per JVM): maps an object id to the local file that an export or import with
// registry updates enabled last wrote or read for it.
package com.seldevia.registry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DfClientRegistry implements IDfClientRegistry {
    private static final DfClientRegistry INSTANCE = new DfClientRegistry();

    private final Map<String, String> files = new LinkedHashMap<String, String>();

    public static DfClientRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String objectId, String filePath) {
        files.put(objectId, filePath);
    }
}
