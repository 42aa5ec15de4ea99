// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "expression"; holds the values put in and hands them back.
package com.emc.xcp.model.common;

import java.io.Serializable;

public class Expression implements Serializable {
    private String exprStr;

    public String getExprStr() {
        return exprStr;
    }

    public void setExprStr(String exprStr) {
        this.exprStr = exprStr;
    }
}
