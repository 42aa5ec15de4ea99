package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                           IDfActionSet Interface                         //
//                           --------------------------                         //
//  The IDfActionSet interface provides a means to aggregate IDfActionComponent //
//  objects into a set to be executed at a particular life cycle phase.       //
//                                                                              //
//******************************************************************************//

public interface IDfActionSet extends IDfActionComponent
  {
    // Add/remove action components from action set
    public void insert( IDfActionComponent component, int index );
    /**
     * Adds at the end of the set. insert places the component at a given position.
     */
    public void add( IDfActionComponent component );
    public void remove( IDfActionComponent component );
    /**
     * Enumeration over the members of the set, in set order.
     */
    public IDfActionEnumeration getComponents();
    /**
     * Position of a member within this set.
     */
    public int getComponentIndex( IDfActionComponent component );

  } // interface IDfActionSet
