package com.seldevia.bpm.sdt;

import com.seldevia.bpm.utils.PrimitiveTypeUtils;

/**
 * This class represents an attribute of type {@link IDfStructuredDataType}. It
 * defines the name, description, primitive type, max length of the string data
 * type. For non-string type, value of max length is not applicable. The class
 * also defines whether repeat (allows multiple occurrences), reportable and
 * searchable check boxes are set or not.
 * </p>
 */

public class DfStructuredDataTypeAttribute implements IDfStructuredDataTypeAttribute {
    /**
     * Name of attribute
     */
    private final String name;

	/**
	 * Display name of attribute
	 */
	private final String displayName;

	/**
	 * Description of attribute
	 */
	private final String description;

    /**
     * Attribute primitive type for e.g. INTEGER
     */
    private final IDfPrimitiveType type;

    /**
     * Attribute default Value for e.g. 3 incase of integer type
     */
    private final Object defaultValue;

    /**
     * Fixed at construction; replaceAttributeValues keeps the existing value rather than taking a
     * new one.
     */
    private final boolean searchable;

	private final boolean repeating;

    /**
     * Reportable and maxLength are mutable; the other fields are final.
     */
    private boolean reportable;

    /**
     * Used only for string type attributes.
     */
    private int maxLength;

    /**
     * Picks the max length from the type: 256 for STRING, -1 otherwise, so the checks in the main
     * constructor always pass.
     */
    public DfStructuredDataTypeAttribute(String name, String displayName, String description, IDfPrimitiveType type, Object defaultValue, boolean reportable, boolean searchable, boolean repeating) 
    throws InvalidPrimitiveTypeValueException {
		this(name, displayName, description, type, defaultValue,
				(type == IDfPrimitiveType.STRING) 
				? 256 : -1, reportable, searchable, repeating);    		
    	
    }
        
    /**
     * Constructor used to initialize {@link DfStructuredDataTypeAttribute} .
     * 
     * @param name Name of the attribute.
     * @param type Primitive type of the attribute.
     * @param defaultValue default value of the attribute. Default value of the
     *      attribute must match the specified primive type otherwise an
     *      exception is thrown.
     * @param maxLength Max length of the string data type. Must be positive
     *      for string attributes and must not be positive for other types.
     * @param reportable Reportable check box is set or not.
     * @param searchable Searchable check box is set or not.
     * @param repeating Whether multiple occurrences are allowed.
     * @throws InvalidPrimitiveTypeValueException Thrown when the specified
     *      default value does not match primitive type of the attribute.
     */
	public DfStructuredDataTypeAttribute(String name, String displayName, String description, IDfPrimitiveType type, Object defaultValue, 
			int maxLength, boolean reportable, boolean searchable, boolean repeating) 
            throws InvalidPrimitiveTypeValueException {
        this.name = name;
		this.displayName = displayName;
		this.description = description;
        this.type = type;
        this.defaultValue = defaultValue;
        // STRING needs a positive length, and other types need zero or less; -1 is the usual value
        // for them.
        if ((type == IDfPrimitiveType.STRING) && (maxLength <= 0)) {
            throw new IllegalArgumentException("Invalid max length specified: " + maxLength);
        }
        if (type != IDfPrimitiveType.STRING && maxLength > 0) {
            throw new IllegalArgumentException("Max Length not available for non-string types");
        }
        this.maxLength = maxLength;
        this.reportable = reportable;
        this.searchable = searchable;
        this.repeating = repeating;
        // Null defaults skip type checking; any other default must match the primitive type, or
        // InvalidPrimitiveTypeValueException is thrown.
        if (defaultValue != null) {
            PrimitiveTypeUtils.checkAttributeValue(type, defaultValue);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#getName()
     */
    public String getName() {
        return name;
    }

	/*
	 * (non-Javadoc)
	 * @see
	 * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#getDisplayName()
	 */
	public String getDisplayName() {
		return displayName;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#getDescription()
	 */
	public String getDescription() {
		return description;
	}

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#getType()
     */
    public IDfPrimitiveType getType() {
        return type;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#getMaxLength()
     */
    public int getMaxLength() {
        // Throws rather than returning -1 for non-strings, so callers must check the type first.
        if (getType() != IDfPrimitiveType.STRING) {
            throw new RuntimeException("Max Length not available for non-string types");
        }
        return maxLength;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#getDefaultValue()
     */
    public Object getDefaultValue() {
        return defaultValue;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#isReportable()
     */
    public boolean isReportable() {
        return reportable;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#isSearchable()
     */
    public boolean isSearchable() {
        return searchable;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#isRepeating()
     */
    public boolean isRepeating() {
        return repeating;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#setReportable(boolean)
     */

    public void setReportable(boolean reportable) {
    	 this.reportable = reportable;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute#setMaxLength(int)
     */

    public void setMaxLength(int maxLength) {
       	if (getType() != IDfPrimitiveType.STRING) {
            throw new RuntimeException("Max Length cannot be set for non-string types" + getType());        
        }
       	// No positivity check here, unlike the constructor, so zero or negative lengths can be
       	// set.
       	this.maxLength = maxLength;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getName());
        sb.append("[");
        sb.append(getType().getName());
        if (getType() == IDfPrimitiveType.STRING) {
            sb.append(":").append(getMaxLength()); //$NON-NLS-1$
        }
        if (isRepeating()) {
        	sb.append(" Repeat"); //$NON-NLS-1$
        }
        if (isReportable()) {
             sb.append(" Report"); //$NON-NLS-1$
        }
        
        sb.append("]"); //$NON-NLS-1$
        return sb.toString();
    }
    
    /**
     * Compares only structure: name, type, repeating and, for strings, max length. Display name,
     * description, default and flags are ignored. compareAttr's getMaxLength is called only when
     * this type is STRING, and the types are already equal by then.
     */
    public boolean compare(IDfStructuredDataTypeAttribute compareAttr){
    	//Check for Attribute Name
    	if (!(this.getName().equals(compareAttr.getName()))){
    		return false;
    	}
    	//Check for Attribute Type
     	if (this.getType() != compareAttr.getType()){
    		return false;
    	}    		
    	//Check for Attribute Repeating
    	if (this.isRepeating() != compareAttr.isRepeating()){
    		return false;
    	}
    	
    	//Check for Maxlength in case of String type
     	if (this.getType() == IDfPrimitiveType.STRING &&
     			this.getMaxLength() != compareAttr.getMaxLength()){
    		return false;
     	}
     	
     	return true;
    }
}
