// Stands in for the operations' XML helpers: reading a document's DOCTYPE and finding the DTD it names.
package com.seldevia.operations.impl;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.operations.IDfXMLDocType;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

public final class DfXMLUtils {
    private DfXMLUtils() {
    }

    /** The DOCTYPE of the document the reader holds (null ids when it has none); reads up to the root element. */
    public static IDfXMLDocType getXMLDoctype(Reader reader) throws DfException {
        final String[] ids = new String[2];
        final SAXException stop = new SAXException("root element reached");
        DefaultHandler2 handler = new DefaultHandler2() {
            public void startDTD(String name, String publicId, String systemId) {
                ids[0] = publicId;
                ids[1] = systemId;
            }

            public void startElement(String uri, String local, String qName, org.xml.sax.Attributes atts)
                    throws SAXException {
                throw stop;
            }

            public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) {
                return new InputSource(new StringReader(""));
            }
        };
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader xr = factory.newSAXParser().getXMLReader();
            xr.setContentHandler(handler);
            xr.setEntityResolver(handler);
            xr.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            xr.parse(new InputSource(reader));
        } catch (SAXException e) {
            if (e != stop)
                throw new DfException("Cannot read the DOCTYPE: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new DfException("Cannot read the DOCTYPE: " + e.getMessage(), e);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new DfException("Cannot read the DOCTYPE: " + e.getMessage(), e);
        }
        return new IDfXMLDocType() {
            public String getDTDSystemId() {
                return ids[1];
            }
        };
    }

    /**
     * The content of the sysobject in the repository whose object_name is the DTD's system id (or its last path
     * segment), or null when none is stored.
     */
    public static InputStream getConfigurationDTDAsStream(IDfSession session, String systemId) throws DfException {
        if (systemId == null || systemId.length() == 0)
            return null;
        String name = systemId.substring(systemId.lastIndexOf('/') + 1);
        Repository repo = Repository.open(session.getDocbaseName());
        for (StoredObject o : repo.getObjects())
            if (repo.isSubtypeOf(o.type, "dm_sysobject") && (name.equals(o.first("object_name"))
                    || systemId.equals(o.first("object_name"))) && o.first("r_page_cnt") instanceof Integer
                    && (Integer) o.first("r_page_cnt") > 0)
                return ((IDfSysObject) session.getObject(new DfId(o.id))).getContent();
        return null;
    }
}
