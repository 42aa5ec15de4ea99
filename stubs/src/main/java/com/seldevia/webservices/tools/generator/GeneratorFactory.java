// Stands in for the web-service code generator (001 BOFPackaging). A plain generator: for the module's primary class
// (parameter PrimaryClass, loaded from the jars of parameter Jars) it writes a service descriptor listing the class's
// public methods under the service name (targetServiceName) and namespace (nameSpace), plus the attachment types set
// as "True" flags; then rootPath/build.xml, rootPath/built/lib/dctmgen_MODULE.jar (the descriptor) and
// rootPath/built/lib/dctmgen_MODULESrc.jar (descriptor and build.xml). No SOAP code is generated.
package com.seldevia.webservices.tools.generator;

import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class GeneratorFactory {
    private static final GeneratorFactory INSTANCE = new GeneratorFactory();

    public static GeneratorFactory getInstance() {
        return INSTANCE;
    }

    public IGenerator newGenerator() {
        return new Generator();
    }

    private static final class Context implements IContext {
        private final Map<String, Object> params = new HashMap<String, Object>();

        public void putParam(String name, Object value) {
            params.put(name, value);
        }

        public Object getParam(String name) {
            return params.get(name);
        }
    }

    private static final class Generator implements IGenerator {
        private final Context context = new Context();

        public IContext getGlobalContext() {
            return context;
        }

        public void generate(String moduleName, File rootPath) throws DfException {
            String primaryClass = (String) context.getParam("PrimaryClass");
            if (primaryClass == null || primaryClass.length() == 0)
                throw new DfException("No primary class given for web service " + moduleName);
            String serviceName = String.valueOf(context.getParam("targetServiceName"));
            String nameSpace = String.valueOf(context.getParam("nameSpace"));
            try {
                Class<?> cls = loadClass(primaryClass, (List<?>) context.getParam("Jars"));
                String descriptor = describe(cls, serviceName, nameSpace);
                String buildXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<project name=\"" + xml(serviceName)
                        + "\" default=\"package\">\n  <property name=\"module\" value=\"" + xml(moduleName) + "\"/>\n"
                        + "  <property name=\"primaryClass\" value=\"" + xml(primaryClass) + "\"/>\n"
                        + "  <property name=\"jdk.home\" value=\"" + xml(String.valueOf(context.getParam("JdkHome")))
                        + "\"/>\n  <target name=\"package\">\n    <jar destfile=\"built/lib/dctmgen_" + xml(moduleName)
                        + ".jar\" basedir=\"src\"/>\n  </target>\n</project>\n";
                rootPath.mkdirs();
                write(new File(rootPath, "build.xml"), buildXml);
                File src = new File(rootPath, "src/META-INF/webservice.xml");
                src.getParentFile().mkdirs();
                write(src, descriptor);
                File lib = new File(rootPath, "built/lib");
                lib.mkdirs();
                String jarName = "dctmgen_" + moduleName;
                writeJar(new File(lib, jarName + ".jar"), new String[] {"META-INF/webservice.xml"},
                        new String[] {descriptor}, serviceName);
                writeJar(new File(lib, jarName + "Src.jar"), new String[] {"META-INF/webservice.xml", "build.xml"},
                        new String[] {descriptor, buildXml}, serviceName);
            } catch (ClassNotFoundException e) {
                throw new DfException("Primary class " + primaryClass + " not found in the given jars", e);
            } catch (IOException e) {
                throw new DfException("Cannot write the web service of " + moduleName + " under " + rootPath, e);
            }
        }

        private Class<?> loadClass(String name, List<?> jars) throws ClassNotFoundException, IOException {
            List<URL> urls = new ArrayList<URL>();
            if (jars != null)
                for (Object jar : jars)
                    urls.add(new File(String.valueOf(jar)).toURI().toURL());
            ClassLoader loader = new URLClassLoader(urls.toArray(new URL[urls.size()]), getClass().getClassLoader());
            return Class.forName(name, false, loader);
        }

        private String describe(Class<?> cls, String serviceName, String nameSpace) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sb.append("<service name=\"").append(xml(serviceName)).append("\" namespace=\"").append(xml(nameSpace))
                    .append("\" primaryClass=\"").append(xml(cls.getName())).append("\">\n");
            Method[] methods = cls.getMethods();
            Arrays.sort(methods, new Comparator<Method>() {
                public int compare(Method a, Method b) {
                    return a.toString().compareTo(b.toString());
                }
            });
            for (Method m : methods) {
                if (m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers()))
                    continue;
                sb.append("  <operation name=\"").append(xml(m.getName())).append("\" returns=\"")
                        .append(xml(m.getReturnType().getName())).append("\">\n");
                for (Class<?> p : m.getParameterTypes())
                    sb.append("    <parameter type=\"").append(xml(p.getName())).append("\"/>\n");
                sb.append("  </operation>\n");
            }
            for (Map.Entry<String, Object> e : context.params.entrySet())
                if ("True".equals(e.getValue()))
                    sb.append("  <attachment type=\"").append(xml(e.getKey())).append("\"/>\n");
            return sb.append("</service>\n").toString();
        }

        private static void write(File file, String text) throws IOException {
            Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                w.write(text);
            } finally {
                w.close();
            }
        }

        private static void writeJar(File file, String[] names, String[] texts, String serviceName) throws IOException {
            Manifest manifest = new Manifest();
            manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            manifest.getMainAttributes().putValue("Web-Service-Name", serviceName);
            OutputStream out = new JarOutputStream(new FileOutputStream(file), manifest);
            try {
                for (int i = 0; i < names.length; i++) {
                    ((JarOutputStream) out).putNextEntry(new JarEntry(names[i]));
                    out.write(texts[i].getBytes(StandardCharsets.UTF_8));
                }
            } finally {
                out.close();
            }
        }

        private static String xml(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }
}
