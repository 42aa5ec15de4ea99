// Stands in for the outside repository client library (com.seldevia.fc): a repository user (dm_user); user_privileges 16 is superuser.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public class DfUser extends DfPersistentObject implements IDfUser {
    public String getUserName() throws DfException { return getString("user_name"); }
    public String getUserAddress() throws DfException { return getString("user_address"); }
    public int getUserXPrivileges() throws DfException { return getInt("user_xprivileges"); }
    public boolean isGroup() throws DfException { return getBoolean("r_is_group"); }
    public boolean isSuperUser() throws DfException { return getInt("user_privileges") >= 16; }
}
