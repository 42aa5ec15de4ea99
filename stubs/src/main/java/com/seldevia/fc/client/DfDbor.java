// Stands in for the outside repository client library (com.seldevia.fc): the business-object registry (type -> Java class),
// filled from every classpath resource com/seldevia/fc/client/dbor.properties and from register calls.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.client.impl.store.StoredType;
import com.seldevia.fc.common.DfException;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DfDbor implements IDfDbor {
    private static final Map<String, String> REGISTRY = new HashMap<String, String>();
    private static boolean loaded;
    /** The library's own class for each type family, used when no business object is registered. */
    private static final String[][] DEFAULTS = {{"dm_folder", "DfFolder"}, {"dm_document", "DfDocument"},
        {"dm_sysobject", "DfSysObject"}, {"dm_type", "DfType"}, {"dm_process", "DfProcess"}, {"dm_activity", "DfActivity"},
        {"dm_workflow", "DfWorkflow"}, {"dmi_workitem", "DfWorkitem"}, {"dmi_package", "DfPackage"},
        {"dmi_queue_item", "DfQueueItem"}, {"dm_acl", "DfACL"}, {"dm_user", "DfUser"}, {"dm_group", "DfGroup"},
        {"dm_format", "DfFormat"}, {"dm_relation", "DfRelation"}, {"dm_relation_type", "DfRelationType"},
        {"dm_alias_set", "DfAliasSet"}, {"dm_policy", "DfPolicy"}, {"dmi_wf_attachment", "DfWorkflowAttachment"},
        {"dmc_module_config", "com.seldevia.fc.bpm.DfModuleConfig"}};

    /** Business objects of the other outside libraries (stubs), registered before the parts' dbor.properties. */
    private static final String[][] OUTSIDE = {{"dm_qual_comp", "com.seldevia.dart.DfQualComp"},
        {"dmc_calendar", "com.seldevia.services.collaboration.DfCalendar"},
        {"dmc_workqueue", "com.seldevia.services.workqueue.DfWorkQueue"},
        {"dmc_wq_skill_info", "com.seldevia.services.workqueue.DfWorkQueueSkillInfo"},
        {"dmc_wq_user_skill", "com.seldevia.services.workqueue.DfWorkQueueUserSkill"}};

    private static synchronized Map<String, String> registry() {
        if (!loaded) {
            loaded = true;
            for (String[] o : OUTSIDE)
                REGISTRY.put(o[0], o[1]);
            try {
                ClassLoader cl = DfDbor.class.getClassLoader();
                Enumeration<URL> urls = cl.getResources("com/seldevia/fc/client/dbor.properties");
                while (urls.hasMoreElements()) {
                    Properties p = new Properties();
                    InputStream in = urls.nextElement().openStream();
                    try {
                        p.load(in);
                    } finally {
                        in.close();
                    }
                    for (String k : p.stringPropertyNames())
                        REGISTRY.put(k.trim().toLowerCase(), p.getProperty(k).trim());
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot read dbor.properties: " + e, e);
            }
        }
        return REGISTRY;
    }

    public String lookupObject(String typeName) throws DfDborNotFoundException, DfServiceNotFoundException {
        String c = registry().get(typeName == null ? null : typeName.toLowerCase());
        if (c == null)
            throw new DfDborNotFoundException("DM_VEL_DBOR_NOT_FOUND: no business object is registered for " + typeName);
        return c;
    }

    public void register(IDfDborEntry entry) throws DfException {
        synchronized (DfDbor.class) {
            registry().put(entry.getName().toLowerCase(), entry.getJavaClass());
        }
    }

    public void unregister(String name) throws DfException {
        synchronized (DfDbor.class) {
            registry().remove(name.toLowerCase());
        }
    }

    /** The class for a stored object: that of its first attached aspect (r_aspect_name) naming a DfPersistentObject class, else the class for its type. */
    static Class<?> classFor(Repository repo, StoredObject o) throws DfException {
        if (o.values.containsKey("r_aspect_name"))
            for (Object aspect : o.values.get("r_aspect_name"))
                try {
                    Class<?> c = Class.forName((String) aspect);
                    if (DfPersistentObject.class.isAssignableFrom(c))
                        return c;
                } catch (ClassNotFoundException e) {
                    // an aspect without a class of its own
                }
        return classFor(repo, o.type);
    }

    /** The class for an object of a type: the registered class of the type or its nearest supertype, else the library's own. */
    static Class<?> classFor(Repository repo, String type) throws DfException {
        for (StoredType t = repo.getType(type); t != null; t = repo.getType(t.superName)) {
            String name = registry().get(t.name);
            if (name != null) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    throw new DfException("DM_VEL_INSTANTIATION_ERROR: class " + name + " registered for " + t.name + " not found", e);
                }
            }
        }
        for (StoredType t = repo.getType(type); t != null; t = repo.getType(t.superName))
            for (String[] d : DEFAULTS)
                if (d[0].equals(t.name)) {
                    try {
                        return Class.forName(d[1].indexOf('.') < 0 ? "com.seldevia.fc.client." + d[1] : d[1]);
                    } catch (ClassNotFoundException e) {
                        break;
                    }
                }
        return repo.isSubtypeOf(type, "dm_sysobject") ? DfSysObject.class : DfPersistentObject.class;
    }
}
