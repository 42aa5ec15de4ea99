// Stands in for the outside xCP model and runtime library (com.emc): builds the data context tree of a process model.
package com.emc.xcp.runtime.util;

import com.emc.xcp.artifactmanager.IArtifactLocator;
import com.emc.xcp.builder.context.CompositeNode;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.builder.context.ContextNodeFilter;
import com.emc.xcp.model.datatypes.Attribute;
import com.emc.xcp.model.processmodel.process.ComplexVariable;
import com.emc.xcp.model.processmodel.process.Process;
import com.emc.xcp.model.processmodel.process.Variable;

public class ContextTreeProvider {

    /**
     * The tree of a process: a root named "process" (data: the process) with one node per
     * variable (structured ones with a child per attribute) and one per package; a node enters
     * only when every filter accepts it.
     */
    public static ContextNode getTreeNode(IArtifactLocator locator, Process process, ContextNodeFilter[] filters) {
        CompositeNode root = new CompositeNode("process", process);
        for (Variable variable : process.getProcessData().getVariables()) {
            ContextNode node;
            if (variable instanceof ComplexVariable) {
                CompositeNode composite = new CompositeNode(variable.getName(), variable);
                for (Attribute attribute : ((ComplexVariable) variable).getSdtType().getAttributes()) {
                    add(composite, new ContextNode(attribute.getName(), attribute), filters);
                }
                node = composite;
            } else {
                node = new ContextNode(variable.getName(), variable);
            }
            add(root, node, filters);
        }
        for (com.emc.xcp.model.processmodel.process.Package pkg : process.getProcessData().getPackages()) {
            add(root, new CompositeNode(pkg.getName(), pkg), filters);
        }
        return root;
    }

    private static void add(CompositeNode parent, ContextNode node, ContextNodeFilter[] filters) {
        for (ContextNodeFilter filter : filters) {
            if (!filter.accept(node)) {
                return;
            }
        }
        parent.addChild(node);
    }
}
