/*
 * Builds and edits the rule-based XML-to-repository mapping configuration held in an IDfXMLApp.
 * createDfXMLApp parses the built-in template string, inserts one content rule and gives that rule
 * and the entity rule the same object type. addMappingEntry then links an element path in a rule
 * to a repository attribute by adding a variable plus a two-way metadata entry whose template
 * names that variable. The lookup methods match rules and variables by comparing XPath strings
 * with prefix and suffix tests, and most of them swallow exceptions and return null, false or a
 * partial result. Parsing goes through parseApp with a resolver that ignores external entities,
 * and serialization is delegated to DfAppConfigBuilder.
 */
package com.seldevia.xforms.storage;

import com.seldevia.xml.common.DfAppConfigBuilder;
import com.seldevia.xml.common.DfAppLoader;
import com.seldevia.xml.common.DfAppUtility;
import com.seldevia.xml.common.DfApplication;
import com.seldevia.xml.common.DfApplication.ContextRule;
import com.seldevia.xml.common.DfApplication.DctmAttr;
import com.seldevia.xml.common.DfApplication.Element;
import com.seldevia.xml.common.DfApplication.ElementSelectionPattern;
import com.seldevia.xml.common.DfApplication.ITemplateComponent;
import com.seldevia.xml.common.DfApplication.TextComponent;
import com.seldevia.xml.common.DfApplication.TwoWayDctmAttr;
import com.seldevia.xml.common.DfApplication.VarComponent;
import com.seldevia.xml.common.DfApplication.Variable;
import com.seldevia.xml.common.DfErrorHandler;
import com.seldevia.xml.common.DfParserFactory;
import com.seldevia.xml.common.IDfElement;
import com.seldevia.xml.common.IDfXMLApp;
import com.seldevia.xml.common.IDfXMLContentRule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XFormsStorageConfigBuilder implements IXFormsStorageConfigBuilder {

	/** The Constant DEFAULT_XML_APP_CONFIG_FILE_CONTENTS_STRING. */
	public static final String DEFAULT_XML_APP_CONFIG_FILE_CONTENTS_STRING = 
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
		"<!DOCTYPE application SYSTEM \"config_5.3.dtd\">\n" + 
		"<?dctm boolean_format=\"true=T;false=F\"?>\n" + 
		"<?dctm ignore_entity_references_in_two_way_metadata=\"true\"?>\n" + 
		"<application>\n" + 
		    "<name>Default XML Application</name>\n" + 
		    "<app_pattern><element>Unset</element></app_pattern>\n" +
		    "<map_rules>\n" + 
				"<entity_rule>\n" +
					"\t<location>\n" +
						"\t\t<path>entities</path>\n" +
					"\t</location>\n" +
					"\t<object_type>dm_sysobject</object_type>\n" +
				"</entity_rule>\n" + 
		    "</map_rules>\n" + 
		"</application>\n";

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#addMappingEntry(com.seldevia.xml.common.IDfXMLContentRule, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	public void addMappingEntry(IDfXMLContentRule rule, final String targetElementXPath, final String metadataName, final String metadataDataType, final boolean isRepeating) {

		
		
		// Index at which the new two-way entry is inserted: the number of existing two-way entries
		// minus those removed below. With 3 entries and one variable-based mapping for the same
		// attribute, count ends at 2.
		int count = 0;
		
		// Example: pattern "/form/person" accepts "/form/person/name" but returns at once for
		// "/form/address/city", before anything in the rule is changed.
		if (!targetElementXPath.startsWith(DfAppUtility.getPatternAsXPath(rule.getPattern()))) {
			return;
		}
		// A null array means the rule has no two-way entries, so count stays 0.
		DfApplication.TwoWayDctmAttr[] currAttrs = rule.getTwoWayMetadata();
		
		
		if (currAttrs != null) {
			count = currAttrs.length;
			Vector<DctmAttr> list = new Vector<DctmAttr>();
			// Matching entries are gathered first and removed in a second pass, so an attribute
			// mapped more than once has every variable-based mapping replaced.
			for(DctmAttr attr :currAttrs){
				if(metadataName.equals(attr.getName())){
					list.add(attr);
				}
			}
			for(DctmAttr attr :list){
				// Only the first template component is checked; an entry whose template starts
				// with text is kept and still counted.
				DfApplication.ITemplateComponent itc = attr.getTemplate()[0];
				if(itc instanceof VarComponent){
					VarComponent vc = (VarComponent)itc;
					DfAppUtility.deleteVariable(rule, vc.getName());
					DfAppUtility.deleteMetaData(rule, attr);
					count = count -1;
				}
			}

		}

		// variable names must be unique
		String lastSegment = targetElementXPath;
		// Last path segment, e.g. "/form/person/name" gives "name"; a path without "/" is used
		// whole.
		if (targetElementXPath.lastIndexOf("/") != -1)
			lastSegment = targetElementXPath.substring(targetElementXPath.lastIndexOf("/")+1);		

		// "name" becomes "varName". The segment must have at least one character, so a path ending
		// in "/" throws here.
		String capitalizedElementName = lastSegment.substring(0,1).toUpperCase()+ lastSegment.substring(1);
        String variableName = "var"+capitalizedElementName;
        
        // ensure name uniqueness
        if (!isVarableNameUnique(rule, variableName)) {
        	// On a clash a random int is appended, which may be negative and so put a minus sign
        	// into the name.
        	Random randomGenerator = new Random ();
        	int randomInt = randomGenerator.nextInt();
        	variableName = variableName + randomInt;
        }

        String patStr = DfAppUtility.getPatternAsXPath(rule.getPattern());
		// A target outside the rule's pattern is ignored. The same check is made before any
		// existing mapping for the attribute is deleted.
		if (!targetElementXPath.startsWith(patStr)) {
			return;
		}

		// Example with pattern "/form": target "/form/person/name" leaves "/person/name", whose
		// last "/" is at 7, so the relative part is used; "/form/name" leaves "/name" with its
		// last "/" at 0, so the full path is kept.
		String target = targetElementXPath;
		if (targetElementXPath.substring(patStr.length()).lastIndexOf("/") > 0) {
			target = targetElementXPath.substring(patStr.length());
		}		
		
		// The variable and the metadata entry share variableName; lookupDctmAttr later pairs them
		// through that name.
		Variable var = newVariable(variableName, target);
		DctmAttr newDctmAttr = newTwoWayDctmAttr(variableName, metadataName, metadataDataType, isRepeating);

		DfApplication.Variable[] variables = rule.getVariables();
		// The new variable is appended after the existing ones, at index 0 when the rule has none.
		int cnt = variables==null ? 0 : variables.length;
		
		DfAppUtility.addVariable(rule, var, cnt);
		// After the deletions count equals the remaining two-way entries, so the new entry is
		// appended too.
		DfAppUtility.addTwoMayMetaData(rule, (TwoWayDctmAttr)newDctmAttr, count);
		
	}	
	
	/**
	 * Returns false only on an exact name match. A rule with a null variable array throws in the
	 * loop, the exception is caught, and any name counts as unique.
	 */
	private static boolean isVarableNameUnique(IDfXMLContentRule rule, String x) {
		try {
			DfApplication.Variable[] vars = rule.getVariables();
			for(Variable var : vars) {
				if(var.getName().equals(x)) {
					return false;
				}
			}			
		} catch(Exception e) {
			
		}
		return true;
	}

	public IDfXMLApp createDfXMLApp(String appName, String rulePattern, String rootNodeType) throws SAXException {
		// The template supplies an app pattern of "Unset" and an entity rule at "entities" typed
		// dm_sysobject.
		final IDfXMLApp dfXMLApp = loadDfXMLApp(DEFAULT_XML_APP_CONFIG_FILE_CONTENTS_STRING);		
		
		// set appName
		dfXMLApp.setName(appName);
		
		// rule pattern
		final IDfXMLContentRule contentRule = DfAppUtility.createXMLContentRule(rulePattern);
		DfAppUtility.insertMapRule(dfXMLApp, contentRule, -1);		
		
		// object_type
		setObjectType(contentRule, rootNodeType);
		// Replaces the template's dm_sysobject entity type, so both rules carry rootNodeType.
		setEntityObjectType(dfXMLApp, rootNodeType);

		return dfXMLApp;
	}

	/**
	 * A null stream returns null without parsing; otherwise the DOM is parsed without validation
	 * and DfAppLoader turns it into the app object.
	 */
	public IDfXMLApp loadDfXMLApp(InputStream is_dfxmlapp) throws SAXException {
		
		IDfXMLApp dfxmlApp = null;
		
		if(is_dfxmlapp != null){
			 Document doc = parseApp(is_dfxmlapp, false /*DO NOT validate*/);
			 DfAppLoader theVal = new DfAppLoader();
			 dfxmlApp = theVal.parseApp(doc);  
		}
		return dfxmlApp;
	}
	
	public IDfXMLApp loadDfXMLApp(String configFileContent) throws SAXException {
		
		IDfXMLApp dfxmlApp = null;
		// Null or empty content returns null, so createDfXMLApp depends on the template constant
		// being non-empty.
		if(configFileContent != null && configFileContent.length()!=0){
			Document doc = parseApp(configFileContent, false /*DO NOT validate*/);
			DfAppLoader theVal = new DfAppLoader();
			dfxmlApp = theVal.parseApp(doc);  
		}
		return dfxmlApp;
	}

	// ignoring dtd validation
	class myEntityResolver implements EntityResolver {
		
		/* (non-Javadoc)
		 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
		 */
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
            // Every external entity, including the DTD named in the template's DOCTYPE, resolves
            // to empty input, so parsing never needs that DTD file.
            return new InputSource(new StringReader(""));
		}

	}	
	
	/**
	 * Parses the app.
	 * 
	 * @param is
	 *            the is
	 * @param isValidating
	 *            the is validating
	 * @return the document
	 * @throws SAXException
	 *             the SAX exception
	 */
	private Document parseApp(final InputStream is, final boolean isValidating) throws SAXException {

		DocumentBuilder parser = DfParserFactory.newDOMParser(isValidating, true);
		// Parse errors go through DfErrorHandler, and the resolver keeps the DOCTYPE from loading
		// anything.
		parser.setErrorHandler(new DfErrorHandler());
		parser.setEntityResolver(new myEntityResolver());
		Document doc;
		try {
			doc = parser.parse(is);
		} catch (IOException e) {
			// IOException is wrapped so that callers only have to handle SAXException.
			throw new SAXException (e);
		}
		return doc;
	}	
	
	/**
	 * Parses the app.
	 * 
	 * @param dfxmlapp
	 *            the app configuration content
	 * @param isValidating
	 *            the is validating
	 * @return the document
	 * @throws SAXException
	 *             the SAX exception
	 */
	private Document parseApp(String dfxmlapp, final boolean isValidating) throws SAXException {
		
		DocumentBuilder parser = DfParserFactory.newDOMParser(isValidating, true);
		parser.setErrorHandler(new DfErrorHandler());
		parser.setEntityResolver(new myEntityResolver());
		Document doc;
		try {
			// Same as the stream variant, but reads the text through a StringReader.
			doc = parser.parse(new InputSource(new StringReader(dfxmlapp)));
		} catch (IOException e) {
			throw new SAXException (e);
		}
		return doc;
	}		

	/**
	 * New variable.
	 * 
	 * @param variableName
	 *            the variable name
	 * @param targetElementXPath
	 *            the target element xpath
	 * 
	 * @return the variable
	 */
	private Variable newVariable(final String variableName, final String targetElementXPath) {
		Variable var = null;
		// Builds the selection pattern from the target path; if that path has no "/" the pattern
		// is null.
		DfApplication.ElementSelectionPattern f1 = newElementSelectionPattern(targetElementXPath);
		var = new Variable(variableName, new DfApplication.ElementContentCollector(f1), null);
		return var;
	}	

	/**
	 * New two way dctm attr.
	 * 
	 * @param variableName
	 *            the variable name
	 * @param attrName
	 *            the attr name
	 * @param attrType
	 *            the attr type
	 * @param isRepeating
	 *            the is repeating
	 * 
	 * @return the two way dctm attr
	 */
	private TwoWayDctmAttr newTwoWayDctmAttr(final String variableName, 	final String attrName, final String attrType, final boolean isRepeating) {
		TwoWayDctmAttr dctmAttr = null;

		// template
		TwoWayDctmAttr attr = null;
		// The template is a single variable component naming the variable; lookupDctmAttr matches
		// on exactly this.
		DfApplication.ITemplateComponent template = new DfApplication.VarComponent(variableName);
		attr = new TwoWayDctmAttr(attrName, (VarComponent)template, attrType, isRepeating);
		dctmAttr = attr;
	
		return dctmAttr;
	}	

	/**
	 * New element selection pattern.
	 * 
	 * @param targetElementXPath
	 *            the target element xpath
	 * 
	 * @return the element selection pattern, or null if the path has no parent segment
	 */
	private ElementSelectionPattern newElementSelectionPattern(
			String targetElementXPath) {
		ElementSelectionPattern esp = null;
		try {
			// Recursion works from the last segment back. For "/person/name": "name" is built,
			// then "/person" gives "person", then "" is reached where substring(0, -1) throws and
			// null comes back, so "person" has no context rule and becomes the context of "name".
			int x = targetElementXPath.lastIndexOf("/");
			String t = targetElementXPath.substring(x + 1);

			Element element = new Element(t, null);
			esp = new ElementSelectionPattern(element, null, null, null);

			ElementSelectionPattern predecessor = newElementSelectionPattern(targetElementXPath
					.substring(0, x));
			if (predecessor != null) {
				esp.setContextRule(new ContextRule(predecessor,
						null));
			}

		} catch (Exception e) {
			// A path without any "/" fails on its first recursive step, so the whole result is
			// null.
			return null;
		}
		return esp;
	}	

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#renameVariable(com.seldevia.xml.common.IDfXMLContentRule, com.seldevia.xml.common.DfApplication.Variable, java.lang.String, java.lang.String)
	 */
	public void renameVariable(final IDfXMLContentRule rule, final Variable variable,
			final String newName, final String xmlSub) {
		
		// Renames the element located through the variable's collector pattern and xmlSub, not the
		// Variable object; nothing happens when no element is found.
		IDfElement ele = XFormsStorageConfigUtil.getElementFromPattern(rule,variable.getCollector().getPattern(),xmlSub);
		if(ele != null){
			ele.setTagName(newName);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#lookupDctmAttr(com.seldevia.xml.common.DfApplication.Variable, com.seldevia.xml.common.DfApplication.DctmAttr[])
	 */
	public DctmAttr lookupDctmAttr(final Variable variable, final DctmAttr[] dctmAttrs) {
		// return dctm attribute for variables

		final String varName;
		
		DctmAttr result = null;
		try {
			
			// Returns the first entry whose first template component is a variable with this name.
			// A null array, a null variable or an empty template throws, is caught, and yields
			// null.
			varName = variable.getName();
			for (DctmAttr attr : dctmAttrs) {
				// Attributes whose first template component is not a variable are skipped.
				if (!(attr.getTemplate()[0] instanceof VarComponent)) {
					continue;
				}
				VarComponent vc = (VarComponent)attr.getTemplate()[0];
				if (varName.equals(vc.getName())) {
					result = attr;
					break;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#serializeAppAsString(com.seldevia.xml.common.IDfXMLApp)
	 */
	public String serializeAppAsString(IDfXMLApp dfApp) throws Exception {
		// A null app gives null rather than an exception; the two other serializers do the same.
		if(dfApp==null) {
			return null;
		}
		return new DfAppConfigBuilder().serializeAppAsString(dfApp);
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#serializeAppAsOutputStream(com.seldevia.xml.common.IDfXMLApp)
	 */
	public ByteArrayOutputStream serializeAppAsOutputStream(IDfXMLApp dfApp) throws Exception {
		if(dfApp==null) {
			return null;
		}
		return new DfAppConfigBuilder().serializeAppAsOutputStream(dfApp);
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#serializeAppAsDocument(com.seldevia.xml.common.IDfXMLApp)
	 */
	public Document serializeAppAsDocument(IDfXMLApp dfApp) throws Exception {
		if(dfApp==null) {
			return null;
		}
		// Serializes to text and parses it again without validation, so the returned DOM is a new
		// tree, separate from the app.
		return parseApp(serializeAppAsString(dfApp), false);
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#setObjectType(com.seldevia.xml.common.IDfXMLContentRule, java.lang.String)
	 */
	public void setObjectType(IDfXMLContentRule rule, String objectType) {
		// The object type is stored as one text component, replacing whatever template was there.
		ITemplateComponent itc = new TextComponent(objectType);
		ITemplateComponent[] itcList = {itc};
		rule.setObjectType(itcList);
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#getObjectType(com.seldevia.xml.common.IDfXMLContentRule)
	 */
	public String getObjectType(IDfXMLContentRule rule) {
		try {
			// Works only when the first component is text; a variable component, or a null or
			// empty array, throws and yields null.
			return ((DfApplication.TextComponent)rule.getObjectType()[0]).getValue();
		} catch(Exception e) {
			
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#setEntityObjectType(com.seldevia.xml.common.IDfXMLApp, java.lang.String)
	 */
	public void setEntityObjectType(IDfXMLApp app, String objectType) {
		// Same single text component as setObjectType, applied to the app's entity rule.
		ITemplateComponent itc = new TextComponent(objectType);
		ITemplateComponent[] itcList = {itc};
		app.getEntityRule().setObjectType(itcList);
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#getEntityObjectType(com.seldevia.xml.common.IDfXMLApp)
	 */
	public String getEntityObjectType(IDfXMLApp app) {
		try {
			return ((DfApplication.TextComponent) app.getEntityRule().getObjectType()[0]).getValue();
		} catch(Exception e) {
			
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#getXMLContentRulesStartedFrom(com.seldevia.xml.common.IDfXMLApp, java.lang.String)
	 */
	public List<IDfXMLContentRule> getXMLContentRulesStartedFrom(IDfXMLApp dfxmlapp, String xmlStartXPath) {
		
		// A rule matches when the start path ends with its XPath, e.g. rule "/person" matches
		// "/form/person". An exception stops the loop and returns the rules found so far.
		List<IDfXMLContentRule> rules = DfAppUtility.getXMLContentRules(dfxmlapp);
		List<IDfXMLContentRule> result = new LinkedList<IDfXMLContentRule>();
		try {
			for(IDfXMLContentRule rule : rules) {
				String xPath = XFormsStorageConfigUtil.getXPath(rule);
				if(xmlStartXPath.endsWith(xPath)) {
					result.add(rule);
				}
			}
		} catch(Exception e) {
			
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#getAppPatternElement(com.seldevia.xml.common.IDfXMLApp, java.lang.String)
	 */
	public IDfElement getAppPatternElement(IDfXMLApp app, String appXPath) {
		try {
			int indexOfLastSlash = appXPath.lastIndexOf("/");
			String tagName = appXPath.substring(indexOfLastSlash+1);
			// Only searched when the tag appears once in the path: "/a/b" is looked up, "/b/b"
			// returns null.
			if(tagName!=null && appXPath.indexOf(tagName)==appXPath.lastIndexOf(tagName)) {
				IDfElement[] patternElements = app.getAppPattern().getElements();
				for(IDfElement element : patternElements) {
					if(tagName.equals(element.getTagname())) {
						return element;
					}
				}
				return null;
			}
		} catch(Exception e) {
			
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#getVariablesAndDctmAttrsFromContentRules(com.seldevia.xml.common.IDfXMLApp, java.lang.String, java.util.Map, java.util.Map)
	 */
	public void getVariablesAndDctmAttrsFromContentRules(IDfXMLApp app, final String ruleXPath, Map<String, List<Variable>> variables, Map<String, List<DfApplication.DctmAttr>> dctmattrs) {

		// A null map is replaced by a local one the caller never sees, so results only come back
		// through non-null maps; existing entries are cleared first.
		if(variables==null) {
			variables = new Hashtable<String, List<Variable>>();
		} else {
			variables.clear();
		}
		if(dctmattrs==null) {
			dctmattrs = new Hashtable<String, List<DfApplication.DctmAttr>>();
		} else {
			dctmattrs.clear();
		}
		
		List<IDfXMLContentRule> rules = DfAppUtility.getXMLContentRules(app);
		
		try {
			for(IDfXMLContentRule rule : rules) {
				String xmlRuleXPath = XFormsStorageConfigUtil.getXPath(rule);
				List<Variable> varList = new LinkedList<Variable>();
				List<DfApplication.DctmAttr> dctmattrList = new LinkedList<DctmAttr>();
				getContainedVariablesAndDctmAttrs(rule, ruleXPath, varList, dctmattrList);
				// Keyed by each rule's XPath, so a later rule with the same XPath overwrites an
				// earlier one. An exception leaves the maps holding the rules handled so far.
				variables.put(xmlRuleXPath,varList);
				dctmattrs.put(xmlRuleXPath, dctmattrList);
			}
		} catch(Exception e) {
			
		}

	}

	private void getContainedVariablesAndDctmAttrs(final IDfXMLContentRule rule, final String ruleXPath, List<Variable> varList, List<DctmAttr> dctmattrList) {
		try {

			// Only reached with non-null lists from the caller here; a list created locally would
			// not be returned.
			if(varList == null) {
				varList = new LinkedList<Variable>();
			}
			
			if(dctmattrList == null) {
				dctmattrList = new LinkedList<DctmAttr>();
			}
			
			Variable[] vars = rule.getVariables();
			DctmAttr[] dctmAttrs = rule.getMetaData();
			TwoWayDctmAttr[] twAttrs = rule.getTwoWayMetadata();
			String xmlRuleXPath = XFormsStorageConfigUtil.getXPath(rule);
			// A null variable array throws, is caught, and leaves both lists empty.
			for(Variable var : vars) {
				String xPath = XFormsStorageConfigUtil.getXPath(var);
				
				String totalPath = xmlRuleXPath + xPath;
				
				// Example: rule "/form" and variable "/name" give "/form/name", which
				// "/root/form/name" ends with, so it matches. The third test accepts the variable
				// path alone when the part of ruleXPath after the rule's length has its last "/"
				// at position 0.
				if(totalPath.equals(ruleXPath) || ruleXPath.endsWith(totalPath)
						|| (xPath.equals(ruleXPath)&&ruleXPath.substring(xmlRuleXPath.length()).lastIndexOf("/")==0)) {
					varList.add(var);
					// Two-way metadata wins over one-way, so at most one attribute is added per
					// variable.
					DctmAttr attr = lookupDctmAttr(var, twAttrs);
					if(attr!=null) {
						dctmattrList.add(attr);
					} else {
						attr = lookupDctmAttr(var, dctmAttrs);
						if(attr!=null) {
							dctmattrList.add(attr);
						}
					}
				}
			}
		} catch(Exception e) {
			
		}
	}

	/* (non-Javadoc)
	 * @see com.seldevia.xforms.storage.IXFormsStorageConfigBuilder#hasXMLContentRuleApplied(com.seldevia.xml.common.IDfXMLApp, java.lang.String)
	 */
	public boolean hasXMLContentRuleApplied(IDfXMLApp app, String ruleXPath) {
		
		boolean result = false;
		
		// A null or empty path, or a null app, always gives false.
		if(ruleXPath==null || ruleXPath.length()==0 || app == null) {
			return false;
		}

		// A rule whose XPath ends ruleXPath counts as applied without checking its variables.
		if(isXMLContentRuleStartedFrom(app, ruleXPath)) {
			return true;
		}
		
		List<IDfXMLContentRule> rules = DfAppUtility.getXMLContentRules(app);

		for(IDfXMLContentRule rule : rules) {
			DctmAttr[] dctmAttrs = rule.getMetaData();
			TwoWayDctmAttr[] twAttrs = rule.getTwoWayMetadata();
			Variable[] vars = rule.getVariables();
			// A rule without variables is skipped, and later rules are still checked.
			if(vars==null || vars.length == 0) {
				continue;
			}

			for(Variable var : vars) {
				String xPath = XFormsStorageConfigUtil.getXPath(rule, var);
				
				// Otherwise a variable counts when its full path starts with ruleXPath, e.g.
				// "/form/person/name" for "/form/person", and it is mapped to some metadata entry.
				if(xPath.startsWith(ruleXPath)) {
					DctmAttr attr = lookupDctmAttr(var, twAttrs);
					if(attr!=null) {
						return true;
					} else {
						attr = lookupDctmAttr(var, dctmAttrs);
						if(attr!=null) {
							return true;
						}
					}
				}
			}
		}

		// Still false here; every positive case has already returned.
		return result;
	}
	
	private boolean isXMLContentRuleStartedFrom(IDfXMLApp app,String xmlStartXPath) {
		List<IDfXMLContentRule> list = getXMLContentRulesStartedFrom(app, xmlStartXPath);
		if(list!=null && list.size()>0) {
			return true;
		}
		return false;
	}

public void deleteAppPatternElement(IDfXMLApp app, IDfElement element) throws Exception {
	
	// Only the first element with the same tag name is changed, and it stays in the pattern with
	// its tag set to an empty string rather than being removed; a null element list returns
	// without change.
	IDfElement[] allList = app.getAppPattern().getElements();
	if(allList!=null){
		for(IDfElement ele : allList){
			if(ele.getTagname().equals(element.getTagname())){
				ele.setTagName("");
				break;
			}
		}
	}else{
		return;
	}
	
	
	
} 
}
