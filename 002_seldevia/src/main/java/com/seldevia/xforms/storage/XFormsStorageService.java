/*
 * Moves values between XML form documents and repository persistent objects, driven by the content
 * rules of an XML application configuration. In the write direction, the setXMLDocument overloads
 * parse the input streams into a DOM and an IDfXMLApp. For each rule they pick a matching object,
 * evaluate each attribute's XPath with JXPath and set typed repeating values on that object. In
 * the read direction, the getXMLDocument overloads create or load a document and copy each rule's
 * two-way attributes into the matching nodes as CDATA, cloning or removing nodes so the node count
 * follows the value count. queryAttributeValuesMap only extracts raw values per attribute name,
 * and the stream-based entry points read the application stream twice, so that stream must support
 * reset.
 */
package com.seldevia.xforms.storage;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.aspect.IDfAspects;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfReadOnlyException;
import com.seldevia.fc.common.IDfList;
import com.seldevia.operations.IDfXMLDocType;
import com.seldevia.operations.impl.DfXMLUtils;
import com.seldevia.tools.datamodel.DataException;
import com.seldevia.tools.datamodel.IDataControl;
import com.seldevia.tools.datamodel.IDataModel;
import com.seldevia.tools.datamodel.impl.DataModelImpl;
import com.seldevia.tools.datamodel.util.DataUtility;
import com.seldevia.tools.datamodel.util.SchemaUtility;
import com.seldevia.xerces_2_8_0.xerces.parsers.DOMParser;
import com.seldevia.xml.common.DfAppLoader;
import com.seldevia.xml.common.DfAppUtility;
import com.seldevia.xml.common.DfApplication;
import com.seldevia.xml.common.DfErrorHandler;
import com.seldevia.xml.common.DfParserFactory;
import com.seldevia.xml.common.IDfXMLApp;
import com.seldevia.xml.common.IDfXMLContentRule;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.Pointer;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SchemaException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XFormsStorageService implements IXFormsStorageService
{
    /**
     * For each content rule, the object type is taken from the rule's first object-type component,
     * falling back to the entity rule's type when it is null or empty. That type name is also the
     * key into ignoreAttrs. A rule with no matching object in dfObjs is skipped without error.
     */
    public void setXMLDocument (Document xmlDoc, IDfXMLApp xmlApp,
        List<IDfPersistentObject> dfObjs, Map<String, List<String>> ignoreAttrs) 
        throws DfException {
        List<IDfXMLContentRule> rules;
        String objType = null;
        IDfPersistentObject dfObj = null;

        rules = DfAppUtility.getXMLContentRules(xmlApp);
        
        for (IDfXMLContentRule rule : rules) {
            objType = ((DfApplication.TextComponent) rule.getObjectType()[0]).
                getValue();
            if (objType == null || objType.length() == 0) {
                objType = ((DfApplication.TextComponent) xmlApp.
                    getEntityRule ().getObjectType()[0]).getValue();
            }
            
            // A type with no entry gets an empty list, so none of its attributes are ignored.
            List<String> ignoredAttrLists = ignoreAttrs.get(objType);
            if (ignoredAttrLists == null) {
                ignoredAttrLists = new LinkedList<String>();
            }
            
            dfObj = null;
            // The first object whose type equals objType or is a subtype of it is used, so the
            // order of dfObjs decides which object receives a rule's values when several match.
            for (IDfPersistentObject obj : dfObjs) {
                if (objType.equals(obj.getType().getName()) 
                    || obj.getType().isSubTypeOf(objType)) {
                    dfObj = obj;
                    
                    break;
                }
            }

            if (dfObj != null)
                setXMLDocument (xmlDoc, rule, dfObj, ignoredAttrLists);
        }
    }
    
    public void setXMLDocument(Document xmlDoc, IDfXMLApp xmlApp, 
        List<IDfPersistentObject> dfObjs) throws DfException {
        // Delegates with an empty map, so no attribute is ignored for any type.
        setXMLDocument(xmlDoc, xmlApp, dfObjs, new Hashtable<String, List<String>>());
    }

    public void setXMLDocument (Document xmlDoc, IDfXMLContentRule rule, 
        IDfPersistentObject dfObj) throws DfException {
        // Delegates with an empty ignore list.
        setXMLDocument(xmlDoc, rule, dfObj, new ArrayList<String>());
    }

    public void setXMLDocument (Document xmlDoc, IDfXMLContentRule rule, 
        IDfPersistentObject dfObj, List<String> ignoredAttrs) throws DfException {        
        // The attached aspect names are copied into a plain list so that aspect attributes can be
        // checked by membership below.
        IDfList dfAspectNameList = ((IDfAspects) dfObj).getAspects();
        List<String> dfAspectNames = new ArrayList<String>();
        for (int i = 0; i < dfAspectNameList.getCount (); i ++)
            dfAspectNames.add(dfAspectNameList.getString (i));
        
        // Two-way attributes are placed before one-way metadata in attrs, so they are written
        // first.
        DfApplication.TwoWayDctmAttr twoWayMetaData[] = rule.getTwoWayMetadata();
        DfApplication.DctmAttr metaData[] = rule.getMetaData ();
        
        DfApplication.DctmAttr attrs[] = 
            new DfApplication.DctmAttr[twoWayMetaData.length + metaData.length];

        // concatenate the two attribute array into one in order to operate on it.
        System.arraycopy(twoWayMetaData, 0, attrs, 0, twoWayMetaData.length);
        System.arraycopy(metaData, 0, attrs, twoWayMetaData.length, metaData.length);

        /* key = attribute webtop name, value = attribute XPath */
        Map<String, String> attrsNotAttached = new HashMap<String, String>();
        
        /*
         * Caches the data types of aspect attributes, so that each aspect
         * is queried only once within this method.
         */
        Map<String, Map<String,Integer>> aspectAttrDataType =
            new HashMap<String, Map<String,Integer>>();
        
        // The rule's own XPath is used only by the fallback lookup further down.
        String ruleXPath = XFormsStorageConfigUtil.getXPath (rule);
        JXPathContext context = JXPathContext.newContext (xmlDoc);
        
        for (DfApplication.DctmAttr attr : attrs) {
            // get <attr>'s XPath
            String xPath = XFormsStorageConfigUtil.getXPath (rule, attr);
            String attrName = attr.getName ();
            // -1 marks an unknown type; an aspect attribute whose type lookup returns -1 is
            // skipped.
            int dataType = -1;

            // An attribute of an unattached aspect is recorded with its XPath and skipped. The
            // loop carries on, so values for the other attributes are still set before the
            // exception at the end is thrown. The ignore list is consulted only in the non-aspect
            // branch.
            if (XFormsStorageAspectUtil.isAspectAttr (attrName)) {
                String aspectName = XFormsStorageAspectUtil.getAspectName(attrName);
                if (!dfAspectNames.contains(aspectName)) {
                	attrsNotAttached.put(attrName, xPath);
                    continue;
                }
                // The cache map is passed in so that each aspect's attribute types are fetched
                // once per call.
                dataType = XFormsStorageAspectUtil.getAttrTypeOfAspect(aspectName, 
                    XFormsStorageAspectUtil.getAspectAttrName(attrName), 
                    dfObj.getOriginalSession(), aspectAttrDataType);
                if(dataType == -1)
                	continue;
            } else {
                // A non-aspect attribute that the object lacks is logged and skipped, not treated
                // as an error.
                if (!dfObj.hasAttr (attrName)) {
                    DfLogger.error(this, "The attribute '{0}' doesn't exist for the object.", 
                    		new String[] {attrName}, null);
                    continue;
                }

                if(ignoredAttrs != null && ignoredAttrs.contains(attrName)){
                    DfLogger.info(this, "The attribute '{0}' is included in the ignore attributes, the value won't be commited to the repository.", 
                    		new String[] {attrName}, null);
                    continue;
                }
                
                dataType = dfObj.getAttrDataType (attrName);
            }

            /*
             * If the attribute is repeating, remove all the values in order to 
             * make values in document to overwrite it
             */
            if (attr.isRepeating ())
                dfObj.removeAll (attrName);
            
            // i is the value index in document order; it also advances when a pointer is null, so
            // positions stay aligned with the matched nodes.
            int i = 0;
            Iterator<Pointer> iterator = context.iteratePointers(xPath);
            // Fallback when nothing matches and the XPath starts with the rule XPath repeated
            // twice, followed by exactly one more step. With ruleXPath "/form" and xPath
            // "/form/form/title", the remainder is "/title" and its last slash is at 0, so the
            // lookup is retried with "/form/title". A remainder such as "/a/b" has its last slash
            // at 2, so no retry happens.
            if(!iterator.hasNext()){
	        	String repeatingXPath = ruleXPath+ruleXPath;
	        	if(xPath.startsWith(repeatingXPath) && xPath.substring(repeatingXPath.length()).lastIndexOf("/") == 0){
	        		xPath = xPath.substring(ruleXPath.length()); 
	        		iterator = context.iteratePointers(xPath);
	        	}
            }
            while (iterator.hasNext()) {
                Pointer p = iterator.next(); 
                if(p != null) {
                    try {
                        // A node value that is not a String throws ClassCastException here, which
                        // the catch below turns into a DfException.
                        String pValue = (String)p.getValue();
                        boolean isNULL = pValue == null || pValue.length() == 0;
                        // Empty values are replaced by type defaults: false for boolean, 0 for
                        // integer, 0.0 for double and a fixed constant id string for ids. A string
                        // only has null replaced by "", keeping empty strings as they are. A time
                        // value is passed to the parser unchanged, and any other data type is
                        // ignored.
                        switch (dataType) {
                            case IDfType.DF_BOOLEAN:
                                if (isNULL) {
                                    pValue = "false";
                                }
                                // Boolean.valueOf yields true only for "true" in any letter case;
                                // every other text becomes false.
                                dfObj.setRepeatingBoolean (attrName, i, Boolean.valueOf(pValue));
                                break;

                            case IDfType.DF_INTEGER:
                                if (isNULL) {
                                    pValue = "0";
                                }
                                // Non-numeric text raises NumberFormatException, which surfaces as
                                // a DfException.
                                dfObj.setRepeatingInt (attrName, i, Integer.parseInt(pValue));
                                break;

                            case IDfType.DF_STRING:
                                if (null == pValue) {
                                    pValue = "";
                                }
                                dfObj.setRepeatingString (attrName, i, pValue);
                                break;

                            case IDfType.DF_ID:
                                if (isNULL) {
                                    pValue = "0000000000000000";
                                }
                                dfObj.setRepeatingId (attrName, i, new DfId (pValue));
                                break;
                            case IDfType.DF_TIME:
                                // Times are parsed with the date format configured on the
                                // attribute.
                                dfObj.setRepeatingTime (attrName, i, 
                                    DataUtility.parseDfTime(pValue, attr.getDateFormat ()));
                                break;
                            case IDfType.DF_DOUBLE:
                                if (isNULL) {
                                    pValue = "0.0";
                                }
                                dfObj.setRepeatingDouble (attrName, i, Double.parseDouble(pValue));
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // A read-only attribute is skipped silently so that the remaining values
                        // and attributes are still set. Any other failure aborts the whole call as
                        // a DfException carrying only the message.
                        if(!(e instanceof DfReadOnlyException))
                            throw new DfException(e.getMessage());
                    }
                }
                i++;
            }                    
        }
		
        // Thrown only after every attribute is processed; the attached map tells the caller which
        // attributes were skipped and where they sit in the document.
        if (attrsNotAttached.size() > 0) {
        	FormAspectException e = new FormAspectException("[FORM_E_ASPECT_NOT_ATTACHED] Aspect not attached.");
        	e.setAspectAttrMap(attrsNotAttached);
            throw e;
        }
    }

    /**
     * Parses the document without validation and reads the doctype from the application stream. It
     * then rewinds that stream and fetches the configuration DTD through the session of the first
     * object, so dfObjs must not be empty. Finally it parses the application configuration against
     * that DTD.
     */
    public void setXMLDocument(
    		final InputStream xmlDoc,
    		final InputStream xmlApp,
    		final List<IDfPersistentObject> dfObjs,
    		final Map<String,List<String>> ignoreAttrs) throws DfException
    {

        Document theDoc;
        IDfXMLDocType xmlDocType;
        IDfXMLApp theApp;

        try {
        	// load the document to object
            DocumentBuilder builder = DfParserFactory.newDOMParser(false, false);
            builder.setErrorHandler(new DfErrorHandler());  
            theDoc = builder.parse(new InputSource(xmlDoc));
        	
            // Reading the doctype consumes xmlApp, and the reset that follows lets parseApp read
            // it again from the start; a stream without mark support fails there with an
            // IOException that becomes a DfException.
            xmlDocType = DfXMLUtils.getXMLDoctype(new InputStreamReader(xmlApp));
            //reset the stream
            xmlApp.reset();
            // The cast assumes the DTD is returned as a ByteArrayInputStream.
            ByteArrayInputStream appDTDWrapper = 
            		(ByteArrayInputStream)DfXMLUtils.getConfigurationDTDAsStream(
            				dfObjs.get(0).getSession(), xmlDocType.getDTDSystemId());
            
            DfAppLoader loader = new DfAppLoader();
            loader.setDTD(appDTDWrapper);
            
            // load the application configuration to object
            theApp = loader.parseApp(xmlApp , false );

    	} catch (IOException ex) {
    		throw new DfException(ex.getMessage());
    	} catch (SAXException ex) {
    		throw new DfException(ex.getMessage());
    	}
        
        setXMLDocument(theDoc, theApp, dfObjs, ignoreAttrs);
    }
    
    public void setXMLDocument(
    		final InputStream xmlDoc,
    		final InputStream xmlApp,
    		final List<IDfPersistentObject> dfObjs) throws DfException
    {
    	// Delegates with no ignored attributes.
    	setXMLDocument(xmlDoc, xmlApp, dfObjs, new HashMap<String, List<String>>());
    }

    /**
     * Returns the blank instance document that the data model generates from the schema.
     */
    public Document getXMLDocument (final Schema schema) throws DfException {
    	Document xmlDoc = null;
    	try {
	        IDataModel model = new DataModelImpl(schema);
	        xmlDoc = model.getInstanceDocument();
    	} catch (DataException ex) {
    		throw new DfException(ex.getMessage());
    	}
        return xmlDoc;
    }
    
    /**
     * Loads the schema and application configuration, then fills a newly generated instance
     * document from dfObj.
     */
    public Document getXMLDocument(InputStream schemaStream, InputStream appStream, 
    		IDfPersistentObject dfObj) throws DfException {

    	Schema schema = null;
    	IDfXMLApp theApp;
    	
    	try {
    		schema = SchemaUtility.loadSchema(schemaStream);
            
        	// Here the configuration DTD is fetched before the reset; only the doctype read
        	// consumes appStream, so parseApp still sees the full stream.
        	IDfXMLDocType xmlDocType = DfXMLUtils.getXMLDoctype(new InputStreamReader(appStream));
            
            ByteArrayInputStream appDTDWrapper = 
            		(ByteArrayInputStream)DfXMLUtils.getConfigurationDTDAsStream(
            				dfObj.getSession(), xmlDocType.getDTDSystemId());
            appStream.reset();
            
            DfAppLoader loader = new DfAppLoader();
            loader.setDTD(appDTDWrapper);
            // load the application configuration to object
            theApp = loader.parseApp(appStream, false);
            
    	} catch (SchemaException ex) {
    		throw new DfException(ex.getMessage());
    	} catch (IOException ex) {
    		throw new DfException(ex.getMessage());
    	} catch (SAXException ex) {
    		throw new DfException(ex.getMessage());
    	}
    	    	
    	// A null document tells the next overload to generate the instance from the schema.
    	return getXMLDocument(schema, null, theApp, dfObj);
    }

    /**
     * This method is to fill the xml document with DFC Object
     */
    public Document getXMLDocument(
        final Schema schema, 
        final Document xmlDoc,
        final IDfXMLApp xmlApp,
        final IDfPersistentObject dfObj) throws DfException
    {
        // Rules are applied in order, and each rule's pass receives the document returned by the
        // previous one, so values from all rules accumulate in the same document.
        Document theDoc;
        List<IDfXMLContentRule> rules;
        
    	try {
    		// if xmlDoc is null, create a new xml document based on schema
	        if(xmlDoc == null) {
		        IDataModel model = new DataModelImpl(schema);
		        theDoc = model.getInstanceDocument();
	        } else {
	        	theDoc = xmlDoc;
	        }

			// fill the schema instance for all the content rules
			rules = DfAppUtility.getXMLContentRules(xmlApp);
			for(IDfXMLContentRule rule : rules){
				theDoc = getXMLDocument(schema, theDoc, rule, dfObj);
			}
            
		} catch (DataException ex) {
    		throw new DfException(ex.getMessage(), ex);
    	}

        return theDoc;
    }

	/**
	 * This method is to fill the xml document with DFC Object, the attributes that the
	 * rule references will be filled.
	 * 
	 * @param schema
	 * @param theDoc
	 * @param rule
	 * @param dfObj
	 * @throws DfException
	 */
	public Document getXMLDocument(Schema schema, Document theDoc, 
			IDfXMLContentRule rule, IDfPersistentObject dfObj) throws DfException {
		// Only two-way attributes are copied back into the document; one-way metadata is not read
		// here.
		DfApplication.TwoWayDctmAttr tAttrs[] = rule.getTwoWayMetadata();
		DfApplication.Variable variables[] = rule.getVariables();
		IDataControl dc;
		IDataModel model;

		try {
			// The model is built from the schema even when a document is supplied, because it is
			// used to find data controls by XPath.
			model = new DataModelImpl(schema);
			if (theDoc == null)
				theDoc = model.getInstanceDocument();
			
			String ruleXPath = XFormsStorageConfigUtil.getXPath (rule);
			for (DfApplication.TwoWayDctmAttr tAttr : tAttrs) {
				String attrName = tAttr.getName();
				// Attributes the object does not have are skipped silently.
				if (dfObj.hasAttr(attrName)) {
					String dateFormat = tAttr.getDateFormat();
					boolean isRepeating = tAttr.isRepeating();
					int dataType = dfObj.getAttrDataType(attrName);
					
					// The node path comes from the rule variable paired with the attribute, not
					// from the attribute itself.
					DfApplication.Variable variable = XFormsStorageConfigUtil.findVariable(variables, tAttr);
					String XPath = XFormsStorageConfigUtil.getXPath(rule, variable);
					
					// find the data control corresponding to the two-way attribute
					JXPathContext context = JXPathContext.newContext(theDoc);
					dc = model.findDataControlByXPath (XPath);
					// Same doubled rule-XPath fallback as the write path: "/form/form/title" is
					// retried as "/form/title" when no control matches.
					if(dc == null){
			        	String repeatingXPath = ruleXPath+ruleXPath;
			        	if(XPath.startsWith(repeatingXPath)
			        			&& XPath.substring(repeatingXPath.length()).lastIndexOf("/") == 0){
			        		XPath = XPath.substring(ruleXPath.length());
			        		dc = model.findDataControlByXPath (XPath);
			        	}
					}
					if (dc != null) {
						boolean isRepeatingParentAttached = DataUtility.hasRepeatAncestorDataGroup(dc);					
						// For a repeating control, existing nodes are matched to values by
						// position. Extra nodes after the first are removed, and when there are no
						// values at all the first node only loses its first child. With 3 nodes
						// and 1 value, node 0 is set and nodes 1 and 2 are removed; with 1 node
						// and 3 values, node 0 is set and two clones follow.
						if (dc.isRepeating()) {
							// repeating
							Iterator<Pointer> iterator = context.iteratePointers(XPath);

							int j = 0;
							int valueCount = dfObj.getValueCount(attrName);
							Node lastNode = null;
							while (iterator.hasNext()) {
								Node node = (Node)iterator.next().getNode();
								lastNode = node;
								if (j < valueCount) {
									// Time values are formatted with the rule's date format; every
									// other type is read as a string and then normalised by
									// getValue.
									String value = dataType == IDfType.DF_TIME ? 
											DataUtility.formatDfTime(
											dfObj.getRepeatingTime(attrName, j), dateFormat) : 
											dfObj.getRepeatingString(attrName, j);
									setCDATAContent(node, getValue(dfObj, attrName, value));
								} else if(j == 0){
									NodeList nodes = node.getChildNodes();
									if(nodes.item(0) != null)
										node.removeChild(nodes.item(0));
								} else if (j > 0) {
									node.getParentNode().removeChild(node);
								}
								j++;
							}
							// If no node matched, the node that getPointer resolves for the XPath
							// is used as the template for cloning.
							if(lastNode == null)
								lastNode = (Node)context.getPointer(XPath).getNode();
							
							//clone the lastNode for extra values in DC Object
							for(int i = j; i < valueCount; i++) {
								// Each extra value gets a deep clone of the last node, inserted
								// right after it, and that clone becomes the new last node, so the
								// values keep their order. insertBefore with a null reference
								// appends at the end.
								String value = dataType == IDfType.DF_TIME ? 
										DataUtility.formatDfTime(dfObj.getRepeatingTime(attrName, i), dateFormat) : 
										dfObj.getRepeatingString(attrName, i);
								Node aNode = lastNode.cloneNode(true);
								setCDATAContent(aNode, getValue(dfObj, attrName, value));
								lastNode.getParentNode().insertBefore(aNode, lastNode.getNextSibling());
								lastNode = aNode;
							}
						} else if (isRepeatingParentAttached) {
							// Splits the XPath at the repeating ancestor group. For
							// "/form/items/item/price" with parent "item", rgXPath is
							// "/form/items", rXPath is "/form/items/item" and subXPath is
							// "/price". replaceFirst treats rXPath as a regular expression.
							String parentName = DataUtility.getRepeatAncestorDataGroup(dc).getName();
							String rgXPath = XPath.substring(0, XPath.lastIndexOf("/" + parentName + "/"));
							String rXPath = rgXPath + "/" + parentName;
							String subXPath = XPath.replaceFirst(rXPath, "");
							
							//put extra element into the xml instance, this solution is used to update the repeating after the query
							Pointer pointer = context.getPointer(rXPath);
							Node lastNode = (Node)pointer.getNode();
							Node lastNodeAfter = lastNode.getNextSibling();
							Node parentNode = lastNode.getParentNode();
							
							int valueCount = dfObj.getValueCount(attrName);
							// With no values, existing group instances are left as they are.
							if(valueCount > 0) {
								for(int j = 0; j < valueCount; j++) {
									String value = dataType == IDfType.DF_TIME ? 
											DataUtility.formatDfTime(
											dfObj.getRepeatingTime(attrName, j), dateFormat) : 
											dfObj.getRepeatingString(attrName, j);
									// The j-th existing group instance receives value j; when
									// there is none, a clone of the last group is added and its
									// sub-node is set.
									Node node = XFormsStorageConfigUtil.findNthNode(theDoc, rXPath, j);
									if(node != null) {
										Node subNode = XFormsStorageConfigUtil.findNode(node, subXPath);
										setCDATAContent(subNode, getValue(dfObj, attrName, value));
									} else {
										Node aNode = lastNode.cloneNode(true);
										parentNode.insertBefore(aNode, lastNodeAfter);
										Node subNode = XFormsStorageConfigUtil.findNode(aNode, subXPath);
										setCDATAContent(subNode, getValue(dfObj, attrName, value));
										lastNode = aNode;
									}
								}
							}
						} else {
							// A single control gets only the first value of a repeating attribute,
							// or the scalar value otherwise; times are formatted with the rule's
							// date format.
							String value = isRepeating ? 
									(dataType == IDfType.DF_TIME ? 
									DataUtility.formatDfTime(
									dfObj.getRepeatingTime(attrName, 0), dateFormat) : 
									dfObj.getRepeatingString(attrName, 0)) : 
									(dataType == IDfType.DF_TIME ? 
									DataUtility.formatDfTime(
									dfObj.getTime(attrName), dateFormat) : 
									dfObj.getString(attrName));
							setCDATAContent((Node)context.getPointer(XPath).getNode(), getValue(dfObj, attrName, value));
						}
					}
				}
			}
		} catch (DataException ex) {
			throw new DfException(ex.getMessage());
		}
		return theDoc;
	}
	
	/**
	 * Normalises a value by the attribute's data type. For booleans, null or "T" gives "true" and
	 * anything else gives "false". The constant id string and "nulldate" become "", mirroring the
	 * defaults the write path substitutes, and other types pass through unchanged.
	 */
	private String getValue(IDfPersistentObject dfObj, String attrName, String value) throws DfException {
		String returnValue = value;
		int dataType = dfObj.getAttrDataType(attrName);
		
		if(dataType == IDfType.DF_BOOLEAN) {
			if(value == null || "T".equals(value))
				returnValue = "true";
			else
				returnValue = "false";
		} else if(dataType == IDfType.DF_ID) {
			if(value == null || value.equals("0000000000000000"))
				returnValue = "";
		} else if(dataType == IDfType.DF_TIME) {
			if(value == null || value.equals("nulldate"))
				returnValue = "";
		}
		
		return returnValue;
	}

	// Replaces the node's content with a CDATA section so that CDATA is preserved
	private static void setCDATAContent(Node node, String content) {
        Node child;
        // All existing children are removed first, so an empty or null content leaves the element
        // with no content at all.
        while ((child = node.getFirstChild()) != null) {
            node.removeChild(child);
        }
        if (content != null && content.length() != 0) {
	        Document doc = node.getOwnerDocument();
	        Node cdata = doc.createCDATASection(content);
	        node.appendChild(cdata);
        }
    }

	/**
	 * Loads the schema, the application configuration and an existing document, then fills that
	 * document from dfObj rather than a generated instance.
	 */
	public Document getXMLDocument(InputStream schemaStream,
			InputStream documentStream, 
			InputStream appStream, 
			IDfPersistentObject dfObj)
			throws DfException {
		Schema schema = null;
		Document theDoc;
    	IDfXMLApp theApp;

    	try {
    		schema = SchemaUtility.loadSchema(schemaStream);

    		IDfXMLDocType xmlDocType = DfXMLUtils
					.getXMLDoctype(new InputStreamReader(appStream));
			ByteArrayInputStream appDTDWrapper = (ByteArrayInputStream) DfXMLUtils
					.getConfigurationDTDAsStream(dfObj.getSession(), xmlDocType
							.getDTDSystemId());
			appStream.reset();

			DfAppLoader loader = new DfAppLoader();
			loader.setDTD(appDTDWrapper);
			
            // load the application configuration to object
            theApp = loader.parseApp(appStream, false );

            // Unlike the write path, which uses the factory's DocumentBuilder, this path uses the
            // bundled DOMParser.
            theDoc = loadDocument(documentStream);
    	} catch (SchemaException ex) {
    		throw new DfException(ex.getMessage());
    	} catch (IOException ex) {
    		throw new DfException(ex.getMessage());
    	} catch (SAXException ex) {
    		throw new DfException(ex.getMessage());
    	}
    	    	
		return getXMLDocument(schema, theDoc, theApp, dfObj);
	}
	
	/**
	 * Parses with namespace awareness, without resolving external general or parameter entities
	 * and without loading an external DTD.
	 */
	private Document loadDocument(InputStream xml) throws IOException, SAXException{
		Document doc = null;

		DOMParser parser = new DOMParser();
		parser.setFeature("http://xml.org/sax/features/namespaces", true);
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser.parse(new InputSource(xml));
		doc = parser.getDocument ();
		
		return doc;
	}
	
	/*
	 * Query the values of the attributes from the document based on the rule
	 */
    private Map<String, List<String>> queryAttributeValuesMap(final Document xmlDoc, 
        final IDfXMLContentRule rule, final List<String> ignoreAttrs) throws Exception {        
    	// A null ignore list is treated as empty.
    	List<String> ignoreAttributes = ignoreAttrs;
    	if(ignoreAttributes == null)
    		ignoreAttributes = new ArrayList<String>();
        DfApplication.TwoWayDctmAttr twoWayMetaData[] = rule.getTwoWayMetadata();
        DfApplication.DctmAttr metaData[] = rule.getMetaData ();
        
        DfApplication.DctmAttr attrs[] = 
            new DfApplication.DctmAttr[twoWayMetaData.length + metaData.length];

        // concatenate the two attribute array into one in order to operate on it.
        System.arraycopy(twoWayMetaData, 0, attrs, 0, twoWayMetaData.length);
        System.arraycopy(metaData, 0, attrs, twoWayMetaData.length, metaData.length);

        DfApplication.Variable vars[] = rule.getVariables();
        
        JXPathContext context = JXPathContext.newContext (xmlDoc);        
        Map<String, List<String>> attrToValueMap = new HashMap<String, List<String>>();
        // Each attribute that is not ignored is linked to the variable named by its template's
        // first component, which is assumed to be a variable component. Every variable with that
        // name contributes its matched values in document order, and empty values are stored as
        // null to keep their positions. Attributes with no matches are left out of the map.
        for (DfApplication.DctmAttr attr : attrs) {
        	String attrName = attr.getName ();
        	if(!ignoreAttributes.contains(attrName)){
	        	
	            String variableName = ((DfApplication.VarComponent)attr.
	            	getTemplate ()[0]).getName ();
	            List<String> values = new Vector<String>();
	            
	            for (DfApplication.Variable var : vars) {
	                if (variableName != null && variableName.equals(var.getName ())) {
	                    String xpath = XFormsStorageConfigUtil.getXPath(rule, var);
	                    Iterator<Pointer> iterator = context.iteratePointers(xpath);
	                    while (iterator.hasNext()) {
	                    	Pointer p = iterator.next(); 
	                        if(p != null) {
    	                        String pValue = (String)p.getValue();
    	                        if(pValue != null && pValue.length() != 0)
    	                        	values.add(pValue);
    	                        else
    	                        	values.add(null);
	                        }
	                    }
	                }                    
	            }
	            
	            if (values.size() > 0) attrToValueMap.put (attrName, values);
        	}
        }
        
        return attrToValueMap;
    }

    /**
     * Merges the maps of all rules into one; when two rules produce the same attribute name, the
     * later rule's values replace the earlier ones. Object types and their ignore lists are
     * resolved as in the write path.
     */
    private Map<String, List<String>> queryAttributeValuesMap(final Document xmlDoc, 
        final IDfXMLApp xmlApp, final Map<String, List<String>> ignoreAttrs) 
        throws DfException, Exception {
        List<IDfXMLContentRule> rules = DfAppUtility.getXMLContentRules(xmlApp);
        Map<String, List<String>> attrValueMaps = new HashMap<String, List<String>>();
        for (IDfXMLContentRule r : rules) {
        	String objType = ((DfApplication.TextComponent) r.getObjectType()[0]).
            	getValue();
        	if (objType == null || objType.length() == 0) {
                objType = ((DfApplication.TextComponent) xmlApp.
                    getEntityRule ().getObjectType()[0]).getValue();
            }
        	List<String> ignoredAttrs = ignoreAttrs.get(objType);
            
            if(ignoredAttrs == null)
            	ignoredAttrs = new LinkedList<String>();
            
            Map<String, List<String>> attrValueMap = queryAttributeValuesMap(xmlDoc, r, ignoredAttrs);
            for (String key : attrValueMap.keySet()) {
                attrValueMaps.put(key, attrValueMap.get(key));
            }
        }
        
        return attrValueMaps;
    }
    
    /**
     * Parses the document and application configuration the same way as the write path, but takes
     * the DTD through the given session instead of an object's. Every failure, including parse and
     * reset errors, is rethrown as a DfException carrying only the message.
     */
    public Map<String, List<String>> queryAttributeValuesMap (
        final InputStream xmlDoc, final InputStream xmlApp, 
        final Map<String, List<String>> ignoreAttributes, 
        final IDfSession session) throws DfException {        
        try {
            DocumentBuilder builder = DfParserFactory.newDOMParser(false, false);
            builder.setErrorHandler(new DfErrorHandler());  
            Document xmlDocElement = builder.parse(new InputSource(xmlDoc));
            
            IDfXMLDocType docType = DfXMLUtils.getXMLDoctype(
                new InputStreamReader(xmlApp));
            
            // Rewinds the stream consumed by the doctype read so that parseApp reads it from the
            // start.
            xmlApp.reset(); 

            ByteArrayInputStream appDTDWrapper = 
            	(ByteArrayInputStream)DfXMLUtils.getConfigurationDTDAsStream(
            	session, 
            	docType.getDTDSystemId());

            DfAppLoader loader = new DfAppLoader();
            loader.setDTD(appDTDWrapper);
            
            IDfXMLApp xmlAppElement = loader.parseApp(xmlApp, false);
            
            return queryAttributeValuesMap(xmlDocElement, xmlAppElement, ignoreAttributes);
        } catch (Exception e) {
            throw new DfException(e.getMessage());
        }
    }
}
