package com.seldevia.xforms.storage;

import com.seldevia.xml.common.DfApplication.DctmAttr;
import com.seldevia.xml.common.DfApplication.Variable;
import com.seldevia.xml.common.IDfElement;
import com.seldevia.xml.common.IDfXMLApp;
import com.seldevia.xml.common.IDfXMLContentRule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Builds, loads, queries and serializes rule-based XML-to-repository mapping configurations. Rules
 * are matched by XPath strings, and lookups that fail in the provided implementation return null
 * or empty results instead of throwing.
 */
public interface IXFormsStorageConfigBuilder {

	/**
	 * Adds the mapping entry.
	 *
	 * @param rule the rule
	 * @param path the path
	 * @param attrName the attr name
	 * @param dctmType the dctm type
	 * @param bl whether the attribute is repeating
	 */
	public abstract void addMappingEntry(IDfXMLContentRule rule, String path,
			String attrName, String dctmType, boolean bl);

	/**
	 * Load df xml app.
	 *
	 * @param inputstream the inputstream
	 * @return the idf xml app
	 * @throws SAXException the SAX exception
	 */
	public abstract IDfXMLApp loadDfXMLApp(InputStream inputstream)
			throws SAXException;

	/**
	 * Load df xml app.
	 *
	 * @param configFileContent the config file content
	 * @return the idf xml app
	 * @throws SAXException the SAX exception
	 */
	public abstract IDfXMLApp loadDfXMLApp(String configFileContent)
			throws SAXException;

	/**
	 * Creates the df xml app.
	 *
	 * @param appName the app name
	 * @param rulePattern the rule pattern
	 * @param objectType the object type
	 * @return the idf xml app
	 * @throws SAXException the SAX exception
	 */
	public abstract IDfXMLApp createDfXMLApp(String appName, String rulePattern,
			String objectType) throws SAXException;

	/**
	 * Rename variable.
	 *
	 * @param rule the rule
	 * @param variable the variable
	 * @param newName the new name
	 * @param xmlSub the xml sub
	 */
	public abstract void renameVariable(IDfXMLContentRule rule,
			Variable variable, String newName, String xmlSub);

	/**
	 * Lookup dctm attr.
	 *
	 * @param variable the variable
	 * @param metaData the meta data
	 * @return the dctm attr
	 */
	public abstract DctmAttr lookupDctmAttr(Variable variable,
			DctmAttr metaData[]);

	/**
	 * Serialize app as string.
	 *
	 * @param app the app
	 * @return the string
	 * @throws Exception the exception
	 */
	public abstract String serializeAppAsString(IDfXMLApp app)
			throws Exception;

	/**
	 * Serialize app as output stream.
	 *
	 * @param app the app
	 * @return the byte array output stream
	 * @throws Exception the exception
	 */
	public abstract ByteArrayOutputStream serializeAppAsOutputStream(
			IDfXMLApp app) throws Exception;

	/**
	 * Serialize app as document.
	 *
	 * @param app the app
	 * @return the document
	 * @throws Exception the exception
	 */
	public abstract Document serializeAppAsDocument(IDfXMLApp app)
			throws Exception;

	/**
	 * Sets the object type.
	 *
	 * @param rule the rule
	 * @param objectType the object type
	 */
	public abstract void setObjectType(IDfXMLContentRule rule, String objectType);

	/**
	 * Gets the object type.
	 *
	 * @param rule the rule
	 * @return the object type
	 */
	public abstract String getObjectType(IDfXMLContentRule rule);

	/**
	 * Sets the entity object type.
	 *
	 * @param app the app
	 * @param objectType the object type
	 */
	public abstract void setEntityObjectType(IDfXMLApp app, String objectType);

	/**
	 * Gets the entity object type.
	 *
	 * @param app the app
	 * @return the entity object type
	 */
	public abstract String getEntityObjectType(IDfXMLApp app);

	/**
	 * Gets the xML content rules started from.
	 *
	 * @param app the app
	 * @param xmlStartXPath the xml start x path
	 * @return the xML content rules started from
	 */
	public abstract List<IDfXMLContentRule> getXMLContentRulesStartedFrom(
			IDfXMLApp app, String xmlStartXPath);

	/**
	 * Gets the app pattern element.
	 *
	 * @param app the app
	 * @param appXPath the app x path
	 * @return the app pattern element
	 */
	public abstract IDfElement getAppPatternElement(IDfXMLApp app,
			String appXPath);

	/**
	 * Gets the variables and dctm attrs from content rules.
	 *
	 * @param app the app
	 * @param ruleXPath the rule x path
	 * @param variables the variables
	 * @param dctmattrs the dctmattrs
	 */
	public abstract void getVariablesAndDctmAttrsFromContentRules(
			IDfXMLApp app, String ruleXPath,
			Map<String, List<Variable>> variables,
			Map<String, List<DctmAttr>> dctmattrs);

	/**
	 * Checks for xml content rule applied.
	 *
	 * @param app the app
	 * @param appXPath the app x path
	 * @return true, if successful
	 */
	public abstract boolean hasXMLContentRuleApplied(IDfXMLApp app,
			String appXPath);

	/**
	 * Removes the app pattern element whose tag name matches the given element. The provided
	 * implementation blanks that tag name and leaves the element in place.
	 */
	public abstract void deleteAppPatternElement(IDfXMLApp app, IDfElement element) throws Exception;
}
