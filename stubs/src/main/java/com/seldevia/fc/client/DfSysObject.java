// Stands in for the outside repository client library (com.seldevia.fc): a sysobject - name, folders (i_folder_id), content, versions, lock.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DfSysObject extends DfPersistentObject implements IDfSysObjectInternal {
    /** Content set but not yet saved: "page|format|primary or rendition" -> bytes. */
    private final Map<String, byte[]> pending = new LinkedHashMap<String, byte[]>();

    public DfSysObject() {
    }

    private String str(String attr) {
        Object v = raw(attr);
        return v == null ? "" : v.toString();
    }

    private IDfId id(String attr) {
        return new DfId((String) raw(attr));
    }

    private void set(String attr, Object value) throws DfException {
        changing(attr);
        setRaw(attr, value);
    }

    private List<Object> list(String attr) {
        return data.values.get(attr);
    }

    /** Writes some attributes of this object straight to the stored copy (as the server does for locks and labels). */
    private void persist(String... attrs) throws DfException {
        if (isNewObject)
            return;
        StoredObject cur = repo.get(data.id);
        if (cur == null)
            throw new DfException("DM_API_E_EXIST: object " + data.id + " no longer exists");
        cur = cur.copy();
        for (String a : attrs)
            cur.values.put(a, new ArrayList<Object>(data.values.get(a)));
        int stamp = (Integer) cur.first("i_vstamp") + 1;
        cur.values.put("i_vstamp", new ArrayList<Object>(Arrays.asList((Object) stamp)));
        setRaw("i_vstamp", stamp);
        repo.put(cur);
    }

    void storing() throws DfException {
        Date now = new Date();
        if (isNewObject) {
            setRaw("r_creation_date", now);
            setRaw("r_creator_name", user());
            if (str("owner_name").length() == 0)
                setRaw("owner_name", user());
            if (id("i_chronicle_id").isNull()) {
                // A first save (not a check-in): version 1.0 at label index 0 whatever labels were set, and CURRENT
                setRaw("i_chronicle_id", data.id);
                list("r_version_label").remove("1.0");
                list("r_version_label").add(0, "1.0");
                if (!list("r_version_label").contains("CURRENT"))
                    list("r_version_label").add("CURRENT");
            }
            if (str("acl_name").length() == 0) {
                setRaw("acl_name", com.seldevia.fc.client.impl.store.Repository.DEFAULT_ACL);
                setRaw("acl_domain", System.getProperty("user.name", "owner"));
            }
            setRaw("i_has_folder", Boolean.TRUE);
        }
        setRaw("r_modify_date", now);
        setRaw("r_modifier", user());
    }

    void stored() throws DfException {
        for (Map.Entry<String, byte[]> e : pending.entrySet()) {
            String[] k = e.getKey().split("\\|", -1);
            if ("rendition".equals(k[2]))
                repo.addRendition(data.id, Integer.parseInt(k[0]), k[1], e.getValue());
            else
                repo.setContent(data.id, Integer.parseInt(k[0]), k[1], e.getValue());
        }
        pending.clear();
    }

    protected void doDestroy(boolean deep, Object[] checkinActions) throws DfException {
        if (isCheckedOut() && !isCheckedOutBy(user()))
            throw new DfException("DM_SYSOBJECT_E_LOCKED: " + data.id + " is checked out by " + getLockOwner());
        if (repo.isSubtypeOf(data.type, "dm_folder"))
            for (StoredObject o : repo.getObjects())
                if (o.values.containsKey("i_folder_id") && o.values.get("i_folder_id").contains(data.id) && !Boolean.FALSE.equals(o.first("i_has_folder")))
                    throw new DfException("DM_FOLDER_E_DESTROY_NON_EMPTY: folder " + str("object_name") + " is not empty");
        super.doDestroy(deep, checkinActions);
    }

    // ---- names and plain attributes

    public String getObjectName() throws DfException { return str("object_name"); }
    public void setObjectName(String name) throws DfException { set("object_name", name == null ? "" : name); }
    public String getTypeName() throws DfException { return data.type; }
    public String getTitle() throws DfException { return str("title"); }
    public void setTitle(String title) throws DfException { set("title", title == null ? "" : title); }
    public String getSubject() throws DfException { return str("subject"); }
    public void setSubject(String subject) throws DfException { set("subject", subject == null ? "" : subject); }
    public int getAuthorsCount() throws DfException { return getValueCount("authors"); }
    public String getAuthors(int index) throws DfException { return getRepeatingString("authors", index); }
    public void setAuthors(int index, String author) throws DfException { setRepeatingString("authors", index, author); }
    public int getKeywordsCount() throws DfException { return getValueCount("keywords"); }
    public String getKeywords(int index) throws DfException { return getRepeatingString("keywords", index); }
    public void setKeywords(int index, String keyword) throws DfException { setRepeatingString("keywords", index, keyword); }
    public String getApplicationType() throws DfException { return str("a_application_type"); }
    public void setApplicationType(String type) throws DfException { set("a_application_type", type == null ? "" : type); }
    public String getSpecialApp() throws DfException { return str("a_special_app"); }
    public void setSpecialApp(String app) throws DfException { set("a_special_app", app == null ? "" : app); }
    public boolean isHidden() throws DfException { return Boolean.TRUE.equals(raw("a_is_hidden")); }
    public void setHidden(boolean hidden) throws DfException { set("a_is_hidden", hidden); }
    public IDfTime getCreationDate() throws DfException { return getTime("r_creation_date"); }
    public IDfTime getModifyDate() throws DfException { return getTime("r_modify_date"); }
    public void setFullText(boolean fullText) throws DfException { set("a_full_text", fullText); }
    public String getCreatorName() throws DfException { return str("r_creator_name"); }
    public String getOwnerName() throws DfException { return str("owner_name"); }
    public void setOwnerName(String name) throws DfException { set("owner_name", name == null ? "" : name); }
    public String getGroupName() throws DfException { return str("group_name"); }
    public void setGroupName(String name) throws DfException { set("group_name", name == null ? "" : name); }
    public void setGroupPermit(int permit) throws DfException { set("group_permit", permit); }
    public void setWorldPermit(int permit) throws DfException { set("world_permit", permit); }
    public String getACLName() throws DfException { return str("acl_name"); }
    public void setACLName(String name) throws DfException { set("acl_name", name == null ? "" : name); }
    public String getACLDomain() throws DfException { return str("acl_domain"); }
    public void setACLDomain(String domain) throws DfException { set("acl_domain", domain == null ? "" : domain); }
    public String getContentType() throws DfException { return str("a_content_type"); }
    public void setContentType(String type) throws DfException { set("a_content_type", type == null ? "" : type); }
    public int getPageCount() throws DfException { return (Integer) raw("r_page_cnt"); }
    public long getContentSize() throws DfException { return (Integer) raw("r_content_size"); }
    public String getStorageType() throws DfException { return str("a_storage_type"); }
    public void setStorageType(String type) throws DfException { set("a_storage_type", type == null ? "" : type); }
    public void setIsVirtualDocument(boolean virtual) throws DfException { set("r_is_virtual_doc", virtual ? 1 : 0); }
    public String getCompoundArchitecture() throws DfException { return str("a_compound_architecture"); }
    public void setCompoundArchitecture(String a) throws DfException { set("a_compound_architecture", a == null ? "" : a); }
    public String getResolutionLabel() throws DfException { return str("resolution_label"); }
    public void setResolutionLabel(String label) throws DfException { set("resolution_label", label == null ? "" : label); }
    public IDfId getAliasSetId() throws DfException { return id("r_alias_set_id"); }
    public IDfId getPolicyId() throws DfException { return id("r_policy_id"); }

    public IDfACL getACL() throws DfException {
        return session.getACL(getACLDomain(), getACLName());
    }

    public void setACL(IDfACL acl) throws DfException {
        setACLName(acl.getString("object_name"));
        setACLDomain(acl.getString("owner_name"));
    }

    public IDfFormat getFormat() throws DfException {
        return session.getFormat(getContentType());
    }

    /** The permit of the login user from the object's ACL (7, delete, when the ACL is not in the repository). */
    public int getPermit() throws DfException {
        String user = user();
        for (StoredObject u : repo.getObjects())
            if ("dm_user".equals(u.type) && user.equals(u.first("user_name")) && u.first("user_privileges") instanceof Integer
                && (Integer) u.first("user_privileges") >= 16)
                return 7;
        StoredObject acl = null;
        for (StoredObject o : repo.getObjects())
            if (repo.isSubtypeOf(o.type, "dm_acl") && getACLName().equals(o.first("object_name"))
                && getACLDomain().equals(o.first("owner_name")))
                acl = o;
        if (acl == null)
            return 7;
        int best = 1;
        List<Object> names = acl.values.get("r_accessor_name");
        List<Object> permits = acl.values.get("r_accessor_permit");
        for (int i = 0; i < names.size() && i < permits.size(); i++) {
            String n = (String) names.get(i);
            if (n.equals(user) || n.equals("dm_world") || (n.equals("dm_owner") && user.equals(getOwnerName())) || inGroup(user, n))
                best = Math.max(best, (Integer) permits.get(i));
        }
        return best;
    }

    private static final List<String> PERMITS = Arrays.asList("", "NONE", "BROWSE", "READ", "RELATE", "VERSION", "WRITE", "DELETE");

    /** The object's ACL (a new custom one when it has none in the repository or the shared default), to be changed and saved. */
    private IDfPersistentObject aclForChange() throws DfException {
        IDfACL acl = getACL();
        if (acl != null && !com.seldevia.fc.client.impl.store.Repository.DEFAULT_ACL.equals(getACLName()))
            return acl;
        IDfPersistentObject a = session.newObject("dm_acl");
        a.setString("object_name", "dm_" + data.id);
        a.setString("owner_name", getOwnerName());
        a.setInt("acl_class", 3);
        a.save();
        setACLName("dm_" + data.id);
        setACLDomain(getOwnerName());
        return a;
    }

    /** Grants an access permit (BROWSE .. DELETE or 1..7) to an accessor on the object's ACL. */
    public void grantPermit(IDfPermit permit) throws DfException {
        String v = permit.getPermitValueString().trim().toUpperCase();
        int level = v.matches("\\d+") ? Integer.parseInt(v) : PERMITS.indexOf(v);
        if (level < 1)
            throw new DfException("DM_ACL_E_BAD_PERMIT: bad permit value " + permit.getPermitValueString());
        IDfPersistentObject acl = aclForChange();
        int i = acl.findString("r_accessor_name", permit.getAccessorName());
        if (i < 0) {
            acl.appendString("r_accessor_name", permit.getAccessorName());
            acl.appendInt("r_accessor_permit", level);
        } else
            acl.setRepeatingInt("r_accessor_permit", i, level);
        acl.save();
    }

    public void revokePermit(IDfPermit permit) throws DfException {
        IDfPersistentObject acl = aclForChange();
        int i = acl.findString("r_accessor_name", permit.getAccessorName());
        if (i >= 0) {
            acl.remove("r_accessor_name", i);
            if (i < acl.getValueCount("r_accessor_permit"))
                acl.remove("r_accessor_permit", i);
            acl.save();
        }
    }

    private boolean inGroup(String user, String group) {
        for (StoredObject g : repo.getObjects())
            if (repo.isSubtypeOf(g.type, "dm_group") && group.equals(g.first("group_name")))
                return g.values.get("users_names").contains(user);
        return false;
    }

    // ---- folders

    public int getFolderIdCount() throws DfException {
        return list("i_folder_id").size();
    }

    /** The null id past the last folder (a cabinet has none), which callers walking up to the cabinet stop at. */
    public IDfId getFolderId(int index) throws DfException {
        if (index >= getFolderIdCount())
            return DfId.DF_NULLID;
        return getRepeatingId("i_folder_id", index);
    }

    private String folderIdOf(String spec) throws DfException {
        if (DfId.isObjectId(spec))
            return spec;
        IDfFolder f = session.getFolderByPath(spec);
        if (f == null)
            throw new DfException("DM_API_E_BADPATH: folder " + spec + " does not exist");
        return f.getObjectId().getId();
    }

    public void link(String folderSpec) throws DfException {
        String fid = folderIdOf(folderSpec);
        if (list("i_folder_id").contains(fid))
            throw new DfAlreadyLinkedException("DM_SYSOBJECT_E_ALREADY_LINKED: " + data.id + " is already linked to " + folderSpec);
        changing("i_folder_id");
        list("i_folder_id").add(fid);
    }

    public void unlink(String folderSpec) throws DfException {
        String fid = folderIdOf(folderSpec);
        if (!list("i_folder_id").contains(fid))
            throw new DfException("DM_SYSOBJECT_E_NOT_LINKED: " + data.id + " is not linked to " + folderSpec);
        changing("i_folder_id");
        list("i_folder_id").remove(fid);
    }

    // ---- content

    private String fmt(String format) throws DfException {
        return format == null || format.length() == 0 ? getContentType() : format;
    }

    private void putContent(byte[] bytes, String format, int page) throws DfException {
        changing("r_content_size");
        for (String k : new ArrayList<String>(pending.keySet()))
            if (k.startsWith(page + "|") && k.endsWith("|primary"))
                pending.remove(k);
        pending.put(page + "|" + fmt(format) + "|primary", bytes);
        if (page == 0) {
            setRaw("r_content_size", bytes.length);
            if (format != null && format.length() > 0 && getContentType().length() == 0)
                setRaw("a_content_type", format);
        }
        setRaw("r_page_cnt", Math.max(getPageCount(), page + 1));
    }

    private byte[] content(String format, int page) throws DfException {
        for (Map.Entry<String, byte[]> e : pending.entrySet()) {
            String[] k = e.getKey().split("\\|", -1);
            if (k[0].equals(String.valueOf(page)) && (format == null || format.length() == 0 || format.equals(k[1])))
                return e.getValue();
        }
        byte[] b = isNewObject ? null : repo.getContent(data.id, page, format);
        if (b == null && !isNewObject && format != null && format.equals(getContentType()))
            b = repo.getContent(data.id, page, null);
        if (b == null)
            throw new DfException("DM_SYSOBJECT_E_NO_CONTENT: " + data.id + " has no content" + (format == null ? "" : " in format " + format) + " on page " + page);
        return b;
    }

    public ByteArrayInputStream getContent() throws DfException {
        return new ByteArrayInputStream(content(null, 0));
    }

    public ByteArrayInputStream getContentEx(String format, int page) throws DfException {
        return new ByteArrayInputStream(content(format, page));
    }

    public String getFile(String fileName) throws DfException {
        return getFileEx(fileName, null, 0, false);
    }

    public String getFileEx(String fileName, String format, int page, boolean skipConversion) throws DfException {
        byte[] b = content(format, page);
        try {
            File f = fileName == null || fileName.length() == 0 ? File.createTempFile(data.id, ".dat") : new File(fileName);
            if (f.getAbsoluteFile().getParentFile() != null)
                f.getAbsoluteFile().getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(f);
            try {
                out.write(b);
            } finally {
                out.close();
            }
            return f.getPath();
        } catch (IOException e) {
            throw new DfException("DM_API_E_FILE: cannot write " + fileName + ": " + e.getMessage(), e);
        }
    }

    private static byte[] read(String fileName) throws DfException {
        try {
            return Files.readAllBytes(new File(fileName).toPath());
        } catch (IOException e) {
            throw new DfException("DM_API_E_FILE: cannot read " + fileName + ": " + e.getMessage(), e);
        }
    }

    public boolean setContent(ByteArrayOutputStream content) throws DfException {
        putContent(content.toByteArray(), null, 0);
        return true;
    }

    public boolean setContentEx(ByteArrayOutputStream content, String format, int page) throws DfException {
        putContent(content.toByteArray(), format, page);
        return true;
    }

    public void setFile(String fileName) throws DfException {
        putContent(read(fileName), null, 0);
    }

    public void setFileEx(String fileName, String format, int page, String storageType) throws DfException {
        putContent(read(fileName), format, page);
    }

    public void addRendition(String fileName, String format) throws DfException {
        addRenditionEx(fileName, format, 0, null, false);
    }

    public void addRenditionEx(String fileName, String format, int page, String storageName, boolean atomic) throws DfException {
        pending.put(page + "|" + (format == null ? "" : format) + "|rendition", read(fileName));
        if (!isNewObject)
            stored();
    }

    /** One row per page and format: page (integer), full_format (string). */
    public IDfCollection getRenditions(String attrNames) throws DfException {
        List<AttrDef> cols = Arrays.asList(new AttrDef("page", 1, false, 0), new AttrDef("full_format", 2, false, 255));
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        for (String k : isNewObject ? new ArrayList<String>() : repo.getContentKeys(data.id)) {
            String[] p = k.split("\\|", -1);
            rows.add(Arrays.asList(new ArrayList<Object>(Arrays.asList((Object) Integer.valueOf(p[0]))),
                new ArrayList<Object>(Arrays.asList((Object) p[1]))));
        }
        return new DfCollection(session, cols, rows);
    }

    public void removeContent(int page) throws DfException {
        changing("r_page_cnt");
        for (String k : new ArrayList<String>(pending.keySet()))
            if (k.startsWith(page + "|"))
                pending.remove(k);
        if (!isNewObject)
            repo.setContent(data.id, page, null, null);
        if (page == getPageCount() - 1)
            setRaw("r_page_cnt", page);
        if (page == 0)
            setRaw("r_content_size", 0);
    }

    // ---- lock and versions

    public String getLockOwner() throws DfException { return str("r_lock_owner"); }
    public boolean isCheckedOut() throws DfException { return getLockOwner().length() > 0; }
    public boolean isCheckedOutBy(String userName) throws DfException { return isCheckedOut() && getLockOwner().equals(userName); }
    public IDfId getChronicleId() throws DfException { return id("i_chronicle_id"); }
    public boolean getLatestFlag() throws DfException { return Boolean.TRUE.equals(raw("i_has_folder")); }
    public int getVersionLabelCount() throws DfException { return list("r_version_label").size(); }
    public String getVersionLabel(int index) throws DfException { return getRepeatingString("r_version_label", index); }

    public String getImplicitVersionLabel() throws DfException {
        return list("r_version_label").isEmpty() ? "" : (String) list("r_version_label").get(0);
    }

    public IDfVersionPolicy getVersionPolicy() throws DfException {
        return new DfVersionPolicy(getImplicitVersionLabel());
    }

    /** As on the server, save() releases a checkout lock and saveLock() keeps it. */
    public void saveLock() throws DfException {
        keepLock = true;
        try {
            save();
        } finally {
            keepLock = false;
        }
    }

    private boolean keepLock;

    protected void doSave(boolean force, String dependencyId, Object[] checkinActions) throws DfException {
        if (!keepLock && !isNewObject && isCheckedOut()) {
            setRaw("r_lock_owner", "");
            setRaw("r_lock_date", null);
        }
        super.doSave(force, dependencyId, checkinActions);
    }

    public void checkout() throws DfException {
        if (isNewObject)
            throw new DfException("DM_SYSOBJECT_E_NOT_SAVED: save " + data.id + " before checking it out");
        if (isCheckedOut())
            throw new DfException("DM_SYSOBJECT_E_LOCKED: " + data.id + " is already checked out by " + getLockOwner());
        changing("r_lock_owner");
        setRaw("r_lock_owner", user());
        setRaw("r_lock_date", new Date());
        persist("r_lock_owner", "r_lock_date");
    }

    public IDfId checkoutEx(String versionLabel, String compoundArchValue, String specialAppValue) throws DfException {
        checkout();
        return getObjectId();
    }

    public void cancelCheckout() throws DfException {
        if (!isCheckedOut())
            throw new DfException("DM_SYSOBJECT_E_NOT_LOCKED: " + data.id + " is not checked out");
        pending.clear();
        fetch(null);
        setRaw("r_lock_owner", "");
        setRaw("r_lock_date", null);
        persist("r_lock_owner", "r_lock_date");
    }

    public IDfId checkin(boolean keepLock, String versionLabels) throws DfException {
        return doCheckin(keepLock, versionLabels, null, null, null, null, null);
    }

    public IDfId checkinEx(boolean keepLock, String versionLabels, String oldCompoundArchValue, String oldSpecialAppValue,
                           String newCompoundArchValue, String newSpecialAppValue) throws DfException {
        return doCheckin(keepLock, versionLabels, oldCompoundArchValue, oldSpecialAppValue, newCompoundArchValue, newSpecialAppValue, null);
    }

    private static String nextMinor(String label) {
        String[] p = label.split("\\.");
        try {
            p[p.length - 1] = String.valueOf(Integer.parseInt(p[p.length - 1]) + 1);
            return String.join(".", p);
        } catch (NumberFormatException e) {
            return "1.0";
        }
    }

    /**
     * Stores this object's values as a new version (new id, same chronicle) and makes this object that version;
     * the labels given (comma separated; a leading number is the implicit label) and CURRENT go to the new version.
     */
    protected IDfId doCheckin(boolean keepLock, String versionLabels, String oldCompoundArchValue, String oldSpecialAppValue,
                              String newCompoundArchValue, String newSpecialAppValue, Object[] checkinActions) throws DfException {
        if (!isCheckedOut())
            throw new DfException("DM_SYSOBJECT_E_NOT_LOCKED: " + data.id + " must be checked out to be checked in");
        List<String> labels = new ArrayList<String>();
        for (String l : (versionLabels == null ? "" : versionLabels).split(","))
            if (l.trim().length() > 0)
                labels.add(l.trim());
        String implicit = !labels.isEmpty() && labels.get(0).matches("\\d+(\\.\\d+)*") ? labels.remove(0) : nextMinor(getImplicitVersionLabel());
        if (!labels.contains("CURRENT"))
            labels.add("CURRENT");
        String oldId = data.id;
        StoredObject old = repo.get(oldId).copy();
        old.values.get("r_version_label").removeAll(labels);
        old.values.put("i_has_folder", new ArrayList<Object>(Arrays.asList((Object) Boolean.FALSE)));
        old.values.put("r_lock_owner", new ArrayList<Object>(Arrays.asList((Object) "")));
        old.values.put("r_lock_date", new ArrayList<Object>(Arrays.asList((Object) null)));
        old.values.put("i_vstamp", new ArrayList<Object>(Arrays.asList((Object) ((Integer) old.first("i_vstamp") + 1))));
        String newId = repo.newObject(data.type).id;
        data = data.copyAs(newId, data.type);
        setRaw("r_object_id", newId);
        setRaw("i_antecedent_id", oldId);
        setRaw("i_vstamp", 0);
        list("r_version_label").clear();
        list("r_version_label").add(implicit);
        list("r_version_label").addAll(labels);
        if (!keepLock) {
            setRaw("r_lock_owner", "");
            setRaw("r_lock_date", null);
        }
        repo.put(old);
        repo.copyContent(oldId, newId);
        isNewObject = true;
        store();
        // As the server does, the new version gets the old one's permanent relations and virtual document parts
        for (StoredObject o : new ArrayList<StoredObject>(repo.getObjects()))
            if (oldId.equals(o.first("parent_id")) && ("dmr_containment".equals(o.type)
                || repo.isSubtypeOf(o.type, "dm_relation") && Boolean.TRUE.equals(o.first("permanent_link")))) {
                StoredObject c = o.copyAs(repo.newObject(o.type).id, o.type);
                for (Object[] v : new Object[][] {{"r_object_id", c.id}, {"parent_id", newId}, {"i_vstamp", 0}})
                    c.values.put((String) v[0], new ArrayList<Object>(Arrays.asList(v[1])));
                repo.put(c);
            }
        return getObjectId();
    }

    public IDfId branch(String versionLabel) throws DfException {
        String implicit = versionLabel != null && versionLabel.matches("\\d+(\\.\\d+)*") ? versionLabel : getImplicitVersionLabel() + ".1.0";
        StoredObject copy = repo.get(data.id).copyAs(repo.newObject(data.type).id, data.type);
        copy.values.put("r_object_id", new ArrayList<Object>(Arrays.asList((Object) copy.id)));
        copy.values.put("i_antecedent_id", new ArrayList<Object>(Arrays.asList((Object) data.id)));
        copy.values.put("r_version_label", new ArrayList<Object>(Arrays.asList((Object) implicit)));
        copy.values.put("i_vstamp", new ArrayList<Object>(Arrays.asList((Object) 0)));
        copy.values.put("r_lock_owner", new ArrayList<Object>(Arrays.asList((Object) "")));
        repo.put(copy);
        repo.copyContent(data.id, copy.id);
        return new DfId(copy.id);
    }

    public IDfId saveAsNew(boolean shareContent) throws DfException {
        return doSaveAsNew(shareContent, false, null);
    }

    /** Stores a copy of this object (values and content) as a new object with a version tree of its own. */
    protected IDfId doSaveAsNew(boolean shareContent, boolean saveIntermediateVersions, Object[] checkinArguments) throws DfException {
        String newId = repo.newObject(data.type).id;
        StoredObject copy = data.copyAs(newId, data.type);
        Date now = new Date();
        Object[][] reset = {{"r_object_id", newId}, {"i_chronicle_id", newId}, {"i_antecedent_id", DfId.NULL_ID}, {"i_vstamp", 0},
            {"r_lock_owner", ""}, {"r_lock_date", null}, {"r_creation_date", now}, {"r_modify_date", now},
            {"r_creator_name", user()}, {"r_modifier", user()}, {"i_has_folder", Boolean.TRUE}};
        for (Object[] r : reset)
            if (copy.values.containsKey(r[0]))
                copy.values.put((String) r[0], new ArrayList<Object>(Arrays.asList(r[1])));
        copy.values.put("r_version_label", new ArrayList<Object>(Arrays.asList((Object) "1.0", "CURRENT")));
        repo.put(copy);
        if (!isNewObject)
            repo.copyContent(data.id, newId);
        for (Map.Entry<String, byte[]> e : pending.entrySet()) {
            String[] k = e.getKey().split("\\|", -1);
            repo.addRendition(newId, Integer.parseInt(k[0]), k[1], e.getValue());
        }
        return new DfId(newId);
    }

    /** Puts symbolic labels (comma separated) on this version, taking them from the other versions of its tree. */
    public void mark(String versionLabels) throws DfException {
        changing("r_version_label");
        for (String l : versionLabels.split(",")) {
            String label = l.trim();
            if (label.length() == 0 || list("r_version_label").contains(label))
                continue;
            for (StoredObject o : new ArrayList<StoredObject>(repo.getObjects()))
                if (!o.id.equals(data.id) && data.id.length() > 0 && getChronicleId().getId().equals(o.first("i_chronicle_id"))
                    && o.values.get("r_version_label").contains(label)) {
                    StoredObject c = o.copy();
                    c.values.get("r_version_label").remove(label);
                    c.values.put("i_vstamp", new ArrayList<Object>(Arrays.asList((Object) ((Integer) c.first("i_vstamp") + 1))));
                    repo.put(c);
                }
            list("r_version_label").add(label);
        }
    }

    public void destroyAllVersions() throws DfException {
        String chronicle = getChronicleId().getId();
        for (StoredObject o : new ArrayList<StoredObject>(repo.getObjects()))
            if (!o.id.equals(data.id) && chronicle.equals(o.first("i_chronicle_id")))
                repo.remove(o.id);
        destroy();
    }

    // ---- virtual documents (dmr_containment objects)

    /** Adds a component: a dmr_containment object naming this object as parent; returns its id. */
    public IDfId appendPart(IDfId componentId, String versionLabel, boolean useNodeVerLabel, boolean followAssembly, int copyChild) throws DfException {
        if (isNewObject)
            throw new DfException("DM_SYSOBJECT_E_NOT_SAVED: save " + data.id + " before adding parts");
        int count = 0;
        for (StoredObject o : repo.getObjects())
            if ("dmr_containment".equals(o.type) && data.id.equals(o.first("parent_id")))
                count++;
        StoredObject c = repo.newObject("dmr_containment");
        Object[][] v = {{"parent_id", data.id}, {"component_id", componentId.getId()}, {"version_label", versionLabel == null ? "" : versionLabel},
            {"order_no", (double) (count + 1)}, {"use_node_ver_label", useNodeVerLabel}, {"follow_assembly", followAssembly}, {"copy_child", copyChild}};
        for (Object[] a : v)
            c.values.put((String) a[0], new ArrayList<Object>(Arrays.asList(a[1])));
        repo.put(c);
        changing("r_is_virtual_doc");
        setRaw("r_is_virtual_doc", 1);
        setRaw("r_link_cnt", count + 1);
        return new DfId(c.id);
    }

    /** Removes a component, given its containment id (or the component's id). */
    public void removePart(IDfId containmentId, double orderNo, boolean orderNoFlag) throws DfException {
        for (StoredObject o : new ArrayList<StoredObject>(repo.getObjects()))
            if ("dmr_containment".equals(o.type) && data.id.equals(o.first("parent_id"))
                && (o.id.equals(containmentId.getId()) || containmentId.getId().equals(o.first("component_id")))) {
                repo.remove(o.id);
                changing("r_link_cnt");
                setRaw("r_link_cnt", Math.max(0, (Integer) raw("r_link_cnt") - 1));
                return;
            }
        throw new DfException("DM_SYSOBJECT_E_NO_PART: " + containmentId + " is not a part of " + data.id);
    }

    // ---- lifecycle (dm_policy: state_name)

    private StoredObject policy() {
        return repo.get((String) raw("r_policy_id"));
    }

    private String stateName(String attr) {
        StoredObject p = policy();
        if (p == null || !p.values.containsKey("state_name"))
            return "";
        int i = (Integer) raw(attr);
        List<Object> names = p.values.get("state_name");
        return i >= 0 && i < names.size() ? (String) names.get(i) : "";
    }

    public String getPolicyName() throws DfException {
        StoredObject p = policy();
        return p == null ? "" : String.valueOf(p.first("object_name"));
    }

    public String getCurrentStateName() throws DfException {
        return stateName("r_current_state");
    }

    public String getResumeStateName() throws DfException {
        return stateName("r_resume_state");
    }

    public void attachPolicy(IDfId policyId, String stateName, String aliasSet) throws DfException {
        StoredObject p = repo.get(policyId.getId());
        if (p == null)
            throw new DfException("DM_POLICY_E_NOT_FOUND: policy " + policyId + " does not exist");
        int state = 0;
        if (stateName != null && stateName.length() > 0) {
            List<Object> names = p.values.containsKey("state_name") ? p.values.get("state_name") : new ArrayList<Object>();
            state = names.indexOf(stateName);
            if (state < 0)
                throw new DfException("DM_POLICY_E_BAD_STATE: policy " + policyId + " has no state " + stateName);
        }
        changing("r_policy_id");
        setRaw("r_policy_id", policyId.getId());
        setRaw("r_current_state", state);
        setRaw("r_resume_state", state);
        persist("r_policy_id", "r_current_state", "r_resume_state");
    }

    public void detachPolicy() throws DfException {
        changing("r_policy_id");
        setRaw("r_policy_id", DfId.NULL_ID);
        setRaw("r_current_state", 0);
        setRaw("r_resume_state", 0);
        persist("r_policy_id", "r_current_state", "r_resume_state");
    }

    // ---- aspects

    public void attachAspect(String aspectName, Object callback) throws DfException {
        attachAspect(aspectName);
    }

    public IDfList getAspects() throws DfException {
        return new DfList(list("r_aspect_name").toArray());
    }
}
