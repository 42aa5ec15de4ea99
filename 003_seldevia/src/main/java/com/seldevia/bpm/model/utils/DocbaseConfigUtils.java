/*
 * Static helpers that query a repository session and read or rewrite the XML content of workflow
 * activities. getContentType parses an activity's content and sorts it into a ContentType by
 * checking the document's root with XPath. getReferredIDs and updateReferenceIDs use that type to
 * pick the ServiceDefinition path or the ActivityDefinition path, and collect or remap the object
 * ids held in id-typed parameters, module names and schema configs. Module names resolve to object
 * ids through dmc_module lookups; a lookup that finds nothing yields the all-zero id string, which
 * later filtering drops. Small DQL helpers test an object's type or look up user and group ids by
 * name.
 */
package com.seldevia.bpm.model.utils;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.utils.locator.ModuleObjectLocator;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.functions.Type;
import com.seldevia.bps.schema.SchemaConfig;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.bps.utils.XPathUtils;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class DocbaseConfigUtils {
    /**
     * Classification of activity content; UNKNOWN_CONTENT_TYPE covers a null activity, empty
     * content, unparsable XML and any XML whose root matches none of the checks.
     */
    public enum ContentType {
        NEW_STYLE_ACTIVITY_TEMPLATE,
        OLD_STYLE_ACTIVITY_TEMPLATE,
        DASH_BOARD_CONTENT,
        UNKNOWN_CONTENT_TYPE;
    }

    /**
     * Type string that marks a config parameter as holding an object id; its value is compared
     * against entries of a ServiceDefinition's config type map.
     */
    private static String ID = Type.getTypeString(Type.IDF_ID);
    /**
     * Type string compared against the config type map to mark a parameter whose value is a module
     * name that must be resolved to an object id.
     */
    private static String MODULE_NAME = Type.getTypeString(-6);

    private DocbaseConfigUtils() {}

    /**
     * Any DfException, whatever its cause, is turned into false, so callers cannot tell a failed
     * query from an object of another type.
     */
    public static boolean isProcess(IDfSession session,  IDfId objId) {
        try {
            return doesExist(session, objId, "dm_process(all)");
        } catch (DfException ignore) {
            // the object doesn't exist or not a process
        }
        return false;
    }

    public static boolean isMethod(IDfSession session,  IDfId objId) {
        try {
            return doesExist(session, objId, "dm_method(all)");
        } catch (DfException ignore) {
            // the object doesn't exist or not a method
        }
        return false;
    }

    /**
     * Returns true when the query returns at least one row; the "(all)" suffix is part of the type
     * expression passed in by isProcess and isMethod.
     */
    private static boolean doesExist(IDfSession session, IDfId objId, String typeName)
            throws DfException {
        String query = "select r_object_id from " + typeName + " where r_object_id='"
                + objId.getId() + "'";
        IDfCollection coll = null;
        try {
            coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
            return  coll.next();
        } finally {
            if (coll != null) {
                coll.close();
            }
        }
    }

    /**
     * A null activity and an activity with zero pages both return UNKNOWN_CONTENT_TYPE before any
     * content is read; errors while closing the stream are swallowed.
     */
    public static ContentType getContentType(IDfActivity activity) throws DfException {
        if (activity == null) {
            return ContentType.UNKNOWN_CONTENT_TYPE;
        }

        if (activity.getPageCount() == 0) {
            return ContentType.UNKNOWN_CONTENT_TYPE;
        }

        ByteArrayInputStream stream = activity.getContent();
        try {
            return getContentType(stream);
        } finally {
            try {
                stream.close();
            } catch (Throwable ignore) {
                // do nothing
            }
        }
    }

    /**
     * Returns the id of the first matching group, or the all-zero id string when none matches.
     * String.valueOf turns a null name into the text "null", and a name such as a'b is sent as
     * a''b.
     */
    public static String getGroupId(IDfSession session, String groupName) throws DfException {
        // single quotes are doubled to keep the name inside the DQL literal
        String dqlQuery = "select r_object_id from dm_group where group_name='"
                + String.valueOf(groupName).replace("'", "''") + "'";
        IDfCollection coll = null;
        try {
            coll = DocbaseUtils.executeQuery(session, dqlQuery,  0);
            if (coll.next()) {
                return coll.getId("r_object_id").getId();
            }
            return "0000000000000000";
        } finally {
            if (coll != null) {
                coll.close();
            }
        }
    }

    /**
     * Same lookup as getGroupId but against dm_user: the first match's id, or the all-zero id
     * string when no user has that name.
     */
    public static String getUserId(IDfSession session, String username) throws DfException {
        // single quotes are doubled to keep the name inside the DQL literal
        String dqlQuery = "select r_object_id from dm_user where user_name='"
                + String.valueOf(username).replace("'", "''") + "'";
        IDfCollection coll = null;
        try {
            coll = DocbaseUtils.executeQuery(session, dqlQuery,  0);
            if (coll.next()) {
                return coll.getId("r_object_id").getId();
            }
            return "0000000000000000";
        } finally {
            if (coll != null) {
                coll.close();
            }
        }
    }

    /**
     * Returns null instead of a stream when the activity has no pages or its content size is zero.
     */
    public static ByteArrayInputStream getContent(IDfActivityEx activity) throws DfException {
        if (activity.getPageCount() == 0 || activity.getContentSize() == 0) {
            return null;
        }
        return activity.getContent();
    }

    /**
     * Returns null for empty content and also for any parse failure, so null does not tell the
     * caller which of the two happened.
     */
    public static Document getContentAsDocument(IDfActivityEx activity) throws DfException {
        if (activity.getPageCount() == 0 || activity.getContentSize() == 0) {
            return null;
        }
        try {
            return XMLUtils.parse(activity.getContent());
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Any parse error or other Throwable gives UNKNOWN_CONTENT_TYPE rather than an exception.
     */
    public static ContentType getContentType(InputStream content) {
        try {
            if (content == null) {
                return ContentType.UNKNOWN_CONTENT_TYPE;
            }

            Document doc = XMLUtils.parse(content);
            return getContentType(doc);
        } catch (Throwable e) {
            // NOPMD
        }
        return ContentType.UNKNOWN_CONTENT_TYPE;
    }

    /**
     * Each XPath is absolute and names a different root element, so at most one check can match. A
     * root <process type="dashboard"> gives DASH_BOARD_CONTENT, and an XPath error gives
     * UNKNOWN_CONTENT_TYPE.
     */
    public static ContentType getContentType(Document doc) {
        try {
            Node node = XPathUtils.getSelectSingleNode(doc, "/ServiceDefinition/Name");
            if (node != null) {
                return ContentType.NEW_STYLE_ACTIVITY_TEMPLATE;
            }

            node = XPathUtils.getSelectSingleNode(doc, "/activity/activity_inspector_configuration");
            if (node != null) {
                return ContentType.OLD_STYLE_ACTIVITY_TEMPLATE;
            }

            node = XPathUtils.getSelectSingleNode(doc, "/process[@type='dashboard']");
            if (node != null) {
                return ContentType.DASH_BOARD_CONTENT;
            }
        } catch (Throwable ignore) {
            // NOPMD
        }

        return ContentType.UNKNOWN_CONTENT_TYPE;
    }

    /**
     * The set removes duplicates. Any failure while loading or collecting is printed and
     * swallowed, and the ids gathered so far are returned. Dashboard and unknown content give an
     * empty array.
     */
    public static String[] getReferredIDs(IDfActivity activity) throws DfException {
        ContentType contentType = getContentType(activity);
        Set<String> refIDs = new HashSet<String>();

        try {
            if (contentType  == ContentType.NEW_STYLE_ACTIVITY_TEMPLATE){
                ServiceDefinitionDAO dao = new ServiceDefinitionDAO();
                ServiceDefinition sd = dao.load(activity.getContent());
                // This path adds the design and runtime module ids only for modules listed by
                // ModuleObjectLocator.getOotbModules.
                refIDs.addAll(getRefIDsFromServiceDefinitionOld(activity.getSession(), sd));
            } else if (contentType  == ContentType.OLD_STYLE_ACTIVITY_TEMPLATE){
                ActivityDefinition defn = new ActivityDefinition();
                defn.load(activity.getContent());
                refIDs.addAll(getRefIDsFromActivityDefinition(defn));
            }

            // Drops empty and all-zero entries, which lookups that find no module and the schema
            // translator lookups can add.
            refIDs = removeNullIDs(refIDs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return refIDs.toArray(new String[refIDs.size()]);
    }

    /**
     * Loads the content with the parser that matches its type, swaps ids found in refMap, writes
     * the result back and saves the activity. A null map, dashboard content and unknown content
     * leave the activity untouched.
     */
    public static void updateReferenceIDs(IDfActivity activity,
            Map<String, String> refMap) throws DfException {

        if (refMap == null) {
            return;
        }

        ContentType contentType = getContentType(activity);
        if (contentType == ContentType.UNKNOWN_CONTENT_TYPE
                || contentType == ContentType.DASH_BOARD_CONTENT) {
            return;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();


        // Any failure, including a DfException from setContent or save, is rethrown as a
        // RuntimeException whose message carries the activity's object id.
        try {
            ByteArrayInputStream is = activity.getContent();
            if (contentType  == ContentType.NEW_STYLE_ACTIVITY_TEMPLATE){
                ServiceDefinitionDAO dao = new ServiceDefinitionDAO();
                ServiceDefinition sd = dao.load(is);
                sd = getUpdatedServiceDefinition(sd, new MapValueRegistry(refMap));
                dao.save(sd, os);
            } else if (contentType  == ContentType.OLD_STYLE_ACTIVITY_TEMPLATE){
                ActivityDefinition defn = new ActivityDefinition();
                defn.load(is);
                defn = getUpdatedActivityDefinition(defn, new MapValueRegistry(refMap));
                os = defn.save();
            }
            is.close();

            activity.setContent(os);
            activity.save();
            os.close();
        } catch(Throwable e) {
            throw new RuntimeException("Error occured while updating reference ids for activity: "
                    + activity.getObjectId().getId());
        }
    }

    /**
     * Maps an old object id to its replacement. Callers check containsKey before calling getValue,
     * so a key mapped to null replaces the value with null.
     */
    public interface ValueRegistry {
        String getValue(String key);

        boolean containsKey(String key);
    }

    private static class MapValueRegistry implements ValueRegistry {
        private Map<String, String> map;

        MapValueRegistry(Map<String, String> map) {
            this.map= map;
        }

        @Override
        public String getValue(String key) {
            return  map.get(key);
        }

        @Override
        public boolean containsKey(String key) {
            return map.containsKey(key);
        }
    }

    /**
     * Replaces id-typed config values and schema object ids found in the registry and builds a new
     * ServiceDefinition; every other field is carried over from currSerDef.
     */
    public static ServiceDefinition getUpdatedServiceDefinition(ServiceDefinition currSerDef,
            ValueRegistry valueRegistry) {

        Map<String, String> configParams = currSerDef.getConfigParams();
        SchemaConfig[] inputSchemas =  currSerDef.getInputSchemas();
        SchemaConfig[] outputSchemas =  currSerDef.getOutputSchemas();
        Map<String, String> configTypeMap = currSerDef.getConfigTypes();

        // Writes into the map returned by getConfigParams, and that same map is passed to the new
        // ServiceDefinition below.
        updateConfigParam(configParams, configTypeMap, valueRegistry);

        inputSchemas =  getUpdatedSchemaConfig(inputSchemas, valueRegistry);

        outputSchemas =  getUpdatedSchemaConfig(outputSchemas, valueRegistry);

        return new ServiceDefinition(
                currSerDef.getName(),
                currSerDef.getRuntimeModuleName(),
                currSerDef.getDesignModuleName(),
                configParams,
                currSerDef.getConfigTypes(),
                currSerDef.getInputMsgCopyRules(),
                currSerDef.getOutputMsgCopyRules(),
                currSerDef.getCorrelationMsgCopyRules(),
                currSerDef.getUserDefinedInputTreeNodes(),
                currSerDef.getUserDefinedOutputTreeNodes(),
                inputSchemas,
                outputSchemas
        );
    }

    /**
     * Changes the definition in place and returns the same instance. Only parameters of type "id"
     * are touched, and order is kept: values [A, B] with a registry holding A→X become [X, B].
     */
    public static ActivityDefinition getUpdatedActivityDefinition(
            ActivityDefinition activityDefinition, ValueRegistry valueRegistry) {

        for (int i = 0; i < activityDefinition.getParameterCount(); i++) {
            if (activityDefinition.getParameterType(i).equals("id")){
                List<String> values = activityDefinition.getParameterValues(i);
                if (values != null) {
                    List<String> newValues = new ArrayList<String>();
                    for (String value : values) {
                        if (valueRegistry.containsKey(value)) {
                            value = valueRegistry.getValue(value);
                        }
                        newValues.add(value);
                    }
                    activityDefinition.setParameterValues(i, newValues);
                }
            }
        }
        return activityDefinition;
    }

    /**
     * Only entries whose type is the id type and whose value is a registry key are replaced. put
     * on an existing key does not change the key set, so the loop can keep iterating.
     */
    private static void updateConfigParam(Map<String, String> configParams,
            Map<String, String> configNameToTypeMap,
            ValueRegistry oldObjIDToNewObjIDMap) {

        for (String configName: configParams.keySet()) {
            String value = configParams.get(configName);
            if (ID.equals(configNameToTypeMap.get(configName))) {
                if (oldObjIDToNewObjIDMap.containsKey(value)) {
                    configParams.put(configName, oldObjIDToNewObjIDMap.getValue(value));
                }
            }
        }
    }

    /**
     * Returns a new array in the same order; configs whose object id is a registry key are rebuilt
     * with the new id, and all others are reused unchanged.
     */
    private static SchemaConfig[] getUpdatedSchemaConfig(SchemaConfig[] schemas,
            ValueRegistry valueRegistry) {

        List<SchemaConfig> updatedSchemas = new ArrayList<SchemaConfig>();
        for (SchemaConfig config : schemas) {
            if (valueRegistry.containsKey(config.getObjectID())) {
                updatedSchemas.add(config.getBuilder()
                        .setObjectID(valueRegistry.getValue(config.getObjectID())).build());
            } else {
                updatedSchemas.add(config);
            }
        }

        return updatedSchemas.toArray(new SchemaConfig[updatedSchemas.size()]);
    }

    /**
     * The result may hold duplicates and null or empty values; only getReferredIDs filters them.
     */
    public static List<String> getRefIDsFromActivityDefinition(ActivityDefinition defn)
            throws Exception {
        List<String> refObjIDs = new ArrayList<String>();

        for (int i = 0; i < defn.getParameterCount(); i++) {
            if (defn.getParameterType(i).equals("id") && defn.getParameterValues(i) != null) {
                refObjIDs.addAll(defn.getParameterValues(i));
            }
        }
        return refObjIDs;
    }

    /**
     * Unlike the path used by getReferredIDs, this adds the design and runtime module ids whenever
     * they resolve, not only for modules in the ootb list. Id-typed values are added raw, even
     * when empty.
     */
    public static List<String> getRefIDsFromServiceDefinition(IDfSession session,
            ServiceDefinition sd) throws DfException {

        List<String> refObjIDs = new ArrayList<String>();

        Map<String, String> configTypeMap = sd.getConfigTypes();
        Map<String, String> configValueMap = sd.getConfigParams();
        for (String configName: configValueMap.keySet()) {
            if (ID.equals(configTypeMap.get(configName))) {
                refObjIDs.add(configValueMap.get(configName));
            } else if (MODULE_NAME.equals(configTypeMap.get(configName))) {
                refObjIDs.addAll(convertModuleNamesToRefObjID(session, configValueMap.get(configName)));
            }
        }

        addSDModuleId(session, sd.getDesignModuleName(), refObjIDs);
        addSDModuleId(session, sd.getRuntimeModuleName(), refObjIDs);

        addSchemaConfig(session, refObjIDs,  sd.getInputSchemas());
        addSchemaConfig(session, refObjIDs,  sd.getOutputSchemas());

        return refObjIDs;
    }

    /**
     * Adds the resolved module id only when a dmc_module with that name exists.
     */
    private static void addSDModuleId(IDfSession session, String moduleName, List<String> refObjIDs)
            throws DfException {
        final String moduleId = convertModuleNameToRefObjID(session, moduleName);
        if (!"0000000000000000".equals(moduleId)) {
            refObjIDs.add(moduleId);
        }
    }

    /**
     * For design and runtime modules in the ootb list, the resolved id is added even when it is
     * the all-zero string, so callers must filter the result.
     */
    private static List<String> getRefIDsFromServiceDefinitionOld(IDfSession session, ServiceDefinition sd)
            throws DfException {
        List<String> refObjIDs = new ArrayList<String>();

        Map<String, String> configTypeMap = sd.getConfigTypes();
        Map<String, String> configValueMap = sd.getConfigParams();
        for (String configName: configValueMap.keySet()) {
            if (ID.equals(configTypeMap.get(configName))) {
                refObjIDs.add(configValueMap.get(configName));
            } else if (MODULE_NAME.equals(configTypeMap.get(configName))) {
                refObjIDs.addAll(convertModuleNamesToRefObjID(session, configValueMap.get(configName)));
            }
        }

        if (ModuleObjectLocator.getOotbModules()
                .contains(sd.getDesignModuleName())) {
            refObjIDs.add(convertModuleNameToRefObjID(session, sd.getDesignModuleName()));
        }

        if (ModuleObjectLocator.getOotbModules()
                .contains(sd.getRuntimeModuleName())) {
            refObjIDs.add(convertModuleNameToRefObjID(session, sd.getRuntimeModuleName()));
        }

        addSchemaConfig(session, refObjIDs, sd.getInputSchemas());
        addSchemaConfig(session, refObjIDs, sd.getOutputSchemas());

        return refObjIDs;
    }

    /**
     * For each schema both the schema object id and the translator's module id are added without
     * any check, so all-zero and empty entries can appear.
     */
    private static void addSchemaConfig(IDfSession session, List<String> refObjIDs,
            SchemaConfig ... configs) throws DfException {

        for (SchemaConfig config : configs) {
            refObjIDs.add(config.getObjectID());
            refObjIDs.add(convertModuleNameToRefObjID(session, config.getTranslator()));
        }
    }

    /**
     * Builds a new set that drops empty ids and the all-zero id; the input set is not modified.
     */
    private static Set<String> removeNullIDs(Set<String> refObjIDs) {
        Set<String> newRefObjIDs = new HashSet<String>();
        for (String refObjID : refObjIDs) {
            if (!StringUtils.isEmpty(refObjID)
                    && !"0000000000000000".equals(refObjID)) {
                newRefObjIDs.add(refObjID);
            }
        }
        return newRefObjIDs;
    }


    /**
     * Module names that match no dmc_module are skipped, so the list holds only ids that were
     * found.
     */
    private static List<String> convertModuleNamesToRefObjID(IDfSession session,
            String ... moduleNames) throws DfException {
        List<String> refIDs = new ArrayList<String>();
        for (String moduleName: moduleNames) {
            String strId = convertModuleNameToRefObjID(session, moduleName);
            if (!strId.equals("0000000000000000")) {
                refIDs.add(strId);
            }
        }

        return refIDs;
    }

    /**
     * An empty name returns the all-zero id string without querying. Otherwise the first
     * dmc_module whose object_name equals the name gives the id.
     */
    private static String convertModuleNameToRefObjID(IDfSession session, String moduleName)
            throws DfException {

        if (!StringUtils.isEmpty(moduleName)) {
            // single quotes are doubled to keep the name inside the DQL literal
            IDfPersistentObject obj = session.getObjectByQualification("dmc_module where object_name = '"
                            + moduleName.replace("'", "''") + "'");
            if (obj != null) {
                return obj.getObjectId().getId();
            }
        }
        return "0000000000000000";
    }
}
