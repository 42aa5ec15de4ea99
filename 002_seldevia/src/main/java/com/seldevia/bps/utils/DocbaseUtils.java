package com.seldevia.bps.utils;

import com.emc.xcp.runtime.artifact.locator.RuntimeArtifactLocator;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.mapper.ProcessDataNode;
import com.seldevia.bps.mapper.WorkItemNode;
import com.seldevia.bps.mapper.expression.DataExtractor;
import com.seldevia.bps.mapper.expression.ExpressionEvaluator;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.aspect.IDfAspects;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfLoginInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class contain utility methods to perform various actions like retrieval of aspects, querying, creating module object and others.
 *
 *
 *
 */
public final class DocbaseUtils {
    public static final String OBJECT_ID = "r_object_id";
    public static final String R_FOLDER_PATH = "r_folder_path";
    public static final String ACL = "acl";
    public static final String PARENT_ID = "parent_id";

    private static final String WORKFLOW_STARTDATE = "workflow.start_date";
    private static final String TASK_CREATIONDATE = "task.creation_date";
    private static final String TASK_DUEDATE = "task.due_date";
    private static final String NOTE_CREATIONDATE = "note.creation_date";

    /**
     * Empty constructor
     */
    private DocbaseUtils() {

    }

    /**
     * Creates a module through the DfClient API, falling back to instantiating the class reflectively. If the fallback
     * also fails, the original DfException is rethrown.
     *
     * @param docbaseName
     * the docbase name.
     * @param className
     * the class name.
     * @param sMgr
     * the Session manager.
     * @return the class instance.
     * @throws DfException
     * the Documentum exception.
     */
    public static Object newModule(String docbaseName, String className, IDfSessionManager sMgr) throws DfException {
        Object result = null;
        try {
            // When the DfClient call throws, the class is loaded by name and built with its
            // no-argument constructor; this path ignores the docbase name and session manager.
            result = DfClient.getLocalClient().newModule(docbaseName, className, sMgr);
        } catch (DfException e) {
            try {
                DfLogger.warn(DocbaseUtils.class, "Could not instantiate module using DfClient API", new String[0], e);
                // Class.forName uses this class's loader, so the fallback only finds classes
                // visible from this package's classpath.
                result = Class.forName(className).newInstance();
            } catch (Throwable f) {
                f.printStackTrace();
                // On fallback failure the original DfException is rethrown, not the reflection
                // error, so callers see the DfClient cause.
                throw e;
            }
        }

        return result;
    }

    /**
     * Creates a new instance of the specified class name.
     *
     * @param className
     * the class name.
     * @param session
     * the Documentum session.
     * @return the new object.
     * @throws DfException
     * the Documentum exception.
     */
    public static Object newModule(IDfSession session, String className) throws DfException {
        // Uses the session's own manager; newModuleEx lets the caller pass a different one.
        return newModule(session.getDocbaseName(), className, session.getSessionManager());
    }

    /**
     * Creates a new instance of the specified class name with the specified session manager.
     *
     * @param session
     * the session object.
     * @param className
     * the class name.
     * @param sessionManager
     * the IDfSessionManager object.
     * @return a new object.
     * @throws DfException
     * the Documentum exception.
     */
    public static Object newModuleEx(IDfSession session, String className, IDfSessionManager sessionManager) throws DfException {
        return newModule(session.getDocbaseName(), className, sessionManager);
    }

    /**
     * Creates a new session manager for the respective docbase.
     *
     * @param docbase
     * the docbase name.
     * @param user
     * the userName.
     * @param passwd
     * the password.
     * @return the session manager.
     * @throws DfException
     * the Documentum exception.
     */
    public static IDfSessionManager createIDfSessionManager(String docbase, String user, String passwd) throws DfException {
        // Each call builds a fresh session manager; identities are not shared between calls.
        IDfSessionManager idfsessionmanager = DfClient.getLocalClient().newSessionManager();
        IDfLoginInfo loginInfo = new DfLoginInfo();
        loginInfo.setUser(user);
        loginInfo.setPassword(passwd);
        // The identity is bound to this one docbase only; sessions for other docbases from this
        // manager get no credentials from here.
        idfsessionmanager.setIdentity(docbase, loginInfo);
        return idfsessionmanager;
    }

    /**
     * Resolves the value based on its property(Static value or property value).
     *
     * @param data the Process data node.
     * @param context the runtimecontext object.
     * @return the attribute value.
     * @throws DfException the Documentum exception.
     */
    public static Object getProcessDataValue(ProcessDataNode data, ExecutionContext context) throws DfException {
        // The type checks run in this fixed order and the first match wins, so a node reporting
        // several types resolves by the earliest branch.
        if (data.isConstantType()) {
            return data.getConstantValue();
        } else if (data.isExecutionDataNodeNameType()) {
            return context.getExecutionData(data.getExecDataNodeName());
        } else if (data.isPersistentObjectType()) {
            return PackageUtils.getPersistentNodeValue(data.getPersistentObjectNode(), context);
        } else if (data.isRuntimeSubstitutionType()) {
            return getRuntimeSubstValue(context, data);
        } else if (data.isExecutionDataWorkitemType()) {
            return getExecutionDataWorkitemDataValue(context, data.getWorkItemNode());
        } else if (data.isPrimitiveVariableType()) {
            return context.getPrimitiveVariableValue(data.getVariableName());
        } else if (data.isVariableOfTypeSDT()) {
            String varName = data.getVariableName();
            String attrName = data.getVariableAttrExpr();
            // The SDT path is built as "/<sdt name>/<attr expr>", e.g. sdt "Order" and attr
            // "total" give "/Order/total".
            return getAttrValue(context.getStructuredDataTypeVariableValue(varName), "/" + data.getVariableSdtName() + "/"
                    + attrName);
        } else if (data.isProcessParameterType()) {
            return context.getProcessParameterValue(data.getProcessParameterName());
        } else {
            // Any node type not listed above is a programming error and fails at run time, not
            // with a DfException.
            throw new RuntimeException("Invalid process data node" + data.toString());
        }
    }

    /**
     * get runtime substitution value
     * @param context
     * @param data
     * @return
     * @throws DfException
     */
    private static Object getRuntimeSubstValue(ExecutionContext context, ProcessDataNode data) throws DfException {
        // The substitution value is looked up before the token is checked, so a missing token
        // yields null rather than an error.
        String rtvalue = context.getRunTimeSubstData(data.getParamSubstToken());
        String token = data.getParamSubstToken();

        // Convert this value to date object if apt
        if (token.equals(WORKFLOW_STARTDATE) ||
                token.equals(TASK_CREATIONDATE) ||
                token.equals(TASK_DUEDATE) ||
                token.equals(NOTE_CREATIONDATE)) {
            // Only the four date tokens are parsed; blank text or "nulldate" in any case means no
            // date and returns null.
            if (rtvalue == null || rtvalue.trim().length() == 0 || rtvalue.equalsIgnoreCase("nulldate")) {
                return null;
            } else {
                try {
                    // A new SimpleDateFormat is built per call because the class is not thread
                    // safe; e.g. "03/15/2020 14:05:00" parses to that local time.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    return sdf.parse(rtvalue);
                } catch (ParseException pe) {
                    // A value that does not match the pattern fails with a RuntimeException
                    // carrying the text and the pattern, not a DfException.
                    throw new RuntimeException("Cannot parse " + rtvalue + " using format " + "MM/dd/yyyy HH:mm:ss");
                }
            }
        }
        else {
            // Tokens other than the four date tokens pass through as the raw string, possibly
            // null.
            return rtvalue;
        }
    }

    /**
     * Gets the value for a workitem data. This data will either be one of indexed value or expression value.
     *
     * @param context the runtime context object.
     * @param data the Workitem node.
     * @return the value of the workitem data.
     * @throws DfException the Documentum exception.
     */
    private static Object getExecutionDataWorkitemDataValue(ExecutionContext context, WorkItemNode data) throws DfException {
        try {
            // The workitem id array and the evaluator are both read from execution data under
            // fixed keys, so they must be stored there beforehand.
            String[] all_workitems = (String[]) context.getExecutionData("all_workitems");
            // If no workitems found, may be workitem is not loaded yet or
            // There are no workitems for supervisor task. In either case
            // return null
            if (all_workitems == null || all_workitems.length == 0) {
                return null;
            }

            DataExtractor evaluator = (DataExtractor) context.getExecutionData("workitem_evaluator");
            if (data.isExpressionType()) {
                String wId = ExpressionEvaluator.evaluate(all_workitems, data.getExpression(), evaluator);
                // An expression that matches no workitem yields null instead of an error.
                return wId != null ? evaluator.getValue(wId, data.getAttributeName()) : null;
            } else if (data.isIndexType()) {
                if (data.isLastIndex()) {
                    // LAST reads the final element; the empty case was already rejected above.
                    return evaluator.getValue(all_workitems[all_workitems.length - 1], data.getAttributeName());
                } else if (data.isAllIndex()) {
                    List<Object> wiValuesList = new ArrayList<>();
                    for (String wId: all_workitems) {
                        wiValuesList.add(evaluator.getValue(wId, data.getAttributeName()));
                    }
                    // ALL returns one value per workitem, in the array's order.
                    return wiValuesList;
                } else {
                    // if value is out of bounds return last workitem id.
                    int nIndex = data.getIndex() >= all_workitems.length - 1 ? all_workitems.length - 1 : data.getIndex();
                    return evaluator.getValue(all_workitems[nIndex], data.getAttributeName());
                }
            }
        } catch (DfException dfe) {
            // DfException is rethrown as is so callers keep the Documentum error; every other
            // exception is wrapped.
            throw dfe;
        } catch (Exception e) {
            throw new RuntimeException("Error occured while getting Workitem data value", e);
        }
        // Reached only when the node is neither expression nor index type.
        throw new RuntimeException("WorkItemNode is of invalid type for: " + data.getAttributeName());
    }

    /**
     * Reads the value(s) addressed by the xpath expression from the document of the given element.
     *
     * @param obj the SDT element.
     * @param attrExpr the xpath expression.
     * @return a single value, or a list for multi valued expressions.
     * @throws DfException the Documentum exception.
     */
    public static Object getAttrValue(Element obj, String attrExpr) throws DfException {
        try {
            XPathExpression expr = new XPathExpression(attrExpr);
            Object value = null;

            if (expr.isMultiValued()) {
                // The XPath runs against the element's whole owner document, not just the subtree
                // under the element.
                Object[] nodeValues = XPathUtils.getValuesAsObj(obj.getOwnerDocument(), expr);
                // A single null result means nothing was found and becomes an empty list, so
                // callers never get a list holding one null.
                if (nodeValues != null && nodeValues.length == 1 && nodeValues[0] == null) {
                    value = new ArrayList<>();
                } else {
                    // Arrays.asList gives a fixed-size list backed by the array; adding to it
                    // fails.
                    value = Arrays.asList(nodeValues);
                }
            } else {
                value = XPathUtils.getValueAsObj(obj.getOwnerDocument(), expr);
            }
            return value;
        } catch (XPathExpressionException e) {
            throw new DfException("Error in retrieving value of SDT attr {0}", new String[] {
                attrExpr
            }, e);
        } catch (ParserConfigurationException e) {
            throw new DfException("Error in retrieving value of SDT attr {0}", new String[] {
                attrExpr
            }, e);
        }
    }

    /**
     * Sets the value to retrieved Persistent Objects (or) Primitive Variables.
     *
     * @param processdata the ProcessData Node.
     * @param context the Documentum runtime context.
     * @param value the value to be set.
     * @param attachmentType the Attachment type.
     * @throws DfException the Documentum exception.
     */
    public static void setProcessDataValue(ProcessDataNode processdata, ExecutionContext context, Object value, int attachmentType) throws DfException {
        // Null and empty lists are ignored silently, so a mapping can never clear a target to
        // empty through this method.
        if (value == null) {
            return;
        } else if (value instanceof List<?> && ((List<?>) value).size() == 0) {
            return;
        }
        if (processdata.isPersistentObjectType()) {
            PackageUtils.setPersistentNodeValue(processdata.getPersistentObjectNode(), context, value, attachmentType);
        } else if (processdata.isPrimitiveVariableType()) {
            setPrimitiveVariableValue(processdata, context, value);
        } else if (processdata.isVariableOfTypeSDT()) {
            setSDTVariableValue(processdata, context, value);
        } else if (processdata.isRuntimeSubstitutionType()) {
            setRuntimeSubstValue(processdata.getParamSubstToken(), context, value);
        } else {
            throw new RuntimeException("Invalid process data node" + processdata.toString());
        }
    }

    /**
     * Sets the value to runtime token substitutions.
     *
     * @param paramSubstToken the Token.
     * @param context the Runtime context.
     * @param value the value to be set.
     * @throws DfException the Documentum exception.
     */
    private static void setRuntimeSubstValue(String paramSubstToken, ExecutionContext context, Object value) throws DfException {
        context.setExecutionData(paramSubstToken, value);
    }

    /**
     * Sets the value to retrieved Persistent Objects (or) Primitive Variables.
     *
     * @param processdata the ProcessData Node.
     * @param context the Documentum runtime context.
     * @param value the value to be set.
     * @throws DfException the Documentum exception.
     */
    public static void setProcessDataValue(ProcessDataNode processdata, ExecutionContext context, Object value) throws DfException {
        // Uses attachment type 3 as the default for callers that pass none.
        setProcessDataValue(processdata, context, value, 3);
    }

    /**
     * Sets the Structured datatype variable value.
     *
     * @param node the ProcessData node.
     * @param context the runtime context.
     * @param value the value to be set.
     * @throws DfException the Documentum exception.
     */
    private static void setSDTVariableValue(ProcessDataNode node, ExecutionContext context, Object value) throws DfException {
        String varName = node.getVariableName();
        String typeName = node.getVariableSdtName();
        String attrExpr = node.getVariableAttrExpr();
        String xpathExpr = "/" + typeName + "/" + attrExpr;
        // The updated root is stored back, which matters when the variable had no document and a
        // new one was created.
        Element sdtRootElement = updateElementValue(context.getStructuredDataTypeVariableValue(varName), xpathExpr, value);
        context.setStructuredDataTypeVariableValue(varName, sdtRootElement);
    }

    /**
     * Sets the input value to the xml file based on its xpath expression.
     *
     * @param rootElement the root element of the xml file.
     * @param xpathExpr the xpath expression.
     * @param value the value to be set.
     * @return the modified element object.
     * @throws DfException the Documentum exception.
     */
    public static Element updateElementValue(Element rootElement, String xpathExpr, Object value) throws DfException {
        try {
            // A null root starts a fresh document, so the first write to an unset SDT variable
            // builds its structure.
            Document doc = (rootElement != null) ? rootElement.getOwnerDocument() : XMLUtils.newDocument();
            setXPathValue(doc, new XPathExpression(xpathExpr), value);
            // Returns the document's root, which may differ from the element that was passed in.
            return doc.getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new DfException(e);
        }
    }

    /**
     * Sets the attribute values of the xpath expression.
     *
     * @param doc the XML document object.
     * @param expression the xpath expression object.
     * @param value the value to be set.
     */
    private static void setXPathValue(Document doc, XPathExpression expression, Object value) {
        if (value instanceof List<?>) {
            // Lists and arrays both go to the multi-value setter; any other value, including null,
            // uses the single-value setter.
            XPathUtils.setValues(doc, expression.getXPathNodeDetails(), ((List) value).toArray());
        } else if (value instanceof Object[]) {
            Object[] values = (Object[]) value;
            XPathUtils.setValues(doc, expression.getXPathNodeDetails(), values);
        } else {
            XPathUtils.setValue(doc, expression.getXPathNodeDetails(), value);
        }
    }

    /**
     * Sets the variable value to the runtime context.
     *
     * @param node the ProcessData node.
     * @param context the runtime context.
     * @param value the value to be set.
     * @throws DfException the Documentum exception..
     */
    private static void setPrimitiveVariableValue(ProcessDataNode node, ExecutionContext context, Object value) throws DfException {
        context.setPrimitiveObjectValue(node.getVariableName(), value);
    }

    /**
     * Gets a list of linked folder paths for the file.
     *
     * @param sysObject the DFCSysObject object.
     * @return the list of folder paths.
     * @throws DfException the Documentum exception.
     */
    public static List<String> getAllFolderPaths(IDfSysObject sysObject) throws DfException {
        List<String> folderList = new ArrayList<>();

        // The count is read on each pass; every folder link gives one path, and only the first
        // path of each folder is taken.
        for (int i = 0; i < sysObject.getFolderIdCount(); ++i) {
            IDfFolder folder = PackageUtils.getDestinationFolder(sysObject, i);
            folderList.add(folder.getFolderPath(0));
        }
        return folderList;
    }

    /**
     * execute dql
     *
     * @param session
     * @param dql
     * @param mode
     * @return
     * @throws DfException
     */
    public static IDfCollection executeQuery(IDfSession session, String dql, int mode) throws DfException {
        try {
            IDfQuery query = new DfQuery();
            query.setDQL(dql);
            // The caller owns the returned collection and must close it.
            return query.execute(session, mode);
        } catch (DfException e) {
            // The DQL text and mode are put in the message so a failing query can be found from
            // the log.
            throw new DfException("Error occurred while executing query: " + dql + " for query type: " + mode, e);
        }
    }

    /**
     * The value of an application parameter: the model of the artifact of that name, category
     * APP_PARAMETER_CATEGORY, installed in the application's namespace.
     */
    public static Object getAppParameterValue(IDfSession session, String namespace, String name) throws DfException {
        Object value = RuntimeArtifactLocator.getDataModel(session, namespace, APP_PARAMETER_CATEGORY, name);
        if (value == null) {
            throw new DfException("No application parameter " + name + " in namespace " + namespace);
        }
        return value;
    }

    public static final String APP_PARAMETER_CATEGORY = "com.emc.ide.artifact.appparameter";

    /**
     * validate id
     *
     * @param session
     * @param id
     * @return boolean value
     * @throws DfException
     */
    public static boolean isIdValid(IDfSession session, String id) throws DfException {
        // The text is turned into an id first; values that are not object ids return false without
        // a server round trip.
        IDfId docId = new DfId(id);
        // No need to query the server if it's not an object id
        if (!docId.isObjectId()) {
            return false;
        }
        if (session.getObject(docId) == null) {
            return false;
        }
        return true;
    }

    /**
     * check if type valid
     *
     * @param session
     * @param type
     * @return boolean value
     * @throws DfException
     */
    public static boolean isValidType(IDfSession session, String type) throws DfException {
        IDfType idfType = session.getType(type);
        if (idfType == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * return foreign key name
     *
     * @param session
     * @param parentType
     * @param childType
     * @return
     * @throws DfException
     */
    public static String getForeignKeyName(IDfSession session, String parentType, String childType) throws DfException {
        StringBuilder sb = new StringBuilder();
        sb.append("select relation_name from dm_foreign_key where parent_type='");
        // Single quotes are doubled so type names cannot end the quoted literal early.
        sb.append(escapeDqlLiteral(parentType)).append("' ");
        sb.append("and child_type='").append(escapeDqlLiteral(childType)).append("' ");

        IDfCollection qColl = null;
        try {
            qColl = executeQuery(session, sb.toString(), IDfQuery.DF_EXECREAD_QUERY);
            // Only the first matching row is read; with several foreign keys the pick depends on
            // the server's row order.
            if (qColl.next()) {
                return qColl.getTypedObject().getString("relation_name");
            } else {
                return null;
            }
        } finally {
            // The collection is closed even when reading fails, releasing the server-side cursor.
            if (qColl != null) {
                qColl.close();
            }
        }
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted DQL literal.
     */
    private static String escapeDqlLiteral(String value) {
        // Doubles each quote, e.g. a'b becomes a''b; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     *
     * @param aspectName
     * @param aspects
     * @return
     * @throws DfException
     */
    public static boolean containsAspect(String aspectName, IDfAspects aspects) throws DfException {
        IDfList aspectsList = aspects.getAspects();
        for (int i = 0; i < aspectsList.getCount(); i++) {
            // Names are compared exactly and with case.
            if (aspectsList.getString(i).equals(aspectName)) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param aspectName
     * @param obj
     * @throws DfException
     */
    public static void addAspect(String aspectName, IDfSysObject obj) throws DfException {
        // The cast assumes the sysobject also implements IDfAspects; if not, it throws
        // ClassCastException.
        IDfAspects aspects = (IDfAspects) obj;
        if (!containsAspect(aspectName, aspects)) {
            // The check keeps an aspect that is already attached from being attached again.
            aspects.attachAspect(aspectName, null);
        }
    }
}
