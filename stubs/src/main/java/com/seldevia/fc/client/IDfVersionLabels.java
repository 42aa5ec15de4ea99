// Stands in for the outside repository client library (com.seldevia.fc): the version labels of one version.
package com.seldevia.fc.client;

public interface IDfVersionLabels {
}
