package com.seldevia.bpm.utils;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfProcessParameterMetaData;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.ProcessParameterUtils;
import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.SDTAttributeNotFoundException;
import com.seldevia.fc.common.DfException;

import java.util.StringTokenizer;

/**
 * The TransitionConditionUtil class contains utility functions to build and
 * parse transition condition tokens.
 * 
 * The following methods return a token required to build conditions on the
 * transition. The token is expected to be of the form <variablename>.<storage
 * attribute name>. The variablename is the process variable name and storage
 * attribute name is derived based on whether the variable is primitive or not.
 */
public class TransitionConditionUtil {
    private TransitionConditionUtil(){        
    }
    /**
     * Returns the Token used to create transition condition expresssions. The
     * process variable is identified by the variableName parameter. If the
     * variable is a primitive type the token will be of the form
     * <variablename>.<storage attribute name> wherein the storage attribute
     * name is derived from the primitive type of the variable. If the variable
     * is a structured data type, the token will be of the form
     * <variablename>.<storage attribute name> wherein the storage attribute
     * name is derived from the structuredDataType's storage type.
     * 
     * @param process
     *            IDfProcessEx
     * @param variableName
     *            String
     * @param attrName
     *            String
     * @throws DfException
     * @return String
     */
    public static String getConditionExpressionToken(IDfProcessEx process,
        String variableName, String attrName) throws DfException {
        // These asserts run only when assertions are enabled; otherwise a null argument fails
        // further down.
        assert process != null;
        assert variableName != null;
        IDfProcessVariableMetaData varMetData =
            process.getVariableMetaData(variableName);
        StringBuffer ret = new StringBuffer();
        ret.append(variableName);
        ret.append(".");

        // For a primitive variable attrName is ignored, and the token takes the form
        // variable.storageAttr.
        if (varMetData.isPrimitiveType() == true) {
            ret.append(ProcessVariableUtils.getStorageAttributeName(varMetData
                .getPrimitiveType()));
        } else {

            // The cast assumes the returned type is the DfStructuredDataType implementation; any
            // other type throws ClassCastException.
            DfStructuredDataType sDT =
                (DfStructuredDataType) varMetData.getStructuredDataType();

            String storageAttrName =
                sDT.getStorageTypeDescription()
                    .getStorageAttrName(attrName);

            if (storageAttrName == null) {
                throw new IllegalArgumentException("Attribute " + attrName
                    + " does not exist in structured data type " + sDT.getName());
            }
            ret.append(storageAttrName);
        }

        return (ret.toString());
    }

    /**
     * 
     * Returns the Token used to create transition condition expresssions. The
     * process parameter is identified by the paramName parameter.
     * 
     * @param process
     *            IDfProcessEx
     * @param paramName
     *            String
     * @param attrName
     *            String
     * @throws DfException
     * @return String
     */
    public static String getConditionExpressionTokenProcessParam(
        IDfProcessEx process, String paramName, String attrName)
        throws DfException {
        // Parameters are always treated as primitive, so no structured-type lookup happens here.
        IDfProcessParameterMetaData paramMetData =
            process.getParameterMetaData(paramName);
        StringBuffer ret = new StringBuffer();
        ret.append(paramName);
        ret.append(".");
        ret.append(ProcessParameterUtils
            .getStorageAttributeName(paramMetData.getPrimitiveType()));
        return (ret.toString());
    }

    /**
     * expects token to of the form <variablename>.<storage.attr.name>
     * 
     * @return String
     * @param token
     *            String
     */
    public static String getVariableNameFromConditionExpressionToken(
        String token) {
        // The variable name must not contain '.', or the token splits into more than two parts and
        // is rejected.
        StringTokenizer tokenizer = getStringTokenizer(token);
        return (tokenizer.nextToken());
    }

    /**
     * returns the value stored in the second half of the token. it assumes that
     * teh token is of teh form <variablename>.<storage.attr.name>
     * 
     * @return String
     * @param token
     *            String
     */
    public static String getStorageAttrNameFromConditionExpressionToken(
        String token) {
        StringTokenizer tokenizer = getStringTokenizer(token);
        tokenizer.nextToken();
        return (tokenizer.nextToken());
    }

    private static StringTokenizer getStringTokenizer(String token) {
        assert token != null;

        // StringTokenizer skips empty tokens, so "a..b" is accepted as two parts, while "a.b.c"
        // and "ab" are rejected.
        StringTokenizer tokenizer = new StringTokenizer(token, ".");

        if (tokenizer.countTokens() != 2) {
            throw new IllegalArgumentException(
                "Condition Expression Token is of form <variabnlename>.<storage attribute name>");
        }
        return (tokenizer);

    }

    /**
     * 
     * sdt has an attribute as defined , mapped to storageAttributeName which is
     * stored in the token
     * 
     * @param sdt
     *            IDfStructuredDataType
     * @param storageAttributeName
     *            String
     * @throws SDTAttributeNotFoundException
     * @return IDfStructuredDataTypeAttribute
     */
    public static IDfStructuredDataTypeAttribute getSDTAttrFromStorageAttrName(
        IDfStructuredDataType sdt, String storageAttributeName)
        throws SDTAttributeNotFoundException {
        assert sdt != null;
        assert storageAttributeName != null;

        // The whole variable.storageAttr token is expected here despite the parameter name; only
        // the second part is looked up.
        StringTokenizer tokenizer =
            getStringTokenizer(storageAttributeName); 
        tokenizer.nextToken();
        String storageAttrName = tokenizer.nextToken();

        String sdtAttrName =
            ((DfStructuredDataType) sdt).getStorageTypeDescription()
                .getSdtAttrName(storageAttrName);

        if (sdtAttrName == null) {
            throw new IllegalArgumentException("Structured Data Type "
                + sdt.getName() + " does not use storage attr  "
                + storageAttrName);
        }

        // Whether this throws when the attribute is missing depends on getAttribute; the check
        // above only ensures a mapped name exists.
        return (sdt.getAttribute(sdtAttrName));
    }

}
