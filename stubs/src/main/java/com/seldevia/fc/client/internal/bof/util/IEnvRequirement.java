// Stands in for the outside repository client library's module runtime requirements (com.seldevia.fc.client.internal.bof.util).
package com.seldevia.fc.client.internal.bof.util;

public interface IEnvRequirement {
    String[] getClassNameList();
    String[] getFileNameList();
    String[] getJavaSystemPropNames();
    String getJavaSystemtProp(String name);
    String getMessage();
    String getLogLevel();
    String getMinDFCVersion();
}
