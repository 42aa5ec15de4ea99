// Stands in for the outside repository client library (com.seldevia.fc): folder paths of several objects.
package com.seldevia.fc.client;

public interface IDfObjectPathsMap {
}
