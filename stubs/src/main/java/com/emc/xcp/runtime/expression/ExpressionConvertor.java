// Stands in for the outside xCP model and runtime library (com.emc): converts design expressions into the runtime form read by the expression engine.
package com.emc.xcp.runtime.expression;

import com.emc.xcp.builder.context.ContextNode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Design expressions are XPath 1.0 expressions (as commons-jxpath reads them) in which data is
 * referred to by dotted paths that start with the name of a root context node, e.g.
 * "process.amount > 100 and process.customer.city = 'Paris'". The runtime form writes the same
 * paths with slashes ("process/amount"), which the expression engine reads from the nested maps
 * the data providers give.
 */
public class ExpressionConvertor {
    private static final Pattern TOKEN = Pattern.compile("'[^']*'|\"[^\"]*\"|[A-Za-z_][\\w\\-]*(?:\\.[A-Za-z_][\\w\\-]*)+");

    /** The paths (below the root, dotted) that the expressions read from the context node. */
    public static Set<String> getAllNodesInExpressionForContext(List<String> expressions, List<ContextNode> contextNodes,
            ContextNode context) {
        Set<String> nodes = new LinkedHashSet<>();
        for (String expression : expressions) {
            if (expression == null) {
                continue;
            }
            Matcher m = TOKEN.matcher(expression);
            while (m.find()) {
                String token = m.group();
                if (token.startsWith(context.getName() + ".")) {
                    nodes.add(token.substring(context.getName().length() + 1));
                }
            }
        }
        return nodes;
    }

    public static String convertToSpELRuntimeExpression(String expression, List<ContextNode> contextNodes) {
        List<String> roots = new ArrayList<>();
        for (ContextNode node : contextNodes) {
            roots.add(node.getName());
        }
        return toRuntimeExpression(expression, roots);
    }

    /** Turns the dotted references that start with one of the root names into slash paths. */
    public static String toRuntimeExpression(String expression, Collection<String> rootNames) {
        StringBuffer out = new StringBuffer();
        Matcher m = TOKEN.matcher(expression);
        while (m.find()) {
            String token = m.group();
            String first = token.split("\\.")[0];
            if (!token.startsWith("'") && !token.startsWith("\"") && rootNames.contains(first)) {
                token = token.replace('.', '/');
            }
            m.appendReplacement(out, Matcher.quoteReplacement(token));
        }
        m.appendTail(out);
        return out.toString();
    }
}
