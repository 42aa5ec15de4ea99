/*
 * Keeps a named table of business-policy change listeners for one state or lifecycle source and
 * sends change events to them. Each listener is keyed by a name the caller gives, or by its hash
 * code in decimal when no name is given. A name already present keeps its first listener.
 * fireChangeEvent builds one DfBPChangeEvent that carries the source and hands it to each
 * listener.
 */
package com.seldevia.policy.data;

import java.util.Enumeration;
import java.util.Hashtable;

class DfBPEventManager {

	private Hashtable listeners = null;
	private Object    source = null;

	DfBPEventManager(IDfState srcObject)
	{
  	source=srcObject;
    listeners = new Hashtable();
  }

	DfBPEventManager(IDfLifecycle srcObject)
	{
  	source=srcObject;
    listeners = new Hashtable();
  }

	public void addBPChangeListener(IDfBPChangeListener l)
	{
    addBPChangeListener(l, String.valueOf(l.hashCode()));
  }

	public void removeBPChangeListener(IDfBPChangeListener l)
	{
    removeBPChangeListener(l, String.valueOf(l.hashCode()));
  }

	public void addBPChangeListener(IDfBPChangeListener l, String strName)
	{
    if(!listeners.containsKey(strName))
    	listeners.put(strName, l);
  }

  public void removeBPChangeListener(IDfBPChangeListener l, String strName)
	{
    synchronized(listeners)
    {
    	if(listeners.containsKey(strName))
	      listeners.remove(strName);
    }
  }

	public void fireChangeEvent(int changetype, IDfState state)
  {
		DfBPChangeEvent bpchangeevent = new DfBPChangeEvent(source, changetype, state);

    // The loop walks a clone, so a listener can add or remove listeners inside update without
    // changing the table this loop is reading.
    Hashtable hashtable = (Hashtable)listeners.clone();
    Enumeration enumeration = hashtable.elements();

    while(enumeration.hasMoreElements()) 
    {
      IDfBPChangeListener bplistener = (IDfBPChangeListener)enumeration.nextElement();
      bplistener.update(bpchangeevent);
		}
  }
}
