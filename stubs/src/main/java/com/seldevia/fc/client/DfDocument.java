// Stands in for the outside repository client library (com.seldevia.fc): a document (dm_document).
package com.seldevia.fc.client;

public class DfDocument extends DfSysObject implements IDfDocument {
    public DfDocument() {
    }
}
