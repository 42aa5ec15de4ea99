// Stands in for the outside repository client library (com.seldevia.fc): session-manager settings.
package com.seldevia.fc.client;

public interface IDfSessionManagerConfig {
}
