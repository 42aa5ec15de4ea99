// Stands in for the outside repository client library (com.seldevia.fc): a transaction begun by beginTransEx.
package com.seldevia.fc.client;

public interface IDfLocalTransaction {
}
