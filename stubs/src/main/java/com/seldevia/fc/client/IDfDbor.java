// Stands in for the outside repository client library (com.seldevia.fc): the business-object registry.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfDbor {
    String lookupObject(String typeName) throws DfDborNotFoundException, DfServiceNotFoundException;

    void register(IDfDborEntry entry) throws DfException;

    void unregister(String name) throws DfException;
}
