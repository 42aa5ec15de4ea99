// Stands in for the outside xCP model and runtime library (com.emc): evaluates runtime expressions on the data of providers.
package com.emc.xcp.runtime.util;

import com.emc.xcp.expressions.runtime.ExpressionEngineFactory;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;
import com.emc.xcp.runtime.provider.DataProvider;
import com.emc.xcp.runtime.provider.DataProviderUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import java.util.Map;

public class CommonUtil {

    public static boolean evaluateExpression(IDfSession session, ExpressionRuntime expression, DataProvider[] providers)
            throws DfException {
        Object value = getExpressionValue(session, expression, providers);
        if (!(value instanceof Boolean)) {
            throw new DfException("Expression '" + expression.getExpression() + "' gives " + value + ", not a boolean");
        }
        return (Boolean) value;
    }

    public static Object getExpressionValue(IDfSession session, ExpressionRuntime expression, DataProvider[] providers)
            throws DfException {
        Map<String, Object> data = DataProviderUtils.getDataFromProviders(providers);
        try {
            return ExpressionEngineFactory.getExpressionEngine(session).evaluate(expression.getExpression(), data);
        } catch (RuntimeException e) {
            throw new DfException("Cannot evaluate expression '" + expression.getExpression() + "'", e);
        }
    }
}
