// Stands in for the outside repository client library (com.seldevia.fc): the internal view of an object (aspects).
package com.seldevia.fc.client.internal;

import com.seldevia.fc.client.IDfPersistentObjectInternal;

public interface IPersistentObjectInternal extends IDfPersistentObjectInternal {
}
