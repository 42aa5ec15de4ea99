package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                            IDfBPChangeEvent                          //
//                            ----------------------                            //
//  The IDfBPChangeEvent interface defines constants which are passed to //
//  IDfBPChangeListener objects to notify them of changes made by //
//  the IDfBusinessPolicy.                                                       //
//                                                                              //
//******************************************************************************//
public interface IDfBPChangeEvent
  {
    // Object creation/destruction
  	public final static int POLICY_LOADED                   = 0;
  	/**
  	 * Codes 0 to 8 are life-cycle events. State manipulation codes start at 10.
  	 */
  	public final static int POLICY_CLOSED                   = 1;
  	public final static int POLICY_SAVING_TO_DOCBASE        = 2;
  	public final static int POLICY_OPENING_FROM_DOCBASE     = 3;    
  	public final static int POLICY_SAVED_TO_DOCBASE         = 4;
  	public final static int POLICY_SAVE_TO_DOCBASE_FAILED   = 5;
  	public final static int POLICY_OPENED_FROM_DOCBASE      = 6;
  	public final static int POLICY_OPEN_FROM_DOCBASE_FAILED = 7;
  	public final static int FIRST_STATE_ADDED               = 8;

    // State manipulation
  	public final static int EXCEPTION_STATE_ADDED    =10;
  	public final static int EXCEPTION_STATE_REMOVED  =11;
  	public final static int EXCEPTION_STATE_LINKED   =12;
  	public final static int STATE_DELINKED           =13;
  	public final static int STATE_APPENDED           =14;
  	public final static int STATE_REMOVED            =15;
  	public final static int STATE_PREPENDED          =16;
    
    // Utility methods
  	public IDfState getArgState();  // Returns the state argument of appropriate event
  	/**
  	 * Returns one of the codes above.
  	 */
  	public int getId();        // Returns the ID of the event
  } // interface IDfBPChangeEvent
