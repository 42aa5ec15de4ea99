/*
 * Helpers that expand group names in a performer list into the member user names.
 * resolveUsersIfGroup queries dm_group for every name in the list through a repository session
 * from the engine registry, and replaces each matching group in place with its users.
 * getPerformerString builds the IN list that query needs.
 */
package com.seldevia.bpm.engine.runtime.resolver;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityService;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.List;

public class ResolverUtils {
    private ResolverUtils() {

    }

    /**
     * Asks the registered identity service for a group's users. The identity service is not
     * null-checked here, so it must be registered.
     */
    public static List<String> getUsersInGroup(String groupName) throws GroupDoesNotExistException {
        IdentityService identitySvc = ProcessEngineRegistry.getInstance().getIdentityService();
        return identitySvc.getUsersInGroup(groupName);
    }

    /**
     * Mutates the passed list in place. Names that are not groups stay where they are, and each
     * group name is replaced at its position by the group's users; for example, [alice, sales,
     * bob] with sales holding u1 and u2 becomes [alice, u1, u2, bob]. When the session manager is
     * null, the list is left unchanged. A DfException from the query or the group read becomes
     * PerformerCouldNotBeResolvedException.
     */
    public static void resolveUsersIfGroup(List<String>  resolvedPerformers) throws PerformerCouldNotBeResolvedException {
        // Escape single quotes so performer names cannot break out of the DQL string literals
        List<String> escapedPerformers = new ArrayList<String>();
        for (String performer : resolvedPerformers) {
            escapedPerformers.add(performer == null ? null : performer.replace("'", "''"));
        }

        // Build DQL query
        StringBuilder builder = new StringBuilder();
        builder.append("select r_object_id, group_name");
        builder.append(" from dm_group");

        builder.append(" where group_name in (");
        builder.append("'");
        // Escaped names joined with "', '" and wrapped in quotes give, for [a, b], the clause in
        // ('a', 'b').
        builder.append(getPerformerString(escapedPerformers, "', '"));
        builder.append("'");
        builder.append(")");

        // Create DQL Query
        IDfQuery query = new DfQuery();
        query.setDQL(builder.toString());

        IDfSessionManager smgr= ProcessEngineRegistry.getInstance().getDocbaseSessionManager();
        IDfSession session=null;
        IDfCollection collection = null;
        if(smgr!=null){

            try {
                session= smgr.getSession(ProcessEngineRegistry.getInstance().getDocbaseName());
                collection= query.execute(session, IDfQuery.DF_READ_QUERY);

                while (collection.next()) {
                    IDfId groupId = collection.getId("r_object_id");
                    String groupName = collection.getString("group_name");

                    // The lookup uses the original, unescaped list, which matches the raw
                    // group_name returned by the repository. remove drops the first occurrence,
                    // the same one indexOf found.
                    int index = resolvedPerformers.indexOf(groupName);
                    resolvedPerformers.remove(groupName);
                    resolvedPerformers.addAll(index, getUsersInGroup(session, groupId));
                }
            }catch(DfException dfe){
                throw new PerformerCouldNotBeResolvedException("Error occurred in resolving the the performers", dfe);
            }finally {
                if(collection!=null){
                    try {
                        collection.close();
                    } catch (DfException ignored) {
                        // the collection could not be closed; the session is still released below
                    }
                }
                if(session!=null){
                    smgr.release(session);
                }
            }
        }
    }


    /**
     * Loads the group object by id and copies its user names by index, from 0 to
     * getAllUsersNamesCount() - 1.
     */
    private static List<String> getUsersInGroup(IDfSession session, IDfId groupId) throws DfException{
        IDfGroup dfGroup = (IDfGroup) session.getObject(groupId); //need to cast the object to IDfGroup
        int allUserCount = dfGroup.getAllUsersNamesCount();
        List<String> userList = new ArrayList<String>();
        for(int i=0;i<allUserCount;i++){
            userList.add(dfGroup.getAllUsersNames(i));
        }
        return userList;
    }

    /**
     * Puts the delimiter between elements only, so one element yields just that element and an
     * empty list yields an empty string. Null elements appear as the text null.
     */
    public static String getPerformerString(List<String> performers, String delimiter){
        StringBuilder builder = new StringBuilder();
        for(int i=0; i<performers.size(); i++){
            builder.append(performers.get(i));
            if(i!=performers.size()-1)
                builder.append(delimiter);
        }

        return builder.toString();
    }
}
