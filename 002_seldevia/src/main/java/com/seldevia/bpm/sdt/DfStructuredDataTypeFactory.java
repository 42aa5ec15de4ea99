package com.seldevia.bpm.sdt;

import com.seldevia.fc.common.DfException;

import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;

/**
 * This factory class creates new Structured Data Types.
 * <p>
 */

public class DfStructuredDataTypeFactory {

	
	public static final String DEFAULT_TARGET_NAMESPACE_URI = "http://xmlns.seldevia.com/SDT/";

    private DfStructuredDataTypeFactory() {

    }

    /**
     * Returns an instance of DfStructuredDataTypeFactory.
     * 
     * @param policy An instance of class that implements
     *        {@link StructuredDataTypeEditPolicy}; it is not used by the
     *        returned factory.
     * @return An instance of DfStructuredDataTypeFactory.
     */
    public static DfStructuredDataTypeFactory getInstance(StructuredDataTypeEditPolicy policy) {
        // A new factory is returned on each call and the policy is discarded, so passing null is
        // harmless.
        return new DfStructuredDataTypeFactory();
    }

    /**
     * Convenience method for getting an instance of
     * DfStructuredDataTypeFactory.
     * 
     * @return An instance of DfStructuredDataTypeFactory.
     */
    public static DfStructuredDataTypeFactory getInstance() {
        return getInstance(null);
    }

    /**
     * Creates an instance of {@link IDfStructuredDataType} with specified
     * internal name, display name and description. The target namespace is
     * the default namespace followed by the internal name.
     * 
     * @param name Internal Name of the Structured Data Type.
     * @param displayName Display name of the Structured Data Type.
     * @param description Description value.
     * @throws DfException If the Structured Data Type cannot be created.
     */
    public IDfStructuredDataType createStructuredDataType(String name, String displayName, String description)
            throws DfException {

        // The namespace is the prefix plus the name with no separator, so the name must be valid
        // as a URI path segment.
        return createStructuredDataType(name, displayName, description,
        		DEFAULT_TARGET_NAMESPACE_URI + name);

    }

    /**
     * Creates an instance of {@link IDfStructuredDataType} with specified
     * internal name, display name, description and targetNamespaceUri
     * 
     * @param name Internal Name of the Structured Data Type.
     * @param displayName Display name of the Structured Data Type.
     * @param description Description value.
     * @param targetNamespaceUri Target NamespaceUri value. NamespaceUri of the
     * 		  schema defined by Structured Data Type instance.
     * @throws DfException If the Structured Data Type cannot be created.
     */
    public IDfStructuredDataType createStructuredDataType(String name, String displayName, String description, String targetNamespaceUri)
            throws DfException {

        // Display name and description are set after construction; the created type has no
        // attributes.
        DfStructuredDataType sdt = new DfStructuredDataType(name, targetNamespaceUri);
        sdt.setDisplayName(displayName);
        sdt.setDescription(description);
        return sdt;
    }
    
    /**
     * Creates an instance of {@link IDfStructuredDataType} from an XML Schema
     * Definition with specified internal name, display name and description.
     * 
     * <p>
     * Constraints:
     * <ul>
     * <li>The structure of the XML Schema is NOT altered. That is attributes
     * are represented as leaf nodes are any nesting within the Schema is
     * maintained in attribute paths. </li>
     * <li>The namespace of the new Structured Data Type is same as
     * targetNamespaceUri of the given schema. </li>
     * </ul>
     * </p>
     * 
     * @param complexType ComplexType of the schema.
     * @param name Internal Name of the Structured Data Type.
     * @param displayName Display name of the Structured Data Type.
     * @param description Description value.
     * @throws DfException
     */
    public IDfStructuredDataType createStructuredDataType(ComplexType complexType, String name, String displayName, String description)
            throws DfException {

    	// The argument order differs from the constructor: the complex type comes first here. The
    	// internal name is also the root element name for an anonymous type.
    	DfStructuredDataType sdt = new DfStructuredDataType(name, complexType);
    	sdt.setDescription(description);
    	sdt.setDisplayName(displayName);
        return sdt;
        
    }
    
    /**
     * Creates an instance of {@link IDfStructuredDataType} from an XML Schema
     * Element Declaration with specified display name and description. The
     * internal name is the element name.
     * 
     * <p>
     * Constraints:
     * <ul>
     * <li>The structure of the XML Schema is NOT altered. That is attributes
     * are represented as leaf nodes are any nesting within the Schema is
     * maintained in attribute paths. </li>
     * <li>The namespace of the new Structured Data Type is same as
     * targetNamespaceUri of the given schema. </li>
     * </ul>
     * </p>
     * 
     * @param elementDecl ElementDecl of the given Schema
     * @param displayName Display name of the Structured Data Type.
     * @param description Description value.
     * @throws DfException
     */
    public IDfStructuredDataType createStructuredDataType(ElementDecl elementDecl, 
    		String displayName, String description) throws DfException {

    	// The internal name comes from the element declaration, whose type must be complex; this
    	// is asserted only.
    	DfStructuredDataType sdt = new DfStructuredDataType(elementDecl);
    	sdt.setDescription(description);
    	sdt.setDisplayName(displayName);
        return sdt;
        
    }
}
