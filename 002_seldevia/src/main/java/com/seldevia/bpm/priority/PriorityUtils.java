/*
 * Looks up repository modules under /System/Modules that implement IWQTaskPriority, returned as a
 * name array, as an id-to-name map, or as a yes/no check for one name, and also builds the
 * priority management module. Each lookup runs its own DQL query or qualification through the
 * caller's session. The class keeps no fields, so its methods share no state and can be called in
 * any order.
 */
package com.seldevia.bpm.priority;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

// Static helpers for finding the IWQTaskPriority modules
// installed under /System/Modules.
public class PriorityUtils
{
    /**
     * Returns the object_name of every matching module, in the order the collection yields the
     * rows. If nothing matches, the array is empty, and duplicate names are kept.
     */
    public static String[] getPriorityModulesNames(IDfSession session)
        throws DfException
    {
        // The folder(..., descend) clause also picks up modules in subfolders of /System/Modules.
        // The interface test uses any because a_interfaces holds several values.
        final String strQuery = "SELECT object_name " +
                                "FROM dmc_module " +
                                " WHERE any a_interfaces = '" +
                                IWQTaskPriority.class.getName() + "' " +
                                " and " +
                                "folder('" +
                                "/System/Modules" +
                                "', descend)";

        final IDfQuery query = new DfQuery();
        query.setDQL(strQuery);

        Vector aVec = new Vector();
        // 4 is the query type passed to execute()
        final IDfCollection iDfC = query.execute(session, IDfQuery.DF_EXECREAD_QUERY);

        // The finally block closes the collection even when next() or getString() throws, so the
        // query resources are released on every path.
        try
        {
            while (iDfC.next())
                aVec.add(iDfC.getString("object_name"));
        }
        finally
        {
            if (iDfC != null)
                iDfC.close();
        }

        return (String[] )aVec.toArray(new String[aVec.size()]);
    }

    /**
     * Keys are r_object_id strings and values are object names. If nothing matches, the map is
     * empty, and if two rows had the same id, the later row's name would replace the earlier one.
     */
    public static Map<String, String> getPriorityModulesMap(IDfSession session)
           throws DfException
    {
        final Map map = new HashMap();
        final String strQuery = "SELECT r_object_id, " +
                                "object_name " +
                                "FROM dmc_module " +
                                " WHERE any a_interfaces = '" +
                                IWQTaskPriority.class.getName() + "' " +
                                " and " +
                                "folder('" +
                                "/System/Modules" +
                                "', descend)";

        final IDfQuery query = new DfQuery();
        query.setDQL(strQuery);

        final IDfCollection iDfC = query.execute(session, IDfQuery.DF_EXECREAD_QUERY);

        try
        {
            while (iDfC.next())
            {
                // Calling getId() on the returned ID object turns it into its string form, which
                // is used as the map key.
                map.put(iDfC.getId("r_object_id").getId(),
                        iDfC.getString("object_name"));
            }
        }
        finally
        {
            if (iDfC != null)
                iDfC.close();
        }

        return map;
    }

    /**
     * Returns true only when a module exists whose name, interface and folder all match. The
     * name's quotes are doubled first, so a name like O'Neil is searched as O''Neil inside the
     * literal.
     */
    public static boolean isPriorityModule(IDfSession session, String aCleartextName)
        throws DfException
    {
        boolean isIt = true;
        // single quotes are doubled so the name stays inside the DQL string literal
        final String escapedName = aCleartextName == null ? null : aCleartextName.replace("'", "''");
        final String priorityClause = "dmc_module where object_name = '" +
                                escapedName + "' and any a_interfaces = '" +
                                IWQTaskPriority.class.getName() + "' " +
                                "and " +
                                "folder('" +
                                "/System/Modules" +
                                "', descend)";

        // Only presence is checked, so any single match is enough and several matching modules
        // give the same result.
        if (session.getObjectByQualification(priorityClause) == null)
            isIt = false;

        return (isIt);
    }

    /**
     * Asks the local client for the module named WQTaskPriorityMgmt in the session's repository. A
     * module that does not implement IWQTaskPriorityMgmt fails the cast with ClassCastException.
     */
    public static IWQTaskPriorityMgmt createPriorityMgmtModule(IDfSession session)
        throws DfException
    {
        IWQTaskPriorityMgmt module = null;
        final IDfClient client = (new DfClientX()).getLocalClient();

        module = (IWQTaskPriorityMgmt )client.newModule(
                                         session.getDocbaseName(),
                                         "WQTaskPriorityMgmt",
                                         session.getSessionManager());
        return (module);
    }
}
