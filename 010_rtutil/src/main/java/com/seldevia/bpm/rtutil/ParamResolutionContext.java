package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the session, the workitem, workflow and task identifiers and the
 * parameter map used while resolving parameter tags, and caches the
 * objects looked up from them.
 */
public class ParamResolutionContext implements IParamResolutionContext
{
/**
 * A session used to look up various persistent objects referenced
 * by this context.
 */
protected IDfSession m_session = null;

/**
 * Date format used to render a string representation of
 * an instance of IDfTime interface.
 */
private String m_dateFormat = "MM/dd/yyyy hh:mm:ss";

/**
 * Map that holds parameters that get passed in.
 */
private Map m_paramMap = null;

/**
 * Workitem identifier.
 */
private String m_workitemId = null;

/**
 * Workflow identifier.
 */
private String m_workflowId = null;

/**
 * Task number.
 */
private String m_taskNumber = null;

/**
 * Cached workitem object.
 */
private IDfWorkitem m_workitem = null;

/**
 * Cached workflow object.
 */
private IDfWorkflow m_workflow = null;

/**
 * Cached seq_no for current workitem.
 */
private int m_actSeqno = -1;

/**
 * Cached index for this workitem in workflow repeating attributes.
 */
private int m_actIndex = -1;

/**
 * Collection of packages associated with current workitem.
 */
private IDfCollection m_packages = null;

/**
 * Accepts a session. Uses this session to retrieve various persistent
 * objects from the repository.
 * @param session A session used to look up various persistent objects referenced
 * by this context.
 */
public ParamResolutionContext(IDfSession session)
{
    m_session = session;
}

/**
 * Accepts a session. Uses this session to retrieve various persistent
 * objects from the repository.
 * @param session A session used to look up various persistent objects referenced
 * by this context.
 * @param workitemId Workitem Id.
 * @param workflowId Workflow Id.
 * @param taskNumber Sequence number in workflow.
 */
public ParamResolutionContext
    (
        IDfSession      session,
        String          workitemId,
        String          workflowId,
        String          taskNumber
    )
{
    // This constructor sets no cached objects; they are looked up lazily on first use and then
    // kept until the workitem changes.
    m_session = session;
    m_workitemId = workitemId;
    m_workflowId = workflowId;
    m_taskNumber = taskNumber;
}

/**
 * Set m_workitemId to workitemId.
 *
 * @param workitemId workitem identifier for which the tag name is being
 *                   processed.
 */
public void setWorkitemId(String workitemId)
{
    // A null or blank id, or the id already held, is ignored so the cached workitem survives
    // repeated calls with the same value.
    if (!ParamResolutionUtil.isNull(workitemId) &&
        !workitemId.equals(m_workitemId))
    {
        m_workitemId = workitemId;

        // Since the workitem changed, the previously cached workitem is not
        // valid anymore. Next time we need it, we will have to retrieve it.
        m_workitem = null;
        m_workflowId = null;
        m_workflow = null;
        m_actSeqno = -1;
        m_actIndex = -1;
    }
}

/**
 * Sets the map that holds parameters that get passed in. The contents of this map will
 * be resolved by value.
 *
 * @param paramMap parameter map.
 */
public void setParamMap(Map paramMap)
{
    m_paramMap = paramMap;
}

/**
 * Adds the given name/value pair to the parameter map.
 *
 * @param name parameter name.
 * @param value parameter value.
 */
public void addParamValuePair(String name, String value)
{
    if (m_paramMap == null)
    {
        // The map is created on first add, so a context built without setParamMap still accepts
        // pairs.
        m_paramMap = new HashMap();
    }
    m_paramMap.put(name, value);
}

/**
 * Gets the value associated with the given parameter name.
 *
 * @param name parameter name.
 * @return the value or null if not found
 */
public String getParamValue(String name)
{
    if (m_paramMap == null)
    {
        return null;
    }
    else
    {
        // The cast assumes every value in a map passed to setParamMap is a String; any other value
        // type fails here with ClassCastException.
        return (String)m_paramMap.get(name);
    }
}

/**
 * Accessor for the date format property. Used to render a string
 * representation of an instance of IDfTime interface.
 *
 * @return Date format used to render a string representation
 *     of an instance of IDfTime interface.
 */
public String getDateFormat()
{
    return m_dateFormat;
}

/**
 * Mutator for the date format property. Used to render a string
 * representation of an instance of IDfTime interface.
 *
 * @param dateFormat  Date format used to render a string representation
 *     of an instance of IDfTime interface.
 */
public void setDateFormat(String dateFormat)
{
    m_dateFormat = dateFormat;
}

/**
 * Gets the workitem for which the tag name is being processed. The workitem is
 * retrieved if necessary but cached.
 *
 * @return workitem workitem for which the tag name is being
 *     processed.
 */
public IDfWorkitem getWorkitem()
{
    // Only a successful lookup is cached; after a failed lookup m_workitem stays null and every
    // later call queries the session again.
    if (m_workitem != null)
    {
        return m_workitem;
    }

    // Try to retrieve workitem object from workitemId
    String workitemId = getWorkitemId();

    if (ParamResolutionUtil.isNull(workitemId)) {
        return null;
}

    if ( m_session == null) {
        return null;
    }

    // A DfException is swallowed, so callers see null both for a missing id and for a failed
    // fetch.
    try
    {
        // Retrieve the workitem object
        m_workitem = (IDfWorkitem) m_session.getObject(
            DfcUtil.getId(workitemId));
    }
    catch (DfException de)
    {
    }

    return m_workitem;
}

/**
 * Gets the workflow for which the tag name is being processed. The actual
 * workflow object is retrieved if necessary and cached. It returns null if
 * there is no associated workflow found.
 *
 * @return workflow workflow that is associated with the tag lookup.
 */
public IDfWorkflow getWorkflow()
{
    // Like the workitem, a cached workflow is cleared by setWorkitemId when the workitem changes.
    if (m_workflow != null)
    {
        return m_workflow;
    }

    // Try to retrieve workflow object from workflowId
    String workflowId = getWorkflowId();

    if (ParamResolutionUtil.isNull(workflowId)) {
        return null;
}

    if ( m_session == null) {
        return null;
    }

    // A lookup failure is swallowed and leaves m_workflow null, so the next call retries.
    try
    {
        // Retrieve the workflow object
        m_workflow = (IDfWorkflow) m_session.getObject(
            DfcUtil.getId(workflowId));
    }
    catch (DfException de)
    {
    }

    return m_workflow;
}

/**
 * Gets the act_index for which the tag name is being processed.
 *
 * @return actIndex workitem index in workflow for which the tag name is being
 *     processed. It returns -1 if not found.
 */
public int getActIndex()
{
    // An index of 0 is a valid cached value, which is why the test is >= 0 rather than > 0.
    if (m_actIndex >= 0)
    {
        return m_actIndex;
    }

    // get act_seqno
    int actSeqno = getActSeqno();

    // Without a sequence number there is nothing to search for, so -1 is returned uncached and the
    // search is retried next call.
    if (actSeqno < 0)
    {
        return m_actIndex;
    }

    // get workflow object
    IDfWorkflow workflow = getWorkflow();

    if (workflow != null)
    {
        // findInt returns the position of actSeqno in the repeating r_act_seqno values; that
        // position is cached even if it is negative.
        try
        {
            // get the act index from act seqno
            m_actIndex = workflow.findInt("r_act_seqno", actSeqno);
        }
        catch (DfException e)
        {
        }
    }

    return m_actIndex;
}

/**
 * Gets the act_seqno for which the tag name is being processed.
 *
 * @return actSeqno seq no of activity for which the tag name is being
 *     processed. It returns -1 if not found.
 */
public int getActSeqno()
{
    if (m_actSeqno >= 0)
    {
        return m_actSeqno;
    }

    // check taskNumber
    if (!ParamResolutionUtil.isNull(m_taskNumber))
    {
        // Since we got the task number in as a parameter, parse the integer
        // value from string to int
        try
        {
            // An explicit task number wins over the workitem's own seq_no; a value such as "abc"
            // is ignored and the workitem is consulted instead.
            m_actSeqno = Integer.parseInt(m_taskNumber);
        }
        catch (NumberFormatException e)
        {
        }
    }

    // check the current workitem
    if (m_actSeqno < 0)
    {
        IDfWorkitem workitem = getWorkitem();
        if (workitem != null)
        {
            try {
                // Only reached when the task number was missing or unparsable.
                m_actSeqno = workitem.getActSeqno();
            } catch (DfException e) {
            }
        }
    }

    return m_actSeqno;
}

/**
 * Get the workitem identifier.
 *
 * @return the workitem identifier.
 */
private String getWorkitemId()
{
    // 74 is the type part expected for workitem ids
    if (ParamResolutionUtil.isValidId(m_workitemId, 74))
    {
        // A valid id is one that is not blank, not all zeros, and whose type part is 74.
        return m_workitemId;
    }

    // Invalid workitem ID

    // Set the workitem id to null
    m_workitemId = null;

    // Clearing the field means an id of the wrong type is not checked again but is permanently
    // dropped.
    return m_workitemId;
}

/**
 * Get the workflow identifier.
 *
 * @return the workflow identifier.
 */
private String getWorkflowId()
{
    // 77 is the type part expected for workflow ids
    if (ParamResolutionUtil.isValidId(m_workflowId, 77))
    {
        // A wrong or missing workflow id is replaced by the workflow id of the current workitem
        // when one can be fetched.
        return m_workflowId;
    }

    // Invalid workflow ID

    // Set the workflow id to null
    m_workflowId = null;

    // Get workflow id from current workitem
    IDfWorkitem workitem = getWorkitem();
    if (workitem != null)
    {
        try
        {
            // Stored without a type check, so a later call validates it against 77 again.
            m_workflowId = workitem.getWorkflowId().toString();
        }
        catch (DfException e)
        {
        }
    }

    return m_workflowId;
}

/**
 * Resolves the given alias name in the context of the current workflow.
 *
 * @param attributeName alias name.
 * @return alias attribute.
 * @throws DfException upon internal error.
 */
public String resolveAlias(String attributeName)
   throws DfException
{
    // Without a session no alias can be resolved, and null is returned rather than throwing.
    if ( m_session == null) {
        return null;
    }

    // Resolve the attribute using API call
    String value = m_session.resolveAlias(
        DfcUtil.getId( getWorkflowId()), attributeName);

    // Force the last status message in the session to be wiped out.
    m_session.getMessage(2);

    // The message read above is discarded; only the side effect of clearing the session's last
    // status matters.
    return value;
}

/**
 * Gets the sysobject given an ObjectId.
 *
 * @param objectId ObjectId
 * @return sysobject IDfSysObject instance.
 */
public IDfSysObject getSysObject(String objectId)
{
    // A blank id or a missing session yields null without any repository call.
    if (ParamResolutionUtil.isNull(objectId) || m_session == null)
    {
        return null;
    }

    IDfSysObject sysobj = null;;
    IDfId objId = DfcUtil.getId(objectId);
    if (objId != null)
    {
        try
        {
            // Any DfException, including a cast-compatible but missing object, results in null.
            sysobj = (IDfSysObject) m_session.getObject(objId);
        }
        catch (DfException e)
        {
        }
    }

    return sysobj;
}


/**
 * Gets the packages of the current workitem.
 *
 * @return packages collection of packages associated with current
 *      workitem for which the tag name is being processed.
 * @exception DfException When there is an error in retrieving the packages.
 */
public IDfCollection getPackages() throws DfException
{
    // m_packages is never assigned in this class, so this cached branch is not taken and each call
    // runs a fresh query.
    if (m_packages != null)
    {
        return m_packages;
    }

    // return if no session
    if (m_session == null)
    {
        return null;
    }

    // restrict the package flag where the repository supports it
    String packageFlagClause = "";
    // r_package_flag values 1 and 3 restrict the result set only when dm_activity defines that
    // attribute.
    if (isPackageFlagSupported(m_session))
    {
        packageFlagClause = " and r_package_flag in (1, 3)";
    }

    // now construct the packages query
    String dqlText = "select r_object_id, r_component_id, r_component_name, r_component_chron_id, r_note_id, r_note_writer, r_note_flag from dmi_package where r_workflow_id = '"
        + getWorkflowId() + "' and r_act_seqno = " + Integer.toString(getActSeqno()) + packageFlagClause;

    // execute the query
    IDfQuery dqlQuery = DfcUtil.getQuery();
    // The workflow id and seq_no come from getWorkflowId and getActSeqno; with no workflow the
    // text holds "null" and a seq_no of -1 matches no row.
    dqlQuery.setDQL(dqlText);

    // get the collection of packages
    return dqlQuery.execute(m_session, IDfQuery.DF_READ_QUERY);
}

/**
 * Checks whether the dm_activity type has the r_package_flag attribute.
 *
 * @param session session
 * @return true if the attribute is present, false otherwise
 * @exception DfException when there is an error in retrieving
 * the type.
 */
public static boolean isPackageFlagSupported(IDfSession session)
throws DfException
{
    // findTypeAttrIndex returns a negative value when the attribute is absent, which maps to false
    // here.
    return session.getType("dm_activity").findTypeAttrIndex("r_package_flag") >= 0;
}


    /**
     * Get Address Attribute of the User or Group.
     *
     * @param username name of the user or group.
     * @return the Address Attribute of the User or Group
     * @throws DfException upon internal error.
     */
public String getUserOrGroupAddress(String username)
    throws DfException
{
    // Throws NullPointerException when the context was built without a session, unlike the other
    // lookups which return null.
    IDfUser user = m_session.getUser(username);
    if (user == null)
    {
        // An unknown name yields an empty string rather than null.
        return "";
    }
    else if (user.isGroup())
    {
        // A group is re-fetched through getGroup because the address lives on the group object,
        // not the user object.
        IDfGroup group = m_session.getGroup(username);
        if (group == null)
        {
            return "";
        }
        return group.getGroupAddress();
    }
    else
    {
        return user.getUserAddress();
    }
}

}
