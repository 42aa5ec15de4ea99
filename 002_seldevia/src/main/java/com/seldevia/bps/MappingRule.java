package com.seldevia.bps;

/**
 * One copy rule of a service definition: the values of the "from" nodes, passed through the
 * named function, go to the "to" node.
 */
public class MappingRule {
    private final String function;
    private final String[] from;
    private final String to;

    public MappingRule(String function, String[] from, String to) {
        this.function = function;
        this.from = from;
        this.to = to;
    }

    public String getFunction() {
        return function;
    }

    public String[] getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
