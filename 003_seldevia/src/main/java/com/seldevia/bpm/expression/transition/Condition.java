/*
 * Holds one named route case: its output port names and an ExpressionContainer. Equality and hash
 * use only the name, so a bare name-only instance can find a matching Condition in a list.
 * getExpression never returns null.
 */
package com.seldevia.bpm.expression.transition;

import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Condition {
    private String name;
    private List<String> outputPorts;
    private ExpressionContainer expression;

    /**
     * A name-only instance used as a lookup key and as the starting point that createConditions
     * fills through addPort.
     */
    Condition(String name) {
        this(name, Collections.<String> emptyList());

    }

    private Condition(String name, List<String> outputPorts) {
        // Only checked when assertions are enabled.
        assert outputPorts != null : "Output ports cannot be empty";

        this.name = name;
        // Copying into a new ArrayList lets addPort grow even the immutable empty list. It also
        // keeps later changes to the caller's list from showing here.
        this.outputPorts = new ArrayList<String>(outputPorts);

    }

    public Condition(String name, List<String> outputPorts,
                     ExpressionContainer expressions) {
        this(name, outputPorts);
        setExpression(expressions);
    }

    public String getName() {
        return name;
    }


    /**
     * A read-only view that still shows ports added later through addPort.
     */
    public List<String> getOutputPorts() {
        return Collections.unmodifiableList(outputPorts);
    }

    public IDfList getOutputPortsAsIDfList() throws DfException {
        IDfList list = new DfList();
        for (String port : getOutputPorts()) {
            list.appendString(port);
        }
        return list;
    }

    public ExpressionContainer getExpression() {
        if (expression != null) {
            return expression;
        }
        // The fresh container is not stored, so changes made to it are lost until setExpression
        // runs.
        return new ExpressionContainer();
    }

    public boolean isAnyExpressionPredicateStyle() {
        return getExpression().containsXPathCondition();
    }

    void setExpression(ExpressionContainer expression) {
        if (expression == null) {
            // Null becomes an empty container, so the stored expression is never null after this
            // call.
            this.expression = new ExpressionContainer();
        } else {
            this.expression = expression;
        }
    }


    void addPort(String port) {
        assert !StringUtils.isEmpty(port) : "Port name cannot be empty";
        outputPorts.add(port);
    }

    @Override
    public boolean equals(Object that) {
        if (that == this)
            return true;
        if (!(that instanceof Condition))
            return false;
        Condition thatCondition = (Condition) that;
        // Two conditions with the same name are equal even if their ports or expressions differ.
        return thatCondition.getName().equals(getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
