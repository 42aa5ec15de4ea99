/*
 * Looks up a workitem by object id through the session given at construction and returns one named
 * attribute of it, as a DataExtractor over string node ids. Each getValue call fetches the
 * workitem anew, so the session must stay usable while the extractor is.
 */
package com.seldevia.bps.utils;

import com.seldevia.bps.mapper.expression.DataExtractor;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;

/**
 * Default data extractor for workitem node
 */
public class WorkitemDataExtractor implements DataExtractor<String> {

    private IDfSession session;

    public WorkitemDataExtractor(IDfSession session) {
        this.session = session;
    }

    /**
     * Names match exactly and case-sensitively; an unlisted name yields null, the same as an
     * attribute with no value.
     */
    public Object getValue(String nodeId, String attributeName) throws DfException {
        // The cast throws ClassCastException if the id resolves to an object that is not a
        // workitem.
        IDfWorkitem workitem = (IDfWorkitem) session.getObject(new DfId(nodeId));

        if (attributeName.equals("id")) {
            return workitem.getObjectId().toString();
        } else if (attributeName.equals("act_id")) {
            return workitem.getActDefId().toString();
        } else if (attributeName.equals("act_name")) {
            return workitem.getActivity().getObjectName();
        } else if (attributeName.equals("seq_number")) {
            return workitem.getActSeqno();
        } else if (attributeName.equals("auto_method_id")) {
            return null;
        } else if (attributeName.equals("performer_name")) {
            return workitem.getPerformerName();
        } else if (attributeName.equals("creation_date")) {
            return workitem.getCreationDate().getDate();
        } else if (attributeName.equals("due_date")) {
            return workitem.getDueDate().getDate();
        } else if (attributeName.equals("priority")) {
            return workitem.getPriority();
        } else if (attributeName.equals("state")) {
            return workitem.getRuntimeState();
        }

        return null;
    }

    /**
     * A user name gives the user's address; a name flagged as a group is fetched again as a group
     * for its group address; a failed lookup gives null.
     */
    private static String getUserOrGroupAddress(IDfSession session, String user) throws DfException {
        IDfUser dfUser = session.getUser(user);
        if (dfUser == null) return null;

        if (dfUser.isGroup()) {
            IDfGroup dfGroup = session.getGroup(user);
            if (dfGroup == null) return null;

            return dfGroup.getGroupAddress();
        } else {
            return dfUser.getUserAddress();
        }
    }

}
