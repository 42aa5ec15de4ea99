// Stands in for the outside repository client library (com.seldevia.fc): the module registry of a session.
package com.seldevia.fc.client;

public interface IDfLocalModuleRegistry {
}
