/*
 * Keeps criteria change listeners in a table keyed by string id and delivers each fired event to
 * all of them. The owner passes itself as the event source; the three constructors differ only in
 * the source type they accept.
 */
package com.seldevia.policy.data;

import java.util.Enumeration;
import java.util.Hashtable;

class DfCriteriaEventManager
{
  private Hashtable listeners = null;
  private Object    source    = null;
  DfCriteriaEventManager(IDfCriteria source)
  {
    listeners = new Hashtable();
    this.source = source;
  }
  DfCriteriaEventManager(IDfCriteriaSet source)
  {
    listeners = new Hashtable();
    this.source = source;
  }
  DfCriteriaEventManager(IDfCriteriaComponent source)
  {
    listeners = new Hashtable();
    this.source = source;
  }

  public void addCriteriaChangeListener(Object l, String id)
  {
    // The first listener under an id wins and a later one with the same id is silently ignored; a
    // null id or listener throws NullPointerException from Hashtable.
    if (!listeners.containsKey(id))
    {
      listeners.put(id, l);
    }
  }

  public void removeCriteriaChangeListener(Object l, String id)
  {
    synchronized (this.listeners)
    {
      if (listeners.containsKey(id))
      {
        listeners.remove(id);
      }
    }
  }

  public void addCriteriaChangeListener(Object l)
  {
    // Uses the listener's hash code as id, e.g. hash 42 gives "42", so removal must pass the same
    // object to find it.
    this.addCriteriaChangeListener(l, String.valueOf(l.hashCode()));
  }

  public void removeCriteriaChangeListener(Object l)
  {
    this.removeCriteriaChangeListener(l, String.valueOf(l.hashCode()));
  }

  public void fireChangeEvent(int evtType, IDfCriteriaComponent arg)
  {
    DfCriteriaChangeEvent evt = new DfCriteriaChangeEvent(source,evtType,arg);
    // Iterates a copy, so listeners that add or remove themselves during update do not disturb
    // this round; delivery order follows the table and is not fixed.
    Enumeration enumeration = ((Hashtable) listeners.clone()).elements();
    while (enumeration.hasMoreElements())
    {
      ((IDfCriteriaChangeListener) enumeration.nextElement()).update(evt);
    }
  }
}
