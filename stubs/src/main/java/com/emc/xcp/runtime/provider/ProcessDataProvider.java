// Stands in for the outside xCP model and runtime library (com.emc): reads and writes process variables and package attributes of a running workflow.
package com.emc.xcp.runtime.provider;

import com.emc.xcp.builder.context.CompositeNode;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.model.processmodel.process.ComplexVariable;
import com.emc.xcp.model.processmodel.process.Variable;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessDataProvider implements DataProvider, Saveable {

    /** Where the values of one running workflow are read and written. */
    public interface Source {
        Object getVariable(String name) throws DfException;

        Object getVariableAttribute(String variable, String attribute) throws DfException;

        IDfPersistentObject getPackageObject(String name) throws DfException;

        void setVariable(String name, Object value) throws DfException;

        void setVariableAttribute(String variable, String attribute, Object value) throws DfException;

        /** Makes the changes set so far last. */
        void save() throws DfException;
    }

    private final CompositeNode processNode;
    private final String[] dataNodes;
    private final Source source;
    private final Map<String, Object> changes = new LinkedHashMap<>();

    public ProcessDataProvider(CompositeNode processNode, String[] dataNodes, Source source) {
        this.processNode = processNode;
        this.dataNodes = dataNodes;
        this.source = source;
    }

    public ContextNode getContextNode() {
        return processNode;
    }

    /**
     * Reads each path: "var" is a variable, "var.attr" an attribute of a structured variable,
     * "pkg" the object id of a package's object, "pkg.attr" an attribute of that object.
     */
    public Map<String, Object> getData() throws DfException {
        Map<String, Object> values = new HashMap<>();
        for (String path : dataNodes) {
            int dot = path.indexOf('.');
            String first = dot < 0 ? path : path.substring(0, dot);
            String rest = dot < 0 ? null : path.substring(dot + 1);
            ContextNode node = processNode.getChild(first);
            Object data = node == null ? null : node.getData();
            Object value;
            if (data instanceof com.emc.xcp.model.processmodel.process.Package) {
                IDfPersistentObject obj = source.getPackageObject(first);
                value = obj == null ? null : rest == null ? obj.getObjectId().getId() : obj.getString(rest);
            } else if (data instanceof ComplexVariable && rest != null) {
                value = source.getVariableAttribute(first, rest);
            } else if (data instanceof Variable) {
                value = source.getVariable(first);
            } else {
                throw new DfException("No process data named '" + first + "' in process " + processNode.getName());
            }
            DataProviderUtils.put(values, path, value);
        }
        return Collections.<String, Object>singletonMap(processNode.getName(), values);
    }

    public void setData(String path, Object value) {
        changes.put(path, value);
    }

    /** Writes the values set, by the same paths getData() reads; a package object is saved at once. */
    public void saveChanges() throws DfException {
        for (Map.Entry<String, Object> change : changes.entrySet()) {
            String path = change.getKey();
            int dot = path.indexOf('.');
            String first = dot < 0 ? path : path.substring(0, dot);
            ContextNode node = processNode.getChild(first);
            Object data = node == null ? null : node.getData();
            if (data instanceof com.emc.xcp.model.processmodel.process.Package && dot > 0) {
                IDfPersistentObject obj = source.getPackageObject(first);
                if (obj == null) {
                    throw new DfException("No object in package '" + first + "'");
                }
                obj.setString(path.substring(dot + 1), change.getValue() == null ? "" : String.valueOf(change.getValue()));
                obj.save();
            } else if (data instanceof ComplexVariable && dot > 0) {
                source.setVariableAttribute(first, path.substring(dot + 1), change.getValue());
            } else if (data instanceof Variable && dot < 0) {
                source.setVariable(first, change.getValue());
            } else {
                throw new DfException("Cannot write process data '" + path + "' in process " + processNode.getName());
            }
        }
        changes.clear();
        source.save();
    }
}
