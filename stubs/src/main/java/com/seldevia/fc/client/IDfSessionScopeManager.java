// Stands in for the outside repository client library (com.seldevia.fc): session scopes.
package com.seldevia.fc.client;

public interface IDfSessionScopeManager {
}
