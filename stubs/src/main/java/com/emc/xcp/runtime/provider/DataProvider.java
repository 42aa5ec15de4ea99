// Stands in for the outside xCP model and runtime library (com.emc): a source of the data an expression reads.
package com.emc.xcp.runtime.provider;

import com.emc.xcp.builder.context.ContextNode;
import com.seldevia.fc.common.DfException;
import java.util.Map;

public interface DataProvider {
    /** The root context node whose data the provider gives. */
    ContextNode getContextNode();

    /** The data, as a map from the root node name to the nested map of the values read. */
    Map<String, Object> getData() throws DfException;
}
