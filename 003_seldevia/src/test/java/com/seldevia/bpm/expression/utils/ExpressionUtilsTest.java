/*
 * Tests the condition parser in two ways: a valid condition splits into top-level parts and prints
 * back to its own text, and a comparison missing its right side is rejected with ParseException.
 */
package com.seldevia.bpm.expression.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldevia.bpm.expression.ConditionalOperatorExpression;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.ParseException;
import com.seldevia.bpm.expression.RoundBracketExpressionContainer;
import com.seldevia.bpm.expression.SimpleExpression;

import org.junit.Test;

public class ExpressionUtilsTest {

    @Test
    public void conditionTextParsesAndPrintsBack() throws Exception {
        String statement = "order.total > 100 AND (invoice.object_name = \"March\" OR invoice.r_content_size < order.total)";

        ExpressionContainer container = ExpressionUtils.getExpressionFromStatement(statement);

        // The bracketed OR stays one nested container, so the top level has three parts: the
        // comparison, AND, and the bracket.
        assertEquals(3, container.getExpressions().size());
        assertTrue(container.getExpressions().get(0) instanceof SimpleExpression);
        assertTrue(container.getExpressions().get(1) instanceof ConditionalOperatorExpression);
        assertTrue(container.getExpressions().get(2) instanceof RoundBracketExpressionContainer);
        // Printing must reproduce the input exactly, quotes and spacing included; only the outer
        // whitespace is trimmed away.
        assertEquals(statement, ExpressionUtils.getStatementAsString(null, container, false).trim());
    }

    @Test
    public void malformedConditionIsReported() throws Exception {
        // Only ParseException counts as reported; any other exception escapes and fails the test.
        try {
            ExpressionUtils.getExpressionFromStatement("order.total > AND invoice.object_name = \"March\"");
            fail("a comparison without its right side was accepted");
        } catch (ParseException expected) {
        }
    }
}
