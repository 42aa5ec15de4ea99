package com.seldevia.bpm.sdt;

/**
 * Defines methods through which an attribute of a Structured Data Type is
 * modeled.
 * 
 * 
 */
public interface IDfStructuredDataTypeAttribute
{

   /**
    * Gets the name of the Attribute. Name must be unique within the Schema to
    * identify the attribute.
    * 
    * @return The name of the attribute.
    */
   public String getName();

   /**
    * Gets the display name of the Attribute. This unique identifier may be used
    * in the presentation of this SDT Attribute.
    * 
    * @return The display name of the attribute.
    */
   public String getDisplayName();

   /**
    * Gets the description of the Attribute. Description represents in friendly
    * business terms the content and structure of the Data Type.
    * 
    * @return The description of the attribute.
    */
   public String getDescription();

   /**
    * Gets Attribute's primitive type. Type represents the atomic data type of
    * the attribute. It does not support structured types given namespace
    * management would quickly become unmanageable.
    * 
    * @return The primitive of the attribute.
    */
   public IDfPrimitiveType getType();

   /**
    * Gets Default Value of the Attribute. Value represents the default atomic
    * value of this attribute. This is the value which will be used if none is
    * provided when generating new content XML of that attribute.
    * 
    * @return The default value to be used when a new Structured Data Type is
    *         started.
    */
   public Object getDefaultValue();

   /**
    * Gets the max length of the string type attribute. This value is ignored
    * for non string type attribute.
    * 
    * @return Max length for the string type attribute.
    */
   public int getMaxLength();

   /**
    * Use true to view the attribute data type in Webtop or Client. Use false to
    * hide the attribute data type in Webtop or Client.
    * 
    * @return true if the attribute is visible. false if the attribute is hidden
    */
   public boolean isReportable();

   /**
    * Use true to search the attribute data type in DQL search in Webtop or
    * Client. Use false to hide the attribute data type in DQL search in Webtop
    * or Client. This flag does not apply to this full text search of the
    * attribute data type.
    * 
    * @return true if search is enable, false if search is hidden.
    */
   public boolean isSearchable();

   /**
    * Query is attribute is a repeating type
    * 
    * @return true if the attribute is repeating
    */
   public boolean isRepeating();

   /**
    * Use true to view the attribute data type in Webtop or Client. Use false to
    * hide the attribute data type in Webtop or Client
    * 
    * @param reportable
    *           Flag to set if the attribute is visible
    */
   public void setReportable(boolean reportable);

   /**
    * Use this method to set the max length for a string type attribute. This
    * method will be ignored for non-string type attribute data type.
    * 
    * @param maxLength
    *           The max length value for the string type attribute.
    */
   public void setMaxLength(int maxLength);

   /**
    * Compare another IDfStructuredDataTypeAttribute object with this one
    * 
    * @param otherAttribute
    *           the IDfStructuredDataTypeAttribute to compare against
    * @return return true if these are equal
    */
   public boolean compare(IDfStructuredDataTypeAttribute otherAttribute);

}
