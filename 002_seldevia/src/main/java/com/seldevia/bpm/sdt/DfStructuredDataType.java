package com.seldevia.bpm.sdt;

import com.seldevia.bpm.utils.PrimitiveTypeUtils;
import com.seldevia.bpm.utils.SchemaUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.common.DfException;
import com.seldevia.xml.common.IDfXMLApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SchemaException;
import org.exolab.castor.xml.schema.SimpleType;
import org.exolab.castor.xml.schema.Wildcard;
import org.exolab.castor.xml.schema.XMLType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class represents a Structured Data Type and provides operations on the
 * Structured Data Type.
 * <p>
 */
public class DfStructuredDataType implements IDfStructuredDataType {

    /**
     * Internal name of the type; also used as the root element name and as the type name when the
     * schema is created here.
     */
    private String name;

    private String storageId;

    private String displayName;

    private String description;

    private String folderPath;

    private String targetNamespaceUri;

    private ComplexType complexType;

    private IDfXMLApp xmlApp;

    private SDTStorageTypeDescription sdtStorageDesc;

    /**
     * Keyed by slash-separated attribute path, for example "address/city". Insertion order is
     * kept, so getAttributes and toXML list attributes in the order they were added or imported.
     */
    private Map<String, IDfStructuredDataTypeAttribute> attrNameToAttrObjMap;

    /**
     * Constructs DfStructuredDataType with specified internal name and
     * schema namespace . The constructor creates in-memory representation of Schema which
     * can then be utilized to create actual Schema definition in the source of
     * truth (such as Repository) by using {@link IDfStructuredDataTypeDAOEx}.
     * 
     * @param name Internal Name of the Structured Data Type.
     * @param targetNamespaceUri schema namespace 
     * @throws DfException If the in-memory schema cannot be created.
     */
    public DfStructuredDataType(String name, String targetNamespaceUri) throws DfException {
        // Only an assertion; with assertions disabled a null name reaches the schema utilities
        // unchecked.
        assert name != null;

        initialize(name, targetNamespaceUri);
        // The schema, a named complex type and a root element of the same name are all built here;
        // attributes added later go into the first particle of this complex type.
        Schema schema = SchemaUtils.createSchema(targetNamespaceUri, true);
        complexType = SchemaUtils.createComplexType(schema, name);
        SchemaUtils.createElementDecl(schema, name, complexType, targetNamespaceUri);
    }

    /**
     * Constructs DfStructuredDataType from an existing XML Schema Element
     * Declaration with a complex type. <p> Constraints:
     * <ul>
     * <li>The structure of the XML Schema complexType is NOT altered. That is
     * attributes are represented as leaf nodes are any nesting within the
     * Schema is maintained in attribute paths.</li>
     * <li>Internal name of the new Structured Data Type is the element name;
     * its namespace is the target namespace of the complex type's schema.</li>
     * </ul>
     * 
     * @param decl Element Declaration to be imported. Must not be null and
     *        must have a complex type.
     * @throws DfException If the complex type cannot be imported.
     */
    public DfStructuredDataType(ElementDecl decl) throws DfException {
    	assert (decl != null);
    	assert (decl.getType().isComplexType());
    	
    	// The complex type is replaced by importComplexType, which builds a copy in a new schema;
    	// attributes are then read from that copy, not from the caller's declaration.
    	complexType = (ComplexType) decl.getType();
        initialize(decl.getName(), complexType.getSchema().getTargetNamespace());
        importComplexType(complexType, name);
        // Starts with a null path and non-repeating, so top-level leaves get bare names and nested
        // ones get "parent/child" paths.
        addAttributesForComplexType(complexType, null, false); // SDT hierarchy maps to path attributes.
    }
    
    /**
     * Constructs DfStructuredDataType from an existing XML Schema Complex Type
     * Definition. <p> Constraints:
     * <ul>
     * <li>The structure of the XML Schema complexType is NOT altered. That is
     * attributes are represented as leaf nodes are any nesting within the
     * Schema is maintained in attribute paths.</li>
     * <li>The namespace of the new Structured Data Type is the target
     * namespace of the complex type's schema.</li>
     * </ul>
     * 
     * @param name Internal name of the Structured Data Type, also used as the
     *        name of the element associated with an XML instance of it.
     * @param complexType Complex Type Definition to be imported. Must not be
     *        null.
     * @throws DfException If the complex type cannot be imported.
     */
    public DfStructuredDataType(String name, ComplexType complexType) throws DfException {

        assert name != null;
        assert complexType != null;
        assert complexType.getSchema() != null;

        // Only the namespace of the given schema is taken; the type itself is copied into a new
        // schema by importComplexType.
        initialize(name, complexType.getSchema().getTargetNamespace());
        importComplexType(complexType, name);
        addAttributesForComplexType(complexType, null, false); // SDT hierarchy maps to path attributes.
    }

    /**
     * Constructs DfStructuredDataType with specified parameters.
     * 
     * @param name Internal name of the Structured Data Type.
     * @param displayName Display name of the Structured Data Type.
     * @param description Description of the Structured Data Type.
     * @param targetNamespaceUri target Namespace uri of the Structured Data Type.
     * @param complexType Reference to well formed complex type definition or
     *        null.
     * @param attrDescs List of attribute descriptions.
     * @param storageId Storage identifier of the SDT.
     * @param folderPath Repository location path of the SDT.
     * @param xmlApp Instance of storage type id specific definition in {@link IDfXMLApp}.
     * @param sdtStorageDesc an instance of type {@link SDTStorageTypeDescription}.
     */
    public DfStructuredDataType(String name, String displayName, String description, String targetNamespaceUri,
            ComplexType complexType, IDfStructuredDataTypeAttribute[] attrDescs, String storageId, String folderPath,
            IDfXMLApp xmlApp, SDTStorageTypeDescription sdtStorageDesc) {

        initialize(name, targetNamespaceUri);
        this.displayName = displayName;
        this.description = description;
        this.complexType = complexType;
        // A later entry with the same name replaces an earlier one, and a null array throws
        // NullPointerException. The schema is not updated from these descriptions; complexType is
        // expected to match them already.
        for (IDfStructuredDataTypeAttribute attrDesc : attrDescs) {
            attrNameToAttrObjMap.put(attrDesc.getName(), attrDesc);
        }
        this.storageId = storageId;
        this.folderPath = folderPath;
        this.xmlApp = xmlApp;
        this.sdtStorageDesc = sdtStorageDesc;
    }

    private void initialize(String name, String targetNamespaceUri) {
        // Synchronizing protects single map calls only; a containsKey followed by a put in
        // addAttribute is not atomic, and neither are the schema edits.
        attrNameToAttrObjMap = Collections.synchronizedMap(new LinkedHashMap<String, IDfStructuredDataTypeAttribute>());
        this.name = name;
        this.targetNamespaceUri = targetNamespaceUri;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#getName()
     */
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#getStorageId()
     */
    public String getStorageId() {
        return storageId;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#getDisplayName()
     */
    public String getDisplayName() {
        return displayName;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#setDisplayName(java.lang
     * .String)
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#getDescription()
     */
    public String getDescription() {
        return description;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#setDescription(java.lang
     * .String)
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#getFolder()
     */
    public String getFolder() {
        return folderPath;
    }
    
    /*
     * (non-Javadoc) 
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#setFolder(java.lang
     * .String)
     */
    public void setFolder(String folderPath) {
        this.folderPath = folderPath;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#getTargetNamespaceUri()
     */
    public String getTargetNamespaceUri() {
        return targetNamespaceUri;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#getComplexTypeDefinition
     * ()
     */
    public ComplexType getComplexTypeDefinition() {
        return complexType;
    }

    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#getSchema()
     */
    public String getSchema() throws IOException, SAXException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SchemaUtils.printSchema(complexType, out);
        // The schema is printed to bytes and decoded as UTF-8, so the printer must write UTF-8 for
        // the text to come out correctly.
        return out.toString("UTF-8");
    }

    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#getAttribute(java.lang.String)
     */
    public IDfStructuredDataTypeAttribute getAttribute(String attrName) throws SDTAttributeNotFoundException {
        IDfStructuredDataTypeAttribute attr = attrNameToAttrObjMap.get(attrName);
        if (attr == null) {
            // Unknown names throw rather than return null; callers such as compare depend on this
            // exception.
            throw new SDTAttributeNotFoundException(name, attrName);
        }
        return attr; 
    }

    /*
     * (non-Javadoc)
     * @see
     * com.seldevia.bpm.sdt.IDfStructuredDataType#getAttributes()
     */
    public IDfStructuredDataTypeAttribute[] getAttributes() {
        Collection<IDfStructuredDataTypeAttribute> values = attrNameToAttrObjMap.values();
        return values.toArray(new IDfStructuredDataTypeAttribute[values.size()]);
    }

    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#getAttributeNames()
     */
    public String[] getAttributeNames() {
        Set<String> keySet = attrNameToAttrObjMap.keySet();
        return keySet.toArray(new String[keySet.size()]);
    }

    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#addAttribute(java.lang.String, java.lang.String, java.lang.String, com.seldevia.bpm.sdt.IDfPrimitiveType, java.lang.Object, boolean, boolean, boolean)
     */
    public IDfStructuredDataTypeAttribute addAttribute(String name, String displayName, String description,
            IDfPrimitiveType type, Object defaultValue, boolean reportable, boolean searchable, boolean repeating)
            throws DfException, InvalidPrimitiveTypeValueException {
    	// Non-string types also pass 256 here, so this overload throws IllegalArgumentException
    	// for any type other than STRING when the attribute is built.
    	return addAttribute(name, displayName, description,
                type, defaultValue, 256, 
                reportable, searchable, repeating);    	
    }
    
    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#addAttribute(com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute)
     */
    public IDfStructuredDataTypeAttribute addAttribute(IDfStructuredDataTypeAttribute attrDesc) throws DfException{
    	// getMaxLength throws for non-string attributes, so it is read only for STRING. The 256
    	// passed for other types makes the attribute constructor throw, and by then the element
    	// has already been added to the schema.
    	return addAttribute(attrDesc.getName(), attrDesc.getDisplayName(), attrDesc.getDescription(),
                attrDesc.getType(), attrDesc.getDefaultValue(),
                (attrDesc.getType() == IDfPrimitiveType.STRING) ? attrDesc.getMaxLength() : 256, 
                attrDesc.isReportable(), attrDesc.isSearchable(), attrDesc.isRepeating());
    }
    
    public IDfStructuredDataTypeAttribute addAttribute(String name, String displayName, String description,
            IDfPrimitiveType type, Object defaultValue, int maxLength, boolean reportable, boolean searchable, 
            boolean repeating) throws DfException, InvalidPrimitiveTypeValueException {
        
    	// Duplicate check covers the full path only; the schema walk below still calls
    	// addElementDecl for a leaf whose name is already used by another element in that group.
    	if (attrNameToAttrObjMap.containsKey(name)) {
            throw new SDTAttributeAlreadyExistsException(this.name, name);
        }
                         
        // The schema is changed before the attribute object is built. If the attribute constructor
        // throws (bad default or max length), the new element stays in the schema with no map
        // entry.
        addAttributeToSchema(name, type, defaultValue, repeating);                        
        return addAttributeInternal(name, displayName, description, type, defaultValue, maxLength, reportable, searchable, repeating);                        
    }

    /**
     * Walks the path segment by segment. For "a/b/c", missing intermediate elements "a" and "b"
     * are created as optional single elements with an empty anonymous complex type, and "c"
     * becomes the leaf.
     */
    private void addAttributeToSchema(String name, IDfPrimitiveType type, Object defaultValue, boolean repeating) throws DfException {
        
    	StringTokenizer st = new StringTokenizer(name, "/");
        // Assumes the first particle of the root complex type is a Group; the cast fails
        // otherwise.
        Group parentGroup = (Group) this.complexType.getParticle(0);
        
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (!st.hasMoreTokens()) {
            	addElementDeclaration(parentGroup, createElementDeclForAttribute(token, type, defaultValue, repeating));
            } else {
                ElementDecl parentNode = parentGroup.getElementDecl(token);
                if (parentNode == null) {
                    parentNode = new ElementDecl(this.complexType.getSchema(), token);
                    parentNode.setMinOccurs(0);
                    parentNode.setMaxOccurs(1);
                    parentNode.setType(createComplexType());
                    addElementDeclaration(parentGroup, parentNode);
                }
                // An existing intermediate element with a simple type fails this cast with
                // ClassCastException.
                parentGroup = (Group) ((ComplexType) parentNode.getType()).getParticle(0);
            }
        }
    }
    
    private ComplexType createComplexType() throws DfException {
        try {
	        // Nested types are created in the same schema as the root type, with one empty group
	        // so the path walks can cast particle 0 to Group.
	        ComplexType complexType = this.complexType.getSchema().createComplexType();
	        Group group = new Group();
	        complexType.addGroup(group);
	        return complexType;
        } 
        catch (SchemaException ex) {
        	throw new DfException("Error while adding an attribute to Structured Data Type Definition", ex);  
        }       
    }

    private IDfStructuredDataTypeAttribute addAttributeInternal(String name, String displayName, String description, IDfPrimitiveType type, Object defaultValue, 
    		int maxLength, boolean reportable, boolean searchable, boolean repeating)
            throws InvalidPrimitiveTypeValueException {        
        DfStructuredDataTypeAttribute sdta;        
        // Only STRING passes maxLength through; other types use the constructor that sets -1.
        if (type == IDfPrimitiveType.STRING){
            sdta = new DfStructuredDataTypeAttribute(name, displayName, description, type, defaultValue, maxLength, reportable, searchable, repeating);
        } else {
        	sdta = new DfStructuredDataTypeAttribute(name, displayName, description, type, defaultValue, reportable, searchable, repeating);
        }
        
        attrNameToAttrObjMap.put(name, sdta);
        return sdta;

    }

    private void addElementDeclaration(Group group, ElementDecl elementDecl) throws DfException {
        try {
            group.addElementDecl(elementDecl);
        } catch (SchemaException se) {
            throw new DfException("Error while adding an attribute to Structured Data Type Definition", se);
        }
    }
    
    private ElementDecl createElementDeclForAttribute(String name, IDfPrimitiveType type, Object defaultValue, boolean repeating) throws DfException{
    	ElementDecl attributeNode = new ElementDecl(this.complexType.getSchema(), name);                
        // A null default falls back to the type's own default, which may itself be null.
        defaultValue = (defaultValue == null) ? type.getDefaultValue() : defaultValue;
        attributeNode.setDefaultValue(getDefaultValueAsString(type, defaultValue));
        // Every leaf is optional and nillable, so instances may omit any attribute or leave it
        // empty.
        attributeNode.setMinOccurs(0);
        if (repeating) {
        	attributeNode.setMaxOccurs(Particle.UNBOUNDED);
        } else {
            attributeNode.setMaxOccurs(1);
        }
        attributeNode.setNillable(true);
        attributeNode.setType(SchemaUtils.getType(type));
        return attributeNode;
    }

    private String getDefaultValueAsString(IDfPrimitiveType type, Object defaultValue) {
       // A null or empty default writes no schema default at all.
       if (defaultValue == null || "".equals(defaultValue)) {
            return null;
        }

        if (type == IDfPrimitiveType.DATE) {
            // Date defaults are written in schema dateTime form.
            return SchemaUtils.serializeDateTime((Date) PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.DATE, defaultValue));
        }

        // Non-date values use toString, so the default must already print in a form the schema
        // type accepts.
        return defaultValue.toString();
    }
    
    /**
     * Updates the schema default and replaces the map entry. Type, repeating and searchable are
     * kept from the existing attribute; display name, description, default, reportable and max
     * length come from the argument.
     */
    public void replaceAttributeValues(IDfStructuredDataTypeAttribute attribute) throws DfException{
    	
    	String name = attribute.getName();
    	// Throws SDTAttributeNotFoundException before anything is changed when the name is
    	// unknown.
    	IDfStructuredDataTypeAttribute existingAttr = getAttribute(name);
    	// The attribute type and repeating flag must not change
    	assert ((existingAttr.getType() == attribute.getType()) && (existingAttr.isRepeating() == attribute.isRepeating()));
    	
    	ElementDecl e = getLeafNodeElementDecl(name, (Group) this.complexType.getParticle(0));        
        e.setDefaultValue(getDefaultValueAsString(attribute.getType(), attribute.getDefaultValue()));
        // The remove and re-add move the attribute to the end of the insertion order. If the new
        // attribute's constructor throws, the map entry is already gone while the schema default
        // has been changed.
        attrNameToAttrObjMap.remove(name);
        
        // Maxlength is applicable only for String type attributes
        int maxLength = (existingAttr.getType() == IDfPrimitiveType.STRING) ? attribute.getMaxLength() : -1;
        addAttributeInternal(existingAttr.getName(), attribute.getDisplayName(), attribute.getDescription(), existingAttr.getType(), attribute.getDefaultValue(), 
        		maxLength, attribute.isReportable(), existingAttr.isSearchable(), existingAttr.isRepeating());
    	
    }
    
    /**
     * Returns the leaf element for a slash path and throws DfException when a segment is missing
     * or the path ends on a complex element.
     */
    private ElementDecl getLeafNodeElementDecl(String name,Group parentGroup) throws DfException {

        StringTokenizer st = new StringTokenizer(name, "/");

        ElementDecl eDecl = null;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            eDecl = parentGroup.getElementDecl(token);

            if (eDecl == null) {
                break;
            }

            // A simple-typed segment in the middle of a path keeps the current group, so the next
            // segment is looked up at the same level.
            if (eDecl.getType() instanceof ComplexType) {
                parentGroup = (Group) ((ComplexType) eDecl.getType()).getParticle(0);
            }
        }
    	
    	if (eDecl == null || (eDecl.getType() instanceof ComplexType)){
        	throw new DfException("Internal Error: Complex Type associated with Structured Data Type {0} does not have element declaration corresponding to attribute {1}",
                    new String[]{this.name, name});
        }
    	
    	return eDecl;
    	
    }

    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#removeAttribute(java.lang.String)
     */
    public boolean removeAttribute(String name) throws DfException {

        if (attrNameToAttrObjMap.containsKey(name)) {
            // The map entry is removed before the schema lookup, so a DfException below leaves the
            // attribute gone from the map but still present in the schema.
            attrNameToAttrObjMap.remove(name);

            Group complexTypeContent = (Group) this.complexType.getParticle(0);

            ElementDecl eDecl = null;
            Stack<ElementDecl> eDeclStack = new Stack<ElementDecl>();

            StringTokenizer st = new StringTokenizer(name, "/");
           
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                eDecl = complexTypeContent.getElementDecl(token);

                if (eDecl == null) {
                    break;
                }

                if (eDecl.getType() instanceof ComplexType) {
                    // Complex parents are stacked so emptied ones can be pruned bottom-up after
                    // the leaf is removed.
                    eDeclStack.push(eDecl);
                    complexTypeContent = (Group) ((ComplexType) eDecl.getType()).getParticle(0);                    
                }

            }

            // The path must end on a simple-typed leaf; removing a whole group by its parent path
            // is not supported.
            if (eDecl == null || (eDecl.getType() instanceof ComplexType)) {
                throw new DfException("Internal Error: Complex Type associated with Structured Data Type {0} does not have element declaration corresponding to attribute {1}",
                        new String[] { this.name, name });
            }

            complexTypeContent.removeElementDecl(eDecl);

            // Remove parent elements left without children
            while (eDeclStack.size() > 0) {
                eDecl = eDeclStack.pop();
                ComplexType complexType = (ComplexType) eDecl.getType();
                
	            if (((Group) complexType.getParticle(0)).getParticleCount() == 0) {
	                // The removal only happens when the parent is a Group; other parents keep the
	                // empty element.
	                if (eDecl.getParent() instanceof Group) {
	            		Group group = (Group)eDecl.getParent();
	            		group.removeElementDecl(eDecl);
	                }
	            } else {
	                break;
	            }
            }

            return true;
        }
        return false;

    }

    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#removeAllAttributes()
     */
    public void removeAllAttributes() throws DfException {
        Set<String> attributes = attrNameToAttrObjMap.keySet();
        // Keys are copied first because removeAttribute changes the map while the loop is running.
        String[] keys = attributes.toArray(new String[attributes.size()]);
        for (String key : keys) {
            removeAttribute(key);
        }

    }
    
    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#getStorageMapping()
     */
    public IDfXMLApp getStorageMapping() {
    	return xmlApp;
    }
    
    /*
     * (non-Javadoc)
     * @see com.seldevia.bpm.sdt.IDfStructuredDataType#getStorageTypeDescription()
     */
    public SDTStorageTypeDescription getStorageTypeDescription() {
    	return sdtStorageDesc;
    }
    
    private void importComplexType(ComplexType complexType, String elementName) throws DfException {
        try {

            // The copy lives in a new schema with this SDT's namespace, so the caller's schema is
            // never changed.
            Schema schema = SchemaUtils.createSchema(this.targetNamespaceUri);
            String ctName = complexType.getName();

            // An anonymous type is imported under the element name; a named type keeps its name
            // and is added to the schema as a global type.
            if ((ctName == null) || ("".equals(ctName))) {
                this.complexType = SchemaUtils.importComplexType(schema, complexType, elementName);
            } else {
                this.complexType = SchemaUtils.importComplexType(schema, complexType);
            }

            if (this.complexType.getName() != null && !"".equals(this.complexType.getName())) {
                schema.addComplexType(this.complexType);
            }

            if (elementName != null) {
                SchemaUtils.createElementDecl(schema, elementName, this.complexType);
            }
            // Validation failures, like every other exception here, are wrapped in a generic
            // DfException.
            schema.validate();

        } catch (Exception e) {
            // Catching Exception also wraps runtime errors from the schema library.
            throw new DfException("Internal Error in creating complexType", new String[0], e);
        }
    }

    private void addAttributesForComplexType(ComplexType complexType, String path, boolean parentRepeating) throws DfException {
        for (int i = 0; i < complexType.getParticleCount(); i++) {
            Particle p = complexType.getParticle(i);
            if (p instanceof ElementDecl) {
                addAttributesForElementDecl((ElementDecl) p, path, parentRepeating);
            } else if (p instanceof Group) {
                Group group = (Group) p;
                // Repeating is inherited, so a leaf under any repeating ancestor, element or
                // group, becomes a repeating attribute.
                boolean repeating = parentRepeating || SchemaUtils.isParticleRepeating(group);
                addAttributesForGroup(group, path, repeating);
            }
        }
    }

    private void addAttributesForElementDecl(ElementDecl elementDecl, String path, boolean parentRepeating) throws DfException {
        XMLType xmlType = elementDecl.getType();
        if (xmlType.isSimpleType()) {
            String name = elementDecl.getName();
            IDfPrimitiveType primitiveType = SchemaUtils.getIDfPrimitiveType((SimpleType) xmlType);
           
            String defaultValue = elementDecl.getDefaultValue();
            // A fixed value is used as the default when no default is set.
            defaultValue = (defaultValue == null || "".equals(defaultValue)) ? elementDecl.getFixedValue() : defaultValue;

            boolean repeating = parentRepeating || SchemaUtils.isParticleRepeating(elementDecl);
            String fullName = SchemaUtils.getXPath(path, elementDecl.getName());
            
            // Imported leaves get the element name as display name, an empty description, max
            // length 256 and both flags off. A non-string leaf therefore throws here, because the
            // constructor rejects a positive max length for other types.
            addAttributeInternal(fullName, name, "", primitiveType, defaultValue, 256, false, false, repeating);            
        } else {
            boolean repeating = parentRepeating || SchemaUtils.isParticleRepeating(elementDecl);
            addAttributesForComplexType((ComplexType) xmlType, SchemaUtils.getXPath(path, elementDecl.getName()), repeating);
        }

    }

    private void addAttributesForGroup(Group group, String path, boolean parentRepeating) throws DfException {
        for (int i = 0; i < group.getParticleCount(); i++) {
            Particle particle = group.getParticle(i);
            if (particle instanceof Group) {
                Group g = (Group) particle;
                // Nested groups use SchemaUtils.isParticleRepeating, like top-level groups.
                boolean repeating = parentRepeating || SchemaUtils.isParticleRepeating(g);
                addAttributesForGroup(g, path, repeating);
            } else if (particle instanceof ElementDecl) {
                addAttributesForElementDecl((ElementDecl) particle, path, parentRepeating);
            } else if (particle instanceof Wildcard) {
                // Wildcards end the import with an unchecked exception, not a DfException.
                throw new RuntimeException("<xsd:any> nodes are not supported");
            } else {
                throw new RuntimeException("Case not yet handle");
            }
        }
    }
	
	/**
	 * Builds a standalone document describing the type; Category holds the folder path.
	 */
	public Element toXML() throws Exception {		
		Document document = XMLUtils.newDocument();
		
		Element root = document.createElement("StructuredDataType");
		document.appendChild(root);
    	XMLUtils.appendChildElement(root, "Name", getName());
    	XMLUtils.appendChildElement(root, "DisplayName", getDisplayName());
		XMLUtils.appendChildElement(root, "Description", getDescription());
    	XMLUtils.appendChildElement(root, "TargetNamespaceUri",  getTargetNamespaceUri());
    	XMLUtils.appendChildElement(root, "Category", getFolder());
    	
    	Element attributes =  XMLUtils.appendChildElement(root, "Attributes", null);	
    	
    	for (IDfStructuredDataTypeAttribute a : getAttributes()){
    		Element attribute =  XMLUtils.appendChildElement(attributes, "Attribute", null);
    		XMLUtils.appendChildElement(attribute, "Name", a.getName());
    		XMLUtils.appendChildElement(attribute, "DisplayName", a.getDisplayName());
    		XMLUtils.appendChildElement(attribute, "Description", a.getDescription());
    		XMLUtils.appendChildElement(attribute, "Type",  a.getType().getName());
    		// Defaults are converted to strings through the STRING primitive conversion before
    		// they are written.
    		XMLUtils.appendChildElement(attribute, "DefaultValue",  (String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, a.getDefaultValue()));
    		XMLUtils.appendChildElement(attribute, "Repeatable", Boolean.valueOf(a.isRepeating()).toString());
    		XMLUtils.appendChildElement(attribute, "Reportable", Boolean.valueOf(a.isReportable()).toString());
    		XMLUtils.appendChildElement(attribute, "Searchable", Boolean.valueOf(a.isSearchable()).toString());
    	}
    	
    	return root;
	}		
	
	/**
	 * One-way check: every attribute of sdt must match one here, but extra attributes on this side
	 * are ignored, so a.compare(b) and b.compare(a) can differ. Descriptive fields are not
	 * compared.
	 */
	public boolean compare(IDfStructuredDataType sdt){
		
		//Check for SDT Name 
		if(!(this.getName().equals(sdt.getName()))){
			return false;
		}
		
		//Check for Attributes
		for(IDfStructuredDataTypeAttribute compareAttr : sdt.getAttributes()){
			try {
				if(!this.getAttribute(compareAttr.getName()).compare(compareAttr)){
					return false;
				}
			} catch (SDTAttributeNotFoundException e) {
				return false;
			}
		}
		return true;
	}
}
