/*
 * Rewrites the SOAP service address inside WSDL files packed in code-generated jars within a WAR
 * file. The command-line entry takes a service location URL and a WAR path, and exec checks both
 * before doing any work. exec extracts each matching jar from the WAR into the writable temp
 * directory, then extracts that jar's WSDL entries and patches each one on disk. Each patched WSDL
 * is written back into its extracted jar with DeployUtil.zipUpdate, and that jar is then written
 * back into the WAR. extractFiles connects these steps by mapping each entry name to the path of
 * its extracted copy.
 */
package com.seldevia.bof.webservices.deploy;

import com.seldevia.bof.ant.XMLUtils;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.xml.common.DfErrorHandler;
import com.seldevia.xml.common.DfParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DeploymentPreprocessor
{
    /**
     * Accepts an entry whose whole path ends with ".wsdl", at any depth in the jar; the match is
     * case-sensitive.
     */
    private static class WsdlFilter implements ZipEntryFilter
    {
      public boolean accept(String entryName)
     {
        return entryName.endsWith(".wsdl");
      }
    }

    private static class CodeGenJarFilter implements ZipEntryFilter
    {
        /**
         * Tests only the last path segment, counting both '/' and '\\' as separators. Example:
         * "WEB-INF/lib/dctmgen_Orders.jar" has its last '/' at index 11, which gives
         * "dctmgen_Orders.jar"; that name starts with "dctmgen_" and ends with ".jar", so the
         * entry is accepted.
         */
        public boolean accept(String entryName)
        {
            int lastPathSepIdx = Math.max(entryName.lastIndexOf('\\'), entryName.lastIndexOf('/'));
            String shortFileName = entryName;
            // A separator at the final index leaves the name unchanged, so a directory entry such
            // as "lib/" is tested whole and fails the ".jar" suffix.
            if (lastPathSepIdx >= 0 && lastPathSepIdx < entryName.length() - 1)
            {
                shortFileName = entryName.substring(lastPathSepIdx + 1);
            }

            return (
                (shortFileName.startsWith("dctmgen_") || shortFileName.startsWith("dfcws"))
                && shortFileName.endsWith(".jar"));
        }
    }

    /**
     * Expects exactly two arguments, the service location first and the WAR path second; any other
     * count prints usage and returns. Failures are printed, not rethrown, so main still returns
     * normally.
     */
    public static void main(String[] argv)
    {
        if (argv.length != 2)
        {
            System.out.println(helpUsage());
            return;
        }
        try
        {
            String serviceRoot = argv[0];
            String warPath = argv[1];
            // exec takes the same two values in the opposite order.
            exec(warPath, serviceRoot);
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
        }
    }

    private static String helpUsage()
    {
        StringBuffer helpUsage = new StringBuffer(256);
        helpUsage.append("Usage: java ");
        helpUsage.append(DeploymentPreprocessor.class.getName());
        helpUsage.append(" <serviceLocation> <warPath>");
        helpUsage.append('\n');

        return helpUsage.toString();
    }

    private static void exec(String warPath, String serviceLocation) throws DfException, MalformedURLException
    {
        File warFile = new File(warPath);
        if (!warFile.exists())
        {
            throw new DfException("War path specified does not exist: " + warPath);
        }
        // validates the service location
        new URL(serviceLocation);

        try
        {
            // Keys are entry names inside the WAR; values are canonical paths of the extracted jar
            // copies.
            Map codeGenJarMap = extractFiles(warPath, new CodeGenJarFilter());
            for (Iterator i = codeGenJarMap.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry jarEntry = (Map.Entry)i.next();
                String jarName = (String)jarEntry.getKey();
                String fullJarPath = (String)jarEntry.getValue();

                Map wsdlMap = extractFiles(fullJarPath, new WsdlFilter());
                for (Iterator j = wsdlMap.entrySet().iterator(); j.hasNext();)
                {
                    Map.Entry wsdlEntry = (Map.Entry)j.next();
                    String wsdlName = (String)wsdlEntry.getKey();
                    String fullWsdlPath = (String)wsdlEntry.getValue();

                    // Order matters: the WSDL is patched on disk and put back into the extracted
                    // jar, and only after all of that jar's WSDLs are done is the jar put back
                    // into the WAR, replacing the entry of the same name. zipUpdate closes the
                    // FileInputStream it is given.
                    patchInitWsdl(fullWsdlPath, serviceLocation);
                    DeployUtil.zipUpdate(fullJarPath, wsdlName, new FileInputStream(fullWsdlPath));
                }

                DeployUtil.zipUpdate(warPath, jarName, new FileInputStream(fullJarPath));
            }
        }
        catch (IOException ex)
        {
            throw new DfException("DFC_BOF_DEPLOY_PATCH_INIT_WAR_FAILED", ex);
        }
    }

    /**
     * Patches only when the document has wsdl:service, wsdl:port and wsdlsoap:address elements,
     * matched by those literal prefixed tag names; otherwise it logs an error and leaves the file
     * unchanged. Parse and I/O errors are also only logged, so exec still repacks the unpatched
     * file.
     */
    private static void patchInitWsdl(String fullWsdlPath, String serviceLocation)
    {
        DocumentBuilder parser = DfParserFactory.newDOMParser(false);
        parser.setErrorHandler(new DfErrorHandler());

        FileOutputStream fos = null;
        Document document = null;
        boolean patched = false;
        try
        {
            FileInputStream wsdlFis = new FileInputStream(fullWsdlPath);
            document = parser.parse(wsdlFis);
            if ((getFirstElement(document.getDocumentElement(), "wsdl:service") != null)
                && (getFirstElement(document.getDocumentElement(), "wsdl:port") != null))
            {
                Element soapAddressElement = getFirstElement(document.getDocumentElement(), "wsdlsoap:address");
                if (soapAddressElement != null)
                {
                    Node locationAttribute = soapAddressElement.getAttributes().getNamedItem("location");
                    String origServiceName = getServiceName(locationAttribute.getNodeValue());
                    locationAttribute.setNodeValue(serviceLocation + "/services/" + origServiceName);
                    patched = true;
                }
            }
            // The input is closed before the same path is reopened for writing.
            wsdlFis.close();
            if (patched)
            {
                fos = new FileOutputStream(fullWsdlPath);
                XMLUtils.serializeDocument(document, fos);
                fos.close();
            }
            else
            {
                DfLogger.error(
                            DeploymentPreprocessor.class,
                            "Failed to Patch initial Wsdl {0}",
                            new String[]{fullWsdlPath},
                            null);
            }
        }
        catch (SAXException e)
        {
            DfLogger.error(DeploymentPreprocessor.class, e.getMessage(), null, e);
        }
        catch (IOException e)
        {
            DfLogger.error(DeploymentPreprocessor.class, e.getMessage(), null, e);
        }
    }

    /**
     * Returns the text after the last '/'. A '/' at index 0 counts as no separator, so "/Echo" and
     * "Echo" are both returned unchanged.
     */
    private static String getServiceName(String sAddressNodeValue)
    {
        String serviceName = null;
        int lastPathSepIdx = sAddressNodeValue.lastIndexOf('/');
        if (lastPathSepIdx > 0)
        {
            serviceName = sAddressNodeValue.substring(lastPathSepIdx + 1);
        }
        else
        {
            serviceName = sAddressNodeValue;
        }
        return serviceName;
    }

    /**
     * Searches all descendants in document order; item(0) on an empty list gives null, which
     * callers treat as not found.
     */
    public static Element getFirstElement(Element node, String nodeName)
    {
        NodeList nodeList = node.getElementsByTagName(nodeName);
        return ((Element)nodeList.item(0));
    }

    /**
     * Copies each accepted entry under the writable path, keeping its relative path, and
     * overwrites any file already there. Returns a map from entry name to canonical path.
     */
    private static Map extractFiles(String zipPath, ZipEntryFilter filter) throws IOException
    {
        File zipFile = new File(zipPath);
        ZipFile zip = new ZipFile(zipFile);
        String writablePath = DeployUtil.getWritablePath();
        String basePath = new File(writablePath, ".").getCanonicalPath();
        // The trailing separator makes the prefix check match whole directory names. With base
        // "/tmp/", a path that resolves to "/tmp2/x" fails the check; with a bare "/tmp" prefix it
        // would pass.
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        Map fileMap = new HashMap();
        try {
            byte[] buf = new byte[2048];
            for(Enumeration entries = zip.entries(); entries.hasMoreElements();)
            {
                ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                String entryName = zipEntry.getName();

                if (filter.accept(entryName))
                {
                    // write out entry
                    File outFile = new File(writablePath, zipEntry.getName());
                    // An entry such as "../x.wsdl" resolves outside the base and stops the whole
                    // extraction with an IOException.
                    if (!outFile.getCanonicalPath().startsWith(basePath))
                    {
                        throw new IOException("Zip entry is outside of the target directory: " + entryName);
                    }
                    InputStream is = zip.getInputStream(zipEntry);
                    if (!outFile.exists())
                    {
                        outFile.getParentFile().mkdirs();
                        outFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(outFile);

                    int count;
                    while((count = is.read(buf)) != -1) {
                        fos.write(buf, 0, count);
                    }
                    fos.close();
                    fileMap.put(entryName, outFile.getCanonicalPath());
                }
            }
        }
        finally
        {
            zip.close();
        }
        return fileMap;
    }

    /**
     * A single-method test on an entry name, implemented by both filters above.
     */
    private interface ZipEntryFilter
    {
        public boolean accept(String zipEntryName);
    }
}
