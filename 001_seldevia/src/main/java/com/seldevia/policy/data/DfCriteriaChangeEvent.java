/*
 * Carries a criteria change: the source object, an event id such as CRITERION_ADDED, and the
 * component involved, which is null for load and close events. Only code in this package can
 * construct it.
 */
package com.seldevia.policy.data;

public class DfCriteriaChangeEvent extends java.util.EventObject
    implements IDfCriteriaChangeEvent
{
  private IDfCriteriaComponent  argCriteria = null;
  private int                   eventId     = -1;
  static final long serialVersionUID = -58083367953337211L;

  DfCriteriaChangeEvent(Object source, int id, IDfCriteriaComponent criteria)
  {
    super(source);
    this.eventId    = id;
    this.argCriteria = criteria;
  }

  public IDfCriteriaComponent getArgCriteria()
  {
    return this.argCriteria;
  }


  public int getId()
  {
    return eventId;
  }

}
