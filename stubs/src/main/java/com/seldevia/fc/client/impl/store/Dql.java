// Stands in for the repository server's query language (DQL): a small tokenizer, a recursive-descent parser and an
// evaluator that answer the statements the project sends (select, delete/update .. objects, create/alter/drop type)
// from the types and objects kept in a Repository. Rules of the stand-in: a select or qualification leaves out the
// versions that are no longer current (i_has_folder false) unless the type is followed by "(all)"; a comparison on a repeating attribute holds when any of its values matches (with or without "any");
// a select that names a repeating attribute but not r_object_id (or says enable (row_based)) gives one row per value
// index, with the pseudo attribute i_position = -(index + 1); alter type adds, drops and widens attributes and accepts
// the data-dictionary clauses (checks, components, life_cycle, policy, storage ..) without effect; enable (..) hints
// have no effect; FOLDER(..) and "in document" apply to the first type of the from list.
package com.seldevia.fc.client.impl.store;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;

import java.util.*;
import java.util.regex.Pattern;

public final class Dql {

    public static final class Result {
        public final List<AttrDef> columns;
        public final List<List<ArrayList<Object>>> rows;

        public Result(List<AttrDef> columns, List<List<ArrayList<Object>>> rows) {
            this.columns = columns;
            this.rows = rows;
        }
    }

    /** Runs one statement; the result's rows are what a collection walks. */
    public static Result execute(Repository repo, String statement, String user) throws DfException {
        return new Dql(repo, statement).statement();
    }

    /** "dm_process where object_name='x'" -> the ids that match, in store order. */
    public static List<String> qualify(Repository repo, String qualification, String user) throws DfException {
        List<String> ids = new ArrayList<String>();
        for (List<ArrayList<Object>> row : execute(repo, "select r_object_id from " + qualification, user).rows)
            ids.add((String) row.get(0).get(0));
        return ids;
    }

    // ---- tokens: w word (lower case), s string, n number, p punctuation, e end

    private static final class Tok {
        final char kind;
        final String text;

        Tok(char kind, String text) {
            this.kind = kind;
            this.text = text;
        }
    }

    private static final String[] DATE_PATTERNS = {"mm/dd/yyyy hh:mi:ss", "mm/dd/yyyy", "yyyy/mm/dd hh:mi:ss", "yyyy/mm/dd",
        "yyyy-mm-dd hh:mi:ss", "yyyy-mm-dd"};
    private static final Set<String> NOT_ALIAS = new HashSet<String>(Arrays.asList("where", "order", "enable", "in", "and",
        "or", "objects", "set", "append", "truncate", "from", "union", "group"));

    private final Repository repo;
    private final String src;
    private final List<Tok> toks = new ArrayList<Tok>();
    private int pos;
    private Select cur;

    private Dql(Repository repo, String src) throws DfException {
        this.repo = repo;
        this.src = src;
        int i = 0, n = src.length();
        while (i < n) {
            char c = src.charAt(i);
            int s = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder b = new StringBuilder();
                for (i++; ; i++) {
                    if (i >= n)
                        throw new DfException("DM_QUERY_E_SYNTAX: unterminated string in: " + src);
                    if (src.charAt(i) != '\'')
                        b.append(src.charAt(i));
                    else if (i + 1 < n && src.charAt(i + 1) == '\'')
                        b.append(src.charAt(++i));
                    else
                        break;
                }
                i++;
                toks.add(new Tok('s', b.toString()));
            } else if (c == '"') {
                int e = src.indexOf('"', i + 1);
                if (e < 0)
                    throw new DfException("DM_QUERY_E_SYNTAX: unterminated quoted name in: " + src);
                toks.add(new Tok('w', src.substring(i + 1, e).toLowerCase()));
                i = e + 1;
            } else if (Character.isDigit(c) || (c == '-' || c == '.') && i + 1 < n && Character.isDigit(src.charAt(i + 1))) {
                for (i++; i < n && (Character.isDigit(src.charAt(i)) || src.charAt(i) == '.'); i++)
                    ;
                toks.add(new Tok('n', src.substring(s, i)));
            } else if (Character.isLetter(c) || c == '_') {
                for (i++; i < n && (Character.isLetterOrDigit(src.charAt(i)) || "_$.#".indexOf(src.charAt(i)) >= 0); i++)
                    ;
                toks.add(new Tok('w', src.substring(s, i).toLowerCase()));
            } else {
                String two = i + 1 < n ? src.substring(i, i + 2) : "";
                if (two.equals("<>") || two.equals("!=") || two.equals("<=") || two.equals(">="))
                    toks.add(new Tok('p', two));
                else if ("=<>(),*".indexOf(c) >= 0)
                    toks.add(new Tok('p', String.valueOf(c)));
                else
                    throw new DfException("DM_QUERY_E_SYNTAX: unexpected character '" + c + "' in: " + src);
                i += toks.get(toks.size() - 1).text.length();
            }
        }
        toks.add(new Tok('e', "end of statement"));
    }

    private Tok peek() {
        return toks.get(pos);
    }

    private boolean isAt(int k, String w) {
        Tok t = toks.get(Math.min(pos + k, toks.size() - 1));
        return t.kind != 's' && t.text.equals(w);
    }

    private String textAt(int k) {
        return toks.get(Math.min(pos + k, toks.size() - 1)).text;
    }

    private boolean is(String w) {
        return isAt(0, w);
    }

    private boolean accept(String w) {
        if (!is(w))
            return false;
        pos++;
        return true;
    }

    private void expect(String w) throws DfException {
        if (!accept(w))
            throw syntax("expected '" + w + "'");
    }

    private String name() throws DfException {
        if (peek().kind != 'w')
            throw syntax("expected a name");
        return toks.get(pos++).text;
    }

    private String string() throws DfException {
        if (peek().kind != 's')
            throw syntax("expected a quoted string");
        return toks.get(pos++).text;
    }

    private DfException syntax(String what) {
        return new DfException("DM_QUERY_E_SYNTAX: " + what + " at or near '" + peek().text + "' in: " + src);
    }

    private String typeName() throws DfException {
        String t = name();
        if (repo.getType(t) == null)
            throw new DfException("DM_QUERY_E_BAD_TYPE: type " + t + " does not exist (in: " + src + ")");
        allVersions = is("(") && isAt(1, "all");
        if (allVersions) {
            pos += 2;
            expect(")");
        }
        return repo.getType(t).name;
    }

    private Result statement() throws DfException {
        Result r;
        if (is("select"))
            r = run(select());
        else if (accept("delete"))
            r = delete();
        else if (accept("update"))
            r = update();
        else if (accept("create"))
            r = createType();
        else if (accept("alter"))
            r = alterType();
        else if (accept("drop"))
            r = dropType();
        else
            throw syntax("unknown statement");
        if (peek().kind != 'e')
            throw syntax("unexpected text");
        return r;
    }

    // ---- expressions and conditions

    /** One candidate row: an object per type of the from list, the value index of a split row, the containment id. */
    private static final class Ctx {
        StoredObject[] objs;
        int index = -1;
        String contain;
    }

    private abstract static class Expr {
        int type = 2;
        abstract ArrayList<Object> eval(Ctx c) throws DfException;
    }

    private interface Cond {
        boolean test(Ctx c) throws DfException;
    }

    private static ArrayList<Object> list(Object v) {
        ArrayList<Object> l = new ArrayList<Object>(1);
        if (v != null)
            l.add(v);
        return l;
    }

    private static Expr constant(final Object v, int type) {
        Expr e = new Expr() {
            ArrayList<Object> eval(Ctx c) {
                return list(v);
            }
        };
        e.type = type;
        return e;
    }

    /** An attribute reference, resolved against the from list to a type index and definition. */
    private final class Ref extends Expr {
        final String qual, name;
        int src;
        AttrDef def;

        Ref(String word) {
            int dot = word.lastIndexOf('.');
            qual = dot < 0 ? null : word.substring(0, dot);
            name = word.substring(dot + 1);
        }

        ArrayList<Object> eval(Ctx c) {
            if (name.equals("i_position"))
                return list(-(Math.max(c.index, 0) + 1));
            if (name.equals("contain_id"))
                return list(c.contain == null ? StoredObject.NULL_ID : c.contain);
            StoredObject o = c.objs[src];
            ArrayList<Object> v = o.values.get(name);
            if (v == null)
                v = name.equals("r_object_id") ? list(o.id) : name.equals("r_object_type") ? list(o.type) : new ArrayList<Object>();
            if (c.index >= 0 && def.repeating)
                return c.index < v.size() ? list(v.get(c.index)) : new ArrayList<Object>();
            return v;
        }
    }

    private Expr value() throws DfException {
        Tok t = peek();
        if (t.kind == 's') {
            pos++;
            return constant(t.text, 2);
        }
        if (t.kind == 'n') {
            pos++;
            if (t.text.indexOf('.') >= 0)
                return constant(Double.valueOf(t.text), 5);
            long l = Long.parseLong(t.text);
            return l == (int) l ? constant((int) l, 1) : constant((double) l, 5);
        }
        if (is("(") && isAt(1, "select")) {
            pos++;
            Expr e = subquery(select());
            expect(")");
            return e;
        }
        if (t.kind != 'w')
            throw syntax("expected a value");
        if (accept("true") || accept("false"))
            return constant(t.text.equals("true"), 0);
        if (accept("null"))
            return constant(null, 2);
        if (isAt(1, "(") && (t.text.equals("date") || t.text.equals("id") || t.text.equals("lower"))) {
            pos += 2;
            if (t.text.equals("lower")) {
                final Expr e = value();
                expect(")");
                return new Expr() {
                    ArrayList<Object> eval(Ctx c) throws DfException {
                        ArrayList<Object> r = new ArrayList<Object>();
                        for (Object v : e.eval(c))
                            r.add(v instanceof String ? ((String) v).toLowerCase() : v);
                        return r;
                    }
                };
            }
            String s = string();
            String pattern = t.text.equals("date") && accept(",") ? string() : null;
            expect(")");
            if (t.text.equals("id"))
                return constant(s, 3);
            Date d = parseDate(s, pattern);
            if (d == null)
                throw new DfException("DM_QUERY_E_BAD_DATE: '" + s + "' is not a date" + (pattern == null ? "" : " in pattern '" + pattern + "'"));
            return constant(d, 4);
        }
        pos++;
        Ref r = new Ref(t.text);
        cur.refs.add(r);
        if (cur.resolveNow)
            resolve(cur, r);
        return r;
    }

    /** A subquery's first column: every value of every row, computed once. */
    private Expr subquery(final Select sub) {
        return new Expr() {
            ArrayList<Object> values;

            ArrayList<Object> eval(Ctx c) throws DfException {
                if (values == null) {
                    values = new ArrayList<Object>();
                    for (List<ArrayList<Object>> row : run(sub).rows)
                        values.addAll(row.get(0));
                }
                return values;
            }
        };
    }

    private static Date parseDate(String s, String pattern) {
        for (String p : pattern != null ? new String[] {pattern} : DATE_PATTERNS) {
            DfTime t = new DfTime(s, p);
            if (t.isValid() && !t.isNullDate())
                return t.getDate();
        }
        return null;
    }

    /** where: AND-ed conjuncts, each tagged with the last type of the from list it reads, so joins filter early. */
    private void where(Select s) throws DfException {
        int first = s.conds.size();
        conjuncts(s);
        if (is("or")) {
            final Cond whole = all(s.conds.subList(first, s.conds.size()));
            s.conds.subList(first, s.conds.size()).clear();
            s.levels.subList(first, s.levels.size()).clear();
            Cond a = whole;
            while (accept("or")) {
                final Cond l = a, r = or();
                a = c -> l.test(c) || r.test(c);
            }
            s.conds.add(a);
            s.levels.add(s.sources.size() - 1);
        }
    }

    private void conjuncts(Select s) throws DfException {
        do {
            int saved = s.maxSrc;
            s.maxSrc = 0;
            s.conds.add(not());
            s.levels.add(s.maxSrc);
            s.maxSrc = Math.max(saved, s.maxSrc);
        } while (accept("and"));
    }

    private static Cond all(List<Cond> conds) {
        final List<Cond> l = new ArrayList<Cond>(conds);
        return c -> {
            for (Cond x : l)
                if (!x.test(c))
                    return false;
            return true;
        };
    }

    private Cond or() throws DfException {
        Cond a = and();
        while (accept("or")) {
            final Cond l = a, r = and();
            a = c -> l.test(c) || r.test(c);
        }
        return a;
    }

    private Cond and() throws DfException {
        Cond a = not();
        while (accept("and")) {
            final Cond l = a, r = not();
            a = c -> l.test(c) && r.test(c);
        }
        return a;
    }

    private Cond not() throws DfException {
        if (accept("not")) {
            final Cond x = not();
            return c -> !x.test(c);
        }
        if (is("(") && !isAt(1, "select")) {
            pos++;
            Cond x = or();
            expect(")");
            return x;
        }
        if (is("folder") && isAt(1, "("))
            return folder();
        accept("any");
        final Expr left = value();
        final boolean neg = accept("not");
        if (accept("in")) {
            expect("(");
            final List<Expr> items = new ArrayList<Expr>();
            if (is("select"))
                items.add(subquery(select()));
            else
                do
                    items.add(value());
                while (accept(","));
            expect(")");
            return c -> {
                for (Object l : left.eval(c))
                    for (Expr e : items)
                        for (Object r : e.eval(c))
                            if (Objects.equals(cmp(l, r), 0))
                                return !neg;
                return neg;
            };
        }
        if (accept("like")) {
            final Expr pat = value();
            final String esc = accept("escape") ? string() : null;
            final Map<Object, Pattern> cache = new HashMap<Object, Pattern>();
            return c -> {
                for (Object p : pat.eval(c)) {
                    Pattern re = cache.get(p);
                    if (re == null)
                        cache.put(p, re = like(String.valueOf(p), esc));
                    for (Object l : left.eval(c))
                        if (l != null && re.matcher(l.toString()).matches())
                            return !neg;
                }
                return neg;
            };
        }
        if (neg)
            throw syntax("expected 'in' or 'like' after 'not'");
        if (accept("is")) {
            final boolean isNot = accept("not");
            final String kind = name();
            if (!kind.equals("null") && !kind.equals("nulldate") && !kind.equals("nullstring"))
                throw syntax("expected null, nulldate or nullstring");
            return c -> {
                ArrayList<Object> v = left.eval(c);
                Object f = v.isEmpty() ? null : v.get(0);
                boolean isNull = f == null || kind.equals("nullstring") && f.toString().trim().length() == 0;
                return isNull != isNot;
            };
        }
        Tok op = peek();
        if (op.kind != 'p' || !Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=").contains(op.text))
            throw syntax("expected a comparison");
        pos++;
        final Expr right = value();
        final String o = op.text;
        return c -> {
            for (Object l : left.eval(c))
                for (Object r : right.eval(c)) {
                    Integer k = cmp(l, r);
                    if (k != null && (o.equals("=") ? k == 0 : o.equals("<") ? k < 0 : o.equals(">") ? k > 0
                            : o.equals("<=") ? k <= 0 : o.equals(">=") ? k >= 0 : k != 0))
                        return true;
                }
            return false;
        };
    }

    private static Pattern like(String p, String esc) {
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < p.length(); i++) {
            char ch = p.charAt(i);
            if (esc != null && esc.length() > 0 && ch == esc.charAt(0) && i + 1 < p.length())
                re.append(Pattern.quote(String.valueOf(p.charAt(++i))));
            else
                re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL);
    }

    /** Compares two stored or literal values; null when they can't be compared (a null value compares to nothing). */
    private static Integer cmp(Object a, Object b) {
        if (a == null || b == null)
            return null;
        if (a instanceof Boolean && b instanceof String)
            b = bool(b);
        if (b instanceof Boolean && a instanceof String)
            a = bool(a);
        if (a instanceof Boolean)
            a = (Boolean) a ? 1 : 0;
        if (b instanceof Boolean)
            b = (Boolean) b ? 1 : 0;
        if (a instanceof Number && b instanceof String || a instanceof String && b instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(a.toString().trim()), Double.parseDouble(b.toString().trim()));
            } catch (NumberFormatException e) {
                return a.toString().compareTo(b.toString());
            }
        }
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Date || b instanceof Date) {
            Date x = a instanceof Date ? (Date) a : parseDate(a.toString(), null);
            Date y = b instanceof Date ? (Date) b : parseDate(b.toString(), null);
            return x == null || y == null ? null : x.compareTo(y);
        }
        return a.toString().compareTo(b.toString());
    }

    private static Boolean bool(Object s) {
        String v = s.toString().trim().toLowerCase();
        return v.equals("true") || v.equals("t") || v.equals("1") || v.equals("yes");
    }

    /** FOLDER('/path'[, descend]) or FOLDER(ID('..')[, descend]): the first type's object is linked to that folder. */
    private Cond folder() throws DfException {
        pos += 2;
        final boolean byId = is("id") && isAt(1, "(");
        if (byId)
            pos += 2;
        final String target = string();
        if (byId)
            expect(")");
        final boolean descend = accept(",") && name().equals("descend");
        expect(")");
        return c -> {
            ArrayList<Object> fids = c.objs[0].values.get("i_folder_id");
            if (fids == null)
                return false;
            if (byId && !descend)
                return fids.contains(target);
            List<String> targets = new ArrayList<String>();
            if (byId) {
                StoredObject f = repo.get(target);
                for (Object p : f == null || f.values.get("r_folder_path") == null ? new ArrayList<Object>() : f.values.get("r_folder_path"))
                    targets.add(p.toString().toLowerCase());
            } else {
                targets.add(target.toLowerCase());
            }
            for (Object fid : fids) {
                StoredObject f = repo.get((String) fid);
                if (f != null && f.values.get("r_folder_path") != null)
                    for (Object p : f.values.get("r_folder_path"))
                        for (String t : targets)
                            if (p.toString().equalsIgnoreCase(t) || descend && p.toString().toLowerCase().startsWith(t + "/"))
                                return true;
            }
            return false;
        };
    }

    // ---- select

    private static final class Source {
        String type, alias;
        boolean allVersions;
    }

    /** Whether the type name just read was followed by "(all)". */
    private boolean allVersions;

    private final class Select {
        final List<Source> sources = new ArrayList<Source>();
        final List<Expr> items = new ArrayList<Expr>();
        final List<String> names = new ArrayList<String>();
        final List<Cond> conds = new ArrayList<Cond>();
        final List<Integer> levels = new ArrayList<Integer>();
        final List<Expr> order = new ArrayList<Expr>();
        final List<Boolean> desc = new ArrayList<Boolean>();
        final List<Ref> refs = new ArrayList<Ref>();
        boolean distinct, rowBased, resolveNow;
        int maxSrc;
        LinkedHashMap<String, String> contain;   // "in document": object id -> containment id, root first
    }

    private void resolve(Select s, Ref r) throws DfException {
        for (int i = 0; i < s.sources.size(); i++) {
            Source so = s.sources.get(i);
            if (r.qual != null && !r.qual.equals(so.alias) && !r.qual.equals(so.type))
                continue;
            AttrDef d = attr(so.type, r.name);
            if (d != null) {
                r.src = i;
                r.def = d;
                r.type = d.dataType;
                s.maxSrc = Math.max(s.maxSrc, i);
                return;
            }
            if (r.qual != null)
                break;
        }
        StringBuilder types = new StringBuilder();
        for (Source so : s.sources)
            types.append(types.length() == 0 ? "" : ", ").append(so.type);
        throw new DfException("DM_QUERY_E_NOT_ATTRIBUTE: " + (r.qual == null ? "" : r.qual + ".") + r.name
            + " is not an attribute of " + types + " (in: " + src + ")");
    }

    private AttrDef attr(String type, String name) {
        for (AttrDef d : repo.getAllAttrs(type))
            if (d.name.equals(name))
                return d;
        if (name.equals("r_object_id") || name.equals("contain_id"))
            return new AttrDef(name, 3, false, 16);
        if (name.equals("r_object_type"))
            return new AttrDef(name, 2, false, 32);
        return name.equals("i_position") ? new AttrDef(name, 1, false, 0) : null;
    }

    private Select select() throws DfException {
        Select outer = cur, s = new Select();
        cur = s;
        expect("select");
        s.distinct = accept("distinct");
        do {
            if (accept("*")) {
                s.items.add(null);
                s.names.add("*");
                continue;
            }
            Tok first = peek();
            Expr e = value();
            s.items.add(e);
            if (accept("as") || peek().kind == 'w' && !is("from"))
                s.names.add(name());
            else
                s.names.add(e instanceof Ref ? ((Ref) e).name : first.text);
        } while (accept(","));
        expect("from");
        do {
            Source so = new Source();
            so.type = typeName();
            so.allVersions = allVersions;
            if (peek().kind == 'w' && !NOT_ALIAS.contains(peek().text))
                so.alias = name();
            s.sources.add(so);
        } while (accept(","));
        for (int i = 0; i < s.items.size(); i++)
            if (s.items.get(i) == null) {
                s.items.remove(i);
                s.names.remove(i);
                for (AttrDef d : repo.getAllAttrs(s.sources.get(0).type)) {
                    Ref r = new Ref(d.name);
                    s.items.add(i, r);
                    s.names.add(i++, d.name);
                    s.refs.add(r);
                }
                i--;
            }
        for (Ref r : s.refs)
            resolve(s, r);
        s.resolveNow = true;
        if (accept("in")) {
            expect("document");
            expect("id");
            expect("(");
            String root = string();
            expect(")");
            s.contain = containment(root, accept("descend"));
        }
        if (accept("where"))
            where(s);
        if (accept("order")) {
            expect("by");
            do {
                int k = peek().kind == 'w' ? s.names.indexOf(peek().text) : -1;
                if (k >= 0 && !isAt(1, "(")) {
                    pos++;
                    s.order.add(s.items.get(k));
                } else {
                    s.order.add(value());
                }
                boolean d = accept("desc");
                if (!d)
                    accept("asc");
                s.desc.add(d);
            } while (accept(","));
        }
        if (accept("enable")) {
            expect("(");
            while (!accept(")")) {
                if (peek().kind == 'e')
                    throw syntax("expected ')'");
                s.rowBased |= toks.get(pos++).text.equals("row_based");
            }
        }
        cur = outer;
        return s;
    }

    /** The root and its components (through dmr_containment, matched by object or chronicle id), root first. */
    private LinkedHashMap<String, String> containment(String root, boolean descend) {
        LinkedHashMap<String, String> m = new LinkedHashMap<String, String>();
        m.put(root, StoredObject.NULL_ID);
        if (repo.getType("dmr_containment") == null)
            return m;
        List<StoredObject> objs = new ArrayList<StoredObject>(repo.getObjects());
        Deque<String> todo = new ArrayDeque<String>(Collections.singleton(root));
        while (!todo.isEmpty()) {
            String parent = todo.poll();
            for (StoredObject k : objs)
                if (repo.isSubtypeOf(k.type, "dmr_containment") && parent.equals(k.first("parent_id")) && k.first("component_id") != null)
                    for (StoredObject o : objs)
                        if (!m.containsKey(o.id) && (o.id.equals(k.first("component_id")) || k.first("component_id").equals(o.first("i_chronicle_id")))) {
                            m.put(o.id, k.id);
                            if (descend)
                                todo.add(o.id);
                            break;
                        }
        }
        return m;
    }

    /** Every combination of objects (one per type of the from list) that meets the where clause. */
    private List<Ctx> match(Select s) throws DfException {
        List<StoredObject> all = new ArrayList<StoredObject>(repo.getObjects());
        List<List<StoredObject>> cand = new ArrayList<List<StoredObject>>();
        Map<String, Boolean> sub = new HashMap<String, Boolean>();
        for (int i = 0; i < s.sources.size(); i++) {
            List<StoredObject> l = new ArrayList<StoredObject>();
            List<StoredObject> from = all;
            if (i == 0 && s.contain != null) {
                from = new ArrayList<StoredObject>();
                for (String id : s.contain.keySet())
                    if (repo.get(id) != null)
                        from.add(repo.get(id));
            }
            String type = s.sources.get(i).type;
            for (StoredObject o : from) {
                Boolean b = sub.get(o.type + " " + type);
                if (b == null)
                    sub.put(o.type + " " + type, b = repo.isSubtypeOf(o.type, type));
                if (b && (s.sources.get(i).allVersions || !Boolean.FALSE.equals(o.first("i_has_folder"))))
                    l.add(o);
            }
            cand.add(l);
        }
        List<Ctx> out = new ArrayList<Ctx>();
        Ctx c = new Ctx();
        c.objs = new StoredObject[cand.size()];
        join(s, cand, 0, c, out);
        return out;
    }

    private void join(Select s, List<List<StoredObject>> cand, int k, Ctx c, List<Ctx> out) throws DfException {
        next:
        for (StoredObject o : cand.get(k)) {
            c.objs[k] = o;
            if (k == 0 && s.contain != null)
                c.contain = s.contain.get(o.id);
            for (int j = 0; j < s.conds.size(); j++)
                if (s.levels.get(j) == k && !s.conds.get(j).test(c))
                    continue next;
            if (k + 1 < cand.size()) {
                join(s, cand, k + 1, c, out);
            } else {
                Ctx m = new Ctx();
                m.objs = c.objs.clone();
                m.contain = c.contain;
                out.add(m);
            }
        }
    }

    private Result run(Select s) throws DfException {
        boolean split = s.rowBased, hasId = false;
        List<AttrDef> cols = new ArrayList<AttrDef>();
        for (int i = 0; i < s.items.size(); i++) {
            Expr e = s.items.get(i);
            AttrDef d = e instanceof Ref ? ((Ref) e).def : null;
            cols.add(new AttrDef(s.names.get(i), e.type, d != null && d.repeating, d != null ? d.length : 0));
            hasId |= d != null && d.name.equals("r_object_id");
            split |= d != null && (d.repeating || d.name.equals("i_position"));
        }
        split &= s.rowBased || !hasId;
        final List<Object[]> rows = new ArrayList<Object[]>();   // {row, sort keys}
        for (Ctx c : match(s)) {
            int n = 1;
            for (int i = 0; split && i < s.items.size(); i++)
                if (cols.get(i).repeating)
                    n = Math.max(n, s.items.get(i).eval(c).size());
            for (int k = 0; k < n; k++) {
                c.index = split ? k : -1;
                List<ArrayList<Object>> row = new ArrayList<ArrayList<Object>>();
                for (Expr e : s.items)
                    row.add(new ArrayList<Object>(e.eval(c)));
                List<ArrayList<Object>> keys = new ArrayList<ArrayList<Object>>();
                for (Expr e : s.order)
                    keys.add(e.eval(c));
                rows.add(new Object[] {row, keys});
            }
        }
        final List<Boolean> desc = s.desc;
        if (!s.order.isEmpty())
            rows.sort((a, b) -> {
                for (int i = 0; i < desc.size(); i++) {
                    Object x = first(((List<?>) a[1]).get(i)), y = first(((List<?>) b[1]).get(i));
                    Integer k = x == null || y == null ? Integer.valueOf((x == null ? 0 : 1) - (y == null ? 0 : 1)) : cmp(x, y);
                    if (k != null && k != 0)
                        return desc.get(i) ? -k : k;
                }
                return 0;
            });
        List<List<ArrayList<Object>>> out = new ArrayList<List<ArrayList<Object>>>();
        Set<List<ArrayList<Object>>> seen = new HashSet<List<ArrayList<Object>>>();
        for (Object[] r : rows) {
            @SuppressWarnings("unchecked")
            List<ArrayList<Object>> row = (List<ArrayList<Object>>) r[0];
            if (!s.distinct || seen.add(row))
                out.add(row);
        }
        return new Result(cols, out);
    }

    private static Object first(Object values) {
        List<?> l = (List<?>) values;
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- delete, update

    private Select single(String type) {
        Select s = new Select();
        Source so = new Source();
        so.type = type;
        s.sources.add(so);
        s.resolveNow = true;
        cur = s;
        return s;
    }

    private static Result count(String column, int n) {
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        rows.add(Collections.singletonList(list(n)));
        return new Result(Collections.singletonList(new AttrDef(column, 1, false, 0)), rows);
    }

    /** delete T objects [where ..] */
    private Result delete() throws DfException {
        Select s = single(typeName());
        expect("objects");
        if (accept("where"))
            where(s);
        List<Ctx> hits = match(s);
        for (Ctx c : hits)
            repo.remove(c.objs[0].id);
        return count("objects_deleted", hits.size());
    }

    /** update T objects set a = v, b = v, append c = v, truncate d [where ..] (a keyword holds for the items after it) */
    private Result update() throws DfException {
        Select s = single(typeName());
        expect("objects");
        List<String[]> ops = new ArrayList<String[]>();   // {op, attr}
        List<Expr> vals = new ArrayList<Expr>();
        String op = null;
        do {
            if (accept("set") || accept("append") || accept("truncate"))
                op = toks.get(pos - 1).text;
            else if (op == null)
                throw syntax("expected set, append or truncate");
            String a = name();
            if (attr(s.sources.get(0).type, a) == null)
                throw new DfException("DM_QUERY_E_NOT_ATTRIBUTE: " + a + " is not an attribute of " + s.sources.get(0).type);
            if (!op.equals("set") && !attr(s.sources.get(0).type, a).repeating)
                throw new DfException("DM_QUERY_E_NOT_REPEATING: " + op + " needs a repeating attribute, " + a + " is single");
            ops.add(new String[] {op, a});
            if (!op.equals("truncate"))
                expect("=");
            vals.add(op.equals("truncate") ? null : value());
        } while (accept(",") || is("set") || is("append") || is("truncate"));
        if (accept("where"))
            where(s);
        List<Ctx> hits = match(s);
        for (Ctx c : hits) {
            StoredObject o = c.objs[0].copy();
            for (int i = 0; i < ops.size(); i++) {
                AttrDef d = attr(o.type, ops.get(i)[1]);
                ArrayList<Object> v = o.values.get(d.name);
                if (v == null)
                    o.values.put(d.name, v = new ArrayList<Object>());
                Object nv = vals.get(i) == null ? null : convert(first(vals.get(i).eval(c)), d.dataType);
                if (!ops.get(i)[0].equals("append"))
                    v.clear();
                if (ops.get(i)[0].equals("set") && !d.repeating)
                    v.add(nv != null || d.dataType == 4 ? nv : d.defaultValue());
                else if (!ops.get(i)[0].equals("truncate") && nv != null)
                    v.add(nv);
            }
            if (o.values.containsKey("i_vstamp"))      // the server counts every change of an object
                o.values.put("i_vstamp", list((Integer) o.first("i_vstamp") + 1));
            repo.put(o);
        }
        return count("objects_updated", hits.size());
    }

    private static Object convert(Object v, int dataType) throws DfException {
        if (v == null)
            return null;
        switch (dataType) {
            case 0: return v instanceof Number ? ((Number) v).intValue() != 0 : bool(v);
            case 1: return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
            case 4:
                if (v instanceof Date)
                    return v;
                Date d = parseDate(v.toString(), null);
                if (d == null)
                    throw new DfException("DM_QUERY_E_BAD_DATE: '" + v + "' is not a date");
                return d;
            case 5: return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
            default: return v instanceof Date ? new DfTime((Date) v).toString() : v.toString();
        }
    }

    // ---- types

    private static final List<String> DATA_TYPES = Arrays.asList("boolean", "integer", "int", "smallint", "string", "char",
        "character", "id", "time", "date", "double", "float");

    /** name datatype [repeating], datatype: boolean, integer, string(n)/char(n), id, time/date, double/float */
    private AttrDef attrDef() throws DfException {
        String name = name(), t = name();
        int dt = DATA_TYPES.indexOf(t), len = 0;
        if (dt < 0)
            throw syntax("unknown data type '" + t + "' for " + name + ",");
        dt = dt < 1 ? 0 : dt < 4 ? 1 : dt < 7 ? 2 : dt < 8 ? 3 : dt < 10 ? 4 : 5;
        if (dt == 2) {
            expect("(");
            if (peek().kind != 'n')
                throw syntax("expected a length");
            len = Integer.parseInt(toks.get(pos++).text);
            expect(")");
        }
        return new AttrDef(name, dt, accept("repeating"), dt == 3 ? 16 : len);
    }

    /** create type T [(attr type [repeating], ..)] [with supertype S|null] [publish] */
    private Result createType() throws DfException {
        expect("type");
        String name = name();
        List<AttrDef> attrs = new ArrayList<AttrDef>();
        if (accept("(")) {
            do
                attrs.add(attrDef());
            while (accept(","));
            expect(")");
        }
        String sup = null;
        if (accept("with")) {
            expect("supertype");
            sup = accept("null") ? null : typeName();
        }
        accept("publish");
        repo.createType(name, sup, attrs);
        StoredObject to = repo.typeObject(name);
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        rows.add(Collections.singletonList(list(to == null ? StoredObject.NULL_ID : to.id)));
        return new Result(Collections.singletonList(new AttrDef("new_object_id", 3, false, 16)), rows);
    }

    /** alter type T [for policy '..' state '..'] add|drop|modify items, .. (other clauses are data dictionary: no effect) */
    private Result alterType() throws DfException {
        expect("type");
        String type = typeName();
        if (accept("for")) {
            expect("policy");
            string();
            expect("state");
            string();
        }
        List<AttrDef> add = new ArrayList<AttrDef>();
        List<String> drop = new ArrayList<String>();
        String op = "";
        do {
            if (is("add") || is("drop") || is("modify"))
                op = name();
            int at = pos;
            if (op.equals("add") && DATA_TYPES.contains(textAt(1))) {
                add.add(attrDef());
            } else if (op.equals("drop") && peek().kind == 'w' && attr(type, peek().text) != null) {
                drop.add(name());
            } else if (op.equals("modify") && peek().kind == 'w' && DATA_TYPES.contains(textAt(1))) {
                modify(type, attrDef());
            }
            if (pos == at)
                op = "";
            for (int depth = 0; peek().kind != 'e' && (depth > 0 || !is(",")); pos++)
                depth += is("(") ? 1 : is(")") ? -1 : 0;
        } while (accept(","));
        repo.alterType(type, add, drop);
        return count("objects_updated", 1);
    }

    /** Changes the length of a string attribute (kept in its defining type). */
    private void modify(String type, AttrDef d) throws DfException {
        for (StoredType t = repo.getType(type); t != null; t = repo.getType(t.superName)) {
            AttrDef old = t.ownAttrs.get(d.name);
            if (old != null) {
                if (old.dataType != d.dataType)
                    throw new DfException("DM_QUERY_E_BAD_MODIFY: " + d.name + " of " + type + " cannot change its data type");
                t.ownAttrs.put(d.name, new AttrDef(old.name, old.dataType, old.repeating, Math.max(old.length, d.length)));
                return;
            }
        }
        throw new DfException("DM_QUERY_E_NOT_ATTRIBUTE: " + d.name + " is not an attribute of " + type);
    }

    /** drop type T */
    private Result dropType() throws DfException {
        expect("type");
        repo.dropType(typeName());
        return count("objects_updated", 1);
    }
}
