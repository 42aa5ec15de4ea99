package com.seldevia.xforms.storage;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.xml.common.IDfXMLApp;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.exolab.castor.xml.schema.Schema;
import org.w3c.dom.Document;

/**
 * This interface has all the methods for storing, retrieving and transforming of DFS(Data Form solution) document to/from any type(text, xml, none etc.) of document.
 *
 */
public interface IXFormsStorageService {

	/**
	 * Stores the values of XML document into repository using XFormsStorage service. Sets the <object_id, value_array> map from <repeating attrubute name, repeating attribute value> map starting from the entrance of Document.
	 * @param xmlDocument W3C DOM document
	 * @param dfxmlApp the rule based XMl-2-DB mapping configuration object;
	 * @param vObjects object list setting to the target object(s)
	 * @throws DfException
	 */
	void setXMLDocument(Document xmlDocument, IDfXMLApp dfxmlApp,List<IDfPersistentObject> vObjects) throws DfException;

	/**
	 * Sets the values of XML document into repository using XFormsStorage service. Sets the <object_id, value_array> map from <repeating attrubute name, repeating attribute value> map starting from the entrance of InputStream.
	 * @param xmlStream the xml input stream to store to the repository
	 * @param dfsStream the data form solution config input stream
	 * @param vObjects to store to the repository target object
	 * @param aspectAttrMap to store the aspect and related aspect attribute list
	 * @throws DfException the Documentum exception
	 */
	void setXMLDocument(InputStream xmlStream, InputStream dfsStream, List<IDfPersistentObject> vObjects, Map<String, List<String>> aspectAttrMap) throws DfException;


	/**
	 * Sets the values of XML document into repository using XFormsStorage service. Sets the <object_id, value_array> map from <repeating attrubute name, repeating attribute value> map starting from the entrance of InputStream.
	 * @param xmlStream - the xml input stream to store to the repository
	 * @param dfsStream - the data form solution config input stream
	 * @param vObjects - to store to the repository target object
	 * @throws DfException
	 */
	void setXMLDocument(InputStream xmlStream, InputStream dfsStream,List<IDfPersistentObject> vObjects) throws DfException;
	/**
	 * Gets the values of XML document into repository using XFormsStorage service. Sets the <object_id, value_array> map from <repeating attrubute name, repeating attribute value> map starting from the entrance of InputStream.
	 * @throws DfException
	 */
	Document getXMLDocument(InputStream xmlStream, InputStream dfsStream,IDfPersistentObject vObjects) throws DfException;
	/**
	 * Gets the values of XML document into repository using XFormsStorage service. Sets the <object_id, value_array> map from <repeating attrubute name, repeating attribute value> map starting from the entrance of InputStream.
	 * @throws DfException
	 */
	Document getXMLDocument(InputStream  dfxmlApp,InputStream dfXmlDoc, InputStream dfsStream,IDfPersistentObject vObjects) throws DfException;
	
	
	/**
	 * Takes the values from DB and Xml document as input and returns the modified Xml document with updated values picked from DB
	 * @throws DfException
	 */
	Document getXMLDocument(Schema schema,Document xmlDoc,IDfXMLApp dfxmlApp,IDfPersistentObject iDfPersistentObject) throws DfException;
	
	/**
	 * Gets the xml document
	 * @param schema - the Castor schema object
	 * @return the XML document
	 * @throws DfException
	 */
	Document getXMLDocument(Schema schema) throws DfException ;
}
