/*
 * Parses an application config XML document with a DOM parser and builds a DfApplication by
 * descending recursively through the element tree. parseApp(Document) walks the root's children by
 * tag and sends map rules to mapRule. mapRule gathers the parts shared by every rule kind in
 * RuleParts and then picks the concrete rule class by tag. Patterns, variables, metadata and
 * templates each have their own helpers, which recurse for nested context rules and expressions.
 * The DTD bytes set by setDTD are instance state shared by every later parse on this loader.
 */
package com.seldevia.xml.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an XML application config document into a DfApplication: the reverse of
 * DfAppConfigBuilder. External entities (the config DTD named in the DOCTYPE) resolve to the DTD
 * given by setDTD, or to nothing.
 */
public class DfAppLoader implements IDfAppConstants {
    /**
     * The whole DTD is held in memory, so each entity lookup can hand out a fresh stream over it.
     * Null means external entities resolve to empty input.
     */
    private byte[] dtd;

    public void setDTD(ByteArrayInputStream dtdStream) {
        if (dtdStream == null) {
            dtd = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read returns no more bytes, which leaves the given stream fully read. A
        // null stream clears any DTD set before.
        for (int n; (n = dtdStream.read(buf, 0, buf.length)) > 0;) {
            out.write(buf, 0, n);
        }
        dtd = out.toByteArray();
    }

    public IDfXMLApp parseApp(InputStream stream, boolean validate) throws SAXException {
        DocumentBuilder parser = DfParserFactory.newDOMParser(validate, false);
        parser.setErrorHandler(new DfErrorHandler());
        parser.setEntityResolver(new EntityResolver() {
            // Every external entity, whatever its public or system id, gets the same DTD bytes, or
            // empty text when none is set. Nothing is fetched through the system id itself.
            public InputSource resolveEntity(String publicId, String systemId) {
                return dtd != null ? new InputSource(new ByteArrayInputStream(dtd))
                        : new InputSource(new StringReader(""));
            }
        });
        try {
            return parseApp(parser.parse(stream));
        } catch (IOException e) {
            // I/O failures while reading the stream surface as SAXException, the only checked
            // exception this method declares.
            throw new SAXException(e);
        }
    }

    public IDfXMLApp parseApp(Document doc) throws SAXException {
        Element root = doc.getDocumentElement();
        // The root's tag name is compared as written, so a prefix would be part of it.
        if (root == null || !APPLICATION.equals(root.getTagName())) {
            throw new SAXException("The document is not an XML application config: no <application> root");
        }
        DfApplication app = new DfApplication();
        if (doc.getDoctype() != null) {
            // Only the DOCTYPE's system id is kept. Without a DOCTYPE, configDTDName is left
            // untouched.
            app.configDTDName = doc.getDoctype().getSystemId();
        }
        List<IDfMapRule> rules = new ArrayList<IDfMapRule>();
        // Top-level children are matched by tag one at a time, and unknown tags are ignored. When
        // a tag repeats, the last one wins, except for map rules, which accumulate across every
        // map-rules element.
        for (Element e : children(root)) {
            String tag = e.getTagName();
            if (tag.equals(NAME)) {
                app.name = text(e);
            } else if (tag.equals(APP_PATTERN)) {
                List<IDfElement> elements = new ArrayList<IDfElement>();
                for (Element el : children(e, ELEMENT)) {
                    elements.add(element(el));
                }
                app.appPattern = new DfApplication.AppPattern(text(child(e, SYSID)), text(child(e, PUBID)),
                        elements.toArray(new IDfElement[elements.size()]));
            } else if (tag.equals(ALLOW_WORK_IN_PROGRESS)) {
                // For these options, the element's presence is what turns the option on. Their
                // content is not read, apart from the version label attribute of the
                // work-in-progress element.
                app.wip = new DfApplication.AllowWorkInProgress(true, attr(e, VERSION_LABEL));
            } else if (tag.equals(VALIDATIONRULES)) {
                app.validation = new DfApplication.ValidationRules(true);
            } else if (tag.equals(DDS_VALIDATIONRULES)) {
                app.ddsValidation = new DfApplication.DDSValidationRules(true);
            } else if (tag.equals(JAVA_CLASSES)) {
                List<DfApplication.JavaClass> classes = new ArrayList<DfApplication.JavaClass>();
                for (Element c : children(e, JAVA_CLASS)) {
                    classes.add(new DfApplication.JavaClass(attr(c, PREFIX), attr(c, CLASSNAME)));
                }
                app.javaClasses = classes.toArray(new DfApplication.JavaClass[classes.size()]);
            } else if (tag.equals(EXTERNAL_VARIABLES)) {
                List<DfApplication.Variable> vars = new ArrayList<DfApplication.Variable>();
                for (Element v : children(e, EXTERNAL_VARIABLE)) {
                    // External variables carry only a name and a default value, with no collector,
                    // unlike the variables inside rules.
                    vars.add(new DfApplication.Variable(text(child(v, NAME)), null, text(child(v, DEFAULT_VAL))));
                }
                app.externalVariables = vars.toArray(new DfApplication.Variable[vars.size()]);
            } else if (tag.equals(SUPPRESS_OUTPUT_OF_DEFAULT_ATTRIBUTES)) {
                app.suppressOutputOfDefAttrs = true;
            } else if (tag.equals(ENCODE_RESERVED_XML_CHARS)) {
                app.encodeXMLChars = true;
            } else if (tag.equals(MAP_RULES)) {
                for (Element r : children(e)) {
                    // The entity rule is kept apart from the map rules, and a later one replaces
                    // an earlier one. All other children go through mapRule, and any whose tag it
                    // does not know are dropped.
                    if (r.getTagName().equals(ENTITY_RULE)) {
                        RuleParts p = new RuleParts(r);
                        app.entityRule = new DfApplication.EntityRule(p.locations, p.ownerName, p.objectName,
                                p.aclName, p.aclDomain, p.defaultACL, p.objectType, p.policyName, p.policyScope,
                                p.policyState);
                    } else {
                        IDfMapRule rule = mapRule(r);
                        if (rule != null) {
                            rules.add(rule);
                        }
                    }
                }
            }
        }
        // mapRules is always set, as an empty array when there are no rules.
        app.mapRules = rules.toArray(new IDfMapRule[rules.size()]);
        return app;
    }

    private IDfMapRule mapRule(Element r) throws SAXException {
        String tag = r.getTagName();
        // The shared parts are read before the tag is checked. So even a rule of an unknown kind
        // has its patterns parsed, and can fail with a SAXException.
        RuleParts p = new RuleParts(r);
        DfApplication.MapRule rule;
        if (tag.equals(XML_CONTENT_RULE)) {
            // Flag defaults differ by attribute. Make-object and inline are true unless set to
            // their false values, so leaving them out means true. Virtual-doc-editable is true
            // only when set to the true value.
            rule = new DfApplication.XMLContentRule(p.pattern, p.variables, p.locations, p.ownerName, p.objectName,
                    p.aclName, p.aclDomain, p.defaultACL, p.objectType, p.policyName, p.policyScope, p.policyState,
                    p.metaData, !FALSE_VALUE.equals(attr(r, MAKE_OBJECT)), TRUE_VALUE.equals(attr(r, VIRTUAL_DOC_EDITABLE)),
                    !INLINE_FALSE.equals(attr(r, INLINE)), p.twoWayMetadata, p.versionLabel, p.linkTemplate);
        } else if (tag.equals(LINK_RULE)) {
            // A missing relation name falls back to "xml_link". Ndata and peer link are true only
            // for their exact values. A permanent link is on whenever that child element is
            // present.
            String relationName = text(child(r, RELATION_NAME));
            rule = new DfApplication.LinkRule(p.pattern, p.variables, p.locations, p.ownerName, p.objectName,
                    p.aclName, p.aclDomain, p.defaultACL, p.objectType, p.policyName, p.policyScope, p.policyState,
                    p.metaData, TRUE_VALUE.equals(attr(r, NDATA)), relationName != null ? relationName : "xml_link",
                    p.versionLabel, p.linkTargetName, p.linkTargetURI, PEER_TO_PEER.equals(attr(r, PEER_LINK)),
                    child(r, PERMANENT_LINK) != null, p.twoWayMetadata);
        } else if (tag.equals(NON_XML_CONTENT_RULE)) {
            // With no encoding attribute, ENCODING_DEFAULT is used.
            String encoding = attr(r, ENCODING);
            rule = new DfApplication.NonXMLContentRule(p.pattern, p.variables, p.locations, p.ownerName,
                    p.objectName, p.aclName, p.aclDomain, p.defaultACL, p.objectType, p.policyName, p.policyScope,
                    p.policyState, p.metaData, p.twoWayMetadata, encoding != null ? encoding : ENCODING_DEFAULT,
                    text(child(r, FORMAT_ATTR)), p.linkTemplate);
        } else {
            return null;
        }
        // The name and comments come from the rule's XML comment nodes, read in RuleParts, and are
        // set the same way on all three rule kinds.
        rule.setRuleName(p.ruleName);
        rule.setComments(p.comments);
        return rule;
    }

    /** The children that every kind of rule (and the entity rule) may have. */
    private final class RuleParts {
        String ruleName;
        String comments;
        IDfElementSelectionPattern pattern;
        String linkTargetName;
        String linkTargetURI;
        /**
         * A null template field means its element was absent. The four list fields below are
         * always arrays after construction, empty when nothing matched.
         */
        DfApplication.Variable[] variables;
        DfApplication.Location[] locations;
        DfApplication.ITemplateComponent[] ownerName, objectName, aclName, aclDomain, defaultACL, objectType;
        DfApplication.ITemplateComponent[] policyName, policyScope, policyState, linkTemplate;
        DfApplication.DctmAttr[] metaData;
        DfApplication.TwoWayDctmAttr[] twoWayMetadata;
        String versionLabel;

        RuleParts(Element r) throws SAXException {
            // The rule name and comments live in XML comment nodes that start with the RULE_NAME
            // or COMMENTS prefix. The value is whatever follows the prefix, untrimmed, and a later
            // comment with the same prefix overwrites an earlier one. Only direct child comments
            // count.
            for (Node n = r.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.COMMENT_NODE) {
                    String c = n.getNodeValue();
                    if (c.startsWith(RULE_NAME)) {
                        ruleName = c.substring(RULE_NAME.length());
                    } else if (c.startsWith(COMMENTS)) {
                        comments = c.substring(COMMENTS.length());
                    }
                }
            }
            List<DfApplication.Variable> vars = new ArrayList<DfApplication.Variable>();
            List<DfApplication.Location> locs = new ArrayList<DfApplication.Location>();
            List<DfApplication.DctmAttr> attrs = new ArrayList<DfApplication.DctmAttr>();
            List<DfApplication.TwoWayDctmAttr> twoWayAttrs = new ArrayList<DfApplication.TwoWayDctmAttr>();
            // Each direct child is read by its tag, and unknown tags are skipped. Single-valued
            // parts take the last occurrence, while variables, locations and metadata accumulate
            // over repeats.
            for (Element e : children(r)) {
                String tag = e.getTagName();
                if (tag.equals(ELEMENT_SELECTION_PATTERN)) {
                    pattern = pattern(e);
                } else if (tag.equals(LINK_TARGET)) {
                    Element attrName = child(e, ATTR_NAME);
                    // A content-of-this-element child makes the target the element's own content,
                    // marked "#CONTENT". Otherwise the attribute name's text is used, which is
                    // null when there is no attribute-name child.
                    linkTargetName = child(e, CONTENT_OF_THIS_ELEMENT) != null ? "#CONTENT" : text(attrName);
                    linkTargetURI = attr(e, NAMESPACEURI);
                } else if (tag.equals(VARIABLES)) {
                    for (Element v : children(e, VARIABLE)) {
                        vars.add(variable(v));
                    }
                } else if (tag.equals(LOCATION)) {
                    Element md = child(e, METADATA);
                    // A location's metadata stays null when it has no metadata child, and becomes
                    // an array, possibly empty, when it has one. Two-way attributes stay mixed
                    // into that array rather than being split out as they are for the rule's own
                    // metadata.
                    List<DfApplication.DctmAttr> locAttrs = md != null ? metadata(md) : null;
                    locs.add(new DfApplication.Location(template(child(e, PATH)), template(child(e, OBJECT_TYPE)),
                            md != null ? locAttrs.toArray(new DfApplication.DctmAttr[locAttrs.size()]) : null));
                } else if (tag.equals(OWNER_NAME)) {
                    ownerName = template(e);
                } else if (tag.equals(OBJECT_NAME)) {
                    objectName = template(e);
                } else if (tag.equals(ACL_NAME)) {
                    aclName = template(e);
                } else if (tag.equals(ACL_DOMAIN)) {
                    aclDomain = template(e);
                } else if (tag.equals(DEFAULT_ACL)) {
                    // The default ACL is a single text part taken from an attribute, not a
                    // template read from content.
                    defaultACL = new DfApplication.ITemplateComponent[] {
                            new DfApplication.TextComponent(attr(e, DEF_ACL_ATTR)) };
                } else if (tag.equals(OBJECT_TYPE)) {
                    objectType = template(e);
                } else if (tag.equals(BUSINESS_POLICY)) {
                    // Each of the three policy parts is null when its child is missing from the
                    // business policy element.
                    policyName = template(child(e, POLICY_NAME));
                    policyScope = template(child(e, POLICY_SCOPE));
                    policyState = template(child(e, POLICY_STATE));
                } else if (tag.equals(METADATA)) {
                    for (DfApplication.DctmAttr a : metadata(e)) {
                        // Two-way attributes go to their own list, so they reach the rule through
                        // twoWayMetadata rather than metaData.
                        if (a instanceof DfApplication.TwoWayDctmAttr) {
                            twoWayAttrs.add((DfApplication.TwoWayDctmAttr) a);
                        } else {
                            attrs.add(a);
                        }
                    }
                } else if (tag.equals(VERSION_LABEL)) {
                    versionLabel = text(e);
                } else if (tag.equals(LINK_TEMPLATE)) {
                    linkTemplate = template(e);
                }
            }
            variables = vars.toArray(new DfApplication.Variable[vars.size()]);
            locations = locs.toArray(new DfApplication.Location[locs.size()]);
            metaData = attrs.toArray(new DfApplication.DctmAttr[attrs.size()]);
            twoWayMetadata = twoWayAttrs.toArray(new DfApplication.TwoWayDctmAttr[twoWayAttrs.size()]);
        }
    }

    /** The attributes of a <metadata> element in document order, two-way ones as TwoWayDctmAttr. */
    private static List<DfApplication.DctmAttr> metadata(Element md) {
        List<DfApplication.DctmAttr> attrs = new ArrayList<DfApplication.DctmAttr>();
        for (Element a : children(md)) {
            String tag = a.getTagName();
            // A tag ending in "_repeating" marks a repeating attribute. Otherwise the tag only has
            // to start with one of the two prefixes.
            boolean repeating = tag.endsWith("_repeating");
            DfApplication.DctmAttr attr;
            // The two-way prefix is tested first, so a tag that starts with both prefixes is read
            // as two-way. A two-way attribute names a variable instead of holding a template.
            if (tag.startsWith(TWO_WAY_DCTMATTR)) {
                Element var = child(a, VAR);
                attr = new DfApplication.TwoWayDctmAttr(text(child(a, NAME)),
                        var != null ? new DfApplication.VarComponent(attr(var, NAME)) : null,
                        text(child(a, DATE_FORMAT)), repeating);
            } else if (tag.startsWith(DCTMATTR)) {
                attr = new DfApplication.DctmAttr(text(child(a, NAME)), template(child(a, TEMPLATE)),
                        text(child(a, DATE_FORMAT)), repeating);
            } else {
                // Children with other tags are skipped before any attribute object is made.
                continue;
            }
            // The flag is set by the mere presence of the child element, whatever it contains.
            attr.encodeXMLChars = child(a, ENCODE_RESERVED_XML_CHARS) != null;
            attrs.add(attr);
        }
        return attrs;
    }

    private DfApplication.Variable variable(Element v) throws SAXException {
        DfApplication.Collector collector = null;
        Element c;
        // Only one collector kind is taken, checked in this order: element content, then attribute
        // value, then tag name. A variable with none of these gets a null collector.
        if ((c = child(v, CONTENT_OF_ELEMENT)) != null) {
            String option = attr(c, SUBELEMENT_OPTION);
            // The subelement option defaults to 0 when the attribute is absent; otherwise it is
            // parsed as a decimal int, so "2" gives 2.
            collector = new DfApplication.ElementContentCollector(collectorPattern(c),
                    option != null ? Integer.parseInt(option) : 0);
        } else if ((c = child(v, ATTRIBUTE_VALUE_OF_ELEMENT)) != null) {
            Element attrName = child(c, ATTR_NAME);
            collector = new DfApplication.AttributeValueCollector(collectorPattern(c), text(attrName),
                    attr(attrName, NAMESPACEURI));
        } else if ((c = child(v, TAGNAME_OF_ELEMENT)) != null) {
            collector = new DfApplication.ElementTagnameCollector(collectorPattern(c));
        }
        return new DfApplication.Variable(text(child(v, NAME)), collector, text(child(v, DEFAULT_VAL)));
    }

    private IDfElementSelectionPattern collectorPattern(Element collector) throws SAXException {
        Element p = child(collector, ELEMENT_SELECTION_PATTERN);
        // A collector without its own selection pattern gets null, not an empty pattern.
        return p != null ? pattern(p) : null;
    }

    private IDfElementSelectionPattern pattern(Element p) throws SAXException {
        Element el = child(p, ELEMENT);
        IDfContextRule contextRule = null;
        Element ctx = child(p, CONTEXT_RULE);
        if (ctx != null) {
            Element childOf = child(ctx, CHILD_OF);
            Element descendantOf = child(ctx, DESCENDANT_OF);
            // Each side of the context rule is a whole nested pattern, read by this same method,
            // so context rules can nest to any depth. A missing side is null.
            contextRule = new DfApplication.ContextRule(
                    childOf != null ? pattern(child(childOf, ELEMENT_SELECTION_PATTERN)) : null,
                    descendantOf != null ? pattern(child(descendantOf, ELEMENT_SELECTION_PATTERN)) : null);
        }
        Element occ = child(p, OCCURENCE_RULE);
        IDfOccurrenceRule occurrence = null;
        if (occ != null) {
            try {
                // The occurrence text is trimmed before parsing, so " 3 " gives 3. Text that is
                // not an int becomes a SAXException naming the value.
                occurrence = new DfApplication.OccurrenceRule(Integer.parseInt(text(occ)));
            } catch (NumberFormatException e) {
                throw new SAXException("Bad <occurrence> value: " + text(occ));
            }
        }
        List<IDfAttributeEqualityTest> tests = new ArrayList<IDfAttributeEqualityTest>();
        for (Element t : children(p, ATTRIBUTE_TEST)) {
            Element name = child(t, ATTR_NAME);
            tests.add(new DfApplication.AttributeEqualityTest(text(name), attr(name, NAMESPACEURI),
                    text(child(t, VALUE))));
        }
        List<IDfAttributeExistingTest> existTests = new ArrayList<IDfAttributeExistingTest>();
        for (Element t : children(p, ATTRIBUTE_EXIST_TEST)) {
            Element name = child(t, ATTR_NAME);
            existTests.add(new DfApplication.AttributeExistingTest(text(name), attr(name, NAMESPACEURI),
                    !FALSE_VALUE.equals(attr(t, ATTRIBUTE_EXIST))));
        }
        DfApplication.ElementSelectionPattern pattern = new DfApplication.ElementSelectionPattern(
                el != null ? element(el) : null, contextRule, occurrence,
                tests.toArray(new IDfAttributeEqualityTest[tests.size()]));
        // Existence tests are not a constructor argument, so they are set afterwards. They are
        // always an array, empty when the pattern has none.
        pattern.setAttrsExistTest(existTests.toArray(new IDfAttributeExistingTest[existTests.size()]));
        return pattern;
    }

    private static IDfElement element(Element el) {
        // The element name is the trimmed text, and the namespace comes from an attribute, null
        // when that attribute is absent.
        return new DfApplication.Element(text(el), attr(el, NAMESPACEURI));
    }

    /**
     * A template's mixed content: text, <var name="..."/> and nested <expression>s. Whitespace that
     * only breaks lines between the parts (indentation) is not part of the template.
     */
    private static DfApplication.ITemplateComponent[] template(Element e) {
        // A missing element gives null, while a present but empty element gives an empty array, so
        // callers can tell the two apart.
        if (e == null) {
            return null;
        }
        List<DfApplication.ITemplateComponent> parts = new ArrayList<DfApplication.ITemplateComponent>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                String value = n.getNodeValue();
                // Text is kept as written, not trimmed. A text node with any non-space character
                // is kept, and so is pure whitespace without a line break. A single space between
                // two vars stays, while a newline followed by indentation spaces is dropped.
                if (value.trim().length() > 0 || value.indexOf('\n') < 0) {
                    parts.add(new DfApplication.TextComponent(value));
                }
            } else if (n.getNodeType() == Node.ELEMENT_NODE) {
                Element c = (Element) n;
                // Other child elements are ignored. An expression's own content is read as a
                // nested template.
                if (c.getTagName().equals(VAR)) {
                    parts.add(new DfApplication.VarComponent(attr(c, NAME)));
                } else if (c.getTagName().equals(XPATH_EXPRESSION)) {
                    parts.add(new DfApplication.XPathComponent(template(c)));
                }
            }
        }
        return parts.toArray(new DfApplication.ITemplateComponent[parts.size()]);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        // Returns direct element children in document order; text, comments and deeper elements
        // are left out.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static List<Element> children(Element e, String tag) {
        List<Element> list = new ArrayList<Element>();
        for (Element c : children(e)) {
            if (c.getTagName().equals(tag)) {
                list.add(c);
            }
        }
        return list;
    }

    private static Element child(Element e, String tag) {
        for (Element c : children(e)) {
            // Only the first match is returned, so later children with the same tag are invisible
            // to callers of child.
            if (c.getTagName().equals(tag)) {
                return c;
            }
        }
        return null;
    }

    /** The element's text without surrounding whitespace; null for no element. */
    private static String text(Element e) {
        // getTextContent gathers the text of every descendant, so the text of any nested markup is
        // included too.
        return e != null ? e.getTextContent().trim() : null;
    }

    /** The attribute's value; null when it is not there. */
    private static String attr(Element e, String name) {
        // hasAttribute is checked first because getAttribute gives an empty string for a missing
        // attribute, which would hide the difference between absent and empty.
        return e != null && e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
