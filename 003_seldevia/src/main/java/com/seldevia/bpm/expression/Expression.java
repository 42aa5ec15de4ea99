package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * An element of a condition that can be rendered as text either from a process object or from
 * process data.
 */
public interface Expression
{

    /**
     * Renders the Expression string using information from process in order to fetch the value.
     */
    String toString(IDfProcessEx process, boolean useStorageName) throws DfException;
    
    /**
     * Renders the Expression string using information from ProcessData in order to fetch the value.
     */
    String toString(IDfSession session, ProcessData processData, boolean useStorageName) throws DfException; 

}
