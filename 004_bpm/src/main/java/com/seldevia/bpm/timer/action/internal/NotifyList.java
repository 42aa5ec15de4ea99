package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.common.DfException;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Interprets comma delimited sequence of user names - which is entered by
 * configuration administrator.
 */
/*package private*/ final class NotifyList
{
    public NotifyList(IDfModuleConfig params) {
    	this.config = params;
    }

    public Set getUserTokens() throws DfException
    {
        Set rc = new HashSet();

        String parameter = config.getStringParameter(NOTIFY_LIST);
        if (parameter != null)
        {
            // A quoted name can itself contain commas, such as "'smith, joe'", so consecutive
            // tokens are joined back together from an opening quote to a closing quote.
            StringTokenizer tokenizer = new StringTokenizer(parameter,",");
            String accum = "";
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                if ((token.startsWith("'") || token.startsWith(" '")) &&
                    (token.endsWith("' ") || token.endsWith("'")))
                { 	// a quoted token is a single user name
                    accum = token;	// reset
                } else if (token.startsWith("'") || token.startsWith(" '"))
                {
                    // The comma removed by the tokenizer is put back before the next token is
                    // appended.
                    accum = token + ",";
                    continue;
                } else if ((token.endsWith("' ") || token.endsWith("'")))
                {
                    // A closing quote with no opening token still adds the token to whatever
                    // accumulator is left over, which may hold an earlier name.
                    accum = accum + token;
                } else
                {
                    accum = token;	// plain user name
                }                    
                accum = accum.trim(); // trim leading or trailing spaces
                // The result is a set, so duplicate names collapse into one. A missing parameter
                // gives an empty set.
                rc.add(accum.trim());
            }
        }

        return rc;
    }
    
    /** holds interpreter configuration */
    private IDfModuleConfig config;

    /** name of parameter used to interpret the notify list attribute value */
    private static final String NOTIFY_LIST = "notify_list";
}
