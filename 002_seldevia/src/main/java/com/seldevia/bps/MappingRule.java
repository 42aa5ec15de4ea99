package com.seldevia.bps;

import com.seldevia.bps.functions.Function;

/**
 * One copy rule of a service definition: the values of the "from" nodes, passed through the
 * named function (a Function class name), go to the "to" node.
 */
public class MappingRule {
    private final String function;
    private final String[] from;
    private final String to;

    public MappingRule(String function, String[] from, String to) {
        this.function = function;
        // The array is kept as given, not copied.
        this.from = from;
        this.to = to;
    }

    /** The function named by the rule (the class name of a Function), or null for none. */
    public Function getFunction() {
        if (function == null) {
            return null;
        }
        try {
            // Makes a new instance on every call, so the named class needs a public no-argument
            // constructor.
            return (Function) Class.forName(function).newInstance();
        } catch (Exception e) {
            // A failure to load, instantiate or cast the class becomes an unchecked exception.
            throw new IllegalArgumentException("Unknown function " + function, e);
        }
    }

    public String getFunctionName() {
        return function;
    }

    public String[] getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
