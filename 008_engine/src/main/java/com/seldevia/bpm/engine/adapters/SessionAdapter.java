/*
 * Acts as an IDfSession that splits work between a wrapped docbase session and the process engine.
 * Object ids that are exactly 16 characters long, and every type name except "dm_workflow", go to
 * the docbase session. Other ids are first looked up in a per-adapter cache of engine adapters. On
 * a cache miss they are loaded through the PersistenceService as a workitem, whose workflow is
 * resolved by a recursive getObject call, or else as a workflow. Some lookup methods open a fresh
 * docbase session through the SessionManagerAdapter when the current one is disconnected, and most
 * other IDfSession methods forward straight to whichever session is current. The dormancy,
 * metrics, full-text and message-queue methods answer with fixed null or false values.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.fc.client.DfAuthenticationException;
import com.seldevia.fc.client.DfDborNotFoundException;
import com.seldevia.fc.client.DfIdentityException;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.DfServiceNotFoundException;
import com.seldevia.fc.client.DormantStatus;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfAuditTrailManager;
import com.seldevia.fc.client.IDfBatchManager;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfEnumeration;
import com.seldevia.fc.client.IDfEventManager;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfFormat;
import com.seldevia.fc.client.IDfGetObjectOptions;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfLocalModuleRegistry;
import com.seldevia.fc.client.IDfLocalTransaction;
import com.seldevia.fc.client.IDfObjectPathsMap;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfRelationType;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSessionScopeManager;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.client.IDfVersionTreeLabels;
import com.seldevia.fc.client.IDfWorkflowBuilder;
import com.seldevia.fc.client.acs.IDfAcsTransferPreferences;
import com.seldevia.fc.client.fulltext.IDfFtConfig;
import com.seldevia.fc.client.mq.IDfMessageQueueManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.common.IDfTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * The one instance of each adapter is kept per session, so getObject can return it again for the
 * same id without reloading it from persistence.
 */
public class SessionAdapter implements IDfSession {

    /**
     * Maps the IDfId from getObjectId to the engine adapter object. It is filled by addObject and
     * emptied by removeObject, and getObject reads it only for ids that are not 16 characters
     * long. A hit depends on IDfId equals and hashCode, because getObject looks it up with the
     * caller's id instance.
     */
    private HashMap allObjects;

    private HashMap allTypes;
    /**
     * Docbase name that the reconnect branches pass to newSession when the current session is no
     * longer connected.
     */
    private String docbase = null;
    /**
     * Reconnect branches cast this to SessionManagerAdapter, so it must be one for those branches
     * to work.
     */
    private IDfSessionManager sessionManager = null;
    /**
     * Current docbase session. The reconnect branches in getObject, newObject and the
     * qualification, path and type lookups may replace it, so it is not fixed for the life of the
     * adapter.
     */
    private IDfSession docbaseSession = null;

    /**
     * Requires sessionMgr to be a SessionManagerAdapter; otherwise the cast throws
     * ClassCastException before any field but the first two is set. The session is taken from
     * getSession on the manager's docbase session manager for docbaseName.
     */
    public SessionAdapter(IDfSessionManager sessionMgr, String docbaseName) throws DfServiceException, DfIdentityException, DfAuthenticationException {
        sessionManager = sessionMgr;
        docbase = docbaseName;
        docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().getSession(docbase);
        allObjects = new HashMap();
        allTypes = new HashMap();
    }

    /**
     * Wraps an already open session and takes its session manager and docbase name. Later
     * reconnects cast that manager to SessionManagerAdapter, so wrapping a session whose manager
     * is of another kind works only until a reconnect branch runs.
     */
    public SessionAdapter(IDfSession docbaseSess) throws DfException {
        sessionManager = docbaseSess.getSessionManager();
        docbase = docbaseSess.getDocbaseName();
        docbaseSession = docbaseSess;
        allObjects = new HashMap();
        allTypes = new HashMap();
    }

    /**
     * Registers an engine adapter under its own object id so getObject can find it. A second
     * object with an equal id replaces the first. DfException is rethrown unchecked so that
     * callers such as getObject and newObject need no extra handling.
     */
    public void addObject(IDfPersistentObject newObject) {
        try {
            allObjects.put(newObject.getObjectId(), newObject);
        } catch (DfException e) {
            throw new RuntimeException(e);
        } // end of try-catch
    }

    /**
     * Drops the cache entry for the object's id; an id that is not cached is a no-op. Any
     * DfException from reading the id is rethrown unchecked.
     */
    public void removeObject(IDfPersistentObject newObject) {
        try {
            allObjects.remove(newObject.getObjectId());
        } catch (DfException e) {
            throw new RuntimeException(e);
        } // end of try-catch
    }

    /**
     * Reports on the current docbase session only. The cached engine adapters have no connection
     * state here.
     */
    public boolean isConnected() {
        return docbaseSession.isConnected();
    }

    public boolean isShared() throws DfException {
        return docbaseSession.isShared();
    }

    /**
     * Disconnects the current docbase session. A later getObject with a 16-character id, or
     * newObject for a docbase type, opens a new session, while plain forwarding methods keep using
     * the disconnected one.
     */
    public void disconnect() throws DfException {
        docbaseSession.disconnect();
    }

    public boolean isTransactionActive() throws DfException {
        return docbaseSession.isTransactionActive();
    }

    /**
     * Transaction calls forward to the current docbase session and do not pass through the
     * reconnect check.
     */
    public void beginTrans() throws DfException {
        docbaseSession.beginTrans();
    }

    public void abortTrans() throws DfException {
        docbaseSession.abortTrans();
    }

    public void commitTrans() throws DfException {
        docbaseSession.commitTrans();
    }

    public IDfLocalTransaction beginTransEx() throws DfException {
        return docbaseSession.beginTransEx();
    }

    public void commitTransEx(IDfLocalTransaction idfLocalTransaction) throws DfException {
        docbaseSession.commitTransEx(idfLocalTransaction);
    }

    public void abortTransEx(IDfLocalTransaction idfLocalTransaction) throws DfException {
        docbaseSession.abortTransEx(idfLocalTransaction);
    }

    public IDfBatchManager getBatchManager() {
        return docbaseSession.getBatchManager();
    }

    public void authenticate(IDfLoginInfo dfLoginInfo) throws DfException {
        docbaseSession.authenticate(dfLoginInfo);
    }

    /**
     * Returns the stored manager. With the first constructor this is the manager passed in, not
     * one read from the docbase session.
     */
    public IDfSessionManager getSessionManager() {
        return sessionManager;
    }

    public IDfTypedObject getSessionConfig() throws DfException {
        return docbaseSession.getSessionConfig();
    }

    public IDfTypedObject getConnectionConfig() throws DfException {
        return docbaseSession.getConnectionConfig();
    }

    public IDfTypedObject getDocbaseConfig() throws DfException {
        return docbaseSession.getDocbaseConfig();
    }

    public IDfTypedObject getServerConfig() throws DfException {
        return docbaseSession.getServerConfig();
    }

    public String getSessionId() throws DfException {
        return docbaseSession.getSessionId();
    }

    public IDfLoginInfo getLoginInfo() throws DfException {
        return docbaseSession.getLoginInfo();
    }

    public IDfSession getRelatedSession(String s) throws DfException {
        return docbaseSession.getRelatedSession(s);
    }

    public IDfSession getRelatedSession(IDfId idfId) throws DfException {
        return docbaseSession.getRelatedSession(idfId);
    }

    public String getLoginUserName() throws DfException {
        return docbaseSession.getLoginUserName();
    }

    public String getDocbaseId() throws DfException {
        return docbaseSession.getDocbaseId();
    }

    public String getDocbaseName() throws DfException {
        return docbaseSession.getDocbaseName();
    }

    public String getServerVersion() throws DfException {
        return docbaseSession.getServerVersion();
    }

    public String getDocbaseOwnerName() throws DfException {
        return docbaseSession.getDocbaseOwnerName();
    }

    public String getDBMSName() throws DfException {
        return docbaseSession.getDBMSName();
    }

    public String getSecurityMode() throws DfException {
        return docbaseSession.getSecurityMode();
    }

    public int getDefaultACL() throws DfException {
        return docbaseSession.getDefaultACL();
    }

    public boolean isACLDocbase() throws DfException {
        return docbaseSession.isACLDocbase();
    }

    /**
     * Routes by id length. A 16-character id reconnects if needed and reads from the docbase. Any
     * other length checks the cache, then tries a workitem load, then a workflow load, and throws
     * DfException when all three fail. Each engine adapter built here is cached before it is
     * returned, so a repeated call with an equal id returns the same instance. A null idfId fails
     * with NullPointerException on getId.
     */
    public IDfPersistentObject getObject(IDfId idfId) throws DfException {
        String id = idfId.getId();
        // ids that are not 16 characters long belong to the process engine, not the docbase
        if (id.length() != 16) {
            IDfPersistentObject obj = (IDfPersistentObject) allObjects.get(idfId);
            // Null means no adapter for this id has been built or registered in this session yet.
            if (obj == null) {
                // The persistence service comes from the process engine registry singleton, so
                // every SessionAdapter loads engine objects through the same registry.
                ProcessEngineRegistry reg = ProcessEngineRegistry.getInstance();
                PersistenceService ps = reg.getPersistSvc();
                try {
                    // Any exception in this block, from the load, the workflow lookup or the cast,
                    // sends control on to the workflow attempt below.
                    Workitem _w = ps.getWorkitemPersistentObjectApi().load(idfId.getId(), false);
                    String wf_id = _w.getWorkflowId();
                    // Recursive call. The workflow id passes through the same length routing and
                    // cache, so a workflow adapter that was already cached is reused instead of
                    // being reloaded.
                    Workflow _wf = ((WorkflowExAdapter) getObject(new DfId(wf_id))).getWorkflow();
                    // The workitem adapter holds both the engine workitem and its workflow and
                    // points back to this session.
                    WorkitemExAdapter witem = new WorkitemExAdapter(_w, _wf, this);
                    addObject(witem);
                    return witem;
                } catch (Exception e) {
                    // not a workitem, try loading it as a workflow
                }
                try {
                    // Reached when the id is not a loadable workitem; it loads the same id as a
                    // workflow.
                    Workflow wf = ps.getWorkflowPersistentObjectApi().load(idfId.getId(), false);
                    WorkflowExAdapter wfAdap = new WorkflowExAdapter(wf, this);
                    addObject(wfAdap);
                    return wfAdap;
                } catch (Exception e) {
                    // neither a workitem nor a workflow
                }
                // Both load attempts failed. Their exceptions are not kept, and the message
                // carries only the id.
                throw new DfException("Object " + idfId.getId() + " not found. ");
            }
            return obj;
        } else {
            // Reconnect pattern shared with the docbase lookups below: a disconnected session is
            // replaced by a new one from the SessionManagerAdapter before use.
            if (!docbaseSession.isConnected())
                docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
            return docbaseSession.getObject(idfId);
        }
    }

    /**
     * Forwards without id-length routing or reconnect, so engine ids passed here go to the docbase
     * session.
     */
    public IDfPersistentObject getObjectWithOptions(IDfId idfId, IDfGetObjectOptions idfGetObjectOptions) throws DfException {
        return docbaseSession.getObjectWithOptions(idfId, idfGetObjectOptions);
    }

    /**
     * Only the exact, case-sensitive type name "dm_workflow" creates an engine workflow. It is
     * wrapped without a session reference and cached under its id so getObject returns it later.
     * Any failure is rethrown as DfException. Other type names reconnect if needed and are created
     * in the docbase without being cached. A null typename throws NullPointerException.
     */
    public IDfPersistentObject newObject(String typename) throws DfException {
        IDfPersistentObject obj;
        // workflows are created by the process engine, everything else in the docbase
        if (typename.equals("dm_workflow")) {
            ProcessEngineApi api = ProcessEngineManager.getProcessEngineApi();
            try {
                Workflow wf = api.createWorkflow();
                obj = new WorkflowExAdapter(wf);
                // Caching here lets a getObject call on the new workflow's id find this instance
                // instead of reloading it through the PersistenceService.
                addObject(obj);
            } catch (Exception e) {
                throw new DfException(e);
            }
        } else {
            if (!docbaseSession.isConnected())
                docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
            obj = docbaseSession.newObject(typename);
        }
        return obj;
    }

    public IDfPersistentObject newLightObject(String s, IDfId idfId) throws DfException {
        return docbaseSession.newLightObject(s, idfId);
    }

    /**
     * Reconnects first like getObject, then forwards all arguments unchanged.
     */
    public IDfPersistentObject getObjectWithCaching(IDfId idfId, String s, String s1, String s2, boolean b, boolean b1) throws DfException {
        if (!docbaseSession.isConnected())
            docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
        return docbaseSession.getObjectWithCaching(idfId, s, s1, s2, b, b1);
    }

    /**
     * Qualification and path lookups always go to the docbase after the reconnect check. Engine
     * objects are reachable only through getObject.
     */
    public IDfId getIdByQualification(String s) throws DfException {
        if (!docbaseSession.isConnected())
            docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
        return docbaseSession.getIdByQualification(s);
    }

    public IDfPersistentObject getObjectByQualification(String s) throws DfException {
        if (!docbaseSession.isConnected())
            docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
        return docbaseSession.getObjectByQualification(s);
    }

    /**
     * Forwards directly, with no reconnect check before the query.
     */
    public IDfEnumeration getObjectsByQuery(String s, String s1) throws DfException {
        return docbaseSession.getObjectsByQuery(s, s1);
    }

    public IDfPersistentObject getObjectByPath(String s) throws DfException {
        if (!docbaseSession.isConnected())
            docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
        return docbaseSession.getObjectByPath(s);
    }

    public IDfFolder getFolderByPath(String s) throws DfException {
        if (!docbaseSession.isConnected())
            docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
        return docbaseSession.getFolderByPath(s);
    }

    public IDfFolder getFolderBySpecification(String s) throws DfException {
        if (!docbaseSession.isConnected())
            docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
        return docbaseSession.getFolderBySpecification(s);
    }

    /**
     * Like newObject for non-workflow types, but with no special case for "dm_workflow": every
     * type name goes to the docbase.
     */
    public IDfPersistentObject newObjectWithType(String s, String s1) throws DfException {
        if (!docbaseSession.isConnected())
            docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
        return docbaseSession.newObjectWithType(s, s1);
    }

    public IDfPersistentObject getObjectWithType(IDfId idfId, String s, String s1) throws DfException {
        if (!docbaseSession.isConnected())
            docbaseSession = ((SessionManagerAdapter) sessionManager).getDocbaseSessionMgr().newSession(docbase);
        return docbaseSession.getObjectWithType(idfId, s, s1);
    }

    /**
     * Forwards without the reconnect check, so a disconnected current session is used as is.
     */
    public IDfPersistentObject getObjectWithInterface(IDfId idfId, String s) throws DfException, DfServiceNotFoundException, DfDborNotFoundException {
        return docbaseSession.getObjectWithInterface(idfId, s);
    }

    public IDfPersistentObject getObjectByQualificationWithInterface(String s, String s1) throws DfException, DfServiceNotFoundException {
        return docbaseSession.getObjectByQualificationWithInterface(s, s1);
    }

    public IDfPersistentObject getReplicaForMaster(IDfId idfId) throws DfException {
        return docbaseSession.getReplicaForMaster(idfId);
    }

    /**
     * Cache flushes affect only the docbase session's caches. The engine adapter map in this class
     * is changed only by addObject and removeObject.
     */
    public void flush(String s, String s1) throws DfException {
        docbaseSession.flush(s, s1);
    }

    public void flushEx(String s, String s1, boolean b, boolean b1) throws DfException {
        docbaseSession.flushEx(s, s1, b, b1);
    }

    public void flushCache(boolean b) throws DfException {
        docbaseSession.flushCache(b);
    }

    public void flushGlobalCache(String s) throws DfException {
        docbaseSession.flushGlobalCache(s);
    }

    public IDfACL getACL(String s, String s1) throws DfException {
        return docbaseSession.getACL(s, s1);
    }

    public IDfFormat getFormat(String s) throws DfException {
        return docbaseSession.getFormat(s);
    }

    public IDfType getType(String s) throws DfException {
        return docbaseSession.getType(s);
    }

    public IDfTypedObject getTypeDescription(String s, String s1, IDfId idfId, String s2) throws DfException {
        return docbaseSession.getTypeDescription(s, s1, idfId, s2);
    }

    public IDfGroup getGroup(String s) throws DfException {
        return docbaseSession.getGroup(s);
    }

    public IDfUser getUser(String s) throws DfException {
        return docbaseSession.getUser(s);
    }

    public IDfUser getUserByOSName(String s, String s1) throws DfException {
        return docbaseSession.getUserByOSName(s, s1);
    }

    public IDfUser getUserByLoginName(String s, String s1) throws DfException {
        return docbaseSession.getUserByLoginName(s, s1);
    }

    public String getLoginTicket() throws DfException {
        return docbaseSession.getLoginTicket();
    }

    public String getLoginTicketEx(String s, String s1, int i, boolean b, String s2) throws DfException {
        return docbaseSession.getLoginTicketEx(s, s1, i, b, s2);
    }

    public String getLoginTicketForUser(String s) throws DfException {
        return docbaseSession.getLoginTicketForUser(s);
    }

    public String getAliasSet() throws DfException {
        return docbaseSession.getAliasSet();
    }

    public void setAliasSet(String s) throws DfException {
        docbaseSession.setAliasSet(s);
    }

    public String resolveAlias(IDfId idfId, String s) throws DfException {
        return docbaseSession.resolveAlias(idfId, s);
    }

    public String getMessage(int i) throws DfException {
        return docbaseSession.getMessage(i);
    }

    public IDfCollection getLastCollection() throws DfException {
        return docbaseSession.getLastCollection();
    }

    public void setBatchHint(int i) throws DfException {
        docbaseSession.setBatchHint(i);
    }

    public IDfCollection apply(String s, String s1, IDfList idfList, IDfList idfList1, IDfList idfList2) throws DfException {
        return docbaseSession.apply(s, s1, idfList, idfList1, idfList2);
    }

    public String describe(String s, String s1) throws DfException {
        return docbaseSession.describe(s, s1);
    }

    public IDfId archive(String s, String s1, int i, boolean b, IDfTime idfTime) throws DfException {
        return docbaseSession.archive(s, s1, i, b, idfTime);
    }

    public IDfId restore(String s, String s1, String s2, int i, boolean b, IDfTime idfTime) throws DfException {
        return docbaseSession.restore(s, s1, s2, i, b, idfTime);
    }

    public void changePassword(String oldPassword, String newPassword) throws DfException {
        docbaseSession.changePassword(oldPassword, newPassword);
    }

    public void purgeLocalFiles() throws DfException {
        docbaseSession.purgeLocalFiles();
    }

    public void reInit(String s) throws DfException {
        docbaseSession.reInit(s);
    }

    public void reInitEx(String s, boolean b) throws DfException {
        docbaseSession.reInitEx(s, b);
    }

    public void reStart(String s, boolean b) throws DfException {
        docbaseSession.reStart(s, b);
    }

    public void shutdown(boolean b, boolean b1) throws DfException {
        docbaseSession.shutdown(b, b1);
    }

    public void dequeue(IDfId eventId) throws DfException {
        docbaseSession.dequeue(eventId);
    }

    public void dequeueAll() throws DfException {
        docbaseSession.dequeueAll();
    }

    public boolean hasEvents() throws DfException {
        return docbaseSession.hasEvents();
    }

    public IDfCollection getEvents() throws DfException {
        return docbaseSession.getEvents();
    }

    public IDfCollection getTasks(String userName, int filter, String additionalAttributes, String orderBy) throws DfException {
        return docbaseSession.getTasks(userName, filter, additionalAttributes, orderBy);
    }

    public IDfCollection getTasksEx(String userName, int filter, IDfList orderByList, IDfList ascendingList) throws DfException {
        return docbaseSession.getTasksEx(userName, filter, orderByList, ascendingList);
    }

    public IDfId sendToDistributionList(IDfList toUsers, IDfList toGroups, String instructions, IDfList objectIds, int priority, boolean endNotification) throws DfException {
        return docbaseSession.sendToDistributionList(toUsers, toGroups, instructions, objectIds, priority, endNotification);
    }

    public IDfId sendToDistributionListEx(IDfList toUsers, IDfList toGroups, String instructions, IDfList objectIds, int priority, int flags) throws DfException {
        return docbaseSession.sendToDistributionListEx(toUsers, toGroups, instructions, objectIds, priority, flags);
    }

    public IDfCollection getRunnableProcesses(String additionalAttributes) throws DfException {
        return docbaseSession.getRunnableProcesses(additionalAttributes);
    }

    public IDfWorkflowBuilder newWorkflowBuilder(IDfId processId) throws DfException {
        return docbaseSession.newWorkflowBuilder(processId);
    }

    public IDfVersionTreeLabels getVersionTreeLabels(IDfId versionSeriesId) throws DfException {
        return docbaseSession.getVersionTreeLabels(versionSeriesId);
    }

    public IDfRelationType getRelationType(String relationName) throws DfException {
        return docbaseSession.getRelationType(relationName);
    }

    public IDfClient getClient() {
        return docbaseSession.getClient();
    }

    public IDfTypedObject getClientConfig() throws DfException {
        return docbaseSession.getClientConfig();
    }

    public IDfTypedObject getDocbrokerMap() throws DfException {
        return docbaseSession.getDocbrokerMap();
    }

    public IDfTypedObject getServerMap(String s) throws DfException {
        return docbaseSession.getServerMap(s);
    }

    public IDfAuditTrailManager getAuditTrailManager() throws DfException {
        return docbaseSession.getAuditTrailManager();
    }

    public IDfEventManager getEventManager() throws DfException {
        return docbaseSession.getEventManager();
    }

    /**
     * Reports the current session's docbase name as the scope, while setDocbaseScope below
     * forwards the change to the session.
     */
    public String getDocbaseScope() throws DfException {
        return docbaseSession.getDocbaseName();
    }

    public String setDocbaseScope(String s) throws DfException {
        return docbaseSession.setDocbaseScope(s);
    }

    public String setDocbaseScopeById(IDfId idfId) throws DfException {
        return docbaseSession.setDocbaseScopeById(idfId);
    }

    public boolean isAdopted() throws DfException {
        return docbaseSession.isAdopted();
    }

    public boolean isRemote() throws DfException {
        return docbaseSession.isRemote();
    }

    /**
     * Lock and unlock act on the current docbase session; no engine state is involved.
     */
    public boolean lock(int lockType) {
        return docbaseSession.lock(lockType);
    }

    public boolean unlock() {
        return docbaseSession.unlock();
    }

    public String getDMCLSessionId() throws DfException {
        return docbaseSession.getDMCLSessionId();
    }

    public void traceDMCL(int traceLevel, String trace) throws DfException {
        docbaseSession.traceDMCL(traceLevel, trace);
    }

    public boolean isServerTraceOptionSet(String s) throws DfException {
        return docbaseSession.isServerTraceOptionSet(s);
    }

    public void setServerTraceLevel(int i, String s) throws DfException {
        docbaseSession.setServerTraceLevel(i, s);
    }

    public String apiGet(String s, String s1) throws DfException {
        return docbaseSession.apiGet(s, s1);
    }

    public boolean apiSet(String s, String s1, String s2) throws DfException {
        return docbaseSession.apiSet(s, s1, s2);
    }

    public boolean apiExec(String s, String s1) throws DfException {
        return docbaseSession.apiExec(s, s1);
    }

    public ByteArrayInputStream apiGetBytes(String s, String s1, String s2, String s3, int i) throws DfException {
        return docbaseSession.apiGetBytes(s, s1, s2, s3, i);
    }

    public boolean apiSetBytes(String s, String s1, ByteArrayOutputStream byteArrayOutputStream) throws DfException {
        return docbaseSession.apiSetBytes(s, s1, byteArrayOutputStream);
    }

    public IDfList apiDesc(String s) throws DfException {
        return docbaseSession.apiDesc(s);
    }

    public boolean resetTicketKey() throws DfException {
        return docbaseSession.resetTicketKey();
    }

    public String exportTicketKey(String path) throws DfException {
        return docbaseSession.exportTicketKey(path);
    }

    public boolean importTicketKey(String path, String password) throws DfException {
        return docbaseSession.importTicketKey(path, password);
    }

    public void addDynamicGroup(String groupName) throws DfException {
        docbaseSession.addDynamicGroup(groupName);
    }

    public void removeDynamicGroup(String groupName) throws DfException {
        docbaseSession.removeDynamicGroup(groupName);
    }

    public int getDynamicGroupCount() throws DfException {
        return docbaseSession.getDynamicGroupCount();
    }

    public String getDynamicGroup(int index) throws DfException {
        return docbaseSession.getDynamicGroup(index);
    }

    public boolean resetPassword(String userName) throws DfException {
        return docbaseSession.resetPassword(userName);
    }

    public String getApplicationToken(String s, String s1, int i, String s2, boolean b) throws DfException {
        return docbaseSession.getApplicationToken(s, s1, i, s2, b);
    }

    public IDfLocalModuleRegistry getModuleRegistry() throws DfException {
        return docbaseSession.getModuleRegistry();
    }

    public IDfEnumeration getObjectPaths(IDfId objId) throws DfException {
        return docbaseSession.getObjectPaths(objId);
    }

    public IDfObjectPathsMap getObjectPaths(IDfList objIds) throws DfException {
        return docbaseSession.getObjectPaths(objIds);
    }

    public void assume(IDfLoginInfo loginInfoObj) throws DfException {
        docbaseSession.assume(loginInfoObj);
    }

    public IDfAcsTransferPreferences getAcsTransferPreferences() {
        return docbaseSession.getAcsTransferPreferences();
    }

    public void setAcsTransferPreferences(IDfAcsTransferPreferences prefs) {
        docbaseSession.setAcsTransferPreferences(prefs);
    }

    public boolean isRestricted() {
        return docbaseSession.isRestricted();
    }

    public boolean isDeadlockVictim() {
        return docbaseSession.isDeadlockVictim();
    }

    public void publishDataDictionary(String s, String s1, String s2, boolean b) throws DfException {
        docbaseSession.publishDataDictionary(s, s1, s2, b);
    }

    public boolean isServerAuthenticated() {
        return docbaseSession.isServerAuthenticated();
    }

    public boolean isClientAuthenticated() {
        return docbaseSession.isClientAuthenticated();
    }

    public void reparentLightObjects(IDfId idfId, IDfList idfList) throws DfException {
        docbaseSession.reparentLightObjects(idfId, idfList);
    }

    public void flushObject(IDfId idfId) throws DfException {
        docbaseSession.flushObject(idfId);
    }

    public void flushCachedQuery(String s) throws DfException {
        docbaseSession.flushCachedQuery(s);
    }

    public void killSession(IDfId idfId, String s, String s1) throws DfException {
        docbaseSession.killSession(idfId, s, s1);
    }

    public IDfSessionScopeManager getSessionScopeManager() {
        return docbaseSession.getSessionScopeManager();
    }

    /**
     * Answers without consulting the docbase session, so callers must cope with a null
     * configuration.
     */
    public IDfFtConfig getFtConfig() throws DfException {
        return null;
    }

    /**
     * Returns null without consulting the docbase session; callers must check for null before use.
     */
    public IDfMessageQueueManager getMessageQueueManager() {
        return null;
    }

    /**
     * The dormancy methods from here on return false or null without forwarding, whatever argument
     * they get.
     */
    public boolean requestDormancy() throws DfException {
        return false;
    }

    public boolean requestDormancy(boolean b) throws DfException {
        return false;
    }

    public DormantStatus checkDormantStatus() throws DfException {
        return null;
    }

    public DormantStatus checkDormantStatus(boolean b) throws DfException {
        return null;
    }

    public boolean makeActive() throws DfException {
        return false;
    }

    public boolean makeActive(boolean b) throws DfException {
        return false;
    }

    public boolean enableSaveInDormantState() throws DfException {
        return false;
    }

    public boolean disableSaveInDormantState() throws DfException {
        return false;
    }

    public boolean projectDormantStatus() throws DfException {
        return false;
    }

    public boolean projectActiveStatus() throws DfException {
        return false;
    }

    /**
     * The metrics methods from here on return null or false without forwarding, and the list
     * argument is not read.
     */
    public IDfCollection startGatheringMetrics(List<String> list) throws DfException {
        return null;
    }

    public IDfCollection stopGatheringMetrics(List<String> list) throws DfException {
        return null;
    }

    public IDfCollection collectMetrics(List<String> list) throws DfException {
        return null;
    }

    public IDfCollection collectMetrics(List<String> list, String s) throws DfException {
        return null;
    }

    public IDfCollection listMetricsState() throws DfException {
        return null;
    }

    public boolean resetMetrics() throws DfException {
        return false;
    }

    /**
     * Returns the session in use right now, which may be a replacement opened by a reconnect
     * branch. A reference fetched earlier may point to a session that has since been disconnected.
     */
    public IDfSession getDocbaseSession() {
        return docbaseSession;
    }
}
