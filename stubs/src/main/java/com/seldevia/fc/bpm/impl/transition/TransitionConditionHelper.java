// Stands in for the outside repository client library (com.seldevia.fc): checks and texts for transition conditions
// (relational operators 11..16 = <> > < <= >=; repeating flags -1 single, -2 any, -3 all, -4 first, -5 last, >= 0 an index).
package com.seldevia.fc.bpm.impl.transition;

import com.seldevia.fc.common.IDfValue;

public final class TransitionConditionHelper {
    private static final String[] OPERATORS = {"=", "<>", ">", "<", "<=", ">="};
    private static final String[] FLAGS = {"", "[any]", "[all]", "[first]", "[last]"};
    private static final String[] DATATYPES = {"boolean", "integer", "string", "id", "time", "double"};

    private TransitionConditionHelper() {
    }

    public static boolean isValidRelationalOperator(int operator) {
        return operator >= 11 && operator <= 16;
    }

    public static boolean isValidRepeatingAttributeFlag(int flag) {
        return flag >= -5;
    }

    public static String getRelationalOperatorString(int operator) {
        return isValidRelationalOperator(operator) ? OPERATORS[operator - 11] : "?" + operator;
    }

    public static String getRepeatingAttributeString(int flag) {
        return flag >= 0 ? "[" + flag + "]" : isValidRepeatingAttributeFlag(flag) ? FLAGS[-flag - 1] : "[?" + flag + "]";
    }

    public static String getValueString(IDfValue value) {
        if (value == null)
            return "null";
        return value.getDataType() == IDfValue.DF_STRING ? "'" + value.asString() + "'" : value.asString();
    }

    public static String getValueDatatypeString(IDfValue value) {
        if (value == null)
            return "null";
        int type = value.getDataType();
        return type >= 0 && type < DATATYPES.length ? DATATYPES[type] : "undefined";
    }
}
