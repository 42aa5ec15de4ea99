package com.seldevia.bpm.expression;

import com.seldevia.bps.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Given a text that contains dmp:param blocks separate out 
 * the text outside the tags and the text inside the tags
 *  
 * For example: For a given text "Order <dmp:param>alpha</dmp:param> then <dmp:param>beta</dmp:param> done"
 * 
 * output
 *    List1 - "Order ", " then ", " done"
 *    List2 - "alpha", "beta", ""
 *    toString() - Order {alpha} then {beta} done
 *    
 * The values in all the <dmp:param> blocks can be fetched with
 * getAllTokens and getAllUniqueTokens.
 */

public class ActivityDefinitionParameter
{
    /**
     * Reluctant groups match each param block together with the text before it, so text after the
     * last block is left for the constructor to pick up.
     */
    private static Pattern pattern = Pattern.compile("(.*?)<dmp:param>(.*?)</dmp:param>", Pattern.DOTALL);

    private List<String> strOutsideBrackets = new ArrayList<String>();

    private List<String> strWithInBrackets = new ArrayList<String>();

    /**
     * Set to 2, but not referenced anywhere in this class.
     */
    public static final int DMPARAM_PATTERN = 2;

    /**
     * Both lists always have the same length; an empty string in the inner list means no param
     * follows that outside segment.
     */
    public ActivityDefinitionParameter(String text)
    {
        Matcher matcher = pattern.matcher(text);
        int end = -1;
        while (matcher.find())
        {
            strOutsideBrackets.add(matcher.group(1));
            strWithInBrackets.add(matcher.group(2));
            end = matcher.end();
        }

        // With no match at all, the whole text becomes one outside segment and is paired with an
        // empty token.
        if (end == -1)
        {
            strOutsideBrackets.add(text);
            strWithInBrackets.add("");
        }
        else if (end < text.length())
        {
            strOutsideBrackets.add(text.substring(end));
            strWithInBrackets.add("");
        }
    }

    /**
     * Leaves out the empty placeholders paired with text that has no param after it, and keeps
     * duplicates in order.
     */
    public List<String> getAllTokens()
    {
        List<String> nonNullTokens = new ArrayList<String>();
        for (String token : strWithInBrackets)
        {
            if (!StringUtils.isEmpty(token))
            {
                nonNullTokens.add(token);
            }
        }
        return nonNullTokens;
    }

    /**
     * Same tokens as getAllTokens without duplicates; the order of the set is not defined.
     */
    public Set<String> getAllUniqueTokens()
    {
        Set<String> uniqueTokens = new HashSet<String>();
        for (String token : this.getAllTokens())
        {
            if (!uniqueTokens.contains(token))
            {
                uniqueTokens.add(token);
            }
        }
        return uniqueTokens;
    }

    @Override
    public String toString()
    {
        StringBuilder rtn = new StringBuilder();
        for (int i = 0; i < strOutsideBrackets.size(); i++)
        {
            rtn.append(strOutsideBrackets.get(i));
            if (!StringUtils.isEmpty(strWithInBrackets.get(i)))
            {
                rtn.append("{").append(strWithInBrackets.get(i)).append("}");
            }
        }
        return rtn.toString();
    }
}
