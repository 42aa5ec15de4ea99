// Stands in for the outside repository client library (com.seldevia.fc): session-manager statistics.
package com.seldevia.fc.client;

public interface IDfSessionManagerStatistics {
}
