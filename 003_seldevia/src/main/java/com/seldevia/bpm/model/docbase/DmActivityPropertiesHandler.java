/*
 * Converts an activity's task name and task instructions between the text users edit and the text
 * stored on the activity, where variables appear inside parentheses. Loading reads the task
 * subject or title and rewrites each distinct parenthesised token through Variable into its
 * display form. Saving rewrites each token into its storage form and sets the subject or title.
 * Both directions return an empty string for empty input and leave the text unchanged when no
 * process or process data is given.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.Variable;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.utils.TaskNameTokenizer;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.Set;

/**
 * Activity storage specific I/O handler for task name and instructions.
 * <p>
 * Provides methods for activity task name and instructions.
 */
public enum DmActivityPropertiesHandler
{
    instance;

    // task name
    public String loadTaskName(IDfProcessEx process, IDfActivityEx activity)
            throws DfException
    {
        // Task names are stored in the activity's task subject attribute.
        return getTaskInfoFromStorage(process, activity.getTaskSubject());
    }

    /**
     * Instructions are stored in the activity title and resolved the same way as task names.
     */
    public String loadTaskInstructions(IDfProcessEx process,
            IDfActivityEx activity) throws DfException
    {
        //use (...) for variables in task name/instructions
        return getTaskInfoFromStorage(process, activity.getTitle());
    }
    
    /**
     * Builds the storage form of task text: each unique token found in parentheses is parsed as a
     * variable against the session and process data, and the tokenizer substitutes that variable's
     * storage string for the token. Any failure, checked or not, is rethrown as a RuntimeException
     * quoting the input text.
     */
    private String getStorageOptimizedTaskInfo(IDfSession session,
            ProcessData pd, String strTaskInfoToBeProcessed)
    {
        String strTaskInfo = strTaskInfoToBeProcessed;
        if (StringUtils.isEmpty(strTaskInfo))
        {
            return "";
        }
        else if (pd == null)
        {
            return strTaskInfo;
        } 
        TaskNameTokenizer tokenizer = new TaskNameTokenizer(strTaskInfo);
        // Tokens come back as a set, so a variable named twice is parsed and converted only once.
        Set<String> tokens = tokenizer.getAllUniqueTokensInParathesis();
        
        // Text without any parenthesised token is stored verbatim.
        if (tokens.size() == 0)
        {
            return strTaskInfo;
        }
        try
        {
            // variable found in task info
            for (String token : tokens)
            {
                Variable var = new Variable.Builder().parseString(token)
                        .build(session, pd, false);
                String varNameForStorage = var.toString(session, pd, true,
                        false);
                
                tokenizer.replaceStringInBrackets(token, varNameForStorage);
            }
            
            return tokenizer.toString();
        }
        catch (Throwable t)
        {
            throw new RuntimeException(
                    "Error occured while find storage optimized string for task info: "
                            + strTaskInfoToBeProcessed, t);

        }
    }

    /**
     * Reverse of getStorageOptimizedTaskInfo: each parenthesised token is read as a stored
     * variable name against the process and replaced by its display string. Callers passing a null
     * process, as the template handler does, get the text back exactly as stored.
     */
    private String getTaskInfoFromStorage(IDfProcessEx process,
            String strTaskInfoInStorageName)
    {

        if (StringUtils.isEmpty(strTaskInfoInStorageName))
        {
            return "";
        }
        else if (process == null)
        {
            return strTaskInfoInStorageName;
        }
        TaskNameTokenizer tokenizer = new TaskNameTokenizer(
                strTaskInfoInStorageName);
        Set<String> tokens = tokenizer.getAllUniqueTokensInParathesis();
        
        if (tokens.size() == 0)
        {
            return strTaskInfoInStorageName;
        }
        try
        {
            // variable found in task info
            for (String token : tokens)
            {
                Variable var = new Variable.Builder().parseString(token)
                        .build(process, true);
                String varNameForStorage = var.toString(process, false, false);
                
                tokenizer.replaceStringInBrackets(token, varNameForStorage);
            }
            
            return tokenizer.toString();
        }
        catch (Throwable t)
        {
            throw new RuntimeException(
                    "Error occured while find variable names from storage name for task info: "
                            + strTaskInfoInStorageName, t);
        }
    }
    
    /**
     * The stored subject is the rewritten text, not strTaskName itself; with a null pd the text is
     * stored unchanged.
     */
    public void saveTaskName(IDfSession session, ProcessData pd,
            IDfActivityEx activity, String strTaskName) throws DfException
    {
        
        activity.setTaskSubject(getStorageOptimizedTaskInfo(session, pd, strTaskName));

    }

    /**
     * Same conversion as saveTaskName, written to the activity title instead of the task subject.
     */
    public void saveTaskInstructions(IDfSession session,
            ProcessData pd, IDfActivityEx activity,
            String strTaskInstructions) throws DfException
    {
        activity.setTitle(getStorageOptimizedTaskInfo(session, pd, strTaskInstructions));
    }

    private static final String s_attrNameTransitionEvalCnt = "transition_eval_cnt";

}
