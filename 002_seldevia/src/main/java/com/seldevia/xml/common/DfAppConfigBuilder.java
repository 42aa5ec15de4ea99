/*
 * Turns an application configuration object (IDfXMLApp with its patterns, variables, map rules and
 * entity rule) into an XML DOM, and then into indented UTF-8 text with a DOCTYPE. Control flows
 * from serializeAppAsString to serializeAppAsOutputStream to serializeAppAsDocument. That last
 * method parses a fixed skeleton into the doc field and fills its root element through private
 * builders. Every builder creates its nodes from that shared doc field, so the field must hold a
 * document before any builder runs. Map rules are sent by type to three rule builders that share
 * appendRuleCommonElement. Selection patterns, context rules and templates build their children by
 * recursion.
 */
package com.seldevia.xml.common;

import com.seldevia.xerces_2_8_0.xml.serialize.OutputFormat;
import com.seldevia.xerces_2_8_0.xml.serialize.XMLSerializer;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * An instance keeps the most recently built document in doc. Elements returned by
 * getMapRuleAsElement belong to that document until the next serializeAppAsDocument call replaces
 * it.
 */
public final class DfAppConfigBuilder {
    /**
     * Owner document for every node the builders create. serializeAppAsDocument replaces it on
     * each call, and getMapRuleAsElement fills it when it is still null.
     */
    private Document doc;
    /**
     * Default DTD system identifier, used when the application supplies no DTD name.
     */
    private static final String DCTM_XML_APPLICATION_CONFIG_DTD = "config_5.3.dtd";
    /**
     * Skeleton of an empty configuration: an XML declaration, two processing instructions and an
     * empty application root.
     */
    private static final String EMPTY_APP_CONFIG_CONTENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?dctm boolean_format=\"true=T;false=F\"?>\n<?dctm ignore_entity_references_in_two_way_metadata=\"true\"?>\n<application>\n</application>\n";

    /**
     * Builds the full byte output, then decodes it with the same UTF-8 encoding that the
     * serializer was told to write. A null stream yields an empty string, not null.
     */
    public String serializeAppAsString(IDfXMLApp app) throws Exception {
        ByteArrayOutputStream stream = this.serializeAppAsOutputStream(app);
        return stream != null ? new String(stream.toByteArray(), "UTF-8") : "";
    }

    /**
     * Returns null only when serializeAppAsDocument returns null. Otherwise it returns a stream
     * holding the serialized document, which the caller owns.
     */
    public ByteArrayOutputStream serializeAppAsOutputStream(IDfXMLApp app) throws Exception {
        Document document = this.serializeAppAsDocument(app);
        if (document == null) {
            return null;
        } else {
            // A null or zero-length DTD name falls back to the default. For example, "" becomes
            // config_5.3.dtd, while "my.dtd" is kept as is.
            String configDTDName = app.getConfigDTDName();
            if (configDTDName == null || configDTDName.length() <= 0) {
                configDTDName = "config_5.3.dtd";
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            OutputFormat format = new OutputFormat(document);
            format.setIndenting(true);
            format.setIndent(4);
            format.setEncoding("UTF-8");
            // A null public id with a system id makes the serializer write a DOCTYPE naming only
            // the DTD file as its SYSTEM identifier.
            format.setDoctype(null, configDTDName);
            XMLSerializer serializer = new XMLSerializer(stream, format);
            serializer.asDOMSerializer();
            // Writes the whole document, including the processing instructions carried over from
            // the skeleton, into the in-memory stream.
            serializer.serialize(document);
            return stream;
        }
    }

    /**
     * Builds the DOM in a fixed child order under the application root: name, app_pattern,
     * optional markers and lists, then map_rules. Since nodes are appended in this order, the
     * serialized text follows it as well.
     */
    private Document serializeAppAsDocument(IDfXMLApp app) throws Exception {
        DocumentBuilder builder = DfParserFactory.newDOMParser(false, false);
        // The handler is installed before parse so that any problem with the skeleton text reaches
        // it.
        builder.setErrorHandler(new DfErrorHandler());
        // Re-parsing the skeleton on every call gives each serialization a fresh document. It must
        // come first because every helper below creates nodes through this.doc.
        this.doc = builder.parse(new InputSource(new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?dctm boolean_format=\"true=T;false=F\"?>\n<?dctm ignore_entity_references_in_two_way_metadata=\"true\"?>\n<application>\n</application>\n")));
        // A null application yields just the skeleton. getMapRuleAsElement relies on this to get
        // an owner document without an application.
        if (app == null) {
            return this.doc;
        } else {
            Element root = this.doc.getDocumentElement();
            String name = app.getName();
            // The name element is appended even when the name is null or empty, which produces an
            // empty name element.
            Element nameElement = this.doc.createElement("name");
            root.appendChild(nameElement);
            if (name != null && name.length() > 0) {
                nameElement.setTextContent(name);
            }

            // app_pattern is always written, so the application must return a non-null pattern,
            // which the helper dereferences.
            root.appendChild(this.getAppPatternElement(app.getAppPattern()));
            DfApplication.AllowWorkInProgress wip = app.getWip();
            if (wip != null) {
                // The helper returns null when work in progress is not allowed. It throws when it
                // is allowed but has no version label, and that exception aborts the whole
                // serialization.
                Element wipElement = this.getAllowWorkInProgressAsElement(wip);
                if (wipElement != null) {
                    root.appendChild(wipElement);
                }
            }

            DfApplication.ValidationRules validation = app.getValidation();
            if (validation != null) {
                Element validationElement = this.getValidationRulesAsElement(validation);
                if (validationElement != null) {
                    root.appendChild(validationElement);
                }
            }

            DfApplication.DDSValidationRules ddsValidation = app.getDDSValidation();
            if (ddsValidation != null) {
                Element ddsValidationElement = this.getDDSValidationRulesAsElement(ddsValidation);
                if (ddsValidationElement != null) {
                    root.appendChild(ddsValidationElement);
                }
            }

            DfApplication.JavaClass[] javaClasses = app.getJavaClasses();
            if (javaClasses != null && javaClasses.length > 0) {
                Element javaClassesElement = this.getJavaClassesAsElement(javaClasses);
                if (javaClassesElement != null) {
                    root.appendChild(javaClassesElement);
                }
            }

            DfApplication.Variable[] externalVariables = app.getExternalVariables();
            if (externalVariables != null && externalVariables.length > 0) {
                Element externalVariablesElement = this.getExternalVariablesAsElement(externalVariables);
                if (externalVariablesElement != null) {
                    root.appendChild(externalVariablesElement);
                }
            }

            // These two flags become empty marker elements with no content or attributes.
            if (app.isSuppressOutputOfDefAttrs()) {
                Element suppressElement = this.doc.createElement("suppress_output_of_default_attributes");
                root.appendChild(suppressElement);
            }

            if (app.isEncodeXMLChars()) {
                Element encodeElement = this.doc.createElement("encode_reserved_XML_chars");
                root.appendChild(encodeElement);
            }

            // map_rules is appended even when there are no rules, so the output always contains a
            // map_rules element, possibly empty.
            Element mapRulesElement = this.doc.createElement("map_rules");
            root.appendChild(mapRulesElement);
            IDfMapRule[] mapRules = app.getMapRules();
            if (mapRules != null) {
                IDfMapRule[] rules = mapRules;
                int count = mapRules.length;

                // Each rule is sent by its runtime type through getMapRuleAsElement, and its
                // element is added in array order.
                for(int i = 0; i < count; ++i) {
                    mapRulesElement.appendChild(this.getMapRuleAsElement(rules[i]));
                }
            }

            // The entity rule, when present, goes inside map_rules after all the map rules.
            DfApplication.EntityRule entityRule = app.getEntityRule();
            if (entityRule != null) {
                mapRulesElement.appendChild(this.getEntityRuleAsElement(entityRule));
            }

            return this.doc;
        }
    }

    /**
     * Writes sys_id and pub_id only when they are non-empty. Each pattern element then becomes an
     * element child carrying just its tag name; no namespace attribute is written here, unlike in
     * getElementAsElement.
     */
    private Element getAppPatternElement(DfApplication.AppPattern pattern) {
        Element element = this.doc.createElement("app_pattern");
        String systemId = pattern.getSystemId();
        if (systemId != null && systemId.length() > 0) {
            element.appendChild(this.createElement("sys_id", systemId));
        }

        String publicId = pattern.getPublicId();
        if (publicId != null && publicId.length() > 0) {
            element.appendChild(this.createElement("pub_id", publicId));
        }

        IDfElement[] elements = pattern.getElements();
        IDfElement[] items = elements;
        int count = elements.length;

        for(int i = 0; i < count; ++i) {
            IDfElement item = items[i];
            element.appendChild(this.createElement("element", item.getTagname()));
        }

        return element;
    }

    /**
     * Returns null when DTD validation is off, and the caller skips a null result. No other rule
     * setting is written.
     */
    private Element getValidationRulesAsElement(DfApplication.ValidationRules rules) {
        return rules.isDTDValidation() ? this.doc.createElement("validation") : null;
    }

    /**
     * Reads the public ddsvalidation field directly. false yields null, so no dds_validation
     * element appears.
     */
    private Element getDDSValidationRulesAsElement(DfApplication.DDSValidationRules rules) {
        return rules.ddsvalidation ? this.doc.createElement("dds_validation") : null;
    }

    /**
     * Produces allow_work_in_progress with a required version_label attribute. A null result means
     * work in progress is not allowed.
     */
    private Element getAllowWorkInProgressAsElement(DfApplication.AllowWorkInProgress progress) throws Exception {
        if (progress.canAllowWip()) {
            Element element = this.doc.createElement("allow_work_in_progress");
            String wipVersionLabel = progress.getWIPVersionLabel();
            if (wipVersionLabel != null && wipVersionLabel.length() > 0) {
                element.setAttribute("version_label", wipVersionLabel);
                return element;
            } else {
                throw new Exception("version_label is required attribute for allow_work_in_progress");
            }
        } else {
            return null;
        }
    }

    /**
     * Each class becomes an empty java_class element whose prefix and classname are attributes.
     * Null or empty input returns null, so the caller appends nothing.
     */
    private Element getJavaClassesAsElement(DfApplication.JavaClass[] javaClasses) {
        if (javaClasses != null && javaClasses.length > 0) {
            Element element = this.doc.createElement("java_classes");
            DfApplication.JavaClass[] items = javaClasses;
            int count = javaClasses.length;

            for(int i = 0; i < count; ++i) {
                DfApplication.JavaClass javaClass = items[i];
                // An empty text means createElement adds no text node, leaving the element with
                // attributes only.
                Element classElement = this.createElement("java_class", "");
                classElement.setAttribute("prefix", javaClass.getPrefix());
                classElement.setAttribute("classname", javaClass.getClassName());
                element.appendChild(classElement);
            }

            return element;
        } else {
            return null;
        }
    }

    /**
     * Each external variable gets a name element and a default element, and the default is always
     * present. Its CDATA content is added only when the value is non-empty, so an empty default
     * serializes as an empty element. getVariablesAsElement instead omits default entirely in that
     * case.
     */
    private Element getExternalVariablesAsElement(DfApplication.Variable[] variables) {
        if (variables != null && variables.length > 0) {
            Element element = this.doc.createElement("external_variables");
            DfApplication.Variable[] items = variables;
            int count = variables.length;

            for(int i = 0; i < count; ++i) {
                DfApplication.Variable variable = items[i];
                Element variableElement = this.doc.createElement("external_variable");
                element.appendChild(variableElement);
                variableElement.appendChild(this.createElement("name", variable.getName()));
                Element defaultElement = this.doc.createElement("default");
                String defaultValue = variable.getDefault();
                if (defaultValue != null && defaultValue.length() > 0) {
                    // CDATA lets characters such as < and & in the default value appear literally
                    // rather than as escaped entities.
                    CDATASection cdata = this.doc.createCDATASection(defaultValue);
                    defaultElement.appendChild(cdata);
                }

                variableElement.appendChild(defaultElement);
            }

            return element;
        } else {
            return null;
        }
    }

    /**
     * Emits children in this order: location elements, owner_name, object_name, ACL data,
     * object_type, business_policy. This is the same sequence that appendRuleCommonElement writes
     * when entity info is included. A null rule returns null.
     */
    private Element getEntityRuleAsElement(DfApplication.EntityRule rule) {
        if (rule != null) {
            Element element = this.doc.createElement("entity_rule");
            DfApplication.Location[] locations = rule.getLocations();
            if (locations != null) {
                DfApplication.Location[] items = locations;
                int count = locations.length;

                for(int i = 0; i < count; ++i) {
                    DfApplication.Location location = items[i];
                    element.appendChild(this.getLocationAsElement(location));
                }
            }

            DfApplication.ITemplateComponent[] template = rule.getOwnerName();
            if (template != null && template.length > 0) {
                element.appendChild(this.getTemplateAsElement("owner_name", template));
            }

            template = rule.getObjectName();
            if (template != null && template.length > 0) {
                element.appendChild(this.getTemplateAsElement("object_name", template));
            }

            // acl_name takes precedence over default_acl. With aclName [Text "a"] and any
            // defaultACL, only acl_name (plus acl_domain if set) is written. With aclName empty
            // and defaultACL [Text "b"], only default_acl value="b" is written.
            DfApplication.ITemplateComponent[] aclName = rule.getAclName();
            DfApplication.ITemplateComponent[] defaultACL = rule.getDefaultACL();
            if (aclName != null && aclName.length > 0) {
                element.appendChild(this.getTemplateAsElement("acl_name", aclName));
                // acl_domain is written only alongside acl_name. A domain without a name is
                // dropped.
                template = rule.getAclDomain();
                if (template != null && template.length > 0) {
                    element.appendChild(this.getTemplateAsElement("acl_domain", template));
                }
            } else if (defaultACL != null && defaultACL.length > 0) {
                element.appendChild(this.getDefaultAclAsElement(defaultACL));
            }

            template = rule.getObjectType();
            if (template != null && template.length > 0) {
                element.appendChild(this.getTemplateAsElement("object_type", template));
            }

            // business_policy is created only when a policy name exists. A scope or state without
            // a name is not written.
            template = rule.getPolicyName();
            if (template != null && template.length > 0) {
                Element policyElement = this.doc.createElement("business_policy");
                policyElement.appendChild(this.getTemplateAsElement("policy_name", template));
                template = rule.getPolicyScope();
                if (template != null && template.length > 0) {
                    policyElement.appendChild(this.getTemplateAsElement("policy_scope", template));
                }

                template = rule.getPolicyState();
                if (template != null && template.length > 0) {
                    policyElement.appendChild(this.getTemplateAsElement("policy_state", template));
                }

                element.appendChild(policyElement);
            }

            return element;
        } else {
            return null;
        }
    }

    /**
     * Writes the optional element, context rule, occurrence, equality tests and then existence
     * tests, in that order. getContextRuleAsElement calls back into this method, so nested
     * ancestor or parent patterns are built by recursion.
     */
    private Element getElementSelectionPatternAsElement(IDfElementSelectionPattern pattern) throws Exception {
        Element element = this.doc.createElement("element_selection_pattern");
        if (pattern.getElement() != null) {
            Element elementElement = this.getElementAsElement(pattern.getElement());
            if (elementElement == null) {
                throw new Exception("element is mandatory child element in element_selection_pattern.");
            }

            element.appendChild(elementElement);
        }

        if (pattern.getContextRule() != null) {
            element.appendChild(this.getContextRuleAsElement(pattern.getContextRule()));
        }

        if (pattern.getOccurrenceRule() != null) {
            // The occurrence position is written as decimal text. For example, position 3 yields
            // an occurrence element containing 3.
            element.appendChild(this.createElement("occurrence", Integer.toString(pattern.getOccurrenceRule().getPosition())));
        }

        IDfAttributeEqualityTest[] attrs = pattern.getAttrs();
        if (attrs != null && attrs.length > 0) {
            IDfAttributeEqualityTest[] tests = attrs;
            int count = attrs.length;

            for(int i = 0; i < count; ++i) {
                IDfAttributeEqualityTest test = tests[i];
                element.appendChild(this.getAttributeEqualityTestAsElement(test));
            }
        }

        // Existence tests follow all equality tests. A null array is skipped, and an empty array
        // adds nothing.
        IDfAttributeExistingTest[] attrsExistTest = pattern.getAttrsExistTest();
        if (attrsExistTest != null) {
            IDfAttributeExistingTest[] tests = attrsExistTest;
            int count = attrsExistTest.length;

            for(int i = 0; i < count; ++i) {
                IDfAttributeExistingTest test = tests[i];
                element.appendChild(this.getAttributeExistingTestAsElement(test));
            }
        }

        return element;
    }

    /**
     * Writes the children shared by all rule kinds. These are comments, the pattern, a link target
     * for link rules, variables, optional entity data, and then two metadata blocks.
     * includeEntityInfo controls only the location, name, ACL, type and policy section.
     */
    private void appendRuleCommonElement(IDfMapRule rule, Element element, boolean includeEntityInfo) throws Exception {
        // The rule name and comments are stored as XML comment nodes with a prefix. For example,
        // rule name "Chapters" becomes the comment rule_name:Chapters.
        String text = rule.getRuleName();
        if (text != null && text.length() > 0) {
            text = "rule_name:" + text;
            element.appendChild(this.doc.createComment(text));
        }

        text = rule.getComments();
        if (text != null && text.length() > 0) {
            text = "comments:" + text;
            element.appendChild(this.doc.createComment(text));
        }

        IDfElementSelectionPattern pattern = rule.getPattern();
        if (pattern != null) {
            element.appendChild(this.getElementSelectionPatternAsElement(pattern));
        }

        // Only link rules get a link_target, placed after the pattern and before the variables.
        if (rule instanceof IDfLinkRule) {
            element.appendChild(this.getLinkTargetAsElement((IDfLinkRule)rule));
        }

        DfApplication.Variable[] variables = rule.getVariables();
        if (variables != null && variables.length > 0) {
            element.appendChild(this.getVariablesAsElement(variables));
        }

        DfApplication.Location[] locations;
        // Callers pass true for link rules and non-XML rules, but pass isMakeEntity for XML
        // content rules. Entity data is therefore written for XML content only when that rule
        // makes an object.
        if (includeEntityInfo) {
            locations = rule.getLocations();
            if (locations != null && locations.length > 0) {
                DfApplication.Location[] items = locations;
                int count = locations.length;

                for(int i = 0; i < count; ++i) {
                    DfApplication.Location location = items[i];
                    element.appendChild(this.getLocationAsElement(location));
                }
            }

            DfApplication.ITemplateComponent[] template = rule.getOwnerName();
            if (template != null && template.length > 0) {
                element.appendChild(this.getTemplateAsElement("owner_name", template));
            }

            template = rule.getObjectName();
            if (template != null && template.length > 0) {
                element.appendChild(this.getTemplateAsElement("object_name", template));
            }

            DfApplication.ITemplateComponent[] aclName = rule.getAclName();
            DfApplication.ITemplateComponent[] defaultACL = rule.getDefaultACL();
            // As in getEntityRuleAsElement, acl_name with its optional acl_domain excludes
            // default_acl. default_acl is used only when no ACL name is set.
            if (aclName != null && aclName.length > 0) {
                element.appendChild(this.getTemplateAsElement("acl_name", aclName));
                template = rule.getAclDomain();
                if (template != null && template.length > 0) {
                    element.appendChild(this.getTemplateAsElement("acl_domain", template));
                }
            } else if (defaultACL != null && defaultACL.length > 0) {
                element.appendChild(this.getDefaultAclAsElement(defaultACL));
            }

            template = rule.getObjectType();
            if (template != null && template.length > 0) {
                element.appendChild(this.getTemplateAsElement("object_type", template));
            }

            template = rule.getPolicyName();
            if (template != null && template.length > 0) {
                Element policyElement = this.doc.createElement("business_policy");
                policyElement.appendChild(this.getTemplateAsElement("policy_name", template));
                template = rule.getPolicyScope();
                if (template != null && template.length > 0) {
                    policyElement.appendChild(this.getTemplateAsElement("policy_scope", template));
                }

                template = rule.getPolicyState();
                if (template != null && template.length > 0) {
                    policyElement.appendChild(this.getTemplateAsElement("policy_state", template));
                }

                element.appendChild(policyElement);
            }
        }

        // Ordinary metadata and two-way metadata each produce their own metadata element. A rule
        // with both gets two metadata siblings in that order.
        DfApplication.DctmAttr[] metaData = rule.getMetaData();
        if (metaData != null && metaData.length > 0) {
            element.appendChild(this.getMetaDataAsElement(metaData));
        }

        metaData = rule.getTwoWayMetadata();
        if (metaData != null && metaData.length > 0) {
            element.appendChild(this.getMetaDataAsElement(metaData));
        }

    }

    /**
     * A null target name yields an empty link_target. The name "#CONTENT" yields a
     * content_of_this_element marker. Any other name becomes attr_name, with an optional
     * namespaceURI attribute placed on link_target itself.
     */
    private Element getLinkTargetAsElement(IDfLinkRule rule) {
        String linkTargetName = rule.getLinkTargetName();
        Element element = this.doc.createElement("link_target");
        if (linkTargetName != null) {
            // "#CONTENT" is compared exactly and case-sensitively. For example, "#content" falls
            // through to the attr_name branch.
            if (linkTargetName.equals("#CONTENT")) {
                element.appendChild(this.createElement("content_of_this_element", ""));
            } else {
                element.appendChild(this.createElement("attr_name", rule.getLinkTargetName()));
                String linkTargetURI = rule.getLinkTargetURI();
                if (linkTargetURI != null && linkTargetURI.length() > 0) {
                    element.setAttribute("namespaceURI", linkTargetURI);
                }
            }
        }

        return element;
    }

    /**
     * The tag name becomes the text content, and a non-empty namespace is added as the
     * namespaceURI attribute.
     */
    private Element getElementAsElement(IDfElement source) {
        Element element = this.createElement("element", source.getTagname());
        String namespaceURI = source.getNamespaceURI();
        if (namespaceURI != null && namespaceURI.length() > 0) {
            element.setAttribute("namespaceURI", namespaceURI);
        }

        return element;
    }

    /**
     * An ancestor pattern goes under descendant_of and a parent pattern under child_of. Both may
     * appear, and each recurses into getElementSelectionPatternAsElement, so deeply nested context
     * rules produce equally deep XML.
     */
    private Element getContextRuleAsElement(IDfContextRule rule) throws Exception {
        Element element = this.doc.createElement("context_rule");
        IDfElementSelectionPattern ancestor = rule.getAncestor();
        if (ancestor != null) {
            Element descendantElement = this.doc.createElement("descendant_of");
            Element patternElement = this.getElementSelectionPatternAsElement(ancestor);
            if (patternElement != null) {
                descendantElement.appendChild(patternElement);
            }

            element.appendChild(descendantElement);
        }

        IDfElementSelectionPattern parent = rule.getParent();
        if (parent != null) {
            Element childElement = this.doc.createElement("child_of");
            Element patternElement = this.getElementSelectionPatternAsElement(parent);
            if (patternElement != null) {
                childElement.appendChild(patternElement);
            }

            element.appendChild(childElement);
        }

        return element;
    }

    /**
     * The name, with its optional namespaceURI attribute, is followed by the value. A null or
     * empty value leaves the value element empty.
     */
    private Element getAttributeEqualityTestAsElement(IDfAttributeEqualityTest test) {
        Element element = this.doc.createElement("attribute_test");
        Element nameElement = this.createElement("attr_name", test.getName());
        String namespaceURI = test.getNamespaceURI();
        if (namespaceURI != null && namespaceURI.length() > 0) {
            nameElement.setAttribute("namespaceURI", namespaceURI);
        }

        element.appendChild(nameElement);
        element.appendChild(this.createElement("value", test.getValue()));
        return element;
    }

    private Element getAttributeExistingTestAsElement(IDfAttributeExistingTest test) {
        Element element = this.doc.createElement("attribute_exist_test");
        Element nameElement = this.createElement("attr_name", test.getName());
        String namespaceURI = test.getNamespaceURI();
        if (namespaceURI != null && namespaceURI.length() > 0) {
            nameElement.setAttribute("namespaceURI", namespaceURI);
        }

        element.appendChild(nameElement);
        // The boolean is written as the literal strings "true" or "false" on the
        // attribute_exist_test element, not on attr_name.
        element.setAttribute("attr_exists", test.isExisting() ? "true" : "false");
        return element;
    }

    /**
     * Each variable becomes a variable element with its name, an optional collector element and an
     * optional default element. A collector of any type other than the three handled here leaves
     * the variable with only its name and default.
     */
    private Element getVariablesAsElement(DfApplication.Variable[] variables) throws Exception {
        Element element = this.doc.createElement("variables");
        DfApplication.Variable[] items = variables;
        int count = variables.length;

        for(int i = 0; i < count; ++i) {
            DfApplication.Variable variable = items[i];
            Element variableElement = this.doc.createElement("variable");
            variableElement.appendChild(this.createElement("name", variable.getName()));
            DfApplication.Collector collector = variable.getCollector();
            if (collector != null) {
                Element collectorElement;
                IDfElementSelectionPattern pattern;
                if (collector instanceof DfApplication.ElementContentCollector) {
                    DfApplication.ElementContentCollector contentCollector = (DfApplication.ElementContentCollector)collector;
                    collectorElement = this.doc.createElement("content_of_element");
                    // A null pattern is written as an empty this_element marker instead of a
                    // selection pattern. All three collector kinds follow the same rule.
                    if (contentCollector.getPattern() == null) {
                        collectorElement.appendChild(this.doc.createElement("this_element"));
                    } else {
                        pattern = contentCollector.getPattern();
                        collectorElement.appendChild(this.getElementSelectionPatternAsElement(pattern));
                    }

                    int subelementOption = contentCollector.getSubelementOption();
                    // Zero is treated as the unset value and produces no attribute. For example, 2
                    // yields subelement_option="2".
                    if (subelementOption != 0) {
                        collectorElement.setAttribute("subelement_option", String.valueOf(subelementOption));
                    }

                    variableElement.appendChild(collectorElement);
                } else if ((Object)collector instanceof DfApplication.AttributeValueCollector) {
                    DfApplication.AttributeValueCollector attributeCollector = (DfApplication.AttributeValueCollector)(Object)collector;
                    collectorElement = this.doc.createElement("attribute_value_of_element");
                    if (attributeCollector.getPattern() == null) {
                        collectorElement.appendChild(this.doc.createElement("this_element"));
                    } else {
                        pattern = attributeCollector.getPattern();
                        collectorElement.appendChild(this.getElementSelectionPatternAsElement(pattern));
                    }

                    Element attrNameElement = this.createElement("attr_name", attributeCollector.getAttrName());
                    String namespace = attributeCollector.getNamespace();
                    if (namespace != null && namespace.length() > 0) {
                        attrNameElement.setAttribute("namespaceURI", namespace);
                    }

                    collectorElement.appendChild(attrNameElement);
                    variableElement.appendChild(collectorElement);
                } else if ((Object)collector instanceof DfApplication.ElementTagnameCollector) {
                    DfApplication.ElementTagnameCollector tagnameCollector = (DfApplication.ElementTagnameCollector)(Object)collector;
                    collectorElement = this.doc.createElement("tagname_of_element");
                    if (tagnameCollector.getPattern() == null) {
                        collectorElement.appendChild(this.doc.createElement("this_element"));
                    } else {
                        pattern = tagnameCollector.getPattern();
                        collectorElement.appendChild(this.getElementSelectionPatternAsElement(pattern));
                    }

                    variableElement.appendChild(collectorElement);
                }
            }

            String defaultValue = variable.getDefault();
            // Unlike external variables, an empty or null default omits the default element
            // altogether.
            if (defaultValue != null && defaultValue.length() != 0) {
                Element defaultElement = this.doc.createElement("default");
                CDATASection cdata = this.doc.createCDATASection(defaultValue);
                defaultElement.appendChild(cdata);
                variableElement.appendChild(defaultElement);
            }

            element.appendChild(variableElement);
        }

        return element;
    }

    /**
     * Text components become text nodes and variable components become var elements. XPath
     * components become a nested expression element built by calling this method again. For
     * example, [Text "a", Var x, Text "b"] yields a<var name="x"/>b inside the tag. Other
     * component kinds are skipped, and a null array gives an empty element.
     */
    private Element getTemplateAsElement(String tagName, DfApplication.ITemplateComponent[] components) {
        Element element = this.doc.createElement(tagName);
        if (components != null) {
            DfApplication.ITemplateComponent[] items = components;
            int count = components.length;

            for(int i = 0; i < count; ++i) {
                DfApplication.ITemplateComponent component = items[i];
                if (component instanceof DfApplication.TextComponent) {
                    element.appendChild(this.doc.createTextNode(((DfApplication.TextComponent)component).getValue()));
                } else if (component instanceof DfApplication.VarComponent) {
                    element.appendChild(this.getVarAsElement((DfApplication.VarComponent)component));
                } else if (component instanceof DfApplication.XPathComponent) {
                    // An XPath component with null or empty code contributes nothing, not an empty
                    // expression element.
                    DfApplication.ITemplateComponent[] code = ((DfApplication.XPathComponent)component).getCode();
                    if (code != null && code.length > 0) {
                        element.appendChild(this.getTemplateAsElement("expression", code));
                    }
                }
            }
        }

        return element;
    }

    /**
     * Only the variable name is written, as the name attribute of an empty var element.
     */
    private Element getVarAsElement(DfApplication.VarComponent component) {
        Element element = this.doc.createElement("var");
        element.setAttribute("name", component.getName());
        return element;
    }

    /**
     * path is always appended, even when the location has no path, because getTemplateAsElement
     * returns an empty element for null input. The folder type is written under the tag
     * object_type. Metadata is added only when non-empty. A null location returns null.
     */
    private Element getLocationAsElement(DfApplication.Location location) {
        if (location != null) {
            Element element = this.doc.createElement("location");
            Element child = this.getTemplateAsElement("path", location.getPath());
            if (child != null) {
                element.appendChild(child);
            }

            DfApplication.ITemplateComponent[] folderType = location.getFolderType();
            if (folderType != null) {
                child = this.getTemplateAsElement("object_type", folderType);
                if (child != null) {
                    element.appendChild(child);
                }
            }

            DfApplication.DctmAttr[] metaData = location.getMetaData();
            if (metaData != null && metaData.length > 0) {
                child = this.getMetaDataAsElement(metaData);
                if (child != null) {
                    element.appendChild(child);
                }
            }

            return element;
        } else {
            return null;
        }
    }

    /**
     * The tag depends on two checks. Two-way attributes get two_way_dctmattr or
     * two_way_dctmattr_repeating. All others get dctmattr or dctmattr_repeating. For example, a
     * repeating non-two-way attribute becomes dctmattr_repeating.
     */
    private Element getMetaDataAsElement(DfApplication.DctmAttr[] attrs) {
        Element element = this.doc.createElement("metadata");
        DfApplication.DctmAttr[] items = attrs;
        int count = attrs.length;

        for(int i = 0; i < count; ++i) {
            DfApplication.DctmAttr attr = items[i];
            if (attr instanceof DfApplication.TwoWayDctmAttr) {
                String twoWayTag = attr.isRepeating() ? "two_way_dctmattr_repeating" : "two_way_dctmattr";
                element.appendChild(this.getTwoWayDctmAttrAsElement(twoWayTag, (DfApplication.TwoWayDctmAttr)attr));
            } else {
                String tag = attr.isRepeating() ? "dctmattr_repeating" : "dctmattr";
                element.appendChild(this.getDctmAttrAsElement(tag, attr));
            }
        }

        return element;
    }

    /**
     * Only the first component is used, and it is cast to a text component. Its value becomes the
     * value attribute, and later components are ignored. An empty array gives default_acl with no
     * attribute.
     */
    private Element getDefaultAclAsElement(DfApplication.ITemplateComponent[] components) {
        Element element = this.doc.createElement("default_acl");
        if (components.length > 0) {
            element.setAttribute("value", ((DfApplication.TextComponent)components[0]).getValue());
        }

        return element;
    }

    /**
     * Writes the name, template, date_format and the encode marker, each only when set. A null
     * template is omitted, while an empty template array still yields an empty template element.
     */
    private Element getDctmAttrAsElement(String tagName, DfApplication.DctmAttr attr) {
        Element element = this.doc.createElement(tagName);
        String name = attr.getName();
        String value;
        if (name != null && name.length() > 0) {
            element.appendChild(this.createElement("name", name));
        }

        DfApplication.ITemplateComponent[] template = attr.getTemplate();
        if (template != null) {
            element.appendChild(this.getTemplateAsElement("template", template));
        }

        value = attr.getDateFormat();
        if (value != null && value.length() > 0) {
            element.appendChild(this.createElement("date_format", value));
        }

        // When the flag is set, the marker is written as an empty element, because createElement
        // adds no text for null.
        value = attr.isEncodeXMLChars() ? "encode_reserved_XML_chars" : null;
        if (value != null) {
            element.appendChild(this.createElement("encode_reserved_XML_chars", null));
        }

        return element;
    }

    /**
     * Matches getDctmAttrAsElement except that a single var element replaces the template. The
     * encode flag is read from the public encodeXMLChars field rather than through a getter.
     */
    private Element getTwoWayDctmAttrAsElement(String tagName, DfApplication.TwoWayDctmAttr attr) {
        if (attr != null) {
            Element element = this.doc.createElement(tagName);
            String name = attr.getName();
            String value;
            if (name != null && name.length() > 0) {
                element.appendChild(this.createElement("name", name));
            }

            DfApplication.VarComponent varComponent = attr.getVarComponent();
            if (varComponent != null) {
                element.appendChild(this.getVarAsElement(varComponent));
            }

            value = attr.getDateFormat();
            if (value != null && value.length() > 0) {
                element.appendChild(this.createElement("date_format", value));
            }

            value = attr.encodeXMLChars ? "encode_reserved_XML_chars" : null;
            if (value != null) {
                element.appendChild(this.createElement("encode_reserved_XML_chars", null));
            }

            return element;
        } else {
            return null;
        }
    }

    /**
     * Public entry for converting one rule. If no document exists yet, it creates the skeleton
     * document first. The returned element belongs to this.doc, so under standard DOM rules it
     * must be imported before it is appended into another document. Rules of other types return
     * null.
     */
    public Element getMapRuleAsElement(IDfMapRule rule) throws Exception {
        if (this.doc == null) {
            this.serializeAppAsDocument(null);
        }

        Element element = null;
        // The checks run in a fixed order: XML content, then link, then non-XML. An object
        // implementing more than one of these interfaces is handled by the first match.
        if (rule instanceof IDfXMLContentRule) {
            element = this.getXMLContentRuleAsElement((IDfXMLContentRule)rule);
        } else if (rule instanceof IDfLinkRule) {
            element = this.getLinkRuleAsElement((IDfLinkRule)rule);
        } else if (rule instanceof IDfNonXMLContentRule) {
            element = this.getNonXMLContentRuleAsElement((IDfNonXMLContentRule)rule);
        }

        return element;
    }

    /**
     * export is always "inline". Both boolean attributes are written as the strings "true" or
     * "false". The common children come before version_label and the link data.
     */
    private Element getXMLContentRuleAsElement(IDfXMLContentRule rule) throws Exception {
        Element element = this.doc.createElement("xml_content_rule");
        element.setAttribute("export", "inline");
        element.setAttribute("editable_virtual_doc", rule.isVDEditable() ? "true" : "false");
        element.setAttribute("make_object", rule.isMakeEntity() ? "true" : "false");
        this.appendRuleCommonElement(rule, element, rule.isMakeEntity());
        String versionLabel = rule.getVersionLabel();
        if (versionLabel != null && versionLabel.length() > 0) {
            element.appendChild(this.createElement("version_label", versionLabel));
        }

        DfApplication.ITemplateComponent[] linkTemplate = rule.getLinkTemplate();
        // make_entity and link_template exclude each other. A null or empty link template writes
        // the empty make_entity marker, and a non-empty one writes link_template instead.
        if (linkTemplate == null || linkTemplate.length == 0) {
            element.appendChild(this.createElement("make_entity", null));
        }

        if (linkTemplate != null && linkTemplate.length != 0) {
            element.appendChild(this.getTemplateAsElement("link_template", linkTemplate));
        }

        return element;
    }

    /**
     * ndata is written as true or false. peer_or_child is "peer" when isPeerLink is true and
     * "child" otherwise. Entity info is always included, and permanent_link is an empty marker
     * added after version_label.
     */
    private Element getLinkRuleAsElement(IDfLinkRule rule) throws Exception {
        Element element = this.doc.createElement("link_rule");
        element.setAttribute("ndata", rule.isNDATAEntity() ? "true" : "false");
        element.setAttribute("peer_or_child", rule.isPeerLink() ? "peer" : "child");
        this.appendRuleCommonElement(rule, element, true);
        String versionLabel = rule.getVersionLabel();
        if (versionLabel != null && versionLabel.length() > 0) {
            element.appendChild(this.createElement("version_label", versionLabel));
        }

        if (rule.isPermanentLink()) {
            element.appendChild(this.createElement("permanent_link", null));
        }

        return element;
    }

    /**
     * The encoding attribute comes first, then the common children with entity info. format_attr
     * and link_template follow and are always appended; a null link template gives an empty
     * link_template element.
     */
    private Element getNonXMLContentRuleAsElement(IDfNonXMLContentRule rule) throws Exception {
        Element element = this.doc.createElement("non_xml_content_rule");
        element.setAttribute("encoding", rule.getEncoding());
        this.appendRuleCommonElement(rule, element, true);
        element.appendChild(this.createElement("format_attr", rule.getFormat()));
        element.appendChild(this.getTemplateAsElement("link_template", rule.getLinkTemplate()));
        return element;
    }

    /**
     * Null or empty text adds no text node, leaving an empty element. Any markup characters in the
     * text are escaped by the serializer at output time, not here.
     */
    private Element createElement(String tagName, String text) {
        Element element = this.doc.createElement(tagName);
        if (text != null && text.length() > 0) {
            element.appendChild(this.doc.createTextNode(text));
        }

        return element;
    }
}
