// Stands in for the outside repository client library (com.seldevia.fc): the local client. Logins accept the given user and
// password (no sign-in service is rebuilt) but the repository must exist in the stand-in store.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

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
        if (!Repository.exists(docbase))
            throw new DfServiceException("DM_DOCBROKER_E_NO_DOCBASE: repository " + docbase + " does not exist");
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

    /** The object of the module's primary class: the dmc_module named so (its primary_class), else a class of that name. */
    public Object newModule(String docbase, String moduleName, IDfSessionManager sessionManager) throws DfException {
        String className = null;
        if (Repository.exists(docbase)) {
            Repository repo = Repository.open(docbase);
            for (StoredObject o : repo.getObjects())
                if (repo.isSubtypeOf(o.type, "dmc_module") && moduleName.equals(o.first("object_name")) && o.values.containsKey("primary_class"))
                    className = (String) o.first("primary_class");
        }
        try {
            Class<?> c = Class.forName(standIn(className != null && className.length() > 0 ? className : moduleName));
            if (c.isInterface())
                throw new DfServiceNotFoundException("DM_VEL_INSTANTIATION_ERROR: no module " + moduleName + " is installed in " + docbase);
            return construct(c, new Class<?>[] {String.class, IDfSessionManager.class}, new Object[] {docbase, sessionManager});
        } catch (ClassNotFoundException e) {
            throw new DfServiceNotFoundException("DM_VEL_INSTANTIATION_ERROR: no module " + moduleName + " is installed in " + docbase, e);
        } catch (ReflectiveOperationException e) {
            throw new DfException("DM_VEL_INSTANTIATION_ERROR: cannot make module " + moduleName + ": " + e, e);
        }
    }

    public Object newService(String serviceName, IDfSessionManager sessionManager) throws DfServiceException {
        try {
            Class<?> c = Class.forName(standIn(serviceName));
            if (c.isInterface())
                throw new DfServiceNotFoundException("DM_VEL_SERVICE_NOT_FOUND: no service " + serviceName + " is installed");
            return construct(c, new Class<?>[] {IDfSessionManager.class}, new Object[] {sessionManager});
        } catch (ClassNotFoundException e) {
            throw new DfServiceNotFoundException("DM_VEL_SERVICE_NOT_FOUND: no service " + serviceName + " is installed", e);
        } catch (ReflectiveOperationException e) {
            throw new DfServiceException("DM_VEL_INSTANTIATION_ERROR: cannot make service " + serviceName + ": " + e, e);
        }
    }

    /** Stand-in classes (stubs) of the outside modules and services that callers name by their interface. */
    private static final String[][] STAND_INS = {
        {"com.seldevia.services.workflowcalendar.IWorkflowCalendarMgmt", "com.seldevia.services.workflowcalendar.WorkflowCalendarMgmt"},
        {"com.seldevia.services.xforms.IPrintFormTemplateService", "com.seldevia.services.xforms.PrintFormTemplateService"}};

    private static String standIn(String name) {
        for (String[] s : STAND_INS)
            if (s[0].equals(name))
                return s[1];
        return name;
    }

    /** Through the constructor taking the repository and/or session manager where the class has one, else the no-argument one. */
    private static Object construct(Class<?> c, Class<?>[] types, Object[] args) throws ReflectiveOperationException {
        try {
            return c.getConstructor(types).newInstance(args);
        } catch (NoSuchMethodException e) {
            return c.newInstance();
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
