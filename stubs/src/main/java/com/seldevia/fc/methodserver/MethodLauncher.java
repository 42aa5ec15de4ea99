// Stands in for the repository's method server (a host that is not rebuilt): runs an IDfMethod class with its arguments.
// From the command line: MethodLauncher <class name> [-name value ...]; the method writes to standard output, its int result
// is printed last ("method_return_val: N") and is the exit status. In-process: the session's apply(.., "DO_METHOD", ..) runs a stored dm_method (object_name = METHOD argument)
// whose method_verb names the class, with the arguments of method_verb and of ARGUMENTS.
package com.seldevia.fc.methodserver;

import com.seldevia.fc.client.DfCollection;
import com.seldevia.fc.client.DfSession;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MethodLauncher {
    static {
        DfSession.registerApplyHandler("DO_METHOD", new DfSession.ApplyHandler() {
            public IDfCollection apply(IDfSession session, IDfId objectId, String command, IDfList names, IDfList types, IDfList values)
                    throws DfException {
                return doMethod(session, names, values);
            }
        });
    }

    private MethodLauncher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: MethodLauncher <method class> [-name value ...]");
            System.exit(2);
        }
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        int result = run(args[0], parse(Arrays.asList(args).subList(1, args.length)), out);
        out.flush();
        System.out.print(text);
        if (text.getBuffer().length() > 0 && text.getBuffer().charAt(text.getBuffer().length() - 1) != '\n')
            System.out.println();
        System.out.println("method_return_val: " + result);
        System.exit(result);
    }

    /** Words split on blanks outside double quotes, the quotes removed (a quoted part may hold blanks). */
    private static List<String> split(String text) {
        List<String> words = new ArrayList<String>();
        Matcher m = Pattern.compile("(?:\"[^\"]*\"|[^\\s\"])+").matcher(text);
        while (m.find())
            words.add(m.group().replace("\"", ""));
        return words;
    }

    /** "-name value" pairs (a name without a value gets ""); a name given twice gets both values. */
    static Map<String, String[]> parse(List<String> words) {
        Map<String, String[]> map = new LinkedHashMap<String, String[]>();
        for (int i = 0; i < words.size(); i++) {
            String w = words.get(i);
            if (!w.startsWith("-") || w.length() == 1)
                throw new IllegalArgumentException("expected -name, found " + w);
            String value = i + 1 < words.size() && !words.get(i + 1).startsWith("-") ? words.get(++i) : "";
            String[] old = map.get(w.substring(1));
            String[] values = old == null ? new String[1] : Arrays.copyOf(old, old.length + 1);
            values[values.length - 1] = value;
            map.put(w.substring(1), values);
        }
        return map;
    }

    /** Runs the method class on a new instance; its result is the method's int result. */
    public static int run(String className, Map<String, String[]> args, PrintWriter out) throws Exception {
        IDfMethod method = (IDfMethod) Class.forName(className).newInstance();
        int result = method.execute(args, out);
        out.flush();
        return result;
    }

    private static String arg(IDfList names, IDfList values, String name) {
        for (int i = 0; names != null && i < names.getCount(); i++)
            if (name.equalsIgnoreCase(names.getString(i)))
                return values.getString(i);
        return null;
    }

    /** DO_METHOD: one row with method_return_val, launch_failed, result (the method's output) and result_doc_id (when saved). */
    static IDfCollection doMethod(IDfSession session, IDfList names, IDfList values) throws DfException {
        String methodName = arg(names, values, "METHOD");
        IDfPersistentObject method = session.getObjectByQualification("dm_method where object_name = " + DfUtil.toQuotedString(methodName));
        if (method == null)
            throw new DfException("DM_METHOD_E_NOT_FOUND: no dm_method named " + methodName);
        List<String> words = split(method.getString("method_verb"));
        String arguments = arg(names, values, "ARGUMENTS");
        if (arguments != null && arguments.trim().length() > 0)
            words.addAll(split(arguments));
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        int result = -1;
        boolean launchFailed = false;
        try {
            result = run(words.get(0), parse(words.subList(1, words.size())), out);
        } catch (Exception e) {
            launchFailed = true;
            e.printStackTrace(out);
            out.flush();
        }
        IDfId resultDoc = DfId.DF_NULLID;
        String save = arg(names, values, "SAVE_RESULTS");
        if ("T".equalsIgnoreCase(save) || "true".equalsIgnoreCase(save)) {
            IDfSysObject doc = (IDfSysObject) session.newObject("dm_document");
            doc.setObjectName("Result." + methodName);
            doc.setContentType("crtext");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] b = text.toString().getBytes();
            bytes.write(b, 0, b.length);
            doc.setContent(bytes);
            doc.save();
            resultDoc = doc.getObjectId();
        }
        List<AttrDef> columns = Arrays.asList(new AttrDef("method_return_val", 1, false, 0), new AttrDef("launch_failed", 0, false, 0),
                new AttrDef("result", 2, false, 0), new AttrDef("result_doc_id", 3, false, 16));
        List<ArrayList<Object>> row = new ArrayList<ArrayList<Object>>();
        for (Object v : new Object[] {result, launchFailed, text.toString(), resultDoc.getId()})
            row.add(new ArrayList<Object>(Arrays.asList(v)));
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        rows.add(row);
        return new DfCollection(session, columns, rows);
    }
}
