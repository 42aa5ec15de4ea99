/*
 * Holds an editable list of query criteria behind a root DfCriteriaSet, together with the session
 * it is bound to and the expression text it was opened with. Callers open with an expression,
 * signal when loading is done, edit through add, remove and insert, and read the result back with
 * getCriteriaExpression. That method either returns the opening text unchanged or rebuilds it with
 * a DocbasicExprGenerator visitor. Each edit and lifecycle step fires a criteria change event,
 * while property listeners hear only about session changes; close clears the criteria and opening
 * text but keeps the session.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;

public class DfCriteria implements IDfCriteria, java.io.Serializable
{
	static final long serialVersionUID = 1045341721999311281L;
	
    private boolean					m_isReadOnly			= false;
    private boolean					m_isDirty				= false;
    private DfCriteriaSet			m_criteriaSet			= null;
    private String					m_originalExpression	= null;
    /**
     * Transient, so after deserialization it stays null until setDocbaseContext is called again.
     */
    private transient IDfSession	m_context				= null;
    private String					m_username				= null;
    /**
     * Both helpers are transient and rebuilt in readObject, so registered listeners are not
     * carried through serialization.
     */
    protected transient DfPropertyChangeSupport m_PropSupport = null;
    protected transient DfCriteriaEventManager  m_CriteriaEventManager = null;

    public DfCriteria()
    {
        m_criteriaSet = new DfCriteriaSet();
        m_PropSupport = new DfPropertyChangeSupport(this);
        m_CriteriaEventManager = new DfCriteriaEventManager(this);
    }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    this.m_PropSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    this.m_PropSupport.removePropertyChangeListener(l);
  }

  public void addIDfPropertyChangeListener(IDfPropertyChangeListener l,String id)
  {
    this.m_PropSupport.addIDfPropertyChangeListener(l,id);
  }

  public void removeIDfPropertyChangeListener(IDfPropertyChangeListener l,String id)
  {
    this.m_PropSupport.removeIDfPropertyChangeListener(l,id);
  }
  public void addCriteriaChangeListener(IDfCriteriaChangeListener l, String id)
  {
    this.m_CriteriaEventManager.addCriteriaChangeListener(l, id);
  }

  public void removeCriteriaChangeListener(IDfCriteriaChangeListener l, String id)
  {
    this.m_CriteriaEventManager.removeCriteriaChangeListener(l, id);
  }

    public void setDocbaseContext(IDfSession context) throws DfException
    {
        if (null == context)
        {
            throw new IllegalArgumentException(
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_NULL"));
        }

        IDfSession oldContext = m_context;

        m_context = context;
        // Caches the user name from the session configuration at the moment the session is set.
        m_username = m_context.getSessionConfig().getString("r_user_name");

        m_PropSupport.firePropertyChange("DocbaseContext", oldContext, m_context);
    }

    public IDfSession getDocbaseContext()
    {
        return m_context;
    }

    public void open(String expr, int flags)
    {
        // Any nonzero flags value opens the criteria for writing and only 0 makes it read-only,
        // e.g. open(expr, 0) is read-only while open(expr, 2) is writable.
        if (flags == 0)
        {
            m_isReadOnly = true;
        }
        else
        {
            m_isReadOnly = false;
        }

        m_originalExpression = expr;
    }

    public void signalCriteriaLoaded()
    {
        // Clears only this object's dirty flag; the event carries no component, so listeners get
        // null from getArgCriteria.
        m_isDirty = false;
        m_CriteriaEventManager.fireChangeEvent(IDfCriteriaChangeEvent.CRITERIA_LOADED,null);
    }

    public void close()
    {
        // Reset runs before the event, so listeners reacting to CRITERIA_CLOSED already see an
        // empty set and a null original expression.
        resetCriteria();
        m_CriteriaEventManager.fireChangeEvent(IDfCriteriaChangeEvent.CRITERIA_CLOSED,null);
    }

    public IDfCriteriaComponent createNewCriteria(String criteriaClass)
    {
        DfCriteriaComponent retval = null;

        // Any class name other than the two handled yields null, so callers must check the result;
        // a null name throws NullPointerException.
        if (criteriaClass.equals("DfValueCriterion"))
        {
            retval = new DfValueCriterion();
        }
        else if (criteriaClass.equals("DfExprCriterion"))
        {
            retval = new DfExprCriterion();
        }

        return retval;
    }

    public void add(IDfCriteriaComponent component)
    {
        // The set ignores a component it already holds, but the flag is still set and the event
        // still fires.
        m_criteriaSet.add(component);
        m_isDirty = true;
        m_CriteriaEventManager.fireChangeEvent(IDfCriteriaChangeEvent.CRITERION_ADDED,component);
    }

    public void remove(IDfCriteriaComponent component)
    {
        m_criteriaSet.remove(component);
        m_isDirty = true;
        m_CriteriaEventManager.fireChangeEvent(IDfCriteriaChangeEvent.CRITERION_REMOVED,component);
    }

    public void insert(IDfCriteriaComponent component, int index)
    {
        m_criteriaSet.insert(component, index);
        m_isDirty = true;
        m_CriteriaEventManager.fireChangeEvent(IDfCriteriaChangeEvent.CRITERION_INSERTED,component);
    }

    public IDfCriteriaEnumeration getComponents()
    {
        return m_criteriaSet.getComponents();
    }

    public String getOriginalExpression()
    {
        return m_originalExpression;
    }

    public String getCriteriaExpression()
    {
        String returnVal = null;

        // Keys on the root set's own dirty flag, not m_isDirty; since components mark their parent
        // sets dirty on any property change, editing a child after adding it also forces
        // regeneration. Example: after open("a = 1", 1) with no edits the result is "a = 1", and
        // after adding then removing a component it is null.
        if (!m_criteriaSet.isDirty())
        {
            returnVal = m_originalExpression;
        }
        else if (m_criteriaSet.isEmpty())
        {
            returnVal = null;
        }
        else
        {
            DocbasicExprGenerator visitor = new DocbasicExprGenerator();

            try
            {
                // The set visits its children before itself, so the generator sees every leaf
                // before the enclosing set.
                m_criteriaSet.accept(visitor);
            }
            catch (DfException ex)
            {

            }

            returnVal = visitor.getExpression();
        }

        return returnVal;
    }

    public boolean isDirty()
    {
        return m_isDirty;
    }

    public boolean isReadOnly()
    {
        return m_isReadOnly;
    }

    private void verifyContext()
    {
        if (null == m_context)
        {
            throw new IllegalArgumentException(
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_ILLLEGAL"));
        }
    }

    private void resetCriteria()
    {
        m_isReadOnly = false;
        m_isDirty = false;
        // A fresh set starts clean, so getCriteriaExpression afterwards returns the now-null
        // original expression.
        m_criteriaSet = new DfCriteriaSet();
        m_originalExpression = null;
    }
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
                 // Restores the serialized fields first, then recreates the transient helpers with
                 // no listeners registered.
                 in.defaultReadObject();
                m_PropSupport = new DfPropertyChangeSupport(this);
                m_CriteriaEventManager = new DfCriteriaEventManager(this);
    }
}
