// Stands in for the outside xCP model and runtime library (com.emc): a runtime action (of a timer) run on the data of providers.
package com.emc.xcp.runtime.model;

import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.service.ServiceContext;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/** Serializable, so that an activity model holding it can be stored in the repository. */
public interface Action extends Serializable {
    /** For each context node, the data paths the action reads. */
    Map<ContextNode, Set<String>> getDataNodesMap();

    void execute(ServiceContext serviceContext, DataProvider[] dataProviders) throws Exception;
}
