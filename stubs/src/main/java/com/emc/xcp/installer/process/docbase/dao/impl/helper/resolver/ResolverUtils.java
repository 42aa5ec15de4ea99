// Stands in for the outside xCP model and runtime library (com.emc): converts performer resolutions into the performer strings stored on repository activities.
package com.emc.xcp.installer.process.docbase.dao.impl.helper.resolver;

import com.emc.xcp.expressions.runtime.ExpressionEngineFactory;
import com.emc.xcp.installer.process.docbase.dao.impl.helper.performer.Condition;
import com.emc.xcp.model.common.ConditionStatement;
import com.emc.xcp.model.common.DataResolutionConfig;
import com.emc.xcp.model.processmodel.activity.Performer;
import com.emc.xcp.model.processmodel.activity.SendNotificationAction;
import com.emc.xcp.model.processmodel.common.AliasSetResolutionConfig;
import com.emc.xcp.model.processmodel.common.DQLResolutionConfig;
import com.emc.xcp.model.processmodel.common.ExternalReferenceResolutionConfig;
import com.emc.xcp.model.processmodel.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.emc.xcp.model.processmodel.common.ProcessDataResolutionConfig;
import com.emc.xcp.model.processmodel.process.ProcessData;
import com.emc.xcp.process.expression.Variable;
import com.emc.xcp.runtime.expression.ExpressionConvertor;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns performer resolutions into the strings a repository activity stores as performer names:
 * "%set.alias" (or "%alias") for an alias, "$path$" for process data, the query for a DQL
 * resolution, the user or group name for an external reference, the activity name for the
 * performer chosen in a previous activity.
 */
public class ResolverUtils {

    public static String getStorageStringForDataResolution(IDfSession session, ProcessData processData, DataResolutionConfig config)
            throws DfException {
        if (config instanceof AliasSetResolutionConfig) {
            return getAliasStringForStorage(session, (AliasSetResolutionConfig) config);
        } else if (config instanceof ExternalReferenceResolutionConfig) {
            return getPerformerName(session, ((ExternalReferenceResolutionConfig) config).getReference());
        } else if (config instanceof DQLResolutionConfig) {
            return ((DQLResolutionConfig) config).getQuery();
        } else if (config instanceof ProcessDataResolutionConfig) {
            return "$" + new Variable.Builder().setDataLeafNode(((ProcessDataResolutionConfig) config).getDataLeafNode()).build() + "$";
        } else if (config instanceof PreviousActivityPerfomerChosenResolutionConfig
                && ((PreviousActivityPerfomerChosenResolutionConfig) config).getActivity() != null) {
            return ((PreviousActivityPerfomerChosenResolutionConfig) config).getActivity().getName();
        }
        throw new DfException("Unsupported performer resolution: " + config);
    }

    public static String getAliasStringForStorage(IDfSession session, AliasSetResolutionConfig config) {
        String set = config.getAliasSetName();
        return "%" + (set == null || set.length() == 0 ? "" : set + ".") + config.getAliasName();
    }

    /** The name of the user or group: the reference itself, or the name of the object it is the id of. */
    public static String getPerformerName(IDfSession session, String reference) throws DfException {
        if (!DfId.isObjectId(reference)) {
            return reference;
        }
        IDfPersistentObject principal = session.getObject(new DfId(reference));
        return principal.hasAttr("group_name") ? principal.getString("group_name") : principal.getString("user_name");
    }

    /** The storage strings of the notified performers, joined by commas. */
    public static String getNotifiersAsString(IDfSession session, ProcessData processData, SendNotificationAction action)
            throws DfException {
        StringBuilder notifiers = new StringBuilder();
        for (Performer performer : action.getNotifiers()) {
            if (notifiers.length() > 0) {
                notifiers.append(',');
            }
            notifiers.append(getStorageStringForDataResolution(session, processData, performer.getDataResolutionConfig()));
        }
        return notifiers.toString();
    }

    /**
     * The performers the condition returns. With data (root node name to nested values), they are
     * returned only when the condition holds on it; without, the condition is not evaluated.
     */
    public static List<Condition.User> getConditionalUsers(IDfSession session, ProcessData processData, Map<String, Object> data,
            ConditionStatement condition) throws DfException {
        List<Condition.User> users = new ArrayList<>();
        if (data != null && condition.getConditionExpression() != null) {
            String expression = ExpressionConvertor.toRuntimeExpression(condition.getConditionExpression().getExprStr(), data.keySet());
            if (!Boolean.TRUE.equals(ExpressionEngineFactory.getExpressionEngine(session).evaluate(expression, data))) {
                return users;
            }
        }
        for (DataResolutionConfig value : condition.getReturnValues()) {
            users.add(new Condition.User(getStorageStringForDataResolution(session, processData, value)));
        }
        return users;
    }
}
