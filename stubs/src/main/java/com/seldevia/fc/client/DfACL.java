// Stands in for the outside repository client library (com.seldevia.fc): an access control list (dm_acl): one row per accessor in
// r_accessor_name / r_accessor_permit (1 none .. 7 delete) / r_accessor_xpermit (bits of the extended permits) / r_is_group.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfList;

public class DfACL extends DfPersistentObject implements IDfACL {
    static final String[] XPERMITS = {"EXECUTE_PROC", "CHANGE_LOCATION", "CHANGE_STATE", "CHANGE_PERMIT", "CHANGE_OWNER", "DELETE_OBJECT",
        "CHANGE_FOLDER_LINKS"};

    public String getObjectName() throws DfException { return getString("object_name"); }
    public void setObjectName(String name) throws DfException { setString("object_name", name); }
    public String getDescription() throws DfException { return getString("description"); }
    public void setDescription(String description) throws DfException { setString("description", description); }
    public String getDomain() throws DfException { return getString("owner_name"); }
    public void setDomain(String domain) throws DfException { setString("owner_name", domain); }
    public int getACLClass() throws DfException { return getInt("acl_class"); }
    public void setACLClass(int aclClass) throws DfException { setInt("acl_class", aclClass); }
    public boolean isInternal() throws DfException { return getBoolean("r_is_internal"); }
    public int getAccessorCount() throws DfException { return getValueCount("r_accessor_name"); }
    public String getAccessorName(int index) throws DfException { return getRepeatingString("r_accessor_name", index); }
    public int getAccessorPermit(int index) throws DfException { return getRepeatingInt("r_accessor_permit", index); }
    public int getAccessorXPermit(int index) throws DfException { return getRepeatingInt("r_accessor_xpermit", index); }
    public boolean isGroup(int index) throws DfException { return getRepeatingBoolean("r_is_group", index); }

    static String names(int bits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < XPERMITS.length; i++)
            if ((bits & (1 << i)) != 0)
                b.append(b.length() == 0 ? "" : ",").append(XPERMITS[i]);
        return b.toString();
    }

    static int bits(String names) {
        int bits = 0;
        for (String n : names == null ? new String[0] : names.split("[,\\s]+"))
            for (int i = 0; i < XPERMITS.length; i++)
                if (XPERMITS[i].equalsIgnoreCase(n))
                    bits |= 1 << i;
        return bits;
    }

    public String getAccessorXPermitNames(int index) throws DfException {
        return names(getAccessorXPermit(index));
    }

    public String getXPermitList() throws DfException {
        return names((1 << XPERMITS.length) - 1);
    }

    /** One permit for the basic permission and one for the extended permissions of each accessor. */
    public IDfList getPermissions() throws DfException {
        IDfList list = new DfList();
        for (int i = 0; i < getAccessorCount(); i++) {
            list.append(new DfPermit(0, getAccessorName(i), DfPermit.PERMITS[getAccessorPermit(i)]));
            if (getAccessorXPermit(i) != 0)
                list.append(new DfPermit(1, getAccessorName(i), getAccessorXPermitNames(i)));
        }
        return list;
    }

    /** Gives an accessor a basic permission (1..7, 0 keeps the one it has) and adds extended permissions. */
    public void grant(String accessorName, int accessorPermit, String extendedPermission) throws DfException {
        int index = findString("r_accessor_name", accessorName);
        if (index < 0) {
            IDfGroup group = getSession().getGroup(accessorName);
            appendString("r_accessor_name", accessorName);
            appendInt("r_accessor_permit", accessorPermit == 0 ? 1 : accessorPermit);
            appendInt("r_accessor_xpermit", bits(extendedPermission));
            appendBoolean("r_is_group", group != null);
            return;
        }
        if (accessorPermit != 0)
            setRepeatingInt("r_accessor_permit", index, accessorPermit);
        setRepeatingInt("r_accessor_xpermit", index, getAccessorXPermit(index) | bits(extendedPermission));
    }

    /** Takes extended permissions from an accessor; with none given, removes the accessor. */
    public void revoke(String accessorName, String extendedPermission) throws DfException {
        int index = findString("r_accessor_name", accessorName);
        if (index < 0)
            return;
        if (extendedPermission == null || extendedPermission.length() == 0) {
            for (String attr : new String[] {"r_accessor_name", "r_accessor_permit", "r_accessor_xpermit", "r_is_group"})
                remove(attr, index);
            return;
        }
        setRepeatingInt("r_accessor_xpermit", index, getAccessorXPermit(index) & ~bits(extendedPermission));
    }
}
