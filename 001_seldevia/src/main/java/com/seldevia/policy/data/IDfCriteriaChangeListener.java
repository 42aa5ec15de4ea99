package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                             IDfCriteriaChangeListener                        //
//                   -----------------------------------------                  //
//  The update method of the IDfCriteriaChangeListener interface is   //
//  implemented by all objects which wish to receive notification of any        //
//  changes made to the criteria.                                               //
//                                                                              //
//******************************************************************************//
public interface IDfCriteriaChangeListener
  {
    // Update listener that criteria component has been changed
    public void update( IDfCriteriaChangeEvent criteriaChangeEvent );
  } // interface IDfCriteriaChangeListener
