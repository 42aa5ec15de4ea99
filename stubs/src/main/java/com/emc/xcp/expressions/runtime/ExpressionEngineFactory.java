// Stands in for the outside xCP model and runtime library (com.emc): the factory of expression engines.
package com.emc.xcp.expressions.runtime;

import com.seldevia.fc.client.IDfSession;

public class ExpressionEngineFactory {

    public static ExpressionEngine getExpressionEngine(IDfSession session) {
        return new ExpressionEngine();
    }
}
