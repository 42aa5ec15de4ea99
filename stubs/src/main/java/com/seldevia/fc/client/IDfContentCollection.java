// Stands in for the outside repository client library (com.seldevia.fc): the content pages of an object as a collection.
package com.seldevia.fc.client;

public interface IDfContentCollection extends IDfCollection {
}
