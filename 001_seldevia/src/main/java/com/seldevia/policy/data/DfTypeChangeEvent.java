/*
 * Carries a numeric event id and the builder that fired it, plus at most one argument, either a
 * qualifier component or an attribute builder, with the other left null. The constructors are
 * package-private, so events come from DfTypeEventManager in this package.
 */
package com.seldevia.policy.data;

import java.util.EventObject;

public class DfTypeChangeEvent extends EventObject implements IDfTypeChangeEvent
{
  private IDfBPQualComp         argComp = null;
  private IDfAttributeBuilder   argAttr = null;
  /**
   * Starts at -1, but every constructor overwrites it with the id it is given.
   */
  private int  eventId = -1;
  
  DfTypeChangeEvent(Object source, int eventId)
  {
    super(source);
    this.eventId = eventId;
    argComp = null;
    argAttr = null;
  }
  DfTypeChangeEvent(Object source, int eventId, IDfBPQualComp component)
  {
    super(source);
    this.eventId = eventId;
    argComp = component;
    argAttr = null;
  }
  DfTypeChangeEvent(Object source, int eventId, IDfAttributeBuilder attribute)
  {
    super(source);
    this.eventId = eventId;
    argComp = null;
    argAttr = attribute;
  }
  public IDfBPQualComp getArgComp()
  {
    return argComp;
  }
  public IDfAttributeBuilder getArgAttr()
  {
    return argAttr;
  }
  public int getId()
  {
    return eventId;
  }
  static final long serialVersionUID = 1172324218074205982L;
}
