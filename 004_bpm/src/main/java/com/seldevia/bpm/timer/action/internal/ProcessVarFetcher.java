package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.common.DfException;

import java.util.Map;

/**
 * Returns process variables
 */
public interface ProcessVarFetcher
{
    /**
     * 
     * @return Map of variable name to its metadata
     * @throws DfException
     */
    public Map getProcessVariables() throws DfException;
}
