package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Serializable;

/**
 * Class for Pre/Post actions that render PDF files.
 *
 * @see DfActionComponent
 * @see DfActionVisitor
 */

public class DfRenditionAction 
    extends DfActionComponent
    implements IDfRenditionAction, Serializable
{
    //~ Instance/static variables ............................................

    static final long serialVersionUID = 5375039279675394025L;
    /**
     * The constructor makes PDF the default, and setFormatName accepts nothing else.
     */
    private String m_formatName = null;
    private int m_renderEnv = 0;


    //~ Constructors .........................................................

    /**
     * Creates a new DfRenditionAction object.
     */
    public DfRenditionAction()
    {
        m_formatName = "PDF";
        // 0: Windows
        m_renderEnv = 0;
    }


    //~ Methods ..............................................................
    public String getActionClass()
    {
        return "DfRenditionAction";
    }


    public String getActionNameString()
    {
        return "Request PDF Rendition";
    }


    /**
     * Return the string containing the Action's arguments.
     *
     * @return the script arguments as a string.
     */
    public String getActionArgString()
    {
        String retVal = " ";

        // Environment 0 is Windows and 1 is Macintosh; any other value leaves the default single
        // space.
        switch(m_renderEnv)
        {
        // Windows
        case 0:

            retVal = "using AutoRender Pro for Windows";

            break;

        // Macintosh
        case 1:

            retVal = "using AutoRender Pro for Macintosh";

            break;
        }


        return retVal;
    }


    /**
     * Set the format for the rendition.
     * Currently only PDF is allowed.
     *
     * @param newFormat the name of the new format.
     *
     * @exception PropertyVetoException If newFormat != PDF (the only valid
     * parameter)
     */
    public void setFormatName(String newFormat)
        throws PropertyVetoException
    {
        // The literal comes first, so a null argument is vetoed rather than throwing
        // NullPointerException.
        if(!"PDF".equals(newFormat))
        {
            // The veto event carries the current and proposed values, and the field is left
            // unchanged.
            throw new PropertyVetoException(
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_FORMAT_NAME_INVALID"),
                new PropertyChangeEvent(this, "FormatName", m_formatName, 
                                        newFormat));
        }

        String oldValue = m_formatName;
        m_formatName = newFormat;
        firePropertyChange("FormatName", oldValue, m_formatName);
    }


    /**
     * Get the current rendition format.
     *
     * @return the name of the current format.
     */
    public String getFormatName()
    {
        return m_formatName;
    }


    /**
     * Set the rendering environment (only Macintosh or windows right now).
     *
     * @param newEnv environment number, 0 for Windows, 1 for Macintosh.
     *
     * @exception PropertyVetoException If renderEnv is not windows or mac.
     */
    public void setRenderEnv(int newEnv)
        throws PropertyVetoException
    {
        // Only 0 and 1 are accepted; any other value is vetoed before the field changes.
        if((newEnv != 1) && (newEnv != 0))
        {
            throw new PropertyVetoException(
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_RENDERING_ENV_INVALID"),
                    new PropertyChangeEvent(this, "RenderEnv", 
                                            new Integer(m_renderEnv), 
                                            new Integer(newEnv)));
        }

        int oldEnv = m_renderEnv;
        m_renderEnv = newEnv;
        // Integer wrappers are used because property change events carry objects; equal old and
        // new values are not fired by the standard PropertyChangeSupport.
        firePropertyChange(
            "RenderEnv", new Integer(oldEnv), new Integer(m_renderEnv));
    }


    /**
     * Get the rendering environment.
     *
     * @return the environment number.
     */
    public int getRenderEnv()
    {
        return m_renderEnv;
    }


    /**
     * visitor pattern method.  Hands this pre/post action to the visitor for
     * processing.
     *
     * @param visitor the object that is processing this action.
     *
     * @exception DfException the error details.
     * @exception IOException the error details.
     */
    public void accept(DfActionVisitor visitor)
        throws DfException, IOException
    {
        visitor.visitDfRenditionAction(this);
    }


    /**
     * Make sure this pre/post action is ready for save.
     *
     * @param sess the session context to use.
     * @param type the type that the action is attached to.
     *
     * @exception DfInvalidActionException If m_formatName is null.
     */
    public void validate(IDfSession sess, IDfType type)
        throws DfInvalidActionException
    {

        // Since setFormatName only accepts PDF, this check can fail only if the field was left
        // null, for example through deserialization.
        if(m_formatName == null)
        {
            throw new DfInvalidActionException(
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_FORMAT_NULL"));
        }
    }


    /**
     * Returns a string representation of the pre/post action.
     *
     * @return the string representation.
     */
    public String toString()
    {
        return "DfRenditionAction: " + getFormatName();
    }
}
