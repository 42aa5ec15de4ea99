// Stands in for the outside repository client library's module runtime requirements (com.seldevia.fc.client.internal.bof.util):
// minimum client version, message and log level, Java system properties, classes and files that must exist; read from and written to XML.
package com.seldevia.fc.client.internal.bof.util;

import com.seldevia.fc.internal.xml.IXMLSerializer;
import com.seldevia.fc.internal.xml.XMLUtilsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EnvRequirement implements IEnvRequirement {
    private String minDFCVersion;
    private String message;
    private String logLevel;
    private final Map<String, String> javaSystemProps = new LinkedHashMap<String, String>();
    private String[] classNameList = new String[0];
    private String[] fileNameList = new String[0];

    public EnvRequirement() {
    }

    public EnvRequirement(InputStream in) throws IOException {
        Element root;
        try {
            root = new XMLUtilsFactory().getParserFactory().getDOMParser().parse(in).getDocumentElement();
        } catch (SAXException e) {
            throw new IOException(e);
        }
        minDFCVersion = text(root, "minDFCVersion");
        message = text(root, "message");
        logLevel = text(root, "logLevel");
        NodeList props = root.getElementsByTagName("javaSystemProperty");
        for (int i = 0; i < props.getLength(); i++) {
            Element e = (Element) props.item(i);
            javaSystemProps.put(e.getAttribute("name"), e.getAttribute("value"));
        }
        classNameList = texts(root, "class");
        fileNameList = texts(root, "file");
    }

    private static String text(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static String[] texts(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < nodes.getLength(); i++)
            out.add(nodes.item(i).getTextContent());
        return out.toArray(new String[out.size()]);
    }

    public void serialize(OutputStream out) throws IOException {
        Document doc = new XMLUtilsFactory().getParserFactory().getDOMParser().newDocument();
        Element root = doc.createElement("runtimeEnvironment");
        doc.appendChild(root);
        add(doc, root, "minDFCVersion", minDFCVersion);
        add(doc, root, "message", message);
        add(doc, root, "logLevel", logLevel);
        for (Map.Entry<String, String> p : javaSystemProps.entrySet()) {
            Element e = doc.createElement("javaSystemProperty");
            e.setAttribute("name", p.getKey());
            e.setAttribute("value", p.getValue());
            root.appendChild(e);
        }
        for (String c : classNameList)
            add(doc, root, "class", c);
        for (String f : fileNameList)
            add(doc, root, "file", f);
        IXMLSerializer serializer = new XMLUtilsFactory().getXMLSerializer();
        serializer.setOutputStream(out);
        serializer.serialize(doc);
    }

    private static void add(Document doc, Element root, String tag, String value) {
        if (value == null)
            return;
        Element e = doc.createElement(tag);
        e.setTextContent(value);
        root.appendChild(e);
    }

    public void setMinDFCVErsion(String version) {
        minDFCVersion = version;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void putJavaSystemProp(String name, String value) {
        javaSystemProps.put(name, value);
    }

    public void setClassNameList(String[] names) {
        classNameList = names;
    }

    public void setFileNameList(String[] names) {
        fileNameList = names;
    }

    public String[] getClassNameList() {
        return classNameList;
    }

    public String[] getFileNameList() {
        return fileNameList;
    }

    public String[] getJavaSystemPropNames() {
        return javaSystemProps.keySet().toArray(new String[javaSystemProps.size()]);
    }

    public String getJavaSystemtProp(String name) {
        return javaSystemProps.get(name);
    }

    public String getMessage() {
        return message;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getMinDFCVersion() {
        return minDFCVersion;
    }
}
