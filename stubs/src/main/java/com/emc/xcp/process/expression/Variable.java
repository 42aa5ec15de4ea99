// Stands in for the outside xCP model and runtime library (com.emc): a reference to process data, built from its node in the context tree.
package com.emc.xcp.process.expression;

import com.emc.xcp.builder.context.ContextNode;

public class Variable {
    private final String path;

    private Variable(String path) {
        this.path = path;
    }

    /** The dotted path of the data, e.g. "customer.city". */
    public String toString() {
        return path;
    }

    public static class Builder {
        private ContextNode dataLeafNode;

        public Builder setDataLeafNode(ContextNode dataLeafNode) {
            this.dataLeafNode = dataLeafNode;
            return this;
        }

        public Variable build() {
            return new Variable(dataLeafNode.getPath());
        }
    }
}
