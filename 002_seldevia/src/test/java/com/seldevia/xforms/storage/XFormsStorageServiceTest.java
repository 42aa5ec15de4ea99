/*
 * Maps an XML document's values onto a repository object's attributes through a storage config
 * built with XFormsStorageConfigBuilder, then rebuilds the document from the object. The config is
 * serialized and loaded back before use, and the object is saved and fetched again, so both
 * directions work on stored state.
 */
package com.seldevia.xforms.storage;

import static org.junit.Assert.assertEquals;

import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.tools.datamodel.util.SchemaUtility;
import com.seldevia.xml.common.DfAppUtility;
import com.seldevia.xml.common.IDfXMLApp;
import com.seldevia.xml.common.IDfXMLContentRule;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import org.exolab.castor.xml.schema.Schema;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** An XML document's values go into an object's attributes through a storage config, and come back. */
public class XFormsStorageServiceTest {
    /**
     * Matches the element paths mapped below; item may repeat and maps to the repeating items_s.
     */
    private static final String SCHEMA = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:element name='order'><xs:complexType><xs:sequence>"
            + "<xs:element name='customer' type='xs:string'/>"
            + "<xs:element name='item' type='xs:string' maxOccurs='unbounded'/>"
            + "<xs:element name='qty' type='xs:int'/>"
            + "</xs:sequence></xs:complexType></xs:element></xs:schema>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void documentValuesLandInAttributesAndComeBack() throws Exception {
        System.setProperty("repository.home", tmp.newFolder("repositories").getPath());
        Repository.create("xforms");
        IDfSession session = DocbaseUtils.createIDfSessionManager("xforms", "admin", "pw").getSession("xforms");
        // The query's result is closed at once; only the type creation matters.
        new DfQuery("create type order_form (customer_s string(64), items_s string(32) repeating, qty_i integer)"
                + " with supertype dm_document").execute(session, IDfQuery.DF_EXEC_QUERY).close();

        // the storage config as the structured data type code builds it, written out and read back
        XFormsStorageConfigBuilder builder = new XFormsStorageConfigBuilder();
        IDfXMLApp app = builder.createDfXMLApp("order", "order", "order_form");
        // The mappings are added to the first XML content rule of the new app.
        IDfXMLContentRule rule = DfAppUtility.getXMLContentRules(app).get(0);
        builder.addMappingEntry(rule, "/order/customer", "customer_s", null, false);
        // true only for item, the element mapped to the repeating attribute.
        builder.addMappingEntry(rule, "/order/item", "items_s", null, true);
        builder.addMappingEntry(rule, "/order/qty", "qty_i", null, false);
        // Serialized to a string and loaded back, so the mappings must survive the string form.
        app = builder.loadDfXMLApp(builder.serializeAppAsString(app));

        Document in = XMLUtils.parse(new ByteArrayInputStream(
                "<order><customer>ACME</customer><item>pen</item><item>ink</item><qty>3</qty></order>".getBytes("UTF-8")));
        IDfPersistentObject obj = session.newObject("order_form");
        XFormsStorageService service = new XFormsStorageService();
        // The object list has one entry; saving stays with the caller.
        service.setXMLDocument(in, app, Collections.singletonList(obj));
        obj.save();

        obj = session.getObject(obj.getObjectId());
        assertEquals("ACME", obj.getString("customer_s"));
        // Both item values land in items_s in document order, so index 1 is ink.
        assertEquals(2, obj.getValueCount("items_s"));
        assertEquals("ink", obj.getRepeatingString("items_s", 1));
        assertEquals(3, obj.getInt("qty_i"));

        Schema schema = SchemaUtility.loadSchema(new ByteArrayInputStream(SCHEMA.getBytes("UTF-8")));
        // Rebuilt from the object with the schema and the same app; the second argument is null
        // here.
        Document out = service.getXMLDocument(schema, null, app, obj);
        assertEquals("ACME", out.getElementsByTagName("customer").item(0).getTextContent());
        assertEquals(2, out.getElementsByTagName("item").getLength());
        assertEquals("ink", out.getElementsByTagName("item").item(1).getTextContent());
        // qty comes back as the text 3 from the integer attribute.
        assertEquals("3", out.getElementsByTagName("qty").item(0).getTextContent());
    }
}
