package com.seldevia.policy.data;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Receives AWT item events, wraps each one and passes it to every registered IDfItemListener.
 */
public class DfItemEventManager implements java.awt.event.ItemListener
{

  private Hashtable dcItemListeners = null;

  public DfItemEventManager()
  {
    dcItemListeners = new Hashtable();
  }

  /**
    * Notifies us of a selection being made
    */

  public void itemStateChanged(ItemEvent e)
  {
    DfItemEvent dcEvt = new DfItemEvent(e);
    // Iterates a copy so listeners may register or unregister while being notified; order is
    // unspecified.
    Enumeration enumeration  = ((Hashtable) dcItemListeners.clone()).elements();
    while (enumeration.hasMoreElements())
    {
      ((IDfItemListener) enumeration.nextElement()).itemStateChanged(dcEvt);
    }
  }

  /**
    * Add a listener to the list that's notified each time an item state change occurs.
    * @param id The ID of the listener.
    * @param l The listener.
    */
  public synchronized void addIDfItemListener(Object l,String id)
  {
    // Cast happens before the id check, so a non-IDfItemListener throws ClassCastException even
    // when the id is already taken.
    IDfItemListener dfl = (IDfItemListener)l;
    // The first listener under an id wins; later ones with the same id are ignored.
    if (!dcItemListeners.containsKey(id))
    {
      dcItemListeners.put(id, dfl);
    }
  }

  /**
    * Remove a listener from the list that's notified each time an item state change occurs.
    * @param id The ID of the listener.
    * @param l The listener.
    */
  public synchronized void removeIDfItemListener(Object l,String id)
  {
    // Removal goes by id alone.
    if (dcItemListeners.containsKey(id))
    {
      dcItemListeners.remove(id);
    }
  }


  /**
   * Adapter that forwards each call to the wrapped AWT event.
   */
  private class DfItemEvent implements IDfItemEvent
  {

    private ItemEvent event = null;

    public DfItemEvent(ItemEvent e)
    {
      event = e;
    }

    public int      getID()
    {
      return event.getID();
    }

    public String   paramString()
    {
      return event.paramString();
    }

    public Object   getItem()
    {
      return event.getItem();
    }

    public ItemSelectable   getItemSelectable()
    {
      return event.getItemSelectable();
    }

    public int              getStateChange()
    {
      return event.getStateChange();

    }

    public String   getItemString()
    {
      // Throws NullPointerException if the event carries no item.
      return event.getItem().toString();
    }
  }

}
