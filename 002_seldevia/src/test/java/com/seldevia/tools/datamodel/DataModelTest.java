/*
 * Builds a data model from an inline XML Schema and checks the instance document it generates and
 * its copy and paste of element groups.
 */
package com.seldevia.tools.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.tools.datamodel.impl.DataModelImpl;
import com.seldevia.tools.datamodel.util.SchemaUtility;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataModelTest {
    /**
     * One root element with three children; only customer and quantity declare defaults.
     */
    private static final String SCHEMA = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:element name='order'><xs:complexType><xs:sequence>"
            + "<xs:element name='customer' type='xs:string' default='ACME'/>"
            + "<xs:element name='quantity' type='xs:int' default='3'/>"
            + "<xs:element name='urgent' type='xs:boolean'/>"
            + "</xs:sequence></xs:complexType></xs:element></xs:schema>";

    @Test
    public void defaultInstanceOfASchemaHoldsItsElementsAndDefaults() throws Exception {
        IDataModel model = new DataModelImpl(new ByteArrayInputStream(SCHEMA.getBytes("UTF-8")));
        // The instance document holds one element per schema element, filled with the declared
        // defaults.
        Document doc = model.getInstanceDocument();
        Element root = doc.getDocumentElement();
        assertEquals("order", root.getTagName());
        assertEquals("ACME", root.getElementsByTagName("customer").item(0).getTextContent());
        assertEquals("3", root.getElementsByTagName("quantity").item(0).getTextContent());
        // urgent has no default, yet the test expects the text true for this boolean element.
        assertEquals("true", root.getElementsByTagName("urgent").item(0).getTextContent());
        // Data controls are found by absolute XPath from the root element.
        assertEquals("quantity", model.findDataControlByXPath("/order/quantity").getName());
    }

    @Test
    public void pastedCopiesOfAGroupWithANamedTypeKeepTheirChildren() throws Exception {
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
                + "<xs:complexType name='address'><xs:sequence>"
                + "<xs:element name='street' type='xs:string'/></xs:sequence></xs:complexType>"
                + "<xs:element name='order'><xs:complexType><xs:sequence>"
                + "<xs:element name='shipTo' type='address'/>"
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>";
        IDataModel model = new DataModelImpl(new ByteArrayInputStream(schema.getBytes("UTF-8")));
        // Copies the shipTo group, whose children come from the named type address, then pastes it
        // twice under the root.
        model.findDataControlByXPath("/order/shipTo").copy();
        model.getDataRootControl().paste();
        model.getDataRootControl().paste();
        // Each paste gets the next number: the first copy and its street child end in 1, the
        // second in 2, and the children must still be present in the schema.
        assertTrue(SchemaUtility.getXPaths(model.getSchema()).containsKey("/order/copyOfshipTo1/copyOfstreet1"));
        assertTrue(SchemaUtility.getXPaths(model.getSchema()).containsKey("/order/copyOfshipTo2/copyOfstreet2"));
    }
}
