// Stands in for the outside repository client library (com.seldevia.fc): the local client. Logins accept the given user and
// password (no sign-in service is rebuilt) but the repository must exist in the stand-in store.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class DfClient implements IDfClient {
    private static final DfClient LOCAL = new DfClient();

    protected DfClient() {
    }

    public static IDfClient getLocalClient() {
        return LOCAL;
    }

    public static DfClient getInstance() {
        return LOCAL;
    }

    static void checkLogin(String docbase, IDfLoginInfo li) throws DfException {
        if (li == null || li.getUser() == null || li.getUser().length() == 0)
            throw new DfAuthenticationException("DM_SESSION_E_AUTH_FAIL: no user name given for repository " + docbase);
        if (!Repository.exists(repository(docbase)))
            throw new DfServiceException("DM_DOCBROKER_E_NO_DOCBASE: repository " + docbase + " does not exist");
    }

    /** The repository of "<repository>.<server config>" when the server config is its own (named after it), else the name as given;
     * sessions and identities of the two names are those of the repository. */
    static String repository(String docbase) {
        int dot = docbase == null ? -1 : docbase.indexOf('.');
        return dot > 0 && docbase.substring(dot + 1).equals(docbase.substring(0, dot)) ? docbase.substring(0, dot) : docbase;
    }

    public IDfSessionManager newSessionManager() {
        return new DfSessionManager();
    }

    public IDfSession newSession(String docbase, IDfLoginInfo loginInfo) throws DfException {
        DfSessionManager sm = new DfSessionManager();
        sm.setIdentity(docbase, loginInfo);
        return sm.newSession(docbase);
    }

    public IDfSession getSharedSession(String docbase, IDfLoginInfo loginInfo, String key) throws DfException {
        return newSession(docbase, loginInfo);
    }

    public IDfDbor getDbor() throws DfException {
        return new DfDbor();
    }

    /** Module and service names -> classes, from every classpath resource com/seldevia/fc/client/modules.properties. */
    private static Properties registry;

    private static synchronized String registered(String name) throws DfException {
        if (registry == null) {
            Properties p = new Properties();
            try {
                Enumeration<URL> urls = DfClient.class.getClassLoader().getResources("com/seldevia/fc/client/modules.properties");
                while (urls.hasMoreElements()) {
                    InputStream in = urls.nextElement().openStream();
                    try {
                        p.load(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                throw new DfException("DM_VEL_INSTANTIATION_ERROR: cannot read modules.properties: " + e, e);
            }
            registry = p;
        }
        return registry.getProperty(name);
    }

    /** Makes the class, passing (docbase, session manager), (session manager) or nothing, whichever constructor it has. */
    private static Object instantiate(String className, String name, String docbase, IDfSessionManager sm) throws DfException {
        try {
            Class<?> c = Class.forName(className);
            if (c.isInterface())
                throw new DfServiceNotFoundException("DM_VEL_INSTANTIATION_ERROR: no module or service " + name + " is installed");
            for (Constructor<?> k : c.getConstructors()) {
                Class<?>[] p = k.getParameterTypes();
                if (p.length == 2 && p[0] == String.class && p[1] == IDfSessionManager.class)
                    return k.newInstance(docbase, sm);
                if (p.length == 1 && p[0] == IDfSessionManager.class)
                    return k.newInstance(sm);
            }
            return c.newInstance();
        } catch (ClassNotFoundException e) {
            throw new DfServiceNotFoundException("DM_VEL_INSTANTIATION_ERROR: no module or service " + name + " is installed", e);
        } catch (InvocationTargetException e) {
            throw new DfServiceException("DM_VEL_INSTANTIATION_ERROR: cannot make " + name + ": " + e.getCause(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new DfServiceException("DM_VEL_INSTANTIATION_ERROR: cannot make " + name + ": " + e, e);
        }
    }

    /**
     * The module's object: the class of the dmc_module of that name in the repository (primary_class), else the class
     * registered under the name in modules.properties, else the class of that name.
     */
    public Object newModule(String docbase, String moduleName, IDfSessionManager sessionManager) throws DfException {
        String className = null;
        if (Repository.exists(docbase)) {
            Repository repo = Repository.open(docbase);
            for (StoredObject o : repo.getObjects())
                if (repo.isSubtypeOf(o.type, "dmc_module") && moduleName.equals(o.first("object_name")) && o.values.containsKey("primary_class"))
                    className = (String) o.first("primary_class");
        }
        if (className == null || className.length() == 0)
            className = registered(moduleName);
        return instantiate(className != null ? className : moduleName, moduleName, docbase, sessionManager);
    }

    /** The service's object: the class registered under the name in modules.properties, else the class of that name. */
    public Object newService(String serviceName, IDfSessionManager sessionManager) throws DfServiceException {
        try {
            String className = registered(serviceName);
            return instantiate(className != null ? className : serviceName, serviceName, null, sessionManager);
        } catch (DfServiceException e) {
            throw e;
        } catch (DfException e) {
            throw new DfServiceException(e.getMessage(), e);
        }
    }

    public IDfTypedObject getClientConfig() throws DfException {
        List<AttrDef> cols = Arrays.asList(new AttrDef("r_trace_file", 2, false, 255), new AttrDef("temp_location", 2, false, 255),
            new AttrDef("local_path", 2, false, 255));
        String tmp = System.getProperty("java.io.tmpdir");
        List<ArrayList<Object>> row = new ArrayList<ArrayList<Object>>();
        for (Object v : new Object[]{"", tmp, tmp})
            row.add(new ArrayList<Object>(Arrays.asList(v)));
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        rows.add(row);
        DfCollection c = new DfCollection(null, cols, rows);
        c.next();
        return c;
    }

    /** Reversible text scrambling with the seed (XOR, then Base64). */
    public String encryptText(String text, String seed) throws DfException {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), seed));
    }

    public String decryptText(String text, String seed) throws DfException {
        try {
            return new String(xor(Base64.getDecoder().decode(text), seed), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new DfException("DM_CRYPTO_E_DECRYPT: the text was not encrypted by encryptText", e);
        }
    }

    private static byte[] xor(byte[] b, String seed) {
        byte[] k = (seed == null || seed.length() == 0 ? "seed" : seed).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++)
            out[i] = (byte) (b[i] ^ k[i % k.length]);
        return out;
    }
}
