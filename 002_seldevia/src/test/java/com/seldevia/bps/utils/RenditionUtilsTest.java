/*
 * Checks that RenditionUtils.setValue builds a document's XML rendition from the rendition XPaths
 * of a package. The test creates a repository with an xml dm_format and a plain document, and
 * passes setValue an ExecutionContext made as a dynamic proxy. It sets the rendition's format and
 * two data values, then reloads the document and reads both values back from its xml content.
 */
package com.seldevia.bps.utils;

import static org.junit.Assert.assertEquals;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.mapper.PersistentObjectNode;
import com.seldevia.bps.services.ResourceContextImpl;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.Repository;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** RenditionUtils writing a package object's renditions. */
public class RenditionUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void renditionXPathValuesAreSaved() throws Exception {
        System.setProperty("repository.home", tmp.newFolder("repositories").getPath());
        Repository.create("rend");
        final IDfSession session = DocbaseUtils.createIDfSessionManager("rend", "admin", "pw").getSession("rend");
        // The format is created first because the rendition written below has the format xml.
        IDfPersistentObject format = session.newObject("dm_format");
        format.setString("name", "xml");
        format.save();
        IDfSysObject doc = (IDfSysObject) session.newObject("dm_document");
        doc.setObjectName("order");
        doc.save();
        final Map<String, Object> data = new HashMap<String, Object>();
        final ResourceContextImpl resources = new ResourceContextImpl();
        // The proxy implements ExecutionContext with only four methods: session, resource context
        // and transient data get and set; any other call throws UnsupportedOperationException and
        // so fails the test.
        ExecutionContext ctx = (ExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ExecutionContext.class}, (proxy, m, a) -> {
                    switch (m.getName()) {
                    case "getSession": return session;
                    case "getResourceContext": return resources;
                    // Transient data lives in a plain map; setTransientData returns the previous
                    // value, as Map.put does.
                    case "getTransientData": return data.get(a[0]);
                    case "setTransientData": return data.put((String) a[0], a[1]);
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
        // Index 0 addresses the same rendition in all three paths; the data paths below it become
        // the elements under /order in the saved XML.
        RenditionUtils.setValue(new PersistentObjectNode("/Packages/p/rendition[0]/format"), ctx, doc, "xml");
        RenditionUtils.setValue(new PersistentObjectNode("/Packages/p/rendition[0]/data/order/id"), ctx, doc, "7");
        RenditionUtils.setValue(new PersistentObjectNode("/Packages/p/rendition[0]/data/order/qty"), ctx, doc, "2");
        // The document is fetched again so the check reads what setValue saved, not the local
        // object.
        doc = (IDfSysObject) session.getObject(doc.getObjectId());
        Document xml = XMLUtils.parse(doc.getContentEx("xml", 0));
        assertEquals("7", XMLUtils.getElementValue(xml, "/order/id"));
        assertEquals("2", XMLUtils.getElementValue(xml, "/order/qty"));
    }
}
