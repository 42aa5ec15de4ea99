// Stands in for the outside repository client library (com.seldevia.fc): options of a fetch.
package com.seldevia.fc.client;

public interface IDfGetObjectOptions {
}
