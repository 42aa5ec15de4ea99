package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                             IDfActionEnumeration                           //
//                             -----------------------                          //
//  The IDfActionEnumeration interface is used to provide access to an class //
//  which wishes to allow access to an enumeration of action components.        //
//                                                                              //
//******************************************************************************//
public interface IDfActionEnumeration
  {
    public boolean hasMoreElements();
    /**
     * Untyped counterpart to the typed accessor below.
     */
    public Object nextElement();
    /**
     * Typed variant of nextElement.
     */
    public IDfActionComponent nextActionComponent();
  } // interface IDfActionEnumeration
