// Stands in for the outside xCP model and runtime library (com.emc): the runtime expression evaluator (on commons-jxpath).
package com.emc.xcp.expressions.runtime;

import java.util.HashMap;
import java.util.Map;
import org.apache.commons.jxpath.JXPathContext;

public class ExpressionEngine {

    /**
     * Evaluates a runtime expression (XPath 1.0, see runtime.expression.ExpressionConvertor) against
     * the data map: a comparison gives a Boolean, arithmetic a Double, a path the value found there
     * (null when absent).
     */
    public Object evaluate(String expression, Map<String, Object> context) {
        JXPathContext jxpath = JXPathContext.newContext(new HashMap<String, Object>(context));
        jxpath.setLenient(true);
        return jxpath.getValue(expression);
    }
}
