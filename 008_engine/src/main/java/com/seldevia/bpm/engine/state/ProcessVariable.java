package com.seldevia.bpm.engine.state;

import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotAnSDTException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotPrimitiveException;
import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.SDTAttributeNotFoundException;
import com.seldevia.bpm.sdt.docbase.XMLStorageMappingUtils;
import com.seldevia.bpm.utils.PrimitiveTypeUtils;
import com.seldevia.bpm.utils.SDTXPathUtils;
import com.seldevia.bpm.utils.SchemaUtils;
import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * This class holds a process variable and its value.
 * A variable is either of a primitive type (single or repeating) or of a
 * structured data type whose value is kept as an XML element.
 *
 */

public class ProcessVariable {

	/**
	 * A variable is primitive when primitiveType is set and structured when sdtType is set. Each
	 * constructor sets only one of the two.
	 */
	private String name;
	private IDfPrimitiveType primitiveType;
	private Object primitiveValue;
	
	private List<Object> repeatingPrimitiveValue;
	private boolean isRepeatingPrimitiveType;
	
	private IDfStructuredDataType sdtType;
	private Element sdtValue;


	public ProcessVariable(String name,IDfPrimitiveType iDfPrimitiveType){
		
		this.name = name;
		this.primitiveType = iDfPrimitiveType;
	}


	/**
	 * The value is converted through setPrimitiveValue, so it is stored already converted to the
	 * primitive type.
	 */
	public ProcessVariable(String name,IDfPrimitiveType iDfPrimitiveType,Object value){
		this(name, iDfPrimitiveType);
		
		setPrimitiveValue(value);
	}
	
	public ProcessVariable(String name,IDfPrimitiveType iDfPrimitiveType,Object value,boolean isRepeating){
		this(name, iDfPrimitiveType);
		this.isRepeatingPrimitiveType = isRepeating;
		if (isRepeating) {
			// When isRepeating is true the value must be a List, or the cast throws
			// ClassCastException.
			setRepeatingPrimitiveValue((List<Object>)value);
		} else {
			setPrimitiveValue(value);
		}
	}

	public ProcessVariable(String name,IDfStructuredDataType sdtType) throws DfException{
		this(name,sdtType,null);
	}

	public ProcessVariable(String name,IDfStructuredDataType sdtType,Element sdtVal) throws DfException{
		this.name = name;
		this.sdtType = sdtType;

		Element defVal = sdtVal;

		// With no element given, the default XML instance of the type is used, so a structured
		// variable always starts with a value from this constructor.
		if(defVal==null){
			DfStructuredDataType nativeSDT = new DfStructuredDataType(sdtType.getName(), sdtType.getTargetNamespaceUri());
			defVal = XMLStorageMappingUtils.getDefaultXMLInstance(nativeSDT).getDocumentElement();
		}
		sdtValue = defVal;

	}

	public String getName() {
		return name;
	}

	public boolean isPrimitiveType(){
		return primitiveType!=null;
	}
	
	public boolean isRepeatingPrimitiveType() {
		return isRepeatingPrimitiveType;
	}
	
	public boolean isStructuredDataType(){
		return sdtType!=null;
	}

	public IDfPrimitiveType getPrimitiveType() {
		return primitiveType;

	}
	
	
	public IDfStructuredDataType getStructuredDataType() {
		return sdtType;

	}
	
	
	/**
	 * Stores the value converted to the primitive type of this variable.
	 */
	public void setPrimitiveValue(Object pValue) {
		this.primitiveValue = PrimitiveTypeUtils.getPrimitiveValue(primitiveType, pValue);
	}
	
	/**
	 * Stores the values converted to the primitive type of this variable,
	 * assigning a default value for each null entry.
	 */

	public void setRepeatingPrimitiveValue(List<Object> rPValue) {
		List<Object> myRPValue = new ArrayList<Object>();
		if (rPValue != null) {
			for (Object element : rPValue) {
				if (element == null) {
					try {
						// A null entry becomes the type's default, so the stored list keeps its
						// length. If the default lookup fails, the entry is dropped and the list
						// gets shorter.
						myRPValue.add(getDefaultValue(""));
					} catch (SDTAttributeNotFoundException e) {
					}
				} else {
					myRPValue.add(PrimitiveTypeUtils.getPrimitiveValue(primitiveType, element));
				}
			}
		}
		// A null input list is stored as an empty list, not as null.
		this.repeatingPrimitiveValue = myRPValue;
	}
	
	public void setSDTValue(Element value) {
		this.sdtValue = value;
	}

	/**
	 * Given an attribute (specified by the XPath), sets the values of that attribute. If the atribute is
	 * a singleton, there is only one element in this array.
	 * If the atribute is a list, there are multiple values in the array in an ascending order according to 
	 * position.
	 * Handling of null values or empty values is delegated to the specific attribute definition.
	 * @param xpathExpression An XPath to the attribute. The XPath may be detailed and return multiple 
	 * Nodes if that attribute is a list of values.
	 * @param values An array of objects, each of which in deed represents the values of the specified attribute.
	 * @throws ParserConfigurationException
	 * @throws DfException
	 */
	public void setSDTAttrValue(String xpathExpression, Object[] values) throws ParserConfigurationException, DfException {
		
		// Date values are serialized to strings before being set
		if(values != null && values.length > 0){
			// Only the first element is checked. If it is a Date, every element is serialized, so
			// a mixed array must not begin with a Date.
			if(values[0] instanceof Date){
				int i = 0;
				for(Object value : values)
				{			
					values[i] = SchemaUtils.serializeObjectToString(3, value);
					i++;
				}
			}
	
		}
		// As in getSDTAttrValues, the leading "/" is stripped so the XPath is read from the
		// variable's element and the attribute's old values are found and removed.
		if (xpathExpression.startsWith("/")){
			xpathExpression = xpathExpression.substring(1);
		}
		SDTXPathUtils.setAttrValuesToSdtElt(sdtValue, xpathExpression, values);
	}
	/**
	 * Gets the Primitive Value. If there is no value for the attribute, a default value is returned.
	 * @return the value of the attribute
	 * @throws ProcessVariableNotPrimitiveException 
	 */	
	public Object getPrimitiveValue() throws ProcessVariableNotPrimitiveException {

		// A structured variable is rejected, but a variable of neither kind gets past this check,
		// and getDefaultValue would then fail on the missing structured type.
		if (isStructuredDataType()) {
			throw new ProcessVariableNotPrimitiveException();
		}
		Object oValue = primitiveValue;
		// Both null and the empty string are read back as the default value of the primitive type.
		if (primitiveValue == null || primitiveValue.equals("")) {
			try {
				oValue = getDefaultValue("");
			} catch (SDTAttributeNotFoundException e) {
				// Nothing
			}
		}
		
		return oValue;
	}

	/**
	 * Gets the repeating primitive values. Each empty value is replaced by a default value.
	 * @return the values of the attribute
	 * @throws ProcessVariableNotPrimitiveException 
	 */	
	public List<Object> getRepeatingPrimitiveValue() throws ProcessVariableNotPrimitiveException {

		if (isStructuredDataType()) {
			throw new ProcessVariableNotPrimitiveException();
		}
		if (repeatingPrimitiveValue == null) {
			// The empty list returned here is immutable, so callers must not add to it.
			return Collections.emptyList();
		}
		List<Object> contents = new ArrayList<Object>();
		for (Object value : repeatingPrimitiveValue) {
			try {	
				// Entries whose default cannot be resolved are skipped, so the result can be
				// shorter than the stored list.
				contents.add((value == null || value.equals("")) ? getDefaultValue("") : value);
			} catch (SDTAttributeNotFoundException e) {
				// Nothing
			}
		}
		return contents;
	}

	public Element getSDTValue() throws ProcessVariableNotAnSDTException {
		if(!isStructuredDataType()){
			throw new ProcessVariableNotAnSDTException(getName());
		}
		return this.sdtValue;
	}
	
	/**
	 * Given an attribute of the structured data type (specified by an xpath), returns the values of that attribute.
	 * If there are no values for this attribute, a single default value is returned in an array.
	 * If there are multiple elements with the same localName as given in the attribute, the value of each one is
	 * returned in an ascending order with respect to the index of th element in the istStructuredDataType
	 * @param attrName A string representing an xpath to the attribute.
	 * @return An array of Objects representing the values of the given attribute
	 * @throws XPathExpressionException
	 * @throws ProcessVariableNotAnSDTException 
	 * @throws IOException 
	 * @throws DfException 
	 */
	public Object[] getSDTAttrValues(String attrName) throws XPathExpressionException, ProcessVariableNotAnSDTException,
			DfException, IOException {
		if(!isStructuredDataType()){
			throw new ProcessVariableNotAnSDTException(getName());
		}
		
		//strip the leading "/" of the xpath
		if (attrName.startsWith("/")){
			// "/a/b" becomes "a/b". Only a single leading slash is removed.
			attrName = attrName.substring(1, attrName.length());
		}
		
		Object[] values = SDTXPathUtils.getSdtAttrValues(sdtValue, getStructuredDataType(), attrName);
		// An attribute with no values still gives a one-element array holding its type default,
		// never an empty array.
		if (values.length == 0) {
			values = new Object[1];
			values[0] = getDefaultValue(attrName);
		}
		return values;
	}

	/**
	 * The attribute name is ignored for primitive variables. Callers pass "" in that case.
	 */
	private Object getDefaultValue(String attrName) throws SDTAttributeNotFoundException {
		if (isPrimitiveType()) {
			return getPrimitiveType().getDefaultValue();
		} else {
			return getStructuredDataType().getAttribute(attrName).getType().getDefaultValue();
		}
	}
	
	public ProcessVariable cloneProcessVariable(){
		ProcessVariable clProcVar = null;
		if(this.isPrimitiveType()){
			if (this.isRepeatingPrimitiveType()) {
				// The stored list is passed in, but setRepeatingPrimitiveValue builds a new list,
				// so the clone does not share it.
				clProcVar = new ProcessVariable(this.getName(), this.getPrimitiveType(), this.repeatingPrimitiveValue,this.isRepeatingPrimitiveType());
			} else {
				clProcVar = new ProcessVariable(this.getName(), this.getPrimitiveType(), this.primitiveValue);
			}
		} else {
			Element clonedElem;
			
			if(this.sdtValue != null){
				// The whole owner document is deep-copied, so changes to the clone's element do
				// not affect this variable.
				clonedElem = ((Document)this.sdtValue.getOwnerDocument().cloneNode(true)).getDocumentElement();
			} else {
				clonedElem = null;
			}
			try {
				// If this throws, the method returns null.
				clProcVar = new ProcessVariable(this.getName(), this.getStructuredDataType(), clonedElem);
			} catch (DfException e) {
				//ignore the "can't clone the process variable" exception.
			}	
		}
		return clProcVar;
	}
	
	@Override
	public String toString() {
		StringBuilder toString = new StringBuilder();
		toString.append("\t"+getName()+": ");
		if (isPrimitiveType()) {
			toString.append(getPrimitiveValue());
		} else if (isStructuredDataType()) {
			IDfStructuredDataType sdt = getStructuredDataType();
			try {
				for (IDfStructuredDataTypeAttribute attr : sdt.getAttributes()) {
					toString.append("\n\t\t"+attr.getName()+": ");
					toString.append(Arrays.asList(getSDTAttrValues(attr.getName())));
				}
			} catch (Exception e) {
				toString.append("[Exception while rendering]"+e);
			}
		}
		return toString.toString();
	}

}
