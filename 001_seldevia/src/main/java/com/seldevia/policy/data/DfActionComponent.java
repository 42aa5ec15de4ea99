package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * The base implementation for all action components. This class is an abstract
 * implementation of an action component used to store some common attributes
 * and methods. As an abstract class, it is never instantiated. The discrete
 * action components are instantiated and applied as part of some action set.
 *
 */
public abstract class DfActionComponent implements IDfActionComponent, Serializable
{

    /**
     * Transient because the value is per-process; readObject assigns a fresh one after
     * deserialization.
     */
    protected transient int      m_javaRef;

    // index of this action in the set of all actions
    private int                     m_actionId      = -1;

    // parent object
    private IDfActionSet            m_parent        = null;

    // indicates if this action has been changed
    private boolean                 m_bIsDirty      = false;

    // indicates if this action is visible
    private boolean                 m_bVisible      = true;

    // manages change event listeners
    protected transient DfPropertyChangeSupport m_PropSupport   = null;

    /**
     * Typical serialVersionUID
     */
    static final long serialVersionUID = 2405035703913144094L;

    /************************************
     *  Constructors
     ************************************/

    /**
    * Empty Constructor.
     * Calls {@link DfPolicyX#getJavaRef()}.
    */
    public DfActionComponent()
    {
        m_PropSupport = new DfPropertyChangeSupport(this);
        // Each instance takes its reference at construction, so two components built in sequence
        // hold separate values from DfPolicyX.
        m_javaRef = DfPolicyX.getJavaRef();
    }


    /************************************
     *  Implementation of IDfActionComponent
     ************************************/

    public int                      getIndex()
    {
        // A detached component has no position, so -1 is returned, the same value indexOf gives
        // for a missing element.
        if (m_parent != null)
        {
            return m_parent.getComponentIndex(this);
        }

        return -1;
    }


    public int                      getActionId()
    {
        return m_actionId;
    }

    public String                   getActionClass()
    {
        return "DfActionComponent";
    }

    public int                      getActionType()
    {
        return -1;
    }


    /**
    * This method is used to return a simple string describing the
    * action for this component.
    */
    public String                   getActionNameString()
    {
        return "Action";
    }

    /**
    * This method is used to return a string describing the arguments
    * configured for this action component.
    */
    public String                   getActionArgString()
    {
        return "";
    }

    /**
    * This method validate if the action has been written correctly
    */
    public void                     validate(IDfSession session, IDfType type)
        throws DfInvalidActionException
    {
    }

    public boolean                  getVisibility()
    {
        return m_bVisible;
    }

    public void                     setVisibility(boolean bVisible)
    {
        boolean oldVal = m_bVisible;
        m_bVisible = bVisible;
        // Firing also marks this component and its parent set dirty, even when the visibility did
        // not actually change.
        firePropertyChange("Visible", new Boolean(oldVal), new Boolean(m_bVisible));
    }


    public void                     addPropertyChangeListener(PropertyChangeListener listener)
    {
        m_PropSupport.addPropertyChangeListener (listener);
    }

    public void                     removePropertyChangeListener(PropertyChangeListener listener)
    {
        m_PropSupport.removePropertyChangeListener (listener);
    }

    public void                     addIDfPropertyChangeListener(IDfPropertyChangeListener listener, String propertyName)
    {
        m_PropSupport.addIDfPropertyChangeListener (listener,  propertyName);
    }

    public void                     removeIDfPropertyChangeListener(IDfPropertyChangeListener listener, String propertyName)
    {
        m_PropSupport.removeIDfPropertyChangeListener (listener,  propertyName);
    }


    public void accept(DfActionVisitor visitor)
    throws DfException, IOException
    {
        visitor.visitDfActionComponent( this );
    }


    public boolean isDirty()
    {
        return m_bIsDirty;
    }

    /**
    * Returns a reference to the java portion of this DfActionComponent.
    */
    public int                      getJavaRef()
    {
        return m_javaRef;
    }

    /*******************************
     * Methods for internal use only
     *******************************/

    /**
    * Marks this action, and its parent set, dirty
    */
    protected void                  markDirty()
    {
        // Dirtiness only ever goes from false to true here; nothing shown clears it.
        m_bIsDirty = true;
        // The parent is cast to DfActionSet, so any other IDfActionSet implementation set as
        // parent throws ClassCastException.
        if (null != m_parent)
        {
            ((DfActionSet)m_parent).markDirty();
        }
    }

    /**
    * Set the id value for this action
    */
    protected void                  setActionId(int id)
    {
        int oldId = m_actionId;
        m_actionId = id;
        // Like setVisibility, this marks the component and its ancestors dirty through
        // firePropertyChange.
        firePropertyChange("Id", new Integer(oldId), new Integer(m_actionId));
    }

    /**
    * Set the parent of this action.
    */
    void                            setParent(IDfActionSet parent)
    {
        m_parent = parent;
    }


    /**
    * Fire a IDfPropertyChangeEvent to listeners.
    */
    protected void                  firePropertyChange(String s, Object oldVal, Object newVal)
    {
        // Marking dirty comes before notification so listeners already observe the dirty state.
        markDirty();
        m_PropSupport.firePropertyChange(s, oldVal, newVal);
    }


    protected boolean               isAlias(String s)
    {
        if (s == null)
            return false;

        // An alias is any non-empty string starting with '%'; for example "%owner" is an alias,
        // while "" and null are not.
        if (s.length() > 0 && s.charAt(0) == '%')
            return true;

        return false;
    }


    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
        // Transient fields come back as 0 and null after default deserialization; without the two
        // reassignments below, listener registration would throw NullPointerException.
        in.defaultReadObject();

        // restore the transient fields
        m_javaRef = DfPolicyX.getJavaRef();
        m_PropSupport = new DfPropertyChangeSupport(this);
    }

}
