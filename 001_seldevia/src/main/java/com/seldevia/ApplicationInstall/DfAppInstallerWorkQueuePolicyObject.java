/*
 * Creates or updates a dmc_workqueue_policy object from an exported policy node, matching existing
 * policies by policy_name. verifyObject looks the policy up and records its id and whether it is
 * new; install then either creates it or, unless the upgrade option is IGNORE, reloads and
 * rewrites it. insertObjectData copies the node's priority and threshold settings, sets the owner
 * only for new policies, and installs a priority module through the shared engine when the type
 * supports it.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_Module;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueuePolicy;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

public class DfAppInstallerWorkQueuePolicyObject extends DfAppInstallerObject {
    private String m_name = null;
    private DpsExportNode_WorkQueuePolicy m_workQueuePolicyNode = null;
    private String m_type = null;
    private IDfPersistentObject m_workQueuePolicy = null;

    public static final String DMC_WORKQUEUE_POLICY  = "dmc_workqueue_policy";

    private static final String POLICY_NAME = "policy_name";
    private static final String POLICY_TYPE = "policy_type";
    private static final String INITIAL_PRIORITY = "initial_priority";
    private static final String INCREMENT_PRIORITY = "increment_priority";
    private static final String MAX_THRESHOLD = "max_threshold";
    private static final String MAX_PRIORITY = "max_priority";
    private static final String PERCENT_QUALITY_CHECK = "percent_quality_check";
    private static final String OWNER_NAME = "owner_name";
    private static final String INCREMENT_PRIORITY_MODE = "increment_priority_mode";
    private static final String INCREMENT_PRIORITY_METHOD = "increment_priority_method";


    public DfAppInstallerWorkQueuePolicyObject(String name,
                                               DpsExportNode_WorkQueuePolicy workQueuePolicy,
                                               IDfSession session,
                                               IDfApplication docApp) throws DfException {
        m_name = name;
        m_dfApp = docApp;
        m_context = session;

        m_workQueuePolicyNode = workQueuePolicy;

        m_type = DMC_WORKQUEUE_POLICY;
        m_object_new = false;
    }

    /**
     * Returns null on every path; only m_workQueuePolicy, m_actualObjID and m_object_new are set,
     * and with a null name nothing changes.
     */
    public IDfAppRef verifyObject() throws DfException {
        StringBuffer tmpQuery = null;
        IDfPersistentObject collection = null;
        IDfAppRef docRef = null;
        if (m_name != null) {
            tmpQuery = new StringBuffer(512);
            tmpQuery.append(DMC_WORKQUEUE_POLICY);
            tmpQuery.append(" where ");
            tmpQuery.append(POLICY_NAME);
            tmpQuery.append(" = '");
            tmpQuery.append(DfUtil.escapeQuotedString(m_name));
            tmpQuery.append("'");

            collection = m_context.getObjectByQualification(tmpQuery.toString());

            if (collection != null) {
                m_workQueuePolicy = collection;
                m_actualObjID = m_workQueuePolicy.getObjectId();
                m_object_new = false;
            } else {
                m_object_new = true;
                docRef = null;
            }
        }
        return docRef;
    }

    public void install(IDfAppRef docRef) throws DfException,
                                                 DfApplicationStateException,
                                                 DfDocAppException {
        // install acts only when m_verification is 0; verifyObject here never changes it, so that
        // depends on its earlier value.
        if (m_verification == 0) {
            if (isObjectNew()) {
                createNewObject();
                //no need to cancel checkout
                m_workQueuePolicy.save();

                // Only the creation path sets -4; an update leaves m_verification at 0.
                m_verification = -4;
            } else {
                if (m_workQueuePolicyNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
                {
                    // The stored policy is reloaded by id before rewriting, so the data is written
                    // onto the current repository object and saved without a checkout.
                    m_workQueuePolicy = m_context.getObject(m_actualObjID);
                    insertObjectData();
                    m_workQueuePolicy.save();
                }
            }
        }
    }

    public void createNewObject() throws DfException, DfDocAppException {
        m_workQueuePolicy = m_context.newObject(m_type);
        m_actualObjID = m_workQueuePolicy.getObjectId() ;
        this.insertObjectData();
    }

    /**
     * Priority, threshold and quality-check values are overwritten on every call, while name and
     * owner are written only for new policies.
     */
    public void insertObjectData() throws DfException, DfDocAppException {
        IDfId ownerId;

        //if the object is new, we need to set the object name
        if (isObjectNew()) {
            m_workQueuePolicy.setString(POLICY_NAME, m_name);

            //set the owner
            String ownerName = m_workQueuePolicyNode.getOwnerName();
            // The owner is resolved as a user first, then as a group; if neither exists the
            // session's login user becomes the owner.
            ownerId = m_context.getIdByQualification(
                "dm_user where user_name='" +
                DfAppUtils.insertEscapeChar(ownerName, '\'') + "'");
            if (ownerId == null || ownerId.isNull()) {
                ownerId = m_context.getIdByQualification(
                    "dm_group where group_name='" +
                    DfAppUtils.insertEscapeChar(ownerName, '\'') + "'");
            }

            if (ownerId == null || ownerId.isNull()) {
                m_workQueuePolicy.setString(OWNER_NAME, m_context.getLoginUserName());
            } else {
                m_workQueuePolicy.setString(OWNER_NAME, ownerName);
            }
        }

        //insert the rest of the data
        m_workQueuePolicy.setInt(POLICY_TYPE, m_workQueuePolicyNode.getPolicyType());
        m_workQueuePolicy.setInt(INITIAL_PRIORITY, m_workQueuePolicyNode.getInitialPriority());
        m_workQueuePolicy.setInt(INCREMENT_PRIORITY, m_workQueuePolicyNode.getIncrementPriority());

        m_workQueuePolicy.setInt(MAX_THRESHOLD, m_workQueuePolicyNode.getMaxThreshold());
        m_workQueuePolicy.setInt(MAX_PRIORITY, m_workQueuePolicyNode.getMaxPriority());
        m_workQueuePolicy.setInt(PERCENT_QUALITY_CHECK, m_workQueuePolicyNode.getPercentQualityCheck());

        // Types without the increment_priority_method attribute skip both the priority mode and
        // the module.
        if (m_workQueuePolicy.hasAttr("increment_priority_method"))
        {
            m_workQueuePolicy.setInt(INCREMENT_PRIORITY_MODE, m_workQueuePolicyNode.getPriorityMode());
            DpsExportNode_Module m = m_workQueuePolicyNode.getPriorityModule();
            if (m != null)
            {
                // The engine creates the module; its returned id is discarded and only the
                // module's object name is stored as the method.
                theEngine.createObjectUsingNode(m);
                m_workQueuePolicy.setString(INCREMENT_PRIORITY_METHOD, m.getObjectName());
            }
        }
    }
}
