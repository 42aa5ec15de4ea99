// Stands in for the outside repository client library (com.seldevia.fc): a document.
package com.seldevia.fc.client;

public interface IDfDocument extends IDfSysObject {
}
