// Stands in for the repository server: keeps types, objects and content of one repository under <repository.home>/<name>/.
package com.seldevia.fc.client.impl.store;

import com.seldevia.fc.common.DfException;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class Repository {
    private static final Map<String, Repository> OPEN = new HashMap<String, Repository>();
    private static final String[][] TAGS = {{"dm_document", "09"}, {"dm_sysobject", "09"}, {"dm_job", "08"}, {"dm_folder", "0b"},
        {"dm_cabinet", "0c"}, {"dm_type", "03"}, {"dm_process", "4b"}, {"dm_activity", "4c"}, {"dm_workflow", "4d"},
        {"dmi_workitem", "4a"}, {"dmi_package", "49"}, {"dmi_queue_item", "1b"}, {"dm_user", "11"}, {"dm_group", "12"},
        {"dm_acl", "45"}, {"dm_policy", "46"}, {"dm_alias_set", "66"}, {"dm_method", "10"}, {"dm_format", "27"},
        {"dm_relation", "37"}, {"dm_relation_type", "38"}, {"dmr_content", "06"}};

    private static final class State implements Serializable {
        private static final long serialVersionUID = 1L;
        String id;
        long counter;
        LinkedHashMap<String, StoredType> types = new LinkedHashMap<String, StoredType>();
        LinkedHashMap<String, StoredObject> objects = new LinkedHashMap<String, StoredObject>();
        HashMap<String, byte[]> content = new HashMap<String, byte[]>();

        State copy() {
            State s = new State();
            s.id = id;
            s.counter = counter;
            for (StoredType t : types.values())
                s.types.put(t.name, t.copy());
            s.objects.putAll(objects);
            s.content.putAll(content);
            return s;
        }
    }

    private final String name;
    private final File dir;
    private State st;
    private State snapshot;
    private boolean contentChanged;

    private Repository(String name, File dir) {
        this.name = name;
        this.dir = dir;
    }

    private static File dirOf(String docbase) {
        return new File(System.getProperty("repository.home", "repositories"), docbase).getAbsoluteFile();
    }

    public static boolean exists(String docbase) {
        return docbase != null && docbase.length() > 0 && new File(dirOf(docbase), "objects.ser").isFile();
    }

    /** Makes a new repository with the built-in types; an existing one is opened as it is. */
    public static synchronized Repository create(String docbase) {
        try {
            if (exists(docbase))
                return open(docbase);
            File dir = dirOf(docbase);
            dir.mkdirs();
            Repository r = new Repository(docbase, dir);
            r.st = new State();
            // The repository id is six hex digits made from the name's hash mixed with the clock,
            // so creating a repository again under the same name gives a new id. The real server
            // does not derive its docbase id this way; it is set when the repository is installed.
            r.st.id = String.format("%06x", (docbase.hashCode() ^ (int) System.nanoTime()) & 0xffffff);
            r.loadBuiltInTypes();
            r.createBuiltInObjects();
            r.contentChanged = true;
            r.save();
            OPEN.put(dir.getPath(), r);
            return r;
        } catch (DfException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static synchronized Repository open(String docbase) throws DfException {
        if (!exists(docbase))
            throw new DfException("DM_SESSION_E_NO_DOCBASE: repository " + docbase + " not found under " + dirOf("").getPath());
        File dir = dirOf(docbase);
        Repository r = OPEN.get(dir.getPath());
        if (r == null) {
            r = new Repository(docbase, dir);
            r.load();
            OPEN.put(dir.getPath(), r);
        }
        return r;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return st.id;
    }

    // ---- types

    public synchronized StoredType getType(String type) {
        return type == null ? null : st.types.get(type.toLowerCase());
    }

    public synchronized Collection<StoredType> getTypes() {
        return Collections.unmodifiableList(new ArrayList<StoredType>(st.types.values()));
    }

    public synchronized List<AttrDef> getAllAttrs(String type) {
        LinkedList<AttrDef> all = new LinkedList<AttrDef>();
        for (StoredType t = getType(type); t != null; t = getType(t.superName))
            all.addAll(0, t.ownAttrs.values());
        return new ArrayList<AttrDef>(all);
    }

    public synchronized boolean isSubtypeOf(String type, String superType) {
        for (StoredType t = getType(type); t != null; t = getType(t.superName))
            if (t.name.equalsIgnoreCase(superType))
                return true;
        return false;
    }

    public synchronized StoredType createType(String type, String superName, List<AttrDef> attrs) throws DfException {
        type = type.toLowerCase();
        if (st.types.containsKey(type))
            throw new DfException("DM_QUERY_E_TYPE_EXISTS: type " + type + " already exists");
        if (superName != null && getType(superName) == null)
            throw new DfException("DM_QUERY_E_BAD_SUPERTYPE: supertype " + superName + " does not exist");
        StoredType t = new StoredType(type, superName == null ? null : superName.toLowerCase());
        if (superName == null) {
            t.ownAttrs.put("r_object_id", new AttrDef("r_object_id", 3, false, 16));
            t.ownAttrs.put("i_vstamp", new AttrDef("i_vstamp", 1, false, 0));
        }
        Set<String> inherited = new HashSet<String>();
        for (AttrDef a : getAllAttrs(superName))
            inherited.add(a.name);
        for (AttrDef a : attrs) {
            if (inherited.contains(a.name) || t.ownAttrs.containsKey(a.name))
                throw new DfException("DM_QUERY_E_DUP_ATTR: attribute " + a.name + " is already defined for type " + type);
            t.ownAttrs.put(a.name, a);
        }
        st.types.put(type, t);
        writeTypeObject(t);
        changed();
        return t;
    }

    public synchronized void alterType(String type, List<AttrDef> add, List<String> drop) throws DfException {
        StoredType t = getType(type);
        if (t == null)
            throw new DfException("DM_QUERY_E_BAD_TYPE: type " + type + " does not exist");
        Set<String> all = new HashSet<String>();
        for (AttrDef a : getAllAttrs(type))
            all.add(a.name);
        for (String d : drop == null ? Collections.<String>emptyList() : drop)
            if (t.ownAttrs.remove(d.toLowerCase()) == null)
                throw new DfException("DM_QUERY_E_BAD_ATTR: type " + type + " has no own attribute " + d);
        for (AttrDef a : add == null ? Collections.<AttrDef>emptyList() : add) {
            if (all.contains(a.name) && (drop == null || !drop.contains(a.name)))
                throw new DfException("DM_QUERY_E_DUP_ATTR: attribute " + a.name + " is already defined for type " + type);
            t.ownAttrs.put(a.name, a);
        }
        for (StoredObject o : new ArrayList<StoredObject>(st.objects.values()))
            if (isSubtypeOf(o.type, t.name))
                st.objects.put(o.id, conform(o));
        for (StoredType sub : st.types.values())
            if (isSubtypeOf(sub.name, t.name))
                writeTypeObject(sub);
        changed();
    }

    public synchronized void dropType(String type) throws DfException {
        StoredType t = getType(type);
        if (t == null)
            throw new DfException("DM_QUERY_E_BAD_TYPE: type " + type + " does not exist");
        for (StoredType s : st.types.values())
            if (t.name.equals(s.superName))
                throw new DfException("DM_QUERY_E_TYPE_HAS_SUBTYPES: type " + type + " has subtypes");
        for (StoredObject o : st.objects.values())
            if (o.type.equals(t.name))
                throw new DfException("DM_QUERY_E_TYPE_HAS_OBJECTS: type " + type + " still has objects");
        StoredObject to = typeObject(t.name);
        if (to != null) {
            st.objects.remove(to.id);
            if (to.values.containsKey("info"))
                st.objects.remove((String) to.first("info"));
        }
        st.types.remove(t.name);
        changed();
    }

    /** The dm_type object describing a type, or null. */
    public synchronized StoredObject typeObject(String type) {
        for (StoredObject o : st.objects.values())
            if ("dm_type".equals(o.type) && type.equalsIgnoreCase((String) o.first("name")))
                return o;
        return null;
    }

    private void writeTypeObject(StoredType t) throws DfException {
        if (getType("dm_type") == null)
            return;
        StoredObject o = typeObject(t.name);
        o = o == null ? newObject("dm_type") : o.copy();
        List<AttrDef> attrs = getAllAttrs(t.name);
        set(o, "name", t.name);
        set(o, "super_name", t.superName == null ? "" : t.superName);
        set(o, "attr_count", attrs.size());
        set(o, "start_pos", attrs.size() - t.ownAttrs.size());
        // The type's dmi_type_info object (defaults of its objects), made with the type
        if (getType("dmi_type_info") != null && StoredObject.NULL_ID.equals(o.first("info"))) {
            StoredObject info = newObject("dmi_type_info");
            set(info, "r_type_name", t.name);
            st.objects.put(info.id, info);
            set(o, "info", info.id);
        }
        String[] lists = {"attr_name", "attr_type", "attr_repeating", "attr_length"};
        for (String l : lists)
            if (o.values.containsKey(l))
                o.values.get(l).clear();
        for (AttrDef a : attrs) {
            Object[] v = {a.name, a.dataType, a.repeating, a.length};
            for (int i = 0; i < lists.length; i++)
                if (o.values.containsKey(lists[i]))
                    o.values.get(lists[i]).add(v[i]);
        }
        st.objects.put(o.id, o);
    }

    private static void set(StoredObject o, String attr, Object v) {
        if (o.values.containsKey(attr))
            o.values.put(attr, new ArrayList<Object>(Collections.singletonList(v)));
    }

    /** A copy of the object with exactly the attributes of its type, in order. */
    private StoredObject conform(StoredObject o) {
        StoredObject c = new StoredObject(o.id, o.type);
        for (AttrDef a : getAllAttrs(o.type)) {
            ArrayList<Object> v = o.values.get(a.name);
            c.values.put(a.name, v != null ? new ArrayList<Object>(v) : initial(a));
        }
        return c;
    }

    private static ArrayList<Object> initial(AttrDef a) {
        ArrayList<Object> v = new ArrayList<Object>();
        if (!a.repeating)
            v.add(a.defaultValue());
        return v;
    }

    // ---- objects

    /** A snapshot of every stored object, in store order (the objects themselves are the stored copies: read only). */
    public synchronized Collection<StoredObject> getObjects() {
        return Collections.unmodifiableList(new ArrayList<StoredObject>(st.objects.values()));
    }

    public synchronized StoredObject get(String id) {
        return id == null ? null : st.objects.get(id);
    }

    public synchronized StoredObject newObject(String type) throws DfException {
        StoredType t = getType(type);
        if (t == null)
            throw new DfException("DM_API_E_BADTYPE: type " + type + " does not exist");
        String id = tagOf(t.name) + st.id + String.format("%08x", ++st.counter);
        StoredObject o = new StoredObject(id, t.name);
        for (AttrDef a : getAllAttrs(t.name))
            o.values.put(a.name, initial(a));
        set(o, "r_object_id", id);
        set(o, "r_object_type", t.name);
        return o;
    }

    private String tagOf(String type) {
        for (StoredType t = getType(type); t != null; t = getType(t.superName))
            for (String[] tag : TAGS)
                if (tag[0].equals(t.name))
                    return tag[1];
        return "00";
    }

    public synchronized void put(StoredObject o) {
        st.objects.put(o.id, o.copy());
        changed();
    }

    public synchronized void remove(String id) {
        st.objects.remove(id);
        for (Iterator<String> i = st.content.keySet().iterator(); i.hasNext(); )
            if (i.next().startsWith(id + "|")) {
                i.remove();
                contentChanged = true;
            }
        contentObjects(id);
        changed();
    }

    /** The content of a page in a format (null: any format), or null when there is none. */
    public synchronized byte[] getContent(String id, int page, String format) {
        String key = id + "|" + page + "|";
        if (format != null && format.length() > 0)
            return st.content.get(key + format);
        for (Map.Entry<String, byte[]> e : st.content.entrySet())
            if (e.getKey().startsWith(key))
                return e.getValue();
        return null;
    }

    /** Replaces the content of a page (null data removes it). */
    public synchronized void setContent(String id, int page, String format, byte[] data) {
        String key = id + "|" + page + "|";
        for (Iterator<String> i = st.content.keySet().iterator(); i.hasNext(); )
            if (i.next().startsWith(key))
                i.remove();
        if (data != null)
            st.content.put(key + (format == null ? "" : format), data);
        contentChanged = true;
        contentObjects(id);
        changed();
    }

    /** Adds or replaces the content of a page in one format, keeping its other formats (a rendition). */
    public synchronized void addRendition(String id, int page, String format, byte[] data) {
        st.content.put(id + "|" + page + "|" + (format == null ? "" : format), data);
        contentChanged = true;
        contentObjects(id);
        changed();
    }

    /** The pages and formats an object has content in, as "page|format". */
    public synchronized List<String> getContentKeys(String id) {
        List<String> keys = new ArrayList<String>();
        for (String k : st.content.keySet())
            if (k.startsWith(id + "|"))
                keys.add(k.substring(id.length() + 1));
        Collections.sort(keys);
        return keys;
    }

    /** Copies every page and format of one object's content to another object. */
    public synchronized void copyContent(String fromId, String toId) {
        for (String k : getContentKeys(fromId))
            st.content.put(toId + "|" + k, st.content.get(fromId + "|" + k));
        contentChanged = true;
        contentObjects(toId);
        changed();
    }

    /**
     * Keeps one dmr_content object (parent_id, page, full_format, rendition, content_size) for each page and format
     * of an object's content, as the server does; the format of the object's a_content_type is rendition 0.
     */
    private void contentObjects(String id) {
        if (getType("dmr_content") == null)
            return;
        for (Iterator<StoredObject> i = st.objects.values().iterator(); i.hasNext(); ) {
            StoredObject o = i.next();
            if ("dmr_content".equals(o.type) && o.values.get("parent_id").contains(id))
                i.remove();
        }
        StoredObject parent = st.objects.get(id);
        for (String k : getContentKeys(id)) {
            String[] pf = k.split("\\|", -1);
            try {
                StoredObject c = newObject("dmr_content");
                c.values.get("parent_id").add(id);
                c.values.get("page").add(Integer.valueOf(pf[0]));
                set(c, "parent_count", 1);
                set(c, "full_format", pf[1]);
                set(c, "rendition", parent != null && pf[1].equals(parent.first("a_content_type")) ? 0 : 1);
                set(c, "content_size", st.content.get(id + "|" + k).length);
                st.objects.put(c.id, c);
            } catch (DfException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- transactions and persistence

    public synchronized void begin() {
        // A transaction here is a copy of the whole state held in memory. Nothing is written to
        // disk until commit, and abort puts the copy back. The real server keeps its transactions
        // in its database, not in a copy held by the client process.
        snapshot = st.copy();
    }

    public synchronized void commit() {
        snapshot = null;
        changed();
    }

    public synchronized void abort() {
        if (snapshot != null)
            st = snapshot;
        snapshot = null;
        contentChanged = true;
    }

    public synchronized boolean inTransaction() {
        return snapshot != null;
    }

    private void changed() {
        if (snapshot == null)
            save();
    }

    private void save() {
        try {
            write("objects.ser", new Object[]{st.id, st.counter, st.types, st.objects});
            if (contentChanged)
                write("content.ser", st.content);
            contentChanged = false;
        } catch (IOException e) {
            throw new IllegalStateException("cannot save repository " + name + ": " + e, e);
        }
    }

    private void write(String file, Object data) throws IOException {
        File tmp = new File(dir, file + ".tmp");
        ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
        try {
            out.writeObject(data);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(new File(dir, file))) {
            new File(dir, file).delete();
            tmp.renameTo(new File(dir, file));
        }
    }

    @SuppressWarnings("unchecked")
    private void load() throws DfException {
        try {
            Object[] a = (Object[]) read("objects.ser");
            st = new State();
            st.id = (String) a[0];
            st.counter = (Long) a[1];
            st.types = (LinkedHashMap<String, StoredType>) a[2];
            st.objects = (LinkedHashMap<String, StoredObject>) a[3];
            if (new File(dir, "content.ser").isFile())
                st.content = (HashMap<String, byte[]>) read("content.ser");
        } catch (Exception e) {
            throw new DfException("DM_SESSION_E_NO_DOCBASE: cannot read repository " + name + ": " + e);
        }
    }

    private Object read(String file) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(new File(dir, file))));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** Reads the built-in types: "name super attr:T attr:TR ..." a line, "-" as super of a root type. */
    private void loadBuiltInTypes() throws DfException {
        InputStream in = Repository.class.getResourceAsStream("types.txt");
        if (in == null)
            throw new DfException("types.txt not found beside " + Repository.class.getName());
        Scanner sc = new Scanner(in, StandardCharsets.UTF_8.name());
        while (sc.hasNextLine()) {
            String line = sc.nextLine().trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            String[] w = line.split("\\s+");
            List<AttrDef> attrs = new ArrayList<AttrDef>();
            for (int i = 2; i < w.length; i++) {
                String[] p = w[i].split(":");
                int dt = Character.digit(p[1].charAt(0), 10);
                attrs.add(new AttrDef(p[0].toLowerCase(), dt, p[1].endsWith("R"), dt == 2 ? 255 : dt == 3 ? 16 : 0));
            }
            createType(w[0], "-".equals(w[1]) ? null : w[1], attrs);
        }
        sc.close();
        for (StoredType t : new ArrayList<StoredType>(st.types.values()))
            writeTypeObject(t);
    }

    /** The version the stand-in reports for its server (above every version the client code checks for). */
    public static final String SERVER_VERSION = "6.7.0.000 repository stand-in";
    /** Name of the default ACL (owned by the repository owner, System property user.name). */
    public static final String DEFAULT_ACL = "Default ACL";

    /** The docbase config object and the System and Temp cabinets. */
    private void createBuiltInObjects() throws DfException {
        String owner = System.getProperty("user.name", "owner");
        Date now = new Date();
        Object[][] objects = {{"dm_docbase_config", name}, {"dm_cabinet", "System"}, {"dm_cabinet", "Temp"}};
        for (Object[] d : objects) {
            StoredObject o = builtIn((String) d[0], d[1], owner, now);
            if (o.values.containsKey("r_folder_path"))
                o.values.get("r_folder_path").add("/" + d[1]);
            set(o, "r_docbase_id", Integer.parseInt(st.id, 16));
            set(o, "security_mode", "acl");
            set(o, "r_dbms_name", "repository stand-in");
            set(o, "r_server_version", SERVER_VERSION);
            st.objects.put(o.id, o);
        }
        // Folders the server installs under /System: /System/Procedures/Actions keeps lifecycle action procedures,
        // /System/Modules (SBO, TBO) the modules
        List<Object> ancestors = new ArrayList<Object>();
        for (StoredObject c : st.objects.values())
            if (c.type.equals("dm_cabinet") && "System".equals(c.values.get("object_name").get(0)))
                ancestors.add(c.id);
        for (String path : new String[] {"/System/Procedures", "/System/Procedures/Actions", "/System/Modules", "/System/Modules/SBO",
            "/System/Modules/TBO"}) {
            while (ancestors.size() > path.split("/").length - 2)
                ancestors.remove(ancestors.size() - 1);
            StoredObject f = builtIn("dm_folder", path.substring(path.lastIndexOf('/') + 1), owner, now);
            f.values.get("i_folder_id").add(ancestors.get(ancestors.size() - 1));
            f.values.get("r_folder_path").add(path);
            for (int i = ancestors.size() - 1; i >= 0; i--)
                f.values.get("r_ancestor_id").add(ancestors.get(i));
            st.objects.put(f.id, f);
            ancestors.add(f.id);
        }
        // The ACL the workflow (BPM) installation gives structured data type objects
        acl("BPM User Default ACL", owner);
        // The primitive types' info objects, which the BPM installation makes for process variables
        for (String sdt : new String[] {"string", "integer", "double", "date", "boolean", "repeating string",
                "repeating integer", "repeating double", "repeating date", "repeating boolean"}) {
            StoredObject info = builtIn("dmc_wfsd_type_info", sdt, owner, now);
            set(info, "sdt_name", sdt);
            st.objects.put(info.id, info);
        }
        // The ACL of modules (domain dm_dbo): everyone reads, the owner deletes
        acl("BOF_acl", "dm_dbo", new Object[] {"dm_world", 3, 0, false, 0, ""}, new Object[] {"dm_owner", 7, 0, false, 0, ""});
        // The ACL the server gives sysobjects saved without one; every user may delete, as with no ACL
        acl(DEFAULT_ACL, owner, new Object[] {"dm_world", 7, 0, false, 0, ""});
    }

    /** A built-in sysobject as the installation leaves it: named, owned, made now, version 1.0 and current; not yet stored. */
    private StoredObject builtIn(String type, Object objectName, String owner, Date now) throws DfException {
        StoredObject o = newObject(type);
        set(o, "object_name", objectName);
        set(o, "owner_name", owner);
        set(o, "r_creator_name", owner);
        set(o, "r_creation_date", now);
        set(o, "r_modify_date", now);
        set(o, "i_chronicle_id", o.id);
        set(o, "i_has_folder", Boolean.TRUE);
        o.values.get("r_version_label").addAll(Arrays.asList("1.0", "CURRENT"));
        return o;
    }

    /** Stores a permission set with its entries (accessor name, permit, extended permit, is group, permit type, application permit). */
    private void acl(String objectName, String owner, Object[]... entries) throws DfException {
        StoredObject acl = newObject("dm_acl");
        set(acl, "object_name", objectName);
        set(acl, "owner_name", owner);
        String[] attrs = {"r_accessor_name", "r_accessor_permit", "r_accessor_xpermit", "r_is_group", "r_permit_type", "r_application_permit"};
        for (Object[] entry : entries)
            for (int i = 0; i < attrs.length; i++)
                acl.values.get(attrs[i]).add(entry[i]);
        st.objects.put(acl.id, acl);
    }

    /** create <name>: makes a repository under repository.home (default: ./repositories). */
    public static void main(String[] args) throws Exception {
        if (args.length == 4 && "put".equals(args[0])) {
            // What an administrator's import does: the file becomes a dm_document in the folder (e.g. a web-services WAR).
            com.seldevia.fc.common.DfLoginInfo login = new com.seldevia.fc.common.DfLoginInfo();
            login.setUser(System.getProperty("user.name", "owner"));
            com.seldevia.fc.client.IDfSession s = com.seldevia.fc.client.DfClient.getLocalClient().newSession(args[1], login);
            com.seldevia.fc.client.IDfSysObject doc = (com.seldevia.fc.client.IDfSysObject) s.newObject("dm_document");
            doc.setObjectName(new File(args[2]).getName());
            doc.setFile(args[2]);
            doc.link(args[3]);
            doc.save();
            System.out.println("stored " + args[2] + " as " + args[3] + "/" + doc.getObjectName() + " (" + doc.getObjectId() + ")");
            return;
        }
        if (args.length != 2 || !"create".equals(args[0])) {
            System.err.println("usage: Repository create <name> | put <name> <file> <folderPath>   (folder: -Drepository.home, default ./repositories)");
            System.exit(2);
        }
        boolean had = exists(args[1]);
        Repository r = create(args[1]);
        System.out.println((had ? "repository exists: " : "created repository: ") + r.getName() + " (id " + r.getId()
            + ") in " + r.dir.getPath());
    }
}
