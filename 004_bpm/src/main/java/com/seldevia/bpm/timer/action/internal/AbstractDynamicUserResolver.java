package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;

/**
 * Abstract class defining an API for a dynamic user resolver
 * 
 */
public abstract class AbstractDynamicUserResolver
{
    /**
     * Constructor
     * 
     * @param workflow
     *            the workflow for which to resolve the dynamic users
     */
    public AbstractDynamicUserResolver(IDfWorkflow workflow)
    {
        super();

        this.workflow = workflow;
    }

    // /////////////////////////////////////////////////////////////////
    // Representation of a dynamic user
    // /////////////////////////////////////////////////////////////////

    protected class DynamicUserElement
    {
        public String varName = null;
        public String attrName = null;
        public int attrIndex = -1;

        /**
         * Constructor
         * 
         * @param varName
         * @param attrName
         * @param attrIndex
         */
        DynamicUserElement(String varName, String attrName, int attrIndex)
        {
            super();

            this.varName = varName;
            this.attrName = attrName;
            this.attrIndex = attrIndex;
        }
    }

    // /////////////////////////////////////////////////////////////////
    // public API
    // /////////////////////////////////////////////////////////////////
    /**
     * Checks if the specified string represents a dynamic user name. A dynamic
     * user name is one which starts with a $ and ends with a $.
     * 
     * @param userName
     *            the user name to check
     * 
     * @return true if the user name represents a dynamic user; false otherwise
     */
    public static boolean isDynamicUser(String userName)
    {
        // Null and blank names are never dynamic. A single "$" passes the test, because it both
        // starts and ends with "$".
        if (isEmpty(userName))
        {
            return false;
        }

        return (userName.startsWith("$") && userName.endsWith("$"));
    }

    /**
     * Resolve a dynamic user name into an actual OS level or DM_WORLD user name
     * 
     * @param userName
     *            the name to resolve
     * 
     * @return The resolved user name
     * 
     * @throws DfException
     *             Error during name resolution
     */
    public abstract String resolveDynamicUser(String userName)
            throws DfException;

    // /////////////////////////////////////////////////////////////////
    // protected and private helpers
    // /////////////////////////////////////////////////////////////////
    /**
     * Parses a dynamic user name. Dynamic user names can have one of the
     * following formats:
     * 
     * <ul>
     * <li>$<process parameter or variable name>$</li>
     * <li>$<process data name>.<attribute name>$</li>
     * <li>$<process data name>.<repeating attribute name>[<index: integer>]$</li>
     * </ul>
     * 
     * @param userName
     *            the dynamic user name to parse
     * 
     * @return the parsed components of the dynamic user name or null if the
     *         specified name is not in a valid dynamic user name format.
     */
    protected DynamicUserElement parseDynamicUser(String userName)
    {
        int userNameLen = userName.length();
        if (userNameLen < 3)
        {
            return null;
        }

        // Strips the delimiters. For "$doc.owners[2]$" the inner text is "doc.owners[2]".
        String innerText = userName.substring(1, userNameLen - 1);
        if (isEmpty(innerText))
        {
            return null;
        }

        // The last dot is used, so "$a.b.c$" gives the variable "a.b" and the attribute "c". A dot
        // at position 0 or no dot at all means the whole inner text is treated as a plain variable
        // name.
        int sepIndex = innerText.lastIndexOf(".");
        if ((sepIndex < 1) || (sepIndex >= (userNameLen - 1)))
        {
            return new DynamicUserElement(innerText, null, -1);
        }
        else
        {
            String varName = innerText.substring(0, sepIndex);
            String attrName = innerText.substring(sepIndex + 1);

            if (isEmpty(varName) || isEmpty(attrName))
            {
                return null;
            }

            int attrIndex = -1;
            // An index is parsed only when the attribute ends in "]" and "[" is not its first
            // character. For "owners[2]" this gives the attribute "owners" and the index 2. If "["
            // is missing or comes first, the brackets stay in the attribute name and the index
            // remains -1.
            if (attrName.endsWith("]"))
            {
                int startIndex = attrName.lastIndexOf("[");

                if ((startIndex > 0) && (startIndex < attrName.length()))
                {
                    String temp = attrName.substring(startIndex + 1,
                            attrName.length() - 1);
                    try
                    {
                        // Whitespace around the index is allowed, so "owners[ 2 ]" also gives 2.
                        attrIndex = Integer.parseInt(temp.trim());
                    }
                    catch (NumberFormatException e)
                    {
                        return null;
                    }

                    attrName = attrName.substring(0, startIndex);
                }
            }
            return new DynamicUserElement(varName, attrName, attrIndex);
        }
    }

    /**
     * Check if the specified string is either an empty string or null
     * 
     * @param str
     *            to string to check
     * 
     * @return true if the specified string is either an empty string or null;
     *         false if it's set to some actual value
     */
    public static boolean isEmpty(String str)
    {
        // A string made only of whitespace counts as empty.
        return ((str == null) || (str.trim().length() == 0));
    }

    /**
     * Workflow for which to resolve dynamic user names.
     */
    protected IDfWorkflow workflow = null;
}
