package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                           IDfAttributeEnumeration                          //
//                           -----------------------                            //
//  The IDfAttributeEnumeration interface is used to provide access to an    //
//  class which wishes to allow access to an enumeration of attribute builder   //
//  components.                                                                 //
//                                                                              //
//******************************************************************************//
public interface IDfAttributeEnumeration
  {
    public boolean hasMoreElements();
    /**
     * Untyped counterpart of nextAttr.
     */
    public Object nextElement();
    /**
     * Typed variant of nextElement.
     */
    public IDfAttributeBuilder nextAttr();
  } // interface IDfAttributeEnumeration
