/*
 * Turns a ServiceDefinition into the XML shape above and back again. load finds each part by its
 * element name among the root's direct children, so the order of children in a file does not
 * matter when reading. save always writes them in one fixed order. Both directions report any
 * failure as ServiceDefinitionConfigError, with the underlying exception as its cause.
 */
package com.seldevia.bps;

import com.seldevia.bps.schema.SchemaConfig;
import com.seldevia.bps.utils.XMLUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes a ServiceDefinition as XML:
 * <pre>
 * &lt;ServiceDefinition&gt;
 *   &lt;Name/&gt; &lt;RuntimeModule/&gt; &lt;DesignModule/&gt;
 *   &lt;ConfigParam name="" type=""&gt;value&lt;/ConfigParam&gt; ...
 *   &lt;InputMsgCopyRule function="" to=""&gt;&lt;From&gt;node&lt;/From&gt; ...&lt;/InputMsgCopyRule&gt; ...
 *   (OutputMsgCopyRule, CorrelationMsgCopyRule alike)
 *   &lt;UserDefinedInputTreeNode/&gt; ... &lt;UserDefinedOutputTreeNode/&gt; ...
 *   &lt;InputSchema objectID="" translator=""/&gt; ... &lt;OutputSchema .../&gt; ...
 * &lt;/ServiceDefinition&gt;
 * </pre>
 */
public class ServiceDefinitionDAO {

    public ServiceDefinition load(InputStream is) throws ServiceDefinitionConfigError {
        // Errors raised by load(Document) are already ServiceDefinitionConfigError and are
        // rethrown as they are. Anything else from parsing, such as malformed XML or an I/O
        // failure, is wrapped exactly once.
        try {
            return load(XMLUtils.parse(is));
        } catch (ServiceDefinitionConfigError e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceDefinitionConfigError("The service definition could not be parsed", e);
        }
    }

    public ServiceDefinition load(Document doc) throws ServiceDefinitionConfigError {
        Element root = doc.getDocumentElement();
        // The local name is used when the parser was namespace aware and the node name otherwise,
        // so the ServiceDefinition root is accepted either way. An empty document or any other
        // root fails here.
        if (root == null || !"ServiceDefinition".equals(root.getLocalName() != null ? root.getLocalName() : root.getNodeName()))
            throw new ServiceDefinitionConfigError("Not a service definition: " + (root == null ? null : root.getNodeName()));
        Map<String, String> configParams = new LinkedHashMap<String, String>();
        Map<String, String> configTypes = new LinkedHashMap<String, String>();
        // Each ConfigParam fills both maps under its name attribute. A repeated name keeps its
        // first position in the LinkedHashMap but takes the last value and type. A missing type
        // attribute reads as the empty string, since that is what DOM getAttribute returns for it.
        for (Element param : children(root, "ConfigParam")) {
            configParams.put(param.getAttribute("name"), param.getTextContent());
            configTypes.put(param.getAttribute("name"), param.getAttribute("type"));
        }
        // Single-valued parts become null when their element is missing. Every list part becomes
        // an array, which is empty when no element matches.
        return new ServiceDefinition(text(root, "Name"), text(root, "RuntimeModule"), text(root, "DesignModule"),
                configParams, configTypes,
                rules(root, "InputMsgCopyRule"), rules(root, "OutputMsgCopyRule"), rules(root, "CorrelationMsgCopyRule"),
                texts(root, "UserDefinedInputTreeNode"), texts(root, "UserDefinedOutputTreeNode"),
                schemas(root, "InputSchema"), schemas(root, "OutputSchema"));
    }

    public void save(ServiceDefinition sd, OutputStream os) throws ServiceDefinitionConfigError {
        try {
            Document doc = XMLUtils.newDocument();
            Element root = doc.createElement("ServiceDefinition");
            doc.appendChild(root);
            XMLUtils.appendTextNodeChildElement(root, "Name", sd.getName());
            XMLUtils.appendTextNodeChildElement(root, "RuntimeModule", sd.getRuntimeModuleName());
            XMLUtils.appendTextNodeChildElement(root, "DesignModule", sd.getDesignModuleName());
            // The maps and arrays may be null on a definition built by hand; each null part is
            // simply left out of the output.
            if (sd.getConfigParams() != null) {
                for (Map.Entry<String, String> param : sd.getConfigParams().entrySet()) {
                    Element e = XMLUtils.appendTextNodeChildElement(root, "ConfigParam", param.getValue());
                    e.setAttribute("name", param.getKey());
                    // Types are matched to values by parameter name, so a parameter with no entry
                    // in configTypes is written without a type attribute.
                    String type = sd.getConfigTypes() == null ? null : sd.getConfigTypes().get(param.getKey());
                    if (type != null)
                        e.setAttribute("type", type);
                }
            }
            appendRules(root, "InputMsgCopyRule", sd.getInputMsgCopyRules());
            appendRules(root, "OutputMsgCopyRule", sd.getOutputMsgCopyRules());
            appendRules(root, "CorrelationMsgCopyRule", sd.getCorrelationMsgCopyRules());
            appendTexts(root, "UserDefinedInputTreeNode", sd.getUserDefinedInputTreeNodes());
            appendTexts(root, "UserDefinedOutputTreeNode", sd.getUserDefinedOutputTreeNodes());
            appendSchemas(root, "InputSchema", sd.getInputSchemas());
            appendSchemas(root, "OutputSchema", sd.getOutputSchemas());
            // The transformer writes to the caller's stream, and this method does not close it.
            // UTF-8 is set explicitly as the output encoding.
            Transformer transformer = XMLUtils.getTransformerFactory().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(doc), new StreamResult(os));
        } catch (Exception e) {
            throw new ServiceDefinitionConfigError("The service definition " + sd.getName() + " could not be written", e);
        }
    }

    /**
     * Only direct element children are examined, never deeper ones. The name test is the same
     * local-or-node name test used for the root.
     */
    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))
                result.add((Element) n);
        }
        return result;
    }

    private static String text(Element parent, String name) {
        List<Element> found = children(parent, name);
        // Only the first matching child counts. Its text content includes the text of any nested
        // elements and is not trimmed.
        return found.isEmpty() ? null : found.get(0).getTextContent();
    }

    private static String[] texts(Element parent, String name) {
        List<Element> found = children(parent, name);
        String[] result = new String[found.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = found.get(i).getTextContent();
        return result;
    }

    private static MappingRule[] rules(Element parent, String name) {
        List<Element> found = children(parent, name);
        MappingRule[] result = new MappingRule[found.size()];
        for (int i = 0; i < result.length; i++) {
            Element e = found.get(i);
            // An absent function attribute becomes null, meaning no function; an absent to
            // attribute becomes the empty string. The From texts are read from this rule element's
            // own children.
            result[i] = new MappingRule(e.hasAttribute("function") ? e.getAttribute("function") : null, texts(e, "From"), e.getAttribute("to"));
        }
        return result;
    }

    private static SchemaConfig[] schemas(Element parent, String name) {
        List<Element> found = children(parent, name);
        SchemaConfig[] result = new SchemaConfig[found.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = new SchemaConfig(found.get(i).getAttribute("objectID"), found.get(i).getAttribute("translator"));
        return result;
    }

    private static void appendRules(Element root, String name, MappingRule[] rules) {
        if (rules == null)
            return;
        for (MappingRule rule : rules) {
            Element e = root.getOwnerDocument().createElement(name);
            root.appendChild(e);
            // The function attribute is written only when set, so a rule without a function
            // reloads with a null function name, just as it was saved.
            if (rule.getFunctionName() != null)
                e.setAttribute("function", rule.getFunctionName());
            e.setAttribute("to", rule.getTo());
            appendTexts(e, "From", rule.getFrom());
        }
    }

    /**
     * Each value becomes its own child element under parent, in array order, and texts reads them
     * back in that same order.
     */
    private static void appendTexts(Element parent, String name, String[] values) {
        if (values == null)
            return;
        for (String value : values)
            XMLUtils.appendTextNodeChildElement(parent, name, value);
    }

    private static void appendSchemas(Element root, String name, SchemaConfig[] schemas) {
        if (schemas == null)
            return;
        for (SchemaConfig schema : schemas) {
            Element e = root.getOwnerDocument().createElement(name);
            root.appendChild(e);
            e.setAttribute("objectID", schema.getObjectID());
            e.setAttribute("translator", schema.getTranslator());
        }
    }
}
