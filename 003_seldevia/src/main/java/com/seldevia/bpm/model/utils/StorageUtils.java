/*
 * Constants and string tests for model values: a process data reference is a value wrapped in "$"
 * delimiters, and an alias starts with "%".
 */
package com.seldevia.bpm.model.utils;

import com.seldevia.bps.utils.StringUtils;

public class StorageUtils
{
    public static final String EXPR_START_CHAR = "$";
    public static final String EXPR_END_CHAR = "$";
    public static final String SUPERVISOR = "SUPERVISOR";
    public static final String MODULE_CONFIG = "dmc_module_config";

    public static boolean isProcessDataStr(String name){
        return !StringUtils.isEmpty(name)
                && name.trim().startsWith(EXPR_START_CHAR)&& name.trim().endsWith(EXPR_END_CHAR);
    }

    public static String getProcessData(String name){
        if(!isProcessDataStr(name)){
            throw new IllegalArgumentException(name + " is not process data");
        }

        // Strips one character from each end of the trimmed name, so " $amount$ " yields "amount".
        return name.trim().substring(1, name.trim().length()-1);
    }

    public static boolean isAliasDataStr(String eachNotifier)
    {
        // Tests the untrimmed string, unlike the process data checks.
        return eachNotifier.startsWith("%");
    }
}
