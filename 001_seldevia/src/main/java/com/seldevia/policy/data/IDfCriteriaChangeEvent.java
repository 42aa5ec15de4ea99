package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                             IDfCriteriaChangeEvent                           //
//                   -------------------------------------                      //
//  The IDfCriteriaChangeEvent interface defines constants which are passed to //
//  IDfCriteriaChangeListener objects to notify them of changes made to the    //
//  criteria.                                                                   //
//                                                                              //
//******************************************************************************//
public interface IDfCriteriaChangeEvent
  {
    // Criteria creation/destruction
    public final static int CRITERIA_OPENING_FROM_DOCBASE = 0;
    /**
     * Codes 0 to 3 cover the life cycle. Membership changes start at 10.
     */
    public final static int CRITERIA_OPENED_FROM_DOCBASE  = 1;
    public final static int CRITERIA_LOADED               = 2;
    public final static int CRITERIA_CLOSED               = 3;

    // DfCriteriaSet composite component manipulation
    public final static int CRITERION_ADDED        =10;
    /**
     * Numbering starts at 10 so these stay separate from the life-cycle codes.
     */
    public final static int CRITERION_INSERTED     =11;
    public final static int CRITERION_REMOVED      =12;
    
    // Utility methods
    public IDfCriteriaComponent getArgCriteria();  // Returns the criteria argument of appropriate event
    /**
     * Returns one of the codes above.
     */
    public int getId();        // Returns the ID of the event
  } // interface IDfCriteriaChangeEvent
