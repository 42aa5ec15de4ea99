// Stands in for the outside repository client library (com.seldevia.fc): client preferences, read from the system properties and the classpath resource dfc.properties
// (dfc.globalregistry.repository, dfc.globalregistry.username, dfc.globalregistry.password).
package com.seldevia.fc.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DfPreferences {
    private static final DfPreferences INSTANCE = new DfPreferences();
    private final Properties props = new Properties();
    private boolean allowLightObjectParentChanges;

    private DfPreferences() {
        InputStream in = DfPreferences.class.getClassLoader().getResourceAsStream("dfc.properties");
        if (in != null) {
            try {
                props.load(in);
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read dfc.properties: " + e, e);
            }
        }
    }

    public static DfPreferences getInstance() {
        return INSTANCE;
    }

    public static DfPreferences access() {
        return INSTANCE;
    }

    private String get(String key) {
        return System.getProperty(key, props.getProperty(key, ""));
    }

    public String getGlobalRegistryRepository() {
        return get("dfc.globalregistry.repository");
    }

    public String getGlobalRegistryUsername() {
        return get("dfc.globalregistry.username");
    }

    public String getGlobalRegistryPassword() {
        return get("dfc.globalregistry.password");
    }

    public boolean getAllowLightObjectParentChanges() {
        return allowLightObjectParentChanges;
    }

    public void setAllowLightObjectParentChanges(boolean allow) {
        allowLightObjectParentChanges = allow;
    }
}
