/*
 * Writes two type descriptions as XML files into a folder, installs them with SDTInstaller, checks
 * one type through the DAO and the repository storage type, then archives the types to another
 * folder with SDTArchivingUtil and reads one back. A second test runs the installer on a folder
 * that does not exist and expects a message on standard output.
 */
package com.seldevia.bpm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.docbase.DfStructuredDataTypeDAOImpl;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.impl.store.Repository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** SDTInstaller and SDTArchivingUtil, run as their mains are run. */
public class SDTToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installsTypesFromAFolderAndArchivesThemBack() throws Exception {
        System.setProperty("repository.home", tmp.newFolder("repositories").getPath());
        Repository.create("sdttools");
        File in = tmp.newFolder("in");
        // Customer has string, integer and a repeating string attribute; Invoice covers double,
        // boolean and date, so six type names go through the installer.
        write(new File(in, "Customer.xml"), "Customer", attr("name", "string", "false", "nobody")
                + attr("age", "integer", "false", "18") + attr("phones", "string", "true", ""));
        write(new File(in, "Invoice.xml"), "Invoice", attr("total", "double", "false", "0.0")
                + attr("paid", "boolean", "false", "false") + attr("due", "date", "false", ""));

        SDTInstaller.main(new String[] {"sdttools", "admin", "pw", in.getPath()});

        // Looked up with a DAO bound to its own session manager and repository name, separate from
        // the installer's session.
        DfStructuredDataType customer = (DfStructuredDataType) DfStructuredDataTypeDAOImpl.getInstance(
                DocbaseUtils.createIDfSessionManager("sdttools", "admin", "pw"), "sdttools").lookupStructuredDataType("Customer");
        assertEquals("http://example.com/shop", customer.getTargetNamespaceUri());
        IDfStructuredDataTypeAttribute phones = customer.getAttribute("phones");
        assertTrue(phones.isRepeating());
        // String.valueOf is used since the default may come back as a number rather than the
        // string 18 written in the file.
        assertEquals("18", String.valueOf(customer.getAttribute("age").getDefaultValue()));
        String storageType = customer.getStorageTypeDescription().getStorageTypeName();
        assertTrue(Repository.open("sdttools").getType(storageType).ownAttrs
                .containsKey(customer.getStorageTypeDescription().getStorageAttrName("phones")));

        File out = tmp.newFolder("out");
        SDTArchivingUtil.main(new String[] {"sdttools", "admin", "pw", out.getPath()});
        // The archiver names each output file by the type name alone, with no extension.
        Document invoice = XMLUtils.parse(new File(out, "Invoice").toURI().toString());
        assertEquals("Invoice", XMLUtils.getElementValue(invoice.getDocumentElement(), "Name"));
        // Three Attribute elements: total, paid and due.
        assertEquals(3, invoice.getElementsByTagName("Attribute").getLength());
        assertTrue(new File(out, "Customer").exists());
    }

    /**
     * Builds one Attribute element; values are joined in unescaped, so they must not hold markup
     * characters.
     */
    private static String attr(String name, String type, String repeatable, String defaultValue) {
        return "<Attribute><Name>" + name + "</Name><DisplayName>" + name + "</DisplayName><Description/><Type>" + type
                + "</Type><Repeatable>" + repeatable + "</Repeatable><Reportable>false</Reportable><Searchable>false"
                + "</Searchable><DefaultValue>" + defaultValue + "</DefaultValue></Attribute>";
    }

    /** A type description as SDTInstaller reads it. */
    private static void write(File file, String name, String attributes) throws Exception {
        // The target namespace and category are the same for both files; the namespace is what the
        // Customer check expects.
        Files.write(file.toPath(), ("<StructuredDataType><Name>" + name + "</Name><DisplayName>" + name
                + "</DisplayName><Description>the " + name + "</Description><TargetNamespaceUri>http://example.com/shop"
                + "</TargetNamespaceUri><Category>Shop</Category><Attributes>" + attributes
                + "</Attributes></StructuredDataType>").getBytes("UTF-8"));
    }

    @Test
    public void aMissingFolderIsReported() throws Exception {
        System.setProperty("repository.home", tmp.newFolder("repositories").getPath());
        Repository.create("sdtmissing");
        // Standard output is swapped for a buffer because the installer reports the missing folder
        // by printing rather than throwing.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            SDTInstaller.main(new String[] {"sdtmissing", "admin", "pw", new File(tmp.getRoot(), "none").getPath()});
        } finally {
            // Restored in finally so later output reaches the console even if main throws.
            System.setOut(stdout);
        }
        assertTrue(printed.toString().contains("does not exist"));
    }
}
