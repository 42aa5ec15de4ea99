/*
 * Describes a policy action that moves content to a named store, holding the store name and which
 * renditions the move applies to. Setters fire property change events, accept hands the action to
 * a visitor's visitDfMoveContentAction, and validate must find a non-empty store name before the
 * action is used.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.io.IOException;

public class DfChangeStorageAction extends DfActionComponent
    implements IDfChangeStorageAction, java.io.Serializable

{
	// required for object serialization, where the value has to be identical between two versions
	// of the same class
	static final long serialVersionUID = 1L;
	
    private String m_storeName = null;
    /**
     * Defaults to "all", so an action whose type is never set covers every rendition.
     */
    private String	m_renditionType	= "all";

    public DfChangeStorageAction()
    {
        super();
    }

    public String getActionClass()
    {
        return "DfChangeStorageAction";
    }

    public String getActionNameString()
    {
        return "Change Storage";
    }

    public String getActionArgString()
    {
        // Joins the two settings with a comma, e.g. store "archive" with the default type gives
        // "archive, all"; a store that was never set prints as "null".
        return getStoreName() + ", " + getRenditionType();
    }

    public void setStoreName(String storeName)
    {
        String oldstoreName = m_storeName;
        m_storeName = storeName;
        firePropertyChange("OwnerName", oldstoreName, m_storeName);
    }

    public String getStoreName()
    {
        return m_storeName;
    }

    /**
     * Set rendition type.  must be one of strings "primary", "secondary" or "all"
     * 
     * @param aType the rendition type
     */
    public void setRenditionType(String  aType)
    {
    	// Rejects anything outside the three accepted strings before touching state, so no change
    	// event fires for a bad value; a null argument throws NullPointerException here.
    	if (!aType.equals("all") && !aType.equals("primary") && !aType.equals("secondary"))
    		throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_INVALID_RENDITION_TYPE"));
    		
        String oldstoreName = m_renditionType;
        m_renditionType = aType;
        firePropertyChange("RenditionType", oldstoreName, m_renditionType);
    }

    public String getRenditionType()
    {
        return m_renditionType;
    }

    public void accept(DfActionVisitor visitor) throws DfException,
        IOException
    {
        visitor.visitDfMoveContentAction(this);
    }

    public void validate(IDfSession context, IDfType policyTargetType) throws DfInvalidActionException {
        // Only the store name is checked; the rendition type is already limited by its setter.
        if (m_storeName == null || m_storeName.length() == 0)
        {
            throw new DfInvalidActionException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_OWNER_NAME_INVALID"));
        }
    }

    public String toString()
    {
        return "DfChangeStorageAction: " + getActionArgString();
    }

}
