package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                            IDfActionChangeEvent                              //
//                            --------------------                              //
//  The IDfActionChangeEvent interface defines constants which are passed to    //
//  IDfActionChangeListener objects to notify them of changes made by the       //
//  IDfActions.                                                                 //
//                                                                              //
//******************************************************************************//
public interface IDfActionChangeEvent
  {

    // Action component creation/destruction
    public final static int ACTIONS_OPENING_FROM_DOCBASE = 0;
    /**
     * Values 0 to 5 cover the life cycle of the action collection. Values 10 to 12 cover changes
     * to set members.
     */
    public final static int ACTIONS_OPENED_FROM_DOCBASE  = 1;
    public final static int ACTIONS_LOADED               = 2;
    public final static int ACTIONS_SAVING_TO_DOCBASE    = 3;    
    public final static int ACTIONS_SAVED_TO_DOCBASE     = 4;
    public final static int ACTIONS_CLOSED               = 5;

    // IDfActionSet composite component manipulation
    public final static int ACTION_ADDED        =10;
    public final static int ACTION_INSERTED     =11;
    public final static int ACTION_REMOVED      =12;
    
    // Utility methods
    public IDfActionComponent getArgAction();  // Returns the action argument of the appropriate event
    /**
     * Returns one of the constants above. Listeners tell events apart by this number.
     */
    public int getId();                        // Returns one of the event constants listed above
  } // interface IDfActionChangeEvent
