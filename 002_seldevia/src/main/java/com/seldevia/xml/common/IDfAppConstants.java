/*
 * Holds shared string keys and two integer step values for the XML application mapping code. The
 * keys are lower-case names, a few ending in a colon. The utility class uses three of them to
 * choose which kind of map rule to build, one as the default encoding of a new non-XML content
 * rule, and UP and DOWN as index offsets when reordering map rules.
 */
package com.seldevia.xml.common;

/**
 * Interface fields are implicitly public, static and final, so each String and int here is a
 * compile-time constant inlined into the classes that read it; changing a value means recompiling
 * those classes too.
 */
public interface IDfAppConstants
{
	final static String LINK_TARGET="link_target";
	
	final static String VALIDATIONRULES="validation";
	
	final static String DDS_VALIDATIONRULES="dds_validation";
	
	final static String ALLOW_WORK_IN_PROGRESS="allow_work_in_progress";

	final static String NAME = "name";

	final static String APPLICATION = "application";

	final static String SYSID = "sys_id";

	final static String PUBID = "pub_id";

	final static String APP_PATTERN = "app_pattern";

	final static String MAP_RULES = "map_rules";

	final static String ELEMENT_SELECTION_PATTERN = "element_selection_pattern";

	final static String ELEMENT = "element";

	final static String VARIABLES = "variables";

	final static String VARIABLE = "variable";

	final static String ATTRIBUTE_VALUE_OF_ELEMENT = "attribute_value_of_element";

	final static String METADATA = "metadata";

    final static String DCTMATTR="dctmattr";

    final static String TWO_WAY_DCTMATTR="two_way_dctmattr";
    
    final static String DCTMATTR_REPEATING="dctmattr_repeating";

    final static String TWO_WAY_DCTMATTR_REPEATING="two_way_dctmattr_repeating";

	final static String VALUE = "value";

	final static String VAR = "var";

	final static String TEMPLATE = "template";

	final static String CONTENT_OF_ELEMENT = "content_of_element";
	final static String TAGNAME_OF_ELEMENT="tagname_of_element";

	/**
	 * createMapRule compares its type argument with this, LINK_RULE and NON_XML_CONTENT_RULE using
	 * equals, and returns null when none of the three matches.
	 */
	final static String XML_CONTENT_RULE = "xml_content_rule";

	final static String LOCATION = "location";

	final static String LINK_RULE = "link_rule";

	final static String RELATION_NAME = "relation_name";

	final static String NAMESPACE = "namespace";

	final static String VERSION_LABEL = "version_label";

	final static String PERMANENT_LINK = "permanent_link";

	final static String OBJECT_NAME = "object_name";

	final static String OBJECT_TYPE = "object_type";

	final static String OWNER_NAME = "owner_name";

	final static String ACL_NAME = "acl_name";

	final static String ACL_DOMAIN = "acl_domain";

	final static String DEFAULT_ACL = "default_acl";

    /**
     * Holds the same text as VALUE, so the two constants name one and the same key.
     */
    final static String DEF_ACL_ATTR="value";
    
    final static String TRUE_VALUE="true";
    
    final static String FALSE_VALUE="false";
    
	final static String PEER_LINK = "peer_or_child";

	final static String PEER_TO_PEER = "peer";

	final static String PARENT_CHILD = "child";

	final static String VIRTUAL_DOC_EDITABLE = "editable_virtual_doc";

	final static String CONTEXT_RULE = "context_rule";

	final static String ATTRIBUTE_TEST = "attribute_test";
	
	final static String CHILD_OF="child_of";
	
	final static String DESCENDANT_OF="descendant_of";
	
	final static String INLINE="export";
	
	final static String INLINE_TRUE="inline";
	
	final static String INLINE_FALSE="separate";
	
	final static String CONTENT_OF_THIS_ELEMENT="content_of_this_element";

	final static String MAKE_OBJECT = "make_object";

	final static String BUSINESS_POLICY = "business_policy";

	final static String OCCURENCE_RULE = "occurrence";

	final static String POLICY_NAME = "policy_name";
	
	final static String POLICY_SCOPE="policy_scope";
	
	final static String POLICY_STATE="policy_state";

	final static String LINK_TEMPLATE = "link_template";

	final static String NDATA="ndata";

	final static String ATTR_NAME="attr_name";
	final static String NON_XML_CONTENT_RULE="non_xml_content_rule";
	final static String ENTITY_RULE="entity_rule";
	final static String FORMAT_ATTR="format_attr";
	final static String THIS_ELEMENT="this_element";
	final static String DEFAULT_VAL="default";

	final static String NAMESPACEURI="namespaceURI";
	final static String PATH="path";

	final static String XPATH_EXPRESSION="expression";
	final static String JAVA_CLASS="java_class";

	final static String JAVA_CLASSES="java_classes";
	final static String EXTERNAL_VARIABLES="external_variables";
	final static String EXTERNAL_VARIABLE="external_variable";

    final static String DATE_FORMAT="date_format";

    final static String ENCODING="encoding";

    /**
     * ENCODING_DEFAULT and ENCODING_BASE64 hold identical text; createNonXMLContentRule passes
     * ENCODING_BASE64 as the encoding of each rule it builds.
     */
    final static String ENCODING_DEFAULT="base64";

    final static String PREFIX="prefix";

    final static String CLASSNAME="classname";

    final static String MAKE_ENTIRY="make_entity";

    final static String ATTRIBUTE_EXIST_TEST="attribute_exist_test";

    final static String ATTRIBUTE_EXIST="attr_exists";

    final static String LOCATIONS="locations";

    final static String ENCODING_BASE64="base64";

    final static String SUPPRESS_OUTPUT_OF_DEFAULT_ATTRIBUTES="suppress_output_of_default_attributes";

    final static String ENCODE_RESERVED_XML_CHARS="encode_reserved_XML_chars";

    final static String SUBELEMENT_OPTION="subelement_option";
    
    final static String INCLUDE_CONTENT="include_content";
    
    final static String INCLUDE_CONTENT_AND_MARKUP="include_content_and_markup";
    
    /**
     * RULE_NAME and COMMENTS end in a colon, unlike the other keys, so an exact string comparison
     * against them must include that colon.
     */
    final static String RULE_NAME="rule_name:";
    
    final static String COMMENTS="comments:";
    
    /**
     * moveMapRuleUpDown adds dir to the selected index to find the neighbour it swaps with: at
     * index 2, UP swaps with 1 and DOWN swaps with 3. It returns early for UP at index 0 and for
     * DOWN at the last index, so those checks keep the sum within the array only when dir is one
     * of these two values.
     */
    final static int UP=-1;
    
    final static int DOWN=+1;

	
	
}
