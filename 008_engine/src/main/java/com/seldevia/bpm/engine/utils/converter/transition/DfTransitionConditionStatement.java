/*
 * Holds one transition condition (an alias, an attribute or XPath expression, an optional repeat
 * selector, a comparison operator and a value) and renders it as text such as d.count >= 5. Static
 * helpers pull the alias, attribute name, operator and right-hand side back out of such text.
 * Every constructor runs initRepeatingStrings, which fills static name tables shared by all
 * instances; toString and setValue read those tables, so they are only populated once an instance
 * exists. Set the attribute type before the value, because boolean normalization in setValue
 * depends on the type at that moment.
 */
package com.seldevia.bpm.engine.utils.converter.transition;

import java.io.Serializable;

public class DfTransitionConditionStatement implements Serializable, Cloneable {
    String m_aliasName;
    String m_attrName;
    /**
     * Zero or more is an explicit position; the negative constants below select NONE, ANY, ALL,
     * FIRST or LAST.
     */
    int m_repeatAttrIndex;
    boolean m_attrIsRepeating;
    /**
     * One of the DM_BOP_* codes, 11 to 16, which toString maps onto DM_BOP_OPERATORS.
     */
    int m_oper;
    String m_value;
    int m_attrType;
    String m_attrTypeName;
    String m_strRep;
    boolean m_xpath;
    String m_schemaPath;
    String m_xpathExp;
    String m_predicate;
    public final static String DF_WF_PREDICATE_AND = "AND";
    public final static String DF_WF_PREDICATE_OR = "OR";
    final static int DM_EXPR_REPEAT_INDEX_NONE = -1;
    final static int DM_EXPR_REPEAT_INDEX_ANY = -2;
    final static int DM_EXPR_REPEAT_INDEX_ALL = -3;
    final static int DM_EXPR_REPEAT_INDEX_FIRST = -4;
    final static int DM_EXPR_REPEAT_INDEX_LAST = -5;
    /**
     * Added to a negative repeat index to reach DM_EXPR_REPEAT_INDEX_STRINGS: LAST -5 gives 0,
     * FIRST -4 gives 1, ALL -3 gives 2, ANY -2 gives 3.
     */
    final static int DM_EXPR_REPEAT_INDEX_ADDER = 5;
    static String DF_WF_EXPR_STRING_ALL = null;
    static String DF_WF_EXPR_STRING_ANY = null;
    static String DF_WF_EXPR_STRING_FIRST = null;
    static String DF_WF_EXPR_STRING_LAST = null;
    static String DF_WF_ATTR_BOOLEAN = null;
    static String DF_WF_ATTR_DOUBLE = null;
    static String DF_WF_ATTR_ID = null;
    static String DF_WF_ATTR_INTEGER = null;
    static String DF_WF_ATTR_STRING = null;
    static String DF_WF_ATTR_TIME = null;
    static String DF_WF_ATTR_UNKNOWN = null;
    static String[] DM_EXPR_REPEAT_INDEX_STRINGS = null;
    final static int DM_BOP_EQUAL = 11;
    final static int DM_BOP_NOT_EQUAL = 12;
    final static int DM_BOP_GREATER_THAN = 13;
    final static int DM_BOP_LESS_THAN = 14;
    final static int DM_BOP_LESS_EQUAL = 15;
    final static int DM_BOP_GREATER_EQUAL = 16;
    final static int DM_BOP_ADDER = -11;
    /**
     * Subtracted from an operator code to index DM_BOP_OPERATORS, e.g. DM_BOP_GREATER_EQUAL 16
     * minus 11 gives 5, which is ">=".
     */
    final static int DM_OPSTR_OPINT_ADDER = 11;
    static String DF_WF_FALSE = null;
    static String DF_WF_TRUE = null;
    static String[] DM_BOOL_STRINGS = null;
    final static String[] DM_BOP_OPERATORS = {"=", "<>", ">", "<", "<=", ">="};
    /**
     * Two-character operators come first so that, in "a.b >= 5", ">=" is matched before its
     * prefixes ">" or "=" would be found on their own.
     */
    static String[] OPERATORS = {">=", "<=", "<>", ">", "<", "="};
    static String[] DM_ATTR_NAMES = null;
    static String[] DM_XPATH_ATTR_NAMES = null;

    /**
     * Defaults describe a non-repeating string attribute compared with "=" and joined by AND, with
     * empty alias, name and value.
     */
    public DfTransitionConditionStatement() {
        this.m_attrIsRepeating = false;
        this.m_xpath = false;
        this.m_predicate = "AND";
        this.m_aliasName = "";
        this.m_attrName = "";
        this.m_strRep = "";
        this.m_repeatAttrIndex = DM_EXPR_REPEAT_INDEX_NONE;
        this.m_oper = DM_BOP_EQUAL;
        this.m_value = "";
        this.m_attrType = IDFCConstants.IDfType_DF_STRING;
        this.m_attrTypeName = "";
        initRepeatingStrings();
    }

    public DfTransitionConditionStatement(String strRep) {
        this();
        this.m_strRep = strRep;
    }

    public String getStringReprestation() {
        return this.m_strRep;
    }

    /**
     * Overwrites the shared static fields on each construction; the array orders must stay aligned
     * with the index offsets used in toString.
     */
    protected void initRepeatingStrings() {
        DF_WF_EXPR_STRING_ALL = "ALL";
        DF_WF_EXPR_STRING_ANY = "ANY";
        DF_WF_EXPR_STRING_FIRST = "FIRST";
        DF_WF_EXPR_STRING_LAST = "LAST";
        DF_WF_ATTR_BOOLEAN = "boolean";
        DF_WF_ATTR_DOUBLE = "double";
        DF_WF_ATTR_ID = "ID";
        DF_WF_ATTR_INTEGER = "integer";
        DF_WF_ATTR_STRING = "string";
        DF_WF_ATTR_TIME = "time";
        DF_WF_ATTR_UNKNOWN = "unknown";
        DF_WF_FALSE = "FALSE";
        DF_WF_TRUE = "TRUE";
        DM_EXPR_REPEAT_INDEX_STRINGS = new String[] {DF_WF_EXPR_STRING_LAST, DF_WF_EXPR_STRING_FIRST, DF_WF_EXPR_STRING_ALL, DF_WF_EXPR_STRING_ANY};
        DM_ATTR_NAMES = new String[] {DF_WF_ATTR_BOOLEAN, DF_WF_ATTR_INTEGER, DF_WF_ATTR_STRING, DF_WF_ATTR_ID, DF_WF_ATTR_TIME, DF_WF_ATTR_DOUBLE, DF_WF_ATTR_UNKNOWN};
        DM_BOOL_STRINGS = new String[] {DF_WF_FALSE, DF_WF_TRUE};
        DM_XPATH_ATTR_NAMES = new String[] {DF_WF_ATTR_BOOLEAN, DF_WF_ATTR_INTEGER, DF_WF_ATTR_STRING, DF_WF_ATTR_ID, DF_WF_ATTR_TIME, DF_WF_ATTR_DOUBLE, DF_WF_ATTR_UNKNOWN};
    }

    /**
     * Shallow copy from Object.clone; the copied fields are primitives and Strings.
     */
    public Object clone() {
        try {
            return (DfTransitionConditionStatement)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }

    /**
     * Produces "alias.attr(sel) op value". An empty or null alias yields "", and a non-XPath
     * statement with no attribute name yields just "alias.". Example: alias d, repeating attr
     * tags, index -2, oper 11 and string value x give d.tags(ANY) = "x".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        if(this.m_aliasName != null && this.m_aliasName.length() != 0) {
            buf.append(this.m_aliasName + ".");
            if(!this.m_xpath) {
                if(this.m_attrName == null || this.m_attrName.length() == 0) {
                    return buf.toString();
                }

                buf.append(this.m_attrName);
                // The selector is written only when an index is set and the attribute is flagged
                // repeating.
                if(this.m_repeatAttrIndex != DM_EXPR_REPEAT_INDEX_NONE && this.m_attrIsRepeating) {
                    if(this.m_repeatAttrIndex < 0) {
                        buf.append("(" + this.getServerRepeatingString(DM_EXPR_REPEAT_INDEX_STRINGS[this.m_repeatAttrIndex + DM_EXPR_REPEAT_INDEX_ADDER]) + ")");
                    } else {
                        buf.append("(" + this.m_repeatAttrIndex + ")");
                    }
                }
            } else {
                buf.append(this.m_xpathExp.trim());
            }

            buf.append(" ");
            buf.append(DM_BOP_OPERATORS[this.m_oper - DM_OPSTR_OPINT_ADDER]);
            buf.append(" ");
            if(this.m_value != null) {
                // String, ID and time values are wrapped in double quotes; any other type, such as
                // integer, is written bare.
                if(this.m_attrType != IDFCConstants.IDfType_DF_STRING && this.m_attrType != IDFCConstants.IDfType_DF_ID && this.m_attrType != IDFCConstants.IDfType_DF_TIME) {
                    buf.append(this.m_value);
                } else {
                    buf.append("\"");
                    buf.append(this.m_value);
                    buf.append("\"");
                }
            }

            return buf.toString();
        } else {
            return "";
        }
    }

    /**
     * Maps each selector word onto the matching server keyword and returns any other input
     * unchanged.
     */
    private String getServerRepeatingString(String s) {
        return DF_WF_EXPR_STRING_LAST.equals(s)?"LAST":(DF_WF_EXPR_STRING_ANY.equals(s)?"ANY":(DF_WF_EXPR_STRING_FIRST.equals(s)?"FIRST":(DF_WF_EXPR_STRING_ALL.equals(s)?"ALL":s)));
    }

    public String getAliasName() {
        return this.m_aliasName;
    }

    public void setAliasName(String aliasName) {
        this.m_aliasName = aliasName;
    }

    public String getAttrName() {
        return this.m_attrName;
    }

    public void setAttrName(String attrName) {
        this.m_attrName = attrName;
    }

    public int getRepeatAttrIndex() {
        return this.m_repeatAttrIndex;
    }

    /**
     * Any index other than NONE also marks the attribute repeating; setting NONE leaves the flag
     * as it was.
     */
    public void setRepeatAttrIndex(int repeatAttrIndex) {
        this.m_repeatAttrIndex = repeatAttrIndex;
        if(this.m_repeatAttrIndex != DM_EXPR_REPEAT_INDEX_NONE) {
            this.setAttrIsRepeating(true);
        }

    }

    public int getOper() {
        return this.m_oper;
    }

    public void setOper(int oper) {
        this.m_oper = oper;
    }

    public String getValue() {
        return this.m_value;
    }

    /**
     * For boolean attributes, "t" or "true" in any case is stored as TRUE and "f" or "false" as
     * FALSE; other values are kept as given.
     */
    public void setValue(String value) {
        String boolStr = this.correctedBoolValue(value);
        if(boolStr != null) {
            this.m_value = boolStr;
        } else {
            this.m_value = value;
        }

    }

    /**
     * Returns null when no correction applies, either because the type is not boolean or the text
     * is not a recognised true/false form.
     */
    String correctedBoolValue(String value) {
        if(this.getAttrType() == IDFCConstants.IDfType_DF_BOOLEAN || this.getAttrTypeName().equals(DF_WF_ATTR_BOOLEAN)) {
            if(value.equalsIgnoreCase("T") || value.equalsIgnoreCase(DF_WF_TRUE)) {
                return DF_WF_TRUE;
            }

            if(value.equalsIgnoreCase("F") || value.equalsIgnoreCase(DF_WF_FALSE)) {
                return DF_WF_FALSE;
            }
        }

        return null;
    }

    public int getAttrType() {
        return this.m_attrType;
    }

    public void setAttrType(int attrType) {
        this.m_attrType = attrType;
    }

    public String getAttrTypeName() {
        return this.m_attrTypeName;
    }

    public void setAttrTypeName(String attrTypeName) {
        this.m_attrTypeName = attrTypeName;
    }

    public boolean isAttrIsRepeating() {
        return this.m_attrIsRepeating;
    }

    public void setAttrIsRepeating(boolean attrIsRepeating) {
        this.m_attrIsRepeating = attrIsRepeating;
    }

    public boolean isXpath() {
        return this.m_xpath;
    }

    public void setXpath(boolean xpath) {
        this.m_xpath = xpath;
    }

    public String getSchemaPath() {
        return this.m_schemaPath;
    }

    public void setSchemaPath(String schemaPath) {
        this.m_schemaPath = schemaPath;
    }

    public String getXpathExp() {
        return this.m_xpathExp;
    }

    public void setXpathExp(String xpathExp) {
        this.m_xpathExp = xpathExp;
    }

    public String getPredicate() {
        return this.m_predicate;
    }

    public void setPredicate(String predicate) {
        this.m_predicate = predicate;
    }

    /**
     * Returns its argument unchanged in every case, since AND and OR map onto themselves.
     */
    public String toPredicateServerString(String predicate) {
        if(predicate.equals("AND")) {
            return "AND";
        } else {
            return predicate.equals("OR")?"OR":predicate;
        }
    }

    /**
     * Example: " d.count >= 5" is trimmed and gives "d"; text without a dot gives null.
     */
    public static String getAliasNameFromCondition(String condition) {
        condition = condition.trim();
        int dotIndex = condition.indexOf(".");
        if(dotIndex != -1) {
            return condition.substring(0, dotIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns the position of the first entry of OPERATORS that occurs anywhere in the text,
     * following list order rather than the leftmost position; -1 if none occurs.
     */
    public static int getOperatorIndex(String condition) {
        int operatorIndex = -1;

        for(int j = 0; j < OPERATORS.length; ++j) {
            String op = OPERATORS[j];
            operatorIndex = condition.indexOf(op);
            if(operatorIndex > -1) {
                break;
            }
        }

        return operatorIndex;
    }

    /**
     * The name runs from after the first dot to the first "(" or, failing that, to the operator.
     * Example: "d.count >= 5" gives "count" and "d.tags(ANY) = x" gives "tags"; null when there is
     * no dot or end. Any failure is logged and rethrown wrapped.
     */
    public static String getAttrNameFromCondition(String condition) throws Exception {
        try {
            condition = condition.trim();
            int dotIndex = condition.indexOf(".");
            int endIndex = condition.indexOf("(");
            if(endIndex == -1) {
                endIndex = getOperatorIndex(condition);
            }

            return dotIndex != -1 && endIndex != -1?condition.substring(dotIndex + 1, endIndex).trim():null;
        } catch (Exception e) {
            System.err.println("DTSC:getAttrNameFromCondition: Could not parse: " + condition);
            throw new Exception("can not parse: " + condition, e);
        }
    }

    /**
     * Uses the same list order as getOperatorIndex so both refer to the same operator; -1 when
     * none is found.
     */
    private static int getOperatorLength(String condition) {
        int operatorIndex = -1;

        for(int j = 0; j < OPERATORS.length; ++j) {
            String op = OPERATORS[j];
            operatorIndex = condition.indexOf(op);
            if(operatorIndex > -1) {
                return op.length();
            }
        }

        return operatorIndex;
    }

    /**
     * Example: "d.count >= 5" finds ">=" at 8 with length 2, so substring from 10 trimmed gives
     * "5"; null without an operator.
     */
    public static String getValueFromCondition(String condition) {
        int operatorIndex = getOperatorIndex(condition);
        return operatorIndex != -1?condition.substring(operatorIndex + getOperatorLength(condition)).trim():null;
    }

    /**
     * Returns the text after ".attrName": "d.count >= 5" gives ">= 5", and a repeating
     * "d.tags(ANY) = x" keeps the selector as "(ANY) = x". Parse errors are logged and give null.
     */
    public static String getOperatorWithRHSFromCondition(String condition) {
        condition = condition.trim();

        try {
            String attrName = getAttrNameFromCondition(condition);
            String dotAndAttrName = "." + attrName;
            int dotAndAttrIndex = condition.indexOf(dotAndAttrName);
            return dotAndAttrIndex == -1?null:condition.substring(dotAndAttrIndex + dotAndAttrName.length()).trim();
        } catch (Exception e) {
            System.err.println("DTCS:getOperatorWithRHSFromCondition: Parse error: " + condition);
            return null;
        }
    }

    /**
     * True when a non-blank raw string form was supplied, for example through the String
     * constructor.
     */
    public boolean isFreeStyle() {
        return this.m_strRep != null && this.m_strRep.trim().length() != 0;
    }

    public void setStringRepresentation(String svalue) {
        this.m_strRep = svalue;
    }
}
