// Stands in for the outside repository client library (com.seldevia.fc): a group (dm_group) of users_names and groups_names.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DfGroup extends DfPersistentObject implements IDfGroup {
    public String getGroupName() throws DfException { return getString("group_name"); }
    public String getGroupAddress() throws DfException { return getString("group_address"); }
    public String getDescription() throws DfException { return getString("description"); }
    public boolean isPrivate() throws DfException { return getBoolean("is_private"); }
    public boolean isGloballyManaged() throws DfException { return false; }
    public void setGroupAdmin(String admin) throws DfException { setString("group_admin", admin); }

    /** The direct members that are users: one row per name, column users_names. */
    public IDfCollection getUsersNames() throws DfException {
        return new DfQuery("select users_names from dm_group where group_name = " + DfUtil.toQuotedString(getGroupName()))
                .execute(getSession(), IDfQuery.DF_READ_QUERY);
    }

    private List<String> allUsers() throws DfException {
        Set<String> users = new LinkedHashSet<String>();
        collect(this, users, new LinkedHashSet<String>());
        return new ArrayList<String>(users);
    }

    private static void collect(IDfGroup group, Set<String> users, Set<String> seen) throws DfException {
        if (!seen.add(group.getGroupName()))
            return;
        for (int i = 0; i < group.getValueCount("users_names"); i++)
            users.add(group.getRepeatingString("users_names", i));
        for (int i = 0; i < group.getValueCount("groups_names"); i++) {
            IDfGroup member = group.getSession().getGroup(group.getRepeatingString("groups_names", i));
            if (member != null)
                collect(member, users, seen);
        }
    }

    /** Users of the group and of its member groups, each once. */
    public int getAllUsersNamesCount() throws DfException {
        return allUsers().size();
    }

    public String getAllUsersNames(int index) throws DfException {
        return allUsers().get(index);
    }
}
