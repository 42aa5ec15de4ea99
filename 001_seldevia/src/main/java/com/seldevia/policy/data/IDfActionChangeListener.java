package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                             IDfActionChangeListener                          //
//                             -----------------------                          //
//  The update method of the IDfActionChangeListener interface               //
//  is implemented by all objects which wish to receive notification of         //
//  any changes made by the IDfActions.                                //
//                                                                              //
//******************************************************************************//
public interface IDfActionChangeListener
  {
    // Update listener that action component has been changed
    public void update( IDfActionChangeEvent actionChangeEvent );
  } // interface IDfActionChangeListener
