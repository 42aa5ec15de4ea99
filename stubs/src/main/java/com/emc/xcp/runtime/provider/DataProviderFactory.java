// Stands in for the outside xCP model and runtime library (com.emc): the factory of the data providers of processes, application parameters and sessions.
package com.emc.xcp.runtime.provider;

import com.emc.xcp.builder.context.CompositeNode;
import com.emc.xcp.builder.context.ContextNode;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public enum DataProviderFactory {
    INSTANCE;

    /** Reads the process data through the execution context of the workitem or workflow. */
    public ProcessDataProvider createProcessProvider(CompositeNode processNode, final ExecutionContext context, String[] dataNodes) {
        return new ProcessDataProvider(processNode, dataNodes, new ProcessDataProvider.Source() {
            public Object getVariable(String name) throws DfException {
                return context.getPrimitiveVariableValue(name);
            }

            public Object getVariableAttribute(String variable, String attribute) throws DfException {
                Element value = context.getStructuredDataTypeVariableValue(variable);
                NodeList list = value == null ? null : value.getElementsByTagName(attribute);
                return list == null || list.getLength() == 0 ? null : list.item(0).getTextContent();
            }

            public IDfPersistentObject getPackageObject(String name) throws DfException {
                return context.getPackageObject(name, false);
            }

            public void setVariable(String name, Object value) throws DfException {
                context.setPrimitiveObjectValue(name, value);
            }

            public void setVariableAttribute(String variable, String attribute, Object value) throws DfException {
                Element element = context.getStructuredDataTypeVariableValue(variable);
                NodeList list = element == null ? null : element.getElementsByTagName(attribute);
                if (list == null || list.getLength() == 0) {
                    throw new DfException("No attribute '" + attribute + "' in variable '" + variable + "'");
                }
                list.item(0).setTextContent(value == null ? "" : String.valueOf(value));
                context.setStructuredDataTypeVariableValue(variable, element);
            }

            public void save() throws DfException {
                context.save();
            }
        });
    }

    /** Application parameters: the values held by the children of the "parameters" node. */
    public DataProvider createAppParameterDataProvider(IDfSession session, final CompositeNode node, final String[] dataNodes) {
        return new DataProvider() {
            public ContextNode getContextNode() {
                return node;
            }

            public Map<String, Object> getData() throws DfException {
                Map<String, Object> values = new HashMap<>();
                for (String name : dataNodes) {
                    ContextNode child = node.getChild(name);
                    if (child == null) {
                        throw new DfException("No application parameter named '" + name + "'");
                    }
                    DataProviderUtils.put(values, name, child.getData());
                }
                return Collections.<String, Object>singletonMap(node.getName(), values);
            }
        };
    }

    /** Session data: "user_name" (the login user) and "docbase_name" (the repository). */
    public DataProvider createSessionDataProvider(final IDfSession session, final CompositeNode node, final String[] dataNodes) {
        return new DataProvider() {
            public ContextNode getContextNode() {
                return node;
            }

            public Map<String, Object> getData() throws DfException {
                Map<String, Object> values = new HashMap<>();
                for (String name : dataNodes) {
                    if (name.equals("user_name")) {
                        values.put(name, session.getLoginUserName());
                    } else if (name.equals("docbase_name")) {
                        values.put(name, session.getDocbaseName());
                    } else {
                        throw new DfException("No session data named '" + name + "'");
                    }
                }
                return Collections.<String, Object>singletonMap(node.getName(), values);
            }
        };
    }
}
