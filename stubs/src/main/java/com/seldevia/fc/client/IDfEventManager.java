// Stands in for the outside repository client library (com.seldevia.fc): event notifications (not kept by the stand-in).
package com.seldevia.fc.client;

public interface IDfEventManager {
}
