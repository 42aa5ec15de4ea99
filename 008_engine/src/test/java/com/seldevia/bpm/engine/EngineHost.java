/*
 * Builds a process engine from a handful of settings and gives tests the helpers to run it against
 * a test repository. start wires a session manager, a model DAO that reads and converts repository
 * processes on each request, in-memory persistence, repository-backed identity and work queue
 * services, and the SMTP host and port into one configuration. startForTest seeds the repository
 * with a server config and three users, starts the engine and records listener calls in events.
 * install, route and automatic build and store processes; install and automatic use the static
 * repo, so startForTest must run before them.
 */
package com.seldevia.bpm.engine;

import com.seldevia.bpm.engine.identity.docbase.DocbaseIdentityService;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelDAO;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.persistence.inmemory.InMemoryPersistenceService;
import com.seldevia.bpm.engine.persistence.inmemory.store.PermanentDataSourceTypes;
import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineConfiguration;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.WorkflowEventListener;
import com.seldevia.bpm.engine.utils.converter.Xcp1xProcessModelConverter;
import com.seldevia.bpm.engine.workqueue.docbase.DocbaseWorkQueueService;
import com.seldevia.bpm.model.dao.SinglePassProcessModelDAO;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLoginInfo;

import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.docbase.flow.DmFlowHandler;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.IDfId;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part (the web application that would create the engine): settings in, engine out.
 * The process models are the repository's 1.x processes, read through 003's DAO.
 */
public class EngineHost {

    /** settings: docbase, user, password, smtp.host, smtp.port */
    public static ProcessEngineApi start(Properties settings) throws Exception {
        final String docbase = settings.getProperty("docbase");
        final IDfSessionManager sm = DfClient.getLocalClient().newSessionManager();
        // The identity is set for the docbase before any session is asked for; the DAO below gets
        // its sessions from this manager.
        sm.setIdentity(docbase, new DfLoginInfo(settings.getProperty("user"), settings.getProperty("password")));
        // loadProcessModel and clearProcessModelCache do nothing, so each getProcessModel call
        // reads and converts the process again.
        ProcessModelDAO models = new ProcessModelDAO() {
            public ProcessModel getProcessModel(String processId) {
                IDfSession session = null;
                try {
                    session = sm.getSession(docbase);
                    return Xcp1xProcessModelConverter.instance.convert(
                        SinglePassProcessModelDAO.INSTANCE.read(session, new DfId(processId)), session);
                } catch (Exception e) {
                    // Any read or conversion failure is rethrown with the process id; the finally
                    // still releases a session that was obtained, and the null check covers a
                    // failed getSession.
                    throw new ProcessModelRetrievingException("Cannot read process " + processId, e);
                } finally {
                    if (session != null) sm.release(session);
                }
            }
            public void loadProcessModel(IDfSession session, String processId) {
            }
            public void clearProcessModelCache() {
            }
        };
        // Integer.parseInt throws NumberFormatException when smtp.port is missing or not a number,
        // before any engine is created.
        ProcessEngineConfiguration config = new ProcessEngineConfiguration(sm, docbase,
            new InMemoryPersistenceService(PermanentDataSourceTypes.SINGLETON),
            new DocbaseIdentityService(sm, docbase), new DocbaseWorkQueueService(sm, docbase), models,
            settings.getProperty("smtp.host"), Integer.parseInt(settings.getProperty("smtp.port")), null, null);
        return ProcessEngineManager.createProcessEngineApi(config);
    }

    /** For tests: a repository (003's TestRepository) with the install owner and users, and the engine on it. */
    public static TestRepository repo;
    /** The names of the listener calls the engine made, in order. */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static ProcessEngineApi startForTest(TestRepository testRepository, String smtpPort) throws Exception {
        // Kept statically so that install and automatic can reach the repository's session.
        repo = testRepository;
        // The install owner is the same account the engine logs in as below.
        IDfPersistentObject serverConfig = repo.session.newObject("dm_server_config");
        serverConfig.setString("r_install_owner", "dmadmin");
        serverConfig.save();
        // Each user's mail address is its name plus @localhost; EmailNotificationTest asserts a
        // recipient of that form.
        for (String user : new String[] {"dmadmin", "alice", "bob"}) {
            IDfPersistentObject u = repo.session.newObject("dm_user");
            u.setString("user_name", user);
            u.setString("user_address", user + "@localhost");
            u.save();
        }
        Properties settings = new Properties();
        settings.setProperty("docbase", "modeltest");
        settings.setProperty("user", "dmadmin");
        settings.setProperty("password", "dmadmin");
        settings.setProperty("smtp.host", "127.0.0.1");
        settings.setProperty("smtp.port", smtpPort);
        ProcessEngineApi api = start(settings);
        // Clears the names recorded by an earlier test before this engine's listener is added.
        events.clear();
        // A dynamic proxy stands in for the listener: each WorkflowEventListener method appends
        // its name to events and returns null. Methods declared on Object are not recorded, and
        // equals compares the proxy by identity with its argument.
        api.addWorkflowEventListener((WorkflowEventListener) Proxy.newProxyInstance(EngineHost.class.getClassLoader(),
            new Class[] {WorkflowEventListener.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() != Object.class) events.add(method.getName());
                return method.getDeclaringClass() == Object.class && method.getName().equals("equals") ? proxy == args[0] : null;
            }));
        return api;
    }

    /** Stores and installs a 1.x process through 003's DAO. */
    public static String install(Process process) throws Exception {
        DmFlowHandler.instance.resolvePortNames(process.getFlows());
        // The process is stored under /Temp/Processes and then installed; the returned id is what
        // createWorkflow takes as the process id.
        IDfId id = SinglePassProcessModelDAO.INSTANCE.create(repo.session, process, "/Temp/Processes");
        SinglePassProcessModelDAO.INSTANCE.install(repo.session, id);
        return id.getId();
    }

    /** Makes the activity's transition conditional: the flow of the first condition that holds. */
    public static void route(Activity from, String[] conditions, SequenceFlow[] flows) {
        // conditions and flows are read by the same index, so flows needs at least as many
        // entries. Example: conditions {"a > 1", null} with flows {f1, f2} give a statement named
        // case0 leading to f1 and one named EXCEPTIONAL, with a null expression, leading to f2.
        ConditionalTransition transition = ModelFactory.INSTANCE.createConditionalTransition();
        for (int i = 0; i < conditions.length; i++) {
            ConditionStatement statement = ModelFactory.INSTANCE.createConditionStatement();
            statement.setName(conditions[i] == null ? "EXCEPTIONAL" : "case" + i);
            statement.setConditionExpression(conditions[i]);
            InternalReferenceResolutionConfig ref = ModelFactory.INSTANCE.createInternalReferenceResolutionConfig();
            ref.setReference(ModelFactory.INSTANCE.createInternalReference());
            ref.getReference().setRefValue(flows[i]);
            statement.getReturnValues().add(ref);
            transition.getResolver().getConditions().add(statement);
        }
        // Replaces whatever transition the activity had.
        from.setTransition(transition);
    }

    /** An automatic activity that runs the dm_method of that name and verb (made when missing). */
    public static Activity automatic(Process process, String name, String methodName, String verb) throws Exception {
        IDfPersistentObject method = repo.session.getObjectByQualification("dm_method where object_name = '" + methodName + "'");
        // A method found by name is reused as it is, so verb only takes effect when the method is
        // created here.
        if (method == null) {
            method = repo.session.newObject("dm_method");
            method.setString("object_name", methodName);
            method.setString("method_verb", verb);
            method.save();
        }
        // The performer config is cast to the outbound kind and pointed at the method by its
        // object id.
        Activity activity = ModelFactory.INSTANCE.createAutomaticActivity(process, name);
        ((OutboundPerformerConfiguration) activity.getPerformerConfig()).setMethod(
            ModelFactory.INSTANCE.createDocumentumReference("dm_method", method.getObjectId().getId()));
        return activity;
    }
}
