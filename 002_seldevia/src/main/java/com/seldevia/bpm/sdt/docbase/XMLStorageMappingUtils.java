/*
 * Connects an SDT and its storage type to XML through the XForms storage library. One method
 * builds and serializes a mapping config that binds each attribute path to its generated column.
 * The others use an SDT's schema and storage mapping to read a persistent object into a DOM
 * document, write a document back into an object, or build a default document from the schema
 * alone. Every method is static and keeps no state between calls.
 */
package com.seldevia.bpm.sdt.docbase;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.SDTStorageTypeDescription;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.xforms.storage.IXFormsStorageConfigBuilder;
import com.seldevia.xforms.storage.IXFormsStorageService;
import com.seldevia.xforms.storage.XFormsStorageConfigBuilder;
import com.seldevia.xforms.storage.XFormsStorageService;
import com.seldevia.xml.common.DfAppUtility;
import com.seldevia.xml.common.IDfXMLApp;
import com.seldevia.xml.common.IDfXMLContentRule;

import java.util.ArrayList;
import java.util.List;

import org.exolab.castor.xml.schema.Schema;
import org.w3c.dom.Document;

public class XMLStorageMappingUtils {

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static String createXMLApplicationConfig(IDfStructuredDataType sdt,
            SDTStorageTypeDescription typeDescription) throws Exception {
        IXFormsStorageConfigBuilder configBuilder = new XFormsStorageConfigBuilder();

        // create a DfXMLApp entry
        IDfXMLApp xmlapp = configBuilder.createDfXMLApp(sdt.getName(), sdt.getName(),
                typeDescription.getStorageTypeName());

        // Each attribute maps path /sdtName/attrName to the column recorded in the description,
        // for example /Order/amount to attr1. Each entry also carries the repeating flag and one
        // fixed date format, and every entry goes to the first content rule of the new app.
        for (IDfStructuredDataTypeAttribute attribute : sdt.getAttributes()) {
            String xml_path = "/" + sdt.getName() + "/" + attribute.getName();
            boolean bind_field_repeating = attribute.isRepeating();
            String date_fmt = "yyyy-MM-dd'T'HH:mm:ssZ";
            String storage_field = typeDescription.getStorageAttrName(attribute.getName());
            configBuilder.addMappingEntry(DfAppUtility.getXMLContentRules(xmlapp).get(0), xml_path,
                    storage_field, date_fmt, bind_field_repeating);
        }

        // serialize created mappings.
        return configBuilder.serializeAppAsString(xmlapp);
    }

    public static Document createSDTInstanceDocument(DfStructuredDataType sdt,
            IDfPersistentObject sdtStructuredDataInstance) throws DfException {
        Schema schema = sdt.getComplexTypeDefinition().getSchema();
        // Fills the document from the given object using the SDT's schema and storage mapping.
        return new XFormsStorageService().getXMLDocument(schema, null, sdt.getStorageMapping(),
                sdtStructuredDataInstance);
    }

    public static void saveSDTInstanceDocument(IDfStructuredDataType sdt, Document document,
            IDfPersistentObject sdtStructuredDataInstance) throws DfException {
        IXFormsStorageService storageService = new XFormsStorageService();
        List<IDfPersistentObject> contexts = new ArrayList<IDfPersistentObject>();
        contexts.add(sdtStructuredDataInstance);
        // The cast requires sdt to be a DfStructuredDataType; the object is passed as the only
        // context.
        storageService.setXMLDocument(document, ((DfStructuredDataType) sdt).getStorageMapping(),
                contexts);
    }

    public static Document getDefaultXMLInstance(DfStructuredDataType sdt) throws DfException {
        Schema schema = sdt.getComplexTypeDefinition().getSchema();
        return new XFormsStorageService().getXMLDocument(schema);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private XMLStorageMappingUtils() {
    }
}
