// Stands in for the outside repository client library (com.seldevia.fc): a virtual document's tree (named by signatures only).
package com.seldevia.fc.client;

public interface IDfVirtualDocument {
}
