/*
 * Takes one structured data type through create, lookup, change and delete with the docbase DAO,
 * and checks that the repository storage type follows each change; a second test builds a type
 * straight from an XML Schema complex type.
 */
package com.seldevia.bpm.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldevia.bpm.sdt.docbase.SDTEditPolicyImpl;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.tools.datamodel.util.SchemaUtility;

import java.io.ByteArrayInputStream;

import org.exolab.castor.xml.schema.ComplexType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The structured data type DAO: create, find, change and delete a type. */
public class DfStructuredDataTypeDAOTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createFindChangeDelete() throws Exception {
        System.setProperty("repository.home", tmp.newFolder("repositories").getPath());
        Repository.create("sdtdao");
        IDfSession session = DocbaseUtils.createIDfSessionManager("sdtdao", "admin", "pw").getSession("sdtdao");
        IDfStructuredDataTypeDAOEx dao = DfStructuredDataTypeDAOFactory.getDocbaseDAO();

        // Built through a factory given an edit policy for this session; the DAO then stores it.
        IDfStructuredDataType order = DfStructuredDataTypeFactory.getInstance(new SDTEditPolicyImpl(session))
                .createStructuredDataType("Order", "Order", "An order");
        order.addAttribute("item", "Item", "", IDfPrimitiveType.STRING, "pen", false, false, false);
        dao.createNewStructuredDataType(session, order);
        assertTrue(dao.doesStructuredDataTypeExist(session, "Order"));

        IDfStructuredDataType found = dao.lookupStructuredDataType(session, "Order");
        // The default value set at creation survives the round trip.
        assertEquals("pen", found.getAttribute("item").getDefaultValue());
        found.addAttribute("count", "Count", "", IDfPrimitiveType.INT, "2", false, false, false);
        // Saving the fetched object with a new attribute changes the stored type, so a fresh
        // lookup sees 2 attributes.
        dao.saveStructuredDataType(session, found);

        IDfStructuredDataType changed = dao.lookupStructuredDataType(session, "Order");
        assertEquals(2, changed.getAttributes().length);
        assertEquals(IDfPrimitiveType.INT, changed.getAttribute("count").getType());
        // The storage type name and storage attribute name come from the type's storage
        // description, not from the attribute names used here.
        String storageType = ((DfStructuredDataType) changed).getStorageTypeDescription().getStorageTypeName();
        assertTrue(Repository.open("sdtdao").getType(storageType).ownAttrs.containsKey(
                ((DfStructuredDataType) changed).getStorageTypeDescription().getStorageAttrName("count")));

        dao.deleteStructuredDataType(session, "Order");
        assertFalse(dao.doesStructuredDataTypeExist(session, "Order"));
        // Deleting the type also drops its storage type from the repository.
        assertEquals(null, Repository.open("sdtdao").getType(storageType));
        // Lookup of a missing type throws SDTNotFoundException rather than returning null.
        try {
            dao.lookupStructuredDataType(session, "Order");
            fail("a deleted type is found");
        } catch (SDTNotFoundException expected) {
        }
    }

    @Test
    public void leavesOfAnUnboundedNestedGroupAreRepeating() throws Exception {
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
                + "<xs:complexType name='Order'><xs:sequence><xs:element name='customer' type='xs:string'/>"
                + "<xs:choice maxOccurs='unbounded'><xs:element name='note' type='xs:string'/></xs:choice>"
                + "</xs:sequence></xs:complexType></xs:schema>";
        ComplexType type = SchemaUtility.loadSchema(new ByteArrayInputStream(schema.getBytes("UTF-8"))).getComplexType("Order");
        // No edit policy here: the type is made from the loaded schema alone.
        IDfStructuredDataType order = DfStructuredDataTypeFactory.getInstance().createStructuredDataType(type, "Order", "Order", "");
        assertFalse(order.getAttribute("customer").isRepeating());
        // note sits in a choice with maxOccurs unbounded, so it is repeating although the element
        // itself has no maxOccurs; customer, a plain sequence member, is not.
        assertTrue(order.getAttribute("note").isRepeating());
    }
}
