package com.seldevia.bpm.sdt;

import com.seldevia.fc.common.DfException;

import java.io.IOException;

import org.exolab.castor.xml.schema.SchemaException;
import org.xml.sax.SAXException;

/**
 * Defines methods through which an Structured Data Type is modeled.
 * 
 * 
 */
public interface IDfStructuredDataType
{

   /**
    * Gets the name of the Structured Data Type. Name must be unique across
    * current type space and is associated with the generated from the Schema
    * for complete set of modeled attributes.
    * 
    * @return The name of the type.
    */
   public String getName();

   /**
    * Gets the System assigned storage id for the Data Type
    * 
    * @return The System assigned id for the data type
    */
   public String getStorageId();

   /**
    * Gets the display name of the Structured Data Type. This unique identifier
    * may be used in the presentation of this Structured Data Type.
    * 
    * @return The display name of the type.
    */
   public String getDisplayName();

   /**
    * Sets the display name of the Structured Data Type. This unique identifier
    * may be used in the presentation of this Structured Data Type.
    * 
    * @param displayName
    *           The display name of this type.
    * 
    */
   public void setDisplayName(String displayName);

   /**
    * Gets the description of the Structured Data Type. Description represents
    * in friendly business terms the content and structure of the Data Type.
    * 
    * @return The description of the type.
    */
   public String getDescription();

   /**
    * Sets the description of the Structured Data Type. Description represents
    * in friendly business terms the content and structure of the Data Type.
    * 
    * @param description
    *           The description of this type.
    */
   public void setDescription(String description);

   /**
    * Get the name of the folder in which the SDT resides
    * 
    * @return name of the folder in which the SDT resides
    */
   public String getFolder();

   /**
    * Set the name of the folder in which the SDT resides
    * 
    * @param folderName
    *           name of the folder in which the SDT resides
    */
   public void setFolder(String folderName);

   /**
    * Returns XML Target Namespace URI of the Data Type Content XML Schema.
    * 
    * @return The TNS for this type.
    */
   String getTargetNamespaceUri();

   /**
    * Gets the Data Type Content XML Schema as String.
    * 
    * @return The schema for this type as string.
    * @throws IOException
    *            If an I/O Exception occurs.
    * @throws org.xml.sax.SAXException
    *            For XML schema creation exceptions.
    */
   public String getSchema()
      throws IOException,
      SAXException;

   /**
    * Gets an attribute from the Schema for the Data Type.
    * 
    * @param attributeName
    *           The name of the attribute to obtain.
    * @return The attribute information for the specified attribute.
    * @throws SDTAttributeNotFoundException
    */
   public IDfStructuredDataTypeAttribute getAttribute(String attributeName)
      throws SDTAttributeNotFoundException;

   /**
    * Gets array of all the top level attributes from the Schema for the Data
    * Type.
    * 
    * @return The top level attributes for the type.
    */
   public IDfStructuredDataTypeAttribute[] getAttributes();

   /**
    * Gets array of all the top level base attribute names from the Schema for
    * the Data Type.
    * 
    * @return The top level attribute names for the type.
    */
   public String[] getAttributeNames();

   /**
    * Add a new attribute to the Schema for the Data Type. This is only valid if
    * the Structured Data Type has not been persisted yet. Otherwise an
    * exception will be thrown.
    * 
    * @param name
    *           The name of the attribute. This must be unique within the Schema
    *           for the Data Type.
    * @param displayName
    *           The display name of the attribute. This may be used to generate
    *           friendly names for the attribute.
    * @param description
    *           The description of the attribute. This describes in friendly
    *           business terms the purpose of the attribute.
    * @param type
    *           The type of the attribute. This is the atomic data type of the
    *           attribute.
    * @param defaultValue
    *           The default value of the attribute. This is the value which will
    *           be used if none is provided when generating new content XML of
    *           that attribute.
    * @param isReportable
    *           Use true to view the attribute data type in Webtop or Client.
    *           Use false to hide the attribute data type in Webtop or Client.
    * @param isSearchable
    *           Use true to search the attribute data type in DQL search in
    *           Webtop or Client. Use false to hide the attribute data type in
    *           DQL search in Webtop or Client. This flag does not apply to
    *           fulltext search of the attribute data type.
    * @param repeating
    *           Flag to determine if the type is repeating.
    * @return The reference to the new attribute.
    * @throws SDTAttributeAlreadyExistsException
    *            If the attribute already exists in the type.
    * @throws InvalidPrimitiveTypeValueException
    *            If the specified default value doesn't match the type.
    * @throws SchemaException
    *            if adding a new element into the schema produce an error
    * @throws DfException
    *            If unable to perform the operation in the repository
    */
   public IDfStructuredDataTypeAttribute addAttribute(String name, String displayName, String description,
                                                      IDfPrimitiveType type, Object defaultValue, boolean isReportable,
                                                      boolean isSearchable, boolean repeating)
      throws DfException,
      InvalidPrimitiveTypeValueException,
      SchemaException;

   /**
    * Add a new attribute to the Schema for the Data Type. This is only valid if
    * the Structured Data Type has not been persisted yet. Otherwise an
    * exception will be thrown.
    * 
    * @param name
    *           The name of the attribute. This must be unique within the Schema
    *           for the Data Type.
    * @param displayName
    *           The display name of the attribute. This may be used to generate
    *           friendly names for the attribute.
    * @param description
    *           The description of the attribute. This describes in friendly
    *           business terms the purpose of the attribute.
    * @param type
    *           The type of the attribute. This is the atomic data type of the
    *           attribute.
    * @param defaultValue
    *           The default value of the attribute. This is the value which will
    *           be used if none is provided when generating new content XML of
    *           that attribute.
    * @param maxLength
    *           The max length of a string type attribute data type. Ignored for
    *           non string type attribute data type.
    * @param isReportable
    *           Use true to view the attribute data type in Webtop or Client.
    *           Use false to hide the attribute data type in Webtop or Client.
    * @param isSearchable
    *           Use true to search the attribute data type in DQL search in
    *           Webtop or Client. Use false to hide the attribute data type in
    *           DQL search in Webtop or Client. This flag does not apply to
    *           fulltext search of the attribute data type.
    * @param repeating
    *           Flag to determine if the type is repeating.
    * @return The reference to the new attribute.
    * @throws SDTAttributeAlreadyExistsException
    *            If the attribute already exists in the type.
    * @throws InvalidPrimitiveTypeValueException
    *            If the specified default value doesn't match the type.
    * @throws SchemaException
    *            if adding a new element into the schema produce an error
    * @throws DfException
    *            If unable to perform the operation in the repository
    */
   public IDfStructuredDataTypeAttribute addAttribute(String name, String displayName, String description,
                                                      IDfPrimitiveType type, Object defaultValue, int maxLength,
                                                      boolean isReportable, boolean isSearchable, boolean repeating)
      throws DfException,
      InvalidPrimitiveTypeValueException,
      SchemaException;

   /**
    * Remove an existing attribute from the Schema for the Data Type.
    * 
    * @param attributeName
    *           Name of the attribute to be removed
    * @return true if the attribute has been removed, false if the attribute was
    *         not in the data type.
    * @throws DfException
    *            If unable to perform the operation in the repository
    */
   public boolean removeAttribute(String attributeName)
      throws DfException;

   /**
    * Remove all attributes in the Schema for the Data Type.
    * 
    * @throws DfException
    */
   public void removeAllAttributes()
      throws DfException;

   /**
    * Updates the SDT and the SGT with the provided in-memory Structured data
    * type attribute values of the methods below.It also updates the internal
    * DB, but never touches the repository: the DB may be tied to but operating
    * in a different transaction
    * 
    * @param attributeOfSDT
    *           The SDT Attribute ,whose values are changed(using setMethods)
    *           and persisted in repository.
    * @throws DfException
    *            If the attributeOfSDT could not be retrieved from the
    *            repository
    */
   public void replaceAttributeValues(IDfStructuredDataTypeAttribute attributeOfSDT)
      throws DfException;

   /**
    * Compare another IDfStructuredDataType object with this one
    * 
    * @param otherSDT
    *           the IDfStructuredDataType to compare against
    * @return return true if these are equal
    */
   public boolean compare(IDfStructuredDataType otherSDT);

}
