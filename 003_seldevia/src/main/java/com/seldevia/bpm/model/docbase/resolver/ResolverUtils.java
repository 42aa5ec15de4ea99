/*
 * Converts performer definitions between their stored form and the model's resolution-config and
 * performer objects. The stored form covers condition lists, quoted names, dollar-wrapped process
 * data paths, %-prefixed alias strings and object ids. Loading turns each stored user string into
 * a process-data, DQL, predefined, alias or external-reference config; the save and storage
 * methods turn those configs back into strings. Names are looked up in dm_user, dm_group,
 * dmc_workqueue, dm_alias_set and dmc_module with DQL read queries. Each query run in this class
 * reads at most the first row and closes its collection in a finally block. Every method is
 * static, and besides the constants the only field is the shared model factory.
 */
package com.seldevia.bpm.model.docbase.resolver;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.Variable;
import com.seldevia.bpm.expression.operator.RepeatToken;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.Group;
import com.seldevia.bpm.model.activity.GroupPolicy;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.common.AliasResolveType;
import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DQLResolutionConfig;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.Parameterizable;
import com.seldevia.bpm.model.common.PerformerType;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.common.ValueArity;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bpm.model.utils.StorageUtils;
import com.seldevia.bpm.performer.Condition;
import com.seldevia.bpm.performer.PerformerUtils;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("PMD")
public class ResolverUtils {
    /**
     * Shared factory used to build the parameterizable user and group references and the work
     * queue reference in createExtRefResConfigForUserGroupWorkQueue.
     */
    private static ModelFactory modelFactory = ModelFactory.INSTANCE;

    /**
     * Object id prefixes the private getPerformerName overload uses to choose which type and name
     * attribute to query; an id matching none of the three raises IllegalArgumentException.
     */
    public static final String USER_PRFIX = "11";
    public static final String GROUP_PREFIX = "12";
    public static final String WORKQUEUE_PREFIX = "00"; 

    /**
     * Performer type codes accepted by createExtRefResConfigForUserGroupWorkQueue: USER,
     * PARALLEL_PERFORMERS and SEQUENTIAL_PERFORMERS yield dm_user references, the three group
     * codes yield dm_group references and WORK_QUEUE yields a dmc_workqueue reference.
     */
    private static final int USER = 3;
    private static final int SEQUENTIAL_PERFORMERS = 9;
    private static final int ALL_IN_GROUP = 4;
    private static final int ANY_IN_GROUP = 5;
    private static final int LEAST_LOADED_IN_GROUP = 6;
    private static final int PARALLEL_PERFORMERS = 8;
    private static final int WORK_QUEUE = 10;

    /**
     * Integer form: only codes 0 and 1 count as predefined.
     */
    public static boolean isPerformerPredefined(int performerType) {
        return performerType == 0 || performerType == 1;
    }

    /**
     * String form: a name is predefined exactly when PerformerType.get finds a constant for it;
     * createPerformerByName strips surrounding quotes before calling this.
     */
    public static boolean isPerformerPredefined(String performerName) {
        PerformerType preDefinedPerformerType = PerformerType.get(performerName);

        return preDefinedPerformerType != null;
    }

    /**
     * Builds a single-valued external reference config for a named user, group or work queue; the
     * performer type code picks the repository type and how its id is found. For example,
     * ANY_IN_GROUP with the name "reviewers" gives a dm_group reference whose id comes from
     * DocbaseConfigUtils.getGroupId and whose parameter values are the name. Codes outside the
     * listed cases throw IllegalArgumentException before the config is filled.
     */
    public static ExternalReferenceResolutionConfig createExtRefResConfigForUserGroupWorkQueue(IDfSession session,
            String username, int performerType) throws DfException {

        ExternalReferenceResolutionConfig resolutionConfig =
            CommonFactory.eINSTANCE.createExternalReferenceResolutionConfig();
        DocumentumReference docRef;
        switch (performerType) {
        case USER:
        case PARALLEL_PERFORMERS:
        case SEQUENTIAL_PERFORMERS:
            docRef = modelFactory.createParameterizableDocumentumReference(username, "dm_user", username, username,
                DocbaseConfigUtils.getUserId(session, username));
            break;
        case ALL_IN_GROUP:
        case ANY_IN_GROUP:
        case LEAST_LOADED_IN_GROUP:
            docRef =
                modelFactory.createParameterizableDocumentumReference(username, "dm_group", username, username,
                    DocbaseConfigUtils.getGroupId(session, username));
            break;
        case WORK_QUEUE:
            // Work queues use a plain reference built from the type and the id returned by
            // getWorkQueueObjectId, rather than the parameterizable form used for users and
            // groups.
            docRef = modelFactory.createDocumentumReference("dmc_workqueue", getWorkQueueObjectId(session, username));
            break;
        default:
            throw new IllegalArgumentException("Unable to create external reference for user/ group: " + username
                + " with performer type: " + performerType);
        }
        resolutionConfig.setValueArity(ValueArity.SINGLE);
        resolutionConfig.setReference(docRef);

        return resolutionConfig;
    }

    /**
     * Reads the name back from the config's reference. It uses an object id lookup when a usable
     * id is set and otherwise the parameter default value (see getPerformerName). The reference
     * must be a DocumentumReference or the cast fails.
     */
    public static String createUserOrGroupFromExtRefResConfig(IDfSession session,
            ExternalReferenceResolutionConfig resolutionConfig) throws DfException {
        DocumentumReference docRef = (DocumentumReference) resolutionConfig.getReference();
        return getPerformerName(session, docRef);

    }

    /**
     * Loads an activity's stored performer conditions into a ConditionalResolutionConfig, one
     * ConditionStatement per condition in stored order. A stored user becomes a process-data
     * config when it carries process data, a DQL config when its text begins with "select " in any
     * case, and a predefined config when PerformerType recognises it. Otherwise it becomes an
     * external reference built with the caller's performerType, so all plain names in one activity
     * share that one type code.
     */
    public static ConditionalResolutionConfig loadConditionalResolutionConfig(IDfProcessEx dfProcess,
            IDfActivityEx dfActivity, int performerType) throws DfException {
        ConditionalResolutionConfig conditionalResolutionConfig = CommonFactory.eINSTANCE
                .createConditionalResolutionConfig();
        List<Condition> performerConditions = PerformerUtils.loadConditions(dfProcess, dfActivity);

        for (Condition condition : performerConditions) {
            ConditionStatement cs = CommonFactory.eINSTANCE.createConditionStatement();
            cs.setName(condition.getName());
            cs.setConditionExpression(condition.getExpression().toString(dfProcess, false));

            for (Condition.User user : condition.getUsers()) {
                if (user.getProcessData() != null) {
                    cs.getReturnValues().add(createProcessDataResolutionConfig(user.getProcessData()));
                } else {
                    // Case-insensitive test of the first seven characters: "SELECT user_name FROM
                    // dm_user" matches, while "selector" or any string shorter than seven
                    // characters does not. The continue skips the name checks below.
                    if (user.getUser().regionMatches(true, 0, "select ", 0, 7)) {
                        cs.getReturnValues().add(createDQLDataResolutionConfig(user.getUser()));
                        continue;
                    }
                    if (isPerformerPredefined(user.getUser())) {
                        PerformerType preDefinedPerformerType = PerformerType.get(user.getUser());
                        cs.getReturnValues().add(createPreDefinedResolutionConfig(preDefinedPerformerType));

                    } else {
                        cs.getReturnValues().add(
                            createExtRefResConfigForUserGroupWorkQueue(dfProcess.getSession(), user.getUser(),
                                performerType));
                    }
                }
            }
            conditionalResolutionConfig.getConditions().add(cs);
        }
        return conditionalResolutionConfig;
    }

    /**
     * Reverses loadConditionalResolutionConfig. Each ConditionStatement becomes a Condition whose
     * users come from getConditionalUsers and whose expression is parsed from the statement text.
     * dfProcess and dfActivity must actually be IDfProcessEx and IDfActivityEx instances, because
     * they are cast for both parsing and saving.
     */
    public static void saveConditionalResolutionConfig(IDfSession session, ProcessData processData,
            IDfProcess dfProcess, IDfActivity dfActivity, ConditionalResolutionConfig conditionalResolutionConfig)
            throws DfException {
        List<ConditionStatement> conditionStatements = conditionalResolutionConfig.getConditions();
        List<Condition> conditions = new ArrayList<Condition>();
        for (ConditionStatement cs : conditionStatements) {
            List<Condition.User> condUsers = getConditionalUsers(session, processData, dfProcess, cs);
            ExpressionContainer expressionContainer = ExpressionUtils.getExpressionFromStatement(
                    cs.getConditionExpression(), (IDfProcessEx) dfProcess, (IDfActivityEx) dfActivity, false);
            Condition condition = new Condition(cs.getName(), condUsers, expressionContainer);
            conditions.add(condition);
        }
        // Every statement is converted before this call, so a parse or lookup failure in any
        // statement aborts before anything is passed to saveConditions.
        PerformerUtils.saveConditions((IDfProcessEx)dfProcess, (IDfActivityEx)dfActivity, conditions);
    }

    /**
     * Maps each return value of a statement to a Condition.User, in order. Process data becomes a
     * Variable, DQL keeps its query text, and any other config is rendered with
     * getStorageStringForDataResolution. That storage form wraps names in single quotes, so one
     * enclosing pair is removed: "'reviewers'" is kept as "reviewers", and the quoted ALL_USERS
     * literal is unquoted the same way. Config types the storage method does not handle throw
     * IllegalArgumentException there.
     */
    public static List<Condition.User> getConditionalUsers(IDfSession session, ProcessData processData,
            IDfProcess dfProcess, ConditionStatement cs) throws DfException {
        List<Condition.User> condUsers = new ArrayList<Condition.User>();
        for (DataResolutionConfig cfg : cs.getReturnValues()) {
            final Condition.User user;
            if (cfg instanceof ProcessDataResolutionConfig) {
                Variable var = createVariableFromProcessDataResolutionConfig((IDfProcessEx) dfProcess,
                        (ProcessDataResolutionConfig) cfg);
                user = new Condition.User(var);
            } else if (cfg instanceof DQLResolutionConfig) {
                String dql = ((DQLResolutionConfig) cfg).getQuery();
                user = new Condition.User(dql);
            } else {
                String userName = getStorageStringForDataResolution(session, processData, cfg);
                if (userName.startsWith("'") && userName.endsWith("'")) {
                    userName = userName.substring(1, userName.length() - 1);
                }
                user = new Condition.User(userName);
            }
            condUsers.add(user);

        }
        return condUsers;
    }

    /**
     * Copies only the data leaf node from an already built Variable; unlike the String overload,
     * it does not set the value arity.
     */
    public static ProcessDataResolutionConfig createProcessDataResolutionConfig(Variable var) throws DfException {
        ProcessDataResolutionConfig processDataResolutionConfig = CommonFactory.eINSTANCE
                .createProcessDataResolutionConfig();
        processDataResolutionConfig.setDataLeafNode(var.getDataLeafNode());
        return processDataResolutionConfig;
    }

    /**
     * Rebuilds a Variable from the stored leaf node using the same square-bracket repeat token
     * that getStorageString uses.
     */
    public static Variable createVariableFromProcessDataResolutionConfig(IDfProcessEx dfProcess,
            ProcessDataResolutionConfig processDataResolutionConfig) throws DfException {
        return new Variable.Builder()
            .setDataLeafNode(processDataResolutionConfig.getDataLeafNode())
            .setRepeatToken(RepeatToken.SQUARE_BRACKET_STYLE).build(dfProcess, false);
    }

    /**
     * Parses a process data path string into a Variable against the process, keeps its leaf node
     * and marks the config single-valued. createPerformerByName passes the text extracted by
     * StorageUtils.getProcessData.
     */
    public static ProcessDataResolutionConfig createProcessDataResolutionConfig(String dataValue, IDfProcessEx dfProcess)
            throws DfException {

        ProcessDataResolutionConfig processDataResolutionConfig = CommonFactory.eINSTANCE
                .createProcessDataResolutionConfig();

        Variable var = new Variable.Builder().parseString(dataValue).build(dfProcess, true);
        processDataResolutionConfig.setDataLeafNode(var.getDataLeafNode());
        processDataResolutionConfig.setValueArity(ValueArity.SINGLE);

        return processDataResolutionConfig;
    }

    /**
     * Wraps a predefined performer type in a single-valued config; createPredefinedUserPerformer
     * puts it straight into a User performer.
     */
    public static PredefinedResolutionConfig createPreDefinedResolutionConfig(PerformerType performerType)
            throws DfException {

        PredefinedResolutionConfig predefinedResolutionConfig = CommonFactory.eINSTANCE
                .createPredefinedResolutionConfig();

        predefinedResolutionConfig.setType(performerType);
        predefinedResolutionConfig.setValueArity(ValueArity.SINGLE);

        return predefinedResolutionConfig;
    }

    public static User createPredefinedUserPerformer(PerformerType performerType) throws DfException {
        PredefinedResolutionConfig resolutionConfig = createPreDefinedResolutionConfig(performerType);
        return createUserPerformer(resolutionConfig);
    }

    public static User createUserPerformer(DataResolutionConfig resolutionConfig) {
        User user = ActivityFactory.eINSTANCE.createUser();
        user.setDataResolutionConfig(resolutionConfig);
        return user;
    }

    /**
     * One User per config, in input order; an empty list gives an empty list.
     */
    public static List<User> createUserPerformers(List<DataResolutionConfig> resolutionConfigs) {
        List<User> users = new ArrayList<User>();
        for (DataResolutionConfig resolutionConfig : resolutionConfigs) {
            users.add(createUserPerformer(resolutionConfig));
        }
        return users;
    }

    /**
     * Turns a stored performer string into a performer. After one pair of enclosing single quotes
     * is removed, the checks run in a fixed order: predefined type name, process data string,
     * alias string, existing group, then user. The order settles ambiguous names: a group whose
     * name is also a predefined literal resolves as predefined, and any name that is neither a
     * special form nor a known group is treated as a user. Only the group branch produces a Group,
     * with policy ALL; every other branch produces a User.
     */
    public static Performer createPerformerByName(IDfSession session, IDfProcessEx dfProcessEx, String performerName)
            throws DfException {
        Performer performer;
        boolean isGroup = false;
        DataResolutionConfig resolver;

        if (performerName.startsWith("'") && performerName.endsWith("'")) {
            performerName = performerName.substring(1, performerName.length() - 1);
        }

        if (isPerformerPredefined(performerName)) {
            PerformerType preDefinedPerformerType = PerformerType.get(performerName);
            resolver = createPreDefinedResolutionConfig(preDefinedPerformerType);
        } else if (StorageUtils.isProcessDataStr(performerName)) {
            resolver = createProcessDataResolutionConfig(StorageUtils.getProcessData(performerName), dfProcessEx);
        } else if (StorageUtils.isAliasDataStr(performerName)) {
            resolver = createSpecificAliasSetResolutionConfig(session, performerName);
        } else if (session.getGroup(performerName) != null) {
            resolver = createExtRefResConfigForUserGroupWorkQueue(session, performerName, ALL_IN_GROUP);
            isGroup = true;
        } else {
            resolver = createExtRefResConfigForUserGroupWorkQueue(session, performerName, USER);
        }

        if (isGroup) {
            performer = createGroupPerformer(resolver, GroupPolicy.ALL);
        } else {
            performer = createUserPerformer(resolver);
        }
        return performer;
    }

    /**
     * A set object id other than the constant compared here is resolved by query. Otherwise, a
     * parameterizable reference falls back to its parameter default value, which
     * createExtRefResConfigForUserGroupWorkQueue sets to the name. Any other reference yields an
     * empty string.
     */
    public static String getPerformerName(IDfSession session, DocumentumReference performerRef) throws DfException {
        if (!"0000000000000000".equals(performerRef.getObjectId()) && !StringUtils.isEmpty(performerRef.getObjectId())) {
            return getPerformerName(session, performerRef.getObjectId());
        }
        if (performerRef instanceof Parameterizable) {
            return ((Parameterizable) performerRef).getParameterDefaultValue();
        }
        return "";
    }

    /**
     * Chooses the type and name attribute from the id prefix and returns the first row's value.
     * For example, an id beginning with GROUP_PREFIX is queried as select group_name from
     * dm_group. An empty id, an unknown prefix, or an id with no matching row all end in
     * IllegalArgumentException.
     */
    private static String getPerformerName(IDfSession session, String objectId) throws DfException {
        if (!StringUtils.isEmpty(objectId)) {
            String type, attribName;
            if (objectId.startsWith(USER_PRFIX)) {
                type = "dm_user";
                attribName = "user_name";
            } else if (objectId.startsWith(GROUP_PREFIX)) {
                type = "dm_group";
                attribName = "group_name";
            } else if(objectId.startsWith(WORKQUEUE_PREFIX)){
                type = "dmc_workqueue";
                attribName = "wq_name";
            }            
            else {
                throw new IllegalArgumentException("Unsupported performer for type: " + objectId);
            }

            IDfCollection coll = null;
            String query = "select " + attribName + " from " + type + " where r_object_id='"
                + escapeDqlLiteral(objectId) + "'";
            try {
                coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
                if (coll.next()) {
                    return coll.getString(attribName);
                }
            } finally {
                if (coll != null) {
                    coll.close();
                }
            }
        }
        throw new IllegalArgumentException("Unable to find performer name for id " + objectId);
    }

    /**
     * Keeps the query text exactly as given, with no arity set; getConditionalUsers reads it back
     * unchanged when conditions are saved.
     */
    public static DataResolutionConfig createDQLDataResolutionConfig(String dql) throws DfException {
        DQLResolutionConfig dqlRes = CommonFactory.eINSTANCE.createDQLResolutionConfig();
        dqlRes.setQuery(dql);
        return dqlRes;
    }

    /**
     * Only the ALL_USERS literal is wrapped in single quotes; other predefined literals are stored
     * bare. getConditionalUsers strips those quotes again when saving conditions.
     */
    private static String getPreDefinedUserLiteral(PredefinedResolutionConfig predefinedResolutionConfig) {
        String preDefinedUserName = predefinedResolutionConfig.getType().getLiteral();
        if (preDefinedUserName.equals(PerformerType.ALL_USERS.getLiteral())) {
            return "'".concat(preDefinedUserName).concat("'");
        }
        return preDefinedUserName;
    }

    /**
     * The policy is stored alongside the config; createPerformerByName passes ALL and
     * createSomePerformers passes ANY.
     */
    public static Group createGroupPerformer(DataResolutionConfig resolutionConfig, GroupPolicy groupPolicy) {
        Group group = ActivityFactory.eINSTANCE.createGroup();
        group.setDataResolutionConfig(resolutionConfig);
        group.setPolicy(groupPolicy);
        return group;
    }

    /**
     * One Group per config, in input order, all with the same policy.
     */
    public static List<Group> createGroupPerformers(List<DataResolutionConfig> resolutionConfigs, GroupPolicy groupPolicy) {
        List<Group> groups = new ArrayList<Group>();
        for (DataResolutionConfig resolutionConfig : resolutionConfigs) {
            groups.add(createGroupPerformer(resolutionConfig, groupPolicy));
        }
        return groups;
    }

    /**
     * Assembles a work queue performer; the priority module and skill-set container are set
     * exactly as passed.
     */
    public static WorkQueue createWorkQueuePerformer(DataResolutionConfig resolutionConfig,
            DocumentumReference taskPriorityModule, ServiceDefinitionContainer skillSetSvcDef) {

        WorkQueue workQueue = ActivityFactory.eINSTANCE.createWorkQueue();
        workQueue.setDataResolutionConfig(resolutionConfig);
        workQueue.setTaskPriorityModule(taskPriorityModule);
        workQueue.setSkillSetServiceDefContainer(skillSetSvcDef);

        return workQueue;

    }

    /**
     * One WorkQueue per config, in input order; the same module and skill-set objects are passed
     * to every queue.
     */
    public static List<WorkQueue> createWorkQueuePerformers(List<DataResolutionConfig> resolutionConfigs,
            DocumentumReference taskPriorityModule, ServiceDefinitionContainer skillSetSvcDef) {
        List<WorkQueue> workQueues = new ArrayList<WorkQueue>();
        for (DataResolutionConfig resolutionConfig : resolutionConfigs) {
            workQueues.add(createWorkQueuePerformer(resolutionConfig, taskPriorityModule, skillSetSvcDef));
        }
        return workQueues;
    }

    /**
     * Joins the storage strings of the notification's performers with commas and no spaces. A user
     * reference followed by a process data config gives "'reviewer',$path$", and no performers
     * give an empty string. The flag puts a comma before every entry except the first.
     */
    public static String getNotifiersAsString(IDfSession session, ProcessData processData,
            SendNotificationAction notificationAction) throws DfException {
        StringBuilder notifiers = new StringBuilder();
        boolean isFirstPerf = true;
        for (Performer perf : notificationAction.getUsers()) {
            if (!isFirstPerf) {
                notifiers.append(",");
            }

            if (!(perf instanceof User) && !(perf instanceof Group)) {
                throw new UnsupportedOperationException("TODO: Add support for other performers: " + perf);
            }

            notifiers.append(getStorageStringForDataResolution(session, processData, perf.getDataResolutionConfig()));
            isFirstPerf = false;
        }
        return notifiers.toString();
    }

    /**
     * Renders a config in the stored performer syntax. External references become the quoted name,
     * predefined types go through getPreDefinedUserLiteral, and process data becomes the variable
     * text between dollar signs. Alias sets are returned directly as %set.name text, without the
     * emptiness check. Any other type, including DQL configs and null, leaves the builder empty
     * and triggers the exception below.
     */
    public static String getStorageStringForDataResolution(IDfSession session, ProcessData processData,
            DataResolutionConfig dataResolutionConfig) throws DfException {
        StringBuilder storagePerformerString = new StringBuilder();
        if (dataResolutionConfig instanceof ExternalReferenceResolutionConfig) {
            storagePerformerString
                .append("'")
                .append(
                    createUserOrGroupFromExtRefResConfig(session,
                        (ExternalReferenceResolutionConfig) dataResolutionConfig)).append("'");
        } else if (dataResolutionConfig instanceof PredefinedResolutionConfig) {
            storagePerformerString.append(getPreDefinedUserLiteral((PredefinedResolutionConfig) dataResolutionConfig));
        } else if (dataResolutionConfig instanceof ProcessDataResolutionConfig) {
            storagePerformerString
                .append("$")
                .append(
                    getStorageString(session, processData, ((ProcessDataResolutionConfig) dataResolutionConfig)
                        .getDataLeafNode())).append("$");
        } else if (dataResolutionConfig instanceof AliasSetResolutionConfig) {
            return getAliasStringForStorage(session, (AliasSetResolutionConfig) dataResolutionConfig);
        }
        // Only an unhandled type or a blank predefined literal arrives here empty; a quoted empty
        // name still renders as "''" and passes.
        if (storagePerformerString.toString().trim().equals("")) {
            throw new IllegalArgumentException("Data resolution configuration not allowed here "
                + dataResolutionConfig);
        }

        return storagePerformerString.toString();

    }

    /**
     * Builds a Variable from the leaf node with the square-bracket repeat token and renders it
     * with both flags true; the caller adds the surrounding dollar signs.
     */
    public static String getStorageString(IDfSession session, ProcessData processData, DataLeafNode dataLeafNode)
            throws DfException {

        Variable var = new Variable.Builder().setDataLeafNode(dataLeafNode)
            .setRepeatToken(RepeatToken.SQUARE_BRACKET_STYLE).build();
        return var.toString(session, processData, true, true);
    }

    /**
     * External references to dm_group become Group performers with policy ANY; every other config,
     * in input order, becomes a User performer.
     */
    public static List<Performer> createSomePerformers(List<DataResolutionConfig> resolutionConfigs) {
        List<Performer> performers = new ArrayList<Performer>();
        for (DataResolutionConfig resolutionConfig : resolutionConfigs) {
            if (isExternalGroupReference(resolutionConfig)) {
                performers.add(createGroupPerformer(resolutionConfig, GroupPolicy.ANY));
            } else {
                performers.add(createUserPerformer(resolutionConfig));
            }
        }
        return performers;
    }

    /**
     * True only for an external reference whose reference type is exactly "dm_group"; alias,
     * predefined and process data configs are never treated as groups.
     */
    private static boolean isExternalGroupReference(DataResolutionConfig resolutionConfig) {
        return (resolutionConfig instanceof ExternalReferenceResolutionConfig)
            && (((ExternalReferenceResolutionConfig) resolutionConfig).getReference().getDocumentumType()
                .equals("dm_group"));
    }

    /**
     * Looks up a module's object_name by object id and returns null when no dmc_module row
     * matches.
     */
    public static String getWorkQueueTaskPriorityModuleObjectName(IDfSession session, String taskPriorityModuleId)
            throws DfException {
        StringBuilder query = new StringBuilder();
        String taskPriorityModuleName = null;
        query.append("select object_name from dmc_module where r_object_id = '")
                .append(escapeDqlLiteral(taskPriorityModuleId)).append("'");
        // Only the first row is read, and the collection is closed before returning.
        IDfCollection coll = DocbaseUtils.executeQuery(session, query.toString(), IDfQuery.DF_READ_QUERY);
        try {
            if (coll.next()) {
                taskPriorityModuleName = coll.getString("object_name");
            }
        } finally {
            coll.close();
        }
        return taskPriorityModuleName;
    }

    /**
     * Reverse lookup by name. When no module has that object_name, the initial default id is
     * returned rather than null, unlike the name lookup above; if names repeat, only the first row
     * is used.
     */
    public static String getWorkQueueTaskPriorityModuleObjectId(IDfSession session, String taskPriorityModuleName)
            throws DfException {
        StringBuilder query = new StringBuilder();
        String moduleObjectId = "0000000000000000";
        query.append("select r_object_id from dmc_module where object_name = '")
                .append(escapeDqlLiteral(taskPriorityModuleName)).append("'");
        IDfCollection coll = DocbaseUtils.executeQuery(session, query.toString(), IDfQuery.DF_READ_QUERY);
        try {
            if (coll.next()) {
                moduleObjectId = coll.getId("r_object_id").toString();
            }
        } finally {
            coll.close();
        }
        return moduleObjectId;
    }

    /**
     * Same pattern for work queues matched by wq_name, returning the default id when none match;
     * createExtRefResConfigForUserGroupWorkQueue stores whatever this returns.
     */
    public static String getWorkQueueObjectId(IDfSession session, String workQueueName)
            throws DfException {
        StringBuilder query = new StringBuilder();
        String moduleObjectId = "0000000000000000";
        query.append("select r_object_id from dmc_workqueue where wq_name = '").append(escapeDqlLiteral(workQueueName))
                .append("'");
        IDfCollection coll = DocbaseUtils.executeQuery(session, query.toString(), IDfQuery.DF_READ_QUERY);
        try {
            if (coll.next()) {
                moduleObjectId = coll.getId("r_object_id").toString();
            }
        } finally {
            coll.close();
        }
        return moduleObjectId;
    }
    
    /**
     * Builds the alias config through createSpecificAliasSetResolutionConfig, then replaces its
     * resolve type with the activity's and adds the activity's resolve package name. The override
     * must come after that call, because the call always sets NORMAL.
     */
    public static DataResolutionConfig createAliasSetResolutionConfig(IDfSession session, IDfActivityEx dfActivity,
            String performerName) throws DfException {

        AliasSetResolutionConfig aliasSetResConf = createSpecificAliasSetResolutionConfig(session, performerName);
        aliasSetResConf.setResolveType(AliasResolveType.get(dfActivity.getResolveType()));
        aliasSetResConf.setResolvePackageName(dfActivity.getResolvePackageName());
        return aliasSetResConf;
    }

    /**
     * Splits a %-prefixed alias into its set and name parts. "%Approvers.manager" looks up the
     * dm_alias_set named Approvers and keeps the alias name manager. "%manager" has no set part,
     * so the alias set reference stays null, as it also does when no set has that name. The result
     * is single-valued with resolve type NORMAL.
     */
    public static AliasSetResolutionConfig createSpecificAliasSetResolutionConfig(IDfSession session,
            String performerName) throws DfException {

        AliasSetResolutionConfig aliasSetResConf = CommonFactory.eINSTANCE.createAliasSetResolutionConfig();
        aliasSetResConf.setAliasSet(getAliasSet(session, performerName));
        aliasSetResConf.setAliasName(getAliasSubString(performerName, false));
        aliasSetResConf.setResolveType(AliasResolveType.NORMAL);
        aliasSetResConf.setValueArity(ValueArity.SINGLE);

        return aliasSetResConf;
    }

    /**
     * Returns a reference holding only the alias set's object id, or null when the alias has no
     * set part or no dm_alias_set has that name.
     */
    private static DocumentumReference getAliasSet(IDfSession session, String alias) throws DfException {
        DocumentumReference documentumReference = null;
        String aliasSetName = getAliasSubString(alias, true);
        if (aliasSetName != null) {
            StringBuilder query = new StringBuilder();
            query.append("select r_object_id from dm_alias_set where object_name = '")
                    .append(escapeDqlLiteral(aliasSetName)).append("'");
            IDfCollection coll = DocbaseUtils.executeQuery(session, query.toString(), IDfQuery.DF_READ_QUERY);
            try {
                if (coll.next()) {
                    String aliasSetObjId = coll.getId("r_object_id").toString();
                    documentumReference = CommonFactory.eINSTANCE.createDocumentumReference();
                    documentumReference.setObjectId(aliasSetObjId);
                }
            } finally {
                coll.close();
            }
        }
        return documentumReference;
    }

    /**
     * Reads an alias set's object_name by its id; null when the id matches no row.
     */
    private static String getAliasSetName(IDfSession session, DocumentumReference documentumReference)
            throws DfException {
        String aliasSetId = documentumReference.getObjectId();
        StringBuilder query = new StringBuilder();
        query.append("select object_name from dm_alias_set where  r_object_id = '")
                .append(escapeDqlLiteral(aliasSetId)).append("'");
        IDfCollection coll = DocbaseUtils.executeQuery(session, query.toString(), IDfQuery.DF_READ_QUERY);
        try {
            if (coll.next()) {
                return coll.getString("object_name");
            }
        } finally {
            coll.close();
        }
        return null;
    }

    /**
     * Splits an alias of the form "%set.name": returns the set part when isAliasSet is true (null if there is
     * none), otherwise the name part.
     */
    private static String getAliasSubString(String alias, boolean isAliasSet) {
        assert alias != null && alias.startsWith("%");
        String aliasWithoutPrefix = alias.substring(1);
        // Only the first dot splits, so "%a.b.c" gives set a and name b.c.
        int index = aliasWithoutPrefix.indexOf(".");
        if (isAliasSet && index != -1) {
            return aliasWithoutPrefix.substring(0, index);
        } else if (!isAliasSet) {
            if (index != -1) {
                return aliasWithoutPrefix.substring(index + 1);
            } else {
                return aliasWithoutPrefix;
            }
        }
        return null;
    }

    /**
     * Reverses createSpecificAliasSetResolutionConfig: the set name is read back from the
     * repository and joined with the stored alias name.
     */
    public static String getAliasStringForStorage(IDfSession session,
            AliasSetResolutionConfig aliasSetResolutionConfig) throws DfException {
        String aliasSet = getAliasSetName(session, aliasSetResolutionConfig);
        String aliasName = aliasSetResolutionConfig.getAliasName();
        return appendAliasNameToAliasSet(aliasSet, aliasName);
    }

    /**
     * Rebuilds the stored alias text. Set "Approvers" with name "manager" gives
     * "%Approvers.manager", no set gives "%manager", no name gives "%Approvers", and neither gives
     * null. The dot is added only when both parts are non-empty.
     */
    private static String appendAliasNameToAliasSet(String aliasSet, String aliasName) {
        if (StringUtils.isEmpty(aliasSet) && StringUtils.isEmpty(aliasName)) {
            return null;
        }
        StringBuilder alias = new StringBuilder("%");
        if (aliasSet != null) {
            alias.append(aliasSet);
        }
        if (!StringUtils.isEmpty(aliasName)) {
            if (!StringUtils.isEmpty(aliasSet)) {
                alias.append(".");
            }
            alias.append(aliasName);
        }
        return alias.toString();
    }

    /**
     * Null when the config has no alias set reference; otherwise the name looked up by that
     * reference's id.
     */
    private static String getAliasSetName(IDfSession session, AliasSetResolutionConfig aliasSetResolutionConfig)
            throws DfException {
        String aliasSet = null;
        if (aliasSetResolutionConfig.getAliasSet() != null) {
            aliasSet = getAliasSetName(session, (DocumentumReference) aliasSetResolutionConfig.getAliasSet());
        }
        return aliasSet;
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted DQL string literal.
     */
    private static String escapeDqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }
}
