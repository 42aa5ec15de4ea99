// Stands in for the outside repository client library (com.seldevia.fc): the dormancy state of a repository.
package com.seldevia.fc.client;

public enum DormantStatus {
    ACTIVE, DORMANT, PROJECTED_DORMANT
}
