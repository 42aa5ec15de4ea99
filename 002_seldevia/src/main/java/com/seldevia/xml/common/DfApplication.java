/*
 * Holds an XML application's configuration as plain in-memory objects: which documents it applies
 * to, its validation and output settings, and an ordered list of map rules. A map rule joins an
 * element selection pattern, named variables that gather values through collectors, and templates
 * built from text, variable and XPath components that give an object's placement, names, access
 * and metadata. The nested types are mostly value holders filled once by their constructors. A few
 * setters let code change a built model in place. Getters return the stored arrays themselves, so
 * the same parts can be shared between rules, and a write into a returned array changes the model.
 */
package com.seldevia.xml.common;

/**
 * The XML application configuration model: an application with its pattern, settings and map
 * rules, and the parts the rules are made of. DfAppLoader reads it from a config document and
 * DfAppConfigBuilder writes it back.
 */
public class DfApplication implements IDfXMLApp {
    /**
     * Apart from name and mapRules, these fields have no setters and are package-private, so only
     * code in this package can fill them; a new instance leaves the references null and the flags
     * false.
     */
    String name;
    String configDTDName;
    AppPattern appPattern;
    AllowWorkInProgress wip;
    ValidationRules validation;
    DDSValidationRules ddsValidation;
    JavaClass[] javaClasses;
    Variable[] externalVariables;
    boolean suppressOutputOfDefAttrs;
    boolean encodeXMLChars;
    /**
     * Starts as an empty array, so getMapRules on a fresh instance returns a length-0 array, never
     * null; setMapRules stores its argument as given.
     */
    IDfMapRule[] mapRules = new IDfMapRule[0];
    EntityRule entityRule;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getConfigDTDName() { return configDTDName; }
    public AppPattern getAppPattern() { return appPattern; }
    public AllowWorkInProgress getWip() { return wip; }
    public ValidationRules getValidation() { return validation; }
    public DDSValidationRules getDDSValidation() { return ddsValidation; }
    public JavaClass[] getJavaClasses() { return javaClasses; }
    public Variable[] getExternalVariables() { return externalVariables; }
    public boolean isSuppressOutputOfDefAttrs() { return suppressOutputOfDefAttrs; }
    public boolean isEncodeXMLChars() { return encodeXMLChars; }
    /**
     * Returns the stored array, not a copy: assigning into one of its slots replaces a rule in
     * this application, while setMapRules swaps the whole array.
     */
    public IDfMapRule[] getMapRules() { return mapRules; }
    public void setMapRules(IDfMapRule[] mapRules) { this.mapRules = mapRules; }
    public EntityRule getEntityRule() { return entityRule; }

    /** The documents the application applies to: by DTD ids or by root element. */
    public static class AppPattern {
        private final String systemId;
        private final String publicId;
        private final IDfElement[] elements;

        /**
         * Stores the three values as given and checks none, so either the DTD ids or the elements
         * may be left null by the caller.
         */
        public AppPattern(String systemId, String publicId, IDfElement[] elements) {
            this.systemId = systemId;
            this.publicId = publicId;
            this.elements = elements;
        }

        public String getSystemId() { return systemId; }
        public String getPublicId() { return publicId; }
        public IDfElement[] getElements() { return elements; }
    }

    /**
     * Pairs a flag with a version label; the constructor sets both at once and nothing here ties
     * the label to the flag's value.
     */
    public static class AllowWorkInProgress {
        private final boolean allowWip;
        private final String wipVersionLabel;

        public AllowWorkInProgress(boolean allowWip, String wipVersionLabel) {
            this.allowWip = allowWip;
            this.wipVersionLabel = wipVersionLabel;
        }

        public boolean canAllowWip() { return allowWip; }
        public String getWIPVersionLabel() { return wipVersionLabel; }
    }

    public static class ValidationRules {
        private final boolean dtdValidation;

        public ValidationRules(boolean dtdValidation) { this.dtdValidation = dtdValidation; }

        public boolean isDTDValidation() { return dtdValidation; }
    }

    public static class DDSValidationRules {
        /**
         * Package-private with no getter, so only code in this package can read this flag.
         */
        final boolean ddsvalidation;

        public DDSValidationRules(boolean ddsvalidation) { this.ddsvalidation = ddsvalidation; }
    }

    public static class JavaClass {
        private final String prefix;
        private final String className;

        /**
         * Both strings are stored as given; nothing here loads or checks the named class.
         */
        public JavaClass(String prefix, String className) {
            this.prefix = prefix;
            this.className = className;
        }

        public String getPrefix() { return prefix; }
        public String getClassName() { return className; }
    }

    /** An element by tag name and namespace. */
    public static class Element implements IDfElement {
        /**
         * Not final, unlike namespaceURI: setTagName can rename an element after it is built, and
         * every pattern that holds this same object sees the new name.
         */
        private String tagname;
        private final String namespaceURI;

        public Element(String tagname, String namespaceURI) {
            this.tagname = tagname;
            this.namespaceURI = namespaceURI;
        }

        public String getTagname() { return tagname; }
        public String getNamespaceURI() { return namespaceURI; }
        public void setTagName(String tagName) { this.tagname = tagName; }
    }

    /** Selects elements by tag, context, position and attribute tests. */
    public static class ElementSelectionPattern implements IDfElementSelectionPattern {
        private final IDfElement element;
        /**
         * Mutable through setContextRule, so a pattern can be built first and given its context
         * afterwards.
         */
        private IDfContextRule contextRule;
        private final IDfOccurrenceRule occurrenceRule;
        private final IDfAttributeEqualityTest[] attrs;
        /**
         * Not taken by the constructor, so it stays null until setAttrsExistTest is called;
         * readers must allow for a null array here, unlike attrs, which is whatever the
         * constructor got.
         */
        private IDfAttributeExistingTest[] attrsExistTest;

        public ElementSelectionPattern(IDfElement element, IDfContextRule contextRule, IDfOccurrenceRule occurrenceRule,
                IDfAttributeEqualityTest[] attrs) {
            this.element = element;
            this.contextRule = contextRule;
            this.occurrenceRule = occurrenceRule;
            this.attrs = attrs;
        }

        public IDfElement getElement() { return element; }
        public IDfContextRule getContextRule() { return contextRule; }
        public void setContextRule(IDfContextRule contextRule) { this.contextRule = contextRule; }
        public IDfOccurrenceRule getOccurrenceRule() { return occurrenceRule; }
        public IDfAttributeEqualityTest[] getAttrs() { return attrs; }
        public IDfAttributeExistingTest[] getAttrsExistTest() { return attrsExistTest; }
        public void setAttrsExistTest(IDfAttributeExistingTest[] attrsExistTest) { this.attrsExistTest = attrsExistTest; }
    }

    /** The element must be a child of parent, or a descendant of ancestor. */
    public static class ContextRule implements IDfContextRule {
        /**
         * Each side is itself a selection pattern that can carry its own context rule, so contexts
         * chain upward, for example a title pattern whose parent is a section pattern whose own
         * rule names a chapter ancestor.
         */
        private final IDfElementSelectionPattern parent;
        private final IDfElementSelectionPattern ancestor;

        public ContextRule(IDfElementSelectionPattern parent, IDfElementSelectionPattern ancestor) {
            this.parent = parent;
            this.ancestor = ancestor;
        }

        public IDfElementSelectionPattern getParent() { return parent; }
        public IDfElementSelectionPattern getAncestor() { return ancestor; }
    }

    public static class OccurrenceRule implements IDfOccurrenceRule {
        /**
         * Stored as given, with no range check here; a zero or negative value is kept unchanged.
         */
        private final int position;

        public OccurrenceRule(int position) { this.position = position; }

        public int getPosition() { return position; }
    }

    public static class AttributeEqualityTest implements IDfAttributeEqualityTest {
        private final String name;
        private final String namespaceURI;
        private final String value;

        public AttributeEqualityTest(String name, String namespaceURI, String value) {
            this.name = name;
            this.namespaceURI = namespaceURI;
            this.value = value;
        }

        public String getName() { return name; }
        public String getNamespaceURI() { return namespaceURI; }
        public String getValue() { return value; }
    }

    /**
     * Carries a name, namespace and flag but no value; tests of this kind reach a pattern only
     * through setAttrsExistTest, never through the pattern's constructor.
     */
    public static class AttributeExistingTest implements IDfAttributeExistingTest {
        private final String name;
        private final String namespaceURI;
        private final boolean existing;

        public AttributeExistingTest(String name, String namespaceURI, boolean existing) {
            this.name = name;
            this.namespaceURI = namespaceURI;
            this.existing = existing;
        }

        public String getName() { return name; }
        public String getNamespaceURI() { return namespaceURI; }
        public boolean isExisting() { return existing; }
    }

    /** A part of a template: text, a variable or an XPath expression. */
    public interface ITemplateComponent {
    }

    public static class TextComponent implements ITemplateComponent {
        private final String value;

        /**
         * Holds literal text of a template; an empty string is stored like any other.
         */
        public TextComponent(String value) { this.value = value; }

        public String getValue() { return value; }
    }

    public static class VarComponent implements ITemplateComponent {
        private final String name;

        /**
         * Holds only the name; finding the matching Variable by that name is left to the code that
         * reads the template.
         */
        public VarComponent(String name) { this.name = name; }

        public String getName() { return name; }
    }

    public static class XPathComponent implements ITemplateComponent {
        /**
         * The expression is itself a template, so an XPath can mix literal text with variable
         * references, and the component type also allows one XPathComponent inside another.
         */
        private final ITemplateComponent[] code;

        public XPathComponent(ITemplateComponent[] code) { this.code = code; }

        public ITemplateComponent[] getCode() { return code; }
    }

    /** How a variable's value is gathered from the document. */
    public abstract static class Collector {
        /**
         * Final and set only by the subclass constructors, so a collector's pattern cannot change
         * after it is built.
         */
        private final IDfElementSelectionPattern pattern;

        protected Collector(IDfElementSelectionPattern pattern) { this.pattern = pattern; }

        /** The element the value comes from; null for the matched element itself. */
        public IDfElementSelectionPattern getPattern() { return pattern; }
    }

    public static class ElementContentCollector extends Collector {
        private final int subelementOption;

        /**
         * Delegates with subelementOption 0, so new ElementContentCollector(p) and new
         * ElementContentCollector(p, 0) build the same collector.
         */
        public ElementContentCollector(IDfElementSelectionPattern pattern) { this(pattern, 0); }

        public ElementContentCollector(IDfElementSelectionPattern pattern, int subelementOption) {
            super(pattern);
            this.subelementOption = subelementOption;
        }

        public int getSubelementOption() { return subelementOption; }
    }

    public static class AttributeValueCollector extends Collector {
        /**
         * The attribute is picked by name and namespace together, the same pair the attribute
         * tests use.
         */
        private final String attrName;
        private final String namespace;

        public AttributeValueCollector(IDfElementSelectionPattern pattern, String attrName, String namespace) {
            super(pattern);
            this.attrName = attrName;
            this.namespace = namespace;
        }

        public String getAttrName() { return attrName; }
        public String getNamespace() { return namespace; }
    }

    public static class ElementTagnameCollector extends Collector {
        /**
         * Adds no field of its own; its type alone sets it apart from the content and attribute
         * collectors.
         */
        public ElementTagnameCollector(IDfElementSelectionPattern pattern) { super(pattern); }
    }

    public static class Variable {
        private final String name;
        private final Collector collector;
        private final String defaultValue;

        /**
         * Stores the name, collector and fallback as given; a null collector or default is kept as
         * null.
         */
        public Variable(String name, Collector collector, String defaultValue) {
            this.name = name;
            this.collector = collector;
            this.defaultValue = defaultValue;
        }

        public String getName() { return name; }
        public Collector getCollector() { return collector; }
        public String getDefault() { return defaultValue; }
    }

    /** A repository attribute filled from a template. */
    public static class DctmAttr {
        private final String name;
        private final ITemplateComponent[] template;
        private final String dateFormat;
        private final boolean repeating;
        /**
         * Package-private, not final and absent from the constructor, so it is false until code in
         * this package sets it; it shares its name with the application-level flag but the two are
         * stored apart.
         */
        boolean encodeXMLChars;

        public DctmAttr(String name, ITemplateComponent[] template, String dateFormat, boolean repeating) {
            this.name = name;
            this.template = template;
            this.dateFormat = dateFormat;
            this.repeating = repeating;
        }

        public String getName() { return name; }
        public ITemplateComponent[] getTemplate() { return template; }
        public String getDateFormat() { return dateFormat; }
        public boolean isRepeating() { return repeating; }
        public boolean isEncodeXMLChars() { return encodeXMLChars; }
    }

    /** A repository attribute bound both ways to one variable: its template is that variable. */
    public static class TwoWayDctmAttr extends DctmAttr {
        private final VarComponent varComponent;

        public TwoWayDctmAttr(String name, VarComponent varComponent, String dateFormat, boolean repeating) {
            // Wraps the variable in a one-element template, so new TwoWayDctmAttr("title", v,
            // null, false) gives getTemplate() returning {v} and getVarComponent() returning that
            // same v.
            super(name, new ITemplateComponent[] {varComponent}, dateFormat, repeating);
            this.varComponent = varComponent;
        }

        public VarComponent getVarComponent() { return varComponent; }
    }

    public static class Location {
        private final ITemplateComponent[] path;
        private final ITemplateComponent[] folderType;
        /**
         * Metadata set at this location, kept apart from the metadata array a map rule holds for
         * the object itself.
         */
        private final DctmAttr[] metaData;

        public Location(ITemplateComponent[] path, ITemplateComponent[] folderType, DctmAttr[] metaData) {
            this.path = path;
            this.folderType = folderType;
            this.metaData = metaData;
        }

        public ITemplateComponent[] getPath() { return path; }
        public ITemplateComponent[] getFolderType() { return folderType; }
        public DctmAttr[] getMetaData() { return metaData; }
    }

    /** Where and as what the objects of entities are made; map rules carry the same settings. */
    public static class EntityRule {
        /**
         * Only locations and objectType have setters; the other eight templates are fixed once the
         * constructor runs.
         */
        private Location[] locations;
        private ITemplateComponent[] ownerName;
        private ITemplateComponent[] objectName;
        private ITemplateComponent[] aclName;
        private ITemplateComponent[] aclDomain;
        private ITemplateComponent[] defaultACL;
        private ITemplateComponent[] objectType;
        private ITemplateComponent[] policyName;
        private ITemplateComponent[] policyScope;
        private ITemplateComponent[] policyState;

        public EntityRule(Location[] locations, ITemplateComponent[] ownerName, ITemplateComponent[] objectName,
                ITemplateComponent[] aclName, ITemplateComponent[] aclDomain, ITemplateComponent[] defaultACL,
                ITemplateComponent[] objectType, ITemplateComponent[] policyName, ITemplateComponent[] policyScope,
                ITemplateComponent[] policyState) {
            this.locations = locations;
            this.ownerName = ownerName;
            this.objectName = objectName;
            this.aclName = aclName;
            this.aclDomain = aclDomain;
            this.defaultACL = defaultACL;
            this.objectType = objectType;
            this.policyName = policyName;
            this.policyScope = policyScope;
            this.policyState = policyState;
        }

        public Location[] getLocations() { return locations; }
        public void setLocations(Location[] locations) { this.locations = locations; }
        public ITemplateComponent[] getOwnerName() { return ownerName; }
        public ITemplateComponent[] getObjectName() { return objectName; }
        public ITemplateComponent[] getAclName() { return aclName; }
        public ITemplateComponent[] getAclDomain() { return aclDomain; }
        public ITemplateComponent[] getDefaultACL() { return defaultACL; }
        public ITemplateComponent[] getObjectType() { return objectType; }
        public void setObjectType(ITemplateComponent[] objectType) { this.objectType = objectType; }
        public ITemplateComponent[] getPolicyName() { return policyName; }
        public ITemplateComponent[] getPolicyScope() { return policyScope; }
        public ITemplateComponent[] getPolicyState() { return policyState; }
    }

    /**
     * What the three kinds of map rule share. The first thirteen constructor arguments of each kind
     * are: pattern, variables, locations, owner name, object name, ACL name, ACL domain, default
     * ACL, object type, policy name, policy scope, policy state, metadata. Variables and metadata
     * are never null: a null argument gives an empty array.
     */
    public abstract static class MapRule extends EntityRule implements IDfMapRule {
        private String ruleName;
        private String comments;
        private IDfElementSelectionPattern pattern;
        private Variable[] variables;
        /**
         * A field of MapRule itself, separate from the metaData arrays inside each Location.
         */
        private DctmAttr[] metaData;
        private TwoWayDctmAttr[] twoWayMetadata;

        protected MapRule(IDfElementSelectionPattern pattern, Variable[] variables, Location[] locations,
                ITemplateComponent[] ownerName, ITemplateComponent[] objectName, ITemplateComponent[] aclName,
                ITemplateComponent[] aclDomain, ITemplateComponent[] defaultACL, ITemplateComponent[] objectType,
                ITemplateComponent[] policyName, ITemplateComponent[] policyScope, ITemplateComponent[] policyState,
                DctmAttr[] metaData, TwoWayDctmAttr[] twoWayMetadata) {
            // Hands on the first twelve arguments in the same order the EntityRule constructor
            // lists them; a swap of two template arguments would compile and silently mix up
            // settings.
            super(locations, ownerName, objectName, aclName, aclDomain, defaultACL, objectType, policyName,
                    policyScope, policyState);
            this.pattern = pattern;
            // The constructor goes through the setters so the null-to-empty rule lives in one
            // place for both construction and later replacement.
            setVariables(variables);
            setMetaData(metaData);
            setTwoWayMetadata(twoWayMetadata);
        }

        public String getRuleName() { return ruleName; }
        public void setRuleName(String ruleName) { this.ruleName = ruleName; }
        public String getComments() { return comments; }
        public void setComments(String comments) { this.comments = comments; }
        public IDfElementSelectionPattern getPattern() { return pattern; }
        public void setPattern(IDfElementSelectionPattern pattern) { this.pattern = pattern; }
        public Variable[] getVariables() { return variables; }
        public void setVariables(Variable[] variables) {
            // A null argument becomes a new length-0 array, so passing null and passing new
            // Variable[0] leave the rule in the same state.
            this.variables = variables != null ? variables : new Variable[0];
        }
        public DctmAttr[] getMetaData() { return metaData; }
        public void setMetaData(DctmAttr[] metaData) {
            this.metaData = metaData != null ? metaData : new DctmAttr[0];
        }
        public TwoWayDctmAttr[] getTwoWayMetadata() { return twoWayMetadata; }
        public void setTwoWayMetadata(TwoWayDctmAttr[] twoWayMetadata) {
            // Like variables and metadata, the two-way metadata array is also never null after
            // construction or a set.
            this.twoWayMetadata = twoWayMetadata != null ? twoWayMetadata : new TwoWayDctmAttr[0];
        }

        /** A shallow copy: the copy shares the parts until one of its setters replaces them. */
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // Turns the checked exception into an unchecked one, so callers of clone need no
                // catch block.
                throw new IllegalStateException(e);
            }
        }
    }

    public static class XMLContentRule extends MapRule implements IDfXMLContentRule {
        private final boolean makeEntity;
        private final boolean vdEditable;
        /**
         * Set by the constructor but given no getter in this class.
         */
        private final boolean inline;
        private final String versionLabel;
        private final ITemplateComponent[] linkTemplate;

        public XMLContentRule(IDfElementSelectionPattern pattern, Variable[] variables, Location[] locations,
                ITemplateComponent[] ownerName, ITemplateComponent[] objectName, ITemplateComponent[] aclName,
                ITemplateComponent[] aclDomain, ITemplateComponent[] defaultACL, ITemplateComponent[] objectType,
                ITemplateComponent[] policyName, ITemplateComponent[] policyScope, ITemplateComponent[] policyState,
                DctmAttr[] metaData, boolean makeEntity, boolean vdEditable, boolean inline,
                TwoWayDctmAttr[] twoWayMetadata, String versionLabel, ITemplateComponent[] linkTemplate) {
            // The twoWayMetadata argument sits after the three flags here but is passed on in
            // fourteenth place, where MapRule expects it.
            super(pattern, variables, locations, ownerName, objectName, aclName, aclDomain, defaultACL, objectType,
                    policyName, policyScope, policyState, metaData, twoWayMetadata);
            this.makeEntity = makeEntity;
            this.vdEditable = vdEditable;
            this.inline = inline;
            this.versionLabel = versionLabel;
            this.linkTemplate = linkTemplate;
        }

        public boolean isMakeEntity() { return makeEntity; }
        public boolean isVDEditable() { return vdEditable; }
        public String getVersionLabel() { return versionLabel; }
        public ITemplateComponent[] getLinkTemplate() { return linkTemplate; }
    }

    public static class LinkRule extends MapRule implements IDfLinkRule {
        private final boolean ndataEntity;
        private final String relationName;
        private final String versionLabel;
        /**
         * Not final, unlike linkTargetURI, so setLinkTargetName can change the target name after
         * the rule is built.
         */
        private String linkTargetName;
        private final String linkTargetURI;
        private final boolean peerLink;
        private final boolean permanentLink;

        public LinkRule(IDfElementSelectionPattern pattern, Variable[] variables, Location[] locations,
                ITemplateComponent[] ownerName, ITemplateComponent[] objectName, ITemplateComponent[] aclName,
                ITemplateComponent[] aclDomain, ITemplateComponent[] defaultACL, ITemplateComponent[] objectType,
                ITemplateComponent[] policyName, ITemplateComponent[] policyScope, ITemplateComponent[] policyState,
                DctmAttr[] metaData, boolean ndataEntity, String relationName, String versionLabel,
                String linkTargetName, String linkTargetURI, boolean peerLink, boolean permanentLink,
                TwoWayDctmAttr[] twoWayMetadata) {
            // Here twoWayMetadata is the last constructor argument, after the link settings, yet
            // it is passed on in the same fourteenth place as in the other rule kinds.
            super(pattern, variables, locations, ownerName, objectName, aclName, aclDomain, defaultACL, objectType,
                    policyName, policyScope, policyState, metaData, twoWayMetadata);
            this.ndataEntity = ndataEntity;
            this.relationName = relationName;
            this.versionLabel = versionLabel;
            this.linkTargetName = linkTargetName;
            this.linkTargetURI = linkTargetURI;
            this.peerLink = peerLink;
            this.permanentLink = permanentLink;
        }

        public boolean isNDATAEntity() { return ndataEntity; }
        public String getVersionLabel() { return versionLabel; }
        public String getLinkTargetName() { return linkTargetName; }
        public void setLinkTargetName(String linkTargetName) { this.linkTargetName = linkTargetName; }
        public String getLinkTargetURI() { return linkTargetURI; }
        public boolean isPeerLink() { return peerLink; }
        public boolean isPermanentLink() { return permanentLink; }
    }

    public static class NonXMLContentRule extends MapRule implements IDfNonXMLContentRule {
        private final String encoding;
        private final String format;
        private final ITemplateComponent[] linkTemplate;

        public NonXMLContentRule(IDfElementSelectionPattern pattern, Variable[] variables, Location[] locations,
                ITemplateComponent[] ownerName, ITemplateComponent[] objectName, ITemplateComponent[] aclName,
                ITemplateComponent[] aclDomain, ITemplateComponent[] defaultACL, ITemplateComponent[] objectType,
                ITemplateComponent[] policyName, ITemplateComponent[] policyScope, ITemplateComponent[] policyState,
                DctmAttr[] metaData, TwoWayDctmAttr[] twoWayMetadata, String encoding, String format,
                ITemplateComponent[] linkTemplate) {
            // This kind takes twoWayMetadata right after metaData, before encoding, format and
            // link template; each rule kind orders its own extra arguments differently, so calls
            // must follow the matching constructor.
            super(pattern, variables, locations, ownerName, objectName, aclName, aclDomain, defaultACL, objectType,
                    policyName, policyScope, policyState, metaData, twoWayMetadata);
            this.encoding = encoding;
            this.format = format;
            // Kept as given, like the XML content rule's template of the same name; a null array
            // is not replaced with an empty one.
            this.linkTemplate = linkTemplate;
        }

        public String getEncoding() { return encoding; }
        public String getFormat() { return format; }
        public ITemplateComponent[] getLinkTemplate() { return linkTemplate; }
    }
}
