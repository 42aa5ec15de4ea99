/*
 * Base class for nodes of a criteria tree, each knowing its parent set, a logical operator, a
 * visibility flag and a dirty flag. Every property setter goes through firePropertyChange, which
 * marks the node dirty and pushes the flag up through each ancestor set before notifying
 * listeners. Subclasses override accept, validate and getCriteriaClass; the defaults here visit as
 * a plain component and validate nothing.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;

public abstract class DfCriteriaComponent
    implements IDfCriteriaComponent, java.io.Serializable
{
    /**
     * Each instance draws the next value of a shared counter, so refs differ within one run; being
     * transient, a deserialized node gets a new one in readObject.
     */
    protected transient int	m_javaRef	= DfPolicyX.getJavaRef();
	static final long serialVersionUID = -1402409635159171706L;
	
    private int	m_criteriaId	= -1;
	/**
	 * Set by the owning DfCriteriaSet when the node is added or inserted, and cleared when it is
	 * removed.
	 */
	private IDfCriteriaSet m_parent = null;
    private int				m_logicalOperator	= 0;
    private boolean			m_bIsDirty			= false;
    private boolean			m_bVisible			= true;
    protected transient DfPropertyChangeSupport m_PropSupport = null;

    public DfCriteriaComponent()
    {
        m_PropSupport = new DfPropertyChangeSupport(this);
    }

    public int getIndex()
    {
      // Without a parent the result is -1, the same value indexOf gives when the parent does not
      // list the node.
      if (m_parent != null)
      {
        return m_parent.getComponentIndex(this);
      }
      return -1;
    }

    public int getCriteriaId()
    {
        return m_criteriaId;
    }

    public String getCriteriaClass()
    {
        return "DfCriteriaComponent";
    }

    public int getCriteriaType()
    {
        return 0;
    }

    public void validate(IDfSession context, IDfType policyTargetType)
        throws DfException
    {
        ;    // no-op
    }

    public boolean getVisibility()
    {
        return m_bVisible;
    }

    public void setVisibility(boolean visible)
    {
        boolean oldVal = m_bVisible;
        m_bVisible = visible;
        // Fires even when the value is unchanged, so every call marks the node dirty.
        firePropertyChange("Visible", new Boolean(oldVal), new Boolean(m_bVisible));
    }


  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    m_PropSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    m_PropSupport.removePropertyChangeListener(l);
  }

  public void addIDfPropertyChangeListener(IDfPropertyChangeListener l,String id)
  {
    m_PropSupport.addIDfPropertyChangeListener(l,id);
  }

  public void removeIDfPropertyChangeListener(IDfPropertyChangeListener l,String id)
  {
    m_PropSupport.removeIDfPropertyChangeListener(l,id);
  }

    public void accept(DfCriteriaVisitor visitor) throws DfException
    {
        visitor.visitDfCriteriaComponent(this);
    }

    public boolean isDirty()
    {
        return m_bIsDirty;
    }

    public int getLogicalOperator()
    {
        return m_logicalOperator;
    }

    public void setLogicalOperator(int logicalOp)
    {
        int oldVal = m_logicalOperator;
        m_logicalOperator = logicalOp;

        firePropertyChange("LogicalOperator", new Integer(oldVal), new Integer(m_logicalOperator));
    }
    public int getJavaRef()
    {
        return m_javaRef;
    }

    protected void markDirty()
    {
        // The parent is cast to DfCriteriaSet, so whatever setParent received must be one, as
        // DfCriteriaSet passes itself; the flag is never cleared here.
        m_bIsDirty = true;

        // propagate the dirty flag to the parent
        if(null != m_parent)
        {
            ((DfCriteriaSet)m_parent).markDirty();
        }
    }

    protected void setCriteriaId(int id)
    {
        int oldCriteriaId = m_criteriaId;
        m_criteriaId = id;

        firePropertyChange("Id", new Integer(oldCriteriaId), new Integer(m_criteriaId));
    }

	void setParent(IDfCriteriaSet parent)
	{
		m_parent = parent;
	}    

    protected void firePropertyChange(String propertyName, Object oldValue,
                                      Object newValue)
    {
        // Marking dirty first means listeners already see the node and its ancestors as dirty when
        // they are notified.
        markDirty();
        m_PropSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
                in.defaultReadObject();
                // Restores the fields, then gives the node a fresh ref and an empty listener
                // helper, since both are transient.
                m_javaRef = DfPolicyX.getJavaRef();
                m_PropSupport = new DfPropertyChangeSupport(this);
    }
}
