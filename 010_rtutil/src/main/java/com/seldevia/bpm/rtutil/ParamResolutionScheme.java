package com.seldevia.bpm.rtutil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the lite param resolution scheme
 * and decides a proper handler for the token received.
 */
public class ParamResolutionScheme implements IParamResolutionScheme
{
    /**
     * Context
     */
    private ParamResolutionContext m_context = null;

    /**
     * Holds a list of handlers for the possible token type
     */
    private Vector m_tagTypeArray = null;

    /**
     * PkgTagType. Used by getPkgCount
     */
    private PkgTagType m_pkgTagType = null;

    /**
     * Constructor.
     *
     * @param context ParamResolutionContext.
     */
    public ParamResolutionScheme(ParamResolutionContext context)
    {
        // Save ParamResolutionContext
        m_context = context;

        // Initialize PkgTagType
        m_pkgTagType = new PkgTagType(context);

        // Initialize tag types
        initTagTypes();
    }

    /**
     * Initializes an array of tag types that are used to resolve tag names.
     */
    private void initTagTypes()
    {
        // Create the array of tag types
        m_tagTypeArray = new Vector();

        // Set the elements of the array to be the various tag types
        m_tagTypeArray.add(new WflowTagType());
        // Order matters: the first tag type that accepts a token and returns non-null wins.
        m_tagTypeArray.add(new TaskTagType());
        m_tagTypeArray.add(new ActInstanceTagType());
        m_tagTypeArray.add(new AliasTagType());
        // The same PkgTagType instance is shared with getPkgCount so both use one package cache.
        m_tagTypeArray.add(m_pkgTagType);
        m_tagTypeArray.add(new DocbaseTagType());
    }

    /**
     * Resolves the token for a given index.
     *
     * @param token the input to be resolved.
     * @param index the index
     * @return a string value.
     */
    public String resolve(String token, int index)
    {
        String value = resolveToken(token, index);
        if (value == null) {
            // An unresolved token is echoed back, so callers cannot tell a miss from a token that
            // resolves to itself.
            value = token;
}

        return value;
    }

    /**
     * Gets the value of the corresponding tag value.
     *
     * @param token tag name.
     * @param index 0 based index for the corresponding tag.
     * @return value of tag name.
     */
    private String resolveToken(String token, int index)
    {
        // Get ParamResolutionContext
        ParamResolutionContext context = getParamResolutionContext();

        // Validate ParamResolutionContext
        if (context == null) {
            return null;
}

        // Make sure a token can be parsed
        if ( token == null)
        {
            return null;
        }

        // Remove leading and trailing spaces
        token = token.trim();

        // For the list of tagType, ask each supported tagType panel if it
        // can handle the tag
        Enumeration enumList = getTagTypeArray().elements();

        // A tag type that accepts the token but returns null does not stop the search; later tag
        // types still get a chance.
        while (enumList.hasMoreElements())
        {
            TagType tagTypePanel;
            tagTypePanel = (TagType) enumList.nextElement();
            String value = null;
            // If this tagTypePanel can handle the tag, call it's method
            // to resolve the tag and return the value.
            if (tagTypePanel.isValidTag(token))
            {
                // Ask tag type to resolve this tag.
                value = tagTypePanel.resolveTag(context, token, index);
                if (value != null) {
                    return value;
}
            }
        }

        // then try the package tag, and finally the parameter map
        String value = PackageTag.resolveTag(context, token);
        if (value != null){
            return value;
        }
        return context.getParamValue(token);
    }

    /**
     * Gets the value of the corresponding tag value.
     *
     * @param token tag name.
     * @return value of tag name.
     */
    public String resolve(String token)
    {
        // An index of -1 lets each tag type choose its default entry; PkgTagType treats it as 0.
        return resolve(token, -1);
    }

    /**
     * Gets the the number of packages for a given package name. For a list
     * of supported package names, refer to class "PkgTagType".
     *
     * @param pkgName name of the package.
     * @return  the number of packages for the given package name.
     */
    public int getPkgCount(String pkgName)
    {
        // Get ParamResolutionContext
        ParamResolutionContext context = getParamResolutionContext();

        // Validate ParamResolutionContext
        if (context == null) {
            return 0;
}

        // Get PkgTagType
        PkgTagType pkgTagType = getPkgTagType();

        // Returns 0 for any name other than "doc" or "note".
        return  (pkgTagType == null) ? 0 : pkgTagType.getCount(pkgName);
    }

    /**
     * Sets the ParamResolutionContext's commonly used workitemId.
     *
     * @param workitemId workitem id.
     */
    public void resetWorkitemId(String workitemId)
    {
        ParamResolutionContext paramResolutionContext = getParamResolutionContext();
        if (paramResolutionContext != null) {
            paramResolutionContext.setWorkitemId(workitemId);
        }
    }

    /**
     * Get the ParamResolutionContext object associated with the current
     * computation.
     *
     * @return ParamResolutionContext
     */
    private ParamResolutionContext getParamResolutionContext()
    {
        return m_context;
    }

    /**
     * Get PkgTagType object
     *
     * @return PkgTagType
     */
    private PkgTagType getPkgTagType()
    {
        return m_pkgTagType;
    }


    /**
     * Get the Vector containing the list of tag types that are used to
     * resolve tag names.
     *
     * @return vector of tag types
     */
    private Vector getTagTypeArray()
    {
        return m_tagTypeArray;
    }
}
