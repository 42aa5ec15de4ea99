// Stands in for the outside repository client library (com.seldevia.fc): session-manager scopes.
package com.seldevia.fc.client;

public interface IDfScopeManager {
}
