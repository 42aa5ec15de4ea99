package com.seldevia.bpm.rtutil;

/**
 * This class implements the IParamResolution interface.
 *
 * The parameter resolution uses the &lt;dmp:param&gt; XML tag
 * wrapped around a string as a lookup for the param resolution
 * scheme; this class extracts the token inside the tag and
 * passes it to the scheme for substitution.
 */
public class ParamResolutionImpl implements IParamResolution
{
    /**
     * Instance of ParamResolutionScheme
     */
    ParamResolutionScheme m_paramResolutionScheme = null;

    /**
     * Tag name
     */
    private static String TAG_NAME = "dmp:param";

    /**
     * Constructor.
     *
     * @param paramResContext ParamResolutionContext instance.
     */
    public ParamResolutionImpl(ParamResolutionContext paramResContext)
    {
        m_paramResolutionScheme = new ParamResolutionScheme(paramResContext);
    }

    /**
     * Resolves the token / string for the selected parameter resolution
     * scheme.
     *
     * @param tokenStr the input to be resolved.
     * @return the resolved string value specific to the selected
     *         scheme.
     */
    public String resolveString(String tokenStr)
    {
        // get actual token by rejecting the XML tag
        String actualToken = getToken(tokenStr);

        // A string that is not a single wrapped tag, or a tag holding only spaces, is returned
        // unchanged.
        if (ParamResolutionUtil.isNull(actualToken)) {
            return tokenStr;
}

        String resolvedString = m_paramResolutionScheme.resolve(actualToken);
        // Since resolve falls back to the bare token, a tag with no resolution comes back as its
        // inner token, not the original wrapped string.
        return resolvedString != null ?  resolvedString : tokenStr;
    }

    /**
     * Resolves every &lt;dmp:param&gt; tag of a text, as ActivityParameter does for parameter values.
     */
    public String convertString(String text)
    {
        return new ActivityParameter().resolveString(text, this);
    }

    /**
     * Gets the token that's inside the paramater resolution XML tag.
     * @param tokenStr - tag
     * @return the actual token without the XML tag
     */
    private static String getToken(String tokenStr)
    {
        // Null or blank input has no token.
        if (ParamResolutionUtil.isNull(tokenStr)) {
            return null;
}

        String token = null;
        String startTagName = "<" + TAG_NAME + ">";
        String endTagName = "</" + TAG_NAME + ">";

        // Is it a token ?
        if (tokenStr.startsWith(startTagName) && tokenStr.endsWith(endTagName))
        {
            // Get token
            token = tokenStr.substring(
                        startTagName.length(), tokenStr.lastIndexOf(endTagName)).trim();
        }
        return token;
    }
}
