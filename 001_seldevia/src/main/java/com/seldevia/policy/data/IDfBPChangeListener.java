package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                             IDfBPChangeListener                         //
//                             --------------------------                       //
//  The update method of the IDfBPChangeListener interface is         //
//  implemented by all objects which wish to receive notification of any        //
//  changes made by the IDfBusinessPolicy object.                            //
//                                                                              //
//******************************************************************************//
public interface IDfBPChangeListener
  {
    // Update listener that policy component has been changed
    public void update( IDfBPChangeEvent componentChangeEvent );
  } // interface IDfBPChangeListener
