/*
 * Keeps type change listeners in a Hashtable keyed by a caller-supplied id and sends each event to
 * every registered listener. Adding under an id already in use is ignored, so the first listener
 * keeps that id; the one-argument forms use the listener's hash code as the id.
 */
package com.seldevia.policy.data;

import java.util.Enumeration;
import java.util.Hashtable;

class DfTypeEventManager 
{
  private Hashtable listeners = null;
  private Object    source = null;

  DfTypeEventManager(IDfTypeBuilder source)
  {
    listeners = new Hashtable();
    this.source = source;
  }
  public void addTypeChangeListener(Object listener, String uniqueId)
  {
    if (!listeners.containsKey(uniqueId))
    {
      listeners.put(uniqueId, listener);
    }
  }
  public void removeTypeChangeListener(Object listener, String uniqueId)
  {
    synchronized(listeners)
    {
      if (listeners.containsKey(uniqueId))
      {
        listeners.remove(uniqueId);
      }
    }
  }
  public void addTypeChangeListener(Object listener)
  {
    // Removal through the one-argument form works only if the listener's hash code has not changed
    // since it was added.
    addTypeChangeListener(listener, String.valueOf(listener.hashCode()));
  }
  public void removeTypeChangeListener(Object listener)
  {
    removeTypeChangeListener(listener, String.valueOf(listener.hashCode()));
  }
  public void fireChangeEvent(int eventId, IDfBPQualComp component)
  {
    DfTypeChangeEvent changeEvent = new DfTypeChangeEvent(source, eventId, component);
    
    fireEvent(changeEvent);
  }
  public void fireChangeEvent(int eventId, IDfAttributeBuilder attribute)
  {
    DfTypeChangeEvent changeEvent = new DfTypeChangeEvent(source, eventId, attribute);
    
    fireEvent(changeEvent);
  }
  public void fireChangeEvent(int eventId)
  {
    DfTypeChangeEvent changeEvent = new DfTypeChangeEvent(source, eventId);
    
    fireEvent(changeEvent);
  }
  private void fireEvent(DfTypeChangeEvent changeEvent)
  {
    Hashtable targets;
    Enumeration enumeration;

    // Iterates over a clone, so listeners may add or remove listeners while an event is delivered;
    // delivery order follows the Hashtable and is not fixed.
    targets = (Hashtable) listeners.clone();
    enumeration = targets.elements();
    while (enumeration.hasMoreElements()) 
    {
      // Registered objects that do not implement IDfTypeChangeListener cause a ClassCastException
      // here.
      IDfTypeChangeListener e = (IDfTypeChangeListener)enumeration.nextElement();
      e.update(changeEvent);
    }  
  }
}
