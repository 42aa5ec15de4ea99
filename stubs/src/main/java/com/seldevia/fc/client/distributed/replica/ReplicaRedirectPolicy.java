// Stands in for the outside repository client library (com.seldevia.fc): how a call on a replica is redirected.
package com.seldevia.fc.client.distributed.replica;

public enum ReplicaRedirectPolicy {
    SPECIAL
}
