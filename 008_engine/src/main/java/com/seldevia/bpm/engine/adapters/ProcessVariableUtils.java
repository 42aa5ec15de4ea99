package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotAnSDTException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotPrimitiveException;
import com.seldevia.fc.common.DfException;

import java.io.IOException;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

/**
 * Utility methods for reading process variable values. Failures are rethrown as {@link DfException}.
 */
public class ProcessVariableUtils {
	
	/**
	 * Returns the primitive value of the named process variable.
	 * @param processData The process data holding the variable.
	 * @param variableName The name of the process variable.
	 */
	public static Object getPrimitiveVariableValue(ProcessData processData, String variableName) throws DfException {
	    // Missing variables and non-primitive variables both become DfException with the original
	    // exception as the cause, so callers must inspect the cause to tell them apart.
	    Object returnValue = null;
	    try {
            // A null processData leads to NullPointerException, which is not wrapped.
            ProcessVariable procVar = processData.getProcessVariable(variableName);
            returnValue= procVar.getPrimitiveValue();
        } catch (ProcessVariableNotPrimitiveException e) {
            throw new DfException(e);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        }
	    return returnValue;
	}

	/**
	 * Returns the XML element of a structured data type process variable.
	 * @param processData The process data holding the variable.
	 * @param name The name of the process variable.
	 * @return The structured data type value of the process variable.
	 */
	public static Element getStructuredDataTypeVariableValue(ProcessData processData, String name) throws DfException {
        // Fails with DfException if the variable does not exist or is not a structured data type.
        Element returnValue = null;
        
        try {
            ProcessVariable procVar = processData.getProcessVariable(name);
            returnValue = procVar.getSDTValue();
        } catch (ProcessVariableNotAnSDTException e) {
            throw new DfException(e);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        }
        
        return returnValue;

	}
	
	/**
	 * Returns the first value of the structured data type attribute, or null if it has no values.
	 */
	public static Object getStructuredDataTypeAttrValue(ProcessData processData, String variableName, String attrName) throws DfException {
		
        Object sdtArrValue = null;
        try {
            ProcessVariable procVar = processData.getProcessVariable(variableName);
            // The four checked failures, an invalid XPath, a non-structured variable, a missing
            // variable and an I/O error, are all rethrown as DfException.
            Object[] values = procVar.getSDTAttrValues(attrName);
            // If there are no values the result stays null; for ["a", "b"] only "a" is returned. A
            // null array from getSDTAttrValues would cause NullPointerException here.
            if (values.length>0) {
                sdtArrValue = values[0];
            }
        } catch (XPathExpressionException e) {
            throw new DfException(e);
        } catch (ProcessVariableNotAnSDTException e) {
            throw new DfException(e);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        } catch (IOException e) {
            throw new DfException(e);
        }

        return sdtArrValue;
	}

	/**
	 * Returns all values of the structured data type attribute.
	 */
    public static Object[] getStructuredDataTypeAttrValues(ProcessData processData, String variableName, String attrName) throws DfException {

        Object[] sdtArrValues = null;
        try {
            ProcessVariable procVar = processData.getProcessVariable(variableName);
            // The array is passed back as returned, so an attribute with no values gives whatever
            // getSDTAttrValues returns for that case.
            sdtArrValues = procVar.getSDTAttrValues(attrName);
        } catch (XPathExpressionException e) {
            throw new DfException(e);
        } catch (ProcessVariableNotAnSDTException e) {
            throw new DfException(e);
        } catch (ProcessVariableDoesNotExistException e) {
            throw new DfException(e);
        } catch (IOException e) {
            throw new DfException(e);
        }

        return sdtArrValues;
    }
}
