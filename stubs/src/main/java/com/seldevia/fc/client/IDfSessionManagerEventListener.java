// Stands in for the outside repository client library (com.seldevia.fc): session-manager events.
package com.seldevia.fc.client;

public interface IDfSessionManagerEventListener {
}
