package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                    IDfBPQualCompEnumeration Interface                  //
//                    --------------------------------                          //
//  The IDfBPQualCompEnumeration interface is used to provide access to a //
//  class which wishes to allow access to a list of IDfBPQualComp     //
//  objects.                                                                    //
//                                                                              //
//******************************************************************************//
public interface IDfBPQualCompEnumeration
  {

    public boolean hasMoreElements();
    /**
     * Untyped counterpart of nextComponent.
     */
    public Object nextElement();
    /**
     * Typed variant of nextElement.
     */
    public IDfBPQualComp nextComponent();

  } // interface IDfBPQualCompEnumeration
