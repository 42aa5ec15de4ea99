// Stands in for the outside xCP model and runtime library (com.emc): the named objects (session, workflow, ...) an action runs with.
package com.emc.xcp.runtime.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceContext {
    private final Map<String, Object> context = new HashMap<>();

    public void putContext(String name, Object value) {
        context.put(name, value);
    }

    public Object getContext(String name) {
        return context.get(name);
    }
}
