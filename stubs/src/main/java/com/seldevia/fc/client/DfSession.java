// Stands in for the outside repository client library (com.seldevia.fc): a session on one repository of the stand-in store.
package com.seldevia.fc.client;

import com.seldevia.fc.client.acs.IDfAcsTransferPreferences;
import com.seldevia.fc.client.fulltext.IDfFtConfig;
import com.seldevia.fc.client.impl.session.DocbaseApi;
import com.seldevia.fc.client.impl.session.ISession;
import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.client.impl.store.Dql;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.client.mq.IDfMessageQueueManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.common.IDfTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DfSession implements IDfSession, ISession {
    /** Runs an apply() command (e.g. DO_METHOD, registered by the method-server stand-in). */
    public interface ApplyHandler {
        IDfCollection apply(IDfSession session, IDfId objectId, String command, IDfList names, IDfList types, IDfList values) throws DfException;
    }

    private static final Map<String, ApplyHandler> HANDLERS = new HashMap<String, ApplyHandler>();

    static {
        try {
            Class.forName("com.seldevia.fc.methodserver.MethodLauncher");  // registers DO_METHOD
        } catch (ClassNotFoundException e) {
            // no method-server stand-in on the class path
        }
    }
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final IDfSessionManager manager;
    private final Repository repository;
    private final IDfLoginInfo loginInfo;
    private final String sessionId = "s" + COUNTER.incrementAndGet();
    private boolean connected = true;
    private String aliasSet = "";
    IDfCollection lastCollection;

    DfSession(IDfSessionManager manager, Repository repository, IDfLoginInfo loginInfo) {
        this.manager = manager;
        this.repository = repository;
        DfLoginInfo li = new DfLoginInfo(loginInfo.getUser(), loginInfo.getPassword());
        li.setDomain(loginInfo.getDomain());
        this.loginInfo = li;
    }

    public DocbaseApi getDocbaseApi() {
        return new DocbaseApi(this);
    }

    public static synchronized void registerApplyHandler(String command, ApplyHandler handler) {
        HANDLERS.put(command.toUpperCase(Locale.ROOT), handler);
    }

    private Repository repo() throws DfException {
        if (!connected)
            throw new DfException("DM_API_E_NO_SESSION: session " + sessionId + " is disconnected");
        return repository;
    }

    private static DfException unsupported(String what) {
        return DfPersistentObject.unsupported(what);
    }

    // ---- connection and transactions

    public boolean isConnected() {
        return connected;
    }

    public boolean isShared() throws DfException {
        return false;
    }

    public void disconnect() throws DfException {
        connected = false;
    }

    public boolean isTransactionActive() throws DfException {
        return repo().inTransaction();
    }

    public void beginTrans() throws DfException {
        if (repo().inTransaction())
            throw new DfException("DM_SESSION_E_TRANSACTION_ACTIVE: a transaction is already open");
        repository.begin();
    }

    public void abortTrans() throws DfException {
        repo().abort();
    }

    public void commitTrans() throws DfException {
        if (!repo().inTransaction())
            throw new DfException("DM_SESSION_E_NO_TRANSACTION: no transaction is open");
        repository.commit();
    }

    private static final class LocalTransaction implements IDfLocalTransaction {
        final boolean owner;

        LocalTransaction(boolean owner) {
            this.owner = owner;
        }
    }

    /** Opens a transaction, or joins the one that is open (then commit leaves it to its opener). */
    public IDfLocalTransaction beginTransEx() throws DfException {
        boolean owner = !repo().inTransaction();
        if (owner)
            repository.begin();
        return new LocalTransaction(owner);
    }

    public void commitTransEx(IDfLocalTransaction tx) throws DfException {
        if (((LocalTransaction) tx).owner)
            commitTrans();
    }

    public void abortTransEx(IDfLocalTransaction tx) throws DfException {
        abortTrans();
    }

    public IDfBatchManager getBatchManager() {
        return null;
    }

    public void authenticate(IDfLoginInfo li) throws DfException {
        DfClient.checkLogin(repository.getName(), li);
    }

    public IDfSessionManager getSessionManager() {
        return manager;
    }

    // ---- identity and configuration

    private IDfTypedObject config(Object... nameValues) {
        List<AttrDef> cols = new ArrayList<AttrDef>();
        List<ArrayList<Object>> row = new ArrayList<ArrayList<Object>>();
        for (int i = 0; i < nameValues.length; i += 2) {
            Object v = nameValues[i + 1];
            cols.add(new AttrDef((String) nameValues[i], v instanceof Integer ? 1 : v instanceof Boolean ? 0 : 2, false, 0));
            row.add(new ArrayList<Object>(Arrays.asList(v)));
        }
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        rows.add(row);
        try {
            DfCollection c = new DfCollection(this, cols, rows);
            c.next();
            return c;
        } catch (DfException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String host() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    public IDfTypedObject getSessionConfig() throws DfException {
        return config("r_user_name", getLoginUserName(), "r_docbase_name", getDocbaseName(), "session_locale",
            Locale.getDefault().getLanguage(), "r_session_id", sessionId);
    }

    public IDfTypedObject getConnectionConfig() throws DfException {
        return config("r_docbase_name", getDocbaseName(), "r_session_id", sessionId, "r_host_name", host());
    }

    public IDfTypedObject getDocbaseConfig() throws DfException {
        StoredObject o = find("dm_docbase_config", null, null);
        if (o == null)
            throw new DfException("DM_API_E_EXIST: the repository has no dm_docbase_config object");
        return getObject(new DfId(o.id));
    }

    public IDfTypedObject getServerConfig() throws DfException {
        return config("object_name", getDocbaseName(), "r_server_version", getServerVersion(), "r_host_name", host(),
            "r_install_owner", getDocbaseOwnerName(), "log_location", "log", "temp_location", System.getProperty("java.io.tmpdir"),
            "r_object_id", find("dm_docbase_config", null, null).id);
    }

    public String getSessionId() throws DfException {
        return sessionId;
    }

    public IDfLoginInfo getLoginInfo() throws DfException {
        return loginInfo;
    }

    public IDfSession getRelatedSession(String docbase) throws DfException {
        return manager.getSession(docbase);
    }

    public IDfSession getRelatedSession(IDfId id) throws DfException {
        return this;
    }

    public String getLoginUserName() throws DfException {
        return loginInfo.getUser();
    }

    public String getDocbaseId() throws DfException {
        return String.valueOf(Integer.parseInt(repo().getId(), 16));
    }

    public String getDocbaseName() throws DfException {
        return repository.getName();
    }

    public String getServerVersion() throws DfException {
        return Repository.SERVER_VERSION;
    }

    public String getDocbaseOwnerName() throws DfException {
        StoredObject o = find("dm_docbase_config", null, null);
        return o == null ? "" : String.valueOf(o.first("owner_name"));
    }

    public String getDBMSName() throws DfException {
        StoredObject o = find("dm_docbase_config", null, null);
        return o == null ? "" : String.valueOf(o.first("r_dbms_name"));
    }

    public String getSecurityMode() throws DfException {
        StoredObject o = find("dm_docbase_config", null, null);
        return o == null ? "acl" : String.valueOf(o.first("security_mode"));
    }

    public int getDefaultACL() throws DfException {
        throw unsupported("default ACL");
    }

    public boolean isACLDocbase() throws DfException {
        return "acl".equals(getSecurityMode());
    }

    // ---- objects

    /** The first stored object of a type (or subtype) whose attribute has the value (any object when attr is null). */
    private StoredObject find(String type, String attr, String value) throws DfException {
        Repository r = repo();
        for (StoredObject o : r.getObjects())
            if (r.isSubtypeOf(o.type, type) && (attr == null || (value != null && value.equals(o.first(attr)))))
                return o;
        return null;
    }

    private IDfPersistentObject found(StoredObject o) throws DfException {
        return o == null ? null : getObject(new DfId(o.id));
    }

    private IDfPersistentObject make(StoredObject o, boolean isNew, Class<?> c) throws DfException {
        try {
            DfPersistentObject p = (DfPersistentObject) (c != null ? c : DfDbor.classFor(repository, o)).newInstance();
            p.bind(this, repository, o, isNew);
            p.init();
            live.put(o.id, new java.lang.ref.WeakReference<DfPersistentObject>(p));
            return p;
        } catch (ReflectiveOperationException e) {
            throw new DfException("DM_VEL_INSTANTIATION_ERROR: cannot make the object of type " + o.type + ": " + e, e);
        } catch (ClassCastException e) {
            throw new DfException("DM_VEL_INSTANTIATION_ERROR: the class for " + o.type + " does not extend DfPersistentObject", e);
        }
    }

    public IDfPersistentObject getObject(IDfId id) throws DfException {
        StoredObject o = id == null ? null : repo().get(id.getId());
        if (o == null)
            throw new DfException("DM_API_E_EXIST: object " + id + " does not exist");
        // Like the library's session cache: the instance this session made is handed out again while it still
        // stands for that object (a checkin moves it to the new version) and the store holds the same version stamp.
        java.lang.ref.WeakReference<DfPersistentObject> ref = live.get(o.id);
        DfPersistentObject made = ref == null ? null : ref.get();
        if (made != null && o.id.equals(made.data.id) && !made.isDeleted() && String.valueOf(o.first("i_vstamp")).equals(String.valueOf(made.raw("i_vstamp"))))
            return made;
        return make(o.copy(), false, null);
    }

    public IDfPersistentObject getObjectWithOptions(IDfId id, IDfGetObjectOptions options) throws DfException {
        return getObject(id);
    }

    public IDfPersistentObject newObject(String typeName) throws DfException {
        return make(repo().newObject(typeName), true, null);
    }

    /** A lightweight object is kept as a plain object of its type (the stand-in shares no attributes with the parent). */
    public IDfPersistentObject newLightObject(String typeName, IDfId parentId) throws DfException {
        return newObject(typeName);
    }

    public IDfPersistentObject getObjectWithCaching(IDfId id, String typeName, String className, String currencyCheck, boolean persistent, boolean shared) throws DfException {
        return getObject(id);
    }

    public IDfId getIdByQualification(String qualification) throws DfException {
        List<String> ids = Dql.qualify(repo(), qualification, getLoginUserName());
        return ids.isEmpty() ? DfId.DF_NULLID : new DfId(ids.get(0));
    }

    public IDfPersistentObject getObjectByQualification(String qualification) throws DfException {
        IDfId id = getIdByQualification(qualification);
        return id.isNull() ? null : getObject(id);
    }

    /** The objects whose r_object_id the query returns. */
    public IDfEnumeration getObjectsByQuery(String dql, String interfaceName) throws DfException {
        IDfCollection c = new DfQuery(dql).execute(this, IDfQuery.DF_READ_QUERY);
        Vector<Object> objects = new Vector<Object>();
        try {
            while (c.next())
                objects.add(getObject(c.getId("r_object_id")));
        } finally {
            c.close();
        }
        return new DfEnumeration(objects.elements());
    }

    public IDfPersistentObject getObjectByPath(String path) throws DfException {
        IDfFolder f = getFolderByPath(path);
        if (f != null)
            return f;
        int slash = path == null ? -1 : path.lastIndexOf('/');
        if (slash <= 0)
            return null;
        IDfFolder parent = getFolderByPath(path.substring(0, slash));
        if (parent == null)
            return null;
        String name = path.substring(slash + 1);
        String pid = parent.getObjectId().getId();
        for (StoredObject o : repo().getObjects())
            if (o.values.containsKey("i_folder_id") && name.equals(o.first("object_name")) && o.values.get("i_folder_id").contains(pid)
                && !Boolean.FALSE.equals(o.first("i_has_folder")))
                return getObject(new DfId(o.id));
        return null;
    }

    public IDfFolder getFolderByPath(String path) throws DfException {
        if (path == null)
            return null;
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        for (StoredObject o : repo().getObjects())
            if (o.values.containsKey("r_folder_path") && o.values.get("r_folder_path").contains(p))
                return (IDfFolder) getObject(new DfId(o.id));
        return null;
    }

    public IDfFolder getFolderBySpecification(String spec) throws DfException {
        if (DfId.isObjectId(spec)) {
            IDfPersistentObject o = getObject(new DfId(spec));
            return o instanceof IDfFolder ? (IDfFolder) o : null;
        }
        return getFolderByPath(spec);
    }

    public IDfPersistentObject newObjectWithType(String typeName, String className) throws DfException {
        return make(repo().newObject(typeName), true, classNamed(className));
    }

    public IDfPersistentObject getObjectWithType(IDfId id, String typeName, String className) throws DfException {
        StoredObject o = id == null ? null : repo().get(id.getId());
        if (o == null)
            throw new DfException("DM_API_E_EXIST: object " + id + " does not exist");
        return make(o.copy(), false, classNamed(className));
    }

    private static Class<?> classNamed(String className) throws DfException {
        if (className == null || className.length() == 0)
            return null;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new DfException("DM_VEL_INSTANTIATION_ERROR: class " + className + " not found", e);
        }
    }

    public IDfPersistentObject getObjectWithInterface(IDfId id, String interfaceName) throws DfException, DfServiceNotFoundException, DfDborNotFoundException {
        return getObject(id);
    }

    public IDfPersistentObject getObjectByQualificationWithInterface(String qualification, String interfaceName) throws DfException, DfServiceNotFoundException {
        return getObjectByQualification(qualification);
    }

    public IDfPersistentObject getReplicaForMaster(IDfId id) throws DfException {
        throw unsupported("replicas");
    }

    /** The stand-in keeps no client caches: flushing has nothing to drop. */
    public void flush(String flushType, String cacheKey) throws DfException {
    }

    public void flushEx(String flushType, String cacheKey, boolean b, boolean b1) throws DfException {
    }

    public void flushCache(boolean discardChanged) throws DfException {
    }

    public void flushGlobalCache(String s) throws DfException {
    }

    public void flushObject(IDfId id) throws DfException {
    }

    public void flushCachedQuery(String s) throws DfException {
    }

    public IDfACL getACL(String domain, String name) throws DfException {
        Repository r = repo();
        for (StoredObject o : r.getObjects())
            if (r.isSubtypeOf(o.type, "dm_acl") && name != null && name.equals(o.first("object_name"))
                && (domain == null || domain.equals(o.first("owner_name"))))
                return (IDfACL) getObject(new DfId(o.id));
        return null;
    }

    public IDfFormat getFormat(String name) throws DfException {
        return (IDfFormat) found(find("dm_format", "name", name));
    }

    public IDfType getType(String name) throws DfException {
        StoredObject o = repo().getType(name) == null ? null : repo().typeObject(name);
        return o == null ? null : (IDfType) make(o.copy(), false, DfType.class);
    }

    public IDfTypedObject getTypeDescription(String typeName, String attr, IDfId policyId, String state) throws DfException {
        throw unsupported("the data dictionary (type descriptions)");
    }

    public IDfGroup getGroup(String name) throws DfException {
        return (IDfGroup) found(find("dm_group", "group_name", name));
    }

    public IDfUser getUser(String name) throws DfException {
        return (IDfUser) found(find("dm_user", "user_name", name == null ? getLoginUserName() : name));
    }

    public IDfUser getUserByOSName(String osName, String domain) throws DfException {
        return (IDfUser) found(find("dm_user", "user_os_name", osName));
    }

    public IDfUser getUserByLoginName(String loginName, String domain) throws DfException {
        return (IDfUser) found(find("dm_user", "user_login_name", loginName));
    }

    public IDfRelationType getRelationType(String relationName) throws DfException {
        return (IDfRelationType) found(find("dm_relation_type", "relation_name", relationName));
    }

    // ---- tickets and aliases

    public String getLoginTicket() throws DfException {
        return getLoginTicketForUser(getLoginUserName());
    }

    public String getLoginTicketEx(String userName, String scope, int timeout, boolean singleUse, String serverName) throws DfException {
        return getLoginTicketForUser(userName);
    }

    /** A ticket naming the user and the repository (the stand-in accepts it as a password like any other). */
    public String getLoginTicketForUser(String userName) throws DfException {
        return "DM_TICKET=" + Base64.getEncoder().encodeToString((userName + "@" + getDocbaseName() + "@" + System.currentTimeMillis()).getBytes());
    }

    public String getAliasSet() throws DfException {
        return aliasSet;
    }

    public void setAliasSet(String name) throws DfException {
        aliasSet = name == null ? "" : name;
    }

    /** Resolves "%alias" or "%set.alias" through the named (or the session's) dm_alias_set. */
    public String resolveAlias(IDfId objectId, String alias) throws DfException {
        String a = alias.startsWith("%") ? alias.substring(1) : alias;
        String set = aliasSet;
        int dot = a.indexOf('.');
        if (dot > 0) {
            set = a.substring(0, dot);
            a = a.substring(dot + 1);
        }
        StoredObject s = find("dm_alias_set", "object_name", set);
        if (s != null) {
            int i = s.values.get("alias_name").indexOf(a);
            if (i >= 0 && i < s.values.get("alias_value").size())
                return (String) s.values.get("alias_value").get(i);
        }
        throw new DfException("DM_SESSION_E_ALIAS_NOT_FOUND: alias " + alias + " cannot be resolved");
    }

    public String getMessage(int severityLevel) throws DfException {
        return "";
    }

    public IDfCollection getLastCollection() throws DfException {
        return lastCollection;
    }

    public void setBatchHint(int batchSize) throws DfException {
    }

    // ---- apply

    private IDfCollection result(String column, Object value) {
        List<AttrDef> cols = Arrays.asList(new AttrDef(column, value instanceof Boolean ? 0 : 2, false, 0));
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        rows.add(Arrays.asList(new ArrayList<Object>(Arrays.asList(value))));
        return new DfCollection(this, cols, rows);
    }

    private static String arg(IDfList names, IDfList values, String name) throws DfException {
        for (int i = 0; names != null && i < names.getCount(); i++)
            if (name.equalsIgnoreCase(names.getString(i)))
                return values.getString(i);
        return null;
    }

    private static final Pattern SQL_UPDATE = Pattern.compile("(?is)\\s*update\\s+(\\w+?)_[sr]\\s+set\\s+(.*?)\\s+where\\s+(.*)");

    /**
     * EXEC_SQL runs "update <type>_s set .. where .." as a DQL update of those objects; GET_LAST_SQL reports the last
     * statement run on this thread; ALLOW_BASE_TYPE_CHANGES and ALLOW_BASE_AS_FEATURES are accepted; other commands
     * go to the handler registered for them.
     */
    public IDfCollection apply(String objectId, String command, IDfList names, IDfList types, IDfList values) throws DfException {
        String cmd = command.toUpperCase(Locale.ROOT);
        if (cmd.equals("EXEC_SQL")) {
            String sql = arg(names, values, "QUERY");
            Matcher m = SQL_UPDATE.matcher(sql == null ? "" : sql);
            if (!m.matches())
                throw unsupported("EXEC_SQL other than an update of a type's table");
            new DfQuery("update " + m.group(1) + " objects set " + m.group(2) + " where " + m.group(3)).execute(this, IDfQuery.DF_EXEC_QUERY).close();
            return result("result", Boolean.TRUE);
        }
        if (cmd.equals("GET_LAST_SQL"))
            return result("result", DfQuery.LAST.get() == null ? "" : DfQuery.LAST.get());
        if (cmd.equals("ALLOW_BASE_TYPE_CHANGES") || cmd.equals("ALLOW_BASE_AS_FEATURES"))
            return result("result", Boolean.TRUE);
        ApplyHandler h;
        synchronized (DfSession.class) {
            h = HANDLERS.get(cmd);
        }
        if (h == null)
            throw unsupported("apply " + command);
        return h.apply(this, objectId == null || !DfId.isObjectId(objectId) ? DfId.DF_NULLID : new DfId(objectId), cmd, names, types, values);
    }

    public String describe(String type, String objName) throws DfException {
        throw unsupported("describe");
    }

    public IDfId archive(String predicate, String operatorName, int priority, boolean sendMail, IDfTime dueDate) throws DfException {
        throw unsupported("archive");
    }

    public IDfId restore(String predicate, String dumpFile, String operatorName, int priority, boolean sendMail, IDfTime dueDate) throws DfException {
        throw unsupported("restore");
    }

    public void changePassword(String oldPassword, String newPassword) throws DfException {
        throw unsupported("password changes (the stand-in accepts any password)");
    }

    public void purgeLocalFiles() throws DfException {
    }

    public void reInit(String serverConfigName) throws DfException {
        throw unsupported("reinit");
    }

    public void reInitEx(String serverConfigName, boolean b) throws DfException {
        throw unsupported("reinit");
    }

    public void reStart(String serverConfigName, boolean b) throws DfException {
        throw unsupported("restart");
    }

    public void shutdown(boolean b, boolean b1) throws DfException {
        throw unsupported("shutdown");
    }

    public void dequeue(IDfId eventId) throws DfException {
        throw unsupported("events");
    }

    public void dequeueAll() throws DfException {
        throw unsupported("events");
    }

    public boolean hasEvents() throws DfException {
        return false;
    }

    public IDfCollection getEvents() throws DfException {
        throw unsupported("events");
    }

    public IDfCollection getTasks(String userName, int filter, String additionalAttributes, String orderBy) throws DfException {
        throw unsupported("getTasks");
    }

    public IDfCollection getTasksEx(String userName, int filter, IDfList orderByList, IDfList ascendingList) throws DfException {
        throw unsupported("getTasksEx");
    }

    public IDfId sendToDistributionList(IDfList toUsers, IDfList toGroups, String instructions, IDfList objectIds, int priority, boolean endNotification) throws DfException {
        throw unsupported("distribution lists");
    }

    public IDfId sendToDistributionListEx(IDfList toUsers, IDfList toGroups, String instructions, IDfList objectIds, int priority, int flags) throws DfException {
        throw unsupported("distribution lists");
    }

    public IDfCollection getRunnableProcesses(String additionalAttributes) throws DfException {
        String extra = additionalAttributes == null || additionalAttributes.trim().length() == 0 ? "" : ", " + additionalAttributes;
        return new DfQuery("select r_object_id, object_name" + extra + " from dm_process where r_definition_state = 2").execute(this, IDfQuery.DF_READ_QUERY);
    }

    public IDfWorkflowBuilder newWorkflowBuilder(IDfId processId) throws DfException {
        throw unsupported("newWorkflowBuilder");
    }

    /** The labels of the version tree of an object (any version of it). */
    public IDfVersionTreeLabels getVersionTreeLabels(IDfId versionId) throws DfException {
        StoredObject o = repo().get(versionId.getId());
        if (o == null || !o.values.containsKey("i_chronicle_id"))
            throw new DfException("DM_API_E_EXIST: no version tree for " + versionId);
        final String chronicle = (String) o.first("i_chronicle_id");
        return new IDfVersionTreeLabels() {
            public IDfId getObjectIdFromVersionLabel(String label) throws DfException {
                for (StoredObject v : repo().getObjects())
                    if (chronicle.equals(v.first("i_chronicle_id")) && v.values.get("r_version_label").contains(label))
                        return new DfId(v.id);
                return DfId.DF_NULLID;
            }
        };
    }

    public IDfClient getClient() {
        return DfClient.getLocalClient();
    }

    public IDfTypedObject getClientConfig() throws DfException {
        return DfClient.getLocalClient().getClientConfig();
    }

    public IDfTypedObject getDocbrokerMap() throws DfException {
        throw unsupported("docbrokers");
    }

    public IDfTypedObject getServerMap(String docbase) throws DfException {
        throw unsupported("server maps");
    }

    public IDfAuditTrailManager getAuditTrailManager() throws DfException {
        return new DfAuditTrailManager(this);
    }

    public IDfEventManager getEventManager() throws DfException {
        throw unsupported("events");
    }

    public String getDocbaseScope() throws DfException {
        return getDocbaseName();
    }

    public String setDocbaseScope(String docbase) throws DfException {
        if (!docbase.equals(getDocbaseName()))
            throw unsupported("docbase scopes other than the session's repository");
        return getDocbaseName();
    }

    public String setDocbaseScopeById(IDfId id) throws DfException {
        return getDocbaseName();
    }

    public boolean isAdopted() throws DfException {
        return false;
    }

    public boolean isRemote() throws DfException {
        return false;
    }

    public boolean lock(int lockType) {
        return false;
    }

    public boolean unlock() {
        return false;
    }

    public String getDMCLSessionId() throws DfException {
        return sessionId;
    }

    public void traceDMCL(int traceLevel, String trace) throws DfException {
    }

    public boolean isServerTraceOptionSet(String option) throws DfException {
        return false;
    }

    public void setServerTraceLevel(int level, String facility) throws DfException {
    }

    // ---- the old API: "get"/"set" with "objectId,attribute", "save"/"fetch"/"revert"/"destroy" with "objectId"

    /** The objects this session made, by id: the api commands work on the latest one, as the server's object cache does. */
    private final Map<String, java.lang.ref.WeakReference<DfPersistentObject>> live = new HashMap<String, java.lang.ref.WeakReference<DfPersistentObject>>();

    private IDfPersistentObject apiObject(String args) throws DfException {
        java.lang.ref.WeakReference<DfPersistentObject> made = live.get(args.split(",")[0].trim());
        if (made != null && made.get() != null)
            return made.get();
        return getObject(new DfId(args.split(",")[0].trim()));
    }

    /** The arguments after the object id, or null. */
    private static String apiRest(String args) {
        int comma = args.indexOf(',');
        return comma < 0 ? null : args.substring(comma + 1);
    }

    public String apiGet(String cmd, String args) throws DfException {
        if ("get".equalsIgnoreCase(cmd))
            return apiObject(args).getString(args.split(",")[1].trim());
        return apiObject(args).apiGet(cmd, apiRest(args));
    }

    public boolean apiSet(String cmd, String args, String value) throws DfException {
        if (!"set".equalsIgnoreCase(cmd))
            throw unsupported("apiSet " + cmd);
        IDfPersistentObject o = apiObject(args);
        if (args.split(",")[1].trim().startsWith("_"))
            return o.apiSet(cmd, apiRest(args).trim(), value);
        o.setString(args.split(",")[1].trim(), value);
        o.save();
        return true;
    }

    public boolean apiExec(String cmd, String args) throws DfException {
        if ("flush".equalsIgnoreCase(cmd))
            return true;
        return apiObject(args).apiExec(cmd, apiRest(args));
    }

    public ByteArrayInputStream apiGetBytes(String cmd, String args, String b, String c, int d) throws DfException {
        throw unsupported("apiGetBytes");
    }

    public boolean apiSetBytes(String cmd, String args, ByteArrayOutputStream content) throws DfException {
        throw unsupported("apiSetBytes");
    }

    public IDfList apiDesc(String api) throws DfException {
        throw unsupported("apiDesc");
    }

    public boolean resetTicketKey() throws DfException {
        throw unsupported("ticket keys");
    }

    public String exportTicketKey(String path) throws DfException {
        throw unsupported("ticket keys");
    }

    public boolean importTicketKey(String path, String password) throws DfException {
        throw unsupported("ticket keys");
    }

    public void addDynamicGroup(String groupName) throws DfException {
        throw unsupported("dynamic groups");
    }

    public void removeDynamicGroup(String groupName) throws DfException {
        throw unsupported("dynamic groups");
    }

    public int getDynamicGroupCount() throws DfException {
        return 0;
    }

    public String getDynamicGroup(int index) throws DfException {
        throw new DfException("DM_API_E_BADINDEX: the session has no dynamic groups");
    }

    public boolean resetPassword(String userName) throws DfException {
        throw unsupported("password reset");
    }

    public String getApplicationToken(String userName, String scope, int timeout, String appId, boolean machineOnly) throws DfException {
        throw unsupported("application tokens");
    }

    public IDfLocalModuleRegistry getModuleRegistry() throws DfException {
        throw unsupported("the module registry");
    }

    public IDfEnumeration getObjectPaths(IDfId objId) throws DfException {
        Vector<Object> paths = new Vector<Object>();
        StoredObject o = repo().get(objId.getId());
        if (o != null && o.values.containsKey("i_folder_id"))
            for (Object f : o.values.get("i_folder_id")) {
                StoredObject folder = repo().get((String) f);
                if (folder != null)
                    for (Object p : folder.values.get("r_folder_path"))
                        paths.add(p + "/" + o.first("object_name"));
            }
        return new DfEnumeration(paths.elements());
    }

    public IDfObjectPathsMap getObjectPaths(IDfList objIds) throws DfException {
        throw unsupported("object path maps");
    }

    public void assume(IDfLoginInfo li) throws DfException {
        DfClient.checkLogin(repository.getName(), li);
        loginInfo.setUser(li.getUser());
        loginInfo.setPassword(li.getPassword());
    }

    public IDfAcsTransferPreferences getAcsTransferPreferences() {
        return null;
    }

    public void setAcsTransferPreferences(IDfAcsTransferPreferences prefs) {
    }

    public boolean isRestricted() {
        return false;
    }

    public boolean isDeadlockVictim() {
        return false;
    }

    public void publishDataDictionary(String s, String s1, String s2, boolean b) throws DfException {
        throw unsupported("the data dictionary");
    }

    public boolean isServerAuthenticated() {
        return false;
    }

    public boolean isClientAuthenticated() {
        return false;
    }

    public void reparentLightObjects(IDfId parentId, IDfList children) throws DfException {
        throw unsupported("lightweight objects");
    }

    public void killSession(IDfId id, String s, String s1) throws DfException {
        throw unsupported("killSession");
    }

    public IDfSessionScopeManager getSessionScopeManager() {
        return null;
    }

    public IDfFtConfig getFtConfig() throws DfException {
        throw unsupported("full-text configuration");
    }

    public IDfMessageQueueManager getMessageQueueManager() {
        return null;
    }

    public boolean requestDormancy() throws DfException {
        throw unsupported("dormancy");
    }

    public boolean requestDormancy(boolean b) throws DfException {
        throw unsupported("dormancy");
    }

    public DormantStatus checkDormantStatus() throws DfException {
        return DormantStatus.ACTIVE;
    }

    public DormantStatus checkDormantStatus(boolean b) throws DfException {
        return DormantStatus.ACTIVE;
    }

    public boolean makeActive() throws DfException {
        return true;
    }

    public boolean makeActive(boolean b) throws DfException {
        return true;
    }

    public boolean enableSaveInDormantState() throws DfException {
        throw unsupported("dormancy");
    }

    public boolean disableSaveInDormantState() throws DfException {
        throw unsupported("dormancy");
    }

    public boolean projectDormantStatus() throws DfException {
        throw unsupported("dormancy");
    }

    public boolean projectActiveStatus() throws DfException {
        throw unsupported("dormancy");
    }

    public IDfCollection startGatheringMetrics(List<String> list) throws DfException {
        throw unsupported("metrics");
    }

    public IDfCollection stopGatheringMetrics(List<String> list) throws DfException {
        throw unsupported("metrics");
    }

    public IDfCollection collectMetrics(List<String> list) throws DfException {
        throw unsupported("metrics");
    }

    public IDfCollection collectMetrics(List<String> list, String s) throws DfException {
        throw unsupported("metrics");
    }

    public IDfCollection listMetricsState() throws DfException {
        throw unsupported("metrics");
    }

    public boolean resetMetrics() throws DfException {
        throw unsupported("metrics");
    }

    public String toString() {
        return sessionId + "@" + repository.getName();
    }
}
